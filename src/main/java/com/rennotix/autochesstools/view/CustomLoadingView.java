/*
 * Shows a dialog with a hint line and an optional percentage line. Both texts are held in fields
 * and pushed into the views by updateText, which the setters and onCreate call, so text set before
 * the dialog is created appears once it is shown. An empty percentage hides its view.
 */
package com.rennotix.autochesstools.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotix.autochesstools.R;

/**
 * 发布/上传中的加载框：一行提示文字，后面可带进度（如 "(45%)"）
 */
public class CustomLoadingView extends Dialog {

    private String hint;
    /**
     * Starts empty, so the percentage line stays hidden until setPercentage gives it text.
     */
    private String percentage = "";
    private TextView tvHint;
    private TextView tvPercentage;

    public CustomLoadingView(Context context, int theme, boolean cancelable, String hint) {
        super(context, theme);
        this.hint = hint;
        // The same flag governs both back-key and outside-touch dismissal.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heihe_dialog_custom_loading);
        tvHint = findViewById(R.id.tv_loading_hint);
        tvPercentage = findViewById(R.id.tv_loading_percentage);
        updateText();
    }

    public void setTextHint(String hint) {
        this.hint = hint;
        updateText();
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
        updateText();
    }

    private void updateText() {
        // The views exist only once the dialog has been created; until then the texts are kept.
        if (tvHint == null) {
            return;
        }
        tvHint.setText(hint);
        tvPercentage.setText(percentage);
        tvPercentage.setVisibility(TextUtils.isEmpty(percentage) ? View.GONE : View.VISIBLE);
    }
}
