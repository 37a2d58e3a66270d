/*
 * Lists the selectable countries and regions in a five-column grid and returns the picked one to
 * the caller. The caller passes the current selection as "conutry_id". A local entry made from
 * hh_mine_flag_secret is put first, server entries are appended after it, and each entry is marked
 * checked when its id equals the current id. The network callback posts Finish to mHandler, which
 * closes the loading dialog, shows the grid and refreshes the adapter on both success and failure.
 * Tapping an entry returns result code 109 with the id and URL extras and finishes.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.CountryAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.CountryModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择国家/地区页面
 */
public class ChooseCountryActivity extends BaseActivity {
    /**
     * This message code is sent by every network outcome, so the loading dialog always closes and
     * the grid is always made visible.
     */
    public static final int Finish = 0x10;
    /**
     * Entries are kept in display order: the local entry first, then the server list.
     */
    private final List<CountryModel> countryModels = new ArrayList<>();
    private RecyclerView rv_country;
    private CountryAdapter adapter;
    private String conutry_id = "";

    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case Finish:
                UIHelper.closeLoadDataDialog();
                rv_country.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_choose_country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the caller passes no id, and dealCountryData turns that
        // into "".
        conutry_id = getIntent().getStringExtra("conutry_id");
        initView();
        initRecyclerView();
        UIHelper.showLoadDataDialog(this);
        getdata();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        rv_country = findViewById(R.id.rv_country);
    }

    private void initRecyclerView() {
        adapter = new CountryAdapter(this, countryModels);
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            // The extras are read from the adapter's data at the tapped position, under the same
            // "conutry_id" key the caller uses for the incoming id.
            intent.putExtra("conutry_id", adapter.getDatas().get(position).getId());
            intent.putExtra("conutry_url", adapter.getDatas().get(position).getUrl());
            setResult(109, intent);
            finish();
        });
        rv_country.setAdapter(adapter);
        // Entries are laid out in five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this, 0, 10);
        rv_country.addItemDecoration(spaceItemDecoration);
        rv_country.setLayoutManager(gridLayoutManager);
    }

    private void getdata() {
        // This entry is added before the request, so it always comes first, and it is the only
        // entry when the request fails.
        CountryModel model = new CountryModel("", getString(R.string.hh_mine_flag_secret), "");
        countryModels.add(model);
        NetUtils.doGetCountry(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetCountry" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // A null parse result adds nothing, and the list keeps only the local entry.
                    List<CountryModel> countryModelList = JSONObject.parseArray(requestModel.getData(), CountryModel.class);
                    if (countryModelList != null) {
                        countryModels.addAll(countryModelList);
                    }
                    // Checked flags are set before Finish is posted, so the refresh already shows
                    // the current selection.
                    dealCountryData();
                    mHandler.sendEmptyMessage(Finish);
                } else {
                    mHandler.sendEmptyMessage(Finish);
                    ErrorCode.parseErrorCode(ChooseCountryActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception ex) {
                mHandler.sendEmptyMessage(Finish);
                ErrorCode.parseException(ChooseCountryActivity.this, ex);
            }
        });
    }

    /**
     * Compares each entry's id with the incoming id. For example, a missing id becomes "", so only
     * entries whose id is "" are marked; an id not in the list leaves every entry unchecked.
     */
    private void dealCountryData() {
        if (TextUtils.isEmpty(conutry_id))
            conutry_id = "";
        for (CountryModel countryModel : countryModels) {
            countryModel.setIschecked(countryModel.getId().equals(conutry_id));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending Finish messages are dropped so a late reply cannot touch the grid or the dialog
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
