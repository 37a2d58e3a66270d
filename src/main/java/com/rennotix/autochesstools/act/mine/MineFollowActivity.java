/*
 * Shows two tabbed pages of users, each a FansFragment, in a ViewPager beneath a custom two-title
 * header. onCreate reads type and userId from the intent, and initPage then builds both fragments
 * with their own arguments and picks the starting page. Title taps move the pager, and each page
 * change restyles the titles through setSelectViewTitle, so the pager alone decides which title
 * looks selected.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.mine.FansFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFollowActivity extends BaseActivity {

    private ImageView ivFollowView, ivFansView;
    private TextView tvFollowView, tvFansView;
    private ViewPager viewpager;
    private String type;
    private String userId;

    public static final int RequestCode = 100;

    @Override
    protected int getLayout() {
        // The layout ids are named for new and video titles; initView relabels them as the concern
        // and fans tabs.
        return R.layout.heihe_act_mine_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");
        initView();
        initPage();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        viewpager = findViewById(R.id.vp_frag);
        tvFollowView = findViewById(R.id.tv_title_new);
        tvFollowView.setText(getString(R.string.hh_mine_concern));
        tvFansView = findViewById(R.id.tv_title_video);
        tvFansView.setText(getString(R.string.hh_mine_fans));
        ivFollowView = findViewById(R.id.iv_title_new);
        ivFansView = findViewById(R.id.iv_title_video);
        // Page indices follow the list order in initPage: index 0 is the first FansFragment and
        // index 1 the second.
        findViewById(R.id.ll_title_new).setOnClickListener(view -> viewpager.setCurrentItem(0));
        findViewById(R.id.ll_title_video).setOnClickListener(view -> viewpager.setCurrentItem(1));
    }

    /**
     * Only 0 and 1 change anything. The chosen title gets the highlight colour, a visible
     * indicator and 18sp; the other gets the muted colour, a hidden indicator and 16sp.
     */
    private void setSelectViewTitle(int pos) {
        if (pos == 0) {
            tvFollowView.setTextColor(Color.parseColor("#FFFFB003"));
            ivFollowView.setVisibility(View.VISIBLE);
            tvFollowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvFansView.setTextColor(Color.parseColor("#FFBDB7AA"));
            // INVISIBLE rather than GONE keeps the indicator's space, so the titles do not shift.
            ivFansView.setVisibility(View.INVISIBLE);
            tvFansView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (pos == 1) {
            tvFansView.setTextColor(Color.parseColor("#FFFFB003"));
            ivFansView.setVisibility(View.VISIBLE);
            tvFansView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvFollowView.setTextColor(Color.parseColor("#FFBDB7AA"));
            ivFollowView.setVisibility(View.INVISIBLE);
            tvFollowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


    private void initPage() {
        List<Fragment> list = new ArrayList<>();
        FansFragment mFollowFragment = new FansFragment();
        Bundle args1 = new Bundle();
        // FANS_TYPE 1 goes to the first page, shown under the concern title, and the second page
        // gets 0; both receive the same USERID.
        args1.putInt("FANS_TYPE", 1);
        args1.putString("USERID", userId);
        mFollowFragment.setArguments(args1);

        FansFragment mFansFragment = new FansFragment();

        Bundle args = new Bundle();
        args.putInt("FANS_TYPE", 0);
        args.putString("USERID", userId);
        mFansFragment.setArguments(args);
        list.add(mFollowFragment);
        list.add(mFansFragment);
        BaseFragementPagerAdapter adapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setSelectViewTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Only "concern" opens page 0, and any other type opens page 1. setSelectViewTitle is
        // called directly because ViewPager does not report onPageSelected when the item is
        // unchanged, as with page 0 at start.
        if (type.equals("concern")) {
            viewpager.setCurrentItem(0);
            setSelectViewTitle(0);
        } else {
            viewpager.setCurrentItem(1);
            setSelectViewTitle(1);
        }
    }
}
