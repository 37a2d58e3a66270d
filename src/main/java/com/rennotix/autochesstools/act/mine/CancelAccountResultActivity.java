/*
 * This is the last step of account cancellation. It shows when the request was made, using the
 * device clock when the page opens, and clears the cached user data and the stored "session" and
 * "openToken" values as soon as it is created. Every exit (the back arrow, the confirm button and
 * the system back key) goes through goLogin, which opens LoginActivity with the "Invalid" extra
 * set and finishes this page.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CancelAccountResultActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_cancel_account_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
        // This runs in onCreate, so the stored credentials are removed however the user later
        // leaves the page.
        clearData();
    }

    private void initView() {
        FrameLayout fl_head = findViewById(R.id.fl_cancel_account_result);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(CancelAccountResultActivity.this);
        fl_head.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = fl_head.getLayoutParams();
        layoutParams.height += statusBarHeight;
        fl_head.setLayoutParams(layoutParams);

        findViewById(R.id.iv_cancel_account_result_back).setOnClickListener(view -> {
            goLogin();
        });

        TextView tv_apply_time = findViewById(R.id.tv_cancel_result_apply_time);
        // The pattern gives year.month.day followed by 24-hour hours:minutes:seconds, in the
        // device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        tv_apply_time.setText(getString(R.string.hh_cancel_account_apply_time) + str);

        findViewById(R.id.tv_cancel_result_confirm).setOnClickListener(view -> {
            goLogin();
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and goLogin still starts LoginActivity afterwards, so the
        // back key leads to login.
        super.onBackPressed();
        goLogin();
    }

    private void clearData() {
        CacheDataManage.getInstance().cleanUserData();
        SPUtils.remove(this, "session");
        SPUtils.remove(this, "openToken");
    }

    private void goLogin() {
        Intent intent = new Intent(CancelAccountResultActivity.this, LoginActivity.class);
        intent.putExtra("Invalid", true);
        startActivity(intent);
        finish();
    }
}
