/*
 * Serves as one click listener for several unrelated screens. The action constant selects a
 * branch, and the untyped target and payload are cast to whatever that branch expects. The pairs
 * are: floating window with control-bar binding, ad controller with package name, message dialog
 * with message or context, RecActivity with package name, VideosActivity with permission helper,
 * and context with clip item. If the objects don't match the action, the cast throws
 * ClassCastException at click time, not at construction. Several branches try a launch and fall
 * back to a store page or a toast when it fails.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import ads.consent.AdController;

import app.camera.util.ClipItem;
import app.camera.util.PermissionHelper;
import app.camera.util.StorageUtils;
import app.databinding.recording.ControlBarBinding;
import app.dialogs.MessageDialog;
import app.dialogs.MessageDialogListener;
import app.util.AppUtils;
import app.videos.ui.VideoActionDialog;

import videos.ui.VideosLambda;

// Dispatches several unrelated click actions; the action index picks which one.
public final class MultiActionClickListener implements View.OnClickListener {
   /**
    * Branch 0 resets the window's media repository and hands the settings back to the control-bar
    * binding.
    */
   public static final int MEDIA_OPEN_MEDIA_INFO = 0;
   public static final int PLAY_STORE = 1;
   public static final int SHARE_LOG = 2;
   public static final int SHOW_DETAILS = 3;
   public static final int MEDIA_INFO_PLAY_STORE = 4;
   /**
    * Any action outside 0 to 5 reaches the default branch, which opens a clip as a GPX track.
    */
   public static final int MEDIA_OPEN_WITH_OSMAND = 5;

   public final int action;
   /**
    * The receiver of the action; each branch casts it to its own type.
    */
   public final Object target;
   /**
    * The branch's argument, such as a binding, package name, message, context, permission helper
    * or clip.
    */
   public final Object payload;

   public MultiActionClickListener(Object target, int action, Object payload) {
      this.action = action;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      Object obj2 = this.payload;
      Object obj = this.target;
      switch(this.action) {
         case MEDIA_OPEN_MEDIA_INFO: {
            FloatingWindow this$0 = (FloatingWindow) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            ControlBarBinding binding = (ControlBarBinding) obj2;
            Intrinsics.checkNotNullParameter(binding, "$this_apply");

            // The repository is reset first, and only then are the settings rebound.
            this$0.mediaRepository.reset();
            binding.setSettings(this$0.settings);
            return;
         }
         case PLAY_STORE: {
            Context context = ((AdController) obj).context;
            Intrinsics.checkNotNullParameter(context, "context");
            String packageString = (String) obj2;
            Intrinsics.checkNotNullParameter(packageString, "packageString");
            // The store app's market: scheme is tried first. If starting it throws, for example
            // because no app handles that scheme, the HTTPS store page is tried, and a second
            // failure is only printed.
            Intent localIntent1 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=".concat(packageString)));
            localIntent1.setFlags(1350565888);// FLAG_ACTIVITY_NO_HISTORY | FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            try {
               context.startActivity(localIntent1);
            } catch (Throwable t) {
               Intent localIntent = new Intent("android.intent.action.VIEW",
                   Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageString)));
               try {
                  context.startActivity(localIntent);
               } catch (Throwable expected) {
                  expected.printStackTrace();
               }
            }
            return;
         }
         case SHARE_LOG: {
            String tag = MessageDialog.TAG;
            MessageDialog this$0 = (MessageDialog) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter((String) obj2, "$msg");
            // The dialog is dismissed before sharing. With no listener, the tap only dismisses;
            // otherwise the listener must be a RecActivity for the cast to succeed.
            this$0.dismissDialog(false, false);
            MessageDialogListener listener = this$0.listener;
            if(listener != null) {
               AppUtils.shareLogs((RecActivity)listener, ((RecActivity)listener).getPrefs());
            }
            return;
         }
         case SHOW_DETAILS: {
            String tag = MessageDialog.TAG;
            MessageDialog this$0 = (MessageDialog) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Context $context = (Context) obj2;
            Intrinsics.checkNotNullParameter($context, "$context");
            this$0.dismissDialog(false, false);

            // Opens the system app-details settings screen for this package through a package:
            // URI, using the same flag set as the store intent. A failure is only printed.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", $context.getPackageName(), null));
            intent.setFlags(1350565888);
            try {
               $context.startActivity(intent);
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return;
         }
         case MEDIA_INFO_PLAY_STORE: {
            RecActivity $this = (RecActivity) obj;
            String pkgName = (String) obj2;
            try {
               // When launchApp returns false, the store page for the package opens instead. Any
               // exception from either call shows a long toast.
               if(!AppUtils.launchApp($this, pkgName)) {
                  AppUtils.openStorePage($this, pkgName);
               }
            } catch (Throwable t1) {
               StorageUtils.showLongToast($this, 2131951850);
            }
            return;
         }
         case MEDIA_OPEN_WITH_OSMAND: {
            boolean inForeground = VideosActivity.isInForeground;
            VideosActivity this$0 = (VideosActivity) obj;

            Intrinsics.checkNotNullParameter(this$0, "this$0");
            PermissionHelper permissions = (PermissionHelper) obj2;
            Intrinsics.checkNotNullParameter(permissions, "$permissions");

            // Access is handled by the permission helper with a callback bound to the activity;
            // this branch starts no intent itself.
            permissions.ensureDocumentTreeAccess(new VideosLambda(this$0, 0), false);
            return;
         }
         default: {
            String TITLE_KEY = VideoActionDialog.TITLE_KEY;
            Context context = (Context) obj;
            Intrinsics.checkNotNullParameter(context, "$context");
            ClipItem clipItem = (ClipItem) obj2;
            Uri uri = clipItem.uri;
            // The uri and name checks run outside the try, so a null here throws instead of
            // falling back to the store page.
            Intrinsics.checkNotNullParameter(uri, "uri");
            String name = clipItem.name;
            Intrinsics.checkNotNullParameter(name, "name");
            try {
               Intent intent = new Intent("android.intent.action.VIEW");
               // The file is exposed as a content URI with a GPX type. The read-grant flag lets
               // the chosen app read it.
               intent.setDataAndType(StorageUtils.toContentUri(context, uri), "*/gpx");

               intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               PackageManager packageManager = context.getPackageManager();
               Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
               // If no activity resolves the intent, or anything in the try throws, a fixed store
               // page opens instead of the chooser, which is titled with the clip name.
               if (intent.resolveActivity(packageManager) != null) {
                  context.startActivity(Intent.createChooser(intent, name));
               } else {
                  AppUtils.openStorePage(context, "net.osmand");
               }
            } catch (Throwable e) {
               AppUtils.openStorePage(context, "net.osmand");
            }
            return;
         }
      }
   }
}
