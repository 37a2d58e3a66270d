package com.rennotix.autochesstools.fragment.mine;

import android.view.View;

import com.rennotix.autochesstools.constant.NetUtils;

/**
 * 成就：the tasks the user has accomplished, each with the experience it gave.
 */
public class GrowUpAttainFragment extends GrowUpTaskFragment {

    @Override
    protected void initData() {
        ll_level.setVisibility(View.GONE);
        NetUtils.doGetMineAttainment(taskCallback("doGetMineAttainment"));
    }
}
