/*
 * Shows the common yoke list taken from the "Yoke" extra in an XRecyclerView with a header row,
 * and lets the user pull to refresh it through NetUtils.doGetCommonYoke. The network callback runs
 * the reply through RecordUtils.setYokeDataByYoke, stores it in yokeData and posts YokeSuccess or
 * YokeFail to mHandler. The handler updates the adapter and ends the refresh animation. The
 * isRefresh flag ignores pulls while a request is pending, and load-more is turned off.
 */
package com.rennotix.autochesstools.act.record;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.record.RecordFragmentYokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.rennotix.autochesstools.view.HHRefreshHeader;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.List;

/**
 * 共同羁绊
 */
public class RecordAllYokeActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private List<RecordYokeData> yokeData;
    private RecordFragmentYokeAdapter yokeAdapter;
    public boolean isRefresh=false;
    private String gameId="";
    private String server="";
    private int record_type=1;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_record_allyoke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initRecycleView, because initRecycleView uses the recyclerView
        // field that initView assigns.
        initView();
        gameId = getIntent().getStringExtra("gameId");
        server = getIntent().getStringExtra("server");
        record_type = getIntent().getIntExtra("record_type",1);
        initRecycleView();
    }

    private void initRecycleView() {
        View header = View.inflate(this,R.layout.heihe_act_record_allyoke_header,null);
        recyclerView.addHeaderView(header);
        // The list comes only from the intent, and the cast is unchecked; a missing extra gives
        // null.
        yokeData = (List<RecordYokeData>) getIntent().getSerializableExtra("Yoke");
        yokeAdapter = new RecordFragmentYokeAdapter(this,yokeData);
        // The listener reads the yokeData field when a click happens, so after a refresh it
        // indexes into the newly fetched list.
        yokeAdapter.setOnItemClickListener((view, i) -> RecordUtils.showYokeDialogFragment(getSupportFragmentManager(),yokeData.get(i).getYokeList()));
        recyclerView.setAdapter(yokeAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setPullRefreshEnabled(true);
        // With loading more disabled, the empty onLoadMore below is not expected to be triggered.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshHeader(new HHRefreshHeader(this));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                if(!isRefresh){
                    isRefresh=true;
                    initdData();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });

    }
    private void initdData(){
        NetUtils.doGetCommonYoke(record_type,server,gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("doGetCommonYoke:"+json);
                RequestModel requestModel = JSON.parseObject(json, RequestModel.class);
                if(requestModel.getErrno()==200){
                    List<RecordYokeData> record = JSONObject.parseArray(requestModel.getData(), RecordYokeData.class);
                    // Replaces the whole list; this screen fetches no pages, only a full reload.
                    yokeData= RecordUtils.setYokeDataByYoke(record);
                    mHandler.sendEmptyMessage(YokeSuccess);
                }else{
                    mHandler.sendEmptyMessage(YokeFail);
                    ErrorCode.parseErrorCode(RecordAllYokeActivity.this,requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(YokeFail);
                ErrorCode.parseException(RecordAllYokeActivity.this,e);
            }
        });
    }
    private void initView() {
        recyclerView = findViewById(R.id.rv_act_record_allyoke);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_record_common_yoke));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
    }

    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case YokeSuccess:
                isRefresh=false;
                // A null result leaves the adapter showing its previous rows, while the refresh
                // still completes below.
                if (null != yokeData ) {
                    yokeAdapter.updateDatas(yokeData);
                }
                // refreshComplete is called on both success and failure, so the pull-down header
                // never stays stuck.
                recyclerView.refreshComplete();
                break;
            case YokeFail:
                isRefresh=false;
                recyclerView.refreshComplete();
                break;
        }
        return false;
    });
    /**
     * These values match the codes in the record activity, but each activity owns its own handler,
     * so they do not collide.
     */
    public static final int YokeSuccess=31;
    public static final int YokeFail=32;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued success or failure message so it is not handled after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
