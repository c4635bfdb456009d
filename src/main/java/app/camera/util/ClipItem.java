/*
 * Wraps a file or document-tree entry by name, size, directory flag, URI and parent URI, and
 * performs storage operations on it. Each operation first treats the URI as a plain file and, when
 * that conversion or file access throws, falls back to DocumentsContract queries through the
 * context's ContentResolver. Folder creation, deletion, child lookup and folder sizing go through
 * StorageUtils, and changes come back as fresh instances since every field is final. Several
 * fields and methods are aliases holding the same values or delegating to the same operation.
 */
package app.camera.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import app.storage.BaseCollectionUtils;
import androidx.core.net.UriKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicLong;

public final class ClipItem {
    public final String name;
    public final long length;
    public final boolean isDirectory;
    /**
     * May be a file URI or a tree document URI; both routes read it.
     */
    public final Uri uri;
    /**
     * Source parent for document moves; when null, moveTo returns null.
     */
    public final Uri parentUri;
    // The same values under the names other callers read.
    public final String title;
    public final String displayName;
    public final boolean folder;
    public final boolean isFolder;
    public final Uri contentUri;

    public ClipItem(String name, long length, boolean isDirectory, Uri uri, Uri parentUri) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.length = length;
        this.isDirectory = isDirectory;
        this.uri = uri;
        this.parentUri = parentUri;
        this.title = name;
        this.displayName = name;
        this.folder = isDirectory;
        this.isFolder = isDirectory;
        this.contentUri = uri;
    }

    /**
     * Takes the text after the last dot only when the dot is not the first character: "a.tar.gz"
     * gives "gz", while ".nomedia" and "clip" give "".
     */
    public final String getExtension() {
        String fileName = this.name;
        int dotIndex = fileName.lastIndexOf('.');
        String extension;
        if (dotIndex > 0) {
            extension = fileName.substring(dotIndex + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
        } else {
            extension = "";
        }

        return extension;
    }

    public final Uri getGpxUri() {
        String uriText = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriText, "toString(...)");

        // Replaces every occurrence of the dot plus extension in the whole URI text, so
        // ".../clip.mp4" becomes ".../clip.gpx".
        String gpxUri = uriText.replace("." + "" + this.getExtension() + "", ".gpx");
        Uri parsed = Uri.parse(gpxUri);
        Intrinsics.checkNotNullExpressionValue(parsed, "parse(...)");
        return parsed;
    }

    /**
     * Reports whether the entry exists: the file route checks File.exists, and the document route
     * checks that a query for the document returns a row. A null URI gives false without either.
     */
    public final boolean exists2(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri fileUri = this.uri;
        if (fileUri == null) {
            return false;
        } else {
            boolean found;
            try {
                // UriKt.toFile throws for URIs that are not file URIs, which sends the call to the
                // document route.
                File exists = UriKt.toFile(fileUri);
                found = exists.exists();
            } catch (Throwable fileError) {
                Throwable failure = fileError;

                try {
                    ContentResolver resolver = context.getContentResolver();
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(fileUri, BaseCollectionUtils.documentId(fileUri));
                    Intrinsics.checkNotNullExpressionValue(documentUri, "buildDocumentUriUsingTree(...)");
                    Cursor cursor = resolver.query(documentUri, null, null, null, null);
                    if (cursor == null) {
                        return false;
                    }
                    boolean hasRow = false;

                    try {
                        boolean exists = cursor.moveToFirst();
                        hasRow = exists;
                    } catch (Throwable readError) {
                        CloseableKt.closeFinally(cursor, readError);
                        throw readError;
                    }
                    CloseableKt.closeFinally(cursor, (Throwable) null);
                    return hasRow;
                } catch (Throwable queryError) {
                    failure = queryError;
                }

                // Reached only when the document query threw; that error is printed and the entry
                // reported missing.
                failure.printStackTrace();
                found = false;
            }

            return found;
        }
    }

    /**
     * Returns only whether the main entry was deleted; the sidecar deletion result is ignored.
     */
    public final boolean deleteFile(Context context, boolean deleteGpx) {
        Intrinsics.checkNotNullParameter(context, "context");

        boolean exists2 = StorageUtils.deleteFile(context, this.uri);

        // Without an extension getGpxUri would replace every "." in the URI, so extension-less
        // names and directories skip the sidecar; "clip.mp4" also removes "clip.gpx".
        if (!this.isDirectory && deleteGpx && getExtension().length() > 0) {
            StorageUtils.deleteFile(context, getGpxUri());
        }

        return exists2;
    }

    /**
     * Moves this entry into a destination folder, creating that folder under its own parent when
     * it does not exist. Returns a new item whose parent is the destination, or null when the
     * destination is not a directory, this entry has no parent URI, the folder cannot be found or
     * created, or the move fails.
     */
    public final ClipItem moveTo(Context context, ClipItem destDocFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(destDocFile, "destDocFile");
        if (!destDocFile.isDirectory) {
            return null;
        } else {
            Uri parent = this.parentUri;
            if (parent == null) {
                return null;
            } else {
                ClipItem target;
                if (destDocFile.exists2(context)) {
                    target = destDocFile;
                } else {
                    Uri destParent = destDocFile.parentUri;
                    target = destParent != null ? StorageUtils.createFolder(context, destParent, destDocFile.name) : null;
                }

                if (target == null) {
                    return null;
                } else {
                    Uri sourceUri = this.uri;
                    Uri destUri = target.uri;
                    Intrinsics.checkNotNullParameter(sourceUri, "uri");
                    Intrinsics.checkNotNullParameter(destUri, "destUri");

                    Uri movedUri;
                    try {
                        File source = UriKt.toFile(sourceUri);
                        File dest = UriKt.toFile(destUri);
                        if (!dest.exists()) {
                            dest.mkdirs();
                        }

                        File moved = new File(dest, source.getName());
                        movedUri = null;
                        // A false rename leaves the result null; the document route runs only when
                        // a file conversion throws, not when renaming fails.
                        boolean renamed = source.renameTo(moved);

                        if (renamed) {
                            movedUri = Uri.fromFile(moved);

                        }
                    } catch (Throwable fileError) {
                        try {

                            // DocumentsContract.moveDocument exists from API 24; older versions
                            // end with null.
                            if (Build.VERSION.SDK_INT >= 24) {
                                movedUri = DocumentsContract.moveDocument(context.getContentResolver(), sourceUri, parent, destUri);
                            } else movedUri = null;
                        } catch (Throwable moveError) {
                            moveError.printStackTrace();
                            movedUri = null;
                        }
                    }

                    if (movedUri != null) {
                        // Keeps name, length and directory flag; only the URIs change.
                        return new ClipItem(this.name, this.length, this.isDirectory, movedUri, target.uri);
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Returns the named child of a directory, creating it as a folder through StorageUtils when
     * lookup finds nothing; non-directories give null. Lookup and creation run inside a block
     * synchronized on the Kotlin class object obtained for ClipItem.
     */
    public final ClipItem findChild(Context context, String childName) {
        Intrinsics.checkNotNullParameter(context, "context");
        synchronized (kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ClipItem.class)) {
            if (this.isDirectory) {
                ClipItem child = StorageUtils.findChildEntry(context, this.uri, childName);
                return child == null && this.isDirectory ? StorageUtils.createFolder(context, this.uri, childName) : child;
            } else {
                return null;
            }
        }
    }

    /**
     * Creates an empty child file in a directory; non-directories give null. On the file route the
     * parent folders are made and the new file is wrapped by BaseCollectionUtils.fromFile;
     * otherwise a document is created with the given MIME type and wrapped here with length 0 and
     * this item as parent.
     */
    public final ClipItem createChildFile(Context context, String baseName, String mimeType, String extension) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!this.isDirectory) {
            return null;
        }

        Uri parentUri = this.uri;
        Intrinsics.checkNotNullParameter(parentUri, "parentUri");
        // "clip" with "mp4" becomes "clip.mp4"; an empty extension keeps "clip".
        String fileName = extension.length() != 0 ? baseName + "." + extension : baseName;

        ClipItem created = null;

        try {

            File folder = UriKt.toFile(parentUri);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, fileName);

            // The boolean result is ignored, so an existing file with that name is kept and still
            // wrapped.
            file.createNewFile();

            return BaseCollectionUtils.fromFile(file);

        } catch (Throwable fileError) {
            try {

                ContentResolver resolver = context.getContentResolver();

                Uri documentUri = DocumentsContract.createDocument(resolver, parentUri, mimeType, fileName);
                if (documentUri != null) {
                    created = new ClipItem(fileName, 0L, false, documentUri, parentUri);
                }
            } catch (Throwable createError) {
                // Document creation failures are printed and the method returns null.
                createError.printStackTrace();
            }


        }

        return created;
    }


    /**
     * Sums sizes in bytes, or returns -1 when the document route fails. The file route hands the
     * folder to StorageUtils.getFolderSize; the document route walks child documents breadth-first
     * from this entry's document ID.
     */
    public final long computeSize(Context context, boolean phone) {
        Intrinsics.checkNotNullParameter(context, "context");

        Uri fileUri = this.uri;
        Intrinsics.checkNotNullParameter(fileUri, "uri");

        try {
            File folder = UriKt.toFile(fileUri);

            return StorageUtils.getFolderSize(folder, phone);

        } catch (Throwable fileError) {
            try {
                // Queue of document IDs still to list; with phone false nothing is added after the
                // first, so only direct children are summed.
                ArrayDeque pending = new ArrayDeque();
                pending.add(BaseCollectionUtils.documentId(fileUri));
                AtomicLong total = new AtomicLong(0L);
                ContentResolver resolver = context.getContentResolver();

                Cursor cursor;
                for (; !pending.isEmpty(); ) {
                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(fileUri, (String) pending.remove());
                    String[] column_read = null;
                    // Column order matters: index 0 is the size, 1 the MIME type and 2 the
                    // document ID, as read below.
                    if (phone) {
                        String idColumn = "document_id";
                        String mimeColumn = "mime_type";
                        column_read = new String[]{"_size", (String) mimeColumn, (String) idColumn};
                    } else {
                        String sizeColumn = "_size";
                        column_read = new String[]{sizeColumn};

                    }

                    cursor = resolver.query(childrenUri, column_read, null, null, null);
                    Cursor children = cursor;

                    if (children != null) {

                        try {
                            while (children.moveToNext()) {
                                // Every row's size is added, including rows for folders; folders
                                // are also queued for listing when phone is true.
                                total.set(children.getLong(0) + total.get());
                                if (phone && Intrinsics.areEqual("vnd.android.document/directory", children.getString(1))) {
                                    pending.add(children.getString(2));
                                }
                            }
                        } catch (Throwable readError) {
                            CloseableKt.closeFinally(children, readError);
                            throw readError;
                        }
                        CloseableKt.closeFinally(children, (Throwable) null);
                    }
                }

                return total.get();
            } catch (Throwable sizeError) {
                return -1L;
            }
        }
    }

    /**
     * Compares the five constructor values; the alias fields always mirror them, so they are not
     * checked.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            ClipItem that;
            if (other instanceof ClipItem) {
                that = (ClipItem) other;
            } else {
                return false;
            }

            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (this.length != that.length) {
                return false;
            } else if (this.isDirectory != that.isDirectory) {
                return false;
            } else if (!Intrinsics.areEqual(this.uri, that.uri)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.parentUri, that.parentUri);
            }
        }
    }

    public final int hashCode() {
        int hash = this.name.hashCode();
        long size = this.length;
        // Uses a 31-multiplier scheme over the same fields equals compares: the long is folded as
        // high bits XOR low bits, and the flag adds 1231 or 1237.
        hash = ((hash * 31 + (int) (size ^ size >>> 32)) * 31 + (this.isDirectory ? 1231 : 1237)) * 31;
        hash = (hash + this.uri.hashCode()) * 31;
        Uri parent = this.parentUri;
        return hash + (parent == null ? 0 : parent.hashCode());
    }

    public final String toString() {
        String name = this.name;
        long length = this.length;
        boolean isDirectory = this.isDirectory;
        Uri uri = this.uri;
        Uri parent = this.parentUri;
        return "DocFile(name=" + name + ", length=" + length + ", isDir=" + isDirectory + ", uri=" + uri + ", parentUri=" + parent + ")";
    }

    /**
     * Whether the item can be written: the file's own flag, or on the document route the write or
     * create flag of the document (false when it can't be queried).
     */
    public final boolean canWrite(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            return UriKt.toFile(this.uri).canWrite();
        } catch (Throwable fileError) {
            try {
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(this.uri, BaseCollectionUtils.documentId(this.uri));
                Cursor cursor = context.getContentResolver().query(documentUri, new String[]{DocumentsContract.Document.COLUMN_FLAGS}, null, null, null);
                if (cursor == null) {
                    return false;
                }
                try {
                    // A document with no row reads as flags 0, which gives false.
                    int flags = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                    return (flags & (DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE)) != 0;
                } finally {
                    cursor.close();
                }
            } catch (Throwable queryError) {
                queryError.printStackTrace();
                return false;
            }
        }
    }

    // The same operations under the names other callers use.
    public final boolean exists(Context context) {
        return exists2(context);
    }

    public final boolean isAccessible(Context context) {
        return exists2(context);
    }

    public final boolean remove(Context context, boolean deleteGpx) {
        return deleteFile(context, deleteGpx);
    }

    public final long calculateSize(Context context, boolean phone) {
        return computeSize(context, phone);
    }

    public final ClipItem childDir(Context context, String childName) {
        return findChild(context, childName);
    }

    public final ClipItem findOrCreateDirectory(Context context, String childName) {
        return findChild(context, childName);
    }

    public final ClipItem createFile(Context context, String baseName, String mimeType, String extension) {
        return createChildFile(context, baseName, mimeType, extension);
    }
}
