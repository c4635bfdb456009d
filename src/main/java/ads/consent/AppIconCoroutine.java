package ads.consent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapperImpl;

import app.databinding.PromoBannerBinding;
import app.databinding.PromoBannerBindingImpl;
import app.overlay.ActionClickListener;

import j4.l0_2;

import r6.w_2;

/**
 * Coroutine that adds a promo banner for another app to the given container, driven by remote
 * config.
 */
public final class AppIconCoroutine extends a6.h_2 implements h6.p_2 {
    public final FrameLayout container;
    public final AdController owner;

    public AppIconCoroutine(AdController adController, FrameLayout frameLayout, Y5.d_2 completion) {
        super(2, completion);
        this.owner = adController;
        this.container = frameLayout;
    }

    @Override
    public final Y5.d_2 c(Y5.d_2 completion, Object obj) {
        return new AppIconCoroutine(this.owner, this.container, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // Starts a fresh copy with the given completion and runs it at once; the result is always
        // the unit value.
        AppIconCoroutine appIconCoroutine = (AppIconCoroutine) c((Y5.d_2) obj2, (w_2) obj);
        U5.h_2 actionResult = U5.h_2.a;
        appIconCoroutine.l(actionResult);
        return actionResult;
    }

    @Override
    public final Object l(Object obj) {
        // Rethrows if the resumed value carries a failure.
        l0_2.w(obj);
        AdController adController = this.owner;
        try {
            String d7 = adController.remoteConfig.config.d("app_package");
            // Shown only when the flag is on and a package name is configured; an empty name skips
            // the banner.
            if (adController.remoteConfig.config.b("app_new") && d7.length() > 0) {
                LayoutInflater from = LayoutInflater.from(adController.context);
                int i7 = PromoBannerBinding.R;
                DataBinderMapperImpl dataBinderMapperImpl = f0.e_2.a;
                // Inflated without a parent so the root is attached by addView below, not twice.
                PromoBannerBinding binding = (PromoBannerBinding) f0.o_2.r(from, 2131558456, null, false);
                ApplicationInfo applicationInfo = adController.context.getApplicationInfo();
                PackageManager packageManager = adController.context.getPackageManager();
                binding.appIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                String obj2 = packageManager.getApplicationLabel(applicationInfo).toString();
                PromoBannerBindingImpl bindingImpl = (PromoBannerBindingImpl) binding;
                bindingImpl.appName = obj2;
                // The dirty flag is set under the binding's own lock, which the binding's rebind
                // also uses, then the field change is notified and bindings run.
                synchronized (bindingImpl) {
                    bindingImpl.dirtyFlags |= 1L;
                }
                bindingImpl.e(3);
                bindingImpl.F();
                // The click carries the configured package name to the listener.
                binding.A.setOnClickListener(new ActionClickListener(adController, 1, d7));
                View root = binding.A;
                i6.g_2.f("getRoot(...)", root);
                root.setVisibility(0);
                View root2 = binding.A;
                i6.g_2.f("getRoot(...)", root2);
                this.container.addView(root2);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return U5.h_2.a;
    }
}
