/*
 * Tab of official line-ups, fetched in one request by the server of the cached game account;
 * paging is off, so lastId is ignored.
 */
package com.rennotix.autochesstools.fragment.tools;

import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.mine.BindUserModel;

/**
 * 推荐阵容：官方推荐，按所选游戏账号的服务器取，一次取完。
 */
public class RecomentOfficialFragment extends RecomentLineUpListFragment {

    @Override
    protected void loadData(String lastId, BaseNetUtils.NetCallback callback) {
        BindUserModel gameUser = CacheDataManage.getInstance().getAuctionUserModel();
        // With no cached account, or an account without a server, the request is sent with an
        // empty server string.
        String server = gameUser == null || gameUser.getServer() == null ? "" : gameUser.getServer();
        NetUtils.doGetOfficialRecomentLineUpList(server, callback);
    }

    @Override
    protected boolean hasMore() {
        return false;
    }
}
