/*
 * Frame layout that fixes its height from its width and the creative's ratio, and forwards taps to
 * the ad click listener, which may be set or replaced after construction.
 */
package com.dorrito.ad.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import common.AdClickListener;

/**
 * The clickable area of an ad, as tall as its width and the creative's ratio (width / height) give.
 */
public class RatioContainer extends FrameLayout {
    public final float ratio;
    public AdClickListener clickListener;

    public RatioContainer(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
        setOnClickListener(v -> {
            if (clickListener != null) clickListener.onClick();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A ratio of 0, negative or NaN, or an unknown width, keeps the given height spec;
        // otherwise a 300 px width with ratio 1.5 measures exactly 200 px tall.
        if (ratio > 0 && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
