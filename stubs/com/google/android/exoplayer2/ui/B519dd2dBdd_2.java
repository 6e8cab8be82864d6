// Stand-in for the obfuscated player view (outside code): a plain view that holds its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import JJ3aaaa745a.DcccD8cc149_2;

public class B519dd2dBdd_2 extends FrameLayout {
    public DcccD8cc149_2 player;
    public boolean useController = true;

    public B519dd2dBdd_2(Context context) {
        super(context);
    }

    public B519dd2dBdd_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets whether the playback controls are used. */
    public void CCiii3205ii(boolean useController) {
        this.useController = useController;
    }

    /** Sets the player. */
    public void C3Ctttt354t(DcccD8cc149_2 player) {
        this.player = player;
    }
}
