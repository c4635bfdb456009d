/*
 * Holds one object in value, tagged by an int kind that the constructors set, and implements many
 * unrelated interfaces by casting value to whatever type each method needs. A caller must
 * therefore only invoke methods that match the kind and object it built the holder with, since a
 * mismatched call fails with a cast or null error. Kind also picks branches where one method
 * serves several kinds: onEvent splits on 17, onComplete on 0, toString on 15 and 27, and the int
 * constructor on 8, 22, 27 and 29. Kind 27 holds an EnumMap of consent levels. toString writes
 * that map as '1' plus one code character per ConsentType, and fromSerialized reads it back.
 */
package app.util;

import app.prefs.BooleanPref;

import app.host.AppContextHolder;

import app.api.AppInstanceInfo;
import app.api.SettingsFragment2;
import app.api.SettingsState;
import app.api.SettingsAdapter;

import app.list.LayoutHelper;
import app.list.ListObserver;
import app.list.ObserverHolder;
import app.list.AppContext;

import app.request.BaseClient;
import app.request.RequestParams;

import app.event.EventParcel;
import app.event.ServiceProxy;

import app.session.SessionRequest;

import app.os.HandlerCompat;

import app.transport.runtime.EventTransport;

import app.content.ConfigResolver;

import app.json.reflect.ResultListener;

import app.fonts.AdManager;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.location.LocationResult;

import app.adapter.ControlsHost;
import app.adapter.ResponseMapping;
import app.adapter.ConsentLevel;
import app.adapter.ConsentType;

import app.overlay.TaskRunnable;

import ads.banner.ConsentErrorCallback;

import app.boundary.RetryPolicy;

import app.binder.BaseProxy;
import app.binder.ParcelUtils;

import app.callback.ResultHandler;

import app.checks.Checks;

import app.config.ConfigSource;

import app.coroutines.Completer;

import app.inject.ServiceProvider;

import app.json.InvalidTypeException;

import app.location.LocationTracker;

import app.migration.Migration;

import app.module.ContextModule;
import app.module.ModuleFactory;

import app.provider.ClientProvider;

import app.reporting.Reporter;
import app.reporting.Wrapper;

import app.settings.Config;

import app.tasks.ProviderFactory;
import app.tasks.TaskCompletionSource;
import app.tasks.TaskResult;

import app.transport.EventClient;
import app.transport.EventEncoding;
import app.transport.EventPriority;
import app.transport.EventRequest;

import app.webkit.ResourceHolder;

import app.result.AppUtils;

import app.ads.AdTestBundle;

import app.enums.ResponseCodeComparator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public class DataHolder implements ProviderFactory, ListObserver, LayoutHelper, ServiceProvider, SettingsAdapter, ResourceHolder, ConfigResolver, SettingsFragment2, ResultListener, AdManager {
    /**
     * Type tag fixed at construction; apart from choosing what the int constructor creates, it is
     * read only by onEvent, onComplete and toString to pick a branch.
     */
    public final int kind;
    /**
     * The wrapped object; its runtime type depends on the constructor and kind, and it stays null
     * after the (int, boolean) constructor, which never assigns it.
     */
    public Object value;

    public DataHolder(int i) {
        this.kind = i;
        // Kind 8 gets an insertion-ordered map for addMigrations, 22 a main-thread Handler, 27 an
        // empty consent EnumMap, 29 an ad test bundle, and every other kind an empty ArrayList.
        switch (i) {
            case 8:
                this.value = new LinkedHashMap();
                return;
            default:
                this.value = new ArrayList();
                return;
            case 22:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the platform can create an asynchronous Handler directly; older
                // releases need the three-argument constructor reached by reflection, passing true
                // for async.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If that constructor cannot be found or called, fall back to an ordinary
                        // Handler, whose messages are not asynchronous.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e2) {
                        // The constructor itself threw: unchecked causes are rethrown unchanged
                        // and checked ones wrapped, so the constructor needs no throws clause.
                        Throwable cause = e2.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        }
                        if (cause instanceof Error) {
                            throw ((Error) cause);
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.value = handler;
                return;
            case 27:
                this.value = new EnumMap(ConsentType.class);
                return;
            case 29:
                AdTestBundle adTestBundle = new AdTestBundle();
                this.value = adTestBundle;
                // The string is seeded here so applyEmulatorFlags can later remove the same value.
                adTestBundle.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
        }
    }

    public DataHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * The AppInstanceInfo argument is not kept; only the config source becomes the value.
     */
    public DataHolder(ConfigSource configSource, AppInstanceInfo appInstanceInfo) {
        this.kind = 3;
        this.value = configSource;
    }

    public DataHolder(Config config) {
        this.kind = 26;
        // Copying into a new HashMap before wrapping means later changes to config.entries are not
        // seen, and the stored map rejects writes.
        this.value = Collections.unmodifiableMap(new HashMap(config.entries));
    }

    public DataHolder(Context context, Uri uri) {
        this.kind = 14;
        // The client is null when no provider matches the uri; query and close both check for
        // that.
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public DataHolder(ContentInfo contentInfo) {
        this.kind = 15;
        // A null argument fails here with NullPointerException rather than on first use.
        Objects.requireNonNull(contentInfo);
        this.value = (ContentInfo) contentInfo;
    }

    /**
     * Generic wrapper: the caller must pass a kind and object that fit the methods it will call,
     * since nothing here checks them.
     */
    public DataHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    public DataHolder(EnumMap enumMap) {
        this.kind = 27;
        // Copying into a fresh map keeps setEntry and setConsentFromCode from changing the
        // caller's map, and the caller's later edits from reaching this one.
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.value = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public static DataHolder fromSerialized(String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        // Input shorter than the number of consent types, or without the leading '1' that toString
        // writes, yields a holder with an empty map instead of an error.
        if (str.length() < ConsentType.values().length || str.charAt(0) != '1') {
            return new DataHolder(27);
        }
        int length = ConsentType.values().length;
        int i = 1;
        // Character i2 + 1 holds the level of the i2-th ConsentType in declaration order, so the
        // first type reads index 1 and the third reads index 3.
        for (int i2 = 0; i2 < length; i2++) {
            int i3 = i + 1;
            char charAt = str.charAt(i);
            ConsentLevel consentLevel = ConsentLevel.UNSET;
            int length2 = ConsentLevel.values().length;
            int i4 = 0;
            // Linear search for the level whose code equals the character; a character that
            // matches no level leaves it UNSET.
            while (true) {
                if (i4 >= length2) {
                    break;
                }
                ConsentLevel consentLevel2 = ConsentLevel.values()[i4];
                if (consentLevel2.code == charAt) {
                    consentLevel = consentLevel2;
                    break;
                }
                i4++;
            }
            enumMap.put(ConsentType.values()[i2], consentLevel);
            i = i3;
        }
        return new DataHolder(enumMap);
    }

    /**
     * Needs a kind-27 holder; replaces any earlier level stored for the type.
     */
    public void setEntry(ConsentType consentType, ConsentLevel consentLevel) {
        ((EnumMap) this.value).put(consentType, consentLevel);
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.value).getSupportedFeatures();
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String[] strArr2) {
        Cursor cursor;
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
        // No provider was found for the uri when the constructor ran.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // Passes the second array as the arguments for the fixed selection "query = ?", with
            // no sort order and no cancellation signal.
            cursor = contentProviderClient.query(uri, strArr, "query = ?", strArr2, null, null);
        } catch (RemoteException e) {
            // A failed remote call is logged and reported as a null cursor, the same result as a
            // missing provider.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            cursor = null;
        }
        return cursor;
    }

    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
        // A null client means nothing was acquired, so there is nothing to release.
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) RetryPolicy.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).createWebView(webView));
    }

    /**
     * Each notify method forwards its range and arguments unchanged to the notifier of the
     * ObserverHolder in value.
     */
    @Override
    public void notifyRangeInserted(int i, int i2) {
        ((ObserverHolder) this.value).notifier.onRangeInserted(i, i2);
    }

    @Override
    public void notifyRangeRemoved(int i, int i2) {
        ((ObserverHolder) this.value).notifier.onRangeRemoved(i, i2);
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int getAvailableBottom() {
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.value;
        return layoutManager.K - layoutManager.getPaddingBottom();
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) RetryPolicy.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).getStatics());
    }

    @Override
    public int getTopOffset(View view) {
        // The child's layout params must be an AppContext, or the cast throws.
        AppContext layoutParams = (AppContext) view.getLayoutParams();
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.value;
        layoutManager.getClass();
        // Subtracting the top margin counts the margin as part of the child; getBottomOffset adds
        // the bottom margin for the same reason.
        return androidx.recyclerview.widget.a_2.P(view) - layoutParams.topMargin;
    }

    @Override
    public void onEvent(Object obj) {
        int i = this.kind;
        LocationTracker locationTracker = (LocationTracker) obj;
        // Kind 17 wraps a LocationResult; every other kind wraps a Wrapper around a BooleanPref.
        switch (i) {
            case 17:
                LocationResult locationResult = (LocationResult) this.value;
                Checks.checkNotNull("locationResult", locationResult);
                List list = locationResult.w;
                int size = list.size();
                // Only the last location in the list is delivered; an empty list produces no
                // callback.
                Location location = size == 0 ? null : (Location) list.get(size - 1);
                if (location != null) {
                    locationTracker.onLocationChanged(location);
                    return;
                }
                return;
            default:
                Wrapper wrapper = (Wrapper) this.value;
                BooleanPref booleanPref = wrapper.pref;
                AppInstanceInfo appInstanceInfo;
                // Clearing pending and reading info happen together under the pref's lock, while
                // the report runs only after the lock is released.
                synchronized (booleanPref) {
                    booleanPref.pending = false;
                    appInstanceInfo = (AppInstanceInfo) ((SettingsState) booleanPref.state).info;
                }
                // Nothing is reported when no info has been stored.
                if (appInstanceInfo != null) {
                    ((Reporter) booleanPref.reporter).report(appInstanceInfo, 2441);
                }
                return;
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    @Override
    public void notifyRangeChanged(int i, int i2) {
        ((ObserverHolder) this.value).notifier.onRangeChanged(i, i2);
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public void notifyRangeUpdated(int i, int i2, Object obj) {
        ((ObserverHolder) this.value).notifier.onRangeUpdated(i, i2, obj);
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.a_2) this.value).F(i);
    }

    @Override
    public int getTopPadding() {
        return ((androidx.recyclerview.widget.a_2) this.value).getPaddingTop();
    }

    /**
     * Kind 8 only: value maps each startVersion to a TreeMap keyed by endVersion, so migrations
     * 1→2 and 1→3 share the entry for 1 and iterate as 2 then 3.
     */
    public void addMigrations(Migration... migrationArr) {
        Checks.checkNotNull("migrations", migrationArr);
        for (Migration migration : migrationArr) {
            int i = migration.startVersion;
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.value;
            Object obj = linkedHashMap.get(Integer.valueOf(i));
            // The first migration from this start version creates its inner map.
            if (obj == null) {
                obj = new TreeMap();
                linkedHashMap.put(Integer.valueOf(i), obj);
            }
            TreeMap treeMap = (TreeMap) obj;
            int i2 = migration.endVersion;
            // A second migration with the same start and end replaces the first after a warning,
            // so the last one passed wins.
            if (treeMap.containsKey(Integer.valueOf(i2))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(i2)) + " with " + migration);
            }
            treeMap.put(Integer.valueOf(i2), migration);
        }
    }

    @Override
    public int getBottomOffset(View view) {
        AppContext layoutParams = (AppContext) view.getLayoutParams();
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.value;
        layoutManager.getClass();
        return androidx.recyclerview.widget.a_2.J(view) + layoutParams.bottomMargin;
    }

    /**
     * Kind 29 only: stores the bundle in the extras under the adapter's class name, replacing any
     * earlier bundle for that key.
     */
    public void applyEmulatorFlags(Bundle bundle) {
        AdTestBundle adTestBundle = (AdTestBundle) this.value;
        adTestBundle.getClass();
        String name = AdMobAdapter.class.getName();
        adTestBundle.extras.putBundle(name, bundle);
        // When the bundle sets _emulatorLiveAds to true, the string added by the kind-29
        // constructor leaves testDeviceIds; a missing key reads as false and keeps it.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            adTestBundle.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public Object createEnumSet() {
        // value must be the declared Type: for EnumSet<Color> the argument Color.class gives an
        // empty EnumSet, while a raw EnumSet or a wildcard or type-variable argument throws
        // InvalidTypeException.
        Type type = (Type) this.value;
        if (!(type instanceof ParameterizedType)) {
            throw new InvalidTypeException("Invalid EnumSet type: " + type.toString());
        }
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (type2 instanceof Class) {
            return EnumSet.noneOf((Class) type2);
        }
        throw new InvalidTypeException("Invalid EnumSet type: " + type.toString());
    }

    /**
     * value holds the request params, obj the client whose service proxy is called, and obj2 the
     * task to complete.
     */
    @Override
    public void sendRequest(Object obj, Object obj2) throws RemoteException {
        BaseClient baseClient = (EventParcel) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        BaseProxy baseProxy = (ServiceProxy) baseClient.getService();
        Parcel parcel = Parcel.obtain();
        // The interface token goes first so the remote side can check the descriptor before
        // reading the rest.
        parcel.writeInterfaceToken(baseProxy.descriptor);
        int marker = ParcelUtils.marker;
        Parcelable requestParams = (RequestParams) this.value;
        // A 0 or 1 flag precedes the params so the receiver can tell a null request from a present
        // one.
        if (requestParams == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            requestParams.writeToParcel(parcel, 0);
        }
        try {
            // one-way call, no reply parcel
            baseProxy.remote.transact(1, parcel, null, 1);
        } finally {
            // Recycled in finally so the parcel is returned even when transact throws
            // RemoteException.
            parcel.recycle();
        }
        // The task completes with null only after the call was handed off; a RemoteException
        // propagates and leaves the task incomplete.
        taskCompletionSource.setResult(null);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 15:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            case 27:
                // Produces the format fromSerialized reads: '1' followed by one level code per
                // ConsentType in declaration order, with missing entries written as UNSET's code.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentLevel consentLevel = (ConsentLevel) ((EnumMap) this.value).get(consentType);
                    if (consentLevel == null) {
                        consentLevel = ConsentLevel.UNSET;
                    }
                    sb.append(consentLevel.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public void logSession(SessionRequest sessionRequest) {
        // The event client is fetched from the provider on every call, then the session request is
        // scheduled on the named transport with JSON encoding and default priority.
        EventClient eventClient = (EventClient) ((ClientProvider) this.value).get();
        EventEncoding eventEncoding = new EventEncoding("json");
        ConsentErrorCallback consentErrorCallback = new ConsentErrorCallback(this, 7);
        ((EventTransport) eventClient).getTransport("FIREBASE_APPQUALITY_SESSION", eventEncoding, consentErrorCallback).schedule(new EventRequest(sessionRequest, EventPriority.DEFAULT, null), new ResultHandler(16));
    }

    public void requestFocusIfNeeded() {
        View view = (View) this.value;
        if (view == null) {
            return;
        }
        View view2;
        // A view in edit mode or acting as a text editor takes focus itself; otherwise whichever
        // view already has focus under the same root is used.
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            view.requestFocus();
            view2 = view;
        } else {
            view2 = view.getRootView().findFocus();
        }
        // With no focused view, fall back to the root's content container.
        if (view2 == null) {
            view2 = view.getRootView().findViewById(android.R.id.content);
        }
        // Posting is skipped when no target exists or its window lacks focus; otherwise the
        // TaskRunnable runs later on the target's message queue.
        if (view2 == null || !view2.hasWindowFocus()) {
            return;
        }
        view2.post(new TaskRunnable(view2, 11));
    }

    public void logEvent(int i, String str, List list, boolean z, boolean z2) {
        // The response code is mapped to a level: 1 picks debug, 2 error, 3 warn, 4 verbose, and
        // any other value info.
        int i2 = ResponseMapping.levelMap[ResponseCodeComparator.ordinal(i)];
        AppContextHolder appContextHolder = (ControlsHost) this.value;
        // For error and warn, z picks the monitored logger first; otherwise z2 false picks the
        // not-monitored one and z2 true the plain one.
        kb kbVar = i2 == 1 ? appContextHolder.getLogger().debug : i2 == 2 ? z ? appContextHolder.getLogger().errorMonitored : !z2 ? appContextHolder.getLogger().errorNotMonitored : appContextHolder.getLogger().error : i2 == 3 ? z ? appContextHolder.getLogger().warnMonitored : !z2 ? appContextHolder.getLogger().warnNotMonitored : appContextHolder.getLogger().warn : i2 == 4 ? appContextHolder.getLogger().verbose : appContextHolder.getLogger().info;
        // One to three list items go to the matching overload, the two-item form taking the
        // message last; an empty list or more than three items logs only the message and drops the
        // items.
        int size = list.size();
        if (size == 1) {
            kbVar.g(str, list.get(0));
        } else if (size == 2) {
            kbVar.e(list.get(0), list.get(1), str);
        } else if (size == 3) {
            kbVar.h(str, list.get(0), list.get(1), list.get(2));
        } else {
            kbVar.f(str);
        }
    }

    public void setConsentFromCode(ConsentType consentType, int i) {
        // Codes map -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION; any
        // other code, such as 10, stores UNSET.
        ConsentLevel consentLevel = i != -30 ? i != -20 ? i != -10 ? i != 0 ? i != 30 ? ConsentLevel.UNSET : ConsentLevel.INITIALIZATION : ConsentLevel.API : ConsentLevel.MANIFEST : ConsentLevel.API : ConsentLevel.TCF;
        ((EnumMap) this.value).put(consentType, consentLevel);
    }

    @Override
    public void onComplete(TaskResult taskResult) {
        switch (this.kind) {
            case 0:
                Exception exception = taskResult.getException();
                // The exception is checked before cancellation, so a failed task resumes with a
                // failure, a canceled one without exception cancels the completer, and only
                // success passes its result.
                if (exception == null) {
                    if (taskResult.canceled) {
                        ((Completer) this.value).cancel(null);
                    } else {
                        ((Completer) this.value).resumeWith(taskResult.getResult());
                    }
                } else {
                    ((Completer) this.value).resumeWith(AppUtils.createFailure(exception));
                }
                return;
            default:
                ((CountDownLatch) this.value).countDown();
                return;
        }
    }

    @Override
    public Object provideContext() {
        // value must be a ModuleFactory whose module supplies the app context; a null context
        // throws rather than being wrapped.
        Context context = ((ModuleFactory) ((ServiceProvider) this.value)).module.appContext;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return new ContextModule(context);
    }
}
