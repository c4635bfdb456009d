/*
 * Lets the user pick a colour in HSV and, on OK, writes it to the subtitle colour preference of
 * the parent settings fragment. The shared hsv array is the only colour state: touches on the
 * square set saturation and value, the hue slider sets hue, and each change repaints the preview
 * from it. The starting colour comes from the saved state after recreation, else from the "color"
 * argument, and onSaveInstanceState writes the same array back.
 */
package com.quadelix.colorpicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.recording.model.AppPreferences;
import app.settings2.SettingsFragment;

/**
 * Colour picker for the subtitle colour (argument "color"): a hue slider, the saturation/value
 * square of HueView (saturation left to right, value top to bottom) and a preview. OK stores the
 * colour in the preferences of the settings screen that opened it.
 */
public final class ColorPickerDialog extends DialogFragment {
    /**
     * Hue in degrees (0 to 360) and saturation and value in 0 to 1; it holds white only until
     * onCreateDialog overwrites it.
     */
    private final float[] hsv = new float[]{0f, 0f, 1f};
    private View preview;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        int color = requireArguments().getInt("color", Color.WHITE);
        // A saved colour wins over the argument, so a recreated dialog keeps the unconfirmed pick;
        // white is used when neither is present.
        Color.colorToHSV(savedInstanceState != null ? savedInstanceState.getInt("color", color) : color, hsv);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, 0);

        HueView square = new HueView(context, null);
        square.setHue(hsv[0]);
        square.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // The horizontal position maps to saturation, and the vertical one, inverted, to
                // value, so the top is brightest: a touch at y = 45 on a 180-pixel square gives
                // value 1 - 0.25 = 0.75.
                hsv[1] = clamp(event.getX() / view.getWidth());
                hsv[2] = clamp(1f - event.getY() / view.getHeight());
                updatePreview();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The listener consumes every event, so the click is raised here on release.
                view.performClick();
            }
            // Returning true for DOWN is what keeps the MOVE events coming.
            return true;
        });
        layout.addView(square, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * density)));

        SeekBar hue = new SeekBar(context);
        hue.setMax(360);
        // Hue is cut to whole degrees, and the listener is not yet attached, so this call does not
        // repaint.
        hue.setProgress((int) hsv[0]);
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[0] = progress;
                square.setHue(progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(hue, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * density)));
        // Paints the starting colour, since no listener has fired yet.
        updatePreview();

        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveColor(Color.HSVToColor(hsv)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", Color.HSVToColor(hsv));
    }

    private void updatePreview() {
        if (preview != null) {
            preview.setBackgroundColor(Color.HSVToColor(hsv));
        }
    }

    private void saveColor(int color) {
        Fragment parent = getParentFragment();
        // With any other parent, OK closes the dialog without storing anything.
        if (parent instanceof SettingsFragment) {
            AppPreferences prefs = ((SettingsFragment) parent).appPreferences();
            prefs.subtitlesColorPref.setValue(prefs, AppPreferences.propertyDescriptors[79], color);
        }
    }

    /**
     * Keeps drags past the square's edge in range: -0.2 becomes 0 and 1.3 becomes 1.
     */
    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
