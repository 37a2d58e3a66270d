/*
 * Tab listing the current user's own line-ups. The last item's id and the user id read from
 * SPUtils, defaulting to "", go to the request. reLoadData lets callers start over at the first
 * page.
 */
package com.rennotix.autochesstools.fragment.tools;

import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.tools.SPUtils;

/**
 * 推荐阵容：我发布的阵容，按最后一项 id 分页。
 */
public class RecomentMineFragment extends RecomentLineUpListFragment {

    @Override
    protected void loadData(String lastId, BaseNetUtils.NetCallback callback) {
        NetUtils.doGetUserPostLineUpList(lastId, (String) SPUtils.get(getContext(), "userId", ""), callback);
    }

    /**
     * 发布阵容成功后重新取第一页
     */
    public void reLoadData() {
        reload();
    }
}
