package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.BindingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import com.quadelix.droiddashcam.R;

/**
 * The app's own binding adapters, called by the bindings of the recording screen, the floating
 * window and the videos screen. X7 and the one-letter method names are the names the bindings
 * call them by (the build that the code was recovered from had merged them into a class of that
 * name); each method says what it binds.
 */
public final class X7 {
    private X7() {
    }

    /** VISIBLE when true, GONE otherwise. */
    @BindingAdapter("visible")
    public static void E(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A null value counts as false. */
    public static void E(View view, Boolean visible) {
        E(view, Boolean.TRUE.equals(visible));
    }

    /** Sets the layout size in pixels, rounded. */
    @BindingAdapter({"layoutWidth", "layoutHeight"})
    public static void B(View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(width);
        params.height = Math.round(height);
        view.setLayoutParams(params);
    }

    /** Start edge to the start of the view with this id; -1 removes the constraint. */
    @BindingAdapter("startToStartOf")
    public static void v(View view, int id) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.startToStart = id;
        view.setLayoutParams(params);
    }

    /** Top edge below the view with this id; -1 removes the constraint. */
    @BindingAdapter("topToBottomOf")
    public static void w(View view, int id) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.topToBottom = id;
        view.setLayoutParams(params);
    }

    @BindingAdapter("horizontalBias")
    public static void x(View view, float bias) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.horizontalBias = bias;
        view.setLayoutParams(params);
    }

    /** End edge to the end of the view with this id; -1 removes the constraint. */
    @BindingAdapter("endToEndOf")
    public static void y(View view, int id) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.endToEnd = id;
        view.setLayoutParams(params);
    }

    /**
     * Text drawn with a dark outline of the given width (TextOutlineView stacks the shadow into a
     * solid outline). A null text leaves the current text as it is; a null colour is black.
     */
    @BindingAdapter(value = {"outlinedText", "outlineColor", "outlineWidth"}, requireAll = false)
    public static void C(TextView view, String text, Integer outlineColor, float outlineWidth) {
        if (text != null) {
            view.setText(text);
        }
        view.setShadowLayer(Math.max(outlineWidth, 1.0f), 0.0f, 0.0f, outlineColor != null ? outlineColor : Color.BLACK);
    }

    /** Sets the image from a drawable resource; 0 clears it. */
    @BindingAdapter("imageRes")
    public static void m(ImageView view, int resId) {
        if (resId == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }

    /** Tints the image with a colour value. */
    @BindingAdapter("imageTint")
    public static void A(ImageView view, int color) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * The location line of the recording screen: address, coordinates and altitude, each only
     * when its overlay item is chosen and known. Altitude is shown in feet with imperial units.
     */
    @BindingAdapter({"showAddress", "showCoordinates", "showAltitude", "location", "useMiles"})
    public static void u(TextView view, boolean showAddress, boolean showCoordinates, boolean showAltitude, Location location, boolean useMiles) {
        List<String> parts = new ArrayList<>();
        if (location != null) {
            Bundle extras = location.getExtras();
            if (showAddress && extras != null) {
                String address = extras.getString("javaClass.ADDRESS");
                if (address != null && !address.isEmpty()) {
                    parts.add(address);
                }
            }
            if (showCoordinates) {
                parts.add(String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude()));
            }
            if (showAltitude && extras != null && extras.containsKey("javaClass.ALTITUDE")) {
                double altitude = extras.getDouble("javaClass.ALTITUDE");
                parts.add(useMiles
                        ? view.getResources().getString(R.string.altitude_feet_format, Math.round(altitude * 3.28084d))
                        : view.getResources().getString(R.string.altitude_meters_format, Math.round(altitude)));
            }
        }
        view.setText(String.join("\n", parts));
    }

    /**
     * The location warning of the recording screen. The pair is (location on, fix found): with
     * location off the warning asks to turn it on, otherwise it says a fix is being searched.
     */
    @BindingAdapter("locationWarning")
    public static void n(TextView view, Pair<?, ?> locationStatus) {
        boolean enabled = locationStatus != null && Boolean.TRUE.equals(locationStatus.getFirst());
        view.setText(enabled ? R.string.location_warning_searching : R.string.location_warning_disabled);
    }
}
