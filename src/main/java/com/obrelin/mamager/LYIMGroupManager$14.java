package com.obrelin.mamager;

import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.model.IMUser;
import com.obrelin.util.L;

import java.util.List;

/**
 * Callback that ignores its own result and then reports whether LYIMConstant.clientId appears in
 * groupId's member list. groupId, callback and manager must be set before onSuccess runs.
 */
class LYIMGroupManager$14 implements LYIMCallback {

    String groupId;
    LYIMCallback callback;
    LYIMGroupManager manager;

    @Override
    public void onSuccess(Object obj) {
        manager.getGroupMember(groupId, new LYIMCallback() {
            @Override
            public void onSuccess(Object obj) {
                final List<IMUser> groupUsers = (List<IMUser>) obj;

                boolean isConfirmed = false;
                // An empty member list leaves isConfirmed false. The loop stops at the first
                // matching id.
                if (groupUsers.size() > 0) {
                    for (IMUser user : groupUsers) {
                        if (user.getId().equals(LYIMConstant.clientId)) {
                            isConfirmed = true;
                            break;
                        }
                    }
                }

                L.e("LYIMGroupManager", "confirmGroup:" + isConfirmed);
                //如果在，clientId在返回的group users 里表示已经确认了此讨论组
                callback.onSuccess(isConfirmed);
            }

            @Override
            public void onFail(Object obj) {
                L.e("LYIMGroupManager", "confirmGroup.getGroupMember->");
                callback.onFail(obj);
            }
        });
    }

    @Override
    public void onFail(Object obj) {
        L.e("LYIMGroupManager", "getGroupInfo->");
        callback.onFail(obj);
    }
}
