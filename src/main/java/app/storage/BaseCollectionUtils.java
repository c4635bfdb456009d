package app.storage;

import android.net.Uri;
import android.provider.DocumentsContract;

import app.camera.util.ClipItem;

import java.io.File;

/**
 * Helpers between files, document uris and ClipItem (the name is the one the callers use).
 */
public final class BaseCollectionUtils {
    private BaseCollectionUtils() {
    }

    /** A ClipItem for a plain file: its name, length, kind, file uri and the parent's file uri. */
    public static ClipItem fromFile(File file) {
        File parent = file.getParentFile();
        return new ClipItem(file.getName(), file.length(), file.isDirectory(), Uri.fromFile(file),
                parent != null ? Uri.fromFile(parent) : null);
    }

    /** The document id of a tree uri (throws for a uri that is not a tree). */
    public static String treeDocumentId(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri);
    }

    /**
     * The document id of a document uri; a bare tree uri gives its tree document id, so both
     * address the same folder.
     */
    public static String documentId(Uri uri) {
        try {
            return DocumentsContract.getDocumentId(uri);
        } catch (IllegalArgumentException notDocument) {
            return DocumentsContract.getTreeDocumentId(uri);
        }
    }
}
