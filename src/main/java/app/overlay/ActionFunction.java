package app.overlay;

import ads.banner.AdBannerManager;
import ads.banner.AdManagerCompanion;
import ads.banner.BannerState;

/* Imports of the library cases below (left out of the build):
import app.auth.ErrorHandler;

import arrays.ComposeArray;

import constraints.ParcelDescriptor;
*/

import kotlin.Unit;

/* Imports of the library cases below (left out of the build):
import datastore.DataStoreFactory;
import datastore.DataStoreHolder;

import db.DatabaseHolder;
*/

import kotlin.jvm.functions.Function0;

/* Imports of the library cases below (left out of the build):
import migration.MigrationFactory;
*/

/* Imports of the library cases below (left out of the build):
import runtime.Checks;
*/
import kotlin.jvm.internal.Lambda;

/* Imports of the library cases below (left out of the build):
import sqlite.DatabaseConfig;
import sqlite.DatabaseOpenHelper;

import storage.DataStoreAdapter;
*/

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/* Imports of the library cases below (left out of the build):
import androidx.lifecycle.k0_2;
import androidx.lifecycle.u0_2;
*/

import com.quadelix.droiddashcam.app.App;

import java.io.File;
import java.util.Set;

public final class ActionFunction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public ActionFunction(Object obj, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    /**
     * Returns Unit for side-effect cases, and otherwise the value that kind produces. target must
     * have the type its kind expects.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    FloatingWindow settingsFragment2 = (FloatingWindow) this.target;
                    // The capture job is cleared before posting, so a new photo can be
                    // taken.
                    settingsFragment2.windowListener = null;
                    settingsFragment2.binding.zoomOutButton.post(new TaskRunnable(settingsFragment2, 0));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    BannerState.Companion.getClass();
                    // A consent update is only requested while the ads SDK is not initialised
                    // yet.
                    if (!BannerState.sInitialized.get()) {
                        AdManagerCompanion companion = AdBannerManager.Companion;
                        ((AdBannerManager) this.target).requestConsentUpdate();
                    }
                    return Unit.INSTANCE;
                }
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 2:
                return ((DatabaseHolder) this.target).getDatabase();
            case 3:
                {
                    DatabaseConfig databaseConfig = (DatabaseConfig) this.target;
                    SQLiteOpenHelper helper;
                    // The no-backup directory applies only to a named database. An unnamed one is
                    // passed through with a null name.
                    if (databaseConfig.name != null && databaseConfig.useNoBackupDirectory) {
                        Context context = databaseConfig.context;
                        Checks.paramNotNull("context", context);
                        File noBackupFilesDir = context.getNoBackupFilesDir();
                        Checks.valueNotNull("context.noBackupFilesDir", noBackupFilesDir);
                        String name = databaseConfig.name;
                        String absolutePath = new File(noBackupFilesDir, name).getAbsolutePath();
                        MigrationFactory factory = new MigrationFactory(10);
                        ErrorHandler databaseErrorHandler = databaseConfig.callback;
                        boolean allowDataLoss = databaseConfig.allowDataLossOnRecovery;
                        Context context2 = databaseConfig.context;
                        helper = new DatabaseOpenHelper(context2, absolutePath, factory, databaseErrorHandler, allowDataLoss);
                    } else {
                        MigrationFactory factory = new MigrationFactory(10);
                        ErrorHandler databaseErrorHandler = databaseConfig.callback;
                        boolean allowDataLoss = databaseConfig.allowDataLossOnRecovery;
                        Context context = databaseConfig.context;
                        String name = databaseConfig.name;
                        helper = new DatabaseOpenHelper(context, name, factory, databaseErrorHandler, allowDataLoss);
                    }
                    // WAL is set on both branches, before the helper is returned.
                    helper.setWriteAheadLoggingEnabled(databaseConfig.writeAheadLoggingEnabled);
                    return helper;
                }
            case 4:
                {
                    DataStoreFactory dataStoreFactory = (DataStoreFactory) this.target;
                    return new DataStoreAdapter(dataStoreFactory);
                }
            case 5:
                return k0_2.g((u0_2) this.target);
            case 6:
                // This creates an array of the same length as target, with every element null.
                return new ParcelDescriptor[((ComposeArray[]) this.target).length];
*/
            case 7:
                ((App) this.target).overlayStore = null;
                return Unit.INSTANCE;
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            default:
                {
                    File file = (File) ((DataStoreHolder) this.target).produceFile.invoke();
                    String path = file.getAbsolutePath();
                    // Each file path may belong to only one active DataStore. The path is recorded
                    // under a global lock so that two holders racing for the same file cannot both
                    // register it.
                    synchronized (DataStoreHolder.activeFilesLock) {
                        Set set = DataStoreHolder.activeFiles;
                        if (set.contains(path)) {
                            String msg = ("There are multiple DataStores active for the same file: " + file
                                    + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                                    .toString();
                            throw new IllegalStateException(msg);
                        }
                        Checks.valueNotNull("it", path);
                        set.add(path);
                    }
                    return file;
                }
*/
        }
        return Unit.INSTANCE;
    }
}
