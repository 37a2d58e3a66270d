/*
 * Tab of this week's recommended line-ups, fetched in one request; paging is off and lastId is
 * ignored.
 */
package com.rennotix.autochesstools.fragment.tools;

import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;

/**
 * 推荐阵容：本周推荐，一次取完。
 */
public class RecomentWeekFragment extends RecomentLineUpListFragment {

    @Override
    protected void loadData(String lastId, BaseNetUtils.NetCallback callback) {
        NetUtils.doGetWeekRecomentLineUpList(callback);
    }

    @Override
    protected boolean hasMore() {
        return false;
    }
}
