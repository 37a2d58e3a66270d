/*
 * Tab of the newest line-ups, paged by the last item's id through the base class; doRefresh lets
 * callers reload from the first page.
 */
package com.rennotix.autochesstools.fragment.tools;

import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;

/**
 * 推荐阵容：最新发布，按最后一项 id 分页。
 */
public class RecomentNewFragment extends RecomentLineUpListFragment {

    @Override
    protected void loadData(String lastId, BaseNetUtils.NetCallback callback) {
        NetUtils.doGetNewRecomentLineUpList(lastId, callback);
    }

    /**
     * 发布阵容成功后重新取第一页
     */
    public void doRefresh() {
        reload();
    }
}
