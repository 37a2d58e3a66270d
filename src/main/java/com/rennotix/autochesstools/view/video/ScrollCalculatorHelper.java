package com.rennotix.autochesstools.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Auto-play in a list of players: when the list stops, the first item whose player (the view
 * with playId) has its middle between rangeTop and rangeBottom on screen starts playing; the
 * playing item is let go once it is scrolled out of the list.
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        if (playPosition >= 0 && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private void playVideo(RecyclerView view) {
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            StandardGSYVideoPlayer player = child.findViewById(playId);
            if (player == null) {
                continue;
            }
            player.getLocationOnScreen(location);
            int middle = location[1] + player.getHeight() / 2;
            if (middle >= rangeTop && middle <= rangeBottom) {
                int state = player.getCurrentState();
                if (state == GSYVideoView.CURRENT_STATE_NORMAL || state == GSYVideoView.CURRENT_STATE_ERROR) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }
}
