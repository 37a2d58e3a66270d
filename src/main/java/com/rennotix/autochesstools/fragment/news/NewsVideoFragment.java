/*
 * Shows the video feed: a banner carousel above a two-column grid, inside a NestedScrollView held
 * by a SmartRefreshLayout. Like the news feed, it refreshes through doRefresh (follow data plus
 * getNewsData(10)) and receives results through overridden set* hooks that share
 * newsDataSourceList with the base class. Paging here comes from the refresh layout's own
 * load-more gesture calling getNewsData(11). Each card's option button opens a share dialog built
 * by doShare, which also offers forwarding and blocking.
 */
package com.rennotix.autochesstools.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.holder.BannerViewHolder;
import com.rennotix.autochesstools.adapter.news.NewsVideoAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.GameConstant;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.dialog.ShareDialogFragment;
import com.rennotix.autochesstools.model.BannerModel;
import com.rennotix.autochesstools.model.db.BannerDbModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.NewsUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.banner.MZBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频fragment
 */

public class NewsVideoFragment extends BaseNewsFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private NewsVideoAdapter videoAdapter;

    private MZBannerView bannerView;
    /**
     * True from doRefresh until setGetNewInfoView runs; the pull listener ignores pulls while it
     * is set.
     */
    public boolean isRefresh;
    /**
     * Set by the load-more listener and cleared by the more, fail and no-more hooks, so only one
     * page request is in flight.
     */
    public boolean isLoadMore;

    @Override
    protected String getFragmentName() {
        return NewsVideoFragment.class.getSimpleName();
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.heihe_frag_news_news_video, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout=view.findViewById(R.id.srl_news);
        NestedScrollView scrollView = view.findViewById(R.id.scroll);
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
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The footer gesture pages directly; there is no scroll-position check and no flag
            // that stops paging after no-more-data.
            if (!isLoadMore) {
                isLoadMore = true;
                getNewsData(11);
            }
        });
        bannerView=view.findViewById(R.id.banner_view);
        //点击事件监听
        bannerView.setBannerPageClickListener((view1, position) -> {
            // Same routing as the news feed banner: style "1" opens the lucky draw, otherwise type
            // "2" opens the video detail and anything else the news detail. Exceptions are only
            // printed.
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
        updataBannerView();
        initRecyclerView();
        UIHelper.showLoadDataDialog(getContext());
        doRefresh();

    }
    /**
     * 设置banner
     */
    private void updataBannerView() {
        // One banner shows with no loop and no indicator, several turn both on, and none hides the
        // view. Pages are set and playback started in every case.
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

    private void initRecyclerView() {
        videoAdapter=new NewsVideoAdapter(getContext(),newsDataSourceList);
        // Two cards per row.
        GridLayoutManager manager=new GridLayoutManager(getContext(),2);
        mRecyclerView.setLayoutManager(manager);
        // Every card opens the video detail with request code 3120, passing its resourceCode and
        // position.
        videoAdapter.setOnItemClickListener((view, pos) -> {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            intent.putExtra("resourceCode", videoAdapter.getDatas().get(pos).getResourceCode());
            intent.putExtra("position", pos);
            startActivityForResult(intent, 3120);
        });
        videoAdapter.setOnOptionClickListener((view, model, pos) -> doShare(videoAdapter.getDatas().get(pos),pos));

        mRecyclerView.setAdapter(videoAdapter);

    }

    /**
     * 刷新数据
     */
    private void doRefresh() {
        LogUtils.e("刷新数据");
        // Only isRefresh is set here, to block a second pull; no paging flag is reset.
        isRefresh = true;
        getFollowData();
        getNewsData(10);
    }

    /**
     * 根据滑动位置控制banner轮播
     *
     * @param scroolY 位移
     */
    private void changeTitleStatus(double scroolY) {
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }

        // Autoplay runs within the first 165 dp of scroll and pauses past it; e.g. if dip2px gives
        // 495 px, scrollY 400 plays and 600 pauses.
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
        // Ends a refresh from either the network or the cache fallback in setRequestFailView by
        // replacing the adapter's rows with newsDataSourceList.
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        isRefresh = false;
        //设置-刷新完成
        refreshLayout.finishRefresh();
        videoAdapter.updateDatas(newsDataSourceList);
    }

    @Override
    protected void setGetMoreInfoView() {
        isLoadMore = false;
        refreshLayout.finishLoadMore();
        // Appends the new page rather than replacing rows.
        videoAdapter.addDatas(newsDataSourceList);
    }

    @Override
    protected void setRequestFailView() {
        // On a failed refresh, the cached entry from DbUtils.selectBannerData for appId, 4, tipId
        // and gameType is used. Its "list" becomes the feed and any "topList" items go in front,
        // so [a, b] with [t] becomes [t, a, b]. The refresh UI is then finished either way.
        if(isRefresh){
            BannerDbModel dbModel= DbUtils.selectBannerData(appId,4,tipId,gameType);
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
        // A failed page only stops the footer and clears the flag.
        if(isLoadMore){
            isLoadMore = false;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void setNoMoreData() {
        isLoadMore = false;
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
    /**-----------------------------------------------------------分享---------------------------------------------------*/
    public void doShare(NewsModel model,int pos) {
        // The share image is the first image resolved through IconTools.getReaUrl, or an empty
        // string when the model has no images.
        String shareImg;
        if(model.getImgList()!=null&&model.getImgList().size()>0){
            shareImg= (String) IconTools.getReaUrl(model.getImgList().get(0));
        }else {
            shareImg="";
        }
        // The target link appends the resource code, the cached language and the game serial
        // number to GameConstant.ShareVideo.
        String shareTarget= GameConstant.ShareVideo+model.getResourceCode()+"&language=" + CacheDataManage.getInstance().getLanguage() + "&gameSerialNo=" + model.getGameSerialNo();
        JSONObject json=new JSONObject();
        // Title and description both fall back to the no-title string when empty.
        json.put("title",TextUtils.isEmpty(model.getTitle())?getString(R.string.hh_share_no_title):model.getTitle());
        json.put("desc",TextUtils.isEmpty(model.getUserName())?getString(R.string.hh_share_no_title):model.getUserName());
        json.put("target",shareTarget);
        json.put("imgPath",shareImg);
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ShowShare", true);
        // ShareInfo carries the JSON built above as one string, next to the boolean display flags.
        bundle.putString("ShareInfo",json.toJSONString());
        bundle.putBoolean("ShowBlack", true);
        bundle.putBoolean("ShowOpView", true);
        //控制显示转发
        bundle.putBoolean("ShowForward",true);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.show(getFragmentManager(), ShareDialogFragment.class.getSimpleName());
        // Both listeners look up the row at pos only when tapped, so they act on the list as it
        // stands then, not on the model passed in.
        shareDialogFragment.setOnForwardClickListener(() -> {
            //转发至社区
            NewsUtils.doForwardCommunity(getActivity(), videoAdapter.getDatas().get(pos));
        });

        shareDialogFragment.setOnAddBlackClickListener(() -> NewsUtils.showVideoBlackDialog(getActivity(), getFragmentManager(), videoAdapter, pos));
    }

    /**
     * 重新加载数据数据
     */
    public void reLoadData() {
        // Does nothing before the views exist or while the grid is empty; otherwise it scrolls to
        // the top and lets autoRefresh fire the refresh listener.
        if (mRecyclerView == null || refreshLayout == null)
            return;
        if (videoAdapter == null || videoAdapter.getItemCount() <= 0)
            return;

        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending handler callbacks and messages so nothing runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

}
