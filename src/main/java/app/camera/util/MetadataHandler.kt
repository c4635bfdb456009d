/*
 * Builds metadata text for list rows on a background looper, or relays dialog actions, depending
 * on which constructor created it. When built with a looper and a retriever, it handles what-code
 * 0 messages that carry a TextView. It looks up the ClipItem bound to that view and builds a
 * description: a file count and size for folders, or MediaStore details or a URI-based description
 * for files. It stores the result in the retriever's metadataCache, keyed by the item's URI
 * string, and posts a MetadataUpdate back to the view. When built with no arguments, it forwards
 * dialog button codes to a click listener or dismisses a dialog.
 */
package app.camera.util

import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.camera.util.MetadataThread as AsyncMetaRetriever
import app.camera.util.TextUpdateTask as MetadataUpdate

class MetadataHandler : Handler {

    /**
     * 0 selects the metadata path and any other value selects the dialog path; only the
     * constructor sets it.
     */
    val mode: Int
    /**
     * Held weakly so that queued messages do not keep the retriever alive; only the looper
     * constructor assigns it.
     */
    var metaRetrieverRef: WeakReference<Any?>? = null

    constructor(looper: Looper, asyncMetaRetriever: AsyncMetaRetriever) : super(looper) {
        mode = 0
        metaRetrieverRef = WeakReference(asyncMetaRetriever)
    }

    constructor() : super() {
        mode = 1
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                val what = msg.what
                if (what == 0) {
                    // Returns without output when the retriever has been collected or the view is
                    // no longer mapped to an item in viewItems.
                    val retriever = metaRetrieverRef!!.get() as AsyncMetaRetriever? ?: return
                    val textView = msg.obj as TextView
                    val item = retriever.viewItems[textView] as ClipItem? ?: return

                    // A mutable box, so the same object can be handed to MetadataUpdate; it keeps
                    // its initial empty value when no description is found.
                    val resultText = Ref.ObjectRef<String>()
                    resultText.element = ""
                    val context = textView.context

                    if (item.isFolder) {
                        val folderUri = item.uri
                        val files = StorageUtils.listFolderEntries(context, folderUri)

                        var count = 0

                        // Counts only entries whose lowercased extension is in the retriever's
                        // fileFilter, so a folder holding a.JPG and b.txt with filter {jpg} counts
                        // 1.
                        for (file in files) {
                            val name = file.extension.lowercase(Locale.ENGLISH)

                            if (name in retriever.fileFilter) {
                                count++
                                if (count < 0) {
                                    throw ArithmeticException("Count overflow has happened.")
                                }
                            }
                        }

                        // A result of -1 means the size is unknown, and the size part is then left
                        // out of the text.
                        val sizeBytes = item.computeSize(context, true)
                        var sizeText: String? = null
                        if (sizeBytes != -1L) {
                            sizeText = StorageUtils.formatFileSize2(context, sizeBytes)
                        }

                        // The plural form is chosen by count, and a different plural resource is
                        // used when the folder is named Photos.
                        val typeLabel = context.resources.getQuantityString(
                            if (item.name == "Photos") 2131820545 else 2131820548,
                            count
                        )

                        val base = context.resources.getString(
                            2131952011,
                            count.toString(),
                            typeLabel
                        )

                        // With a known size, the count text and the formatted size are joined
                        // through a second string; otherwise the count text is used alone.
                        resultText.element = if (sizeText != null) {
                            context.getString(2131952002, base, sizeText)
                        } else base

                    } else {
                        val fileUri = item.uri
                        var mediaUri: Uri? = null

                        // MediaStore.getMediaUri exists only from API 31; below that, or if it
                        // throws, mediaUri stays null and the plain file URI is described instead.
                        if (Build.VERSION.SDK_INT >= 31) {
                            mediaUri = try {
                                MediaStore.getMediaUri(context, fileUri)
                            } catch (t: Throwable) {
                                t.printStackTrace()
                                null
                            }
                        }

                        if (mediaUri != null) {
                            var text: String? = null
                            try {
                                val cursor = context.contentResolver.query(
                                    mediaUri,
                                    arrayOf(
                                        MediaStore.MediaColumns.SIZE,
                                        MediaStore.MediaColumns.TITLE,
                                        MediaStore.MediaColumns.WIDTH,
                                        MediaStore.MediaColumns.HEIGHT,
                                        MediaStore.MediaColumns.DURATION
                                    ),
                                    null, null, null
                                )
                                // The cursor is closed by use; if no row comes back, text stays
                                // null and resultText keeps its current value.
                                cursor?.use { c ->
                                    if (c.moveToFirst()) {
                                        // Each value stays 0 when its column is missing (index -1)
                                        // or null, so describeMedia always receives numbers.
                                        var duration = 0L
                                        var height = 0
                                        var width = 0
                                        var size = 0L

                                        val sizeIndex = c.getColumnIndex(MediaStore.MediaColumns.SIZE)
                                        if (sizeIndex != -1 && !c.isNull(sizeIndex)) {
                                            size = c.getLong(sizeIndex)
                                        }

                                        val widthIndex = c.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                                        if (widthIndex != -1 && !c.isNull(widthIndex)) {
                                            width = c.getInt(widthIndex)
                                        }

                                        val heightIndex = c.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                                        if (heightIndex != -1 && !c.isNull(heightIndex)) {
                                            height = c.getInt(heightIndex)
                                        }

                                        val durationIndex = c.getColumnIndex(MediaStore.MediaColumns.DURATION)
                                        if (durationIndex != -1 && !c.isNull(durationIndex)) {
                                            duration = c.getLong(durationIndex)
                                        }

                                        text = AsyncMetaRetriever.describeMedia(
                                            context, item, size, duration, width, height
                                        )
                                    }
                                }
                            } catch (t: Throwable) {
                                t.printStackTrace()
                                // If the query or reading fails, the code falls back to describing
                                // the media URI itself.
                                text = AsyncMetaRetriever.describeUri(context, mediaUri!!, item)
                            }
                            text?.let { resultText.element = it }

                        } else {
                            AsyncMetaRetriever.describeUri(context, fileUri, item)?.let {
                                resultText.element = it
                            }
                        }
                    }

                    // The cache is cleared completely once it holds more than 750 entries, before
                    // this entry is added, so it never exceeds 751 entries.
                    val cache = retriever.metadataCache
                    val cachedSize = cache.size

                    // Keep the cache from growing without bound
                    if (cachedSize > 750) {
                        cache.clear()
                    }

                    val uriKey = item.uri.toString()
                    // The entry is written even when no description was found.
                    cache[uriKey] = resultText.element
                    // Posted through the view so the text update runs on the view's UI thread
                    // rather than on this handler's looper.
                    textView.post(
                        MetadataUpdate(retriever, textView, item, uriKey, resultText)
                    )
                }
                return
            }
            else -> {
                // Codes -3 to -1 are passed as the button argument to the listener in obj,
                // together with the weakly held dialog, which may be null. Code 1 dismisses the
                // dialog in obj, and other codes are ignored.
                when (msg.what) {
                    -3, -2, -1 -> {
                        val listener = msg.obj as DialogInterface.OnClickListener
                        val dialog = metaRetrieverRef!!.get() as DialogInterface?
                        listener.onClick(dialog, msg.what)
                        return
                    }
                    1 -> {
                        val dialog = msg.obj as DialogInterface
                        dialog.dismiss()
                        return
                    }
                }
            }
        }
    }
}
