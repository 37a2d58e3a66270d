package com.rennotix.autochesstools.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BlackListUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.BannerModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.db.BannerDbModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News page base: loads the banner and the news list of one tip (the "tipId" argument; without
 * it, every tip) and hands each result to the page through the set* callbacks on the main thread.
 * A signed-in user gets the list by tip, paged by the last item's resourceCode; otherwise the
 * game's list is paged by number. Each first page and the banners are cached (types 4 and 3 of
 * DbUtils' banner table, keyed by the tip) for the pages' offline fallback.
 */
public abstract class BaseNewsFragment extends BaseFragment {

    /** getNewsData: 10 loads the first page (and the banner), 11 the next page. */
    public static final int GetNew = 10;
    public static final int AddMore = 11;
    private static final int NoMoreData = 12;
    private static final int RequestFail = 13;
    private static final int BannerFinish = 14;
    private static final int TYPE_BANNER = 3;
    private static final int TYPE_NEWS = 4;

    protected String tipId = "";
    protected List<BannerModel> bannerList = new ArrayList<>();
    /** The page just loaded: the whole list after GetNew, only the new items after AddMore. */
    protected List<NewsModel> newsDataSourceList = new ArrayList<>();
    private String lastResourceCode = "";
    private int page = 1;

    protected final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (getView() == null) {
            return true;
        }
        switch (msg.what) {
            case GetNew:
                newsDataSourceList = (List<NewsModel>) msg.obj;
                setGetNewInfoView();
                break;
            case AddMore:
                newsDataSourceList = (List<NewsModel>) msg.obj;
                setGetMoreInfoView();
                break;
            case NoMoreData:
                setNoMoreData();
                break;
            case RequestFail:
                setRequestFailView();
                break;
            case BannerFinish:
                setGetBannerFinish();
                break;
        }
        return true;
    });

    protected abstract View getFragmentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void setGetBannerFinish();

    protected abstract void setGetNewInfoView();

    protected abstract void setGetMoreInfoView();

    protected abstract void setRequestFailView();

    protected abstract void setNoMoreData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getFragmentView(inflater, container);
        initView(view);
        return view;
    }

    /** Shows the cached banners until the first answer comes. */
    protected void initView(View view) {
        if (getArguments() != null) {
            tipId = getArguments().getString("tipId", "");
        }
        BannerDbModel dbModel = DbUtils.selectBannerData(appId, TYPE_BANNER, tipId, gameType);
        if (dbModel != null) {
            bannerList = JSON.parseArray(dbModel.getJsonContent(), BannerModel.class);
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(CacheDataManage.getInstance().getSession());
    }

    /**
     * Asks how many posts the followed users made since the follow page was last seen, and tells
     * the parent page (the follow tab's badge). Only for a signed-in user.
     */
    protected void getFollowData() {
        if (!isLogin()) {
            return;
        }
        NetUtils.doGetFollowsCommunityCount(CommunityUtils.getCommuityTime(getContext()), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200 && !TextUtils.isEmpty(requestModel.getData())) {
                    int number = Integer.parseInt(requestModel.getData());
                    mHandler.post(() -> {
                        if (getParentFragment() instanceof FollowCommunityInterface) {
                            ((FollowCommunityInterface) getParentFragment()).onChangeNumber(number);
                        }
                    });
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                LogUtils.e(e);
            }
        });
    }

    private void getBannerData() {
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    List<BannerModel> list = JSON.parseArray(requestModel.getData(), BannerModel.class);
                    bannerList = list == null ? new ArrayList<>() : list;
                    DbUtils.insertBannerData(appId, requestModel.getData(), TYPE_BANNER, tipId, gameType);
                    mHandler.sendEmptyMessage(BannerFinish);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                LogUtils.e(e);
            }
        };
        if (isLogin()) {
            NetUtils.doGetBanner(tipId, callback);
        } else {
            NetUtils.doGetNewsBanner(gameType, callback);
        }
    }

    /**
     * @param getNewsType GetNew (10) for the first page and the banner, AddMore (11) for the next
     *                    page
     */
    protected void getNewsData(final int getNewsType) {
        if (getNewsType == GetNew) {
            lastResourceCode = "";
            page = 1;
            getBannerData();
        }
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e(TAG, "news list:" + s);
                try {
                    RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                    if (requestModel.getErrno() != 200) {
                        ErrorCode.parseErrorCode(getContext(), requestModel);
                        mHandler.sendEmptyMessage(RequestFail);
                        return;
                    }
                    JSONObject data = JSON.parseObject(requestModel.getData());
                    List<NewsModel> list = data == null ? null : JSON.parseArray(data.getString("list"), NewsModel.class);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        lastResourceCode = list.get(list.size() - 1).getResourceCode();
                        page++;
                    }
                    if (getNewsType == GetNew) {
                        List<NewsModel> topList = JSON.parseArray(data == null ? null : data.getString("topList"), NewsModel.class);
                        if (topList != null) {
                            list.addAll(0, topList);
                        }
                        DbUtils.insertBannerData(appId, requestModel.getData(), TYPE_NEWS, tipId, gameType);
                    }
                    for (NewsModel model : list) {
                        model.setBlackStatus(BlackListUtils.selectOne(model.getId()) != null ? 1 : 0);
                    }
                    // The page goes with its message, so a refresh and a load-more answered
                    // together each show their own page.
                    if (getNewsType == GetNew) {
                        mHandler.obtainMessage(GetNew, list).sendToTarget();
                    } else {
                        mHandler.obtainMessage(list.isEmpty() ? NoMoreData : AddMore, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(RequestFail);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(getContext(), e);
                mHandler.sendEmptyMessage(RequestFail);
            }
        };
        if (isLogin()) {
            NetUtils.doGetNewsList(tipId, lastResourceCode, callback);
        } else {
            NetUtils.doGetNotLoginNewsList(gameType, page, callback);
        }
    }
}
