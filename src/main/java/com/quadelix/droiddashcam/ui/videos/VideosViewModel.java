/*
 * Lists a folder's entries for the videos screen, publishes state and results through live data
 * holders, and deletes entries, descending into directories. The constructor reads two folders
 * from PrefsManager, makes the saved one current, sets NAME_DESC order and then calls loadFiles
 * with mask 7. loadFiles posts a loading state, passes any earlier fileLoadJob to c_2.g, and
 * stores the new job that c_2.J returns for a FileLoadCoroutine built from the folder, this model
 * and the sort.
 */
package com.quadelix.droiddashcam.ui.videos;

import aa.FileLoadCoroutine;
import aa.FileSortOrder;
import aa.ThumbnailLoader;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.k0_2;

import com.google.android.gms.internal.ads.qm1;
import com.quadelix.droiddashcam.R;

import ea.FileEntry;
import ea.PermissionToast;

import j9.StateHolder;

import java.util.ArrayList;
import java.util.List;

import qb.j1_2;

import sa.c_2;

import t9.PrefsManager;

public final class VideosViewModel extends AndroidViewModel {
    public final PrefsManager prefsManager;
    public final StateHolder stateHolder;

    public final String[] fileExtensions = new String[]{"mp4", "jpg"};
    public final k0_2 stateLiveData = new k0_2();
    public final k0_2 resultLiveData = new k0_2(k9.IdleState.INSTANCE);
    public FileEntry ascendingFiles;
    public final FileEntry descendingFiles;
    /**
     * Starts as the saved folder and is the folder loadFiles uses whenever mask bit 1 is set.
     */
    public FileEntry currentFiles;
    public aa.FileSortOrder fileSort;
    public boolean isFirstLoad;
    public final k0_2 state;
    public final k0_2 result;

    public final k0_2 deleteLiveData = new k0_2();
    public final k0_2 delete;

    public j1_2 fileLoadJob;
    public ThumbnailLoader thumbnailLoader;

    public VideosViewModel(PrefsManager prefsManager, Application application, StateHolder stateHolder) {
        super(application);
        c_2.k("prefsManager", prefsManager);
        c_2.k("states", stateHolder);
        this.prefsManager = prefsManager;
        this.stateHolder = stateHolder;
        ascendingFiles = prefsManager.getSavedFolder(true);
        descendingFiles = prefsManager.getDefaultFolder(true);
        currentFiles = ascendingFiles;
        fileSort = FileSortOrder.NAME_DESC;
        isFirstLoad = true;
        state = stateLiveData;
        result = resultLiveData;
        delete = deleteLiveData;
        // Mask 7 has bits 1 and 2 set, so the null folder argument is replaced by currentFiles and
        // fileSort is used.
        loadFiles(this, null, 7);
        // Assigned only after the first loadFiles call has run.
        selectedFiles = new ArrayList<>();
    }

    // Bit 1 of mask: use the current folder, bit 2: use the current sort order
    public static void loadFiles(VideosViewModel model, FileEntry folder, int mask) {
        if ((mask & 1) != 0) {
            folder = model.currentFiles;
        }
        FileSortOrder sort;
        if ((mask & 2) != 0) {
            sort = model.fileSort;
        } else {
            // Example: mask 1 gives the current folder with a null sort, and mask 0 keeps the
            // passed folder with a null sort.
            sort = null;
        }
        c_2.k("fileSort", sort);
        // A null folder, whether passed in or current, skips loading and leaves every job and
        // state as it was.
        if (folder != null) {
            k9.LoadingState loading = k9.LoadingState.INSTANCE;
            // The loading state is set before the new job starts.
            model.stateLiveData.g(loading);
            j1_2 job = model.fileLoadJob;
            if (job != null) {
                c_2.g(job);
            }
            model.fileLoadJob = c_2.J(com.bumptech.glide.c_2.p(model), null, new FileLoadCoroutine(folder, model, sort, null), 3);
        }
    }

    @Override
    public final void onCleared() {}

    // Directories are deleted recursively; the file reported by the state holder is skipped
    public final void deleteFile(FileEntry file) {
        if (file.isDirectory) {
            // Each child that qm1.U returns for the entry's document goes through this same
            // method, so nested directories are handled depth first, but the directory entry
            // itself is never deleted here.
            List<FileEntry> fileList = (List<FileEntry>) qm1.U(this.getApplication(), file.document);
            for (FileEntry child : fileList) {
                deleteFile(child);
            }
        } else {
            String root = stateHolder.getCurrentFilePath();
            // The method also returns early when delete reports true; only a failed delete reaches
            // the message below.
            if (sa.c_2.c(file.path, root) || file.delete(this.getApplication(), true))
                return;

            Context context = this.getApplication();
            String string = context.getString(R.string.msg_no_permission_to_delete_file);
            sa.c_2.j("getString(...)", string);
            (new Handler(Looper.getMainLooper())).post(new PermissionToast(0, 0, context, string));
        }
    }

    public final ArrayList selectedFiles;
    public j1_2 deleteJob;
    public j1_2 scanJob;
}
