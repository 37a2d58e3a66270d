/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), which no
 * registry here serves: a player view over android.widget.VideoView that plays the URL it is set
 * up with. It shows a cover until the video plays, a play/pause button, a top bar with back and
 * title, and a bottom bar with a seek bar and a full-screen button; full screen moves the view
 * over the activity's content. Its events go to the VideoAllCallBack. Only the members that the
 * app calls are here.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {

    private VideoView videoView;
    private FrameLayout thumbContainer;
    private ImageView startButton;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private LinearLayout topBar;
    private LinearLayout bottomBar;

    private String url;
    private boolean looping;
    private long seekOnStart;
    private boolean wantPlay;
    private int playPosition = -1;
    private String playTag = "";
    private VideoAllCallBack videoAllCallBack;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation = true;
    private boolean isTouchWiget = true;
    private boolean needLockFull;
    private boolean lockLand;

    /** Where the view stood before full screen; null while not in full screen. */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;
    private boolean hidStatusBar;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                seekBar.setMax(Math.max(videoView.getDuration(), 0));
                seekBar.setProgress(videoView.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int bar = CommonUtil.dip2px(context, 40);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        topBar.addView(backButton, new LinearLayout.LayoutParams(bar, bar));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(bar, bar));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        int start = CommonUtil.dip2px(context, 56);
        addView(startButton, new LayoutParams(start, start, Gravity.CENTER));

        startButton.setOnClickListener(v -> clickStart());
        thumbContainer.setOnClickListener(v -> {
            event(EVENT_START_THUMB);
            clickStart();
        });
        setOnClickListener(v -> {
            event(normalParent != null ? EVENT_BLANK_FULL : EVENT_BLANK);
            int shown = startButton.getVisibility() == VISIBLE ? GONE : VISIBLE;
            startButton.setVisibility(shown);
            topBar.setVisibility(shown);
            bottomBar.setVisibility(shown);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    videoView.seekTo(bar.getProgress());
                    event(normalParent != null ? EVENT_SEEKBAR_FULL : EVENT_SEEKBAR);
                }
            }
        });

        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            setState(wantPlay ? CURRENT_STATE_PLAYING : CURRENT_STATE_PAUSE);
            event(EVENT_PREPARED);
        });
        videoView.setOnCompletionListener(mp -> {
            wantPlay = false;
            setState(CURRENT_STATE_AUTO_COMPLETE);
            event(EVENT_AUTO_COMPLETE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            wantPlay = false;
            setState(CURRENT_STATE_ERROR);
            event(EVENT_PLAY_ERROR);
            return true;
        });
        setState(CURRENT_STATE_NORMAL);
    }

    /**
     * Sets the video to play; cacheWithPlay is not used here.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            release();
        }
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        wantPlay = true;
        setState(CURRENT_STATE_PREPAREING);
        event(EVENT_START_PREPARED);
        videoView.setVideoURI(Uri.parse(url));
        if (seekOnStart > 0) {
            videoView.seekTo((int) seekOnStart);
        }
        videoView.start();
    }

    private void clickStart() {
        boolean full = normalParent != null;
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                event(full ? EVENT_STOP_FULL : EVENT_STOP);
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                event(full ? EVENT_RESUME_FULL : EVENT_RESUME);
                break;
            case CURRENT_STATE_ERROR:
                event(EVENT_START_ERROR);
                startPlayLogic();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                event(EVENT_START_ICON);
                startPlayLogic();
                break;
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            wantPlay = false;
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            wantPlay = true;
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Stops playback and shows the cover again; the player can be started anew.
     */
    public void release() {
        if (normalParent != null) {
            clearFullscreen(getContext());
        }
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(null);
        }
        wantPlay = false;
        videoView.stopPlayback();
        setState(CURRENT_STATE_NORMAL);
    }

    /**
     * Moves the player over the whole content of the activity, hiding the status bar when
     * statusBar is true and turning the screen to landscape when setLockLand(true) was given.
     * Called again while in full screen, it comes back. The action bar is left as it is.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // GSYVideoPlayer builds a second player for full screen, adds that one to the activity's
        // content and returns it. This stub instead moves this same view there and returns this,
        // so the caller's own view is the one shown in full screen.
        Activity activity = scanForActivity(context);
        if (normalParent != null) {
            clearFullscreen(context);
            return this;
        }
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int position = videoView.getCurrentPosition();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        normalOrientation = activity.getRequestedOrientation();
        if (lockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        reopenAt(position);
        event(EVENT_ENTER_FULL);
        return this;
    }

    /**
     * Puts the player back where it stood before full screen; false when it was not in full
     * screen in this context's activity.
     */
    public boolean clearFullscreen(Context context) {
        Activity activity = scanForActivity(context);
        if (normalParent == null || activity == null || scanForActivity(getContext()) != activity) {
            return false;
        }
        int position = videoView.getCurrentPosition();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        normalParent = null;
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (lockLand) {
            activity.setRequestedOrientation(normalOrientation);
        }
        reopenAt(position);
        event(EVENT_QUIT_FULL);
        return true;
    }

    /**
     * The video surface is made anew when the view moves, so playback picks up where it was.
     */
    private void reopenAt(int position) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.seekTo(position);
            if (wantPlay) {
                videoView.start();
            }
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return normalParent != null;
    }

    private void setState(int state) {
        mCurrentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING;
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setVisibility(state == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
        boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        thumbContainer.setVisibility(showThumb ? VISIBLE : GONE);
        removeCallbacks(progressTask);
        if (playing) {
            post(progressTask);
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /**
     * Only stored here. In GSYVideoPlayer the manager is also given this tag along with the list
     * position, so a list can tell which item's player is playing. This stub's manager reads only
     * the position.
     */
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /** Kept for the caller; this player asks for no audio focus, so losing it changes nothing. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** Kept for the caller; full screen here is shown without animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    /** Kept for the caller; this player has no slide gestures, only the seek bar. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    /** Kept for the caller; this player has no lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    private static final int EVENT_START_PREPARED = 0;
    private static final int EVENT_PREPARED = 1;
    private static final int EVENT_START_ICON = 2;
    private static final int EVENT_START_ERROR = 3;
    private static final int EVENT_STOP = 4;
    private static final int EVENT_STOP_FULL = 5;
    private static final int EVENT_RESUME = 6;
    private static final int EVENT_RESUME_FULL = 7;
    private static final int EVENT_SEEKBAR = 8;
    private static final int EVENT_SEEKBAR_FULL = 9;
    private static final int EVENT_AUTO_COMPLETE = 10;
    private static final int EVENT_ENTER_FULL = 11;
    private static final int EVENT_QUIT_FULL = 12;
    private static final int EVENT_PLAY_ERROR = 13;
    private static final int EVENT_START_THUMB = 14;
    private static final int EVENT_BLANK = 15;
    private static final int EVENT_BLANK_FULL = 16;

    private void event(int type) {
        VideoAllCallBack callBack = videoAllCallBack;
        if (callBack == null) {
            return;
        }
        String title = String.valueOf(titleTextView.getText());
        switch (type) {
            case EVENT_START_PREPARED: callBack.onStartPrepared(url, title, this); break;
            case EVENT_PREPARED: callBack.onPrepared(url, title, this); break;
            case EVENT_START_ICON: callBack.onClickStartIcon(url, title, this); break;
            case EVENT_START_ERROR: callBack.onClickStartError(url, title, this); break;
            case EVENT_STOP: callBack.onClickStop(url, title, this); break;
            case EVENT_STOP_FULL: callBack.onClickStopFullscreen(url, title, this); break;
            case EVENT_RESUME: callBack.onClickResume(url, title, this); break;
            case EVENT_RESUME_FULL: callBack.onClickResumeFullscreen(url, title, this); break;
            case EVENT_SEEKBAR: callBack.onClickSeekbar(url, title, this); break;
            case EVENT_SEEKBAR_FULL: callBack.onClickSeekbarFullscreen(url, title, this); break;
            case EVENT_AUTO_COMPLETE: callBack.onAutoComplete(url, title, this); break;
            case EVENT_ENTER_FULL: callBack.onEnterFullscreen(url, title, this); break;
            case EVENT_QUIT_FULL: callBack.onQuitFullscreen(url, title, this); break;
            case EVENT_PLAY_ERROR: callBack.onPlayError(url, title, this); break;
            case EVENT_START_THUMB: callBack.onClickStartThumb(url, title, this); break;
            case EVENT_BLANK: callBack.onClickBlank(url, title, this); break;
            default: callBack.onClickBlankFullscreen(url, title, this); break;
        }
    }
}
