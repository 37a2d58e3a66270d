/*
 * Shows two pages of InviteAnswerFragment for one problem in a ViewPager, with two title views
 * acting as tabs. Both fragments get the same problemId from the launching intent and differ only
 * in their FANS_TYPE argument, 0 for the first page and 1 for the second. Tapping a title moves
 * the pager to its page, and the page-change listener restyles the titles so the selected one
 * stands out.
 */
package com.rennotix.autochesstools.act.community;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.community.InviteAnswerFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteAnswerActivity extends BaseActivity {
    private ViewPager viewpager;
    private TextView tvRecoment, tvFollow;
    /**
     * getStringExtra returns null when the intent has no "problemId" extra, so the empty default
     * is replaced by null in that case and passed on to both fragments.
     */
    private String problemId = "";
    public static final int RequestCode = 100;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_invite_answer;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initPage, which copies it into each fragment's arguments.
        problemId = getIntent().getStringExtra("problemId");
        initView();
        initPage();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        viewpager = (ViewPager) findViewById(R.id.vp_frag);
        tvRecoment = (TextView) findViewById(R.id.tv_title_recomment);
        tvFollow = (TextView) findViewById(R.id.tv_title_follow);
        // The indexes passed here must match the order fragments are added to the adapter in
        // initPage.
        tvRecoment.setOnClickListener(v -> viewpager.setCurrentItem(0));
        tvFollow.setOnClickListener(v -> viewpager.setCurrentItem(1));
    }

    /**
     * type is a page index. 0 gives the first title the first color at 18sp and the other title
     * the second color at 16sp, and 1 does the reverse. Any other value leaves the styling
     * unchanged.
     */
    private void setSelectViewTitle(int type) {
        if (type == 0) {
            tvRecoment.setTextColor(Color.parseColor("#FFFFB003"));
            tvRecoment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvFollow.setTextColor(Color.parseColor("#FFBDB7AA"));
            tvFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (type == 1) {
            tvFollow.setTextColor(Color.parseColor("#FFFFB003"));
            tvFollow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvRecoment.setTextColor(Color.parseColor("#FFBDB7AA"));
            tvRecoment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    private void initPage() {
        List<Fragment> datas = new ArrayList<>();
        InviteAnswerFragment inviteAnswerFragment = new InviteAnswerFragment();
        Bundle bundle = new Bundle();
        // FANS_TYPE 0 marks the first page and FANS_TYPE 1 the second.
        bundle.putInt("FANS_TYPE", 0);
        bundle.putString("problemId", problemId);
        inviteAnswerFragment.setArguments(bundle);

        InviteAnswerFragment fllowInviteAnswerFragment = new InviteAnswerFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("FANS_TYPE", 1);
        bundle2.putString("problemId", problemId);
        fllowInviteAnswerFragment.setArguments(bundle2);


        datas.add(inviteAnswerFragment);
        datas.add(fllowInviteAnswerFragment);
        BaseFragementPagerAdapter mAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectViewTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager.setCurrentItem(0);
        // Styles the first title directly, so the titles are correct from the start without
        // waiting for a page-change callback.
        setSelectViewTitle(0);
    }
}
