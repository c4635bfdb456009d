/*
 * Collects storage, formatting and device-state helpers used for saving recordings and photos.
 * Storage helpers take a Uri and first treat it as a plain file through toFile; when that throws
 * for a content uri, they fall back to DocumentsContract queries on a SAF tree, so callers handle
 * both kinds the same way and get ClipItem results. Folder access runs in a sequence:
 * launchFolderPicker opens the tree picker, handleFolderPickResult persists the grant, and
 * canWriteToFolder later checks that grant. Labels and free space come from chaining
 * getStorageRoots, getStorageRoot, getVolumeId and getFreeSpace. The instance methods resolve the
 * recording folder, detect the recorder service and save a rotated JPEG with optional location
 * EXIF, reporting through toasts that are posted to the main thread when needed.
 */
package app.camera.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.location.Location
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.DocumentsContract
import android.system.Os
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.Display
import android.widget.Toast

import androidx.core.content.FileProvider

import app.util.AppLogger
import app.overlay.TaskRunnable
import app.render.WatermarkRenderer
import app.storage.BaseCollectionUtils

import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.service.RecorderService
import com.quadelix.droiddashcam.ui.rec.RecActivity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.launch

import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.CharacterIterator
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.text.StringCharacterIterator
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
class StorageUtils {
    companion object {
        @JvmField
        val instance = StorageUtils();
        @JvmField
        val sharedInstance = StorageUtils();
        var toast: Toast? = null

        /**
         * True only on API 24 and above when some activity resolves ACTION_OPEN_DOCUMENT_TREE;
         * canWriteToFolder uses this to choose between the persisted-grant check and the
         * storage-permission check.
         */
        @JvmStatic
        fun hasDocumentTreePicker(context: Context): Boolean {
            return Build.VERSION.SDK_INT >= 24 && Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).resolveActivity(
                context.packageManager
            ) != null
        }

        /**
         * Decides whether the app may write into clipItem's folder. With a tree picker available,
         * the answer comes from persisted SAF grants plus the item's own canWrite check, and a
         * null item gives false. Without one, it comes from the legacy storage permission, and a
         * file-backed folder is created as a side effect.
         */
        @JvmStatic
        fun canWriteToFolder(context: Context, clipItem: ClipItem?): Boolean {
            var res = false
            if (hasDocumentTreePicker(context)) {
                if (clipItem == null) {
                    return false
                }
                var typeCheck = false
                // Substring matching lets one persisted tree grant cover every document uri built
                // under that tree, e.g. a grant on .../tree/primary%3ADCIM matches
                // .../tree/primary%3ADCIM/document/primary%3ADCIM%2FVideo.
                for (permission in context.contentResolver.persistedUriPermissions) {
                    if (clipItem.uri.toString().contains(permission.uri.toString()) && permission.isWritePermission) {
                        res = true
                        break
                    }
                }
                // Both a matching writable grant and clipItem.canWrite must hold; either one alone
                // gives false.
                if (res && clipItem.canWrite(context)) {
                    typeCheck = true
                }
                return typeCheck
            }
            // Without a picker, API 30 and above are treated as writable, while API 29 and below
            // need the WRITE_EXTERNAL_STORAGE runtime grant.
            var typeCheck = true
            if (Build.VERSION.SDK_INT <= 29) {
                typeCheck = ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            }
            // A missing file-backed folder is created here; content uris make toFile throw, which
            // is only logged. Neither the mkdirs result nor the error changes the returned value.
            if (clipItem != null) {
                try {
                    val file = clipItem.uri.toFile()
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            return typeCheck
        }

        /**
         * Lists the direct children of a folder as ClipItems. A file uri is read from the file
         * system; toFile throws for any other scheme, which switches to a SAF child-documents
         * query. A null uri, an unlistable directory or a failed query gives an empty list.
         */
        @JvmStatic
        fun listFolderEntries(context: Context, folderUri: Uri?): List<ClipItem> {
            if (folderUri == null) {
                return emptyList()
            }
            try {
                // listFiles returns null when the path is not a directory or can't be read, which
                // ends the call with an empty list instead of falling through to the SAF query.
                val listFiles = folderUri.toFile().listFiles() ?: return emptyList()
                val items = ArrayList<ClipItem>(listFiles.size)
                for (file in listFiles) {
                    items.add(BaseCollectionUtils.fromFile(file))
                }
                return items
            } catch (th: Throwable) {
                val items2 = ArrayList<ClipItem>()
                try {
                    // The id from BaseCollectionUtils.treeDocumentId builds both the folder's
                    // document uri and the children uri that is queried; the projection order
                    // fixes the column indexes 0 to 3 read below.
                    val buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(
                        folderUri,
                        BaseCollectionUtils.treeDocumentId(folderUri)
                    )
                    val query = context.contentResolver.query(
                        DocumentsContract.buildChildDocumentsUriUsingTree(
                            buildDocumentUriUsingTree,
                            BaseCollectionUtils.treeDocumentId(folderUri)
                        ),
                        arrayOf(
                            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                            DocumentsContract.Document.COLUMN_SIZE,
                            DocumentsContract.Document.COLUMN_MIME_TYPE,
                            DocumentsContract.Document.COLUMN_DOCUMENT_ID
                        ),
                        null,
                        null,
                        null
                    ) ?: return items2
                    // use closes the cursor even when reading a row throws.
                    query.use {
                        while (query.moveToNext()) {
                            // A null name becomes an empty string and a null size 0; a row is a
                            // directory only when its MIME type equals the SAF directory type.
                            // Each child uri is built under the folder's document uri, which also
                            // becomes the item's parent.
                            val s = (if (query.isNull(0)) null else query.getString(0) as String?) ?: ""
                            val j = if (query.isNull(1)) 0L else query.getLong(1)
                            val isDirectory = DocumentsContract.Document.MIME_TYPE_DIR == (if (query.isNull(2)) null else query.getString(2) as String?)
                            items2.add(
                                ClipItem(
                                    s,
                                    j,
                                    isDirectory,
                                    DocumentsContract.buildDocumentUriUsingTree(
                                        buildDocumentUriUsingTree,
                                        (if (query.isNull(3)) null else query.getString(3)) ?: ""
                                    ),
                                    buildDocumentUriUsingTree
                                )
                            )
                        }
                    }
                    return items2
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                    return emptyList()
                }
            }
        }

        /**
         * Finds one direct child of parentUri by name, or null. File uris are scanned on disk;
         * other schemes go through the SAF branch, which either lists and filters or builds the
         * child's uri directly and resolves it.
         */
        @JvmStatic
        fun findChildEntry(context: Context, parentUri: Uri, name: String?): ClipItem? {
            try {
                val listFiles = parentUri.toFile().listFiles()
                if (listFiles != null) {
                    var file: File? = null
                    for (f in listFiles) {
                        // Exact, case-sensitive comparison; the first match in listFiles order
                        // wins, and a null name matches nothing.
                        if (f.name == name) {
                            file = f
                            break
                        }
                    }
                    return if (file != null) BaseCollectionUtils.fromFile(file) else null
                }
                return null
            } catch (th: Throwable) {
                try {
                    val uri = parentUri.toString()
                    // A uri without an encoded colon carries no volume-qualified document id, so
                    // the children are listed and filtered by display name instead of building a
                    // child uri.
                    if (!uri.contains("%3A")) {
                        return listFolderEntries(context, parentUri).firstOrNull { item -> item.name == name }
                    }
                    // The child uri is built by string concatenation: a uri ending in %3A is a
                    // volume root and takes the name directly, otherwise %2F separates it, e.g.
                    // .../tree/primary%3ADCIM plus Movies gives .../tree/primary%3ADCIM%2FMovies,
                    // which documentFileFromUri then queries.
                    val buildTreeDocumentUri = if (uri.endsWith("%3A")) uri + name else "$uri%2F$name"
                    return documentFileFromUri(
                        context,
                        Uri.parse(buildTreeDocumentUri),
                        parentUri
                    )
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                    return null
                }
            }
        }

        /**
         * Rounds value HALF_UP to maxOrExactDecimal places and prints it without exponent
         * notation.
         */
        @JvmStatic
        fun formatDecimal(value: Double, maxOrExactDecimal: Int, forceMaxDecimal: Boolean): String {
            // BigDecimal(Double) keeps the exact binary value, so 1.005 at scale 2 becomes 1.00,
            // not 1.01, because the stored double is slightly below 1.005.
            val decimal = BigDecimal(value).setScale(maxOrExactDecimal, RoundingMode.HALF_UP)
            // forceMaxDecimal treats maxOrExactDecimal as a maximum: 2.5 at scale 2 gives "2.5"
            // with it and "2.50" without it. Zero is replaced by a scale-0 zero so it prints as
            // "0".
            val result = if (forceMaxDecimal) {
                if (decimal.signum() == 0) {
                    BigDecimal(BigInteger.ZERO, 0)
                } else {
                    decimal.stripTrailingZeros()
                }
            } else {
                decimal
            }
            return result.toPlainString()
        }

        /**
         * Opens the system folder picker through activityResultLauncher, starting at initialUri
         * where the platform allows it.
         */
        @JvmStatic
        fun launchFolderPicker(context: Context, lifecycleScope: LifecycleCoroutineScope, activityResultLauncher: ActivityResultLauncher<Intent>, initialUri: Uri?) {
            var intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            // On API 29 and above the primary volume's own tree intent is used, and only if
            // something resolves it; otherwise the plain intent built above is kept and initialUri
            // is not passed.
            if (Build.VERSION.SDK_INT >= 29) {
                val storageVolume = (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).primaryStorageVolume
                val createOpenDocumentTreeIntent = storageVolume.createOpenDocumentTreeIntent()
                if (initialUri != null) {
                    createOpenDocumentTreeIntent.putExtra("android.provider.extra.INITIAL_URI", initialUri)
                    AppLogger.debug("selectFolderSaf $initialUri")
                }
                if (createOpenDocumentTreeIntent.resolveActivity(context.packageManager) != null) {
                    intent = createOpenDocumentTreeIntent
                }
            }
            // These extras go onto whichever intent was chosen; the fallback intent in the catch
            // below gets none of them.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
            intent.putExtra("android.content.extra.FANCY", true)
            intent.putExtra("android.content.extra.SHOW_FILESIZE", true)
            // The launch runs inside the coroutine, so this method returns before the picker
            // opens.
            lifecycleScope.launch {
                // If launching the intent throws anything, a plain OPEN_DOCUMENT_TREE intent is
                // launched instead; a failure there propagates.
                try {
                    activityResultLauncher.launch(intent)
                } catch (e: Throwable) {
                    activityResultLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
                    e.printStackTrace()
                }
            }
        }

        /**
         * Writes GPS position and altitude into an existing image's EXIF through a content
         * resolver descriptor. Every failure is logged and leaves the call without effect beyond
         * what was already saved.
         */
        @JvmStatic
        fun writeLocationExif(context: Context, uri: Uri?, info: Pair<Location?, Double?>) {
            try {
                // uri!! turns a null uri into an exception caught by the outer handler, so nothing
                // is written. The descriptor is opened read-write because ExifInterface must read
                // the file and then rewrite it through the same descriptor.
                val openFileDescriptor = context.contentResolver.openFileDescriptor(uri!!, "rw", null)
                if (openFileDescriptor != null) {
                    val exif = ExifInterface(openFileDescriptor.fileDescriptor)
                    // Each part of the pair is optional: a null location skips the GPS tags and a
                    // null altitude skips the altitude tag.
                    info.first?.let { exif.setGpsInfo(it) }

                    info.second?.let {
                        exif.setAltitude(it)
                    }

                    // A failed save is only logged, and the descriptor is still closed afterwards.
                    try {
                        exif.saveAttributes()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                    openFileDescriptor.close()
                }
            } catch (th2: Throwable) {
                th2.printStackTrace()
            }
        }

        /** Shows a short toast from a string resource */
        @JvmStatic
        fun showShortToast(context: Context, msgId: Int) {
            showToast(Toast.LENGTH_SHORT,context, context.getString(msgId))
        }

        @JvmStatic
        fun showToast(duration: Int, context: Context, msg: String, instance1: Boolean = true) {
            // Packs all arguments, with instance1 passed through unchanged, into a ToastMessage
            // that is either shown at once or posted.
            val toastRunnable = ToastMessage(duration, context, msg, instance1)
            // Can only show toasts on the main thread.
            if (Looper.getMainLooper().isCurrentThread) {
                toastRunnable.show()
            } else {
                // A new Handler on the main looper queues the TaskRunnable, so the call returns
                // before the toast appears.
                Handler(Looper.getMainLooper()).post(TaskRunnable(toastRunnable,2))
            }
        }

        /** Shows a long toast from a string resource */
        @JvmStatic
        fun showLongToast(context: Context, msgId: Int) {
            showToast(Toast.LENGTH_LONG, context, context.getString(msgId))
        }

        /** Shows a long toast */
        @JvmStatic
        fun showLongMessage(context: Context, msg: String) {
            showToast(Toast.LENGTH_LONG, context, msg)
        }

        /**
         * Asks every placed widget of the given provider class to refresh; errors are only logged.
         */
        @JvmStatic
        fun updateWidgets(context: Context, widget: Class<*>) {
            try {
                val widgetManager = AppWidgetManager.getInstance(context)
                val ids = widgetManager.getAppWidgetIds(ComponentName(context, widget))
                // The broadcast is sent only when at least one widget of that provider exists; it
                // is explicit to the provider class and carries all its ids.
                if (ids.isNotEmpty()) {
                    val updateWidget = Intent(context,widget)
                    updateWidget.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    context.sendBroadcast(updateWidget)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }

        /**
         * Decodes JPEG bytes and applies an EXIF orientation value, returning a bitmap whose
         * pixels are already upright.
         */
        @JvmStatic
        fun rotateBitmap(rotation: Int, jpegData: ByteArray?): Bitmap {
            val options = BitmapFactory.Options()
            options.inMutable = true
            // jpegData!! makes a null array throw before decoding; inMutable asks for a mutable
            // decoded bitmap.
            var bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData!!.size, options)
            val matrix = Matrix()
            // Values 2, 4, 5 and 7 mirror horizontally after rotating; 1, 0 and any other value
            // leave the matrix as identity. Example: 6 rotates 90 degrees clockwise, so a
            // 4000x3000 image comes back as 3000x4000.
            when (rotation) {
                2 -> matrix.setScale(-1.0f, 1.0f)
                3 -> matrix.setRotate(180.0f)
                4 -> {
                    matrix.setRotate(180.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                5 -> {
                    matrix.setRotate(90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                6 -> matrix.setRotate(90.0f)
                7 -> {
                    matrix.setRotate(-90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                8 -> matrix.setRotate(-90.0f)
            }
            // An identity matrix returns the decoded bitmap itself; otherwise a filtered,
            // transformed copy is made and the decoded one is recycled so only one full-size
            // bitmap stays alive.
            if (!matrix.isIdentity) {
                val rotatedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                bitmap.recycle()
                bitmap = rotatedBitmap
            }
            return bitmap
        }

        /**
         * Resolves a single uri into a ClipItem, or null for a null uri, a missing document or any
         * failure. parentUri is stored unchanged in the SAF result.
         */
        @JvmStatic
        fun documentFileFromUri(context: Context, uri: Uri?, parentUri: Uri?): ClipItem? {
            if (uri == null) {
                return null
            }
            try {
                // File uris are wrapped directly; toFile throws for other schemes, which leads to
                // a single-document SAF query.
                return BaseCollectionUtils.fromFile(uri.toFile())
            } catch (th: Throwable) {
                try {
                    // The document uri is built from the uri and the id
                    // BaseCollectionUtils.treeDocumentId returns for it, and becomes the uri
                    // stored in the returned item.
                    val docTreeUri = DocumentsContract.buildDocumentUriUsingTree(
                        uri,
                        BaseCollectionUtils.treeDocumentId(uri)
                    )
                    val query = context.contentResolver.query(
                        docTreeUri,
                        arrayOf(
                            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                            DocumentsContract.Document.COLUMN_SIZE,
                            DocumentsContract.Document.COLUMN_MIME_TYPE,
                            DocumentsContract.Document.COLUMN_DOCUMENT_ID
                        ),
                        null,
                        null,
                        null
                    ) ?: return null
                    query.use {
                        // An empty cursor means no such document and gives null; a null name and
                        // size become an empty string and 0, as in listFolderEntries.
                        if (!query.moveToFirst()) {
                            return null
                        }
                        val s = (if (query.isNull(0)) null else query.getString(0) as String?) ?: ""
                        val j = if (query.isNull(1)) 0L else query.getLong(1)
                        val contentType = if (query.isNull(2)) null else query.getString(2) as String?
                        return ClipItem(
                            s,
                            j,
                            DocumentsContract.Document.MIME_TYPE_DIR == contentType,
                            docTreeUri,
                            parentUri
                        )
                    }
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                    return null
                }
            }
        }

        // Returns a string like ss if showSecondsOnly, mm:ss if showMinutesAndSeconds, else HH:mm:ss
        @JvmStatic
        fun formatDuration(
            milliseconds: Long,
            showSecondsOnly: Boolean = false,
            showMinutesAndSeconds: Boolean = false
        ): String {
            // Example: 3,725,000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 =
            // 5, so "01:02:05"; showMinutesAndSeconds gives "02:05", dropping the hour rather than
            // folding it into the minutes, and showSecondsOnly gives "05".
            val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                    TimeUnit.HOURS.toMinutes(hours)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
            val format = Locale.ENGLISH
            return when {
                showSecondsOnly -> {
                    String.format(format, "%02d", seconds)
                }
                showMinutesAndSeconds -> {
                    String.format(format, "%02d:%02d", minutes, seconds)
                }
                else -> {
                    String.format(format, "%02d:%02d:%02d", hours, minutes, seconds)
                }
            }
        }

        /**
         * Creates a subfolder named name under parentUri and returns it as a ClipItem, or null on
         * failure.
         */
        @JvmStatic
        fun createFolder(context: Context, parentUri: Uri, name: String): ClipItem? {
            try {
                val dir = File(parentUri.toFile(), name)
                try {
                    // mkdirs returns false rather than throwing when the folder already exists or
                    // can't be made, so the item for the path is returned in both cases; only a
                    // thrown error gives null here.
                    dir.mkdirs()
                } catch (th: Throwable) {
                    th.printStackTrace()
                    return null
                }
                return BaseCollectionUtils.fromFile(dir)
            } catch (th2: Throwable) {
                // For a non-file parent, the SAF provider creates a directory document; the item
                // gets the given name, size 0 and the new uri, with parentUri as its parent. A
                // null result or an error gives null.
                try {
                    val dirUri = DocumentsContract.createDocument(
                        context.contentResolver,
                        parentUri,
                        DocumentsContract.Document.MIME_TYPE_DIR,
                        name
                    )
                    if (dirUri != null) {
                        return ClipItem(name, 0, true, dirUri, parentUri)
                    }
                } catch (th3: Throwable) {
                    th3.printStackTrace()
                }
                return null
            }
        }

        /**
         * Posts a high-priority error notification with the error as title and a tap action.
         */
        @JvmStatic
        fun showErrorNotification(
            context: Context,
            error: String,
            appDirectoryName: String? = null,
            pendingIntent: PendingIntent?,
            notificationId: Int
        ) {
            // With a directory name, the expanded text is built from R.string.x_path with both
            // values and the name also shows as subtext; otherwise the error alone is used.
            val errorMessage: String = if (appDirectoryName != null) {
                context.getString(R.string.x_path, appDirectoryName, error)
            } else {
                error
            }
            val title = context.getString(R.string.app_name)
            // One channel per package, named after the app; createNotificationChannel on an
            // existing id doesn't add a second channel, so repeating it on every call leaves a
            // single channel.
            val id = context.packageName + ".error"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    id,
                    title,
                    NotificationManager.IMPORTANCE_HIGH
                )
                (context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager).createNotificationChannel(channel)
            }
            val b = NotificationCompat.Builder(context, id)
            b.setContentTitle(error)
            if (appDirectoryName != null) {
                b.setSubText(appDirectoryName)
            }
            b.setStyle(NotificationCompat.BigTextStyle().bigText(errorMessage))
            b.setSmallIcon(R.drawable.ic_stat_notify_error)
            // A null pendingIntent falls back to opening RecActivity through
            // mainActivityPendingIntent; auto-cancel removes the notification once tapped.
            b.setContentIntent(pendingIntent ?: mainActivityPendingIntent(context))
            b.setPriority(NotificationCompat.PRIORITY_HIGH)
            b.setCategory(Notification.CATEGORY_STATUS)
            b.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            b.setAutoCancel(true)
            // From API 33 on, notifications need the POST_NOTIFICATIONS permission
            if (Build.VERSION.SDK_INT <= 32
                || (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.POST_NOTIFICATIONS"
                )
                        == PackageManager.PERMISSION_GRANTED)
            ) {
                // Posting under the same notificationId replaces an earlier notification with that
                // id; without the permission on API 33 and above nothing is shown and no error is
                // raised.
                NotificationManagerCompat.from(context).notify(notificationId, b.build())
            }
        }

        /**
         * Deletes a file uri through File.delete, which gives false when the file is missing or
         * can't be removed. Other schemes make toFile throw and go through
         * DocumentsContract.deleteDocument; an error there is logged and gives false.
         */
        @JvmStatic
        fun deleteFile(context: Context, uri: Uri): Boolean {
            try {
                return uri.toFile().delete()
            } catch (th: Throwable) {
                return try {
                    DocumentsContract.deleteDocument(context.contentResolver, uri)
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                    false
                }
            }
        }

        /**
         * Reads a battery status intent. Example: level 45 with scale 50 gives 45 * 100 / 50.0 =
         * 90.0. If either extra is absent, its -1 default marks it and the result is null.
         */
        @JvmStatic
        fun getBatteryLevel(intent: Intent): Float? {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            return if (level == -1 || scale == -1) {
                null
            } else {
                level * 100 / scale.toFloat()
            }
        }

        /**
         * Counts as charging in three cases: the intent does not report a battery present, with a
         * missing extra counting as absent; any power source is plugged in, since every non-zero
         * EXTRA_PLUGGED counts; or the status is BATTERY_STATUS_CHARGING. A full battery on a
         * charger is thus still charging through the plugged value.
         */
        @JvmStatic
        fun isCharging(intent: Intent): Boolean {
            val batteryPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
            val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            val usbCharge = chargePlug != 0
            val status = intent.getIntExtra(
                BatteryManager.EXTRA_STATUS,
                -1562363616
            )
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
            return !batteryPresent || usbCharge || isCharging
        }

        /**
         * Builds a locale-appropriate formatter for a date, a date with time, or a time, then
         * forces its hour style to the device's 12/24-hour setting.
         */
        @JvmStatic
        fun dateTimeFormat(
            context: Context,
            showDate: Boolean,
            showSeconds: Boolean
        ): SimpleDateFormat {
            // In these skeletons "j" lets the locale pick its preferred hour style, and the time
            // part always has seconds. Only showDate with showSeconds adds the time to a date;
            // showSeconds alone changes nothing and gives the same time-only skeleton as neither
            // flag.
            val fmt = if (showDate && showSeconds) {
                "dMMyyjjmmss"
            } else if (showDate) {
                "dMMyy"
            } else {
                "jjmmss"
            }
            var dt: SimpleDateFormat
            var pattern: String
            try {
                dt = SimpleDateFormat(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), fmt),
                    Locale.getDefault()
                )
                if (DateFormat.is24HourFormat(context)) {
                    pattern = dt.toPattern()
                    // H - 24 hour format
                    // h - 12 hour format
                    if (pattern.contains("h") || pattern.contains(" a")) {
                        // 24-hour setting, example for en-US "h:mm:ss a": a single h becomes HH
                        // and " a" is dropped, giving "HH:mm:ss"; "hh" becomes "HH" by plain
                        // replacement.
                        var hourChars = 0
                        for (c in pattern) {
                            if (c == 'h') {
                                ++hourChars
                            }
                        }

                        pattern = if (hourChars > 1) {
                            pattern.replace("h", "H")
                        } else {
                            pattern.replace("h", "HH")
                        }
                        pattern = pattern.replace(" a",  "")
                    } else {
                        // Already a 24 hour pattern
                        return dt
                    }
                    dt.applyPattern(pattern)
                } else {
                    // 12-hour setting, example "HH:mm:ss": HH becomes h and " a" goes after the
                    // seconds, giving "h:mm:ss a". needle records whether the pattern was touched;
                    // a date-only pattern has no ss, so nothing is appended.
                    var needle = false
                    pattern = dt.toPattern()
                    // H - 24 hour format
                    // h - 12 hour format
                    // a - AM/PM, position matters
                    if (pattern.contains("H")) {
                        pattern = pattern.replace("HH", "h")
                        pattern = pattern.replace("H", "h")
                        needle = true
                    }
                    if (!pattern.contains(" a")) {
                        pattern = pattern.replace("ss", "ss a")
                        needle = true
                    }
                    if (!needle) {
                        return dt
                    }
                    dt.applyPattern(pattern)
                }
            } catch (th: Throwable) {
                // Any failure falls back to java.text DateFormat instances, cast to
                // SimpleDateFormat: SHORT date with MEDIUM time, SHORT date alone, or MEDIUM time
                // alone.
                dt = when {
                    (showDate && showSeconds) -> java.text.DateFormat.getDateTimeInstance(
                            java.text.DateFormat.SHORT,
                            java.text.DateFormat.MEDIUM,
                            Locale.getDefault()
                    ) as SimpleDateFormat
                    showDate -> java.text.DateFormat.getDateInstance(
                            java.text.DateFormat.SHORT,
                            Locale.getDefault()
                    ) as SimpleDateFormat
                    else -> java.text.DateFormat.getTimeInstance(
                            java.text.DateFormat.MEDIUM,
                            Locale.getDefault()
                    ) as SimpleDateFormat
                }
            }
            return dt
        }

        // Bit 2 selects the date, bit 4 the seconds
        @JvmStatic
        fun dateFormatWithFlags(context: Context, flags: Int): SimpleDateFormat {
            // Example: flags 6 selects the date with seconds; 4 alone gives the plain time format,
            // because dateTimeFormat ignores showSeconds without showDate; other bits are ignored.
            return dateTimeFormat(context, (flags and 2) != 0, (flags and 4) != 0)
        }

        /**
         * Reads a saved tree uri string keyed per root directory, e.g.
         * "tree_uri_/storage/emulated/0" for that root, and resolves it without a parent; no saved
         * value gives null.
         */
        @JvmStatic
        fun getSavedTreeEntry(context: Context, rootDir: File): ClipItem? {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("tree_uri_${rootDir.absolutePath}", null)?.let {
                    documentFileFromUri(context, Uri.parse(it), null)
                }
        }

        /** File behind a storage uri, for free-space checks (a tree uri gives its volume root). */
        @JvmStatic
        fun fileFromUri(context: Context, uri: Uri): File? {
            return try {
                // A file uri with a null path throws on path!! and, like any failure in
                // getStorageRoot, gives null.
                if (uri.scheme == "file") File(uri.path!!) else getStorageRoot(context, uri)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Maps a uri to the storage volume root that holds it, or null when no volume can be
         * found.
         */
        @JvmStatic
        fun getStorageRoot(context: Context, treeUri: Uri): File? {
            try {
                // For a file uri, the first root whose path is a string prefix of the file's path
                // wins; if none matches, the file itself is returned. Content uris make toFile
                // throw, which is swallowed so the volume-id lookup below runs.
                val docPath = treeUri.toFile().absolutePath
                return getStorageRoots(context).firstOrNull {
                    docPath.startsWith(it.absolutePath)
                } ?: treeUri.toFile()
            } catch (ex: Throwable) {}
            // A non-primary id is matched against root paths by substring, so "FFFD-8976" finds
            // /storage/FFFD-8976; the primary test ignores case. No id or no matching root gives
            // null.
            val storageId = getVolumeId(treeUri) ?: return null
            val roots = getStorageRoots(context)
            return if (storageId.startsWith("primary", true)) {
                // Prefer the emulated root, else the first one
                roots.firstOrNull { it.absolutePath.contains("emulated", true) } ?: roots.firstOrNull()
            } else {
                roots.firstOrNull { it.absolutePath.contains(storageId, true) }
            }
        }

        /**
         * Lists the mounted storage volume roots, from StorageManager where possible and from
         * external storage and cache dirs otherwise.
         */
        @JvmStatic
        fun getStorageRoots(context: Context): ArrayList<File> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val storageVolumes = (context.getSystemService(
                        Context.STORAGE_SERVICE) as StorageManager)
                        .storageVolumes
                    val result = arrayListOf<File>()
                    for (vol in storageVolumes) {
                        // API 30 and above read StorageVolume.getDirectory; older releases call
                        // the hidden getPath by reflection. Either can yield null, e.g. for an
                        // unmounted volume, and such volumes are skipped.
                        val vDir: File? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            vol.directory
                        } else {
                            try {
                                File(
                                    StorageVolume::class.java.getMethod("getPath").invoke(vol) as String
                                )
                            } catch (th: Throwable) {
                                th.printStackTrace()
                                null
                            }
                        }
                        vDir?.let {
                            result.add(it)
                        }
                    }
                    // An empty result and a SecurityException both fall through to the fallback
                    // list; other exceptions propagate.
                    if (result.isNotEmpty()) {
                        return result
                    }
                }
            } catch (se: SecurityException) {
                se.printStackTrace()
            }

            // Fallback: primary external storage plus the roots of the external cache dirs
            var result: ArrayList<File> = arrayListOf()
            val primaryFile = Environment.getExternalStorageDirectory()
            result.add(primaryFile)
            // Each external cache dir outside primary storage is cut at "Android":
            // /storage/FFFD-8976/Android/data/<package>/cache gives /storage/FFFD-8976/.
            context.externalCacheDirs?.filterNotNull()?.forEach { cacheDir ->
                if (!cacheDir.absolutePath.contains(primaryFile.absolutePath)) {
                    cacheDir.absolutePath.split("Android").firstOrNull()?.let {
                        result.add(File(it))
                    }
                }
            }
            // Keep only existing directories
            result = result.filterTo(ArrayList<File>()) { it.isDirectory }
            return result
        }

        // Tries the directory first, then the file descriptor, then the uri
        @JvmStatic
        fun getFreeSpace(context: Context, outputFile: File?, outputUri: Uri?, pfd: ParcelFileDescriptor?): Long {
            if (outputFile != null && outputFile.isDirectory) {
                try {
                    // StatFs counts blocks available to the app; example: 1,000,000 blocks of 4096
                    // bytes gives 4,096,000,000. If that throws, File.usableSpace is tried for the
                    // same directory.
                    with (StatFs(outputFile.absolutePath)) {
                        return availableBlocksLong * blockSizeLong
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                    try {
                        return outputFile.usableSpace
                    } catch (th2: Throwable) {
                        th2.printStackTrace()
                    }
                }
            }
            // The caller's descriptor is only read, not closed; each source that fails is logged
            // and the next one is tried.
            if (pfd != null) {
                try {
                    with (Os.fstatvfs(pfd.fileDescriptor)) {
                        return f_bavail * f_bsize
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            if (outputUri != null) {
                try {
                    // A descriptor is opened read-only just for fstatvfs and closed by use; a
                    // provider that returns no descriptor ends the call with -1.
                    val descriptor = context.contentResolver.openFileDescriptor(outputUri, "r") ?: return -1
                    descriptor.use {
                        with (Os.fstatvfs(it.fileDescriptor)) {
                            return f_bavail * f_bsize
                        }
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
            // -1 means no source could be measured, which includes all three inputs being null.
            return -1
        }

        @JvmStatic
        fun getFolderSize(dir: File, countSubdir: Boolean): Long {
            var size: Long = 0
            try {
                val fileList = dir.listFiles()
                fileList?.forEach { file ->
                    size += if (countSubdir && file.isDirectory)
                        getFolderSize(file, true)
                    else
                        file.length()
                }
            } catch (th: Throwable) {
                size = -1
            }
            return size
        }

        @JvmStatic
        fun mainActivityPendingIntent(context: Context): PendingIntent {
            val i = Intent(context, RecActivity::class.java)
            i.action = Intent.ACTION_MAIN
            i.addCategory(Intent.CATEGORY_LAUNCHER)
            return try {
                PendingIntent.getActivity(
                        context, 0, i, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } catch (th: Throwable) {
                // If building it throws, the package's launch intent is used instead, with the
                // same request code and flags.
                PendingIntent.getActivity(
                        context,
                        0,
                        context.packageManager.getLaunchIntentForPackage(context.packageName),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

        @JvmStatic
        fun formatCoordinates(res: Resources, latitude: Double, longitude: Double): String? {
            // Returns null when either coordinate is exactly 0 or NaN, since neither passes the >
            // 0.0 test. Otherwise both are rounded HALF_UP to exactly five decimals, keeping
            // zeros, so 48.1 becomes "48.10000", and are placed into the latitude/longitude string
            // and then the saved-message string.
            return if (Math.abs(latitude) > 0.0 && Math.abs(longitude) > 0.0) {
                val latStr =
                    formatDecimal(latitude, 5, false)
                val longStr =
                    formatDecimal(longitude, 5, false)
                val coordinates = res.getString(R.string.latitude_longitude, latStr, longStr)
                val gpsCoordinates = res.getString(
                    R.string.x_saved,
                    res.getString(R.string.gps_coordinates),
                    coordinates
                )
                String.format(Locale.ENGLISH, gpsCoordinates)
            } else null
        }

        @JvmStatic
        fun formatBytes(app: Application, bytes: Long): String {
            return try {
                // Math.abs(Long.MIN_VALUE) overflows back to a negative number, so it is replaced
                // by Long.MAX_VALUE before sizing.
                val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
                if (absB < 1024) {
                    bytes.toString() + " B"
                } else {
                    var value = absB
                    val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
                    var i = 40
                    while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                        value = value shr 10
                        ci.next()
                        i -= 10
                    }
                    // The sign is reapplied after sizing, so a negative input gets the same unit
                    // with a leading minus.
                    value *= java.lang.Long.signum(bytes).toLong()
                    val dec = DecimalFormat("#.##")
                    dec.roundingMode = RoundingMode.HALF_UP
                    // DecimalFormat uses the default locale's symbols, so the decimal separator
                    // follows the device language; any exception falls back to
                    // Formatter.formatFileSize.
                    String.format("%s %cB", dec.format(value / 1024.0), ci.current())
                }
            } catch (th: Throwable) {
                Formatter.formatFileSize(app, bytes)
            }
        }

        @JvmStatic
        fun formatSize(context: Context, bytes: Long): String {
            return try {
                val absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
                if (absB < 1024) {
                    bytes.toString() + " B"
                } else {
                    var value = absB
                    val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
                    var i = 40
                    while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
                        value = value shr 10
                        ci.next()
                        i -= 10
                    }
                    value *= java.lang.Long.signum(bytes).toLong()
                    val dec = DecimalFormat("#.##")
                    dec.roundingMode = RoundingMode.HALF_UP
                    String.format("%s %cB", dec.format(value / 1024.0), ci.current())
                }
            } catch (th: Throwable) {
                Formatter.formatFileSize(context, bytes)
            }
        }

        @JvmStatic
        fun getRecordingDirs(context: Context, camera2: Boolean): ArrayList<File> {
            val storageRoots = getStorageRoots(context)
            val dcimMoviesPaths = arrayListOf<File>()
            // Public directories are only used up to SDK 29
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (!camera2) {
                    dcimMoviesPaths.add(File(
                        Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_MOVIES),
                        "DroidDashcam"
                    ))
                }
                // DCIM/DroidDashcam
                dcimMoviesPaths.add(File(
                    Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM),
                    "DroidDashcam"
                ))
            }
            // External media directories for each storage root:
            // Storage root:           /storage/emulated/0
            // app specific directory: /storage/emulated/0/Android/media/<package name>
            val appMediaAndroid = context.externalMediaDirs.filterNotNull().filter {
                (it.canWrite() || it.mkdirs())
            }.toMutableList()

            for (root in storageRoots) {
                // A root gets an added Android/media/<package> path only when no kept media dir
                // lies under it; these added paths are not checked for writability.
                if (appMediaAndroid.all { !it.absolutePath.startsWith(root.absolutePath) }) {
                    // append Android/media/<package name>
                    appMediaAndroid.add(
                            File(
                                    root,
                                    "Android/media/${context.packageName}"
                            )
                    )
                }
            }

            dcimMoviesPaths.addAll(appMediaAndroid)
            val addedPaths = arrayListOf<File>()
            // Paths on emulated storage come first
            addedPaths.addAll(dcimMoviesPaths.filter {it.absolutePath.contains("emulated")})
            addedPaths.addAll(dcimMoviesPaths.filter {!it.absolutePath.contains("emulated")})
            // With camera2, every candidate becomes its Photos subfolder, e.g.
            // .../Android/media/<package>/Photos; the folders themselves are not created here.
            return if (camera2) {
                // Use the Photos subdirectory of each path instead
                val timePaths = arrayListOf<File>()
                addedPaths.forEach {
                    timePaths.add(File(it, "Photos"))
                }

                timePaths
            } else {
                addedPaths
            }
        }

        // The names other callers use for formatSize, showLongMessage and showLongToast.
        @JvmStatic
        fun formatFileSize2(context: Context, bytes: Long): String = formatSize(context, bytes)

        @JvmStatic
        fun showMessage(context: Context, msg: String) = showLongMessage(context, msg)

        @JvmStatic
        fun showMessageRes(context: Context, msgId: Int) = showLongToast(context, msgId)

        // The names other callers use for toContentUri and canWriteToFolder.
        @JvmStatic
        fun getContentUri(context: Context, uri: Uri): Uri = toContentUri(context, uri)

        @JvmStatic
        fun isWritePermissionGranted(context: Context, clipItem: ClipItem?): Boolean = canWriteToFolder(context, clipItem)

        @JvmStatic
        fun toContentUri(context: Context, uri: Uri): Uri {
            try {
                val rawFile = uri.toFile()
                val externalRoots = context.externalMediaDirs.filterNotNull()
                if (externalRoots.isNotEmpty()) {
                    for (root in externalRoots) {
                        if (rawFile.startsWith(root)) {
                            // Replace raw file path with FileProvider within externalMediaDirs
                            return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", rawFile)
                        }
                    }
                }
            } catch (th: Throwable) {
                // Ignore
            }
            // Not a file path within externalMediaDirs
            return uri
        }

        @JvmStatic
        fun getDisplayPath(context: Context, file: File, appendSize: Boolean): String {
            // Without appendSize this is just the absolute path; with it, a short path plus a
            // volume name and its free space.
            return if (appendSize) {
                val freeSpace = Formatter.formatFileSize(
                    context, getFreeSpace(
                        context, file, null, null))

                // The replacements strip the storage prefix for display:
                // /storage/emulated/0/DCIM/Video becomes /DCIM/Video through the first regex, and
                // /storage/FFFD-8976/Android/media/x becomes /Android/media/x through the second.
                // The lazy .*? stops at the first slash after the volume part.
                val dirAbsPath = file.absolutePath
                    .replaceFirst(Regex("/storage/emulated/.*?/"), "/")

                    .replaceFirst(Regex("/storage/.*?/"), "/")

                    .replaceFirst("/storage", "")

                // Internal (emulated)
                if (file.absolutePath.contains("emulated")) {
                    // The volume name is chosen by the presence of "emulated" in the path; any
                    // other path is named as a microSD card, with free space from getFreeSpace in
                    // both.
                    context.getString(
                            R.string.x_path,
                            context.getString(
                                    R.string.x_detail,
                                    context.getString(R.string.phone_storage),
                                    "(${context.getString(R.string.title_free_space)} $freeSpace)"),
                            dirAbsPath)
                } else {
                // SD card
                    context.getString(
                            R.string.x_path,
                            context.getString(
                                    R.string.x_detail,
                                    context.getString(R.string.microsd),
                                    "(${context.getString(R.string.title_free_space)} $freeSpace)"),
                            dirAbsPath)
                }

            } else {
                file.absolutePath
            }
        }

        @JvmStatic
        fun getFolderLabel(context: Context, treeUri: Uri, name: String? = null, appendSize: Boolean = true): String {
            var label: String
            try {
                // File uris go straight to getDisplayPath; other schemes make toFile throw and the
                // label is built from the SAF ids instead. No volume id gives an empty label.
                label = getDisplayPath(context, treeUri.toFile(), appendSize)
            } catch (th: Throwable) {
                val volumeId = getVolumeId(treeUri)
                label = ""
                if (volumeId != null) {
                    val isPrimary = volumeId.startsWith("primary")
                    var isDocumentUri = true
                    // A uri with a document part uses its document id; a bare tree uri makes
                    // getDocumentId throw, falls back to the tree id, and only then gets the app's
                    // folder name appended.
                    val documentId: String = try {
                        DocumentsContract.getDocumentId(treeUri)
                    } catch (th2: Throwable) {
                        isDocumentUri = false
                        DocumentsContract.getTreeDocumentId(treeUri)
                    }
                    // The text after the first colon becomes the path: "primary:DCIM" gives
                    // "/DCIM", then "/DCIM/<app folder>" for a bare tree uri; "FFFD-8976:" gives
                    // an empty part, so the label becomes "/<app folder>". name, when given, is
                    // appended last.
                    label = documentId.split(":").getOrNull(1) ?: ""
                    if (label.isNotEmpty()) {
                        label = "/$label"
                    }
                    // Tree uris get the app folder appended
                    if (!isDocumentUri && !label.contains("DroidDashcam")) {
                        label = "$label/DroidDashcam"
                    }
                    if (name != null) {
                        label = "$label/$name"
                    }
                    // isPrimary is a case-sensitive prefix test. With appendSize, free space is
                    // measured on the volume root, falling back to the tree uri's descriptor;
                    // without it, fixed volume words are passed into R.string.storage_x_path.
                    label = if (appendSize) {
                        val freeSpace = Formatter.formatFileSize(
                            context, getFreeSpace(
                                context, getStorageRoot(context, treeUri), treeUri, null))
                        if (isPrimary) {
                            context.getString(
                                    R.string.x_path,
                                    context.getString(
                                            R.string.x_detail,
                                            context.getString(R.string.phone_storage),
                                            "(${context.getString(R.string.title_free_space)} $freeSpace)"),
                                    label)
                        } else {
                            context.getString(
                                    R.string.x_path,
                                    context.getString(
                                            R.string.x_detail,
                                            context.getString(R.string.microsd),
                                            "(${context.getString(R.string.title_free_space)} $freeSpace)"),
                                    label)
                        }
                    } else if (isPrimary) {
                        context.getString(R.string.storage_x_path, "PhoneStorage", label)
                    } else {
                        context.getString(R.string.storage_x_path, "MicroSD", label)
                    }
                }
            }
            return label
        }

        @JvmStatic
        fun getVolumeId(uri: Uri): String? {
            var treeDocumentId: String? = null
            try {
                // A uri without a tree segment makes getTreeDocumentId throw; that yields null,
                // which getStorageRoot and getFolderLabel treat as an unknown volume.
                treeDocumentId = DocumentsContract.getTreeDocumentId(uri)
            } catch (th: Throwable) {
                // Ignore
            }

            // Example tree document ids:
            // primary:DCIM
            // FFFD-8976:
            return treeDocumentId?.split(":")?.firstOrNull()
        }

        @JvmStatic
        fun handleFolderPickResult(context: Context, activityResult: ActivityResult?, initialUri: Uri?): Uri? {
            if (activityResult?.resultCode == Activity.RESULT_OK) {
                val treeUri = activityResult.data?.data
                if (treeUri != null) {
                    try {
                        for (permission in context.contentResolver.persistedUriPermissions) {
                            // Release every persisted permission except the initial uri's
                            if (initialUri != permission.uri) {
                                // Releasing happens before taking, so if the new tree was already
                                // among the persisted grants it is released here and taken again
                                // just below, ending up persisted. A failure while releasing is
                                // logged and taking still proceeds.
                                context.contentResolver.releasePersistableUriPermission(
                                        permission.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                    try {
                        // Call takePersistable on new uri
                        context.contentResolver.takePersistableUriPermission(
                                treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        return treeUri
                    } catch (th: Throwable) {
                        showToast(
                                Toast.LENGTH_LONG, context, context.getString(R.string.error_set_external_folder), true
                        )
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isUserPresent(context: Context): Boolean {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            val isKeyguardLocked = km?.isDeviceLocked ?: false
            val isScreenOff = if (pm != null) !pm.isInteractive else {
                with(context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager) {
                    this?.displays?.all { it.state == Display.STATE_OFF }
                } ?: false
            }
            return !(isKeyguardLocked || isScreenOff)
        }
    }

    @Synchronized
    fun getOrCreateFolder(
        context: Context,
        folderUri: Uri,
        isPhoto: Boolean,
        isVideo: Boolean
    ): ClipItem? {
        var docFile: ClipItem?
        try {
            // mkdirs makes a file-backed folder exist before it is resolved; content uris throw
            // here and are ignored.
            folderUri.toFile().mkdirs()
        } catch (ex: Throwable) {
            // Ignore
        }
        docFile = documentFileFromUri(context, folderUri, null)
        if (docFile != null && isVideo) {
            val dashFolderUri = folderUri.toString()
            // The case-insensitive substring test on the whole uri string means a folder already
            // inside the app folder, at any depth, isn't nested again.
            if (!dashFolderUri.contains("DroidDashcam", true)) {
                docFile = docFile.findOrCreateDirectory(context, "DroidDashcam")
            }
            if (isPhoto && docFile != null) {
                val photoFolderUri = docFile.uri.toString()
                // Tree document uris encode "/" as %2F, so decoding just that lets the suffix test
                // match both file and content uris, e.g. .../primary%3ADCIM%2F<app
                // folder>%2FPhotos.
                val escapedUri = photoFolderUri.replace("%2F", "/")
                if (!escapedUri.endsWith("DroidDashcam/Photos", true)) {
                    docFile = docFile.findOrCreateDirectory(context, "Photos")
                }
            }
        }
        return docFile
    }

    /**
     * True only when RecorderService is running as a foreground service. getRunningServices is
     * deprecated, and from API 26 it lists only the caller's own services, which still include
     * this app's service; a SecurityException counts as not running.
     */
    fun isRecorderRunning(context: Context): Boolean {
        var res = false
        synchronized(this) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            try {
                for (serviceInfo in activityManager.getRunningServices(Int.MAX_VALUE)) {
                    if (RecorderService::class.java.name == serviceInfo.service.className) {
                        if (serviceInfo.foreground) {
                            res = true
                            break
                        }
                    }
                }
            } catch (ex: SecurityException) {
                // Ignore
            }
        }
        return res
    }

    /**
     * Writes one photo into dir and shows a toast with its path. A null dir or one that fails
     * canWrite returns silently. Steps: timestamp name, EXIF orientation from the camera and
     * rotation, rotateBitmap, optional watermark stamp, JPEG at quality 90 into a new file, then
     * EXIF location; any exception shows an error toast.
     */
    fun saveJpegPhoto(
            context: Context, jpegData: ByteArray?, cameraIdx: String,
            rotation: Int, dir: ClipItem?, location: Location?, watermarkRenderer: WatermarkRenderer?
    ) {
        if (dir == null) {
            return
        }

            var bitmap: Bitmap? = null
            try {
                val canWriteHere = dir.canWrite(context)
                if (!canWriteHere) {
                    return
                }
                // Locale.US keeps the digits ASCII so file names don't depend on the device
                // language; milliseconds keep names from the same second distinct.
                val currentTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
                    .format(Date())
                val selfieCam = CameraSupport.isFrontFacing(context, cameraIdx)
                val imageRotation =
                    CameraSupport.instance.computePictureOrientation(
                        rotation, context, cameraIdx, true
                    )
                // EXIF orientation value for the rotation and mirroring
                val exifOrientation = when {
                    (imageRotation == 0 && !selfieCam) -> 1
                    (imageRotation == 0 && selfieCam) -> 2
                    (imageRotation == 180 && !selfieCam) -> 3
                    (imageRotation == 180 && selfieCam) -> 4
                    (imageRotation == 270 && selfieCam) -> 7
                    (imageRotation == 270 && !selfieCam) -> 8
                    (imageRotation == 90 && !selfieCam) -> 6
                    (imageRotation == 90 && selfieCam) -> 5
                    else -> 0
                }

                // Example: the front camera at 90 degrees gives 5, so rotateBitmap rotates 90
                // degrees and then mirrors; an unlisted rotation gives 0 and leaves the image as
                // decoded.
                val rotatedBitmap =
                    rotateBitmap(exifOrientation, jpegData)
                bitmap = rotatedBitmap
                // createStamp runs on the rotated bitmap before it is compressed; its result is
                // kept for the EXIF step.
                val ov = watermarkRenderer?.createStamp(rotatedBitmap, location)
                // A null result from createFile means no stream is opened and nothing is written,
                // but the steps after it still run.
                val uri = dir.createFile(
                    context,
                    currentTime,
                    "image/jpeg",
                    "jpg"
                )?.uri

                val outStream = uri?.let {
                    context.contentResolver.openOutputStream(it)
                }
                outStream?.use {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
                // EXIF is written only after use has closed the output stream, because
                // writeLocationExif reopens the finished file through its own descriptor.
                if (ov != null && uri!= null) {
                    @Suppress("UNCHECKED_CAST")
                    writeLocationExif(context, uri, ov as Pair<Location?, Double?>)
                }

                // Recycled here on success; the catch recycles through bitmap, which is set only
                // once rotation has succeeded.
                rotatedBitmap.recycle()
                // The toast path is the folder label without free space plus the file name, e.g.
                // "/DCIM/<app folder>/<timestamp>.jpg", placed inside R.string.x_saved.
                val toastMsg = getFolderLabel(
                    context,
                    dir.uri,
                    appendSize = false
                ) + "/$currentTime.jpg"
                showLongMessage(
                    context, context.getString(
                        R.string.x_saved,
                        context.getString(R.string.title_photo),
                        toastMsg
                    )
                )
            } catch (ex: Throwable) {
                ex.printStackTrace()
                showToast(
                        Toast.LENGTH_LONG, context, context.getString(R.string.error_save_photo), true
                )
                bitmap?.recycle()
            }
    }
}
