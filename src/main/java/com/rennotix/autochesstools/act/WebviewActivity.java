/*
 * Shows a web page inside the app. onCreate stores the WebView in a field. Back and destroy both
 * read that field and check it for null first.
 */
package com.rennotix.autochesstools.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotix.autochesstools.R;

/**
 * Shows the page in the "url" extra, with the page title in the toolbar. Links open in the same
 * view and Back steps back through them before closing.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ProgressBar pbWeb = findViewById(R.id.pb_web);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link taps load in this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWeb.setProgress(newProgress);
                // For example, at 60 the bar shows 60% and stays visible. At 100 it is hidden
                // until the next load starts.
                pbWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing loads and the page stays blank. WebActionActivity leaves
        // it unset when GameConstant.ActionWeb is empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so that its resources are released
            // with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_webview;
    }
}
