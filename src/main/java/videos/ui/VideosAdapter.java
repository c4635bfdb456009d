/*
 * Drives the rows of a clip list and its multi-select mode. The differ's list is padded with one
 * extra end row, and position 0 is shown as an up row whenever isRootLevel is false;
 * getItemViewType, getClipAt and the binding all apply that same rule. Clicks from file and folder
 * rows reach onRowClick and onRowLongClick, which either open the item or toggle it in the shared
 * selected set. A first long click sets selectionMode and asks the host to start an action mode;
 * the callbacks here keep that mode in actionMode, show the count as its title and hand a copy of
 * the selection to onDelete. Ending the mode clears the selection state and rebinds every row.
 */
package videos.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import app.camera.util.ClipItem;
import app.databinding.recording.ClipItemBinding;
import app.databinding.recording.ItemBindingImpl;
import app.databinding.recording.SettingsItemBindingImpl;
import app.databinding.recording.SingleViewBindingImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The rows of the videos screen: the "up" row (outside the root), folders, files and an empty
 * row at the end. A long click (or the Select menu item) starts the selection mode, which runs as
 * an action mode with a delete action; this adapter is its callback.
 */
public final class VideosAdapter extends ListAdapter<ClipItem, RecyclerView.ViewHolder> implements ActionMode.Callback {
    /**
     * View types from getItemViewType; TYPE_FILE is also the default branch of onCreateViewHolder,
     * so any other type gets a file row.
     */
    static final int TYPE_FILE = 0;
    static final int TYPE_FOLDER = 1;
    static final int TYPE_BACK = 2;
    static final int TYPE_END = 3;
    /** Id of the delete action of the selection mode. */
    static final int ACTION_DELETE = Menu.FIRST;

    /**
     * Rows match by uri and by directory flag, so a file and a folder with the same uri are
     * separate rows. A matched row is rebound only when ClipItem.equals reports a change.
     */
    static final DiffUtil.ItemCallback<ClipItem> DIFF = new DiffUtil.ItemCallback<ClipItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull ClipItem oldItem, @NonNull ClipItem newItem) {
            return Objects.equals(oldItem.uri, newItem.uri) && oldItem.isDirectory == newItem.isDirectory;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ClipItem oldItem, @NonNull ClipItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    public final Context context;
    public final LifecycleCoroutineScope scope;
    public final LayoutInflater inflater;
    /** Queues the metadata line of a row (the text view, the clip). */
    public final Function2<TextView, ClipItem, Unit> requestMeta;
    /** Drops a queued metadata request of a text view that is recycled. */
    public final Function1<TextView, Unit> cancelMeta;
    /**
     * Loads file thumbnails; the load is cleared in onViewRecycled so a late result cannot land in
     * a reused view.
     */
    public final RequestManager requestManager;
    /** Opens a folder or a file. */
    public final Function1<ClipItem, Unit> onFileClick;
    /** Starts the action mode of the selection. */
    public final Function0<Unit> startActionMode;
    /** Asks to delete the selected items. */
    public final Function1<List<ClipItem>, Unit> onDelete;
    /**
     * Shows a message by string resource id: for a missing file and for a delete with nothing
     * checked.
     */
    public final Function1<Integer, Unit> toast;
    /** Lists the shown folder again. */
    public final Function0<Unit> reload;
    /**
     * The checked items, matched by ClipItem equality. Insertion order is kept, so onDelete
     * receives them in the order they were checked.
     */
    public final LinkedHashSet<ClipItem> selected = new LinkedHashSet<>();
    /**
     * Brings the result of the IO check in open back to the main thread before any callback runs.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first long click before the action mode exists, and again by onCreateActionMode.
     * While it is true, row clicks toggle instead of open.
     */
    public boolean selectionMode;
    /** Outside the root the first row leads up to the parent folder. */
    public boolean isRootLevel = true;
    /**
     * Null when no action mode runs; exitSelectionMode uses this to choose between finishing the
     * mode and clearing the state itself.
     */
    public ActionMode actionMode;

    public VideosAdapter(Context context, LifecycleCoroutineScope scope, LayoutInflater inflater, Function2<TextView, ClipItem, Unit> requestMeta, Function1<TextView, Unit> cancelMeta, RequestManager requestManager, Function1<ClipItem, Unit> onFileClick, Function0<Unit> startActionMode, Function1<List<ClipItem>, Unit> onDelete, Function1<Integer, Unit> toast, Function0<Unit> reload) {
        super(DIFF);
        this.context = context;
        this.scope = scope;
        this.inflater = inflater;
        this.requestMeta = requestMeta;
        this.cancelMeta = cancelMeta;
        this.requestManager = requestManager;
        this.onFileClick = onFileClick;
        this.startActionMode = startActionMode;
        this.onDelete = onDelete;
        this.toast = toast;
        this.reload = reload;
    }

    @Override
    public int getItemCount() {
        // The empty row always follows the last item, so the list updates the differ reports
        // (positions below it) stay consistent.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the differ's list are the end row: with 3 items the count is 4 and
        // position 3 is TYPE_END.
        if (position >= super.getItemCount()) {
            return TYPE_END;
        }
        // Outside the root, the first list item is always drawn as the up row, whatever kind it
        // is.
        if (position == 0 && !isRootLevel) {
            return TYPE_BACK;
        }
        return getItem(position).isDirectory ? TYPE_FOLDER : TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOLDER: {
                SettingsItemBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.layout_folder_item, parent, false);
                // Folder and file rows share onRowClick and onRowLongClick, so selection works on
                // both kinds.
                PlayerViewModel holder = new PlayerViewModel(binding, this::onRowClick, this::onRowLongClick);
                binding.setViewModel(holder);
                return holder;
            }
            case TYPE_BACK: {
                ItemBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.layout_folder_back_item, parent, false);
                // The up row gets only a click callback.
                ItemViewModel holder = new ItemViewModel(binding, folder -> {
                    // A click during selection mode leaves that mode before the folder opens.
                    if (selectionMode) {
                        exitSelectionMode();
                    }
                    onFileClick.invoke(folder);
                    return Unit.INSTANCE;
                });
                binding.setItem(holder);
                return holder;
            }
            case TYPE_END: {
                SingleViewBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.layout_non_item, parent, false);
                // The end row has nothing to bind; onBindViewHolder matches none of its branches
                // for it.
                return new NonItemViewHolder(binding);
            }
            default: {
                ClipItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_video_file_item, parent, false);
                ClipViewModel holder = new ClipViewModel(binding, this::onRowClick, this::onRowLongClick);
                binding.setViewModel(holder);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClipViewModel) {
            ClipItem item = getItem(position);
            ClipItemBinding binding = ((ClipViewModel) holder).binding;
            binding.setItem(item);
            binding.setPosition(position);
            binding.setSelected(selected.contains(item));
            // Bindings are flushed first, so the blanking below comes after them and the old row's
            // text is not shown until requestMeta fills the title.
            binding.executePendingBindings();
            binding.titleView.setText("");
            requestManager.load(item.uri).centerCrop().into(binding.thumbnailView);
            requestMeta.invoke(binding.titleView, item);
        } else if (holder instanceof PlayerViewModel) {
            ClipItem item = getItem(position);
            SettingsItemBindingImpl binding = ((PlayerViewModel) holder).binding;
            binding.setClipItem(item);
            binding.setPosition(position);
            // A folder's checked state is shown through setDimmed; its selected flag instead marks
            // the folder named Temporary.
            binding.setBusy(isRecordingInto(item));
            binding.setActive("Locked".equals(item.name));
            binding.setSelected("Temporary".equals(item.name));
            binding.setDimmed(selected.contains(item));
            binding.executePendingBindings();
            binding.titleText.setText("");
            requestMeta.invoke(binding.titleText, item);
        } else if (holder instanceof ItemViewModel) {
            // The up row binds the first list item as its view model.
            ItemBindingImpl binding = ((ItemViewModel) holder).binding;
            binding.setViewModel(getItem(position));
            binding.executePendingBindings();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Drops the queued metadata request and the thumbnail load, so a reused view does not get
        // the old row's title or image.
        if (holder instanceof ClipViewModel) {
            ClipItemBinding binding = ((ClipViewModel) holder).binding;
            cancelMeta.invoke(binding.titleView);
            requestManager.clear(binding.thumbnailView);
        } else if (holder instanceof PlayerViewModel) {
            cancelMeta.invoke(((PlayerViewModel) holder).binding.titleText);
        }
        super.onViewRecycled(holder);
    }

    /** The clip at an adapter position, or null for the "up" row and the empty row. */
    public ClipItem getClipAt(int position) {
        // Rejects positions that are not clips. With 5 items and isRootLevel false, positions -1,
        // 0 and 5 give null, and 1 to 4 give clips.
        if (position < 0 || position >= super.getItemCount() || (position == 0 && !isRootLevel)) {
            return null;
        }
        return getItem(position);
    }

    /**
     * Unit is returned so the Kotlin function types of the holders can call this method.
     */
    final Unit onRowClick(ClipItem item, Integer position) {
        if (selectionMode) {
            toggle(item, position);
        } else {
            open(item);
        }
        return Unit.INSTANCE;
    }

    /**
     * Every long click toggles the row, so a long press on a checked row unchecks it. TRUE
     * consumes the event.
     */
    final Boolean onRowLongClick(ClipItem item, Integer position) {
        if (!selectionMode) {
            selectionMode = true;
            startActionMode.invoke();
        }
        toggle(item, position);
        return Boolean.TRUE;
    }

    /**
     * Removes the item if present, otherwise adds it, then rebinds just that row. The title shows
     * the count, so three checked items give "3".
     */
    final void toggle(ClipItem item, int position) {
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyItemChanged(position);
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selected.size()));
        }
    }

    /**
     * Folders open at once. A file is checked off the main thread first: a file that is gone is
     * reported and the folder listed again.
     */
    final void open(ClipItem item) {
        if (item.isDirectory) {
            onFileClick.invoke(item);
            return;
        }
        // The exists2 check runs on the IO dispatcher inside the adapter's lifecycle scope, so it
        // stops with that scope.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            boolean exists = item.exists2(context);
            mainHandler.post(() -> {
                if (exists) {
                    onFileClick.invoke(item);
                } else {
                    toast.invoke(R.string.videos_file_missing);
                    reload.invoke();
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** A folder is busy while the file being recorded is inside it. */
    final boolean isRecordingInto(ClipItem folder) {
        // The recording path is read only when the context is the App; any other context leaves
        // every folder not busy.
        String recording = context instanceof App ? ((App) context).getMediaRepository().getCurrentFilePath() : null;
        Uri uri = folder.uri;
        String folderId = uri != null ? uri.getLastPathSegment() : null;
        // Busy when the path contains the uri's last segment followed by "/", e.g. segment "Trips"
        // matches "/media/Trips/clip.mp4". A null path or uri means not busy.
        return recording != null && folderId != null && recording.contains(folderId + "/");
    }

    /** Leaves the selection mode (and its action mode). */
    public void exitSelectionMode() {
        // Finishing the mode leads to onDestroyActionMode, which clears the state. Without a mode
        // (a long click before the host started one) the state is cleared here.
        if (actionMode != null) {
            actionMode.finish();
        } else {
            selectionMode = false;
            selected.clear();
            notifyDataSetChanged();
        }
    }

    /** Ends the selection and redraws every row. */
    public void refresh() {
        exitSelectionMode();
        notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so that toggle can update the title and exitSelectionMode can finish the mode.
        actionMode = mode;
        selectionMode = true;
        menu.add(Menu.NONE, ACTION_DELETE, Menu.NONE, R.string.videos_delete)
                .setIcon(R.drawable.ic_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mode.setTitle(String.valueOf(selected.size()));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means nothing changed: the menu is built once in onCreateActionMode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returning false leaves other items unhandled.
        if (item.getItemId() != ACTION_DELETE) {
            return false;
        }
        if (selected.isEmpty()) {
            toast.invoke(R.string.videos_nothing_selected);
        } else {
            // A copy is passed, so later toggles do not alter the list that onDelete holds.
            onDelete.invoke(new ArrayList<>(selected));
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends. It clears every piece of selection state and rebinds all
        // rows to drop their check marks.
        actionMode = null;
        selectionMode = false;
        selected.clear();
        notifyDataSetChanged();
    }
}
