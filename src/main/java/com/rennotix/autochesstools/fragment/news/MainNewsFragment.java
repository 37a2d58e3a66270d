package com.rennotix.autochesstools.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;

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
    private final List<TextView> titles = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.heihe_fragment_main_news, container, false);
        tvFollowNumber = root.findViewById(R.id.tv_follow_number);
        NewsCommunityFragment communityFragment = new NewsCommunityFragment();
        communityFragment.setFollowCommunityInterface(this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(communityFragment);
        pages.add(new NewsFragment());
        pages.add(new NewsVideoFragment());
        int[] titleIds = {R.id.tv_news_follow, R.id.tv_news_news, R.id.tv_news_video};
        for (int i = 0; i < titleIds.length; i++) {
            TextView title = root.findViewById(titleIds[i]);
            final int page = i;
            title.setOnClickListener(v -> setCurrentPage(page));
            titles.add(title);
        }
        viewPager = root.findViewById(R.id.vp_main_news);
        viewPager.setOffscreenPageLimit(pages.size());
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
        viewPager.setCurrentItem(targetPage);
        selectTitle(targetPage);
        return root;
    }

    public void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
        selectTitle(page);
    }

    private void selectTitle(int page) {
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
            tvFollowNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
