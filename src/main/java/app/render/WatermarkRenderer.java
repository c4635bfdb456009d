/*
 * Turns the user's subtitle preferences, the clock and the latest location into outlined text
 * drawn onto a bitmap, either as an overlay kept in cachedBitmap or stamped onto a caller's photo.
 * The constructor reads every subtitle preference once, builds the date format and the optional
 * English resources, registers a callback on the tracker and sizes the shared lazy paints.
 * renderText builds the text from the cached timestamp, appendLocationInfo and the custom text. It
 * then lays the text out twice, stroke first and fill on top, on one canvas. createStamp is the
 * photo path: it sizes fresh paints to the photo, turns a Location into GpsData and draws straight
 * onto the photo. renderText is synchronized because timeText, lastTimeMillis and cachedBitmap are
 * shared by both paths.
 */
package app.render;

import app.adapter.MultiAdapter;
import app.camera.util.StorageUtils;
import app.location.LocationTracker;
import app.recording.model.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.BaseBundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import com.quadelix.droiddashcam.R;

public final class WatermarkRenderer {

    public final AppPreferences prefs;
    public final int padding;
    public final boolean landscape;
    public final int width;
    public final int height;
    public final Context context;
    public final LocationTracker locationManager;
    /** The same tracker under the name the photo capture reads. */
    public final LocationTracker locationTracker;
    /**
     * Paints for the overlay path, built on first use and sized in the constructor from the
     * overlay width; createStamp uses its own paints instead.
     */
    public final Lazy fillPaint = LazyKt.lazy(TextPaintFactory.TEXT_PAINT);
    public final Lazy strokePaint = LazyKt.lazy(TextPaintFactory.ALT_TEXT_PAINT);
    public final boolean showTimestamp;
    public final boolean showSpeed;
    public final boolean showCoordinates;
    public final boolean showDescription;
    public final boolean showAltitude;
    public final String customText;
    /**
     * Reusable buffer; renderText clears it only when it draws into its own bitmap, so a caller
     * passing a bitmap must supply an empty builder.
     */
    public final StringBuilder textBuilder = new StringBuilder();
    public final SimpleDateFormat df;
    /**
     * Formatted time and the moment it was made; together they limit reformatting to once per
     * second across both render paths.
     */
    public String timeText;
    public long lastTimeMillis;
    /**
     * English resources when subtitles are forced to English on a non-English device; null means
     * the context's own resources are used.
     */
    public Resources localizedResources;
    public GpsData lastInfo;
    /**
     * Latest overlay bitmap from renderText, or null when no text is enabled or produced.
     */
    public Bitmap cachedBitmap;

    /**
     * Preferences are copied into final fields here, so later preference changes only take effect
     * in a new instance.
     */
    public WatermarkRenderer(AppPreferences prefsManager, int padding, boolean landscape, int width, int height, Context context, LocationTracker locationManager) {
        this.prefs = prefsManager;
        this.padding = padding;
        this.landscape = landscape;
        this.width = width;
        this.height = height;
        this.context = context;
        this.locationManager = locationManager;
        this.locationTracker = locationManager;
        this.showTimestamp = prefs.subtitlesDatetimePref.getValue(prefs, AppPreferences.propertyDescriptors[38]);
        this.showSpeed = prefs.subtitlesSpeedPref.getValue(prefs, AppPreferences.propertyDescriptors[41]);
        this.showCoordinates = prefs.subtitlesCoordinatesPref.getValue(prefs, AppPreferences.propertyDescriptors[40]);
        this.showDescription = prefs.isSubtitlesLocationAddress();
        this.showAltitude = prefs.subtitlesAltitudePref.getValue(prefs, AppPreferences.propertyDescriptors[42]);
        String subtitlesCustomText = prefs.subtitlesCustomTextPref.getValue(prefs, AppPreferences.propertyDescriptors[37]);
        this.customText = subtitlesCustomText.length() == 0 ? null : subtitlesCustomText;
        // Both formats empty uses dateFormatWithFlags(context, 6) as is. An empty date uses the
        // pattern of flags 2 plus the custom time, and an empty time uses the custom date plus the
        // pattern of flags 4. Both set gives "date time". Every custom pattern is parsed with
        // Locale.ENGLISH.
        SimpleDateFormat simpleDateFormat = prefs.subtitlesDateFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[98]).length() == 0 && prefs.subtitlesTimeFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[99]).length() == 0 ? StorageUtils.dateFormatWithFlags(context, 6) :
                prefs.subtitlesDateFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[98]).length() == 0 ? new SimpleDateFormat(StorageUtils.dateFormatWithFlags(context, 2).toPattern() + " " + prefs.subtitlesTimeFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[99]), Locale.ENGLISH) :
                        prefs.subtitlesTimeFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[99]).length() == 0 ? new SimpleDateFormat(prefs.subtitlesDateFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[98]) + " " + StorageUtils.dateFormatWithFlags(context, 4).toPattern(), Locale.ENGLISH) :
                                new SimpleDateFormat(prefs.subtitlesDateFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[98]) + " " + prefs.subtitlesTimeFormatPref.getValue(prefs, AppPreferences.propertyDescriptors[99]), Locale.ENGLISH);
        this.df = simpleDateFormat;
        // Start in the past so the first render refreshes the timestamp
        long currentTimeMillis = System.currentTimeMillis() - 5000L;
        this.lastTimeMillis = currentTimeMillis;
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        this.timeText = format;
        // The adapter wraps this renderer and is attached to the tracker on both constructor
        // branches.
        MultiAdapter multiAdapter = new MultiAdapter(this, 13);
        // Use English resources for the subtitles when requested and the device language differs
        if (prefs.subtitlesInEnglishPref.getValue(prefs, AppPreferences.propertyDescriptors[43]) && !Objects.equals(Locale.getDefault().getLanguage(), Locale.ENGLISH.getLanguage())) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(Locale.ENGLISH);
            Context createConfigurationContext = context.createConfigurationContext(configuration);
            Resources resources = createConfigurationContext.getResources();
            this.localizedResources = resources;
            // The English branch returns early, so it repeats the callback and paint setup that
            // the normal path does further down.
            locationManager.locationCallback = multiAdapter;
            configurePaints(width, (TextPaint) fillPaint.getValue(), (TextPaint) strokePaint.getValue());
            return;
        }
        if (!prefs.subtitlesInEnglishPref.getValue(prefs, AppPreferences.propertyDescriptors[43]) && this.localizedResources != null) {
            this.localizedResources = null;
        }
        locationManager.locationCallback = multiAdapter;
        configurePaints(width, (TextPaint) fillPaint.getValue(), (TextPaint) strokePaint.getValue());
    }

    /**
     * A null externalBitmap means the overlay path: the builder is cleared, a new bitmap is sized
     * to the text and kept in cachedBitmap. Otherwise the text is drawn at the top-left of the
     * given bitmap, which is not kept. With useCachedTextIfAvail the call returns early while the
     * timestamp is under a second old, leaving cachedBitmap unchanged. This only applies when the
     * timestamp is shown.
     */
    public final synchronized void renderText(GpsData info, boolean useCachedTextIfAvail, StringBuilder sb, int canvasWidth, int canvasHeight, TextPaint fillPaint, TextPaint strokePaint, int padding, Bitmap externalBitmap) {
        boolean isInternalBitmapUsage = externalBitmap == null;
        if (isInternalBitmapUsage) {
            sb.setLength(0);
        }
        if (showTimestamp) {
            long currentTimeMillis = System.currentTimeMillis();
            // The constructor sets lastTimeMillis 5000 ms back, so the first call always
            // reformats; after that, calls 400 ms and 900 ms later reuse the same text.
            if (currentTimeMillis - lastTimeMillis >= 1000) {
                Date date = new Date(currentTimeMillis);
                String formatted = df.format(date);
                timeText = formatted;
                lastTimeMillis = currentTimeMillis;
            } else if (useCachedTextIfAvail) {
                return;
            }
            sb.append(timeText);
        }
        appendLocationInfo(sb, info);
        String custom = customText;
        if (custom != null) {
            // Custom text always goes on its own line after anything already built.
            sb.append(sb.length() != 0 ? "\n".concat(custom) : custom);
        }
        // With nothing to show, the overlay is cleared so no stale text stays on screen; a
        // caller's bitmap is left untouched.
        if (sb.length() == 0) {
            if (isInternalBitmapUsage) {
                cachedBitmap = null;
                return;
            }
            return;
        }
        String text = sb.toString();
        // A caller's bitmap sets the width and padding is ignored. Otherwise padding is taken off
        // both sides, from the height in landscape: a 1080 height with padding 16 gives 1048.
        int width = externalBitmap != null ? externalBitmap.getWidth() : this.landscape ? canvasHeight - (padding * 2) : canvasWidth - (padding * 2);
        // configurePaints gives both paints the same size and letter spacing, so both layouts wrap
        // onto the same lines; the stroke is drawn first so the fill covers its inner half.
        Layout strokeLayout = StaticLayout.Builder.obtain(text, 0, text.length(), strokePaint, width).build();
        Layout fillLayout = StaticLayout.Builder.obtain(text, 0, text.length(), fillPaint, width).build();
        if (externalBitmap == null) {
            // The overlay bitmap is exactly the layout size: the wrap width by the total line
            // height.
            externalBitmap = Bitmap.createBitmap(strokeLayout.getWidth(), strokeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(externalBitmap);
        strokeLayout.draw(canvas);
        fillLayout.draw(canvas);
        if (isInternalBitmapUsage) {
            cachedBitmap = externalBitmap;
        }
    }

    /**
     * Padding is 0.4% of the longer side, so 4000x3000 gives 16. It returns the location used and
     * its altitude, or null when there is no location or the text raises
     * StringIndexOutOfBoundsException.
     */
    public final Pair<Location, Double> createStamp(Bitmap bitmap, Location location) {
        int max = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        int stampPadding = (int) (max * 0.004d);
        TextPaint fillTextPaint = new TextPaint();
        TextPaint strokeTextPaint = new TextPaint();
        configurePaints(bitmap.getWidth(), fillTextPaint, strokeTextPaint);
        try {
            // With no location given, the tracker's last fix is used; if that is null too, GpsData
            // stays null and the text reports being outside.
            Location lastLocation = location == null ? locationManager.lastLocation : location;
            GpsData gpsData = null;
            if (lastLocation != null) {
                float speed = lastLocation.getSpeed();
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                BaseBundle extras = lastLocation.getExtras();
                String address = extras != null ? extras.getString("javaClass.ADDRESS") : null;
                BaseBundle extras2 = lastLocation.getExtras();
                // Bundle.getDouble returns 0.0 for a missing key, which appendLocationInfo shows
                // as a dash.
                Double altitude = extras2 != null ? Double.valueOf(extras2.getDouble("javaClass.ALTITUDE")) : null;
                BaseBundle extras3 = lastLocation.getExtras();
                gpsData = new GpsData(speed, latitude, longitude, address, altitude, extras3 != null ? Boolean.valueOf(extras3.getBoolean("javaClass.NO_GPS_SIGNAL")) : null);
            }
            // The cache flag is false so the photo is always stamped, but a stale timestamp is
            // still refreshed in the shared fields here.
            renderText(gpsData, false, new StringBuilder(), bitmap.getWidth(), bitmap.getHeight(), fillTextPaint, strokeTextPaint, stampPadding, bitmap);
            if (lastLocation != null) {
                return new Pair<>(lastLocation, gpsData != null ? gpsData.altitude : null);
            }
            return null;
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing is added unless speed, coordinates or address is enabled. Altitude is only added
     * alongside one of them. Parts join with ". " and the address starts a new line.
     */
    public final void appendLocationInfo(StringBuilder sb, GpsData info) {
        Resources resources;
        String speedText;
        boolean withSpeed = showSpeed;
        boolean withCoordinates = showCoordinates;
        boolean withAddress = showDescription;
        if (withSpeed || withAddress || withCoordinates) {
            Resources resources2 = localizedResources;
            if (resources2 == null) {
                resources2 = context.getResources();
            }
            // Missing info or a no-signal flag replaces all location parts with one localized
            // message.
            if (info == null || Boolean.TRUE.equals(info.noGpsSignal)) {
                sb.append(sb.length() != 0 ? ". ".concat(resources2.getString(R.string.timeline_location_outside)) : resources2.getString(R.string.timeline_location_outside));
                return;
            }
            if (withSpeed) {
                float speed = info.speed;
                // A speed of exactly -1 is shown as a dash with the unit instead of a number.
                if (speed == -1.0f) {
                    AppPreferences appPreferences = prefs;
                    resources = resources2;
                    if (appPreferences.isImperialUnits()) {
                        speedText = resources2.getString(R.string.show_speed_subtitle_format, resources2.getString(R.string.show_speed_subtitle), resources2.getString(R.string.show_value_with_unit, "-", resources2.getString(R.string.common_unit_speed_imperial)));
                    } else {
                        speedText = resources2.getString(R.string.show_speed_subtitle_format, resources2.getString(R.string.show_speed_subtitle), resources2.getString(R.string.show_value_with_unit, "-", resources2.getString(R.string.common_unit_speed_metric)));
                    }
                } else {
                    AppPreferences appPreferences2 = prefs;
                    if (appPreferences2.isImperialUnits()) {
                        // m/s to mph
                        speedText = resources2.getString(R.string.show_speed_subtitle_format, resources2.getString(R.string.show_speed_subtitle), resources2.getString(R.string.show_value_with_unit, resources2.getString(R.string.common_value_labeled_unit, Float.valueOf(speed * 2.236936f)), resources2.getString(R.string.common_unit_speed_imperial)));
                        resources = resources2;
                    } else {
                        resources = resources2;
                        // m/s to km/h
                        speedText = resources2.getString(R.string.show_speed_subtitle_format, resources2.getString(R.string.show_speed_subtitle), resources2.getString(R.string.show_value_with_unit, resources2.getString(R.string.common_value_labeled_unit, Float.valueOf(speed * 3.6f)), resources2.getString(R.string.common_unit_speed_metric)));
                    }
                }
                // Speed is usually the first location part, but the timestamp may already be in
                // the builder, hence the separator check.
                sb.append(sb.length() == 0 ? speedText : ". ".concat(speedText));
            } else {
                resources = resources2;
            }
            if (withCoordinates) {
                // formatCoordinates may return null, in which case coordinates are left out
                // without a separator.
                String coordinates = StorageUtils.formatCoordinates(resources, info.latitude, info.longitude);
                if (coordinates != null) {
                    sb.append(sb.length() != 0 ? ". ".concat(coordinates) : coordinates);
                }
            }
            if (showAltitude) {
                Double altitude = info.altitude;
                // Metres to feet for imperial units
                String altitudeValue = (altitude != null && altitude.doubleValue() != 0.0d) ? StorageUtils.formatDecimal(prefs.isImperialUnits() ? altitude.doubleValue() * 3.28084d : altitude.doubleValue(), 1, true) : "-";
                AppPreferences appPreferences3 = prefs;
                // The speed subtitle format is reused for the altitude label; a value of 100 m
                // shows as 328.084 ft before formatDecimal rounds it.
                String altitudeText = resources.getString(R.string.show_speed_subtitle_format, resources.getString(R.string.show_altitude_subtitle), resources.getString(R.string.show_value_with_unit, altitudeValue, appPreferences3.isImperialUnits() ? resources.getString(R.string.common_unit_distance_imperial) : resources.getString(R.string.common_unit_distance_metric)));
                sb.append(sb.length() == 0 ? altitudeText : ". ".concat(altitudeText));
            }
            if (withAddress) {
                String address = info.address;
                // A null or empty address adds nothing; returning here is safe only because the
                // address is the last part.
                if (address == null || address.length() <= 0) {
                    return;
                }
                String line;
                if (sb.length() != 0) {
                    line = "\n".concat(address);
                } else {
                    line = address;
                }
                sb.append(line);
            }
        }
    }

    /**
     * Below 1280 px the ratios interpolate between their 320 px and 1280 px values. At 800 px,
     * sizeRatio = (480*0.044 + 480*0.02)/960 = 0.032, giving a base size of 25.6. A size
     * preference of 10 keeps that size, and 20 doubles it.
     */
    public final void configurePaints(int width, TextPaint fillPaint, TextPaint strokePaint) {
        // Size and stroke ratios shrink linearly from 320 px to 1280 px wide
        float strokeRatio;
        float sizeRatio = 0.02f;
        if (width < 1280) {
            sizeRatio = (((1280 - width) * 0.044f) + ((width - 320) * 0.02f)) / 960.0f;
        }
        if (width < 1280) {
            strokeRatio = (((1280 - width) * 0.2f) + ((width - 320) * 0.1f)) / 960.0f;
        } else {
            strokeRatio = 0.1f;
        }
        float baseSize = width * sizeRatio;
        AppPreferences prefsManager = prefs;
        float textSize = prefsManager.subtitlesSizePref.getValue(prefsManager, AppPreferences.propertyDescriptors[77]) * 0.1f * baseSize;
        fillPaint.setAntiAlias(false);
        fillPaint.setColor(prefs.subtitlesColorPref.getValue(prefs, AppPreferences.propertyDescriptors[79]));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        // Transparency is a percentage, so 50 gives 12750/100 = 127 by integer division; it is set
        // after setColor because setColor also replaces alpha.
        fillPaint.setAlpha(prefs.subtitlesTransparencyPref.getValue(prefs, AppPreferences.propertyDescriptors[80]) * 255 / 100);
        fillPaint.setLetterSpacing(0.03f);
        strokePaint.setAntiAlias(false);
        // The outline is always dark grey from resources, whatever fill colour is chosen, and its
        // width scales with text size: at 800 px the stroke ratio is 0.15.
        strokePaint.setColor(ContextCompat.getColor(context, R.color.quantum_grey900));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeRatio * textSize);
        strokePaint.setTextSize(textSize);
        strokePaint.setAlpha(prefs.subtitlesTransparencyPref.getValue(prefs, AppPreferences.propertyDescriptors[80]) * 255 / 100);
        strokePaint.setLetterSpacing(0.03f);
    }
}
