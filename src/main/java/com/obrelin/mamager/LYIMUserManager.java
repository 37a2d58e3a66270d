package com.obrelin.mamager;

import com.obrelin.inter.LYIMCallback;
import com.obrelin.util.IMTools2;
import com.obrelin.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User queries against the IM backend. Failures report "110" for a network error, "120" for a
 * non-zero code and "100" for unreadable JSON.
 */
public class LYIMUserManager {

    private volatile static LYIMUserManager instance = null;

    public static LYIMUserManager getInstance() {
        if (instance == null) {
            synchronized (LYIMUserManager.class) {
                if (instance == null) {
                    instance = new LYIMUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * On success the callback gets the "data" object as JSON text, keyed by imUserId, e.g.
     * {"123":1} for an online user.
     */
    public void getUserStatusById(String imUserIds, final LYIMCallback callback) {
        IMTools2.getInstance().fetchUserStatusById(imUserIds, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                try {
                    JSONObject jsonObject = new JSONObject((String) respones);
                    if (jsonObject.getInt("code") == 0) {
                        callback.onSuccess(jsonObject.getString("data"));
                    } else {
                        L.e("LYIMUserManager", "获取用户状态失败,code 不为0");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMUserManager", "获取用户状态失败,JSON解析异常" + e);
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object erroCode) {
                L.e("LYIMUserManager", "获取用户状态失败,网络请求异常" + erroCode);
                callback.onFail("110");
            }
        });
    }
}
