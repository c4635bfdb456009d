package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

/* Hilt glue (no job without Hilt code generation; the fields are filled from the App singletons)
import M0.ComponentModule;

import M5.EntryPoint;

import O2.Preconditions;

import P5.ComponentContext;

import P5.ComponentManager;

import R5.GeneratedComponentManager;

import S3.FlagIterator;

import S3.FlagSet;

import S3.Flags;

import e5.ComponentImpl;

import e5.Injector;

import i6.Checks;

import j4.AppUtils;
*/

import com.quadelix.droiddashcam.app.App;

import app.recording.model.AppPreferences;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;

import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

/**
 * Base fragment that wraps the host context for dependency injection and injects SettingsFragment
 * fields once.
 */
public abstract class HiltSettingsFragment extends PreferenceFragmentCompat {
   public boolean disableContextFix;
   /* Hilt glue: public volatile ComponentManager componentManager; */
   public Context componentContext;
   /**
    * Lock for the double-checked creation of componentManager. The field is volatile so that other
    * threads see the fully built manager.
    */
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public final void onAttach(Activity activity) {
      // A retained fragment reattached to a new activity would keep a wrapper around the old one.
      // That case is rejected.
      boolean sameContext = true;
      super.onAttach(activity);
      Context context = this.componentContext;
      if (context != null) {
         // Unwrap to the hosting activity
         while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
         }
         if (context != activity) {
            sameContext = false;
         }
      }
      if (!sameContext) {
         throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      }
      this.injectContext();
      this.injectFragment();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.injectContext();
      this.injectFragment();
   }

   /* Hilt glue (the FragmentContextWrapper and the generated component)
   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The wrapper is registered as a lifecycle observer, and the cloned inflater makes inflated
      // views see the wrapped context.
      ComponentContext wrapper = new ComponentContext(Objects.requireNonNull(inflater.getContext()));
      ComponentModule observer = new ComponentModule(wrapper, 1);
      wrapper.inflater = inflater;
      this.lifecycleRegistry.addObserver(observer);
      return inflater.cloneInContext(wrapper);
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }
   */

   @Override
   public final Context getContext() {
      // When super has no context, null is returned unless the context fix is disabled. In that
      // case the cached wrapper is returned even after detach.
      if (super.getContext() == null && !this.disableContextFix) {
         return null;
      } else {
         this.injectContext();
         return this.componentContext;
      }
   }

   public final void injectContext() {
      boolean defaultValue = true;
      // Runs only once. Later calls keep the first wrapper and flag value.
      if (this.componentContext == null) {
         Context context = super.getContext();
         Context wrapper = Objects.requireNonNull(context);
         /* Hilt glue
         ComponentModule observer = new ComponentModule(wrapper, 1);
         wrapper.inflater = null;
         this.lifecycleRegistry.addObserver(observer);
         */
         this.componentContext = wrapper;
         Context baseContext = super.getContext();
         /* Hilt glue (the entry point and the @DisableFragmentGetContextFix flag)
         Checks.checkNotNullParameter("context", baseContext);
         ((Injector) (EntryPoint) AppUtils.getEntryPoint(com.bumptech.glide.c_2.i(baseContext.getApplicationContext()), EntryPoint.class)).getClass();
         int flagsValue = Flags.VALUE;
         FlagSet flags = FlagSet.DISABLE_CONTEXT_FIX;
         // The flag may be bound at most once. When it is unbound, the default of true applies.
         if (flags.size > 1) {
            throw new IllegalStateException("Cannot bind the flag @DisableFragmentGetContextFix more than once.");
         }
         this.disableContextFix = !flags.isEmpty() ? ((Boolean) ((FlagIterator) flags.iterator()).next()).booleanValue() : defaultValue;
         */
      }
   }

   public final void injectFragment() {
      // The guard makes injection idempotent, since both onAttach overloads call it.
      if (!this.injected) {
         this.injected = true;
         /* Hilt glue: SettingsComponent component = (SettingsComponent) this.generatedComponent(); */
         // The cast assumes that every subclass is SettingsFragment.
         SettingsFragment fragment = (SettingsFragment) this;
         /* Hilt glue: Injector injector = ((ComponentImpl) component).injector; */
         Context context = this.componentContext.getApplicationContext();
         Objects.requireNonNull(context);
         fragment.appContext = context;
         fragment.prefsManager = ((App) context).getPreferences();
         CoroutineDispatcher dispatcher = Dispatchers.getIO();
         Objects.requireNonNull(dispatcher);
         // Background work from the fragment runs on the IO dispatcher.
         fragment.backgroundScope = dispatcher;
      }
   }
}
