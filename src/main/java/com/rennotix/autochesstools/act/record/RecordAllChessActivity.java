/*
 * Lists the hero pick data passed in the "Chess" extra under a header row, and lets the user pull
 * to refresh it from the network. A refresh sends record_type, server and gameId. The callback
 * stores the parsed list in heroPickData and posts HeroSuccess or HeroFail, and mHandler then
 * pushes the list into the adapter and ends the refresh animation. Tapping an item opens
 * GameChessDetailActivity with that chess id.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.record.CommonHeroGridViewAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.HHRefreshHeader;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.List;

public class RecordAllChessActivity extends BaseActivity {
    /**
     * Message codes for mHandler: the success code applies new data, while the failure code only
     * ends the refresh.
     */
    public static final int HeroSuccess = 0x1f;
    public static final int HeroFail = 0x20;

    private XRecyclerView recyclerView;
    public boolean isRefresh = false;
    private String gameId = "";
    private String server = "";
    /**
     * The request type passed to doGetCommonChess; it stays 1 when the "record_type" extra is
     * absent.
     */
    private int record_type = 1;
    private List<HeroPickData> heroPickData;
    private CommonHeroGridViewAdapter chessAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initRecycleView uses recyclerView. The extras are read
        // before any refresh can use them.
        initView();
        gameId = getIntent().getStringExtra("gameId");
        server = getIntent().getStringExtra("server");
        record_type = getIntent().getIntExtra("record_type", 1);
        initRecycleView();
    }

    private void initRecycleView() {
        View heady = View.inflate(this, R.layout.heihe_act_record_allchess_header, null);
        recyclerView.addHeaderView(heady);
        // The first list shown comes straight from the intent; no request is made until the user
        // pulls to refresh.
        heroPickData = (List<HeroPickData>) getIntent().getSerializableExtra("Chess");
        chessAdaper = new CommonHeroGridViewAdapter(this, heroPickData);
        chessAdaper.setOnItemClickListener((view, chessId)->{
            Intent intent = new Intent(this, GameChessDetailActivity.class);
            intent.putExtra("chessId", chessId);
            startActivity(intent);
        });
        recyclerView.setAdapter(chessAdaper);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        // Only pull-to-refresh is enabled; loading more pages is turned off.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshHeader(new HHRefreshHeader(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isRefresh stops a second request from starting while one is running. The
                // HeroSuccess and HeroFail handlers clear it.
                if (!isRefresh) {
                    isRefresh = true;
                    initdData();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initdData() {
        NetUtils.doGetCommonChess(record_type, server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object requestTag, String resultData) {
                LogUtils.e("doGetCommonChess:" + resultData);
                RequestModel requestModel = JSON.parseObject(resultData, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // The parsed list replaces heroPickData here, and the handler applies it to
                    // the adapter. Non-200 replies and request failures both post HeroFail, so the
                    // refresh still ends.
                    heroPickData = JSONObject.parseArray(requestModel.getData(), HeroPickData.class);
                    mHandler.sendEmptyMessage(HeroSuccess);
                } else {
                    mHandler.sendEmptyMessage(HeroFail);
                    ErrorCode.parseErrorCode(RecordAllChessActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object requestTag, Exception exception) {
                mHandler.sendEmptyMessage(HeroFail);
                ErrorCode.parseException(RecordAllChessActivity.this, exception);
            }
        });
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HeroSuccess: {
                    isRefresh = false;
                    // A null parse result leaves the current items on screen. refreshComplete runs
                    // in both cases so the header stops spinning.
                    if (heroPickData != null) {
                        chessAdaper.updateDatas(heroPickData);
                    }
                    recyclerView.refreshComplete();
                    break;
                }
                case HeroFail: {
                    isRefresh = false;
                    recyclerView.refreshComplete();
                    break;
                }
            }
            return false;
        }
    });

    private void initView() {
        recyclerView = findViewById(R.id.rv_act_record_allchess);
        ((View) findViewById(R.id.rl_toolbar_more)).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setText(getString(R.string.hh_record_common_piece));

        findViewById(R.id.rl_toolbar_back).setOnClickListener((view)->{finish();});
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the messages queued at destroy time so a late result does not touch this finished
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_record_allchess;
    }
}
