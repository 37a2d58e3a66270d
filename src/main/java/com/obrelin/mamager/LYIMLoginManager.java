/*
 * Signs a user in to the IM service and then opens the MQTT connection, reporting the outcome
 * through one LYIMCallback. initIM stores the activity, app id and channel in shared static
 * fields, then calls getAuth. getAuth requests credentials through IMTools2, saves the token,
 * server and derived topic names into LYIMConstant, and asks for a world-zone topic that may
 * replace the default. The IM user id from the auth reply becomes the MQTT client id passed to
 * LYIMMqttManager.initMqttOp, whose result goes back to the caller.
 */
package com.obrelin.mamager;

import android.app.Activity;
import android.text.TextUtils;

import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.mqttv3.msg.global.Constant;
import com.obrelin.util.DeviceUtil;
import com.obrelin.util.IMTools2;
import com.obrelin.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class LYIMLoginManager {
    private volatile static LYIMLoginManager instance = null;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and
     * volatile ensures other threads see a fully built object.
     */
    public static LYIMLoginManager getInstance() {
        if (instance == null) {
            synchronized (LYIMLoginManager.class) {
                if (instance == null){
                    instance = new LYIMLoginManager();
                }
            }
        }
        return instance;
    }
 
    /**
     * Failures reach the caller as fixed codes: "110" when the auth request fails, "120" when the
     * reply's code is not 0, and "100" when the reply can't be parsed or lacks any key read below.
     * On success the caller receives the IM user id, not the raw reply.
     */
    public void getAuth(String userId, String userToken, LYIMCallback callback){

        IMTools2.getInstance().getAuth(userId, userToken, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                try {
                    String jsondata = (String) respones;
                    JSONObject jsonObject = new JSONObject(jsondata);
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        String imUserId = jsonObject.getString("imUserId");
                        L.e("LYIMLoginManager", "登录成功：" + imUserId);
                        String imToken = jsonObject.getString("imToken");
                        String server = jsonObject.getString("server");
                        long currentTime = jsonObject.getLong("currentTime");
                        // The server's currentTime goes to DeviceUtil before anything is stored;
                        // if any getString or getLong above fails, nothing below runs and the
                        // caller gets "100".
                        DeviceUtil.checkTime(currentTime);//验证时间
                        /*存储    */
                        LYIMConstant.imToken = imToken;
                        LYIMConstant.server = server;
                        // Example: appId "a1" and server "s1" give mqttName "a1:s1" and a default
                        // world topic "im:world:a1:s1". appId is whatever initIM last stored.
                        LYIMConstant.mqttName = LYIMConstant.appId + ":" + LYIMConstant.server;
                        LYIMConstant.TOPIC_WORLD = "im:world:" + LYIMConstant.mqttName;

                        // This lookup can only refine TOPIC_WORLD: every outcome inside it ends in
                        // callback.onSuccess, so a failed lookup keeps the default topic set above
                        // and still completes the login.
                        IMTools2.getInstance().fetchWorldZoneTopic(imUserId, new LYIMCallback() {
                            @Override
                            public void onSuccess(Object respones) {
                                try {
                                    String jsondata = (String) respones;
                                    JSONObject jsonObject = new JSONObject(jsondata);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        L.e("LYIMLoginManager", "世界分流成功:" + respones);
                                        String topic = jsonObject.getString("topic");
                                        // An empty topic keeps the default; a missing topic key
                                        // throws and is logged in the catch below.
                                        if (!TextUtils.isEmpty(topic)) {
                                            LYIMConstant.TOPIC_WORLD = topic;
                                        }
                                    }else {
                                        L.e("LYIMLoginManager", "世界分流失败，code 不为0");
                                    }
                                } catch (JSONException e) {
                                    L.e("LYIMLoginManager", "世界分流失败，Json解析失败" + e);
                                } finally {
                                    // Runs after both the success and the error paths above, so
                                    // each lookup reply reports success to the caller once.
                                    callback.onSuccess(imUserId);
                                }
                            }

                            @Override
                            public void onFail(Object erroCode) {
                                L.e("LYIMLoginManager", "世界分流失败，网络请求异常" + erroCode);
                                callback.onSuccess(imUserId);
                            }
                        });

                    }else {
                        L.e("LYIMLoginManager", "登录失败,code 不为0");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMLoginManager", "登录失败，Json解析失败" + e);
                    callback.onFail("100");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object erroCode) {
                L.e("LYIMLoginManager", "登录失败，网络请求异常" + erroCode);
                callback.onFail("110");
            }
        });
    }

    /**
     * 初始化IM
     */
    public void initIM(Activity activity, String userId, String userToken, String appId, String channel, LYIMCallback callback){
        // Set before getAuth because getAuth builds mqttName from LYIMConstant.appId when the auth
        // reply arrives.
        Constant.activity = activity;
        LYIMConstant.appId = appId;
        LYIMConstant.channel = channel;
        getAuth(userId, userToken, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                L.e("LYIMLoginManager","clientId==" + respones);
                // The IM user id from getAuth is used as the MQTT client id; the application
                // context is passed rather than the activity.
                LYIMMqttManager.initMqttOp(activity.getApplicationContext(), String.valueOf(respones), new LYIMCallback() {
                    @Override
                    public void onSuccess(Object respones) {
                        callback.onSuccess(respones);
                    }

                    @Override
                    public void onFail(Object erroCode) {
                        L.e("LYIMLoginManager","Mqtt连接失败：" + erroCode);
                        callback.onFail(erroCode);
                    }
                });

            }

            @Override
            public void onFail(Object erroCode) {
                L.e("LYIMLoginManager","" + erroCode);
                // getAuth's own codes ("100", "110", "120") reach the caller unchanged.
                callback.onFail(erroCode);
            }
        });
    }

    /**
     * 初始化IM
     */
    public void initIM(String httpHost,String mqttHost,Activity activity, String userId, String userToken, String appId, String channel,LYIMCallback callback){
        // The hosts are stored before delegating, so they are already set when the other overload
        // starts its auth request.
        LYIMConstant.httpHost = httpHost;
        LYIMConstant.mqttHost = mqttHost;
        initIM(activity,userId,userToken,appId,channel,callback);
    }
}
