package videos.ui;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.media.MediaRepository;
import app.recording.model.AppPreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * View model of the videos screen: the listing of the shown folder (sorted by name), the
 * screen's status, the items waiting for deletion and the deletion itself. The recording folder
 * chosen in the settings is the root.
 */
public final class VideoListState extends AndroidViewModel {
    public final AppPreferences prefs;
    public final MediaRepository repository;
    /** Only these files are listed (lower case extensions); folders are always listed. */
    public final String[] fileExtensions = new String[]{"mp4", "jpg"};
    /** The rows of the shown folder. */
    public final MutableLiveData<ListState> videosLiveData = new MutableLiveData<>();
    /** The screen's status: Failure blocks the menu actions; Loading while a deletion runs. */
    public final MutableLiveData<ListState> statusLiveData = new MutableLiveData<>();
    /** Added to the title: the size of the files in the shown folder, or null. */
    public final MutableLiveData<String> selectionLiveData = new MutableLiveData<>();
    /** Set by the screen: empties its metadata queue before a reload after a deletion. */
    public Function0<Unit> loader;
    public boolean isRootLevel = true;
    /** The shown folder. */
    public ClipItem currentFolder;
    /** The recording folder (the root of the listing). */
    public ClipItem currentFile;
    /** The items the delete confirmation is about. */
    public final ArrayList<ClipItem> items = new ArrayList<>();
    public SortOrder sortOrder = SortOrder.NAME_DESC;
    public Job loadJob;
    public Job scanJob;

    public VideoListState(Application application) {
        super(application);
        App app = (App) application;
        this.prefs = app.getPreferences();
        this.repository = app.getMediaRepository();
        this.currentFile = prefs.getRecordDocument(true);
        this.currentFolder = currentFile;
        // Mask 7: the current folder (the recording folder) in the current sort order.
        refresh(this, null, 7);
    }

    public final Application getAppContext() {
        return getApplication();
    }

    /**
     * Lists a folder. Bit 1 of mask: list the current folder instead of the given one; bit 2: keep
     * the current sort order. With no folder nothing happens. Loading is set before the new job
     * starts, and a running listing is cancelled.
     */
    public static void refresh(VideoListState vm, ClipItem folder, int mask) {
        if ((mask & 1) != 0) {
            folder = vm.currentFolder;
        }
        SortOrder sort = vm.sortOrder;
        if (folder == null) {
            return;
        }
        if (vm.currentFile == null) {
            // No recording folder was known yet (no access before): the first folder listed is it.
            vm.currentFile = folder;
        }
        vm.currentFolder = folder;
        vm.isRootLevel = vm.currentFile == null || sameUri(folder, vm.currentFile);
        setOrPost(vm.videosLiveData, Loading.INSTANCE);
        Job job = vm.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        vm.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadFolder(vm, folder, sort));
    }

    /**
     * Deletes a file, or everything inside a folder (the folder entry itself stays). The file being
     * recorded is skipped; a file that cannot be deleted is reported with a toast.
     */
    public final void addItem(ClipItem file) {
        Application context = getApplication();
        if (file.isDirectory) {
            for (ClipItem child : StorageUtils.listFolderEntries(context, file.uri)) {
                addItem(child);
            }
            return;
        }
        String recording = repository.getCurrentFilePath();
        if ((recording != null && file.uri != null && recording.equals(file.uri.getPath())) || file.deleteFile(context, true)) {
            return;
        }
        // Posted to the main looper, so this can run on any thread.
        new Handler(Looper.getMainLooper()).post(() -> StorageUtils.showShortToast(context, R.string.msg_no_permission_to_delete_file));
    }

    static boolean sameUri(ClipItem a, ClipItem b) {
        return a.uri != null && a.uri.equals(b.uri);
    }

    static <T> void setOrPost(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /**
     * Reads the folder on the IO dispatcher: the parent row first (outside the root), then the
     * folders, then the files with a listed extension, each group sorted by name.
     */
    static final class LoadFolder implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        final VideoListState vm;
        final ClipItem folder;
        final SortOrder sort;

        LoadFolder(VideoListState vm, ClipItem folder, SortOrder sort) {
            this.vm = vm;
            this.folder = folder;
            this.sort = sort;
        }

        @Override
        public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
            Application context = vm.getApplication();
            List<ClipItem> folders = new ArrayList<>();
            List<ClipItem> files = new ArrayList<>();
            ClipItem parent = null;
            long totalSize = 0L;
            try {
                for (ClipItem entry : StorageUtils.listFolderEntries(context, folder.uri)) {
                    if (entry.isDirectory) {
                        folders.add(entry);
                    } else if (isListed(entry)) {
                        files.add(entry);
                        totalSize += entry.length;
                    }
                }
                if (!vm.isRootLevel) {
                    Uri parentUri = folder.parentUri;
                    parent = parentUri != null ? StorageUtils.documentFileFromUri(context, parentUri, null) : null;
                    if (parent == null) {
                        // The "up" row is always there outside the root; it leads to the root then.
                        parent = vm.currentFile;
                    }
                }
            } catch (Throwable error) {
                error.printStackTrace();
                if (CoroutineScopeKt.isActive(scope)) {
                    vm.videosLiveData.postValue(Failure.INSTANCE);
                    vm.statusLiveData.postValue(Failure.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            Comparator<ClipItem> byName = (a, b) -> a.name.toLowerCase(Locale.ROOT).compareTo(b.name.toLowerCase(Locale.ROOT));
            if (sort == SortOrder.NAME_DESC) {
                byName = Collections.reverseOrder(byName);
            }
            Collections.sort(folders, byName);
            Collections.sort(files, byName);
            List<ClipItem> rows = new ArrayList<>(folders.size() + files.size() + 1);
            if (parent != null) {
                rows.add(parent);
            }
            rows.addAll(folders);
            rows.addAll(files);
            if (CoroutineScopeKt.isActive(scope)) {
                Loaded loaded = new Loaded(rows);
                vm.selectionLiveData.postValue(files.isEmpty() ? null : Formatter.formatShortFileSize(context, totalSize));
                vm.videosLiveData.postValue(loaded);
                vm.statusLiveData.postValue(loaded);
            }
            return Unit.INSTANCE;
        }

        private boolean isListed(ClipItem entry) {
            String name = entry.name.toLowerCase(Locale.ENGLISH);
            for (String extension : vm.fileExtensions) {
                if (name.endsWith("." + extension)) {
                    return true;
                }
            }
            return false;
        }
    }
}
