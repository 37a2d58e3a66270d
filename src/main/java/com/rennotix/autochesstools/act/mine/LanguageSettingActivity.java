/*
 * Shows the app languages in a list, lets the user pick one and, on confirm, saves the choice and
 * restarts the app. The current choice is read from SPUtils under the key "language", defaulting
 * to "system", and is held in language_type. initLanguageData marks the matching entry as checked.
 * Each item tap updates language_type and calls updateCheckView, which re-marks the list and
 * enables the confirm button only when the pick differs from the saved value. reStartApp stores
 * the pick, relaunches the app's launch activity and finishes every activity tracked by
 * CacheDataManage.
 */
package com.rennotix.autochesstools.act.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.LanguageAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.LanguageModel;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言设置界面
 */
public class LanguageSettingActivity extends BaseActivity {

    private LanguageAdapter adapter;
    private List<LanguageModel> languageModels;
    private String language_type;
    private Button btn_comfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initLanguageData, which compares each entry's type with this value
        // to set its checked flag.
        language_type = (String) SPUtils.get(this, "language", "system");
        initLanguageData();
        initView();
    }

    /***
     * 语言数据
     */
    private void initLanguageData() {
        languageModels = new ArrayList<>();
        // The type keys are the values saved under "language". One entry starts checked when the
        // saved value matches one of these six, and none does otherwise.
        languageModels.add(new LanguageModel("system", getString(R.string.hh_mine_setting_language_system), "system".equals(language_type)));
        languageModels.add(new LanguageModel("chinese", getString(R.string.hh_mine_setting_language_chinese), "chinese".equals(language_type)));
        languageModels.add(new LanguageModel("english", getString(R.string.hh_mine_setting_language_english), "english".equals(language_type)));
        languageModels.add(new LanguageModel("vietnam", getString(R.string.hh_mine_setting_language_vn), "vietnam".equals(language_type)));
        languageModels.add(new LanguageModel("jpan", getString(R.string.hh_mine_setting_language_jp), "jpan".equals(language_type)));
        languageModels.add(new LanguageModel("korean", getString(R.string.hh_mine_setting_language_ko), "korean".equals(language_type)));
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_language);
        adapter = new LanguageAdapter(this, languageModels);
        adapter.setOnItemClickListener(languageModel -> {
            //点击切换选中
            if (language_type.equals(languageModel.getType())) {
                //点击的自己
                return;
            }
            language_type = languageModel.getType();
            updateCheckView();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btn_comfirm = findViewById(R.id.btn_comfirm);
        // setOnClickListener makes a view clickable, so the confirm button is made unclickable
        // only after it. It stays that way until a different language is picked.
        btn_comfirm.setOnClickListener(view -> reStartApp());
        btn_comfirm.setClickable(false);
    }

    /***
     * 刷新选中状态
     */
    private void updateCheckView() {
        for (LanguageModel languageModel : languageModels) {
            languageModel.setChecked(language_type.equals(languageModel.getType()));
        }
        adapter.updateDatas(languageModels);
        // The pick is compared with the stored value. For example, with "english" saved, tapping
        // "chinese" enables and highlights the button, and tapping "english" again greys it out
        // and disables it.
        boolean isChange = !((String) SPUtils.get(LanguageSettingActivity.this, "language", "system")).equals(language_type);
        btn_comfirm.setClickable(isChange);
        if (isChange) {
            btn_comfirm.setBackgroundResource(R.drawable.ly_btn_select_bg);
            btn_comfirm.setTextColor(Color.parseColor("#FF303033"));
        } else {
            btn_comfirm.setBackgroundResource(R.drawable.bg_yoke_simulator_transit_chess);
            btn_comfirm.setTextColor(Color.parseColor("#FF87878A"));
        }
    }

    /***
     * 重启app
     */
    protected void reStartApp() {
        //重置本地默认设置
        if (language_type.equals("system")) {
            // For "system", the locale cached in CacheDataManage is applied before the restart.
            AppTools.setLanguage(this, CacheDataManage.getInstance().getLocale());
        }
        // The new value is written before the launch intent is started, so the relaunched app
        // reads the new choice.
        CacheDataManage.getInstance().cleanLanguageData();
        SPUtils.put(this, "language", language_type);
        final Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing each tracked activity after the launch intent starts closes the screens that
        // were built with the previous language.
        List<Activity> activities = CacheDataManage.getInstance().getActivities();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_language_setting;
    }
}
