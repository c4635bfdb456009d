package com.quadelix.droiddashcam.ui.settings;

/* Hilt glue (no job without Hilt code generation)
import A6.DataHolder;
*/

import androidx.appcompat.app.ActionBar;

import ads.consent.AdController;
import ads.consent.MultiCaseCallback;

import app.settings.BindingProvider;
import app.settings.ClickHandler;

import ads.model.BannerHolder;

import app.lifecycle.jobs.BillingBase;
import app.lifecycle.jobs.BillingManager;

/* Hilt glue
import P5.ComponentManager;

import R5.GeneratedComponentOwner;
*/

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;

import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import androidx.databinding.DataBindingUtil;


import kotlin.jvm.internal.Intrinsics;

/* Hilt glue
import i.ContextListener;
*/

import app.databinding.recording.SwipeToolbarBinding;
import app.databinding.recording.ToolbarFramesBinding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.recording.RecordingController;

import app.settings2.ActivityHost;
import app.settings2.SettingsFragment;

/**
 * Settings screen hosting a SettingsFragment, with a top banner ad and a back callback.
 */
public final class PrefsActivity extends AppCompatActivity
        implements ActivityHost, BindingProvider {

    /**
     * Static flag: true from onCreate until onDestroy. Other screens' flags are cleared on create
     * so only one screen reads as visible.
     */
    public static boolean settingsVisible = false;

    /* Hilt glue
    public DataHolder savedStateHolder;

    public volatile ComponentManager componentManager;
    */

    public ToolbarFramesBinding binding;

    public AdController ads;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public final BackCallback backCallback;

    public PrefsActivity() {
        /* Hilt glue: addOnContextAvailableListener(new ContextListener(this, 3)); */
        backCallback = new BackCallback(this);
    }

    /* Hilt glue
    // Creates the component manager once, guarded by double-checked locking.
    public final ComponentManager componentManager() {
        // The first null check skips the lock once the manager exists; the second stops two
        // threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }
    */

    public final void onCreateWithHolder(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Hilt glue
        if (getApplication() instanceof GeneratedComponentOwner) {
            DataHolder holder = componentManager().getDataHolder();
            savedStateHolder = holder;
            // Extras are filled only when still null, so a holder kept from an earlier instance
            // keeps its extras.
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
        */
    }

    public final void clearComponentHolder() {
        // Runs the base onDestroy before clearing extras; onDestroy below relies on this and does
        // not call super again.
        super.onDestroy();
        /* Hilt glue
        DataHolder holder = savedStateHolder;
        if (holder != null) {
            holder.extras = null;
        }
        */
    }

    @Override
    public final BillingBase getAdsState() {
        AdController adController = this.ads;
        // Null until onCreate has built the ad controller.
        return adController != null ? adController.interstitialState : null;
    }

    /* Hilt glue
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final s0_2 getDefaultViewModelProviderFactory() {
        return AppUtils.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateWithHolder(savedInstanceState);

        RecActivity.isVisible.set(false);
        VideosActivity.isInForeground = false;
        settingsVisible = true;

        this.binding = (ToolbarFramesBinding) DataBindingUtil.setContentView(this, 2131558428);

        Toolbar toolbar = this.binding.toolbar;
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new ClickHandler(this, 5));

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout frameLayout = this.binding.contentFrame;
        Intrinsics.checkNotNull(frameLayout);
        BannerHolder banner = new BannerHolder(
                "YOUR_AD_UNIT_ID",
                frameLayout,
                true,
                "ad_settings_screen_enabled",
                null,
                "ad_settings_screen_top_padding",
                "ad_settings_screen_bottom_padding",
                true,
                null
        );

        this.ads = new AdController(savedInstanceState,
                false,
                this,
                this,
                this,
                new MultiCaseCallback(this, 7),
                false,
                false,
                null,
                banner,
                null,
                null,
                new String[0],
                221058
        );

        // Added only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            String str = this.getString(2131952107);
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
            String settings = this.getString(2131952396);
            Intrinsics.checkNotNullExpressionValue(settings, "getString(...)");
            showSettingsFragment(str, settings);
        }

        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Opening settings sends a stop-recording broadcast while recording is active, then shows
        // the notification icon.
        if (RecordingController.HELPER.isActive(false)) {
            com.bumptech.glide.d_2.t(this, "com.example.droiddashcam.STOP_RECORDING");
        }
        RecorderService.Companion.showNotificationIcon(this);
    }

    @Override
    public final void onDestroy() {
        // This call also runs super.onDestroy.
        clearComponentHolder();
        settingsVisible = false;
        AdController adController = this.ads;
        if (adController != null) {
            BillingBase billing = adController.interstitialState;
            if (billing != null) {
                ((BillingManager) billing).close();
            }
        }
    }

    /**
     * Adds the fragment into the content container and puts the transaction on the back stack, so
     * back returns to the previous screen before the activity closes.
     */
    public void showSettingsFragment(String key, String title) {
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SettingsFragment.ARG_ROOT_KEY, key);
        bundle.putString(SettingsFragment.ARG_TITLE, title);
        fragment.setArguments(bundle);
        FragmentManager fm = this.getSupportFragmentManager();

        fm.getClass();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(2131362026, fragment, "w5.I");
        // Throws when this transaction does not allow back-stack entries; the add below must not
        // run silently without one.
        if (!fragmentTransaction.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        fragmentTransaction.addToBackStack(null);
        // Passing false here means a commit after the state has been saved is not tolerated.
        fragmentTransaction.commit();
    }

    /**
     * Requires binding to be set by onCreate; an earlier call throws.
     */
    public void updateSwitchState(boolean enable) {
        ToolbarFramesBinding binding = this.binding;
        if (binding != null) {
            SwipeToolbarBinding swipeToolbarBinding = (SwipeToolbarBinding) binding;
            swipeToolbarBinding.refreshing = enable;
            synchronized (swipeToolbarBinding) {
                // Marks field 1 dirty under the binding's lock before the rebind request picks it
                // up.
                swipeToolbarBinding.mDirtyFlags |= 1L;
            }
            swipeToolbarBinding.notifyPropertyChanged(25);
            swipeToolbarBinding.executePendingBindings();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
