/*
 * Shows a full-screen, vertically paged feed of community videos that starts from the CommentModel
 * passed in the intent. Unless single mode is on, it appends further videos fetched from the
 * server after the last item's id. The layout manager's page callbacks track the current item for
 * the share button and trigger a fetch when the bottom page is reached. The adapter's
 * auto-complete callback schedules a scroll to the next video. Fetch callbacks append to the
 * shared videoList and post message codes to mHandler, which refreshes the adapter, shows toasts
 * and scrolls, while player pause, resume, full-screen back handling and release go through
 * GSYVideoManager.
 */
package com.rennotix.autochesstools.act.community;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.community.VideoListAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.video.DouyinLayoutManager;
import com.rennotix.autochesstools.view.video.ScrollCalculatorHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoViewActivity extends BaseActivity {

    /**
     * Intent extra keys: MODEL carries the starting CommentModel, and SINGLE is read as an int
     * where only 1 turns on single mode.
     */
    public static final String MODEL = "model";
    public static final String SINGLE = "isSingle";
    /**
     * Message codes for mHandler. UpdateDate and GetMoreDate are not handled there; they only tell
     * getMoreVideo why it was called, which matters when the server returns an empty list.
     */
    public static final int AddBlackSuccess = 31;
    public static final int UpdateDate = 11;
    public static final int GetMoreDate = 12;
    public static final int GetVideoFinish = 1;
    public static final int GetVideoFailed = -1;
    public static final int NoMoreData = 0;
    public static final int ScrollNextDeley = 21;

    /**
     * Shared with the adapter and the fetch callback. Index 0 is the video that opened the screen,
     * and fetched items are only appended here.
     */
    private final List<CommentModel> videoList = new ArrayList<>();
    /**
     * Defaults to true, so the feed stays at one video unless the SINGLE extra is present with a
     * value other than 1.
     */
    private boolean isSingleModel = true;//是否是单个model数据，单个model则不获取更多
    /**
     * Set before a request and cleared in both callbacks, so at most one page request runs at a
     * time; volatile makes the flag visible across threads.
     */
    private volatile boolean isLoadingMore = false;
    private VideoListAdapter adapter;
    private CommentModel commentModel;

    private RecyclerView rvContent;
    private ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_video_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentModel = (CommentModel) getIntent().getSerializableExtra(MODEL);
        if (getIntent().hasExtra(SINGLE)) {
            isSingleModel = getIntent().getIntExtra(SINGLE, 0) == 1;
        }
        // The starting item is added before the first fetch because the request uses the last list
        // item's id as its cursor.
        videoList.add(commentModel);
        initView();
        // Prefetches the next batch at once; with UpdateDate an empty result ends silently,
        // without the no-more-data toast.
        getMoreVideo(UpdateDate);
        StatusBarUtil.setColor(this, Color.BLACK);
        StatusBarUtil.setLightMode(this);
        SignTaskUtils.TaskRead(this);
    }

    private void getMoreVideo(int updateDate) {
        // Single mode does not fetch at all, and while a request is running, repeated calls such
        // as further bottom callbacks return without effect.
        if (isSingleModel || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // The cursor is the id of the current last item, so each successful page moves the cursor
        // to the newest appended video.
        NetUtils.doGetCommunityVideoList(videoList.get(videoList.size() - 1).getId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetCommunityVideoList:" + s);
                RequestModel model = JSON.parseObject(s, RequestModel.class);
                if (model.getErrno() == 200) {
                    JSONObject object = JSON.parseObject(model.getData());
                    // The videos are read from the "list" field of the data object, and the
                    // filtered result is checked for null and emptiness below.
                    List<CommentModel> commentModels = JSON.parseArray(object.getString("list"), CommentModel.class);
                    commentModels = DataDealTools.FilterData(commentModels);
                    if (commentModels != null && commentModels.size() > 0) {
                        videoList.addAll(commentModels);
                        // videoList grows here, but the adapter is rebound only when mHandler
                        // handles GetVideoFinish.
                        mHandler.sendEmptyMessage(GetVideoFinish);
                    } else if (updateDate == GetMoreDate) {
                        mHandler.sendEmptyMessage(NoMoreData);
                    }
                } else if (model.getErrno() == 10005) {
                    mHandler.sendEmptyMessage(NoMoreData);
                } else {
                    ErrorCode.parseErrorCode(VideoViewActivity.this, model);
                }
                // Cleared after every response path, including server errors, so the next bottom
                // page can fetch again.
                isLoadingMore = false;
            }

            @Override
            public void reqNo(Object o, Exception e) {
                isLoadingMore = false;
                ErrorCode.parseException(VideoViewActivity.this, e);
            }
        });

    }


    private void initView() {
        rvContent = findViewById(R.id.rv_content);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> {
            if (commentModel != null) {
                doShare(commentModel);
            }
        });
        // The play band is the screen centre plus or minus 180dp; for example, a 2000px screen at
        // density 3 gives min 460 and max 1540.
        int min = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.dip2px(this, 180);
        int max = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.dip2px(this, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.comment_item_video_player, min, max);
        adapter = new VideoListAdapter(this, videoList, isSingleModel);
        // When a video finishes in feed mode and it is not the last item, a scroll to the
        // following position is posted with a 300 ms delay.
        adapter.setOnAutoCompleteListener(position -> {
            LogUtils.e("setOnAutoCompleteListener");
            if (!isSingleModel && position != adapter.getDatas().size() - 1) {
                Message message = mHandler.obtainMessage();
                message.arg1 = position + 1;
                message.what = ScrollNextDeley;
                mHandler.sendMessageDelayed(message, 300);
            }
        });
        DouyinLayoutManager mLayoutManager = new DouyinLayoutManager(this, OrientationHelper.VERTICAL);
        mLayoutManager.setOnViewPagerListener(new DouyinLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                LogUtils.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                // Keeps commentModel on the visible page, so the toolbar share acts on the current
                // video rather than the first one.
                commentModel = adapter.getDatas().get(position);
                // Reaching the bottom page starts a GetMoreDate fetch, whose empty result shows
                // the no-more-data toast.
                if (isBottom) {
                    getMoreVideo(GetMoreDate);
                }
            }
        });
        //设置布局管理器
        rvContent.setLayoutManager(mLayoutManager);
        rvContent.setAdapter(adapter);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is recomputed on every scroll and passed, with the
                // scroll-state changes above, to ScrollCalculatorHelper.
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, 1);
            }
        });
    }

    /**
     * Created during field initialisation with the current thread's looper, so the UI work below
     * runs on the thread that built the activity.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ScrollNextDeley:
                    rvContent.smoothScrollToPosition(msg.arg1);
                    break;
                case NoMoreData:
                    showToast(getString(R.string.hh_nomore_data));
                    break;
                case GetVideoFinish: {
                    // The adapter receives the same list instance it already holds, followed by a
                    // full rebind.
                    adapter.setVideoModelList(videoList);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case GetVideoFailed:
                    showToast("拉取失败");
                    break;
                case AddBlackSuccess:
                    showToast(getString(R.string.hh_addblack_success));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public void doShare(CommentModel videoModel) {
        // A blacklist success is routed through mHandler, while report and delete successes show
        // their toasts directly.
        CommunityUtils.doShare(getSupportFragmentManager(), this, videoModel, "",false,new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override
            public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));
            }

            @Override
            public void doAddBlackSuccess() {
                mHandler.sendEmptyMessage(AddBlackSuccess);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the player is in full screen, back leaves full screen and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        // Drops pending messages, including a delayed ScrollNextDeley, so none reaches the views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
