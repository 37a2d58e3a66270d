/*
 * Runs discussion-group operations for the signed-in client by pairing MQTT control messages with
 * HTTP checks. Invite, accept, refuse, kick and quit each publish a message through
 * LYIMMessageManager on a topic made of the group type's prefix plus the group id. Every one
 * except invite then asks IMTools2 whether LYIMConstant.clientId, or the kicked ids, are members,
 * and reports from that answer rather than from the send alone. Creation asks the server for a
 * group id, publishes a create message, waits for its MQTT ack and then verifies membership. Query
 * methods parse IMTools2's JSON string replies and pass parsed objects or short string codes to
 * LYIMCallback.
 */
package com.obrelin.mamager;

import message.ack.observer.MessageAckListener;
import message.ack.observer.MessageAckNotifier;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.model.IMGroup;
import com.obrelin.model.IMUser;
import com.obrelin.model.LYResultBean;
import com.obrelin.mqttv3.msg.ext.PublishMessageExt;
import com.obrelin.mqttv3.msg.global.GroupType;
import com.obrelin.util.DeviceUtil;
import com.obrelin.util.IMTools2;
import com.obrelin.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the shared instance, so every result reaches the caller only through
 * the LYIMCallback passed to each method.
 */
public class LYIMGroupManager {

    /**
     * The constructor is public, so callers can still build their own instances; with no
     * per-instance fields, they behave the same as the one from getInstance.
     */
    public LYIMGroupManager() {
    }

    /**
     * volatile makes a fully built instance visible to other threads that skip the synchronized
     * block in getInstance.
     */
    private volatile static LYIMGroupManager instance = null;

    public static LYIMGroupManager getInstance() {
        // The first null check skips locking once the instance exists, and the second, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (null == instance) {
            synchronized (LYIMGroupManager.class) {
                if (null == instance) {
                    instance = new LYIMGroupManager();
                }
            }
        }

        return instance;
    }

    /**
     * 1.邀请加入新的讨论组
     * 1.邀请人
     * 2.被邀请人需要同意
     * 执行步骤
     * 1.1，向被邀请人发送邀请消息
     * 1.2.邀请消息的发送结果交给 callback
     *
     * @param users
     * @param groupType
     * @param callback
     */
    public void invideIntoGroup(final String groupId, ArrayList<String> users
            , GroupType groupType, final LYIMCallback callback) {

        // The same group-type mapping appears in each send method: GROUP or any other value,
        // including null, uses TOPIC_GROUP and type 1; LEAGUE uses TOPIC_LEAGUE and 2; VOICE uses
        // TOPIC_VOICE and 4.
        String topicPro = LYIMConstant.TOPIC_GROUP;
        int groupTypeNum = 1;

        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;
        }


        // Operation code 1 marks an invite, and the invitee ids go along as the member list. The
        // caller's callback is handed straight to sendMessage, so unlike the other actions,
        // success here means only that the send succeeded, with no membership check.
        LYIMMessageManager.sendMessage(topicPro + groupId
                , 1
                , groupTypeNum
                , 0
                , 0
                , "邀请"
                , users, callback);
    }

    /**
     * 2.确认加入讨论组
     *
     * @param groupId
     * @param groupType
     * @param callback
     */
    public void acceptJoinGroup(final String groupId, GroupType groupType, final LYIMCallback callback) {
        String topicPro = LYIMConstant.TOPIC_GROUP;
        int groupTypeNum = 1;

        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;
        }

        // Logs the topic pieces and client id so a join can be matched against broker traffic when
        // debugging.
        L.d("LYIMGroupManager", "topicPro=" + topicPro
                + "_groupId=" + groupId + "_LYIMConstant.clientId=" + LYIMConstant.clientId);

        // Operation code 5 marks acceptance. A successful send is not reported as success by
        // itself; the nested verifyGroupMember call has to find clientId in the group before the
        // caller's onSuccess runs.
        LYIMMessageManager.sendMessage(topicPro + groupId
                , 5
                , groupTypeNum
                , 0
                , 0
                , "同意", null, new LYIMCallback() {


                    @Override
                    public void onSuccess(Object obj) {

                        //验证当前登录用户是否确认在此组
                        verifyGroupMember(groupId, true, "同意加入讨论组", callback);
                    }

                    @Override
                    public void onFail(Object obj) {
                        L.e("LYIMGroupManager", "acceptJoinGroup->");
                        // Any send failure is reported as the fixed string "520", and the failure
                        // object from sendMessage is dropped.
                        callback.onFail("520");
                    }
                });
    }


    /**
     * 2.确认加入语音讨论组
     *
     * @param groupId
     * @param callback
     */
    public void acceptJoinVoiceGroup(final String groupId, final LYIMCallback callback) {
        // Same as acceptJoinGroup with the voice topic and type 4 fixed, so no GroupType is
        // needed.
        String topicPro = LYIMConstant.TOPIC_VOICE;

        L.d("LYIMGroupManager", "topicPro=" + topicPro
                + "_groupId=" + groupId + "_LYIMConstant.clientId=" + LYIMConstant.clientId);

        LYIMMessageManager.sendMessage(topicPro + groupId
                , 5
                , 4
                , 0
                , 0
                , "同意", null, new LYIMCallback() {

                    @Override
                    public void onSuccess(Object obj) {

                        //验证当前登录用户是否确认在此组
                        verifyGroupMember(groupId, true, "加入语音讨论组", callback);
                    }

                    @Override
                    public void onFail(Object obj) {
                        L.e("LYIMGroupManager", "acceptJoinGroup->");
                        callback.onFail("520");
                    }
                });
    }

    /**
     * 2.拒绝加入讨论组
     *
     * @param groupId
     * @param groupType
     * @param callback
     */
    public void refuseJoinGroup(final String groupId, GroupType groupType, final LYIMCallback callback) {
        String topicPro = LYIMConstant.TOPIC_GROUP;
        int groupTypeNum = 1;

        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;
        }


        // Operation code 6 marks refusal. After the send succeeds, verifyGroupMember is called
        // with confirm false, so the caller sees success only if the server reports the user as
        // not a member.
        LYIMMessageManager.sendMessage(topicPro + groupId
                , 6
                , groupTypeNum
                , 0
                , 0
                , "拒绝", null, new LYIMCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        //验证当前登录用户是否已不在此组
                        verifyGroupMember(groupId, false, "验证拒绝加入讨论组", callback);
                    }

                    @Override
                    public void onFail(Object obj) {
                        callback.onFail("520");
                    }
                });
    }

    /**
     * Sends a kick (operation code 2) naming memberIds, then re-reads the member list to check
     * that none of those ids remain.
     */
    public void kickFromGroup(final String groupId, final ArrayList<String> memberIds,
                              GroupType groupType, final LYIMCallback callback) {
        String topicPro = LYIMConstant.TOPIC_GROUP;
        int groupTypeNum = 1;
        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;
        }

        LYIMMessageManager.sendMessage(topicPro + groupId
                , 2
                , groupTypeNum
                , 0
                , 0
                , "踢人"
                , memberIds
                , new LYIMCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // confirmUserInGroup answers true if at least one kicked id is still
                        // listed. Example: kicking ["u1","u2"] while u2 is still a member yields
                        // true, and the caller gets "910"; if neither remains, the caller gets
                        // "200".
                        confirmUserInGroup(groupId, memberIds, new LYIMCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The cast is sound because confirmUserInGroup always passes a
                                // boolean to onSuccess.
                                boolean isInGroup = (Boolean) obj;
                                if (isInGroup) {
                                    callback.onFail("910");
                                } else {
                                    callback.onSuccess("200");
                                }
                            }

                            @Override
                            public void onFail(Object obj) {
                                callback.onFail(obj);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object obj) {
                        L.e("LYIMGroupManager", "kickFromGroup:->");
                        callback.onFail("520");
                    }
                });
    }

    /**
     * Operation code 3 marks leaving; success depends on the follow-up check that clientId is no
     * longer a member.
     */
    public void quitGroup(final String groupId, GroupType groupType, final LYIMCallback callback) {
        String topicPro = LYIMConstant.TOPIC_GROUP;
        int groupTypeNum = 1;

        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;
        }

        LYIMMessageManager.sendMessage(topicPro + groupId
                , 3
                , groupTypeNum
                , 0
                , 0
                , "退出", null
                , new LYIMCallback() {
                    @Override
                    public void onSuccess(Object obj) {

                        //验证当前登录用户是否已退出此组
                        verifyGroupMember(groupId, false, "验证退出讨论组", callback);


                    }

                    @Override
                    public void onFail(Object obj) {
                        // Unlike the other send failures, this one forwards sendMessage's own
                        // failure object instead of "520".
                        callback.onFail(obj);
                    }
                });
    }

    /**
     * 退出语音组
     *
     * @param groupId
     * @param callback
     */
    public void quitVoiceGroup(final String groupId, final LYIMCallback callback) {
        // Same as quitGroup with the voice topic and type 4 fixed. A failed send is reported as
        // "520" here.
        LYIMMessageManager.sendMessage(LYIMConstant.TOPIC_VOICE + groupId
                , 3
                , 4
                , 0
                , 0
                , "退出", null
                , new LYIMCallback() {
                    @Override
                    public void onSuccess(Object obj) {

                        //验证当前登录用户是否已退出此组
                        verifyGroupMember(groupId, false, "验证退出语音讨论组", callback);


                    }

                    @Override
                    public void onFail(Object obj) {
                        callback.onFail("520");
                    }
                });
    }

    /**
     * Fetches group details. The envelope is read with org.json and the "group" field is mapped to
     * IMGroup with fastjson. Failures are reported as "110" for the request, "120" for a code
     * other than "0" and "100" for parse errors, including a missing "code" or "group" key, since
     * getString throws JSONException in that case.
     */
    public void getGroupInfo(final String groupId, final LYIMCallback callback) {
        IMTools2.getInstance().getGroupInfo(groupId, new LYIMCallback() {

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                try {
                    JSONObject object = new JSONObject(result);
                    L.e("LYIMGroupManager", "groupInfo:" + result);
                    if (object.getString("code").equals("0")) {
                        IMGroup group = JSON.parseObject(object.getString("group"), IMGroup.class);
                        callback.onSuccess(group);

                    } else {
                        L.e("LYIMGroupManager", "获取讨论组信息失败,请求数据异常");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", "获取讨论组信息失败,JSON解析异常");
                    callback.onFail("100");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object obj) {

                L.e("LYIMGroupManager", "获取讨论组信息失败,网络请求异常");
                callback.onFail("110");

            }
        });


    }

    /**
     * Works like getGroupInfo, but parses the "data" field as an array of IMUser and passes the
     * List to onSuccess. confirmUserInGroup and confirmGroup depend on this List shape.
     */
    public void getGroupMember(final String groupId, final LYIMCallback callback) {
        IMTools2.getInstance().getGroupMember(groupId, new LYIMCallback() {

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;

                try {
                    L.d("LYIMGroupManager", "getGroupMember=" + result);

                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0")) {
                        List<IMUser> list = JSON.parseArray(object.getString("data"), IMUser.class);
                        callback.onSuccess(list);
                    } else {
                        L.e("LYIMGroupManager", "获取讨论组成员失败,请求数据异常");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", "获取讨论组成员失败,JSON解析异常");
                    callback.onFail("100");
                }


            }

            @Override
            public void onFail(Object obj) {

                L.e("LYIMGroupManager", "获取讨论组成员失败,网络请求异常");
                callback.onFail("110");

            }
        });


    }

    /**
     * 跟据名称，描述创建Group
     *
     * @param name
     * @param desc
     * @param memberIds
     * @param callback
     */
    public void createGroup(final String name, String desc, final ArrayList<String> memberIds,
                            final GroupType groupType, final LYIMCallback callback) {
        // Joins the member ids with "|" for the server request. Example: ["a","b","c"] gives
        // "a|b|c"; a null list gives the empty string.
        String memberStr = "";
        if (memberIds != null) {
            for (String memberId : memberIds) {
                if (!TextUtils.isEmpty(memberStr)) {
                    memberStr += "|";
                }
                memberStr += memberId;
            }
        }

        IMTools2.getInstance().createGroup(name, desc, memberStr, groupType, new LYIMCallback() {

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                try {
                    L.e("LYIMGroupManager", result);

                    JSONObject object = new JSONObject(result);

                    // A response only counts as success if code is "0" and groupId is not "-1";
                    // either condition failing is reported as "120".
                    if (object.getString("code").equals("0") && !object.getString("groupId").equals("-1")) {
                        final String groupId = object.getString("groupId");

                        // The group exists on the server at this point, but the caller is told of
                        // success only after the create message has been acked over MQTT and the
                        // creator is confirmed as a member.
                        publishCreateGroupMsg(groupId, name, groupType, memberIds, new LYIMCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                //1. 验证当前用户是否确认在此组
                                verifyGroupMember(groupId, true, "验证创建讨论组", callback);
                            }

                            @Override
                            public void onFail(Object obj) {
                                L.e("LYIMGroupManager", "publishCreateGroupMsg失败" + obj);
                                callback.onFail(obj);
                            }
                        });


                    } else {
                        L.e("LYIMGroupManager", "获取讨论组id失败,请求数据异常");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", "获取讨论组id失败,JSON解析异常" + e);
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object obj) {
                L.e("LYIMGroupManager", "创建讨论组网络请求异常 " + obj);
                callback.onFail("110");
            }
        });

    }

    /**
     * Builds a create message (operation code 1) carrying the sender id, server time, group type,
     * group name as its text and the member ids, then publishes it on the group's topic. The
     * callback gets the group id only when a matching ack arrives.
     */
    public void publishCreateGroupMsg(final String groupId, String groupName, final GroupType groupType, ArrayList<String> memberIds, final LYIMCallback callback) {
        int groupTypeNum = 1;
        String topicPro = LYIMConstant.TOPIC_GROUP;
        if (groupType == GroupType.LEAGUE) { //联盟讨论组
            topicPro = LYIMConstant.TOPIC_LEAGUE;
            groupTypeNum = 2;
        } else if (groupType == GroupType.VOICE) {
            topicPro = LYIMConstant.TOPIC_VOICE;
            groupTypeNum = 4;

        }

        MqttMessage message = null;
        try {
            // Server time rather than the local clock is used as the message timestamp.
            long timestamp = DeviceUtil.getServerTime();
            PublishMessageExt messageext = new PublishMessageExt(LYIMConstant.clientId
                    , timestamp, 1
                    , groupTypeNum, 0, 0
                    , groupName
                    , memberIds);

            message = new MqttMessage(messageext.getMessage());
            // The anonymous ack listener can only capture a final variable, so the message is
            // copied into one.
            final MqttMessage finalMessage = message;


            // The id has to be set before publishing, because the ack listener finds this
            // message's ack by comparing the acked id with it.
            message.setId(LYIMConstant.getMessageId());

            LYIMMessageManager.publish(topicPro + groupId, message, new MessageAckListener() {

                @Override
                public void update(String msgId) {
                    // The listener may be told of acks for other messages, so it acts only when
                    // the acked id equals this message's id as a string.
                    if (msgId.equals(String.valueOf(finalMessage.getId()))) {
                        callback.onSuccess(groupId);
                        MessageAckNotifier notifier = null;
                        // Removing the listener after the matching ack stops it from firing again
                        // and calling onSuccess twice.
                        notifier.getInstance().removeListener(this);
                    }
                }
            });
        } catch (MqttPersistenceException e) {
            L.e("LYIMGroupManager",  "publishCreateGroupMsg.MqttPersistenceException:->" + e);
            e.printStackTrace();

            callback.onFail("520");
        } catch (MqttException e) {
            L.e("LYIMGroupManager", "publishCreateGroupMsg" + e);
            e.printStackTrace();

            callback.onFail("520");
        }
    }

    /**
     * Renames the group on the server. onSuccess receives the string "200", not the parsed reply,
     * and failures use the same "110", "120" and "100" codes as the other requests.
     */
    public void setGroupName(String groupId, String groupName, final LYIMCallback callback) {
        IMTools2.getInstance().setGroupName(groupId, groupName, new LYIMCallback() {

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0")) {
                        callback.onSuccess("200");
                    } else {
                        L.e("LYIMGroupManager", "修改讨论组名称失败,请求数据异常");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", "修改讨论组名称失败,Json 解析失败");
                    callback.onFail("100");

                }

            }

            @Override
            public void onFail(Object obj) {
                L.e("LYIMGroupManager", "修改讨论组名称失败,网络请求异常");
                callback.onFail("110");

            }
        });

    }

    /**
     * 根据游戏中联盟讨论组id来获取讨论组
     *
     * @param gameGroupId
     * @param callback
     */
    public void getGroupByGameGroup(final String gameGroupId, final LYIMCallback callback) {

        // Looks up the group linked to a game-side group id.
        IMTools2.getInstance().fetchgroupInfoByGameGroup(gameGroupId, new LYIMCallback() {
            @Override
            public void onSuccess(Object obj) {

                String result = (String) obj;

                try {
                    JSONObject object = new JSONObject(result);

                    // Here code is read as an int, and "group" is read with optString, which
                    // returns "" when the key is missing. A reply with code 0 but no group
                    // therefore goes to the "120" branch instead of raising a parse error.
                    if (object.getInt("code") == 0 &&
                            object.optString("group") != null && object.optString("group").length() > 0) {
                        IMGroup group = JSON.parseObject(object.optString("group"), IMGroup.class);
                        callback.onSuccess(group);
                    } else {
                        L.e("LYIMGroupManager", "获取联盟讨论组失败,请求数据异常");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", "获取联盟讨论组失败,JSON解析异常");
                    callback.onFail("100");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object obj) {
                L.e("LYIMGroupManager", "获取联盟讨论组失败,网络请求异常");
                callback.onFail("110");
            }
        });

    }

    /**
     * Reports whether any id in memberIds appears in the group's current member list. An empty
     * memberIds always yields false.
     */
    private void confirmUserInGroup( String groupId, final List<String> memberIds, final LYIMCallback callback) {
        getGroupMember(groupId, new LYIMCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<IMUser> users = (List<IMUser>) obj;

                boolean isConfirmed = false;
                // The loops do not break on a match, so every matching id is logged. The cost
                // grows with members times ids.
                for (IMUser user : users) {
                    String userId = user.getId();
                    for (String memId : memberIds) {
                        if (userId.equals(memId)) {
                            isConfirmed = true;
                            L.e("LYIMGroupManager", userId);
                        }
                    }
                }
                L.e("LYIMGroupManager", "当前用户是否在其中:" + isConfirmed);
                callback.onSuccess(isConfirmed);

            }

            @Override
            public void onFail(Object obj) {
                // A failure from getGroupMember is passed through as-is, so kickFromGroup can
                // receive "110", "120" or "100" from here.
                L.e("LYIMGroupManager", "confirmGroup.getGroupMember:->");
                callback.onFail(obj);
            }
        });
    }

    /**
     * Once the group info request succeeds (its result is not used), reports whether
     * LYIMConstant.clientId appears in groupId's member list.
     */
    public void confirmGroup(final String groupId, final LYIMCallback callback) {
        getGroupInfo(groupId, new LYIMCallback() {

            @Override
            public void onSuccess(Object obj) {
                getGroupMember(groupId, new LYIMCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        final List<IMUser> groupUsers = (List<IMUser>) obj;

                        boolean isConfirmed = false;
                        // An empty member list leaves isConfirmed false. Otherwise the loop stops
                        // at the first member whose id equals clientId.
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
        });
    }

    /**
     * 验证当前登录用户是否在此组，传入的groupId
     *
     * @param groupId  groupId 讨论组Id，通过讨论组id 查询当前用户是否为此讨论组成员，然后执行相关操作
     * @param confirm  是否在讨论组中
     * @param confrmtx 提示信息
     * @param callback
     */
    final void verifyGroupMember(final String groupId, final boolean confirm, final String confrmtx, final LYIMCallback callback) {
        //1. 验证当前用户是否确认在此组
        IMTools2.getInstance().existsGroupMember(groupId, LYIMConstant.clientId, new LYIMCallback() {
            // verifyGroupMember asks the server whether clientId is in groupId and succeeds only
            // when the answer matches confirm. Accept and create pass true; refuse and quit pass
            // false. confrmtx is used only in log text.
            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                L.e("LYIMGroupManager", "" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0")) {
                        // The expected flag is "1" when confirm is true and "0" when it is false.
                        // Example: after a quit, confirm is false, so a reply
                        // {"code":"0","flag":"0"} is success and "flag":"1" is failure.
                        if (object.getString("flag").equals(confirm ? "1" : "0")) {


                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("groupId", groupId);

                            // On success the caller receives a JSON string built from LYResultBean
                            // with status 200 and a map holding only groupId, not an object or a
                            // bare code.
                            callback.onSuccess(new LYResultBean(200, map, "").toJson());
                        } else {
                            // A mismatched flag, and a code other than "0", both fail with an
                            // empty string, so callers cannot tell the two cases apart.
                            callback.onFail("");
                            L.e("LYIMGroupManager",  confrmtx + "，当前用户" + (confirm == false ? "在" : "不在") + "讨论组中，失败");
                        }
                    } else {
                        callback.onFail("");
                        L.e("LYIMGroupManager", confrmtx + "，code为1，失败");
                    }
                } catch (JSONException e) {
                    L.e("LYIMGroupManager", confrmtx + "，json解析失败" + e);
                    // A parse failure, including a missing "code" or "flag" key, passes the
                    // JSONException itself to onFail.
                    callback.onFail(e);

                }
            }

            @Override
            public void onFail(Object obj) {
                // A request failure forwards IMTools2's own failure object unchanged.
                L.e("LYIMGroupManager",  "同意加入讨论组，网络请求异常" + obj);
                callback.onFail(obj);
            }
        });
    }
}
