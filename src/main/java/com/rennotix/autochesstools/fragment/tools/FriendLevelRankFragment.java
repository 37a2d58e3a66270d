/*
 * Reuses the leaderboard screen for followed users or friends. With no session or no cached user
 * it shows the empty state at once. Otherwise it asks for the friend ranking by the user's id and
 * hands the reply to the parent's shared callback.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.text.TextUtils;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;

/**
 * 关注 / 好友排行：argument "type" 1 为我关注的人，0 为好友；未登录时为空
 */
public class FriendLevelRankFragment extends LevelRankFragment {

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession()) || CacheDataManage.getInstance().getLyUser() == null) {
            showRank(null);
            return;
        }
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        NetUtils.doGetFriendRankInfo(CacheDataManage.getInstance().getLyUser().getUserId(), type, rankCallback());
    }
}
