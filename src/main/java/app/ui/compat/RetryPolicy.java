/*
 * Base class for UI compatibility objects. It pairs overridable defaults (no-op hooks, false
 * flags, a null menu presenter) and abstract state setters and typeface factories with a set of
 * static helpers. The helpers cover theme attribute lookup, TextView padding and line spacing from
 * font metrics, action-mode callback wrapping on API 26–27, and image type and orientation
 * detection that tries parsers in list order on a rewound input. They also cover font choice by
 * weight and italic distance, remote-config value sources and task completion. The two typeface
 * factories copy font bytes to a temporary file, load from that file and delete it.
 */
package app.ui.compat;

import adlog.AdDebugState;
import adlog.AdLog;

import app.recording.MediaLoader;
import app.recording.RecorderController;
import app.recording.RecordingState;
import app.transform.MarkableInputStream;

import backpress.BackDispatcherOwner;

import buffers.BufferUtils;

import config.ConfigContainer;
import config.ConfigGetHandler;
import config.LocationPoint;

import errors.ResolvableStatusException;
import errors.StatusException;

import features.Feature;
import features.FeatureEntry;
import features.FeatureImpl;
import features.FeatureRegistry;

import fileutil.BaseCollectionUtils;

import fontmatch.FontStyleExtractor;

import fontres.FontFamilyEntry;

import fonts.FontRequestResult;

import futures.ListenableFuture;

import hooks.LifecycleHooks;

import imageheader.HeaderParser;

import intents.IntentFactory;

import menu.ActionModeController;

import permissions.BluetoothUtils;

import precompute.TextParams;

import app.ui.drawables.CommonUtils;

import remoteconfig.RemoteConfig;

import tasks.TaskCompletionSource;

import textcompat.ActionModeCallbackWrapper;
import textcompat.LocaleHelper;
import textcompat.TextApi28;
import textcompat.TextLayoutHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Co;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.Zj;
import com.google.android.gms.internal.ads.k8;
import com.google.android.gms.internal.ads.rD;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RetryPolicy implements LifecycleHooks {
    public RetryPolicy() {
        new ConcurrentHashMap();
    }

    /**
     * Defaults for subclasses: finishing an action mode does nothing, and the key-event and
     * default-callback checks answer false unless overridden.
     */
    public void onActionModeFinished() {
    }

    public boolean shouldHandleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public boolean shouldUseDefaultCallback() {
        return false;
    }

    /**
     * Resolves with reference following on, so an attribute that points at another resource yields
     * the final value. Returns null when the theme does not define it.
     */
    public static TypedValue resolveTypedValue(Context context, int resId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, value, true)) {
            return value;
        }
        return null;
    }

    /**
     * Only a resolved value of type 18 replaces defaultValue: non-zero data gives true and zero
     * gives false. A missing attribute or a value of any other type returns the default unchanged.
     */
    public static boolean getBooleanFromTheme(Context context, int resId, boolean defaultValue) {
        TypedValue value = resolveTypedValue(context, resId);
        if (value != null && value.type == 18) {
            if (value.data != 0) {
                defaultValue = true;
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    /**
     * Unlike resolveTypedValue this never returns null. A missing attribute throws
     * IllegalArgumentException naming componentName and the attribute's resource name.
     */
    public static TypedValue getThemeAttributeOrThrow(int resId, Context context, String componentName) {
        TypedValue value = resolveTypedValue(context, resId);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(resId)));
        }
        return value;
    }

    /**
     * Stores owner as the view's tag under key 2131362427; a later call replaces the earlier
     * owner.
     */
    public static final void setBackPressedDispatcherOwner(View view, BackDispatcherOwner owner) {
        view.setTag(2131362427, owner);
    }

    public static boolean isEnabled(MediaLoader instance) {
        // Reading the field ensures RecorderController is initialised.
        RecordingState companion = RecorderController.HELPER;
        return RecordingState.isActive(false);
    }

    /**
     * Completes the source once. status.w of zero or below sets result. A positive value fails it
     * with ResolvableStatusException when status.y is non-null, and with plain StatusException
     * otherwise.
     */
    public static void notifyResult(Status status, Object result, TaskCompletionSource taskCompletionSource) {
        if (status.w <= 0) {
            taskCompletionSource.setResult(result);
        } else {
            taskCompletionSource.setException(status.y != null ? new ResolvableStatusException(status) : new StatusException(status));
        }
    }

    public ActionModeController getMenuPresenter(Zj mi) {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public boolean isInitialized() {
        return false;
    }

    /**
     * Sets bottom padding to i minus the descent, or minus bottom when font padding is included.
     * Example: descent 8 and i 20 give padding 12. When i is not larger than the metric's
     * magnitude the padding stays as it was, because the result would be zero or negative.
     */
    public static void setLastBaselineToBottomHeight(TextView view, int i) {
        CommonUtils.checkNonNegative(i);
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int i2 = view.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(i2)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), i - i2);
        }
    }

    /**
     * From API 28 the platform helper does this. Below that, top padding becomes i plus the ascent
     * (or top with font padding), a negative value. Example: ascent -30 and i 40 give padding 10;
     * an i of 30 or less leaves padding unchanged.
     */
    public static void setFirstBaselineToTopHeight(TextView view, int i) {
        CommonUtils.checkNonNegative(i);
        if (Build.VERSION.SDK_INT >= 28) {
            TextApi28.setFirstBaselineToTopHeight(view, i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int i2 = view.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(i2)) {
            view.setPadding(view.getPaddingLeft(), i + i2, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Adds only the difference from the font's natural line height as extra spacing with
     * multiplier 1. Example: natural 20 with i 24 gives +4, and i 16 gives -4; an equal value
     * changes nothing.
     */
    public static void setLineHeight(TextView view, int i) {
        CommonUtils.checkNonNegative(i);
        int fontLineHeight = view.getPaint().getFontMetricsInt(null);
        if (i != fontLineHeight) {
            view.setLineSpacing(i - fontLineHeight, 1.0f);
        }
    }

    /**
     * Inverse of wrapCallback: returns the inner callback only on API 26 and up and only for a
     * wrapper. Anything else, null included, comes back unchanged.
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        if (!(callback instanceof ActionModeCallbackWrapper) || Build.VERSION.SDK_INT < 26) {
            return callback;
        }
        return ((ActionModeCallbackWrapper) callback).wrapped;
    }

    /**
     * Wraps only on API 26 and 27. On other levels, and for null or an existing wrapper, it
     * returns the argument as is, so repeated calls never nest wrappers.
     */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView view) {
        int i = Build.VERSION.SDK_INT;
        if (i < 26 || i > 27 || (callback instanceof ActionModeCallbackWrapper) || callback == null) {
            return callback;
        }
        return new ActionModeCallbackWrapper(callback, view);
    }

    /**
     * Does nothing unless k8.a.s() yields true. After that it needs both the developer-options
     * global setting to be on and AdDebugState.enabled to be false before it starts an update.
     */
    public static void updateAdDebugLogging(Context context) {
        Object obj = AdDebugState.lock;
        if (((Boolean) k8.a.s()).booleanValue()) {
            boolean enabled = false;
            try {
                // The setting defaults to 0 when absent; a failed read is logged and treated as
                // off.
                if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0) {
                    enabled = true;
                }
            } catch (Exception e) {
                AdLog.warn("Fail to determine debug setting.", e);
            }
            if (enabled) {
                // AdDebugState.enabled is read under AdDebugState.lock; when it is already true,
                // no new future is created.
                synchronized (obj) {
                    enabled = AdDebugState.enabled;
                }
                if (enabled) {
                    return;
                }
                ListenableFuture future = new Sd(context).k();
                AdLog.info("Updating ad debug logging enablement.");
                rD.h(future, "AdDebugLogUpdater.updateEnablement");
            }
        }
    }

    /**
     * A null handler returns null instead of reaching Proxy. Otherwise the proxy is defined in
     * RetryPolicy's class loader, implements only clazz, and sends every call to handler.
     */
    public static Object newProxy(Class clazz, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(RetryPolicy.class.getClassLoader(), new Class[]{clazz}, handler));
    }

    /**
     * Bit 0 of i sets the target weight (clear 400, set 700) and bit 1 asks for italic. Each
     * candidate scores twice its weight distance plus 1 for an italic mismatch, so italics only
     * break ties of equal distance. The lowest score wins, the earlier candidate wins a tie, and
     * an empty array gives null. Example with i = 3: weight 700 upright scores 1 and weight 600
     * italic scores 200.
     */
    public static Object selectBestMatch(Object[] objArr, int i, FontStyleExtractor extractor) {
        int i2 = (i & 1) == 0 ? 400 : 700;
        boolean z = (i & 2) != 0;
        Object obj = null;
        int i3 = Integer.MAX_VALUE;
        for (Object obj2 : objArr) {
            int abs = (Math.abs(extractor.getWeight(obj2) - i2) * 2) + (extractor.isItalic(obj2) == z ? 0 : 1);
            if (obj == null || i3 > abs) {
                i3 = abs;
                obj = obj2;
            }
        }
        return obj;
    }

    /**
     * Checks the active container first and the defaults second. It returns LocationPoint(2, 0)
     * for active, (1, 0) for defaults and (0, 0) for neither. Only the active case notifies
     * listeners with a container snapshot, and only the missing case logs.
     */
    public static final LocationPoint getConfigValueSource(RemoteConfig remoteConfig, String str) {
        ConfigGetHandler handler = remoteConfig.handler;
        ConfigContainer container = handler.activeContainer;
        if (ConfigGetHandler.getValue(container, str) != null) {
            handler.notifyListeners(str, container.snapshot());
            return new LocationPoint(2, 0);
        } else if (ConfigGetHandler.getValue(handler.defaultsContainer, str) != null) {
            return new LocationPoint(1, 0);
        } else {
            ConfigGetHandler.logMissing(str, "FirebaseRemoteConfigValue");
            return new LocationPoint(0, 0);
        }
    }

    public static Intent createVideosIntent(Context context) {
        Intent intent = IntentFactory.create(context, VideosActivity.class);
        // setFlags replaces any flags IntentFactory.create set, rather than adding to them.
        intent.setFlags(268468224);
        return intent;
    }

    /**
     * Returns the first orientation other than -1, taking parsers in list order, or -1 for a null
     * stream, an empty list or no match. A stream without mark support is wrapped in
     * MarkableInputStream so that each parser can restart from the same position.
     */
    public static int getImageOrientation(List list, InputStream is, Co arrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new MarkableInputStream(is, arrayPool);
        }
        // The mark allows 5242880 bytes of reading; a parser that reads past that can make reset
        // throw IOException.
        is.mark(5242880);
        int size = list.size();
        int result = -1;
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) list.get(i);
            try {
                result = parser.getOrientation(is, arrayPool);
            } finally {
                is.reset();
            }
            if (result != -1) {
                break;
            }
        }
        return result;
    }

    /**
     * From API 28 the platform supplies the params. Below that they are built from a copy of the
     * view's paint, its break strategy, its hyphenation frequency and a chosen direction
     * heuristic.
     */
    public static TextParams createTextParams(TextView textView) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 28) {
            return new TextParams(TextApi28.getTextMetricsParams(textView));
        }
        TextDirectionHeuristic aux;
        TextPaint textPaint = new TextPaint(textView.getPaint());

        int m = TextLayoutHelper.getBreakStrategy(textView);
        int d = TextLayoutHelper.getHyphenationFrequency(textView);
        // Password fields always lay out left to right, whatever the view's direction settings.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            aux = TextDirectionHeuristics.LTR;
        } else {
            if (i >= 28 && (textView.getInputType() & 15) == 3) {
                byte b = Character.getDirectionality(TextApi28.getDigitStrings(LocaleHelper.getFormatSymbols(textView.getTextLocale()))[0].codePointAt(0));
                aux = (b == 1 || b == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
            } else {
                boolean isRtl = textView.getLayoutDirection() == 1;
                int textDirection = textView.getTextDirection();
                TextDirectionHeuristic textDirectionHeuristic;

                // Text directions 2 to 7 map to fixed heuristics. Any other value picks
                // first-strong with a fallback taken from the layout direction; for example,
                // layout direction 1 gives FIRSTSTRONG_RTL.
                switch (textDirection) {
                    default:
                        if (isRtl) {
                            textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                            break;
                        } else {
                            textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                            break;
                        }
                    case 2:
                        textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        textDirectionHeuristic = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        textDirectionHeuristic = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case 7:
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                }
                aux = textDirectionHeuristic;


            }

        }

        return new TextParams(textPaint, aux, m, d);
    }

    /**
     * Stops at the first parser that reports a type other than UNKNOWN. A null stream or an empty
     * list gives UNKNOWN, and the stream is reset after every parser, even one that throws.
     */
    public static ImageHeaderParser$ImageType getImageType(List list, InputStream in, Co arrayPool) throws IOException {
        if (in == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        if (!in.markSupported()) {
            in = new MarkableInputStream(in, arrayPool);
        }
        in.mark(5242880);
        int size = list.size();
        ImageHeaderParser$ImageType imageHeaderParser$ImageType = ImageHeaderParser$ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) list.get(i);
            try {
                imageHeaderParser$ImageType = parser.getType(in);
                if (imageHeaderParser$ImageType != ImageHeaderParser$ImageType.UNKNOWN) {
                    break;
                }
            } finally {
                in.reset();
            }
        }
        return imageHeaderParser$ImageType;
    }
    /**
     * Buffer form of getImageType: no mark is needed because BufferUtils.rewind runs after every
     * parser, including one that throws. A null buffer gives UNKNOWN.
     */
    public static ImageHeaderParser$ImageType getImageTypeFromBuffer(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        int size = list.size();
        ImageHeaderParser$ImageType imageHeaderParser$ImageType = ImageHeaderParser$ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) list.get(i);
            try {
                imageHeaderParser$ImageType = parser.getTypeFromBuffer(byteBuffer);
                if (imageHeaderParser$ImageType != ImageHeaderParser$ImageType.UNKNOWN) {
                    break;
                }
            } finally {
                BufferUtils.rewind(byteBuffer);
            }
        }
        return imageHeaderParser$ImageType;
    }

    /**
     * True only when BluetoothUtils.checkPermission returns 0 for str.
     */
    public static boolean hasPermission(Context context, String str) {
        return BluetoothUtils.checkPermission(context, str) == 0;
    }

    /**
     * Collects every FeatureImpl whose name equals str. A name with no match throws instead of
     * returning false. Otherwise the result is true as soon as one match is supported by the
     * framework or by WebView.
     */
    public static boolean isFeatureSupported(String str) {
        // Reading the field ensures FeatureRegistry is initialised.
        FeatureEntry entry = FeatureRegistry.entry;
        Set hashSet = new HashSet();
        for (Feature feature : (Collection<Feature>) Collections.unmodifiableSet(FeatureImpl.values)) {
            if (((FeatureImpl) feature).name.equals(str)) {
                hashSet.add(feature);
            }
        }
        if (!hashSet.isEmpty()) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                FeatureImpl featureImpl = (FeatureImpl) ((Feature) it.next());
                if (featureImpl.isSupportedByFramework() || featureImpl.isSupportedByWebView()) {
                    return true;
                }
            }
            return false;
        }
        throw new RuntimeException("Unknown feature ".concat(str));
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Returns null when no temp file is available, when the copy reports failure, or when Typeface
     * creation throws a RuntimeException. Once obtained, the temp file is deleted on every path.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        Typeface typeface;
        File file = BaseCollectionUtils.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (BaseCollectionUtils.copyToFile(file, inputStream)) {
                typeface = Typeface.createFromFile(file.getPath());
            } else {
                typeface = null;
            }
        } catch (RuntimeException e) {
            typeface = null;
        } finally {
            file.delete();
        }
        return typeface;
    }

    /**
     * Same flow as createTypefaceFromStream, with resource i copied from resources as the source.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int i, String str, int i2) {
        Typeface typeface;
        File file = BaseCollectionUtils.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (BaseCollectionUtils.copyResourceToFile(file, resources, i)) {
                typeface = Typeface.createFromFile(file.getPath());
            } else {
                typeface = null;
            }
        } catch (RuntimeException e) {
            typeface = null;
        } finally {
            file.delete();
        }
        return typeface;
    }

    /**
     * Delegates to selectBestMatch, which uses a FontStyleExtractor built with 8 to read each
     * result's weight and italic flag.
     */
    public FontRequestResult findBestFontFile(FontRequestResult[] fontRequestResultArr, int i) {
        return (FontRequestResult) RetryPolicy.selectBestMatch(fontRequestResultArr, i, new FontStyleExtractor(8));
    }

    public abstract void reset();

    public abstract boolean handleKeyEvent(int keyCode, KeyEvent event);

    public abstract void setEnabledState(boolean enabled);

    public abstract void setCheckedState(boolean checked);

    public abstract void updateFocus();

    public abstract void clearFocusState();

    public abstract void setOverlayVisible(boolean visible);

    public abstract void setTitleText(String title);

    public abstract void setSubtitleText(String subtitle);

    public abstract void setHintText(CharSequence hint);

    public abstract boolean isVisible();

    public abstract Typeface createFromFontFamily(Context context, FontFamilyEntry entry, Resources resources, int style);

    public abstract Typeface createFromFontInfo(Context context, FontRequestResult[] fonts, int style);

    public abstract void setActivatedState(boolean enabled);

    public abstract int getOptions();

    public abstract CharSequence getTitleText();

    public abstract Context getContext();

    public RetryPolicy(int i) {}
}
