package com.rennotix.autochesstools.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.db.ConfigDbModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.List;

/**
 * The logged-in user's info and bound game accounts: first the copies saved in the local database
 * (type 7 user info, type 8 bound accounts, as the account pages save them), then fresh ones from
 * the server, which replace the cache and the saved copies.
 */
public class UserInfoUtils {

    private static final int TYPE_USER_INFO = 7;
    private static final int TYPE_BIND_USER = 8;

    private static String appId() {
        return HeiHeApplication.getInstance().getPackageName();
    }

    /**
     * Loads the saved user info and bound accounts into the cache, so pages have them before the
     * server answers or while offline.
     */
    public static void getLocalUserInfo(String userId, String gameType) {
        try {
            ConfigDbModel userInfo = DbUtils.selectUserInfoData(gameType, appId(), userId, TYPE_USER_INFO);
            if (userInfo != null) {
                CacheDataManage.getInstance().setLyUser(JSON.parseObject(userInfo.getJsonContent(), LYUserInfoModel.class));
            }
            ConfigDbModel bindUser = DbUtils.selectUserInfoData(appId(), userId, TYPE_BIND_USER);
            if (bindUser != null) {
                CacheDataManage.getInstance().setBindUserModels(JSON.parseArray(bindUser.getJsonContent(), BindUserModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the user info and the bound accounts; each answer replaces the cache and
     * the saved copy.
     */
    public static void getUserData(String userId, String gameType) {
        NetUtils.doGeUserInfo("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("getUserData doGeUserInfo==" + result);
                try {
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        LYUserInfoModel userInfoModel = JSON.parseObject(requestModel.getData(), LYUserInfoModel.class);
                        if (userInfoModel != null) {
                            CacheDataManage.getInstance().setLyUser(userInfoModel);
                            DbUtils.insertUserInfoData(gameType, appId(), userInfoModel.getUserId(), requestModel.getData(), TYPE_USER_INFO);
                            // 主页顶部换成刚到的用户
                            new Handler(Looper.getMainLooper()).post(() -> {
                                for (Activity act : CacheDataManage.getInstance().getActivities()) {
                                    if (act instanceof MainActivity) {
                                        ((MainActivity) act).changeUserInfo();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                LogUtils.e("getUserData doGeUserInfo failed: " + exception);
            }
        });
        NetUtils.doGetBindUserInfo(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("getUserData doGetBindUserInfo==" + result);
                try {
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        List<BindUserModel> bindUserModels = JSON.parseArray(requestModel.getData(), BindUserModel.class);
                        CacheDataManage.getInstance().setBindUserModels(bindUserModels);
                        CacheDataManage.getInstance().setPsAccount(getIsPsAccount());
                        DbUtils.insertUserInfoData(appId(), userId, requestModel.getData(), TYPE_BIND_USER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                LogUtils.e("getUserData doGetBindUserInfo failed: " + exception);
            }
        });
    }

    /**
     * Whether the trading account is a PS account, for a freshly loaded list of bound accounts.
     * Only the server tells it (errno 30039 on the publisher balance, see MinePropertyActivity),
     * for the trading account; the verdict holds while that account is still bound and is dropped
     * otherwise, so the next balance request decides again.
     */
    public static boolean getIsPsAccount() {
        BindUserModel tradeUser = CacheDataManage.getInstance().getAuctionUserModel();
        return CacheDataManage.getInstance().isPsAccount() && tradeUser != null
                && DataDealTools.getUserModel(tradeUser.getGameId()) != null;
    }
}
