/*
 * Hosts two ranking lists, the author rank and the build rank, in a ViewPager, each given the type
 * argument read here under its own RANK_TYPE key. A radio group and the pager keep each other in
 * step: checking a button moves the pager, and a page change checks the matching button.
 */
package com.rennotix.autochesstools.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的一页（"type"：0 周榜，1 总榜）：站位达人与阵容推荐两个榜单，标签与翻页同步
 */
public class CommunityFragmentRank extends BaseFragment {

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_community_rank, container, false);
        // Missing arguments or a missing key fall back to "0"; the value is passed on unchanged.
        String type = getArguments() == null ? "0" : getArguments().getString("type", "0");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(withType(new CommunityFragmentRankAuthor(), CommunityFragmentRankAuthor.RANK_TYPE, type));
        fragments.add(withType(new CommunityFragmentRankBulid(), CommunityFragmentRankBulid.RANK_TYPE, type));
        ViewPager viewPager = view.findViewById(R.id.vp_rank);
        // The child fragment manager makes the pages children of this fragment.
        viewPager.setAdapter(new BaseFragementPagerAdapter(getChildFragmentManager(), fragments));
        RadioGroup rgKind = view.findViewById(R.id.rg_rank_kind);
        // Any checked id other than rb_author selects page 1.
        rgKind.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(checkedId == R.id.rb_author ? 0 : 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // check() fires the group listener, which sets the page already shown.
                rgKind.check(position == 0 ? R.id.rb_author : R.id.rb_bulid);
            }
        });
        return view;
    }

    /**
     * A fresh Bundle for each page holding only the type under the given key.
     */
    private static Fragment withType(Fragment fragment, String key, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(key, type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
