/*
 * Runs a search screen with two panels: a history panel of past terms shown as tappable chips, and
 * a result panel with three tabbed pages (news, community, users) in a ViewPager bound to a
 * MagicIndicator. A term submitted from the keyboard's search action or from a chip is trimmed
 * into content, saved to history through SPUtils under "searchNewsHistory" as one "&"-joined
 * string, and then handed to the fragment of the current page. Changing tabs searches the newly
 * selected page with the same stored content. Clearing the input back to blank shows the history
 * panel again. onCreate must find the views before the history, indicator, pager and event setup
 * use them.
 */
package com.rennotix.autochesstools.act.news;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseCommenNavigatorAdapter;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.fragment.community.SearchCommentResultFragment;
import com.rennotix.autochesstools.fragment.mine.SearchUsersResultFragment;
import com.rennotix.autochesstools.fragment.news.SearchNewsResultFragment;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @classNme: SearchNewsActivity
 * @description：搜索新闻页
 */
public class SearchNewsActivity extends BaseActivity {

    private LinearLayout llHistory;
    private FlowLayout flHistory;
    private ImageView ivTrashCan;
    private TextView tvNoHistory;
    private EditText etSearch;
    private LinearLayout llResult;
    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    /**
     * Index of the page last searched. It starts from the "type" intent extra (default 0) and is
     * updated on page selection, so selecting the same page again does not search again.
     */
    private int lastFragment;
    private List<String> historyData; //历史数据
    private SearchNewsResultFragment fragmentNews;
    private SearchCommentResultFragment fragmentCommunity;
    private SearchUsersResultFragment fragmentUsers;
    /**
     * Last submitted term, already trimmed. It starts empty, so doSearch passes an empty string to
     * a page until a term is submitted.
     */
    private String content = "";

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_search_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initPage, which opens the pager on this index.
        lastFragment = getIntent().getIntExtra("type", 0);
        // Order matters: every later step uses the views found here, and initMagicIndicator binds
        // to the pager before initPage gives it an adapter.
        initView();
        initHistoryView();
        initMagicIndicator();
        initPage();
        initEvent();
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search_content);
        llHistory = findViewById(R.id.ll_history);
        llResult = findViewById(R.id.ll_search_result);
        ivTrashCan = findViewById(R.id.iv_trashcan);
        tvNoHistory = findViewById(R.id.tv_no_history);
        flHistory = findViewById(R.id.fl_history);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewpager = (ViewPager) findViewById(R.id.vp_frag);
        etSearch.setHorizontallyScrolling(false);//可以换行
        etSearch.setMaxLines(1);//最大行数
        //输入内容清空时显示历史界面，隐藏结果界面
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty. Typing text never shows results by
                // itself; only searchContent does. INVISIBLE keeps the result panel's layout
                // space.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    llHistory.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 历史数据界面初始化
     */
    private void initHistoryView() {
        // Re-reads stored history on each call, so the chips match what was last saved or cleared.
        historyData = getHistoryData();
        if (historyData.size() > 0) {
            flHistory.setVisibility(View.VISIBLE);
            tvNoHistory.setVisibility(View.GONE);
            ivTrashCan.setVisibility(View.VISIBLE);
            initFlowLayout();
        } else {
            flHistory.setVisibility(View.GONE);
            tvNoHistory.setVisibility(View.VISIBLE);
            ivTrashCan.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化flowlayout
     */
    private void initFlowLayout() {
        // One LayoutParams is shared by every chip, giving each a 15dp top margin and a 10dp right
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int top = DisplayUtils.dip2px(SearchNewsActivity.this, 15);
        int right = DisplayUtils.dip2px(SearchNewsActivity.this, 10);
        lp.setMargins(0, top, right, 0);
        if (flHistory != null) {
            // Drops the old chips so rebuilding after each save does not duplicate them.
            flHistory.removeAllViews();
        }
        for (int i = 0; i < historyData.size(); i++) {
            final TextView tv = new TextView(SearchNewsActivity.this);
            tv.setPadding(DisplayUtils.dip2px(SearchNewsActivity.this, 12), DisplayUtils.dip2px(SearchNewsActivity.this, 2), DisplayUtils.dip2px(SearchNewsActivity.this, 12), DisplayUtils.dip2px(SearchNewsActivity.this, 2));
            tv.setText(historyData.get(i));
            tv.setMaxEms(10);// 设置此目录中一行的最大字母数
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#FF6B6964"));
            tv.setBackgroundResource(R.drawable.ly_bg_search_history);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(v -> {
                // A chip tap follows the same path as a keyboard search, so the term also moves to
                // the front of history.
                content = tv.getText().toString().trim();
                etSearch.setText(content);
                searchContent();
            });
            flHistory.addView(tv, lp);
        }
    }

    /**
     * MagicIndicator的使用
     */
    private void initMagicIndicator() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.hh_search_news_news));
        names.add(getString(R.string.hh_search_news_community));
        names.add(getString(R.string.hh_search_news_users));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        BaseCommenNavigatorAdapter adapter = new BaseCommenNavigatorAdapter(viewpager, names);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * 初始化ViewPager
     */
    private void initPage() {
        List<Fragment> fragments = new ArrayList<>();
        fragmentNews = new SearchNewsResultFragment();
        fragmentCommunity = new SearchCommentResultFragment();
        fragmentUsers = new SearchUsersResultFragment();
        fragments.add(fragmentNews);
        fragments.add(fragmentCommunity);
        fragments.add(fragmentUsers);
        // Page order must match the names list (0 news, 1 community, 2 users), because doSearch
        // dispatches by this index.
        BaseFragementPagerAdapter mAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires only on a real page change. The newly selected page is searched with the
                // current content.
                if (position != lastFragment) {
                    lastFragment = position;
                    doSearch();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is added. lastFragment already holds this index, so the guard
        // stops a search from firing before any term is entered.
        viewpager.setCurrentItem(lastFragment);
    }

    public String getContent() {
        return content;
    }

    private void initEvent() {
        findViewById(R.id.tv_close).setOnClickListener(view -> finish());
        ivTrashCan.setOnClickListener(v -> showCleanDialog());
        // Only IME_ACTION_SEARCH is consumed. Other actions return false so the default editor
        // handling still runs.
        etSearch.setOnEditorActionListener((view, i, event) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                content = etSearch.getText().toString().trim();
                searchContent();
                return true;
            }
            return false;
        });
    }

    /**
     * 搜索内容
     */
    private void searchContent() {
        // Empty terms are ignored, with no history write and no panel switch. content is trimmed
        // before this point, so blank input also stops here.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Focus is cleared and the keyboard hidden before the result panel is shown.
        etSearch.clearFocus();
        hideInput();
        UmengTools.BuryPoint(SearchNewsActivity.this, "Search");
        // Saving also rebuilds the chips, because setHistoryData ends with initHistoryView.
        setHistoryData(content);
        llHistory.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        doSearch();

    }

    private void doSearch() {
        // Any index other than 0 or 1 goes to the users page.
        if (viewpager.getCurrentItem() == 0) {
            if (fragmentNews != null) {
                fragmentNews.doSearchNews(content);
            }
        } else if (viewpager.getCurrentItem() == 1) {
            if (fragmentCommunity != null) {
                fragmentCommunity.doSearchComment(content);
            }
        } else {
            if (fragmentUsers != null) {
                fragmentUsers.doSearchUsers(content);
            }
        }
    }

    /**
     * 保存搜索记录
     */
    public void setHistoryData(String datas) {
        // History is kept most recent first, without duplicates and capped at 10, stored as one
        // "&"-joined string. For example, stored "a&b" plus a search for "b" becomes "b&a".
        // A term containing the "&" separator cannot be stored as one entry, so it is not saved.
        if (datas != null && datas.contains("&")) {
            return;
        }
        // This local list shadows the field. The field is refreshed by initHistoryView at the end
        // of this method.
        List<String> historyData = getHistoryData();
        // With no stored history, the term is saved alone with no separator.
        if (historyData.size() > 0) {
            historyData.remove(datas);
            historyData.add(0, datas);
            // Each call adds at most one entry, so removing one drops the oldest. With 10 stored
            // and a new term, the list reaches 11 and the last entry is cut. A term that is
            // already present is removed first, so the list stays at 10.
            if (historyData.size() > 10) {
                historyData.remove(historyData.size() - 1);
            }
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < historyData.size(); j++) {
                if (j != 0) {
                    sb.append("&");
                }
                sb.append(historyData.get(j));
            }
            SPUtils.put(SearchNewsActivity.this, "searchNewsHistory", sb);
        } else {
            SPUtils.put(SearchNewsActivity.this, "searchNewsHistory", datas);
        }
        initHistoryView();
    }

    /**
     * 获取搜索历史数据
     */
    private List<String> getHistoryData() {
        List<String> list = new ArrayList<>();
        // The "" default makes a missing key yield an empty list.
        String historyPlaces = (String) SPUtils.get(SearchNewsActivity.this, "searchNewsHistory", "");
        if (historyPlaces != null && historyPlaces.length() > 0) {
            // For example, "b&a" splits into ["b", "a"], kept in most-recent-first order.
            String[] stringPlaces = historyPlaces.split("&");
            Collections.addAll(list, stringPlaces);
        }
        return list;
    }

    /**
     * 清除搜索记录弹窗
     */
    private void showCleanDialog() {
        PubConfirmDialogFragment pubConfirmDialogFragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_search_cleanhistory));
        pubConfirmDialogFragment.setOnSureClick(() -> {
            // Runs only on confirm. The key is removed and the panel rebuilt into its "no history"
            // state.
            SPUtils.remove(SearchNewsActivity.this, "searchNewsHistory");
            initHistoryView();
        });
        pubConfirmDialogFragment.setArguments(bundle);
        pubConfirmDialogFragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with no exit animation.
        overridePendingTransition(0, 0);
    }
}
