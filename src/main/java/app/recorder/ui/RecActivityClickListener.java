/*
 * Turns clicks on the recording screen into actions on one RecActivity, using a single listener
 * class whose action number, fixed at construction, picks the branch in onClick. Each branch works
 * on the activity's preferences, camera controller, recording controller, ad controller or view
 * binding, and checks each of these for null first. When one is null, that part of the action is
 * skipped. Several branches pass follow-up work to RecActionLambda, RecDialogChoiceListener,
 * LocationSettingsListener or a coroutine in the activity's lifecycle scope instead of finishing
 * it here. Any action number other than 0 to 16 falls to the default branch, which toggles mute.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import ads.consent.AdController;
import app.camera.CameraController;
import app.camera.util.PermissionHelper;
import app.camera.util.StorageUtils;
import app.databinding.recording.PlayerControlsBinding;
import app.location.LocationTracker;
import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.util.AppUtils;

import java.util.ArrayList;

public final class RecActivityClickListener implements View.OnClickListener {
  /**
   * Picks the branch onClick runs; 0 to 16 have their own cases, and every other value, negatives
   * included, takes the mute toggle at the end.
   */
  public final int action;
  /**
   * The activity that every branch reads from and acts on, held for the listener's lifetime.
   */
  public final RecActivity activity;

  public RecActivityClickListener(RecActivity recActivity, int action) {
    this.action = action;
    this.activity = recActivity;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    CardView infoCard = null;
    // Non-null marker shared by the branches: cases 7, 8 and 11 set it only when the optional
    // object they need exists, then test it to decide how to continue.
    Object result = null;
    RecActivity recActivity = this.activity;
    switch (this.action) {
      case 0: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // The flag is raised before leaving for the system settings screen and is not cleared
        // here.
        recActivity.pendingSettingsOpen = true;
        AppUtils.openAppSettings(recActivity);
        return;
      }
      case 1: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        CameraController sessionManager = recActivity.sessionManager;
        if (sessionManager != null) {
          sessionManager.switchMode();
        }
        return;
      }
      case 2: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // Every entry of this resource array must parse as an integer; Integer.parseInt throws
        // NumberFormatException on any other entry, and the click ends with that exception.
        String[] stringArray = recActivity.getResources().getStringArray(2130903072);
        int length = stringArray.length;
        ArrayList list = new ArrayList<>(length);
        for (String value : stringArray) {
          list.add(Integer.valueOf(Integer.parseInt(value)));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(recActivity);
        builder.setTitle(2131952435);
        // Position of the stored orientation in the parsed list; a stored value missing from the
        // list gives -1 and no row starts checked. Example: entries "0","1","2" with a stored 1
        // give index 1.
        int indexOf = list.indexOf(recActivity.getPrefs().getVideoOrientation());
        // The listener gets the same integer list, so the text array shown as rows must match it
        // in length and order: a tap on row n stores list element n.
        RecDialogChoiceListener choiceListener = new RecDialogChoiceListener(list, recActivity, 0);
        builder.setSingleChoiceItems(recActivity.getResources().getTextArray(2130903071), indexOf, choiceListener);
        /* The same through the builder's internal parameters, as the build inlined it:
        DialogParams params = (DialogParams) builder.params;
        params.items = params.context.getResources().getTextArray(2130903071);
        params.onClickListener = choiceListener;
        params.checkedItem = indexOf;
        params.isSingleChoice = true;
        */
        // Tapping a row both applies the choice and dismisses the dialog, so the negative button
        // needs no listener.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
        return;
      }
      case 3: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        AdController adManager = recActivity.adManager;
        if (adManager != null) {
          adManager.showConsentDialog();
        }
        return;
      }
      case 4: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        AppPreferences prefs = recActivity.getPrefs();
        KProperty property = AppPreferences.propertyDescriptors[21];
        // Stores 10 in the zoom preference and resets the activity's zoomLevel to 1.0; applyZoom
        // runs only after both are written.
        prefs.zoomDelegate.setInt(prefs, property, 10);
        recActivity.zoomLevel = 1.0f;
        recActivity.applyZoom();
        return;
      }
      case 5: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        recActivity.showCameraSelection();
        return;
      }
      case 6: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        AppPreferences prefs = recActivity.getPrefs();
        // The new value is the negation of the stored one, read before the write: a stored false
        // becomes true and a stored true becomes false.
        boolean lowLight = !recActivity.getPrefs().getLowLight();
        KProperty property = AppPreferences.propertyDescriptors[49];
        prefs.lowLightDelegate.setBoolean(prefs, property, lowLight);
        PlayerControlsBinding cameraView = recActivity.cameraView;
        if (cameraView != null) {
          // Pushes the preferences back into the binding after the write so bound views get the
          // new low-light value; skipped when no binding exists.
          cameraView.setPrefs(recActivity.getPrefs());
        }
        return;
      }
      case 7: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        AppPreferences prefs = recActivity.getPrefs();
        KProperty property = AppPreferences.propertyDescriptors[28];
        // The hidden flag is saved in preferences even when there is no binding whose view could
        // change now.
        prefs.infoCardHiddenDelegate.setBoolean(prefs, property, true);
        PlayerControlsBinding cameraView = recActivity.cameraView;
        if (cameraView != null) {
          infoCard = cameraView.infoCard;
          result = infoCard;
        }
        if (result != null) {
          // Reached only when the binding and its infoCard were both non-null, since result was
          // taken from infoCard.
          infoCard.setVisibility(8);
        }
        return;
      }
      case 8: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // Same steps as action 7: mark the info card hidden, then update its view if there is one.
        AppPreferences prefs = recActivity.getPrefs();
        KProperty property = AppPreferences.propertyDescriptors[28];
        prefs.infoCardHiddenDelegate.setBoolean(prefs, property, true);
        PlayerControlsBinding cameraView = recActivity.cameraView;
        if (cameraView != null) {
          infoCard = cameraView.infoCard;
          result = infoCard;
        }
        if (result != null) {
          infoCard.setVisibility(8);
        }
        return;
      }
      case 9: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        PlayerControlsBinding cameraView = recActivity.cameraView;
        if (cameraView != null) {
          LiveData<Location> locationData = cameraView.location;
          if (locationData != null) {
            Location location = locationData.getValue();
            if (location != null) {
              // Builds a geo URI from the current fix with Java's double-to-string form, e.g.
              // latitude 48.5 and longitude -2.25 give geo:48.5,-2.25; nothing happens if the
              // binding, its location LiveData or its value is null.
              Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude());
              Intent intent = new Intent("android.intent.action.VIEW", uri);
              // Tying the intent to the Maps package makes startActivity throw when that app is
              // missing, which sends control to the store fallback below.
              intent.setPackage("com.google.android.apps.maps");
              try {
                recActivity.startActivity(intent);
              } catch (Throwable mapsError) {
                // Maps is missing: open its store page, first in the store app, then in the browser
                String packageName = "com.google.android.apps.maps";
                Uri parse = Uri.parse("market://details?id=" + packageName);
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                intent2.setFlags(1350565888);
                try {
                  recActivity.startActivity(intent2);
                } catch (Throwable marketError) {
                  Uri parse2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                  Intent intent3 = new Intent("android.intent.action.VIEW", parse2);
                  try {
                    recActivity.startActivity(intent3);
                  } catch (Throwable th) {
                    // When none of Maps, the store app or a browser takes the intent, the error is
                    // only printed and the click ends.
                    th.printStackTrace();
                  }
                }
              }
            }
          }
        }
        return;
      }
      case 10: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        CameraController sessionManager = recActivity.sessionManager;
        if (sessionManager != null) {
          sessionManager.restart(true);
        }
        return;
      }
      case 11: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // Cleared first so RecordingStarter, which needs firstSession to start recording by
        // itself, cannot do so after this action.
        recActivity.firstSession = false;
        RecordingState state = RecordingController.Companion;
        // If a recording is running, it is stopped and a long toast is shown before the follow-up
        // action is handed on.
        boolean active = RecordingState.isActive(false);
        Unit unit = Unit.INSTANCE;
        RecActionLambda pendingAction;
        if (active) {
          RecordingController recorderController = recActivity.recorderController;
          if (recorderController != null) {
            RecordingController.stopRecording(recorderController, false, false, false, 15);
          }
          Context applicationContext = recActivity.getApplicationContext();
          String string = recActivity.getString(R.string.toast_recording_stopped);
          StorageUtils.showLongMessage(applicationContext, string);
          // Both branches build the same RecActionLambda with action 3 and give it to loadAd; when
          // an ad controller exists, this method returns without running the action itself.
          pendingAction = new RecActionLambda(recActivity, 3);
          AdController adManager = recActivity.adManager;
          if (adManager != null) {
            adManager.loadAd(pendingAction);
            result = unit;
          }
          // result is still null here only when adManager was null, which lets control fall
          // through to the direct invoke below.
          if (result != null) {
            return;
          }
        } else {
          pendingAction = new RecActionLambda(recActivity, 3);
          AdController adManager = recActivity.adManager;
          if (adManager != null) {
            adManager.loadAd(pendingAction);
            result = unit;
          }
          if (result != null) {
            return;
          }
        }
        // No ad manager: run the action right away
        pendingAction.invoke();
        return;
      }
      case 12: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        recActivity.showStopRecordingDialog();
        return;
      }
      case 13: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        recActivity.toggleRecording();
        return;
      }
      case 14: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // this.activity is the same object as recActivity.
        RecActivity owner = this.activity;
        LocationTracker locationTracker = owner.locationTracker;
        if (locationTracker != null) {
          ArrayList arrayList = new ArrayList<>();
          arrayList.add(locationTracker.buildLocationRequest());
          // A one-entry list built from the tracker's own location request, so the settings check
          // tests the same request the tracker makes.
          LocationSettingsRequest request = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(true).build();
          // The check runs asynchronously, and its outcome goes to LocationSettingsListener for
          // this activity, not back to this method.
          LocationServices.getSettingsClient(owner).checkLocationSettings(request).addOnCompleteListener(new LocationSettingsListener(owner));
          /* The same call through the Play services internals, as the build inlined it:
          int version = LocationConstants.VERSION;
          ClientOptions options = ClientOptionsHolder.NONE;
          ClientSettings settings = ClientSettings.DEFAULT;
          Zj api = LocationSettingsClient.API;
          ApiClient client = new LocationSettingsClient(owner, owner, api, options, settings);
          SettingsRequest request = new SettingsRequest(arrayList, true, false);
          SideSheetTask task = new SideSheetTask();
          task.autoResolve = true;
          task.executor = new MigrationFactory(request, 17);
          task.methodKey = 2426;
          // The outcome of the settings check is handled by ConsentErrorCallback for this
          // activity.
          client.doCall(0, task.build()).addListener(new ConsentErrorCallback(owner, 21));
          */
        }
        return;
      }
      case 15: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        Context applicationContext = recActivity.getApplicationContext();
        AppPreferences prefs = recActivity.getPrefs();
        KProperty[] descriptors = AppPreferences.propertyDescriptors;
        // With write access to the recording folder, the activity goes on through runWhenReady;
        // without it, the permission helper is asked for folder access, with RecActionLambda
        // action 7 passed as the follow-up.
        if (StorageUtils.canWriteToFolder(applicationContext, prefs.getRecordDocument(true))) {
          recActivity.runWhenReady();
        } else {
          PermissionHelper permissionHelper = recActivity.permissionHelper;
          if (permissionHelper != null) {
            permissionHelper.ensureDocumentTreeAccess(new RecActionLambda(recActivity, 7), false);
          }
        }
        return;
      }
      case 16: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // last argument is the default-argument mask
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartRecordingCoroutine(recActivity, null));
        return;
      }
      default: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        RecordingController recorderController = recActivity.recorderController;
        if (recorderController != null) {
          // Mute is toggled in the recording controller first; the binding flag is then matched to
          // the stored audioDisabled preference, so the shown state follows the preference.
          recorderController.toggleMute();
        }
        PlayerControlsBinding cameraView = recActivity.cameraView;
        if (cameraView != null) {
          ObservableBoolean viewModelFlags = cameraView.toggleFlag;
          if (viewModelFlags != null) {
            boolean audioDisabled = recActivity.getPrefs().getAudioDisabled();
            // Writes the flag only when it differs; for example, a stored true with the flag false
            // sets the flag to true.
            if (audioDisabled != viewModelFlags.get()) {
              viewModelFlags.set(audioDisabled);
            }
          }
        }
        return;
      }
    }
  }
}
