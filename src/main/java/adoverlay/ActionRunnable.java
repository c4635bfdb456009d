package adoverlay;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

/* Imports of the library code below (left out of the build):
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;
*/

/* Imports of the library code below (left out of the build):
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.H1;
import com.google.android.gms.internal.play_billing.B_2;
*/
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

/* Imports of the library code below (left out of the build):
import async.ListenableFuture;
*/
import app.camera.Camera2Controller;
import app.camera.CameraController;
import app.camera.LegacyCamera;
/* Imports of the library code below (left out of the build):
import checks.Checks;
import compat.Scope;
import completion.CompletionSource;
import components.ProviderHolder;
import components.SetBinding;
*/
import kotlin.ExceptionsKt;
/* Imports of the library code below (left out of the build):
import fonts.FontCallback;
import foreground.ForegroundWorker;
import futures.CancelledValue;
import futures.SettableResult;
*/
import app.location.LocationTracker;
/* Imports of the library code below (left out of the build):
import app.util.DataHolder;
import listeners.Listener;
*/
import kotlin.Pair;
import app.recording.model.AppPreferences;
/* Imports of the library code below (left out of the build):
import priorities.Priority;
*/
import kotlin.reflect.KProperty;
/* Imports of the library code below (left out of the build):
import providers.Callback;
import providers.Provider;
*/
import app.service.RecorderController;
/* Imports of the library code below (left out of the build):
import results.RetryResult;
import scheduling.TokenRegistry;
import sending.ForcedSender;
import tasks.TaskReceiver;
import tasks.TaskWorker;
import threads.ResultSink;
import threads.ThreadConfig;
import trackers.ListenerHost;
import tracking.TrackingLog;
import transport.ControlsBase;
import transport.SendContext;
import transport.SendRuntime;
*/
import app.camera.util.StorageUtils;
/* Imports of the library code below (left out of the build):
import work.Token;
import work.WorkerHolder;
*/

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * One Runnable type serving many deferred actions. kind picks the branch in run() and fixes the
 * runtime types target and payload are cast to, so a mismatched pair fails with
 * ClassCastException.
 */
public final class ActionRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;

	public ActionRunnable(Object target, int kind, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Before the binding resolves, the provider itself goes into unresolved. Afterwards the
	 * provider is invoked and its value goes into resolved. The check and the add share the
	 * binding's own lock.
	 */
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
	private final void addPendingItem() {
		SetBinding target = (SetBinding)this.target;
		Provider payload = (Provider)this.payload;
		Object item = payload;
		synchronized(target) {
			Set set;
			if (target.resolved == null) {
				set = target.unresolved;
			} else {
				set = target.resolved;
				item = payload.get();
			}

			set.add(item);
		}
	}
*/

	/**
	 * Flips FLASH_MODE between TORCH (2) and OFF (0). Any other current value, including unset,
	 * turns the torch on.
	 */
	private final void toggleCamera2Flash() {
		Camera2Controller controller = (Camera2Controller)this.target;
		CaptureRequest.Builder builder = (CaptureRequest.Builder)this.payload;
		Intrinsics.checkNotNullParameter(controller, "this$0");
		Intrinsics.checkNotNullParameter(builder, "$it");
		synchronized(controller.lock) {
			try {
				CaptureRequest.Key key = CaptureRequest.FLASH_MODE;
				Integer number = (Integer)builder.get(key);
				boolean z;
				if (number != null && number.intValue() == 2) {
					z = false;
				} else {
					z = true;
				}

				try {
					// A failed set is only logged, and the session is still restarted with the
					// builder as it stands.
					builder.set(key, Integer.valueOf(!z ? 0 : 2));
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// build() yields a fresh request, so editing the builder does not change the
				// request already repeating. It has to be stopped and resubmitted.
				CameraCaptureSession session = controller.captureSession;
				if (session != null) {
					session.stopRepeating();
				}

				CameraCaptureSession session2 = controller.captureSession;
				if (session2 != null) {
					session2.setRepeatingRequest(builder.build(), (CameraCaptureSession.CaptureCallback)null, controller.cameraHandler);
				}

				// Reached only when the session calls succeed. On failure the flag keeps its
				// previous value.
				controller.recordingFlag.postValue(z); // on the camera thread
			} catch (Throwable e2) {
				e2.printStackTrace();
				String exceptionMsg = ExceptionsKt.stackTraceToString(e2);
				CameraController.reportError(controller, "Camera2 switch flash " + e2 + ", " + exceptionMsg, false, 6);
			}

			// Runs after both success and failure, still under the controller lock.
			controller.isPreviewing.set(true);
		}
	}

	/**
	 * Legacy Camera API version of the flash toggle. Nothing changes unless a flash mode is
	 * reported and "torch" is supported, but the preview flag is still set.
	 */
	private final void toggleTorch() {
		CameraController controller = (LegacyCamera)this.target;
		Camera.Parameters parameters = (Camera.Parameters)this.payload;
		Intrinsics.checkNotNullParameter(controller, "this$0");
		Intrinsics.checkNotNullParameter(parameters, "$it");
		synchronized(controller.lock) {
			try {
				if (parameters.getFlashMode() != null && parameters.getSupportedFlashModes().contains("torch")) {
					// z is true when the torch is currently off, so the call turns it on, and the
					// other way round.
					boolean z = !Intrinsics.areEqual(parameters.getFlashMode(), "torch");
					LegacyCamera.setTorchMode(parameters, z);
					Camera camera = (Camera)controller.cameraDevice;
					if (camera != null) {
						// Parameters take effect only once pushed to the device. With no camera
						// open, only the flag is updated.
						camera.setParameters(parameters);
					}

					controller.recordingFlag.postValue(z); // on the camera thread
				}
			} catch (Throwable e) {
				e.printStackTrace();
				String exceptionMsg = ExceptionsKt.stackTraceToString(e);
				CameraController.reportError(controller, "Camera switch flash " + e + ", " + exceptionMsg, false, 6);
			}
			controller.isPreviewing.set(true);
		}
	}

	/**
	 * Under worker.B, either completes worker.D with a RetryResult when worker.C is true, or
	 * chains D to innerFuture.
	 */
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
	private final void forwardFutureResult() {
		ConstraintTrackingWorker worker = (ConstraintTrackingWorker)this.target;
		ListenableFuture innerFuture = (ListenableFuture)this.payload;
		Checks.checkNotNullParameter("this$0", worker);
		Checks.checkNotNullParameter("$innerFuture", innerFuture);
		synchronized(worker.B) {
			if (worker.C) {
				SettableResult future = worker.D;
				Checks.checkNotNullExpressionValue("future", future);
				String tag = TrackingLog.TAG;
				future.set(new RetryResult());
			} else {
				worker.D.setFuture(innerFuture);
			}
		}
	}
*/

	@Override
	public final void run() {
		Object nullValue = null;
		switch (this.kind) {
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
			case 0:
				((ProfileInstallerInitializer)this.target).getClass();
				Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper())
						: new Handler(Looper.getMainLooper());
				// Math.max(1000, 1) is 1000, so the delay is 5000 ms plus 0 to 999 ms, e.g. 5000
				// to 5999 ms.
				int nextInt = new Random().nextInt(Math.max(1000, 1));
				handler.postDelayed(new LocaleSetupTask((Context)this.payload, 0), nextInt + 5000);
				return;

			case 1:
				((TaskReceiver)this.target).getClass();
				TaskReceiver.handleIntent((Intent)this.payload);
				return;

			case 2:
				CompletionSource source = (CompletionSource)this.payload;
				TaskWorker worker = (TaskWorker)this.target;
				worker.getClass();
				try {
					source.setResult(worker.compute());
				} catch (Exception e) {
					// A failing compute() goes to the source instead of propagating to the running
					// thread.
					source.setException(e);
				}
				return;

			case 3:
				((FontCallback)this.target).deliverFont((Typeface)this.payload);
				return;

			case 4:
				int jobId = JobInfoSchedulerService.w;
				((JobInfoSchedulerService)this.target).jobFinished((JobParameters)this.payload, false);
				return;

			case 5:
				WorkerHolder holder = (WorkerHolder)this.target;
				Future future = (ListenableFuture)this.payload;
				// Propagates cancellation with interruption. Otherwise nothing happens.
				if (holder.resultFuture.value instanceof CancelledValue) {
					future.cancel(true);
				}
				return;

			case 6:
				androidx.lifecycle.h_2 queue = (androidx.lifecycle.h_2)this.target;
				Checks.checkNotNullParameter("this$0", queue);
				Runnable runnable = (Runnable)this.payload;
				Checks.checkNotNullParameter("$runnable", runnable);
				// offer returns false on a full queue. That becomes an exception rather than a
				// silently dropped runnable.
				if (!queue.d.offer(runnable)) {
					throw new IllegalStateException("cannot enqueue any more runnables".toString());
				}
				queue.a();
				return;

			case 7:
				TokenRegistry registry = (TokenRegistry)this.target;
				Checks.checkNotNullParameter("this$0", registry);
				Token token = (Token)this.payload;
				Checks.checkNotNullParameter("$token", token);
				((H1)registry.delegate).r(token, 3);
				return;

			case 8:
				ProviderHolder holder2 = (ProviderHolder)this.target;
				Provider provider = (Provider)this.payload;
				if (holder2.delegate != ProviderHolder.UNSET) {
					// A second call throws before the callback is touched.
					throw new IllegalStateException("provide() can be called only once.");
				}

				Callback callback;
				synchronized(holder2) {
					callback = holder2.callback;
					holder2.callback = null;
					holder2.delegate = provider;
				}

				// Invoked after the lock is released.
				callback.onProvided(provider);
				return;

			case 9:
				addPendingItem();
				return;

			case 10:
				ThreadConfig config = (ThreadConfig)this.target;
				// Priority and StrictMode policy are set on the current thread before the wrapped
				// task and are not restored afterwards.
				android.os.Process.setThreadPriority(config.priority);
				StrictMode.ThreadPolicy policy = config.policy;
				if (policy != null) {
					StrictMode.setThreadPolicy(policy);
				}
				((Runnable)this.payload).run();
				return;

			case 11:
				Callable callable = (Callable)this.target;
				DataHolder dataHolder = (DataHolder)this.payload;

				// Only Exception is routed to the sink. Errors escape to the caller.
				try {
					Object result = callable.call();
					((ResultSink)dataHolder.value).setResult(result);
				} catch (Exception e) {
					((ResultSink)dataHolder.value).setException(e);
				}
				return;

			case 12:
				List listenersList = (List)this.target;
				Checks.checkNotNullParameter("$listenersList", listenersList);
				ListenerHost host = (ListenerHost)this.payload;
				Checks.checkNotNullParameter("this$0", host);
				Iterator iterator = ((Iterable)listenersList).iterator();

				while(iterator.hasNext()) {
					Listener listener = (Listener)iterator.next();
					// host.state is read again for each listener.
					listener.onUpdate(host.state);
				}
				return;

			case 13:
				Runnable decoratedRunnable = (Runnable)this.payload;
				((Scope)this.target).getClass();

				// release() is in finally, so the scope is released even when the runnable throws.
				try {
					decoratedRunnable.run();
				} finally {
					((Scope)this.target).release();
				}
				return;

			case 14:
				ForegroundWorker worker2 = (ForegroundWorker)this.target;
				SettableResult nerFuture = (SettableResult)this.payload;
				// Same pattern as kind 5, but a live worker makes the payload follow
				// getForegroundInfoAsync().
				if (worker2.resultFuture.value instanceof CancelledValue) {
					nerFuture.cancel(true);
				} else {
					nerFuture.setFuture(worker2.worker.getForegroundInfoAsync());
				}
				return;

*/
			case 15:
				toggleCamera2Flash();
				return;
			case 16:
				toggleTorch();
				return;

/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
			case 17:
				forwardFutureResult();
				return;

			case 18:
				ForcedSender sender = (ForcedSender)this.target;
				sender.getClass();

				try {
					ControlsBase transportImpl = sender.transport;
					Priority priority = Priority.HIGHEST;
					// transport is typed ControlsBase, so this fails only when it is null. Then a
					// warning is logged if enabled and nothing is uploaded.
					if (!(transportImpl instanceof ControlsBase)) {
						String string = B_2.m("ForcedSender");
						if (Log.isLoggable(string, 5)) {
							Log.w(string, "Expected instance of `TransportImpl`, got `" + transportImpl + "`.");
						}
					} else {
						SendContext sendContext = transportImpl.sendContext.withPriority(priority);
						// SQLException is caught so the countDown below still runs.
						SendRuntime.getInstance().uploader.upload(sendContext, 1);
					}
				} catch (SQLException ignored) {}

				// release the thread with the latch
				((CountDownLatch)this.payload).countDown();
				return;

*/
			case 19:
				LocationTracker tracker = (LocationTracker)this.target;
				Intrinsics.checkNotNullParameter(tracker, "this$0");
				String addressText = (String) this.payload;
				Intrinsics.checkNotNullParameter(addressText, "$addressText");
				Location location = tracker.lastLocation;
				if (location != null) {
					BaseBundle extras = location.getExtras();
					// Writes only when the text differs from the stored ADDRESS extra. Missing
					// extras compare as null. A null lastLocation drops the address.
					if (!Intrinsics.areEqual(extras != null ? extras.getString("javaClass.ADDRESS") : nullValue, addressText)) {
						LocationTracker.putAddress(location, addressText);
						// Uses the fix's own time, not the current time.
						LocationTracker.putAddressTime(location, location.getTime());
						Bundle extras2 = location.getExtras();
						if (extras2 != null) {
							extras2.remove("javaClass.FETCH_ADDRESS_ERROR");
						}
						tracker.updateLocation(location, true);
					}
				}

				return;

			default:
				// Acts only when the auto-start preference is on and the app is in the background.
				// Presence without overlay gives a message plus a settings link. Presence with
				// overlay opens RecActivity with no notification. Absence gives a message with no
				// link. refreshState always runs.
				RecorderController controller = RecorderService.recorderUtils;
				RecorderService service = (RecorderService) this.target;
				Intrinsics.checkNotNullParameter(service, "this$0");
				Context context = (Context)this.payload;
				Intrinsics.checkNotNullParameter(context, "$context");
				AppPreferences prefs = service.getPreferences();
				KProperty property = AppPreferences.propertyDescriptors[55];
				notify: {
					if (prefs.launchAutoStartRecPref.getValue(prefs, property) && !App.inForeground) {
						boolean hasOverlay = true;
						// Below API 29 the overlay is treated as granted.
						if (Build.VERSION.SDK_INT >= 29) {
							hasOverlay = Settings.canDrawOverlays(context);
						}
						boolean hasPresence = StorageUtils.isUserPresent(context);

						Pair info;
						if (hasPresence && hasOverlay == false) {
							// overlay permission missing: the notification links to its settings screen
							String text = context.getString(2131951865);
							Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
							overlayIntent.setFlags(1350565888);
							overlayIntent.setData(Uri.parse("package:" + context.getPackageName()));
							PackageManager packageManager = context.getPackageManager();
							Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
							// Without an activity to handle it, the notification carries no
							// action.
							if (overlayIntent.resolveActivity(packageManager) == null) {
								overlayIntent = null;
							}

							Object intent = overlayIntent != null ? PendingIntent.getActivity(context, 0, overlayIntent, 201326592) : nullValue;
							info = new Pair(text, intent);
						} else {
							if (hasPresence) { // user present and overlay allowed: open the recording screen, no notification
								Intent activityIntent = new Intent(context, RecActivity.class);
								activityIntent.setAction("android.intent.action.MAIN");
								activityIntent.addCategory("android.intent.category.LAUNCHER");
								activityIntent.setFlags(805306368);
								try {
									context.startActivity(activityIntent);
								} catch (Throwable throwable) {
									throwable.printStackTrace();
								}

								// Leaves the labelled block, skipping the notification but still
								// reaching refreshState.
								break notify;
							}
							info = new Pair(context.getString(2131951867), null);
						}

						String title = (String) info.getFirst();
						PendingIntent pendingIntent = (PendingIntent) info.getSecond();
						Intrinsics.checkNotNull(title);
						StorageUtils.showLongMessage(context, title);
						String appName = context.getString(2131952469);
						Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
						StorageUtils.showErrorNotification(context, title, null, pendingIntent, 103);
					}
				}
				service.refreshState();
				return;
		}
	}
}
