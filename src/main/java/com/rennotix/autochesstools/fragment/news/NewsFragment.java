/*
 * Shows the news feed: a banner carousel above a vertical list, both inside a NestedScrollView
 * that sits in a SmartRefreshLayout. initView wires the views and builds the banner and adapter.
 * It then starts a refresh through doRefresh, which requests follow data and a first page with
 * getNewsData(10). Results arrive through the overridden set* hooks, which fill or extend the
 * adapter from the inherited newsDataSourceList and reset the isRefresh, isLoadMore and isCanLoad
 * flags. When the list stops scrolling, visible text articles are downloaded into the local store
 * and, near the bottom, the next page is requested with getNewsData(11).
 */
package com.rennotix.autochesstools.fragment.news;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.holder.BannerViewHolder;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.db.NewsContentUtils;
import com.rennotix.autochesstools.model.BannerModel;
import com.rennotix.autochesstools.model.db.BannerDbModel;
import com.rennotix.autochesstools.model.news.DBNewsContent;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.NewsUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.banner.MZBannerView;
import com.rennotix.autochesstools.view.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻fragment
 */

public class NewsFragment extends BaseNewsFragment  {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private NewsAdapter adapter;
    private NestedScrollView scrollView;
    private MZBannerView bannerView;


    /**
     * True from doRefresh until setGetNewInfoView runs; the pull listener checks it so a second
     * pull does not start another refresh while one is pending.
     */
    public boolean isRefresh;
    /**
     * Set by dealLoad before a page request and cleared by the more, fail and no-more hooks, so
     * only one page request is outstanding at a time.
     */
    public boolean isLoadMore;
    /**
     * Turned off by setNoMoreData to stop dealLoad from paging, and turned back on by each
     * doRefresh so a fresh feed can page again.
     */
    public boolean isCanLoad = true;


    @Override
    protected String getFragmentName() {
       return NewsFragment.class.getSimpleName();
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.heihe_frag_news_news_new, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.srl_news);
        scrollView = view.findViewById(R.id.scroll);
        // The outer scroll position drives banner autoplay through changeTitleStatus.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            changeTitleStatus(scrollY);
        });


        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (!isRefresh) {
                doRefresh();
            }
        });
        // This listener is empty; paging starts from dealLoad once the list is idle near the
        // bottom of the scroll view.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
        });
        bannerView = view.findViewById(R.id.banner_view);
        //点击事件监听
        bannerView.setBannerPageClickListener((view1, position) -> {
            // Style "1" opens the lucky-draw screen. Other banners open the video detail for
            // content type "2" and the news detail otherwise, keyed by resourceCode. Any
            // exception, such as a position past bannerList or a banner without a model, is caught
            // and only printed.
            try {
                //点击埋点
                UmengTools.BuryPoint(getActivity(), "Rec_banner");
                BannerModel model=bannerList.get(position);
                NewsModel jsonObject = model.getJsonObject();
                if(!TextUtils.isEmpty(model.getStyle()) && "1".equals(model.getStyle())){
                    UIHelper.toLuckyDrawActivity(getActivity());
                }else{
                    Intent intent;
                    if ("2".equals(jsonObject.getType())) {
                        intent = new Intent(getActivity(), VideoDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), NewsDetailActivity.class);
                    }
                    intent.putExtra("resourceCode", jsonObject.getResourceCode());
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mRecyclerView = view.findViewById(R.id.rv_frag_news);
        // The banner is set up with whatever bannerList holds now; setGetBannerFinish runs the
        // same method again.
        updataBannerView();
        initRecyclerView();
        UIHelper.showLoadDataDialog(getContext());
        // The loading dialog opened here is closed in setGetNewInfoView, which setRequestFailView
        // also calls after a failed refresh.
        doRefresh();
    }

    /**
     * 设置banner
     */
    private void updataBannerView() {
        // A single banner is shown without looping or an indicator, two or more loop with an
        // indicator, and a null or empty list hides the view; pages are set and playback is
        // started in every case.
        if (bannerList != null && bannerList.size() != 0) {
            if (bannerList.size() == 1) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setCanLoop(false);
                bannerView.setIndicatorVisible(false);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setCanLoop(true);
                bannerView.setIndicatorVisible(true);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
        bannerView.setPages(bannerList, BannerViewHolder::new);
        bannerView.start();
    }

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {
        // The adapter starts on the inherited newsDataSourceList; stable ids are requested before
        // the adapter is attached to the list.
        adapter = new NewsAdapter(getContext(), newsDataSourceList);
        adapter.setShowTop(true);
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener((view, pos) -> {
            try {
                // Type "3" opens the lucky-draw screen and "2" the video detail with request code
                // 3120. Anything else opens the news detail with request code 3020, which also
                // carries the whole model as "content". Both detail screens also receive the row
                // position.
                if ("3".equals(adapter.getDatas().get(pos).getType())) {
                    UIHelper.toLuckyDrawActivity(getActivity());
                }else if ("2".equals(adapter.getDatas().get(pos).getType())) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("resourceCode", adapter.getDatas().get(pos).getResourceCode());
                    intent.putExtra("position", pos);

                    startActivityForResult(intent, 3120);
                } else {

                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("resourceCode", adapter.getDatas().get(pos).getResourceCode());
                    intent.putExtra("content", (Serializable) adapter.getDatas().get(pos));
                    intent.putExtra("position", pos);

                    startActivityForResult(intent, 3020);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // Deleting a row hands the adapter and its position to NewsUtils.showBlackDialog.
        adapter.setOnDeleteClickListener((view, model, position) -> NewsUtils.showBlackDialog(getActivity(), getFragmentManager(), adapter, position));
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work runs only once scrolling settles: first the visible text articles are
                // cached, then dealLoad decides whether to fetch the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkShowItem();
                    dealLoad();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    private void doRefresh() {
        LogUtils.e("刷新数据");
        // Setting isRefresh before the requests blocks a second pull-to-refresh; resetting
        // isCanLoad lets paging resume after an earlier no-more-data result.
        isRefresh = true;
        isCanLoad = true;
        getFollowData();
        getNewsData(10);
    }

    /**
     * 根据滑动位置控制banner轮播
     *
     * @param scroolY 位移
     */
    private void changeTitleStatus(double scroolY) {
        // With no banners there is no carousel to start or pause, and a detached fragment has no
        // Activity for the dp conversion.
        if (bannerList == null || bannerList.size() == 0 || getActivity()==null) {
           return;
        }
        // Autoplay runs while the scroll is within 165 dp of the top and pauses beyond it; e.g. if
        // dip2px gives 495 px, scrollY 400 starts it and 600 pauses it.
        if (scroolY <= DisplayUtils.dip2px(getActivity(), 165)) {
            ChangeBannnerStatus(true);
        } else {
            ChangeBannnerStatus(false);
        }
    }

    /**
     * 修改 banner
     */
    public void ChangeBannnerStatus(boolean flag) {
        // Nothing happens while bannerView is still null, before initView has found it.
        if (bannerView!= null) {
            if (flag) {
                bannerView.start();
            } else {
                bannerView.pause();
            }
        }
    }

    @Override
    protected void setGetBannerFinish() {
        updataBannerView();
    }

    @Override
    protected void setGetNewInfoView() {
        // Ends a refresh whether the data came from the network or from setRequestFailView's
        // cache. The dialog is closed, the list shown, the refresh flag cleared, and the adapter's
        // rows replaced with newsDataSourceList.
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        isRefresh = false;
        //设置-刷新完成
        refreshLayout.finishRefresh();
        adapter.updateDatas(newsDataSourceList);
        // A one-pixel smooth scroll moves the list. When the list can scroll, it then settles back
        // to idle, and the scroll listener runs the visible-item download and the paging check for
        // the new rows.
        mRecyclerView.smoothScrollBy(0, 1);
    }

    @Override
    protected void setGetMoreInfoView() {
        // Appends the page now held in newsDataSourceList to the adapter instead of replacing its
        // rows.
        isLoadMore = false;
        refreshLayout.finishLoadMore();
        adapter.addDatas(newsDataSourceList);
    }

    @Override
    protected void setRequestFailView() {
       // A failed refresh falls back to the cached entry DbUtils.selectBannerData returns for
       // appId, 4, tipId and gameType. Its "list" becomes newsDataSourceList and any "topList"
       // entries go in front, so list [a, b] with topList [t] shows [t, a, b]. Without a cache
       // entry newsDataSourceList keeps its earlier value; either way setGetNewInfoView ends the
       // refresh.
       if(isRefresh){
           BannerDbModel dbModel=DbUtils.selectBannerData(appId,4,tipId,gameType);
           if(dbModel!=null){
               JSONObject jsonObject=JSON.parseObject(dbModel.getJsonContent());
               newsDataSourceList=JSON.parseArray(jsonObject.getString("list"),NewsModel.class);
               List<NewsModel>topList=JSON.parseArray(jsonObject.getString("topList"),NewsModel.class);
               if(topList!=null&&topList.size()>0){
                   if(newsDataSourceList==null){
                       newsDataSourceList=new ArrayList<>();
                   }
                   newsDataSourceList.addAll(0,topList);
               }
           }
           setGetNewInfoView();
       }
       // A failed page request only clears the flag and stops the footer, leaving the rows as they
       // were.
       if(isLoadMore){
           isLoadMore = false;
           refreshLayout.finishLoadMore();
       }
    }

    @Override
    protected void setNoMoreData() {
        // Clearing isCanLoad stops dealLoad from asking again until the next doRefresh.
        isLoadMore = false;
        isCanLoad=false;
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 懒加载数据
     */
    private void dealLoad() {
        // A detached fragment has no Context for the dp conversion below.
        if (null == getContext())
            return;
        //调用getScrollY()方法。判断view已滑动距离，其中getMeasuredHeight()为控件高度，getChildAt(0).getMeasuredHeight()为内容高度。
        //当已滑动距离接近内容高度减控件高度时，说明快到底部
        if (scrollView.getScrollY() > (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() - DisplayUtils.dip2px(getContext(), 300))) {
            // The threshold is content height minus viewport height minus 300 dp. E.g. content
            // 5000 px high in a 2000 px viewport, with 300 dp at 900 px, gives a threshold of
            // 2100, so scrollY 2200 requests a page. The flags allow one request while a page is
            // pending and none after no-more-data.
            if (isCanLoad && !isLoadMore) {
                LogUtils.e("开始执行懒加载数据");
                isLoadMore = true;
                getNewsData(11);

            }
        }
    }

    //检查RecycleView可见Item
    private void checkShowItem() {
        // Positions stay 0..0 if no layout manager is set. On an empty list the manager returns -1
        // for both, and the bounds check in doDownLoadNewsFile skips that index.
        int startPosition = 0, endPosition = 0;
        // The cast relies on initRecyclerView having installed this manager type.
        RecyclerViewNoBugLinearLayoutManager layoutManager = (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            startPosition = layoutManager.findFirstVisibleItemPosition();
            endPosition = layoutManager.findLastVisibleItemPosition();
        }
        doDownLoadNewsFile(startPosition, endPosition);
    }
    //下载新闻文件
    private void doDownLoadNewsFile(int startPosition, int endPosition) {
        LogUtils.e(TAG,"下载新闻文件"+startPosition+","+endPosition);
        // Walks the visible range inclusively. Indices outside the current data, rows with
        // blackStatus 1, rows whose type is not "1" and rows with an empty contentUrl are skipped.
        for (int i = startPosition; i <= endPosition; i++) {
            if (i < adapter.getDatas().size() && i >= 0) {
                if (adapter.getDatas().get(i).getBlackStatus() != 1) {
                    if ("1".equals(adapter.getDatas().get(i).getType())) {
                        final String fileNameUrl = adapter.getDatas().get(i).getContentUrl();
                        if(TextUtils.isEmpty(fileNameUrl)){
                            continue;
                        }
                        // A row is fetched only when no record for its file name exists yet.
                        // Rows with one are skipped.
                        DBNewsContent model=NewsContentUtils.selectOne(NewsUtils.geFileNameByUrl(fileNameUrl));
                        if(model!=null){
                            continue;
                        }
                        // finalI only labels the completion log line.
                        final int finalI = i;
                        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
                            @Override
                            public void reqYes(Object obj, String data) {
                                LogUtils.e(data);
                                // On success the response's "content" field is stored under the
                                // file name derived from the URL, together with the URL and the
                                // current time, so later passes over this row find the record and
                                // skip it.
                                JSONObject jsonObject = JSON.parseObject(data);
                                NewsContentUtils.insert(new DBNewsContent(NewsUtils.geFileNameByUrl(fileNameUrl), fileNameUrl, jsonObject.getString("content"), System.currentTimeMillis()));
                                LogUtils.e(TAG, finalI + "下载完成");
                            }

                            @Override
                            public void reqNo(Object obj, Exception e) {
                                //服务器接口请求失败
                                LogUtils.e(e);
                            }
                        };
                        // The request is sent with an empty parameter map.
                        Map<String, Object> map = new HashMap<>();
                        NetUtils.doGetWithoutVerify(map, fileNameUrl, callback);
                    }
                }
            }

        }
    }

    /**
     * 重新加载数据数据
     */
    public void reLoadData() {
        // Nothing happens before the views exist or while the list is empty.
        if (mRecyclerView == null || refreshLayout == null)
            return;
        if (adapter == null || adapter.getItemCount() <= 0)
            return;
        // Scrolls to the top, then autoRefresh shows the header and fires the refresh listener, so
        // doRefresh still runs only if no refresh is pending.
        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode 1020, not on the request code, so any started activity
        // returning 1020 is handled. Every row with the same non-empty userId takes the returned
        // follow state, and rows with the same resourceCode take its comment count. The list is
        // redrawn even if no "news" extra came back.
        if (resultCode == 1020) {
            NewsModel newsModel = (NewsModel) data.getSerializableExtra("news");
            if (newsModel != null) {
                for(NewsModel model:adapter.getDatas()){
                    if(!TextUtils.isEmpty(model.getUserId())&&!TextUtils.isEmpty(newsModel.getUserId())){
                        if(model.getUserId().equals(newsModel.getUserId())){
                            model.setFollowHe(newsModel.getFollowHe());
                        }
                    }
                    if(model.getResourceCode().equals(newsModel.getResourceCode())){
                        model.setRcommentNum(newsModel.getRcommentNum());
                    }
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on the inherited handler so none run against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
    }

}
