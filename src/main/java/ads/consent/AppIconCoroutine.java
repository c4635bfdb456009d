/*
 * Coroutine body that puts a view with this app's own icon and label into the given container. It
 * only does so when remote config sets "app_new" and gives a non-empty "app_package". The layout
 * is inflated through data binding and its text is set and bound at once. A click listener
 * carrying the configured package is attached before the view is added. Any failure along the way
 * is printed and swallowed, and the container is then left as it was.
 */
package ads.consent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.binding.AbstractImageBinding;
import app.binding.ImageTitleBinding;
import app.overlay.MultiActionClickListener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class AppIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FrameLayout container;
    public final AdController owner;

    public AppIconCoroutine(AdController adController, FrameLayout frameLayout, Continuation completion) {
        super(2, completion);
        this.owner = adController;
        this.container = frameLayout;
    }

    /**
     * Copies the captured controller and container into a new instance tied to the given
     * continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AppIconCoroutine(this.owner, this.container, completion);
    }

    /**
     * Runs the body at once, since nothing in it suspends, and returns the unit value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppIconCoroutine appIconCoroutine = (AppIconCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit actionResult = Unit.INSTANCE;
        appIconCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AdController adController = this.owner;
        try {
            String d7 = adController.remoteConfig.config.getString("app_package");
            // Both conditions must hold. An empty package string skips the view even when the flag
            // is true.
            if (adController.remoteConfig.config.getBoolean("app_new") && d7.length() > 0) {
                LayoutInflater from = LayoutInflater.from(adController.context);
                // Inflated with no parent and without attaching, so the later addView is the only
                // place the view joins the container.
                AbstractImageBinding binding = (AbstractImageBinding) DataBindingUtil.inflate(from, 2131558456, null, false);
                ApplicationInfo applicationInfo = adController.context.getApplicationInfo();
                PackageManager packageManager = adController.context.getPackageManager();
                // The icon and label come from this app's own ApplicationInfo, not from the
                // configured package.
                binding.image.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                String obj2 = packageManager.getApplicationLabel(applicationInfo).toString();
                ImageTitleBinding bindingImpl = (ImageTitleBinding) binding;
                bindingImpl.text = obj2;
                // The dirty bit is set under the binding's own lock and then announced.
                // executePendingBindings applies the new text now instead of on the next frame.
                synchronized (bindingImpl) {
                    bindingImpl.dirtyFlags |= 1L;
                }
                bindingImpl.notifyPropertyChanged(3);
                bindingImpl.executePendingBindings();
                // The configured package string is handed to the click listener together with the
                // controller.
                binding.getRoot().setOnClickListener(new MultiActionClickListener(adController, 1, d7));
                View root = binding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                // 0 is View.VISIBLE.
                root.setVisibility(0);
                View root2 = binding.getRoot();
                Intrinsics.checkNotNullExpressionValue(root2, "getRoot(...)");
                this.container.addView(root2);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
