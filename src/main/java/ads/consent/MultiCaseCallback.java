package ads.consent;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Range;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import ads.model.AdStatus;

import app.camera.util.CameraSupport;
import app.camera.util.ClipItem;
import videos.ui.VideosAdapter;
import app.recorder.ui.AdFreeStateCoroutine;
import app.settings.DonationDialog;
import app.settings2.SettingsFragment;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

/* Import of the library cases below (left out of the build):
import h0.H_2;
*/

import java.util.concurrent.CancellationException;

import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.sync.Semaphore;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

/**
 * One function class whose behaviour is chosen by kind; target's type differs per kind and must
 * match it, or the cast fails.
 */
public final class MultiCaseCallback extends Lambda implements Function1 {
    public final int kind;

    public final Object target;

    public MultiCaseCallback(Object obj, int i7) {
        super(1);
        this.kind = i7;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        String C7;
        switch (this.kind) {
            case 0:
                AdStatus adStatus = (AdStatus) obj;
                Intrinsics.checkNotNullParameter(adStatus, "it");
                AdController adController = (AdController) this.target;
                // The new state is stored before listeners run, so they read the updated value.
                adController.fullscreenState = adStatus;
                Function1 actionHandler = adController.onComplete;
                if (actionHandler != null) {
                    actionHandler.invoke(adStatus);
                }
                // Ordinal 0 releases the ads, 1 refreshes with true, 2 with false; other ordinals
                // only notify.
                int ordinal = adStatus.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            adController.refreshAd(false);
                        }
                    } else {
                        adController.refreshAd(true);
                    }
                } else {
                    adController.release();
                }
                FragmentManager fragmentManager = adController.activity.getSupportFragmentManager();
                DonationDialog.Companion.getClass();
                DonationDialog donationDialog = (DonationDialog) fragmentManager.findFragmentByTag("F5.i");
                // An open donation dialog is closed without state loss allowance and replaced by
                // the consent dialog.
                if (donationDialog != null && donationDialog.isAdded()) {
                    donationDialog.dismiss();
                    adController.showConsentDialog();
                }
                return Unit.INSTANCE;
            case 1:
                // Avoids infinite recursion when a collection contains itself while being turned
                // into a string.
                if (obj == ((AbstractCollection) this.target)) {
                    C7 = "(this Collection)";
                } else {
                    C7 = String.valueOf(obj);
                }
                return C7;
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 2:
                Throwable th = (Throwable) obj;
                Z0.m_2 futureAdapter = (Z0.m_2) this.target;
                // A normal completion requires the future to be done already; otherwise this
                // throws.
                if (th == null) {
                    if (!futureAdapter.w.isDone()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                } else if (th instanceof CancellationException) {
                    futureAdapter.w.cancel(true);
                } else {
                    k1.j jVar = futureAdapter.w;
                    // The wrapping exception is unwrapped once so the future fails with the
                    // underlying cause.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        th = cause;
                    }
                    jVar.k(th);
                }
                return U5.h_2.a;
            case 3:
                Throwable th2 = (Throwable) obj;
                // A failure is forwarded to the store's state before its path is released.
                if (th2 != null) {
                    ((H_2) this.target).C.f(new h0.k_2(th2));
                }
                Object obj2 = H_2.G;
                H_2 dataStore = (H_2) this.target;
                // The path is removed from the shared set of active files under the shared lock,
                // so a new store for the same file can be created.
                synchronized (obj2) {
                    H_2.F.remove(dataStore.b().getAbsolutePath());
                }
                return U5.h_2.a;
*/
            case 4:
                IntRange range = (IntRange) obj;
                Intrinsics.checkNotNullParameter(range, "it");
                CharSequence charSequence = (CharSequence) this.target;
                Intrinsics.checkNotNullParameter(charSequence, "<this>");
                // The range end is inclusive, hence +1: range 2..4 yields characters 2, 3 and 4.
                return charSequence.subSequence(range.getFirst(), range.getLast() + 1).toString();
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 5:
                Throwable th3 = (Throwable) obj;
                U5.h_2 actionResult = U5.h_2.a;
                ((r6.f_2) this.target).k(actionResult);
                return actionResult;
*/
            case 6:
                AdStatus adStatus2 = (AdStatus) obj;
                Intrinsics.checkNotNullParameter(adStatus2, "it");
                RecActivity recActivity = (RecActivity) this.target;
                // Launched in the activity's lifecycle scope so the work stops when it is
                // destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdFreeStateCoroutine(recActivity, adStatus2, null));
                return Unit.INSTANCE;
            case 7:
                AdStatus adStatus3 = (AdStatus) obj;
                Intrinsics.checkNotNullParameter(adStatus3, "adStatus");
                FragmentManager fragmentManager2 = ((PrefsActivity) this.target).getSupportFragmentManager();
                String rootKey = SettingsFragment.ARG_ROOT_KEY;
                SettingsFragment settingsFragment = (SettingsFragment) fragmentManager2.findFragmentByTag("w5.I");
                if (settingsFragment != null) {
                    BaseBundle baseBundle = settingsFragment.getArguments();
                    // Only updates the summary while the fragment shows the screen whose root key
                    // matches.
                    if (Intrinsics.areEqual(baseBundle != null ? baseBundle.getString(SettingsFragment.ARG_ROOT_KEY) : null, settingsFragment.getString(2131952107))) {
                        String C8 = settingsFragment.getString(adStatus3 == AdStatus.NO_ADS ? 2131951740 : 2131951734);
                        Intrinsics.checkNotNullExpressionValue(C8, "getString(...)");
                        Preference m02 = settingsFragment.findPreference(settingsFragment.getString(2131952031));
                        // Skips the update when the summary is unchanged, avoiding a needless
                        // refresh.
                        if (m02 != null && !Intrinsics.areEqual(m02.getSummary(), C8) && !TextUtils.equals(C8, m02.getSummary())) {
                            m02.setSummary(C8);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 8:
                float floatValue = ((Number) obj).floatValue();
                CameraSupport cameraSupport = CameraSupport.INSTANCE;
                SettingsFragment settingsFragment2 = (SettingsFragment) this.target;
                Range zoomRange = cameraSupport.getZoomRange(settingsFragment2.getAppContext(), settingsFragment2.getPrefsManager().getCameraId());
                Float valueOf = Float.valueOf(floatValue);
                Comparable lower = zoomRange.getLower();
                Intrinsics.checkNotNullExpressionValue(lower, "getLower(...)");
                // When the camera can zoom below 1x, the label also shows the lower bound.
                if (((Number) lower).floatValue() < 1.0f) {
                    C7 = settingsFragment2.getString(2131952008, settingsFragment2.getString(2131951784, valueOf), settingsFragment2.getString(2131952011, settingsFragment2.getString(2131952450), settingsFragment2.getString(2131951784, zoomRange.getLower())));
                } else {
                    C7 = settingsFragment2.getString(2131951784, valueOf);
                }
                Intrinsics.checkNotNull(C7);
                return C7;
            case 9:
                ClipItem clipItem = (ClipItem) obj;
                Intrinsics.checkNotNullParameter(clipItem, "file");
                VideosAdapter clipListAdapter = (VideosAdapter) this.target;
                // A click during selection mode leaves that mode before the click is forwarded.
                if (clipListAdapter.selectionMode) {
                    clipListAdapter.exitSelectionMode();
                }
                clipListAdapter.onFileClick.invoke(clipItem);
                return Unit.INSTANCE;
            default:
                ((Semaphore) this.target).release();
                return Unit.INSTANCE;
        }
    }
}
