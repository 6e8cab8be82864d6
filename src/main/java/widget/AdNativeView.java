/*
 * A FrameLayout whose whole area forwards taps to one AdClickListener; setting a new listener
 * replaces the last one.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import common.AdClickListener;

/**
 * The tappable surface of an ad.
 */
public class AdNativeView extends FrameLayout {
    public AdNativeView(Context context) {
        super(context);
    }

    public AdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(final AdClickListener listener) {
        setOnClickListener(v -> listener.onClick());
    }
}
