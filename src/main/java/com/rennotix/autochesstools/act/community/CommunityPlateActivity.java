/*
 * Shows one community board: a banner carousel in the list header, then pinned posts followed by a
 * paged post list, with pull-to-refresh, load-more, sorting and posting. Network callbacks from
 * NetUtils never touch views; they post message codes with their data to mHandler, which fills the
 * adapter and closes the refresh or load-more state. The isRefresh and isLoadMore flags stop a
 * second request of the same kind while one is running, and the handler clears them. Screens
 * opened from a row report back through onActivityResult by result code, which updates, removes or
 * refilters rows.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.adapter.holder.BannerCommunityViewHolder;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.community.SortDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.CommunityBannerModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.banner.MZBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityPlateActivity extends BaseActivity {
    /**
     * Labels in the sort dialog are built in this array's order, so the position the dialog
     * returns indexes straight back into it; the chosen value is sent as the sort parameter.
     */
    private final String[] sortType = new String[]{"commentTime", "time"};
    /**
     * Message codes for mHandler; UpdateDate and GetMoreDate are also the opType passed to
     * getCommunityDatas.
     */
    public static final int UpdateDate = 1;
    public static final int GetMoreDate = 2;
    public static final int Fail = 11;
    public static final int NoMoreData = 21;
    public static final int UpdateBanner = 31;
    public static final int dealScusse = 3;
    private List<CommentModel> topList = new ArrayList<>();
    /**
     * Rows for a refresh, set by the UpdateDate case just before doCloseRefresh puts them into the
     * adapter.
     */
    private List<CommentModel> tempDate = new ArrayList<>();
    private List<CommunityBannerModel> bannerList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private CommentAdapter adapter;
    /**
     * Each is set true by its refresh-layout listener and cleared by the handler, so a repeated
     * pull is ignored until the current request ends.
     */
    private boolean isRefresh, isLoadMore;
    private RecyclerView rvComment;
    private LinearLayout ll_nodata;
    /**
     * Reset to 1 on refresh and raised by one per load-more; sent together with the id of the last
     * row.
     */
    private int thisPage = 1;
    private int channel = 1;
    private String sort = "commentTime";
    private TextView tvSort;
    private SortDialogFragment sortDialogFragment;
    private View headerView;
    private MZBannerView bannerView;
    private long inSaveActTime;// 存储 进入详情页面的时刻
    private String plateName = "";
    private String plateId = "";
    /**
     * Intent extra keys a caller uses to pass the board id, name and channel.
     */
    public static final String PlateId = "id";
    public static final String PlateName = "name";
    public static final String ChannelValue = "channel";
    /**
     * Used for both the detail and vote screens; onActivityResult looks only at the result code,
     * not at this value.
     */
    public static final int RequestCode = 2000;
    public static final int PageSize = 18;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_plate_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        plateName = getIntent().getStringExtra(PlateName);
        plateId = getIntent().getStringExtra(PlateId);
        // Channel falls back to 1 when the caller sends none.
        channel = getIntent().getIntExtra(ChannelValue, 1);
        // Order matters: initHeaderView must run before initBannerView, which uses bannerView, and
        // before initRecyclerView, which attaches headerView to the adapter.
        initView();
        initHeaderView();
        initBannerView();
        initRecyclerView();
        // doCloseRefresh or the Fail message closes this dialog.
        UIHelper.showLoadDataDialog(this);
        doGetBanner(plateId);
        getCommunityDatas(UpdateDate);
    }

    private void initView() {
        // 适配 沉浸式状态栏 高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height) + StatusBarUtil.getStatusBarHeight(this));
        (findViewById(R.id.title)).setLayoutParams(params);
        // title
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(plateName);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        // 排序
        LinearLayout llSort = findViewById(R.id.ll_sort);
        tvSort = findViewById(R.id.tv_sort);
        // Starts on the comment-time label to match the default sort value "commentTime".
        tvSort.setText(getString(R.string.hh_comment_sort_commentTime));
        llSort.setOnClickListener(view -> switchSortType());
        ll_nodata = findViewById(R.id.ll_nodata);
        refreshLayout = findViewById(R.id.srl_news);
        rvComment = findViewById(R.id.rv_community);
        // 开启嵌套滚动。
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        // 设置默认的滚动边界判断
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        // A refresh also asks for banners, but doGetBanner returns at once if banners are already
        // loaded, so only an empty banner set is fetched again.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            if (!isRefresh) {
                isRefresh = true;
                doGetBanner(plateId);
                getCommunityDatas(UpdateDate);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            if (!isLoadMore) {
                isLoadMore = true;
                getCommunityDatas(GetMoreDate);
            }
        });
        // 发帖
        (findViewById(R.id.iv_frag_post)).setOnClickListener(view -> {
            // 1,校验用户登录信息
            if (CacheDataManage.getInstance().getLyUser() == null || TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                UIHelper.toLoginActivity(CommunityPlateActivity.this);
                return;
            }
            // 发帖
            UIHelper.showPostDialog(CommunityPlateActivity.this, plateId, false, getSupportFragmentManager());
        });
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.heihe_header_community_banner, null);
        bannerView = headerView.findViewById(R.id.banner_view);
    }

    /**
     * Builds the sort dialog; picking the current sort only updates the label, while a new sort
     * triggers autoRefresh, which runs the refresh listener and reloads from page 1.
     */
    private void switchSortType() {
        List<String> sorts = new ArrayList<>();
        for (String type : sortType) {
            if (type.equals("commentTime")) {
                sorts.add(getString(R.string.hh_comment_sort_commentTime));
            } else if (type.equals("time")) {
                sorts.add(getString(R.string.hh_comment_sort_postTime));
            }
        }

        sortDialogFragment = new SortDialogFragment(sorts);
        sortDialogFragment.setOnCallBackListener((sort, sortPosition) -> {
            sortDialogFragment.dismiss();
            tvSort.setText(sort);
            if (!this.sort.equals(sortType[sortPosition])) {
                this.sort = sortType[sortPosition];
                refreshLayout.autoRefresh();
            }
        });
        sortDialogFragment.show(getSupportFragmentManager(), SortDialogFragment.class.getSimpleName());
    }

    /**
     * At this point bannerList has just been emptied, so the first branch runs; fetched banners
     * are set later by the UpdateBanner case.
     */
    protected void initBannerView() {
        bannerList = new ArrayList<>();
        // 有多条 Banner 内容 执行轮播
        if (bannerList.size() <= 1) {
            bannerView.setCanLoop(false);
            bannerView.setIndicatorVisible(false);
        } else {
            bannerView.setCanLoop(true);
            bannerView.setIndicatorVisible(true);
        }

        // 设置适配器 - Banner填充内容
        bannerView.setPages(bannerList, BannerCommunityViewHolder::new);
        // 设置Banner点击事件。
        bannerView.setBannerPageClickListener((view, position) -> {
            // 处于抽奖
            if (!TextUtils.isEmpty(bannerList.get(position).getStyle()) && "1".equals(bannerList.get(position).getStyle())) {
                UIHelper.toLuckyDrawActivity(CommunityPlateActivity.this);
            } else {
                // 防抖
                if ((System.currentTimeMillis() - inSaveActTime) < 1000) return;
                inSaveActTime = System.currentTimeMillis();
                // 本地过滤(是否在黑名单列表中)
                if (bannerIsBlack(bannerList.get(position).getJsonObject().getUserId())) {
                    showToast(getString(R.string.hh_toast_targetAccount_in_blackList_need_remove));
                    return;
                }
                final Intent intent = new Intent(this, CommunityDetailActivity.class);
                intent.putExtra("commentId", bannerList.get(position).getJsonObject().getId());
                startActivity(intent);
                UmengTools.BuryPoint(this, "Post_detail");
            }
        });
        // 开始轮播
        bannerView.start();
    }

    /**
     * Returns true only when a session exists and the cached blacklist holds the id; no session,
     * or a null or empty list, gives false.
     */
    private boolean bannerIsBlack(final String userId) {
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            List<String> blackList = CacheDataManage.getInstance().getBlackUserIds();
            if (blackList != null && blackList.size() > 0) {
                return blackList.contains(userId);
            }
        }
        return false;
    }

    private void initRecyclerView() {
        rvComment.setNestedScrollingEnabled(true);
        adapter = new CommentAdapter(this, new ArrayList<>(), false, true, true);
        adapter.setHeaderView(headerView);
        adapter.setShowTranslate(true);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CommunityPlateActivity.this, CommunityDetailActivity.class);
                // The row index goes along as "position" so the detail screen can return it with
                // result codes 3224 or 3225.
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                intent.putExtra("isSingle", 0);
                startActivityForResult(intent, RequestCode);
                UmengTools.BuryPoint(CommunityPlateActivity.this, "Post_detail");
            }

            @Override
            public void onItemThumb(int position) {
                CommunityUtils.doThumb(CommunityPlateActivity.this, adapter, position);
            }

            @Override
            public void onItemStamp(int position) {
                CommunityUtils.doStamp(CommunityPlateActivity.this, adapter, position);
            }

            @Override
            public void onItemShare(int position) {
                doShare(position);
            }

            @Override
            public void onItemVote(int position) {
                Intent intent = new Intent(CommunityPlateActivity.this, VoteDetaillActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCode);
                UmengTools.BuryPoint(CommunityPlateActivity.this, "Post_detail");
            }

            @Override
            public void onItemLookUser(CommentModel model) {
                dolook(model);
            }
        });
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Row changes after a thumb or stamp redraw at once instead of cross-fading.
        rvComment.getItemAnimator().setChangeDuration(0L);
        rvComment.setAdapter(adapter);
    }

    private void doGetBanner(String plateId) {
        // Banners are fetched once per screen while a non-empty set is held; every outcome below
        // posts UpdateBanner so the handler shows or hides the carousel.
        if (bannerList != null && bannerList.size() > 0) return;
        NetUtils.doGetCommunityBanner(plateId, 10, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object nothingTag, String result) {
                LogUtils.e("doGetCommunityBanner:" + result);
                try {
                    RequestModel mRequestModel = JSON.parseObject(result, RequestModel.class);
                    // Only errno 200 replaces bannerList; any other code leaves it as it was.
                    if (mRequestModel.getErrno() == 200) {
                        bannerList = JSON.parseArray(mRequestModel.getData(), CommunityBannerModel.class);
                    }
                    mHandler.sendEmptyMessage(UpdateBanner);
                } catch (Exception e) {
                    ErrorCode.parseException(CommunityPlateActivity.this, e);
                    mHandler.sendEmptyMessage(UpdateBanner);
                }
            }

            @Override
            public void reqNo(Object nothingTag, Exception exception) {
                ErrorCode.parseException(CommunityPlateActivity.this, exception);
                mHandler.sendEmptyMessage(UpdateBanner);
            }
        });
    }

    /**
     * A refresh resets the page to 1 and clears the pinned list so it is read again; a load-more
     * sends the next page plus the id of the last row. Example: after a refresh with 2 pinned and
     * 18 normal rows, load-more asks for page 2 with the id of row 20.
     */
    private void getCommunityDatas(final int opType) {
        String lastId = "";
        if (opType == UpdateDate) {
            thisPage = 1;
            topList = new ArrayList<>();
        } else {
            // With no rows there is nothing to page from, so an empty GetMoreDate message just
            // closes the load-more state without a request.
            if (adapter == null || adapter.getDatas() == null || adapter.getDatas().size() <= 0) {
                mHandler.obtainMessage(GetMoreDate, new ArrayList<CommentModel>()).sendToTarget();
                return;
            }
            thisPage++;
            lastId = adapter.getDatas().get(adapter.getDatas().size() - 1).getId();
        }

        NetUtils.doGetCommunityStats(sort, thisPage, PageSize, lastId, plateId, channel, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object nothingTag, String result) {
                LogUtils.e("doGetCommunityStats:" + result);
                RequestModel mRequestModel = JSON.parseObject(result, RequestModel.class);
                if (mRequestModel.getErrno() == 200) {
                    final JSONObject jsonObject = JSON.parseObject(mRequestModel.getData());
                    // The page goes with the message, so a refresh and a load-more answered
                    // together each show their own page.
                    List<CommentModel> page = DataDealTools.FilterData(JSON.parseArray(jsonObject.getString("list"), CommentModel.class));
                    List<CommentModel> tops = DataDealTools.FilterData(JSON.parseArray(jsonObject.getString("topList"), CommentModel.class));

                    // Pinned posts are taken only while topList is empty, which after a refresh
                    // reset means the first response; they are marked as top but placed in the
                    // list only on a refresh.
                    if (topList == null || topList.size() == 0) {
                        if (tops.size() > 0) {
                            for (CommentModel top : tops) {
                                top.setTop(true);
                            }
                            topList.addAll(tops);
                        }
                    }
                    if (opType == UpdateDate) {
                        // Pinned posts go ahead of the normal rows, e.g. 2 pinned plus 18 listed
                        // give 20 rows.
                        if (topList != null) page.addAll(0, topList);
                        mHandler.obtainMessage(UpdateDate, page).sendToTarget();
                    } else {
                        mHandler.obtainMessage(GetMoreDate, page).sendToTarget();
                    }
                } else {
                    // On load-more errno 10005 ends paging; the same code on a refresh counts as a
                    // failure.
                    if (opType == GetMoreDate && mRequestModel.getErrno() == 10005) {
                        mHandler.sendEmptyMessage(NoMoreData);
                    } else {
                        mHandler.sendEmptyMessage(Fail);
                        ErrorCode.parseErrorCode(CommunityPlateActivity.this, mRequestModel);
                    }
                }
            }

            @Override
            public void reqNo(Object nothingTag, Exception exception) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(CommunityPlateActivity.this, exception);
            }
        });
    }

    /**
     * Every case returns false, so the message is reported as not consumed.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case UpdateBanner:
                if (bannerList == null || bannerList.size() == 0) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setPages(bannerList, BannerCommunityViewHolder::new);
                    bannerView.start();
                }
                break;
            case UpdateDate:
                // The refresh list is stored first because doCloseRefresh reads tempDate rather
                // than taking a parameter.
                tempDate = (List<CommentModel>) msg.obj;
                doCloseRefresh();
                break;
            case GetMoreDate:
                // Appends a page, or nothing when the early-return path sent an empty list.
                adapter.addDatas((List<CommentModel>) msg.obj);
                doCloseLoadMore();
                break;
            case NoMoreData:
                isLoadMore = false;
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case Fail:
                // The first block closes the loading dialog and refresh for a refresh or the
                // initial load, and the second closes load-more; both run if both flags are set.
                if (isRefresh || !isLoadMore) {
                    UIHelper.closeLoadDataDialog();
                    refreshLayout.setVisibility(View.VISIBLE);
                    isRefresh = false;
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    doCloseLoadMore();
                }
                break;
            case dealScusse:
                // Sent after a row was removed from the adapter list in doShare, to redraw.
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    });

    /**
     * Puts tempDate into the adapter, ends the refresh and shows the empty view when no rows
     * remain.
     */
    public void doCloseRefresh() {
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        isRefresh = false;
        adapter.updateDatas(tempDate);
        refreshLayout.finishRefresh();
        if (adapter.getDatas() == null || adapter.getDatas().size() <= 0) {
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            ll_nodata.setVisibility(View.GONE);
        }
    }

    public void doCloseLoadMore() {
        isLoadMore = false;
        refreshLayout.finishLoadMore();
    }

    /**
     * Runs the current rows through FilterData and sends them as an UpdateDate message, so they
     * replace the list through doCloseRefresh like a refresh result.
     */
    private void ChangeBlackData() {
        mHandler.obtainMessage(UpdateDate, DataDealTools.FilterData(adapter.getDatas())).sendToTarget();
    }

    private void dolook(CommentModel commentModel) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("UserId", commentModel.getUserId());
        // Request code 100 is not checked; whatever this screen returns is handled by its result
        // code.
        startActivityForResult(intent, 100);
    }

    private void doShare(int position) {
        CommunityUtils.doShare(getSupportFragmentManager(), this, adapter.getDatas().get(position), plateId, false, new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override
            public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));
                // The row is removed from the adapter's own list, so the notify posted below is
                // needed for the view to match.
                adapter.getDatas().remove(position);
                mHandler.sendEmptyMessage(dealScusse);
            }

            @Override
            public void doAddBlackSuccess() {
                showToast(getString(R.string.hh_addblack_success));
                ChangeBlackData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3223 reloads the first page.
        if (resultCode == 3223) getCommunityDatas(UpdateDate);
        // 加入黑名单成功 删除对应的列表数据
        if (resultCode == 2003 || resultCode == 3227) {
            ChangeBlackData();
        }
        // 用详情页面返回的数据替换对应的列表数据
        if (resultCode == 3224) {
            // Position is only bounds-checked; the row to replace is found by id, and a pinned row
            // keeps its top mark after the returned model replaces it.
            int position = data.getIntExtra("position", -1);
            final CommentModel commentModel = (CommentModel) data.getSerializableExtra("resourceCode");
            if (position != -1 && commentModel != null && adapter.getDatas() != null && (adapter.getDatas().size() > position)) {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).getId().equals(commentModel.getId())) {
                        if (adapter.getDatas().get(i).isTop()) {
                            adapter.getDatas().set(i, commentModel);
                            adapter.getDatas().get(i).setTop(true);
                        } else {
                            adapter.getDatas().set(i, commentModel);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                LogUtils.e("异常！详情界面返回数据异常:position != -1?" + (position != -1) + ",newData != null?" + (commentModel == null ? false : true));
            }
        }
        // 详情页面返回后删除对应位置的数据
        if (resultCode == 3225) {
            // Removal relies on the returned position alone, after checking it lies within the
            // list.
            int position = data.getIntExtra("position", -1);
            if (position != -1 && adapter.getDatas() != null && (adapter.getDatas().size() > position)) {
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
            } else {
                LogUtils.e("异常！详情界面返回数据异常:position == -1");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network result does not update views of a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
