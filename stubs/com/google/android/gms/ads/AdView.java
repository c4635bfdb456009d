// Stand-in for com.google.android.gms.ads.AdView (play-services-ads), which no registry here
// serves. There is no ad network: the view is a plain placeholder (a solid grey box with the word
// "Ad", as tall as its ad size), and every load reports "no fill" to the app's AdListener on the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;
    private boolean loading;
    private boolean paused;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xB0, 0xB0, 0xB0));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.rgb(0x30, 0x30, 0x30));
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Nothing was ever served here, so there is no response info. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Reports "no fill" to the listener on the main looper. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                AdListener listener = adListener;
                if (!destroyed && listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null && adSize.getHeight() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(adSize.getHeightInPixels(getContext()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
