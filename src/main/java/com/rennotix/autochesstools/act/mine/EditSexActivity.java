/*
 * Lets the user pick one of three sex codes ("1" man, "0" woman, "2" secret) and returns the
 * choice to EditInfoActivity under the extra "sex" with result code sexReCode. Each option row
 * updates sex and calls changeSex, which shows only the current choice's check mark.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;

public class EditSexActivity extends BaseActivity {


    private ImageView
            image_sex_man,
            image_sex_woman,
            image_sex_secret;
    private String sex = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra becomes "2", which is secret.
        sex = getIntent().getStringExtra("sex");
        if (TextUtils.isEmpty(sex)) {
            sex = "2";
        }
        initView();
    }


    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_mine_sex));
        // The toolbar back button is where the choice is sent back as the result.
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            if (TextUtils.isEmpty(sex)) sex = "2";
            Intent intent = new Intent();
            intent.putExtra("sex", sex);
            setResult(EditInfoActivity.sexReCode, intent);
            finish();
        });


        image_sex_man = findViewById(R.id.image_sex_man);
        findViewById(R.id.layout_sex_man).setOnClickListener(view -> {
            // Tapping the row that is already chosen does nothing.
            if (!"1".equals(sex)) {
                sex = "1";
                changeSex();
            }
        });
        image_sex_woman = findViewById(R.id.image_sex_woman);
        findViewById(R.id.layout_sex_woman).setOnClickListener(view -> {
            if (!"0".equals(sex)) {
                sex = "0";
                changeSex();
            }
        });
        image_sex_secret = findViewById(R.id.image_sex_secret);
        findViewById(R.id.layout_sex_secret).setOnClickListener(view -> {
            if (!"2".equals(sex)) {
                sex = "2";
                changeSex();
            }
        });
        // This first call marks the value received from the intent.
        changeSex();
    }

    private void changeSex() {
        if ("1".equals(sex)) {
            image_sex_man.setVisibility(View.VISIBLE);
            image_sex_woman.setVisibility(View.GONE);
            image_sex_secret.setVisibility(View.GONE);
        } else if ("0".equals(sex)) {
            image_sex_woman.setVisibility(View.VISIBLE);
            image_sex_man.setVisibility(View.GONE);
            image_sex_secret.setVisibility(View.GONE);
        } else {
            image_sex_woman.setVisibility(View.GONE);
            image_sex_man.setVisibility(View.GONE);
            image_sex_secret.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_edit_sex;
    }
}
