/*
 * Lets the user edit a nickname and returns it to EditInfoActivity under the extra "likename" with
 * result code likeNameReCode. The toolbar back button checks the name strictly, while the system
 * back key always returns a value.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;

public class EditLikeNameActivity extends BaseActivity {

    private EditText likename_edit;
    private String originalName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, originalName stays "".
        if (getIntent().getStringExtra("likename") != null) {
            originalName = getIntent().getStringExtra("likename");
        }
        initView();
    }

    private void initView() {
        likename_edit = findViewById(R.id.likename_edit);
        likename_edit.setText(originalName);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_mine_edit_nikeName));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            // The toolbar back button refuses an empty name or one containing any space, and keeps
            // the user here with a toast.
            if (TextUtils.isEmpty(likename_edit.getText().toString())) {
                showToast(getString(R.string.hh_nikeName_null));
            } else if (likename_edit.getText().toString().contains(" ")) {
                showToast(getString(R.string.hh_nikeName_space));
            } else {
                Intent intent = new Intent();
                intent.putExtra("likename", likename_edit.getText().toString());
                setResult(EditInfoActivity.likeNameReCode, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key trims the text. An empty result falls back to originalName, or to ""
        // when there was none, and EditInfoActivity ignores an empty value, so the old nickname
        // stays.
        String backName = likename_edit.getText().toString().trim();
        if (TextUtils.isEmpty(backName)) {
            showToast(getString(R.string.hh_nikeName_null));
            if (!TextUtils.isEmpty(originalName)) {
                backName = originalName;
            } else {
                backName = "";
            }
        }
        Intent intent = new Intent();
        intent.putExtra("likename", backName);
        setResult(EditInfoActivity.likeNameReCode, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_edit_likename;
    }
}
