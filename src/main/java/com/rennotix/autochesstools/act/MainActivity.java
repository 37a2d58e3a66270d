/*
 * Main screen with six tabs. The news and record tabs are fragments shown in the content frame;
 * the community, tools, compare and mine tabs are vertical panels of buttons built in code and
 * shown in the scroll view instead. Three parallel lists, indexed by tab position, hold each tab's
 * label, fragment and panel, and selectTab switches between them. onCreate also opens the page
 * that the launching intent's extras point to; onResume refreshes the header and, with a session,
 * pulls notifications into the local store. The alive flag in CacheDataManage is true from
 * onCreate until onDestroy.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.CommunityProblemActivity;
import com.rennotix.autochesstools.act.community.CommunityRankActivity;
import com.rennotix.autochesstools.act.community.GameShareActivity;
import com.rennotix.autochesstools.act.community.PostProblemActivity;
import com.rennotix.autochesstools.act.community.PostVoteActivity;
import com.rennotix.autochesstools.act.compare.CompareCustomActivity;
import com.rennotix.autochesstools.act.compare.CompareHallActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.mine.MineCollectActivity;
import com.rennotix.autochesstools.act.mine.MineCommentActivity;
import com.rennotix.autochesstools.act.mine.MineFollowActivity;
import com.rennotix.autochesstools.act.mine.MineGrowUpActivity;
import com.rennotix.autochesstools.act.mine.MineHistoryActivity;
import com.rennotix.autochesstools.act.mine.MinePropertyActivity;
import com.rennotix.autochesstools.act.mine.MineSignNoteActivity;
import com.rennotix.autochesstools.act.mine.NotificationActivity;
import com.rennotix.autochesstools.act.mine.SettingActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.act.news.SearchNewsActivity;
import com.rennotix.autochesstools.act.tools.ChessRankActivity;
import com.rennotix.autochesstools.act.tools.LevelRankActivity;
import com.rennotix.autochesstools.act.tools.RegisterContributionActivity;
import com.rennotix.autochesstools.act.tools.SearchActivity;
import com.rennotix.autochesstools.act.tools.YokeRankActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessInfoActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameEquipmentActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameMonsterInfoActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameYokeActivity;
import com.rennotix.autochesstools.act.tools.play.PlayManagerActivity;
import com.rennotix.autochesstools.act.tools.simulator.BattleSimulatorActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.MessageUtils;
import com.rennotix.autochesstools.fragment.news.MainNewsFragment;
import com.rennotix.autochesstools.fragment.record.MainRecordFragment;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页：底部标签切换资讯、战绩页面，以及社区、工具、比赛和“我的”各入口
 */
public class MainActivity extends BaseActivity {

    /**
     * 社区、工具页中要用当前用户的入口
     */
    private static final List<Class<?>> LOGIN_ENTRIES = Arrays.asList(PostProblemActivity.class, PostVoteActivity.class,
            RegisterContributionActivity.class, PlayManagerActivity.class);

    /**
     * The three lists share one index per tab; for each tab exactly one of fragment and panel is
     * non-null.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<View> panels = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the same-tab check.
     */
    private int currentTab = -1;
    private TextView tvUser;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs add their own fragments, so none is restored from a saved state to stack under them.
        super.onCreate(null);
        // Kept true for this activity's whole lifetime and reset in onDestroy.
        CacheDataManage.getInstance().setAlive(true);
        tvUser = findViewById(R.id.tv_main_user);
        // The order of the addTab calls fixes the indexes: news 0, record 1, community 2, tools 3,
        // compare 4, mine 5; toFragemnt relies on news being 0.
        addTab(R.id.tv_tab_news, new MainNewsFragment(), null);
        addTab(R.id.tv_tab_record, new MainRecordFragment(), null);
        // needLogin is false here, so among these only the entries in LOGIN_ENTRIES send a
        // logged-out user to login.
        addTab(R.id.tv_tab_community, null, entries(false,
                R.string.hh_main_community_rank, CommunityRankActivity.class,
                R.string.hh_main_community_problem, CommunityProblemActivity.class,
                R.string.hh_main_community_ask, PostProblemActivity.class,
                R.string.hh_main_community_vote, PostVoteActivity.class,
                R.string.hh_main_community_share, GameShareActivity.class,
                R.string.hh_main_community_search, SearchNewsActivity.class));
        addTab(R.id.tv_tab_tools, null, entries(false,
                R.string.hh_main_tools_chess_rank, ChessRankActivity.class,
                R.string.hh_main_tools_level_rank, LevelRankActivity.class,
                R.string.hh_main_tools_yoke_rank, YokeRankActivity.class,
                R.string.hh_main_tools_chess, GameChessInfoActivity.class,
                R.string.hh_main_tools_monster, GameMonsterInfoActivity.class,
                R.string.hh_main_tools_equip, GameEquipmentActivity.class,
                R.string.hh_main_tools_yoke, GameYokeActivity.class,
                R.string.hh_main_tools_search, SearchActivity.class,
                R.string.hh_main_tools_contribution, RegisterContributionActivity.class,
                R.string.hh_main_tools_simulator, BattleSimulatorActivity.class,
                R.string.hh_main_tools_lineup, RecomentLineUpActivity.class,
                R.string.hh_main_tools_play, PlayManagerActivity.class));
        addTab(R.id.tv_tab_compare, null, entries(false,
                R.string.hh_main_compare_hall, CompareHallActivity.class,
                R.string.hh_main_compare_custom, CompareCustomActivity.class));
        // needLogin is true, so every entry on this tab goes to login when there is no session.
        addTab(R.id.tv_tab_mine, null, entries(true,
                R.string.hh_main_mine_page, UserInfoActivity.class,
                R.string.hh_main_mine_message, NotificationActivity.class,
                R.string.hh_main_mine_collect, MineCollectActivity.class,
                R.string.hh_main_mine_comment, MineCommentActivity.class,
                R.string.hh_main_mine_follow, MineFollowActivity.class,
                R.string.hh_main_mine_history, MineHistoryActivity.class,
                R.string.hh_main_mine_property, MinePropertyActivity.class,
                R.string.hh_main_mine_sign, MineSignNoteActivity.class,
                R.string.hh_main_mine_grow, MineGrowUpActivity.class,
                R.string.hh_main_mine_setting, SettingActivity.class));
        // Must come after all addTab calls because it indexes the lists they fill.
        selectTab(0);
        // 来自游戏的截图分享
        if (getIntent().hasExtra("imageUrl")) {
            Intent intent = new Intent(this, GameShareActivity.class);
            intent.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
            // Copied even when absent, in which case the extra holds null.
            intent.putExtra("result", getIntent().getStringExtra("result"));
            startActivity(intent);
        }
        // 来自分享链接或点击通知的：打开所指的内容
        String parentType = getIntent().hasExtra("parentType") ? getIntent().getStringExtra("parentType") : getIntent().getStringExtra("style");
        // The checks on the intent are independent, so an intent carrying several of these extras
        // starts more than one activity on top of this one.
        if (getIntent().hasExtra("msgId") && parentType != null) {
            UIHelper.dealIntentMessageActivity(this, parentType, getIntent().getStringExtra("msgId"), getIntent().getStringExtra("fromUser"), true);
        }
        // 来自自走棋的交易行链接：打开该物品的交易页
        if (getIntent().hasExtra("AuctionHouse")) {
            Intent intent = new Intent(this, WebActionActivity.class);
            intent.putExtra("auctionPage", getIntent().getStringExtra("AuctionHouse"));
            intent.putExtra("itemId", getIntent().getStringExtra("itemId"));
            startActivity(intent);
        }
    }

    /**
     * 一列入口按钮；“我的”页面的入口和 LOGIN_ENTRIES 未登录时先去登录
     */
    private View entries(boolean needLogin, Object... items) {
        // Items alternate a string resource id and a target class, e.g. (R.string.a, A.class,
        // R.string.b, B.class) gives two buttons; the array must have even length and this exact
        // pattern, or the casts and indexing throw.
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i += 2) {
            Button button = new Button(this);
            button.setText((Integer) items[i]);
            final Class<?> target = (Class<?>) items[i + 1];
            button.setOnClickListener(v -> {
                Intent intent = new Intent(this, target);
                if (target == UserInfoActivity.class) {
                    // Reads the stored user id, or "" when none is stored.
                    intent.putExtra(UserInfoActivity.USERID, (String) SPUtils.get(this, "userId", ""));
                }
                if (target == MineFollowActivity.class) {
                    intent.putExtra("type", "concern");
                    intent.putExtra("userId", (String) SPUtils.get(this, "userId", ""));
                }
                // Checked at click time, so logging in later unlocks the entries without
                // rebuilding the panels; the login intent replaces the target one and drops its
                // extras.
                if ((needLogin || LOGIN_ENTRIES.contains(target)) && TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
            });
            panel.addView(button);
        }
        return panel;
    }

    private void addTab(int tabId, Fragment fragment, View panel) {
        TextView tab = findViewById(tabId);
        // Taken before the add, so it equals this tab's position in all three lists.
        final int index = tabs.size();
        tab.setOnClickListener(v -> selectTab(index));
        tabs.add(tab);
        fragments.add(fragment);
        panels.add(panel);
        if (panel != null) {
            // Every panel starts hidden; selectTab makes one visible.
            panel.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_main_entries)).addView(panel);
        }
    }

    private void selectTab(int index) {
        // Re-selecting the shown tab does nothing, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
            if (panels.get(i) != null) {
                panels.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            } else if (i == index) {
                Fragment fragment = fragments.get(i);
                // Fragments are added lazily: the record fragment is added the first time tab 1 is
                // selected and only shown afterwards.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_main_content, fragment);
                }
            } else if (fragments.get(i).isAdded()) {
                // Only fragments already added can be hidden; one never selected has nothing to
                // hide.
                transaction.hide(fragments.get(i));
            }
        }
        // Does not throw if the state was already saved, but the change can then be lost.
        transaction.commitAllowingStateLoss();
        // The content frame and the entries scroll view are never shown together: a fragment tab
        // shows the frame, a panel tab shows the scroll view.
        findViewById(R.id.fl_main_content).setVisibility(fragments.get(index) != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.sv_main_entries).setVisibility(fragments.get(index) != null ? View.GONE : View.VISIBLE);
        currentTab = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a login or account switch done elsewhere shows
        // up here.
        changeUserInfo();
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            loadNotification();
        }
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
            // Nickname "Ann" with game nickname "Bo" shows "Ann · Bo"; with no user but a game
            // account the not-logged-in text gets " · Bo" appended.
            name = name + " · " + gameUser.getNickName();
        }
        tvUser.setText(name);
    }

    /**
     * 拉取消息中心的通知存入本地，消息页从本地读取
     */
    private void loadNotification() {
        NetUtils.doGetNotification(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 with non-empty data is stored; each entry is inserted separately
                // and nothing is read back here.
                if (requestModel.getErrno() == 200 && !TextUtils.isEmpty(requestModel.getData())) {
                    for (MessageModel model : JSON.parseArray(requestModel.getData(), MessageModel.class)) {
                        MessageUtils.insert(model);
                    }
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                // A failed request is only logged; the local store keeps what it had.
                LogUtils.e(exception);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base class teardown.
        CacheDataManage.getInstance().setAlive(false);
    }
}
