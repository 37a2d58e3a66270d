/*
 * Shows the signed-in user's browsing history in a two-tab pager, with news in tab 0 and video in
 * tab 1. onCreate wires the views and then calls initdata, which looks for stored history for the
 * current user and app id. If none is stored, it fetches the history from the network and saves it
 * first. Page setup always runs on the main thread: either directly, or through mHandler after the
 * request ends. mHandler's pending messages are dropped in onDestroy.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BrowseHistoryUtils;
import com.rennotix.autochesstools.fragment.mine.HistoryVideoFragment;
import com.rennotix.autochesstools.fragment.mine.HistorytNewsFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MineHistoryActivity extends BaseActivity {


    /**
     * Message code that mHandler treats as "request finished". It is sent after both a successful
     * and a failed fetch.
     */
    public static final int Success = 0x01;
    private TextView tvNewView;
    private TextView tvVideoView;
    private ImageView ivNewView;
    private ImageView ivVideoView;
    private ViewPager viewpager;
    /**
     * Holds the history read from storage or parsed from the response. Here it only decides
     * whether a network fetch is needed.
     */
    private List<BrowserNewsModel> newsList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initdata();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        viewpager = findViewById(R.id.vp_frag);
        tvNewView = findViewById(R.id.tv_title_new);
        tvVideoView = findViewById(R.id.tv_title_video);
        ivNewView = findViewById(R.id.iv_title_new);
        ivVideoView = findViewById(R.id.iv_title_video);
        // Tapping a tab header only changes the pager page. The header styling then follows
        // through the page-change listener added in initPage.
        findViewById(R.id.ll_title_new).setOnClickListener(view -> viewpager.setCurrentItem(0));
        findViewById(R.id.ll_title_video).setOnClickListener(view -> viewpager.setCurrentItem(1));
    }

    /**
     * Decides whether the pager can be built at once or must wait for a network fetch.
     */
    private void initdata() {
        String useId = (String) SPUtils.get(this, "userId", "");
        // A network fetch happens only when there is both a cached session and a stored userId.
        // Without either, the pages are built at once from whatever the fragments show.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession()) && !TextUtils.isEmpty(useId)) {
            newsList = BrowseHistoryUtils.selectDataByUserId(useId, appId);
            // An empty local result triggers a fetch. The loading dialog shown here is closed only
            // by mHandler's Success branch.
            if (newsList.size() == 0) {
                UIHelper.showLoadingDialog(this);
                NetUtils.doGetHistoryNewsList(new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object url, String s) {
                        LogUtils.e("doGetHistoryNewsList:" + s);
                        RequestModel requestModel = JSON.toJavaObject(JSON.parseObject(s), RequestModel.class);
                        // Only errno 200 is parsed and stored. A non-empty list is written to the
                        // database so the next visit finds it locally and skips the fetch.
                        if (requestModel.getErrno() == 200) {
                            newsList = JSONObject.parseArray(requestModel.getData(), BrowserNewsModel.class);
                            if (null != newsList && newsList.size() > 0) {
                                BrowseHistoryUtils.insertDatas(getApplicationContext(), newsList);
                            }
                        }
                        // Sent whatever the errno, so the dialog is always closed and the pages
                        // are still built. The callback posts to mHandler rather than touching
                        // views directly.
                        mHandler.sendEmptyMessage(Success);
                    }

                    @Override
                    public void reqNo(Object o, Exception e) {
                        mHandler.sendEmptyMessage(Success);
                    }
                });
            } else {
                initPage();
            }
        } else initPage();
    }

    /**
     * Builds the two fragments in a fixed order. Tab indices 0 and 1 in setSelectViewTitle and the
     * header click handlers depend on this order.
     */
    private void initPage() {
        List<Fragment> fragmentList = new ArrayList<>();
        HistorytNewsFragment historytNewsFragment = new HistorytNewsFragment();
        HistoryVideoFragment historyVideoFragment = new HistoryVideoFragment();
        fragmentList.add(historytNewsFragment);
        fragmentList.add(historyVideoFragment);
        BaseFragementPagerAdapter fragementPagerAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(fragementPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setSelectViewTitle(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setCurrentItem(0);
        // Styles the header directly, because selecting the page that is already current does not
        // report onPageSelected to the listener.
        setSelectViewTitle(0);
    }


    /**
     * Highlights the tab at position and dims the other one. The selected title gets the accent
     * colour, 18sp and a visible indicator; the other gets the muted colour, 16sp and an invisible
     * (not gone) indicator. Any position other than 0 or 1 leaves both headers unchanged.
     */
    private void setSelectViewTitle(int position) {
        if (position == 0) {
            tvNewView.setTextColor(Color.parseColor("#FFFFB003"));
            ivNewView.setVisibility(View.VISIBLE);
            tvNewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvVideoView.setTextColor(Color.parseColor("#FFBDB7AA"));
            ivVideoView.setVisibility(View.INVISIBLE);
            tvVideoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (position == 1) {
            tvVideoView.setTextColor(Color.parseColor("#FFFFB003"));
            ivVideoView.setVisibility(View.VISIBLE);
            tvVideoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvNewView.setTextColor(Color.parseColor("#FFBDB7AA"));
            ivNewView.setVisibility(View.INVISIBLE);
            tvNewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


    /**
     * Created during field initialisation on the activity's thread, so messages from the network
     * callback are handled there. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case Success:
                UIHelper.closeLoadingDialog();
                initPage();
                break;
        }
        return false;
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending Success message so initPage cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
