/*
 * Shows one video post, fetched by resourceCode, with its player, author and follow row, thumb,
 * favorite and share controls, tag list, a recommended list and the comment features inherited
 * from BaseCommentActivity. onCreate reads the intent extras and builds all views, then getDetail
 * requests the post; setDetailInfo, an override of the base class, fills the views from the parsed
 * model. Network callbacks change the shared `video` model and then post codes to mHandler or to
 * the base class's mCommentHandler, which redraw the affected views. `video` stays null until the
 * detail reply arrives, so every click handler checks it first. isThumbingNews, hasPlayed and
 * myUserId hold the state between requests.
 */
package com.rennotix.autochesstools.act.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.community.BaseCommentActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.AndroidBug5497Workaround;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.NewsUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.FlowLayout;
import com.rennotix.autochesstools.view.HHVideoDetailPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * <Pre>
 * 视频播放页面
 * </Pre>
 */
@SuppressLint("CheckResult")
public class VideoDetailActivity extends BaseCommentActivity {
    /**
     * Intent extra key. When present, its value becomes gameType, and gotoLogin adds parentType
     * and resourceCode to the login intent.
     */
    public static final String GAMENO = "gameSerialNo";
    public static final int RequestCode = 3120;
    /**
     * Message codes for mHandler. GetRecommend carries the list in obj. GetRecommend_nodata hides
     * the section. dealThumb and dealCollect redraw from `video`. FollwSuccess switches the follow
     * row.
     */
    public static final int GetRecommend = 3;
    public static final int GetRecommend_nodata = 31;
    public static final int dealThumb = 16;
    public static final int dealCollect = 26;
    public static final int FollwSuccess = 103;

    private HHVideoDetailPlayer videoPlayer;
    private TextView tvAuthor;
    private TextView tvTitle;
    private LinearLayout ll_nofollow;
    private LinearLayout ll_follow;
    private ImageView civ_item_avatar;
    private SimpleDraweeView civ_item_avatar_frame;
    private FlowLayout fl_tips;

    private TextView tvTime;
    private ImageView iv_collect;
    private TextView tvCollect;
    private ImageView iv_thumb;
    private TextView tv_thumb;

    // 推荐
    private LinearLayout llRecommend;
    private RecyclerView rvRecommend;

    /**
     * Null until getDetail parses a reply, and each new reply replaces it. changeThumbView,
     * changeFavoriteView and changeFollowView read it without a null check; they are reached only
     * from setDetailInfo after its guard, from handler codes posted when `video` was set, or from
     * onActivityResult after its own check.
     */
    private NewsModel video;
    /**
     * True while a thumb request is in flight. Both callbacks clear it, so one failed or
     * successful reply always unblocks the next tap.
     */
    private boolean isThumbingNews;
    /**
     * Set on the first tap of the start icon, so the view-count report is sent at most once per
     * activity instance.
     */
    private boolean hasPlayed;
    /**
     * Empty until onResume finds a session. The non-null default lets setDetailInfo call equals on
     * it safely; with no session no user id matches, so the follow row is shown.
     */
    private String myUserId = "";
    private NewsAdapter recommendAdapter;
    /**
     * The adapter and the click listener share this list. It is replaced, not mutated, when
     * recommendations arrive.
     */
    private List<NewsModel> recommendNews = new ArrayList<>();

    /**
     * Runs on the looper of the thread that builds the activity, so network callbacks route view
     * changes through it. Returning false lets the Handler's own handleMessage run too, which for
     * a plain Handler does nothing.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetRecommend:
                    llRecommend.setVisibility(View.VISIBLE);
                    // getRecommendList passes the new list in obj. Assigning it here and handing it
                    // to the adapter keeps the adapter and the click listener, which reads
                    // recommendNews by position, on the same list.
                    recommendNews = (List<NewsModel>) msg.obj;
                    recommendAdapter.updateDatas(recommendNews);
                    break;
                case GetRecommend_nodata:
                    llRecommend.setVisibility(View.GONE);
                    break;
                case dealThumb:
                    changeThumbView();
                    break;
                case dealCollect:
                    changeFavoriteView();
                    break;
                case FollwSuccess:
                    showToast(getString(R.string.hh_mine_follow_success));
                    // Stores the follow locally, so later changeFollowView calls agree with the
                    // row shown here instead of reverting it.
                    video.setFollowHe("1");
                    ll_nofollow.setVisibility(View.GONE);
                    ll_follow.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type, gameType, resourceCode and resourceType are base-class fields. They are set before
        // any init step or request reads them.
        type = 1;
        StatusBarUtil.setStatusBarTransparent(this);
        AndroidBug5497Workaround.assistActivity(this);
        StatusBarUtil.setDarkMode(this);
        if (getIntent().hasExtra(GAMENO)) {
            gameType = getIntent().getStringExtra(GAMENO);
        }
        // If the extra is missing this is null, and it is passed as is to every request this class
        // sends.
        resourceCode = getIntent().getStringExtra("resourceCode");
        resourceType = "topic";

        // Order matters. Views must be found before initRecommendRecycler uses rvRecommend and
        // initEvent attaches listeners, and getDetail runs last so its callback finds every view
        // ready.
        initLoadingView();
        initErrorView();
        initView();
        initRecommendRecycler();
        initCommentView();
        initEvent();
        getDetail();
        SignTaskUtils.TaskRead(this);
    }

    private void initView() {
        videoPlayer = findViewById(R.id.sv_act_video_play);
        // The back button goes through onBackPressed, so the comment-panel check and the result
        // intent apply to it as well.
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());

        tvAuthor = findViewById(R.id.tv_video_author);
        tvTime = findViewById(R.id.tv_video_time);
        ll_nofollow = findViewById(R.id.ll_nofollow);
        ll_follow = findViewById(R.id.ll_follow);
        civ_item_avatar = findViewById(R.id.civ_item_avatar);
        civ_item_avatar_frame = findViewById(R.id.civ_item_avatar_frame);
        tvTitle = findViewById(R.id.tv_video_title);
        fl_tips = findViewById(R.id.fl_tips);

        iv_thumb = findViewById(R.id.iv_newsDetail_thumb);
        tv_thumb = findViewById(R.id.tv_newsDetail_thumb);
        iv_collect = findViewById(R.id.iv_newsDetail_collect);
        tvCollect = findViewById(R.id.tv_newsDetail_collect);// 收藏
        llRecommend = findViewById(R.id.ll_video_recommend);
        rvRecommend = findViewById(R.id.rv_video_recommend);
    }

    private void initRecommendRecycler() {
        // The adapter starts with the same empty list instance that the click listener reads by
        // position.
        recommendAdapter = new NewsAdapter(this, recommendNews);
        recommendAdapter.setShowBlackButton(false);
        recommendAdapter.setOnItemClickListener((view, position) -> {
            UmengTools.BuryPoint(this, "Rec_video");
            // Each tap opens a new VideoDetailActivity on top of this one, keyed only by the
            // tapped item's resourceCode.
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("resourceCode", recommendNews.get(position).getResourceCode());
            startActivity(intent);
        });
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvRecommend.setAdapter(recommendAdapter);
    }

    protected void initEvent() {
        // The author name and the avatar block both open the author's profile, and do nothing
        // before the detail loads.
        tvAuthor.setOnClickListener(v -> {
            if (video != null) gotoUserInfo(video.getUserId());
        });
        // ll_input_thumb is the base-class input bar's thumb button. It and the ll_thumb row both
        // go to doThumbNews, so both share one in-flight guard.
        ll_input_thumb.setOnClickListener(v -> doThumbNews());
        findViewById(R.id.rl_avatar).setOnClickListener(v -> {
            if (video != null) gotoUserInfo(video.getUserId());
        });
        findViewById(R.id.ll_thumb).setOnClickListener(v -> doThumbNews());
        findViewById(R.id.ll_collect).setOnClickListener(v -> doCollectNews());
        findViewById(R.id.ll_share).setOnClickListener(v -> {
            if (video != null) NewsUtils.doShare(getSupportFragmentManager(), this, video, 2);
        });

        ll_nofollow.setOnClickListener(v -> {
            if (video != null) doFollow(video.getUserId());
        });
    }


    /**
     * Without a session it opens the login screen. Otherwise it toggles the favorite state of the
     * loaded post with type "2".
     */
    private void doCollectNews() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            if (video == null) {
                return;
            }
            // Favorite is sent as the opposite of the current state: 0 when favorite is 1,
            // otherwise 1. The local flag takes the sent value only on errno 200.
            final int favorite = video.getFavorite() == 1 ? 0 : 1;
            // Example: favorite is 1, so 0 is sent. On errno 200 favorite becomes 0 and
            // dealCollect makes changeFavoriteView show the unselected icon and grey text.
            NetUtils.doCollectNews(video.getResourceCode(), favorite,"2", new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object requestCode, String strMsg) {
                    Log.e(BaseActivity.TAG, "doCollectNews:" + strMsg);
                    RequestModel rm = JSON.parseObject(strMsg, RequestModel.class);
                    // On any other errno the local flag stays unchanged, so the icon still matches
                    // the last confirmed state.
                    if (rm.getErrno() == 200) {
                        video.setFavorite(favorite);
                        mHandler.sendEmptyMessage(dealCollect);
                    } else {
                        ErrorCode.parseErrorCode(VideoDetailActivity.this, rm);
                    }
                }

                @Override
                public void reqNo(Object requestCode, Exception e) {
                    ErrorCode.parseException(VideoDetailActivity.this, e);
                }
            });
        }
    }

    /**
     * 点赞，取消点赞
     * 重点：一定要防止网络没返回前，发起新的请求
     */
    private void doThumbNews() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            if (video == null) {
                return;
            }
            // The flag is set just before the request and cleared in both callbacks. A second tap
            // while a request is in flight shows a toast instead of sending a duplicate toggle.
            if (isThumbingNews) {
                showToast(getString(R.string.hh_thumb_fast));
                return;
            }
            isThumbingNews = true;
            // Sends "topic", this page's resourceCode, the post's resourceCode and the target
            // state, which is the opposite of the current isThumb.
            NetUtils.doThumb("topic", resourceCode, video.getResourceCode(), video.getIsThumb() == 1 ? 0 : 1, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object requestCode, String strMsg) {
                    // Cleared before parsing, so later taps are not blocked whatever the reply
                    // contains.
                    isThumbingNews = false;
                    Log.e(BaseActivity.TAG, "doThumb:" + strMsg);
                    RequestModel rm = JSON.parseObject(strMsg, RequestModel.class);
                    if (rm.getErrno() == 200) {
                        UmengTools.BuryPoint(VideoDetailActivity.this, "New_good");
                        // The branch reads the current flag after the reply, not the sent value.
                        // Example: isThumb 0 with count 12 becomes count 13 and isThumb 1. From
                        // isThumb 1 the count goes through the base class's getNumber and isThumb
                        // becomes 0.
                        if (video.getIsThumb() == 0) {
                            video.setRthumbNum(video.getRthumbNum() + 1);
                            video.setIsThumb(1);
                        } else {
                            video.setRthumbNum(getNumber(video.getRthumbNum()));
                            video.setIsThumb(0);
                        }
                        mHandler.sendEmptyMessage(dealThumb);
                    } else {
                        ErrorCode.parseErrorCode(VideoDetailActivity.this, rm);
                    }
                }

                @Override
                public void reqNo(Object requestCode, Exception e) {
                    ErrorCode.parseException(VideoDetailActivity.this, e);
                    isThumbingNews = false;
                }
            });
        }
    }

    // 获取详情
    @Override
    protected void getDetail() {
        // On errno 200 the data is parsed into `video`, recorded via NewsUtils.loadHistory with
        // type "2", and 8749 is posted to mCommentHandler. A non-200 errno and an exception both
        // post 8750.
        NetUtils.doGetNewsDetail(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object requestCode, String strMsg) {
                LogUtils.e("doGetNewsDetail:" + strMsg);
                RequestModel rm = JSON.parseObject(strMsg, RequestModel.class);
                if (rm.getErrno() == 200) {
                    video = JSON.parseObject(rm.getData(), NewsModel.class);
                    NewsUtils.loadHistory(VideoDetailActivity.this, video,"2");
                    mCommentHandler.sendEmptyMessage(8749);
                } else {
                    mCommentHandler.sendEmptyMessage(8750);
                    ErrorCode.parseErrorCode(VideoDetailActivity.this, rm);
                }
            }

            @Override
            public void reqNo(Object requestCode, Exception e) {
                mCommentHandler.sendEmptyMessage(8750);
                ErrorCode.parseException(VideoDetailActivity.this, e);
            }
        });
    }

    @Override
    protected void setDetailInfo() {
        // Returns with nothing drawn if the detail never parsed, which leaves every view at its
        // layout default.
        if (video == null) {
            return;
        }
        // The player is set up first so the video area is ready before the text fields are filled.
        initVideoPlayer();
        tvAuthor.setText(video.getUserName());
        // On the user's own post both follow rows are hidden. Otherwise changeFollowView picks one
        // from followHe.
        if (myUserId.equals(video.getUserId())) {
            ll_nofollow.setVisibility(View.GONE);
            ll_follow.setVisibility(View.GONE);
        } else {
            changeFollowView();
        }
        // An empty avatar URL skips loading, leaving whatever the image view already shows.
        if (!TextUtils.isEmpty(video.getAvatar())) {
            IconTools.LoadAvatarImage(civ_item_avatar, video.getAvatar());
        }
        // The frame overlay is shown only when a frame object and a non-empty URL are both
        // present. Otherwise it is hidden.
        if (video.getFrame() != null && !TextUtils.isEmpty(video.getFrame().getUrl())) {
            civ_item_avatar_frame.setVisibility(View.VISIBLE);
            civ_item_avatar_frame.setImageURI(String.valueOf(IconTools.getReaUrl(video.getFrame().getUrl())));
        } else {
            civ_item_avatar_frame.setVisibility(View.GONE);
        }

        tvTitle.setText(video.getTitle());
        tvTime.setText(TimestampTools.getTimeAgo(this, video.getPublishTime()));
        changeThumbView();
        changeFavoriteView();
        changeCommentView();

        // The tag flow layout is shown only for a non-empty secondTips list. Both null and empty
        // hide it.
        if (video.getSecondTips() != null && video.getSecondTips().size() > 0) {
            fl_tips.setVisibility(View.VISIBLE);
            UIHelper.initFlowLayout(this, fl_tips, video);
        } else {
            fl_tips.setVisibility(View.GONE);
        }
    }

    private void changeFollowView() {
        // Only the string "1" counts as following. null or any other value shows the follow
        // button, and the constant-first equals avoids a null dereference.
        if ("1".equals(video.getFollowHe())) {
            ll_nofollow.setVisibility(View.GONE);
            ll_follow.setVisibility(View.VISIBLE);
        } else {
            ll_nofollow.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the count text first, then hides the whole comment counter when the count is 0 or no
     * post is loaded.
     */
    private void changeCommentView() {
        if (video != null) {
            tv_input_comment.setText(TextTools.parseThumbNumber(video.getRcommentNum()));
            if (video.getRcommentNum() == 0) {
                ll_input_comment.setVisibility(View.GONE);
            } else {
                ll_input_comment.setVisibility(View.VISIBLE);
            }
        } else {
            ll_input_comment.setVisibility(View.GONE);
        }
    }

    // 改变收藏样式
    private void changeFavoriteView() {
        // A favorite value of 1 shows the selected icon. Every other value shows the normal one.
        if (video.getFavorite() == 1) {
            iv_collect.setImageResource(R.mipmap.ly_icon_collect_select);
            tvCollect.setTextColor(Color.parseColor("#FFBDBDBD"));
        } else {
            iv_collect.setImageResource(R.mipmap.ly_icon_collect);
            tvCollect.setTextColor(Color.parseColor("#FF575759"));
        }
    }

    // 改变点赞样式
    private void changeThumbView() {
        // The input-bar and detail-bar counters are written together from the same model fields,
        // so both always show one count and one state.
        tv_input_thumb.setText(TextTools.parseThumbNumber(video.getRthumbNum()));
        tv_thumb.setText(TextTools.parseThumbNumber(video.getRthumbNum()));
        if (video.getIsThumb() == 1) {
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            iv_thumb.setImageResource(R.mipmap.ly_news_detail_thumb_select);
            tv_input_thumb.setTextColor(Color.parseColor("#FFFFB003"));
            tv_thumb.setTextColor(Color.parseColor("#FFFDC528"));
        } else {
            iv_thumb.setImageResource(R.mipmap.ly_news_detail_thumb_normal);
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            tv_input_thumb.setTextColor(Color.parseColor("#FFBDBDBD"));
            tv_thumb.setTextColor(Color.parseColor("#FF575759"));
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        //setUp一定要放在前面
        videoPlayer.setUp(video.getVideoUrl(), true, video.getTitle());

        //增加封面
        if (video.getImgList() != null && video.getImgList().size() > 0) {
            // Only the first image in imgList becomes the cover. Glide loads it with the
            // application context, so the request follows the application's lifecycle rather than
            // this activity's.
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions requestOptions = new RequestOptions().centerCrop();
            Glide.with(application.getApplicationContext())
                    .load(IconTools.getReaUrl(video.getImgList().get(0)))
                    .apply(requestOptions.dontAnimate())
                    .into(imageView);
            videoPlayer.setThumbImageView(imageView);
        }

        // The player's own title is hidden; the title is shown in tvTitle below the player.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        // With release-on-audio-loss turned off, playback state survives losing audio focus.
        // Fullscreen entry has no animation, touch gestures are enabled and fullscreen can be
        // locked.
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setNeedLockFull(true);

        //横屏大小旋转是否需要锁横屏， 默认否
        videoPlayer.setLockLand(true);


        //首次点击播放时统计播放量
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void onPrepared(String url, Object... objects) {
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                // Only the first tap on the start icon reports a view. Both callbacks are empty,
                // so a failed report is neither retried nor shown, and hasPlayed stays true either
                // way.
                if (!hasPlayed) {
                    hasPlayed = true;
                    NetUtils.doAddVideoPV(resourceCode, new BaseNetUtils.NetCallback() {
                        @Override
                        public void reqYes(Object requestCode, String strMsg) {
                        }

                        @Override
                        public void reqNo(Object requestCode, Exception e) {
                        }
                    });
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }
        });

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(v -> videoPlayer.startWindowFullscreen(VideoDetailActivity.this, false, true));

        //是否可以滑动界面改变进度，声音等
        videoPlayer.setIsTouchWiget(true);

        //从头开始播放
        videoPlayer.setSeekOnStart(0);

        // Autoplay runs only when the stored "autoVideo" preference is exactly true. The null
        // check guards the cast to boolean.
        Object value = SPUtils.get(this, "autoVideo", false);
        if (value != null && (boolean) value) {
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * 关注他人
     */
    private void doFollow(String userId) {
        // Requires a session. myUserId comes from onResume, and on errno 200 the follow task is
        // recorded before FollwSuccess switches the row.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            NetUtils.doFollowUser(myUserId, userId, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object requestCode, String strMsg) {
                    LogUtils.e("doFollowUser：" + strMsg);
                    RequestModel baseModel = JSON.parseObject(strMsg, RequestModel.class);
                    if (baseModel.getErrno() == 200) {
                        SignTaskUtils.TaskFollow(VideoDetailActivity.this);
                        mHandler.sendEmptyMessage(FollwSuccess);
                    } else {
                        ErrorCode.parseErrorCode(VideoDetailActivity.this, baseModel);
                    }
                }

                @Override
                public void reqNo(Object requestCode, Exception e) {
                    ErrorCode.parseException(VideoDetailActivity.this, e);
                }
            });
        }
    }

    /**
     * 获取评论时同时请求该新闻的推荐
     * @param getNewsType
     */
    @Override
    protected void getCommentList(int getNewsType) {
        // Only 8753 also fetches recommendations. The request starts before delegating, and every
        // value still goes to the base class.
        if (getNewsType == 8753) {
            getRecommendList();
        }
        super.getCommentList(getNewsType);
    }

    /**
     * 获取该新闻推荐
     */
    private void getRecommendList() {
        // Three outcomes: a non-empty list posts GetRecommend with the list; an empty or null
        // list, a non-200 errno or an exception each post GetRecommend_nodata, which hides the
        // section.
        NetUtils.doGetVideoRecommend(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object requestCode, String strMsg) {
                LogUtils.e("doGetVideoRecommend:" + strMsg);
                RequestModel rm = JSON.parseObject(strMsg, RequestModel.class);
                if (rm.getErrno() == 200) {
                    List<NewsModel> list = JSON.parseArray(rm.getData(), NewsModel.class);
                    if (list != null && list.size() != 0) {
                        // The list travels in obj, and the handler installs it on the main thread.
                        mHandler.obtainMessage(GetRecommend, list).sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(GetRecommend_nodata);
                    }
                } else {
                    mHandler.sendEmptyMessage(GetRecommend_nodata);
                    ErrorCode.parseErrorCode(VideoDetailActivity.this, rm);
                }
            }

            @Override
            public void reqNo(Object requestCode, Exception e) {
                mHandler.sendEmptyMessage(GetRecommend_nodata);
                ErrorCode.parseException(VideoDetailActivity.this, e);
            }
        });
    }


    // 返回userId和关注状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored. Result 2002 updates the follow state, and 2001 and all other
        // codes do nothing here.
        if (data != null) {
            String userId = data.getStringExtra("UserId");
            switch (resultCode) {
                case 2001:// 点赞品论
                    break;
                case 2002:// 关注
                    // Applies only when the returned UserId matches this post's author, so a
                    // result from another user's page leaves this row alone. Example: returned
                    // FollowHe "1" for the same author switches the row to following.
                    if (video != null && !TextUtils.isEmpty(video.getUserId()) && video.getUserId().equals(userId)) {
                        video.setFollowHe(data.getStringExtra("FollowHe"));
                        changeFollowView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Only screens opened with the GAMENO extra pass parentType "2" and resourceCode on to the
        // login screen.
        if (getIntent().hasExtra(GAMENO)) {
            intent.putExtra("parentType", "2");
            intent.putExtra("resourceCode", resourceCode);
        }
        startActivity(intent);
    }

    @Override
    protected void sendMessage(String content, String imageUrL) {
        // The loading dialog is shown before the request. Every outcome posts to mCommentHandler:
        // 8751 carries a CommentModel on success with data and null otherwise, and 8752 marks an
        // exception.
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));
        NetUtils.doSendComment("", resourceCode, content, imageUrL, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object requestCode, String strMsg) {
                LogUtils.e("doSendComment:" + strMsg);
                RequestModel rm = JSON.parseObject(strMsg, RequestModel.class);
                Message message = mCommentHandler.obtainMessage();
                message.what = 8751;
                if (rm.getErrno() == 200) {
                    SignTaskUtils.TaskComment(VideoDetailActivity.this);
                    // The server's msg is preferred for the success toast; the default string is
                    // used only when msg is empty.
                    if (!TextUtils.isEmpty(rm.getMsg())) {
                        showToast(rm.getMsg());
                    } else {
                        showToast(getString(R.string.hh_comment_success));
                    }
                    // Success with empty data still posts 8751, but with a null obj.
                    if (TextUtils.isEmpty(rm.getData())) {
                        message.obj = null;
                    } else {
                        CommentModel commentModel = JSON.parseObject(rm.getData(), CommentModel.class);
                        message.obj = commentModel;
                    }
                } else {
                    ErrorCode.parseErrorCode(VideoDetailActivity.this, rm);
                    message.obj = null;
                }
                mCommentHandler.sendMessage(message);
            }

            @Override
            public void reqNo(Object requestCode, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(VideoDetailActivity.this, e);
            }
        });
    }


    @Override
    protected void sendMessageSuccess(Object obj) {
        // Raises the local comment count before delegating to the base class. Example: 4 becomes
        // 5.
        video.setRcommentNum(video.getRcommentNum() + 1);
        super.sendMessageSuccess(obj);
    }

    @Override
    protected void ChangeCommentNumber() {
        // The local count goes through the base class's getNumber when a comment is removed.
        video.setRcommentNum(getNumber(video.getRcommentNum()));
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Runs after the base update so the comment counter and its visibility follow the current
        // model count.
        changeCommentView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        // Re-read on every resume, so a login done on another screen fills myUserId on return.
        // Without a session the previous value is kept.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment edit panel if it is open, and leaves the screen only when
        // the panel is hidden.
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            HindEditLayout(false);
        } else {
            //要先释放
            videoPlayer.setVideoAllCallBack(null);
            // The result code 1020 carries the possibly changed model and the position the caller
            // passed, or -1 if none. It is set before finishing so the caller receives it.
            sendBackRefresh();
            super.onBackPressed();
        }
    }

    private void sendBackRefresh() {
        Intent intent = new Intent();
        intent.putExtra("news", video);
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(1020, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending mHandler messages so no queued code touches views after destroy, then
        // releases every video through GSYVideoManager.
        mHandler.removeCallbacksAndMessages(null);
        GSYVideoManager.releaseAllVideos();
    }
}
