/*
 * A Function0 whose action is picked by kind. Kind 0 starts the folder picker in the activity's
 * lifecycle scope with its permission launcher, 1 starts the adapter's action mode on the toolbar,
 * and any other value reloads the list with no folder. It holds only the activity and reads the
 * activity's fields when it is invoked.
 */
package videos.ui;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.util.StorageUtils;
import app.databinding.recording.ListScreenBinding;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideosLambda extends Lambda implements Function0 {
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
                StorageUtils.launchFolderPicker(videosActivity, LifecycleOwnerKt.getLifecycleScope(videosActivity), videosActivity.permissionLauncher, null);
                return Unit.INSTANCE;
            case 1:
                VideosAdapter videosAdapter = videosActivity.videosAdapter;
                if (videosAdapter != null) {
                    ListScreenBinding listScreenBinding = videosActivity.binding;
                    if (listScreenBinding != null) {
                        // The adapter is passed as the ActionMode callback.
                        listScreenBinding.toolbar.startActionMode(videosAdapter);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // If either lateinit property is unset, this throws; the adapter is checked before
                // the binding.
                Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
                throw null;
            default:
                // This is the same reload CleanupCoroutine does, but without running the loader or
                // posting Loading.
                VideoListState.refresh(videosActivity.getViewModel(), null, 7);
                return Unit.INSTANCE;
        }
    }
}
