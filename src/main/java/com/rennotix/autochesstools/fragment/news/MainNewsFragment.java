/*
 * Shows three swipeable pages (followed community, news, video) under a row of title tabs, and
 * keeps the selected tab and the pager in step both ways. Before any page exists it requests the
 * news tip categories and looks for the one whose name equals the video page's title string. That
 * id goes to the video page as argument "tipId". The pages are built only once that request
 * answers: on failure the id is empty. The static targetPage records the last chosen page, so the
 * next build opens on it. The community page reports its unread count back through onChangeNumber
 * for the badge.
 */
package com.rennotix.autochesstools.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.NewsTipsModel;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯：关注（社区）、资讯、视频三页
 */
public class MainNewsFragment extends Fragment implements FollowCommunityInterface {

    /**
     * 当前选中的页：0 关注，1 资讯，2 视频
     */
    public static int targetPage = 1;

    private ViewPager viewPager;
    private TextView tvFollowNumber;
    /**
     * Title views in page order, so index i is the tab for pager position i (0 follow, 1 news, 2
     * video).
     */
    private final List<TextView> titles = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.heihe_fragment_main_news, container, false);
        tvFollowNumber = root.findViewById(R.id.tv_follow_number);
        int[] titleIds = {R.id.tv_news_follow, R.id.tv_news_news, R.id.tv_news_video};
        // The list is a field, so a second onCreateView on the same instance would otherwise
        // append new views after the old ones, and the index-to-page match would break.
        titles.clear();
        for (int i = 0; i < titleIds.length; i++) {
            TextView title = root.findViewById(titleIds[i]);
            final int page = i;
            title.setOnClickListener(v -> setCurrentPage(page));
            titles.add(title);
        }
        viewPager = root.findViewById(R.id.vp_main_news);
        // Highlights the remembered tab right away, because the pager has no adapter until the tip
        // request returns.
        selectTitle(targetPage);
        // 视频页列视频分类的资讯：先取热点分类，与视频页同名的那个给视频页
        String videoTitle = getString(R.string.hh_main_news_video);
        NetUtils.doGetNewsTips(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                String videoTipId = "";
                // Anything but errno 200 with non-empty data leaves the id empty, and the video
                // page gets "".
                if (requestModel.getErrno() == 200 && !TextUtils.isEmpty(requestModel.getData())) {
                    for (NewsTipsModel tip : JSON.parseArray(requestModel.getData(), NewsTipsModel.class)) {
                        // No break, so if several categories share the title, the last one wins.
                        if (videoTitle.equals(tip.getTipName())) {
                            videoTipId = tip.getTipId();
                        }
                    }
                }
                String tipId = videoTipId;
                // Posted to the root view's queue so the pager and child fragments are set up on
                // the UI thread.
                root.post(() -> initPages(tipId));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                LogUtils.e(exception);
                // A failed request still builds the pages, just without a video category id, so
                // the pager is never left empty.
                root.post(() -> initPages(""));
            }
        });
        return root;
    }

    private void initPages(String videoTipId) {
        NewsCommunityFragment communityFragment = new NewsCommunityFragment();
        communityFragment.setFollowCommunityInterface(this);
        NewsVideoFragment videoFragment = new NewsVideoFragment();
        Bundle args = new Bundle();
        args.putString("tipId", videoTipId);
        videoFragment.setArguments(args);
        List<Fragment> pages = new ArrayList<>();
        pages.add(communityFragment);
        pages.add(new NewsFragment());
        pages.add(videoFragment);
        // With three pages a limit of 3 covers every neighbour on either side, so no page's view
        // is ever destroyed while swiping.
        viewPager.setOffscreenPageLimit(pages.size());
        // Under this behaviour only the visible page is resumed; the other pages are held at
        // STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        // Opens on the tab the user picked, even if it was tapped before the pages existed.
        viewPager.setCurrentItem(targetPage);
    }

    /**
     * Tab clicks and callers come through here; before initPages runs, only the tab and targetPage
     * change, and initPages later moves the pager there.
     */
    public void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
        selectTitle(page);
    }

    private void selectTitle(int page) {
        // Static, so the choice is shared by every instance and outlives this view.
        targetPage = page;
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setSelected(i == page);
        }
    }

    /**
     * 关注页未读帖子数，0 时隐藏圆点
     */
    @Override
    public void onChangeNumber(int number) {
        if (tvFollowNumber != null) {
            tvFollowNumber.setText(String.valueOf(number));
            // Zero or a negative count hides the badge; any positive count shows it with its
            // number.
            tvFollowNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
