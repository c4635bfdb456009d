/*
 * A LiveData Observer whose reaction is picked by kind. Kind 0 reacts to a list state: it flags
 * errors on the binding and, for a Loaded state, pushes the items into the adapter and sets the
 * title when it differs from the folder label. Kind 1 sets the binding's selected flag from the
 * same state. Any other kind builds the action bar title from a root label or the current folder's
 * name, with an optional status message. Each binding update sets a field, marks a dirty bit,
 * notifies the property and then runs pending bindings at once.
 */
package videos.ui;

import androidx.lifecycle.Observer;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.databinding.recording.ListScreenBinding;
import app.databinding.recording.RecordingPanelBinding;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.ActionBar;

public final class VideosObserver implements Observer {
    /**
     * Fixed at construction: 0, 1 or any other value, which selects the branch in onChanged.
     */
    public final int kind;

    public final VideosActivity activity;

    public VideosObserver(VideosActivity videosActivity, int kind) {
        this.kind = kind;
        this.activity = videosActivity;
    }

    /**
     * Runs for kind 1: sets the error-state flag (isSelected) and flushes the binding so the view
     * reflects the failure before the next frame.
     */
    private final void updateState(Object obj) {
        // This follows the same binding sequence as kind 0 but writes isSelected, with dirty bit 2
        // and property 16.
        ListState state = (ListState) obj;
        VideosActivity activity = this.activity;
        boolean inForeground = VideosActivity.isInForeground;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(state, "it");
        ListScreenBinding listScreenBinding = activity.binding;
        if (listScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        boolean isFailure = state instanceof Failure;
        // The cast needs the binding's runtime class to be RecordingPanelBinding; any other class
        // throws ClassCastException.
        RecordingPanelBinding recordingPanelBinding = (RecordingPanelBinding) listScreenBinding;
        recordingPanelBinding.isSelected = isFailure;
        synchronized (recordingPanelBinding) {
            recordingPanelBinding.dirtyFlags |= 2L;
        }
        recordingPanelBinding.notifyPropertyChanged(16);
        recordingPanelBinding.executePendingBindings();
    }

    @Override
    public final void onChanged(Object obj) {
        String str = null;
        switch (this.kind) {
            case 0:
                ListState state = (ListState) obj;
                VideosActivity activity = this.activity;
                boolean inForeground = VideosActivity.isInForeground;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(state, "it");
                ListScreenBinding listScreenBinding = activity.binding;
                if (listScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean isFailure = state instanceof Failure;
                RecordingPanelBinding recordingPanelBinding = (RecordingPanelBinding) listScreenBinding;
                // isError is true only for Failure, so every other state clears it.
                recordingPanelBinding.isError = isFailure;
                synchronized (recordingPanelBinding) {
                    recordingPanelBinding.dirtyFlags |= 4L;
                }
                // After dirty bit 4 is marked and property 17 notified, executePendingBindings
                // applies the change right away instead of on the next frame.
                recordingPanelBinding.notifyPropertyChanged(17);
                recordingPanelBinding.executePendingBindings();
                // Loading and Failure stop after the flag update; only Loaded goes on, and any
                // other state type also returns.
                if (!Intrinsics.areEqual(state, Loading.INSTANCE) && !Intrinsics.areEqual(state, Failure.INSTANCE)) {
                    if (state instanceof Loaded) {
                        Object loadedItems = ((Loaded) state).items;
                        // A Loaded state with null items reaches the IllegalArgumentException
                        // below.
                        if (loadedItems != null) {
                            List<ClipItem> items = (List) loadedItems;
                            VideosAdapter videosAdapter = activity.videosAdapter;
                            if (videosAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
                                throw null;
                            }
                            // isRootLevel is set on the adapter before submitList, so it is in
                            // place for the new list.
                            videosAdapter.isRootLevel = activity.getViewModel().isRootLevel;
                            VideosAdapter videosAdapter2 = activity.videosAdapter;
                            if (videosAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
                                throw null;
                            }
                            videosAdapter2.submitList(items);
                            ListScreenBinding listScreenBinding2 = activity.binding;
                            if (listScreenBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            listScreenBinding2.setLoading(items.isEmpty());
                            ListScreenBinding listScreenBinding3 = activity.binding;
                            if (listScreenBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            String message = listScreenBinding3.message;
                            VideoListState viewModel = activity.getViewModel();
                            ClipItem clipItem = viewModel.currentFolder;
                            // The title is set only when the binding's message differs from the
                            // folder label; with no current folder the label is the empty string.
                            if (!Intrinsics.areEqual(message, clipItem != null ? StorageUtils.getFolderLabel(viewModel.getAppContext(), clipItem.uri, null, true) : "")) {
                                ListScreenBinding listScreenBinding4 = activity.binding;
                                if (listScreenBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                VideoListState viewModel2 = activity.getViewModel();
                                ClipItem clipItem2 = viewModel2.currentFolder;
                                listScreenBinding4.setTitle(clipItem2 != null ? StorageUtils.getFolderLabel(viewModel2.getAppContext(), clipItem2.uri, null, true) : "");
                                return;
                            }
                            return;
                        }
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    return;
                }
                return;
            case 1:
                updateState(obj);
                return;
            default:
                String statusMessage = (String) obj;
                boolean inForeground2 = VideosActivity.isInForeground;
                VideosActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                String title = "";
                // With a status message, the title is a formatted string built from a name and the
                // message; without one, it is the name alone.
                if (statusMessage != null) {
                    // At the root level the name is a fixed string resource; elsewhere it is the
                    // current folder's name, or empty when there is no folder or no name.
                    if (activity2.getViewModel().isRootLevel) {
                        title = activity2.getString(2131952005, activity2.getString(2131952539), statusMessage);
                    } else {
                        ClipItem clipItem3 = activity2.getViewModel().currentFolder;
                        if (clipItem3 != null && (str = clipItem3.name) != null) {
                            title = str;
                        }
                        // For example, a folder named A with message M gives the format resource
                        // applied to (A, M); with no current folder the first argument is empty.
                        title = activity2.getString(2131952005, title, statusMessage);
                    }
                } else if (activity2.getViewModel().isRootLevel) {
                    title = activity2.getString(2131952539);
                } else {
                    ClipItem clipItem4 = activity2.getViewModel().currentFolder;
                    if (clipItem4 != null && (str = clipItem4.name) != null) {
                        title = str;
                    }
                }
                Intrinsics.checkNotNull(title);
                ActionBar titleBar = activity2.getSupportActionBar();
                // setTitle is skipped when the new title matches the action bar's current one, and
                // a missing action bar means no title is set at all.
                if (Intrinsics.areEqual(title, titleBar != null ? titleBar.getTitle() : null)) {
                    return;
                }
                ActionBar titleBar2 = activity2.getSupportActionBar();
                if (titleBar2 != null) {
                    titleBar2.setTitle(title);
                    return;
                }
                return;
        }
    }
}
