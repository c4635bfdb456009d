/*
 * Turns a tap on one of the floating window's control buttons into an action, chosen by the index
 * given at construction. Every branch works on the shared FloatingWindow host: its context,
 * settings, media repository, binding and window listener. Depending on the index, a tap hides the
 * window, toggles recording, opens the videos screen, opens the app's launcher screen, toggles the
 * media repository while recording, or starts a photo capture. The photo branch stores the capture
 * handle on the host, and later taps check that handle before starting another capture.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import app.media.MediaRepository;
import kotlin.reflect.KProperty;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import app.service.RecorderController;
import app.retry.RetryPolicy;
import app.ui.drawables.CommonUtils;
import app.camera.util.StorageUtils;

// Handles the overlay's control buttons; the action index picks the button.
public final class ControlClickListener implements View.OnClickListener {

   /**
    * Fixed at construction. Values 0 to 4 select their own branches, and any other value falls
    * through to the default photo-capture branch.
    */
   public final int action;
   public final FloatingWindow host;

    public ControlClickListener(FloatingWindow host, int actionId) {
      this.action = actionId;
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            // The notification icon is shown only when nothing is recording and auto-start is off,
            // but the window is hidden in every case.
            if(!RecordingState.isActive(false) && !this.host.settings.hasAutoStartEnabled()) {
               RecorderController controller = RecorderService.recorderUtils;
               RecorderController.showNotificationIcon(this.host.context);
            }

            this.host.hide(false);
            return;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            // Both branches call startRecorder and differ only in their arguments, which are
            // picked by whether recording is active at the moment of the tap.
            if(RecordingState.isActive(false)) {
               RecorderController launcher = RecorderService.recorderUtils;
               RecorderController.startRecorder(this.host.context, false, true, 2);
               return;
            }

            RecorderController launcher = RecorderService.recorderUtils;
            RecorderController.startRecorder(this.host.context, true, false, 4);
            return;
         }
         case 2: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            boolean inForeground = VideosActivity.isInForeground;

            Context context = this.host.context;
            // The videos intent is built by RetryPolicy and started from the window's context, not
            // from an activity.
            context.startActivity(RetryPolicy.createVideosIntent(context));
            return;
         }
         case 3: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            Context context = this.host.context;
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher entry, so an
            // explicit MAIN/LAUNCHER intent for RecActivity is built instead.
            if(launchIntentForPackage == null) {
               launchIntentForPackage = new Intent(this.host.context, RecActivity.class);
               launchIntentForPackage.setAction("android.intent.action.MAIN");
               launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
            }

            this.host.context.startActivity(launchIntentForPackage);
            return;
         }
         case 4: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            // The repository is toggled only while recording is active, so a tap while idle does
            // nothing.
            if(RecordingState.isActive(false)) {
               MediaRepository repo = host.mediaRepository;

               if (!repo.isRunning()) {
                  repo.start();
               } else {
                  repo.stop();
               }
            }

            return;
         }
         default: {
            Intrinsics.checkNotNullParameter(this.host, "this$0");
            // While CommonUtils reports the stored window listener as active, the tap is ignored,
            // so captures do not overlap.
            if(!CommonUtils.isActive(this.host.windowListener)) {
               if(!this.host.mediaRepository.isReady()) {
                  StorageUtils.showLongToast(this.host.context, 2131951846);
               } else {
                  KProperty[] cfgDesc = AppPreferences.propertyDescriptors;
                  AppPreferences settings = this.host.settings;
                  Context context = this.host.context;
                  // The photo folder comes from the settings and must be writable; otherwise the
                  // tap only shows a short toast.
                  if(StorageUtils.canWriteToFolder(context, settings.getPhotoDocument(true))) {
                     // The zoom-out button is tinted before the capture starts, by multiplying a
                     // colour resource over the icon.
                     this.host.binding.zoomOutButton.setColorFilter(context.getColor(2131100670), PorterDuff.Mode.MULTIPLY);
                     // The handle returned by capture is saved on the host, and the active check
                     // above reads it on the next tap.
                     this.host.windowListener = this.host.mediaRepository.capture(new ActionFunction(this.host, 0));
                  } else {
                     StorageUtils.showShortToast(context, 2131951989);
                  }
               }
            }
         }
      }
   }
}
