/*
 * Lets the signed-in user toggle two privacy flags, hiding their dynamics and hiding their combat
 * record, and pick which bound game role's record is shown. Both flags are kept as the strings "0"
 * and "1"; each toggle sends the current pair to the server through NetUtils.doSetPrivacy, and
 * only a reply with errno 200 copies them into the cached LyUser in CacheDataManage. Choosing a
 * role goes from the record row through DefautRoleDialogFragment to chooseRecord, whose successful
 * reply updates the cache and posts Success so MyHandler can refresh the shown nickname. Server
 * errors and request failures are handed to ErrorCode.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.mine.DefautRoleDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.CheckBoxView;

public class PrivacySetActivity extends BaseActivity {

    /******控件****/
    private CheckBoxView radio_dynamic;//屏蔽动态
    private CheckBoxView radio_record;//屏蔽战绩
    private LinearLayout ll_act_setting_blacklist;//黑名单

    //战绩显示
    private TextView tv_gamename;

    /**
     * Current flag values sent to the server; initView seeds them from the cached user, and the
     * checkbox listeners overwrite them.
     */
    private String hideCombat = "0";
    private String hideDynamic = "0";

    /*******常量****/
    public static final int Success=2;

    /**
     * Created on the thread that builds the activity, so the nickname label is updated from the
     * main thread's queue rather than inside the network callback. The label reads the nickname
     * straight from the cached showCombat that chooseRecord has just set.
     */
    private final Handler MyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Success:
                    tv_gamename.setText(CacheDataManage.getInstance().getLyUser().getShowCombat().getNickName());
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView(){
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_mine_setting_privacy));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        LinearLayout ll_act_record_show = findViewById(R.id.ll_act_record_show);
        tv_gamename = findViewById(R.id.tv_gamename);
        TextView tv_tips = findViewById(R.id.tv_tips);
        // The record row and its tip appear only when the inherited gameType is "1001" and at
        // least one bound user is cached; otherwise both are hidden.
        if(gameType.equals("1001") && CacheDataManage.getInstance().getBindUserModels()!=null && CacheDataManage.getInstance().getBindUserModels().size()>0){
            ll_act_record_show.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
        }else{
            ll_act_record_show.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
        }
        // The starting label comes from looking up the cached showCombat's gameId through
        // DataDealTools.getUserModel; when no model is returned, the label keeps its layout text.
        if(CacheDataManage.getInstance().getLyUser()!=null && CacheDataManage.getInstance().getLyUser().getShowCombat() !=null){
            BindUserModel model = DataDealTools.getUserModel(CacheDataManage.getInstance().getLyUser().getShowCombat().getGameId());
            if(model!=null){
                tv_gamename.setText(model.getNickName());
            }
        }
        ll_act_record_show.setOnClickListener(v -> {
            // The bound-user check is repeated on tap, so the dialog is not opened when no bound
            // user is cached.
            if(CacheDataManage.getInstance().getBindUserModels()!=null && CacheDataManage.getInstance().getBindUserModels().size()>0)
                showUserDialog();
        });
        radio_dynamic = findViewById(R.id.radio_dynamic);
        radio_record = findViewById(R.id.radio_record);
        ll_act_setting_blacklist = findViewById(R.id.ll_act_setting_blacklist);

        // A missing user or an empty value falls back to "0" and unchecked. Only "1" checks the
        // box; any other non-empty value, say "2", leaves it unchecked but is kept in hideDynamic
        // and sent unchanged with the next toggle of either box. The combat flag below follows the
        // same rule.
        if(CacheDataManage.getInstance().getLyUser()!=null && !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getHideDynamic())){
            hideDynamic = CacheDataManage.getInstance().getLyUser().getHideDynamic();
            radio_dynamic.setChecked(hideDynamic.equals("1") ? true : false);
        }else{
            hideDynamic = "0";
            radio_dynamic.setChecked(false);
        }
        if(CacheDataManage.getInstance().getLyUser()!=null && !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getHideCombat())){
            hideCombat = CacheDataManage.getInstance().getLyUser().getHideCombat();
            radio_record.setChecked(hideCombat.equals("1") ? true : false);
        }else{
            hideCombat = "0";
            radio_record.setChecked(false);
        }

    }

    private void initEvent(){

        // Listeners are attached only here, after initView has set the starting checked states, so
        // those setChecked calls run with no listener and send no request. Each change sends both
        // flags, not only the one that changed.
        radio_record.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            if(isCheck){
                hideCombat = "1";
            }else{
                hideCombat = "0";
            }
            changeStatus();
        });
        radio_dynamic.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            if(isCheck){
                hideDynamic = "1";
            }else{
                hideDynamic = "0";
            }
            changeStatus();
        });

        ll_act_setting_blacklist.setOnClickListener(v -> {
            Intent intent = new Intent(this, BlackListActivity.class);
            startActivity(intent);
        });


    }

    /*
    设置是否屏蔽
     */
    private void changeStatus() {
        // The cache is updated only on errno 200, using the field values at the moment the reply
        // arrives; on any other errno or an exception the checkbox keeps its new state while the
        // cache keeps the old flags.
        NetUtils.doSetPrivacy( hideCombat, hideDynamic, new BaseNetUtils.NetCallback(){
            @Override
            public void reqYes(Object o, String resp) {
                LogUtils.e("doSetPrivacy:"+resp);
                RequestModel model = JSON.parseObject(resp, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (CacheDataManage.getInstance().getLyUser() != null) {
                        CacheDataManage.getInstance().getLyUser().setHideCombat(hideCombat);
                        CacheDataManage.getInstance().getLyUser().setHideDynamic(hideDynamic);
                    }
                } else {
                    ErrorCode.parseErrorCode(PrivacySetActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(PrivacySetActivity.this,e);
            }

        });
    }


    /*
    选择用户数据
     */
    private void showUserDialog() {
        DefautRoleDialogFragment dialogFragment = new DefautRoleDialogFragment();
        // A request is sent only when a user is cached and the picked role's gameId differs from
        // the current showCombat, or none is set; picking the current role does nothing.
        dialogFragment.setOnCallBackListener(model -> {
            if(CacheDataManage.getInstance().getLyUser()!=null){
                if(CacheDataManage.getInstance().getLyUser().getShowCombat()==null || !model.getGameId().equals(CacheDataManage.getInstance().getLyUser().getShowCombat().getGameId())){
                    chooseRecord(model);
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), DefautRoleDialogFragment.class.getSimpleName());
    }


    /*
     * 选择角色
     */
    protected void chooseRecord(final BindUserModel user) {
        // Sends the role's gameId, server and openid. On errno 200 the role becomes the cached
        // showCombat, when a user is cached, and the auction user model, before Success is posted
        // for the label.
        NetUtils.doChooseRecord(user.getGameId(), user.getServer(), user.getOpenid(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String resp) {
                LogUtils.e("doChooseRecord=="+resp);
                RequestModel model = JSON.parseObject(resp, RequestModel.class);
                if(model.getErrno()==200){
                    if(CacheDataManage.getInstance().getLyUser()!=null)
                        CacheDataManage.getInstance().getLyUser().setShowCombat(user);
                    //设置竞拍用的UserModel
                    CacheDataManage.getInstance().setAuctionUserModel(user);
                    MyHandler.sendEmptyMessage(Success);
                }else{
                    ErrorCode.parseErrorCode(PrivacySetActivity.this,model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(PrivacySetActivity.this,e);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued Success so MyHandler does not update the label after the activity is
        // destroyed.
        MyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_privacy_set;
    }

}
