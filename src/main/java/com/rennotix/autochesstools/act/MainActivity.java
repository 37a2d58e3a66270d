package com.rennotix.autochesstools.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.news.MainNewsFragment;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部标签切换资讯、战绩等页面
 */
public class MainActivity extends BaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private int currentTab = -1;
    private TextView tvUser;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheDataManage.getInstance().setAlive(true);
        tvUser = findViewById(R.id.tv_main_user);
        addTab(R.id.tv_tab_news, new MainNewsFragment());
        selectTab(0);
        changeUserInfo();
    }

    private void addTab(int tabId, Fragment fragment) {
        TextView tab = findViewById(tabId);
        final int index = fragments.size();
        tab.setOnClickListener(v -> selectTab(index));
        tabs.add(tab);
        fragments.add(fragment);
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * 切到资讯标签的第 page 页
     */
    public void toFragemnt(int page) {
        selectTab(0);
        ((MainNewsFragment) fragments.get(0)).setCurrentPage(page);
    }

    /**
     * 当前用户或所选游戏账号变化后刷新顶部显示
     */
    public void changeUserInfo() {
        LYUserInfoModel user = CacheDataManage.getInstance().getLyUser();
        BindUserModel gameUser = CacheDataManage.getInstance().getAuctionUserModel();
        String name = user == null ? getString(R.string.hh_main_not_login) : user.getNickName();
        if (gameUser != null && !TextUtils.isEmpty(gameUser.getNickName())) {
            name = name + " · " + gameUser.getNickName();
        }
        tvUser.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheDataManage.getInstance().setAlive(false);
    }
}
