/*
 * Shows the account cancellation agreement in a WebView and gates the next button behind a
 * checkbox plus a ten-second countdown. The page URL comes from the cached config model, and a
 * loading dialog stays up until the page finishes loading. Checking the box starts a
 * CountDownTimer that relabels the button every second and enables it only in onFinish; unchecking
 * cancels the timer and disables the button again. The timer field is shared by the checkbox
 * listener, startTimer and onDestroy, and each cancels and nulls it before leaving. Pressing next
 * opens CancelAccountConfirmActivity.
 */
package com.rennotix.autochesstools.act.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;

public class CancelAccountAgreementActivity extends BaseActivity {
    private CountDownTimer timer;
    private TextView tv_cancel_account_next;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_cancel_account_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
    }

    private void initView() {

        // The status bar is made transparent, so the header draws under it: the top padding pushes
        // its content below the bar and the height grows by the same amount. For example, a 150px
        // header with a 72px bar becomes 222px tall and keeps 150px for its content.
        FrameLayout fl_head = findViewById(R.id.fl_cancel_account_head);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(CancelAccountAgreementActivity.this);
        fl_head.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = fl_head.getLayoutParams();
        layoutParams.height += statusBarHeight;
        fl_head.setLayoutParams(layoutParams);

        findViewById(R.id.iv_cancel_account_back).setOnClickListener(view -> finish());

        WebView webView = findViewById(R.id.web_cancel_account);
        WebSettings settings = webView.getSettings();
        initWebSetting(settings);
        // The only override closes the loading dialog that is shown just before loadUrl, so the
        // dialog covers the page until loading completes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UIHelper.closeLoadingDialog();
            }
        });
        // The dialog must be shown before loadUrl, because a fast load could otherwise reach
        // onPageFinished first and leave the dialog open.
        UIHelper.showLoadingDialog(this);
        webView.loadUrl(CacheDataManage.getInstance().getConfigModel().getAccountCancellationAgreement());

        tv_cancel_account_next = findViewById(R.id.tv_cancel_account_next);
        CheckBox checkBox = findViewById(R.id.cb_cancel_account);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startTimer();
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                // Nulling the field lets a later check start a fresh timer and stops onDestroy
                // from cancelling a stale one.
                timer = null;
                // Unchecking always disables the button and drops the countdown suffix, so the box
                // has to be checked again and the full ten seconds waited out.
                tv_cancel_account_next.setEnabled(false);
                tv_cancel_account_next.setText(R.string.hh_overseas_next);
            }
        });

        tv_cancel_account_next.setOnClickListener(view -> {
            Intent intent = new Intent(CancelAccountAgreementActivity.this, CancelAccountConfirmActivity.class);
            startActivity(intent);
        });
    }

    private void initWebSetting(WebSettings settings) {
        settings.setTextZoom(100);//避免系统设置影响浏览
        // getDimensionPixelSize turns the sp_15 dimension into whole pixels for the current
        // density, and the same value is used for both the proportional and the fixed-width font.
        settings.setDefaultFontSize(getResources().getDimensionPixelSize(R.dimen.sp_15));
        settings.setDefaultFixedFontSize(getResources().getDimensionPixelSize(R.dimen.sp_15));
        settings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Any running timer is cancelled first, so re-checking the box restarts the wait at ten
     * seconds instead of running two countdowns against the same button.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // The timer runs 10000 ms in total with a tick every 1000 ms.
        timer = new CountDownTimer(10000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                if (null == tv_cancel_account_next)
                    return;
                // The seconds shown come from integer division, so 9987 ms remaining is shown as
                // "(9)". The last label before onFinish is usually "(1)" or "(0)".
                String content = getString(R.string.hh_overseas_next) + "(" + (millisUntilFinished / 1000) + ")";
                tv_cancel_account_next.setText(content);
            }

            @Override
            public void onFinish() {
                // Clearing the field here means a later uncheck or onDestroy finds no finished
                // timer to cancel.
                if (null != timer) {
                    timer.cancel();
                }
                timer = null;

                if (null == tv_cancel_account_next)
                    return;
                tv_cancel_account_next.setText(R.string.hh_overseas_next);
                tv_cancel_account_next.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the button after the activity is gone.
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
    }
}
