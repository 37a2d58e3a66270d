package com.rennotix.autochesstools.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video detail page's player: GSYVideoPlayer's standard player, with its back, title and
 * full-screen controls, as laid out in the page.
 */
public class HHVideoDetailPlayer extends StandardGSYVideoPlayer {

    public HHVideoDetailPlayer(Context context) {
        super(context);
    }

    public HHVideoDetailPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
