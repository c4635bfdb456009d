/*
 * Dialog button handler that casts target and payload according to kind. Kind 0 expects a
 * VideoActionDialog and a path string and offers the file through a share chooser. Any other kind
 * expects a DeleteVideoDialog and a Bundle and starts the deletion. A target or payload of the
 * wrong type for the kind throws ClassCastException.
 */
package app.videos.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

/**
 * Shared dialog handler; kind 0 shares a file from an VideoActionDialog, any other kind restores a
 * DeleteVideoDialog from a Bundle.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment target;
    public final Object payload;

    public ActionClickListener(Fragment target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                String tag = VideoActionDialog.TAG;
                VideoActionDialog adManager = (VideoActionDialog) target;
                Intrinsics.checkNotNullParameter(adManager, "this$0");
                String filePath = (String) payload;
                Intrinsics.checkNotNullParameter(filePath, "$filepath");
                VideoActionHost activity = adManager.activity;
                // Nothing happens when the dialog has no host activity. The host is cast to
                // VideosActivity, so any other host type throws.
                if (activity != null) {
                    Context context = (VideosActivity) activity;
                    Uri uri = Uri.parse(filePath);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    ClipItem doc = StorageUtils.documentFileFromUri(context, uri, null);
                    // When documentFileFromUri returns null, the share is skipped without
                    // feedback.
                    if (doc != null) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        // The MIME type comes from the document's extension. An extension the map
                        // does not know yields null, and the intent then has no type.
                        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(doc.getExtension()));
                        // grant read access to the shared uri
                        intent.setFlags(1);
                        String title = doc.name;
                        intent.putExtra("android.intent.extra.SUBJECT", title);
                        // The stream extra carries the uri returned by toContentUri, not the
                        // parsed uri. The document name serves as both subject and chooser title.
                        intent.putExtra("android.intent.extra.STREAM", StorageUtils.toContentUri(context, uri));
                        try {
                            Intent chooser = Intent.createChooser(intent, title);
                            context.startActivity(chooser);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                String tagFor = DeleteVideoDialog.TAG;
                DeleteVideoDialog playerFragment = (DeleteVideoDialog) target;
                Intrinsics.checkNotNullParameter(playerFragment, "this$0");
                Bundle bundle = (Bundle) payload;
                Intrinsics.checkNotNullParameter(bundle, "$arguments");
                // deleteStarted is set on the fragment before applyDeletion is called with the
                // arguments bundle and true.
                playerFragment.deleteStarted = true;
                playerFragment.applyDeletion(bundle, true);
                break;
        }
    }

}
