package app.videos.ui;

import android.os.Build;
import android.view.ViewGroup;

import app.databinding.recording.BaseToggleBarBinding;

import com.bumptech.glide.Glide;

import functions.ObservableValue;

import utils.AppUtils;

import checks.Checks;

import results.ActionResult;

/**
 * Coroutine body that sizes the preview container and loads a thumbnail with Glide.
 */
public final class LoadThumbnailContinuation extends a6.h_2 implements ObservableValue {
    public final AdManager owner;
    public final String filePath;

    public LoadThumbnailContinuation(AdManager adManager, String str, Y5.d_2 continuation) {
        super(2, continuation);
        this.owner = adManager;
        this.filePath = str;
    }

    @Override
    public final Y5.d_2 c(Y5.d_2 continuation, Object obj) {
        return new LoadThumbnailContinuation(this.owner, this.filePath, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadThumbnailContinuation loadThumbnailContinuation = (LoadThumbnailContinuation) c((Y5.d_2) obj2, obj);
        ActionResult result = ActionResult.INSTANCE;
        loadThumbnailContinuation.l(result);
        return result;
    }

    @Override
    public final Object l(Object obj) {
        AppUtils.throwOnFailure(obj);
        AdManager adManager = this.owner;
        BaseToggleBarBinding baseToggleBarBinding = adManager.binding;
        if (baseToggleBarBinding != null) {
            // Width is read when this runs; a view not yet laid out gives 0 and a zero-size
            // request.
            int width = baseToggleBarBinding.root.getWidth();
            // 16:9 preview height
            int width2 = (int) (baseToggleBarBinding.root.getWidth() * 0.5625d);
            // Container params are only set on API 23 and lower; newer versions keep the layout's
            // own size.
            if (Build.VERSION.SDK_INT <= 23) {
                ViewGroup.LayoutParams layoutParams = baseToggleBarBinding.toggleContainer.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width2;
            }
            // Glide is tied to the fragment, so the request ends with its lifecycle.
            Glide.with(adManager).load(this.filePath).override(width, width2).into(baseToggleBarBinding.iconView);
            return ActionResult.INSTANCE;
        }
        // Reaching here means binding was never set; this throws instead of returning.
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
