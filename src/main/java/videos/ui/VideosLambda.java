package videos.ui;

import androidx.lifecycle.k0_2;

import app.camera.util.StorageUtils;
import app.databinding.recording.ListScreenBinding;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import adapters.VideosAdapter;
import common.ActionResult;
import functions.DismissCallback;
import runtime.Checks;
import runtime.FactoryBase;

/**
 * A zero-argument action for the activity, chosen by kind: 0 opens the folder picker, 1 starts
 * selection mode on the toolbar, and any other value reloads the view model with no folder.
 */
public final class VideosLambda extends FactoryBase implements DismissCallback {
    public final int kind;

    public final VideosActivity activity;

    public VideosLambda(VideosActivity videosActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = videosActivity;
    }

    @Override
    public final Object invoke() {
        VideosActivity videosActivity = this.activity;
        switch (this.kind) {
            case 0:
                StorageUtils.launchFolderPicker(videosActivity, k0_2.f(videosActivity), videosActivity.permissionLauncher, null);
                return ActionResult.INSTANCE;
            case 1:
                VideosAdapter videosAdapter = videosActivity.videosAdapter;
                if (videosAdapter != null) {
                    ListScreenBinding listScreenBinding = videosActivity.binding;
                    if (listScreenBinding != null) {
                        // The adapter serves as the action-mode callback, so it must be set up
                        // before this runs or the call throws.
                        listScreenBinding.toolbar.startActionMode(videosAdapter);
                        return ActionResult.INSTANCE;
                    }
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Checks.throwUninitializedPropertyAccessException("videosAdapter");
                throw null;
            default:
                // Passing null with mask 7 leaves every optional argument at its default.
                VideoListState.navigate$default(videosActivity.getViewModel(), null, 7);
                return ActionResult.INSTANCE;
        }
    }
}
