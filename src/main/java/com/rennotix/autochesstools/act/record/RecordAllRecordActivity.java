/*
 * Shows a player's full list of game records, starting from the list passed in the "record" extra,
 * with pull-to-refresh and load-more backed by NetUtils.doGetGameRecord. Paging uses the field
 * time as a cursor: it holds the time of the last record received, and a refresh clears it so the
 * request starts again from the top. Each network reply stores only its own page in recodeDatas
 * and posts a message to mHandler, which replaces or appends the adapter's rows and decides
 * whether more pages exist by comparing the page size with 20. The isRefresh and isLoadMore flags
 * keep a second request of the same kind from starting while one is still pending.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.record.RecordFragmentRecordAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.RecordData;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部战绩
 */
public class RecordAllRecordActivity extends BaseActivity{

    /**
     * Holds only the most recent page: the initial extra at first, then each fetched page replaces
     * it, while the adapter keeps the accumulated rows.
     */
    private List<RecordData> recodeDatas=new ArrayList<>();

    private static final int pageSize = 20;
    private String time = "";
    public boolean isLoadMore=false;
    public boolean isRefresh=false;
    private String gameId="";
    private String server="";
    private String serverName="";
    private int record_type=1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordFragmentRecordAdapter recordAdapter;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_record_allrecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, and the result is null when the extra is absent; the later null
        // checks cover that case.
        recodeDatas= (List<RecordData>) getIntent().getSerializableExtra("record");
        gameId = getIntent().getStringExtra("gameId");
        server = getIntent().getStringExtra("server");
        serverName = getIntent().getStringExtra("serverName");
        record_type = getIntent().getIntExtra("record_type",1);
        if(null!=recodeDatas&&recodeDatas.size()>0){
            // Seeds the cursor with the last record's time so the first load-more continues after
            // the rows already shown.
            time = recodeDatas.get(recodeDatas.size()-1).getTime();
        }
        initView();
        initRecycleView();
    }

    private void initRecycleView() {
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            LogUtils.e("onRefresh");
            if(!isRefresh){
                isRefresh=true;
                // An empty cursor asks for the first page again instead of the page after the
                // current last row.
                time="";
                initRecordData(RecordRefreshSuccess);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            LogUtils.e("onLoadMore");
            if(!isLoadMore){
                isLoadMore=true;
                initRecordData(RecordLoadMoreSuccess);
            }
        });

        recordAdapter = new RecordFragmentRecordAdapter(this,recodeDatas);
        recordAdapter.setOnItemClickListener((view, i) -> {
            Intent intent = new Intent(this, RecordDetailActivity.class);
            intent.putExtra("PvpId",recordAdapter.getDatas().get(i).getPvpId());
            intent.putExtra("playerId",recordAdapter.getDatas().get(i).getId());
            intent.putExtra("time",recordAdapter.getDatas().get(i).getTime());
            intent.putExtra("rank",recordAdapter.getDatas().get(i).getRank());
            intent.putExtra("server",server);
            intent.putExtra("serverName",serverName);
            startActivity(intent);
        });
        recordAdapter.setOnItemYokeClickListener((view, i) -> {
            RecordUtils.showYokeDialogFragment(getSupportFragmentManager(),recordAdapter.getDatas().get(i).getYokeList());
        });
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load-more starts enabled only if the initial list filled a whole page, for example 20
        // rows enables it and 15 disables it.
        refreshLayout.setEnableLoadMore(recodeDatas != null && recodeDatas.size() >= pageSize);
    }

    /**
     * type is the message code to post on success, RecordRefreshSuccess or RecordLoadMoreSuccess,
     * so one request path serves both gestures.
     */
    private void initRecordData(int type){
        NetUtils.doGetGameRecord(record_type,time,server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("doGetGameRecord:"+json);
                RequestModel requestModel = JSON.parseObject(json, RequestModel.class);
                if(requestModel.getErrno()==200){
                    List<RecordData> record = JSONObject.parseArray(requestModel.getData(), RecordData.class);
                    // Replaces recodeDatas with this page alone; the handler then either swaps it
                    // into the adapter or appends it.
                    recodeDatas=RecordUtils.setYokeDataByRecord(record);
                    if (recodeDatas != null && recodeDatas.size() > 0) {
                        // Advances the cursor to this page's last record; an empty page leaves the
                        // previous cursor unchanged.
                        time = recodeDatas.get(recodeDatas.size() - 1).getTime();
                    }
                    // The success message is posted with a one-second delay, so the refresh or
                    // load-more indicator stays visible at least that long.
                    mHandler.sendEmptyMessageDelayed(type,1000);
                }else{
                    mHandler.sendEmptyMessage(RecordFail);
                    ErrorCode.parseErrorCode(RecordAllRecordActivity.this,requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(RecordFail);
                ErrorCode.parseException(RecordAllRecordActivity.this,e);
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_act_record_allrecord);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_record_game_record));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
    }

    /**
     * Built with the creating thread's looper during construction, so all UI updates below run on
     * the main thread. Returning false also lets the Handler's own handleMessage run.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case RecordRefreshSuccess:
                isRefresh=false;
                refreshLayout.finishRefresh();
                recordAdapter.updateDatas(recodeDatas);
                if (null != recodeDatas && recodeDatas.size() > 0) {
                    // A full page of 20 keeps load-more available, and a shorter first page turns
                    // it off.
                    refreshLayout.setEnableLoadMore(recodeDatas.size() >= pageSize);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                break;
            case RecordLoadMoreSuccess:
                isLoadMore=false;
                recordAdapter.addDatas(recodeDatas);
                if(null!=recodeDatas&&recodeDatas.size()>0){
                    // A short page is treated as the last one, for example 12 rows ends paging
                    // with the no-more-data footer.
                    if (recodeDatas.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;
            case RecordFail:
                // Only the operation whose flag is set is finished, so a failure never closes an
                // indicator that was not started.
                if(isRefresh){
                    refreshLayout.finishRefresh();
                    isRefresh=false;
                }
                if(isLoadMore){
                    refreshLayout.finishLoadMore();
                    isLoadMore=false;
                }
                break;
        }
        return false;
    });
    /**
     * Message codes shared by the request callback and mHandler.
     */
    public static final int RecordRefreshSuccess=31;
    public static final int RecordLoadMoreSuccess=32;
    public static final int RecordFail=33;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a delayed success, so the handler does not touch views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
