package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.UserNotificationAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.MessageUtils;
import com.rennotix.autochesstools.db.UserMessageUtils;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.model.mine.PrivateMessageModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UmengTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message centre screen showing three summary rows (system notices, likes, comments) plus a list
 * of private chats, one row per sender.
 */
public class NotificationActivity extends BaseActivity {

    private LinearLayout ll_private_news; //私信

    private RecyclerView rv_private_news; //私信列表

    private ImageView iv_clean; //全部已读

    private TextView tv_notice_time; //系统通知的时间

    private TextView tv_notice_number; //系统通知的新消息数

    private TextView tv_notice_content;//系统通知的内容

    private TextView tv_thumb_time; //点赞的时间

    private TextView tv_thumb_number; //点赞的新消息数

    private TextView tv_thumb_content;//点赞的内容

    private TextView tv_comment_time; //评论的时间

    private TextView tv_comment_number; //评论的新消息数

    private TextView tv_comment_content;//评论的内容

    private List<MessageModel> notifications;
    private Map<String, List<MessageModel>> thumbMaps;
    private String myUserId;
    public static List<PrivateMessageModel> privateNews;
    public static List<MessageModel> notices;
    public static List<MessageModel> thumbs;
    public static List<MessageModel> comments;
    private UserNotificationAdapter adapter;
    public static final int RequestCode= 2001;






    @Override
    protected int getLayout() {
        return R.layout.heihe_act_notification;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before updateView, which loads messages for this id; it defaults to an
        // empty string when no user id is stored.
        myUserId=(String) SPUtils.get(this,"userId","");
        UmengTools.BuryPoint(this,"Notification");
        initView();
        initReclyview();
        updateView();
    }





    private void initView(){


        findViewById(R.id.iv_toolbar_title).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_toolbar_title).setOnClickListener(v -> {
            startActivity(new Intent(this,MessageSettingActivity.class));
        });

        findViewById(R.id.ll_notice).setOnClickListener(v -> {
            // A category opens its detail screen only when it has messages; type 1 is notices, 2
            // likes, 3 comments.
            if(notices!=null&&notices.size()>0){
                UmengTools.BuryPoint(this,"System_notification");
                Intent intent = new Intent(this,NotificationDetailActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,RequestCode);
            }
        });

        findViewById(R.id.ll_thumb).setOnClickListener(v -> {
            if(thumbs!=null&&thumbs.size()>0){
                UmengTools.BuryPoint(this,"Endorse_notification");
                Intent intent = new Intent(this,NotificationDetailActivity.class);
                intent.putExtra("type",2);
                startActivityForResult(intent,RequestCode);
            }
        });

        findViewById(R.id.ll_comment).setOnClickListener(v -> {
            if(comments!=null&&comments.size()>0){
                UmengTools.BuryPoint(this,"Comment_notification");
                Intent intent = new Intent(this,NotificationDetailActivity.class);
                intent.putExtra("type",3);
                startActivityForResult(intent,RequestCode);
            }
        });

        tv_notice_time=findViewById(R.id.tv_notice_time);
        tv_notice_content=findViewById(R.id.tv_notice_content);
        tv_notice_number=findViewById(R.id.tv_notice_number);

        tv_thumb_time=findViewById(R.id.tv_thumb_time);
        tv_thumb_content=findViewById(R.id.tv_thumb_content);
        tv_thumb_number=findViewById(R.id.tv_thumb_number);

        tv_comment_time=findViewById(R.id.tv_comment_time);
        tv_comment_content=findViewById(R.id.tv_comment_content);
        tv_comment_number=findViewById(R.id.tv_comment_number);

        iv_clean=findViewById(R.id.iv_clean);
        iv_clean.setOnClickListener(v -> {

            readAll();
        });
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_notification_message));

        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        ll_private_news=findViewById(R.id.ll_private_news);
        rv_private_news=findViewById(R.id.rv_private_news);

    }

    private void initReclyview(){
        adapter = new UserNotificationAdapter(this,new ArrayList<>());
        adapter.setOnItemClickListener((view, position) -> {
            // A private chat only opens once MQTT is initialised. Otherwise initialisation is
            // started and a toast is shown; the user has to tap again.
            if(CacheDataManage.getInstance().isInitMqtt()){

                LYUserInfoModel user=new LYUserInfoModel();
                user.setAvatar(adapter.getDatas().get(position).getAvatar());
                user.setUserId(adapter.getDatas().get(position).getUserId());
                user.setMid(adapter.getDatas().get(position).getMid());
                user.setFrame(adapter.getDatas().get(position).getFrame());
                user.setNickName(adapter.getDatas().get(position).getUsername());
                user.setLevel(adapter.getDatas().get(position).getLevel());
                Intent intent=new Intent(this, PrivateChatActivity.class);
                intent.putExtra("model",user);

                startActivityForResult(intent,100);

            }else {
                initMqtt(myUserId);
                showToast(getString(R.string.hh_mine_mqtt_fail));
            }

        });
        rv_private_news.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_private_news.setNestedScrollingEnabled(false);
        rv_private_news.setLayoutManager(layoutManager);


    }



    private void updateView(){
        // Only these four game types load messages; any other value leaves notifications as it
        // was, which is null on the first call, and every section then shows the no-data text.
        switch (gameType){
            case "1001":
                notifications = MessageUtils.selectAll(myUserId,"1001");
                break;
            case "1003":
                notifications = MessageUtils.selectAll(myUserId,"1003");
                break;

            case "1005":
                notifications = MessageUtils.selectAll(myUserId,"1005");
                break;
            case "1004":
                notifications = MessageUtils.selectAll(myUserId,"1004");
                break;
        }
        // These are public static, so each reload replaces the lists that any other reader of
        // these fields sees.
        notices = new ArrayList<>();
        thumbs = new ArrayList<>();
        comments = new ArrayList<>();
        thumbMaps = new HashMap<>();
        if(notifications!=null&&notifications.size()>0){
            iv_clean.setVisibility(View.VISIBLE);
            for(MessageModel item:notifications){
                // Official messages count as notices whatever their action; the action checks
                // below only apply to non-official ones.
                if(item.getOfficial()==1){
                    notices.add(item);
                }else {
                    if("follow".equals(item.getAction())||"invite".equals(item.getAction())|| //关注,邀请
                            "community".equals(item.getAction())){
                        notices.add(item);
                    }else  if("thumb".equals(item.getAction())){ //点赞
                        // Topic likes are kept apart, keyed by resource code, so foldThumbsNews
                        // can merge bursts on the same resource; all other likes are shown one by
                        // one.
                        if("topic".equals(item.getType())){ //攻略点赞按资源分组,稍后合并
                            List<MessageModel> models;
                            if(thumbMaps.containsKey(item.getResourceCode())){
                                models = thumbMaps.get(item.getResourceCode());
                            }else {
                                models=new ArrayList<>();
                            }
                            models.add(item);
                            thumbMaps.put(item.getResourceCode(),models);
                        }else {
                            thumbs.add(item);
                        }

                    }else { //评论和回复
                        comments.add(item);
                    }

                }




            }
        }else {
            iv_clean.setVisibility(View.GONE);
        }
        getPrivateNews();
        updateNoticeView();
        updateThumbView();
        updateCommentView();


    }

    private void getPrivateNews(){
        List<UserMessageModel> messageModels=new ArrayList<>();
        // With no logged-in user, the list stays empty and the private message block is hidden.
        if(CacheDataManage.getInstance().getLyUser()!=null){
            messageModels = UserMessageUtils.selectAll(appId,CacheDataManage.getInstance().getLyUser().getMid());
        }

        privateNews = new ArrayList<>();
        if(messageModels.size()>0){

            for(UserMessageModel item:messageModels){
                privateNews.add(DataDealTools.assembleMessage(item));
            }
            Map<String, List<PrivateMessageModel>> userMaps = new HashMap<>();
            for(PrivateMessageModel item:privateNews){
                List<PrivateMessageModel> userNews = null;
                if(userMaps.containsKey(item.getMid())){
                    userNews = userMaps.get(item.getMid());
                }
                if(userNews==null){
                    userNews=new ArrayList<>();
                }
                userNews.add(item);
                userMaps.put(item.getMid(),userNews);
            }

            // One row per sender: the row reuses that sender's first message and carries the
            // sender's unread count.
            List<PrivateMessageModel> userNews = new ArrayList<>();
            List<String> mids=new ArrayList<>();
            if(!userMaps.isEmpty()){
                try {
                    for (Map.Entry<String, List<PrivateMessageModel>> entry : userMaps.entrySet()) {
                        PrivateMessageModel messageModel=entry.getValue().get(0);
                        int number=0;
                        for(PrivateMessageModel item:entry.getValue()){
                            if(!item.isHasRead()){
                                number++;
                            }
                        }
                        messageModel.setNumber(number);
                        mids.add(messageModel.getMid());
                        userNews.add(messageModel);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Newest conversation first; rows are shown right away with locally stored data and
            // refreshed again once getUserInfo returns.
            Collections.sort(userNews, (o1, o2) -> Double.compare(o2.getTime(),o1.getTime()));
            if(mids.size()>0){
                // The profile request is asynchronous, so names and avatars are filled in later.
                getUserInfo(mids,userNews);
            }

            adapter.updateDatas(userNews);
        }
        if(privateNews==null||privateNews.size()==0){
            ll_private_news.setVisibility(View.GONE);
        }else {
            ll_private_news.setVisibility(View.VISIBLE);
        }


    }

    private void getUserInfo(List<String> mids, final List<PrivateMessageModel> userNews){
        NetUtils.doGetUserInfoByMid(mids, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetUserInfoByMid"+result);
                RequestModel requestModel= JSON.parseObject(result,RequestModel.class);
                if(requestModel.getErrno()==200){
                    List<LYUserInfoModel> models= JSONObject.parseArray(requestModel.getData(),LYUserInfoModel.class);
                    if(models!=null&&userNews!=null){
                        for(PrivateMessageModel item:userNews){
                            setUserInfo(item,models);
                        }
                    }


                    // The callback may not run on the main thread, so the adapter is updated
                    // through runOnUiThread. If the request fails, the rows keep the values built
                    // from the stored messages.
                    runOnUiThread(() -> adapter.updateDatas(userNews));

                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {

            }
        });
    }
    /**
     * Copies profile fields onto the row with the same mid; the first match wins. A null mid on
     * the row ends the search through the catch and leaves the row unchanged.
     */
    private void setUserInfo(PrivateMessageModel item,List<LYUserInfoModel> models){
        try {
            for(LYUserInfoModel itemInfo:models){
                if(item.getMid().equals(itemInfo.getMid())){
                    item.setUserId(itemInfo.getUserId());
                    item.setLevel(itemInfo.getLevel());
                    item.setAvatar(itemInfo.getAvatar());
                    item.setFrame(itemInfo.getFrame());
                    item.setUsername(itemInfo.getNickName());
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    private void updateNoticeView(){
        if(notices!=null&&notices.size()>0){
            tv_notice_time.setVisibility(View.VISIBLE);
            // The first notice in the order returned by MessageUtils is treated as the latest.
            // Unlike thumbs, this list is not sorted here; the same holds for comments.
            tv_notice_time.setText(TimestampTools.getTimeAgo(this,notices.get(0).getCreateTime()));
            tv_notice_content.setText(getNoticeContent(notices.get(0)));

            int number=0;
            for(MessageModel item:notices){
                if(!item.isHasRead()){
                    number++;
                }
            }
            if(number>0){
                tv_notice_number.setVisibility(View.VISIBLE);
                // The badge is capped: 100 or more unread shows "99+".
                if(number>99){
                    tv_notice_number.setText("99+");
                }else {
                    tv_notice_number.setText(String.valueOf(number));
                }
            }else {
                tv_notice_number.setVisibility(View.GONE);
            }

        }else {
            tv_notice_time.setVisibility(View.GONE);
            tv_notice_number.setVisibility(View.GONE);
            tv_notice_content.setText(getString(R.string.hh_notify_nodata));
        }
    }
    private String getNoticeContent(MessageModel item){
        String content="";
        if(item.getOfficial()==1){
            content=item.getMessage();

        }else {
            // Follow, mention and invite notices are built from the sender's name plus a fixed
            // phrase; other notices use the server message as is.
            if ("follow".equals(item.getAction())) {
                content = item.getUsername() + " "+getString(R.string.hh_word_notify_follow);
            }else if("community".equals(item.getAction())){
                content = item.getUsername() + " "+getString(R.string.hh_word_notify_at_you);
            }else if("invite".equals(item.getAction())){
                content = item.getUsername() + " "+getString(R.string.hh_word_notify_invite);
            }else {
                content=item.getMessage();
            }
        }
        return content;
    }

    private void updateThumbView(){
        if(thumbMaps!=null&&!thumbMaps.isEmpty()){
            List<MessageModel> models = deaLContinueThumbsNews();
            thumbs.addAll(models);
        }

        // Sort after the merge because folded topic likes are appended at the end; newest first
        // makes index 0 the entry shown in the summary row.
        Collections.sort(thumbs, (o1, o2) -> Double.compare(o2.getCreateTime(),o1.getCreateTime()));
        if(thumbs!=null&&thumbs.size()>0){
            tv_thumb_time.setVisibility(View.VISIBLE);
            tv_thumb_time.setText(TimestampTools.getTimeAgo(this,thumbs.get(0).getCreateTime()));
            tv_thumb_content.setText(getThumbContent(thumbs.get(0)));

            int number=0;
            for(MessageModel item:thumbs){
                if(!item.isHasRead()){
                    number++;
                }
            }
            if(number>0){
                tv_thumb_number.setVisibility(View.VISIBLE);
                if(number>99){
                    tv_thumb_number.setText("99+");
                }else {
                    tv_thumb_number.setText(String.valueOf(number));
                }
            }else {
                tv_thumb_number.setVisibility(View.GONE);
            }

        }else {
            tv_thumb_time.setVisibility(View.GONE);
            tv_thumb_number.setVisibility(View.GONE);
            tv_thumb_content.setText(getString(R.string.hh_notify_nodata));
        }
    }


    /**
     * 处理连续的攻略点赞
     */
    private List<MessageModel> deaLContinueThumbsNews(){
        List<MessageModel> selectThumbs=new ArrayList<>();
        try {
            for (Map.Entry<String, List<MessageModel>> entry : thumbMaps.entrySet()) {

                List<MessageModel> models=foldThumbsNews(entry.getValue());
                selectThumbs.addAll(models);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return selectThumbs;
    }

    /**
     * Collapses one resource's topic likes into runs. Each item is measured against the head of
     * the current run, not against the item just before it. An item within 120 (in getCreateTime
     * units) of the head joins the run; otherwise it starts a new one. With times 1000, 950, 890,
     * 700, the first three become one entry with count 3 and 700 starts a new entry with count 1.
     * The head minus item difference assumes newer items come first; with oldest first every
     * difference is negative, so the whole list would fold into one entry.
     */
    private List<MessageModel> foldThumbsNews(List<MessageModel> messageModels){
        List<MessageModel> newModels = new ArrayList<>();
        LogUtils.e("thumbs=="+messageModels.size());
        for(int i=0;i<messageModels.size();i++){
            MessageModel item = messageModels.get(i);
            if(i==0){
                item.setContinueThumbsNunber(1);
                newModels.add(item);
            }else {
                MessageModel model = newModels.get(newModels.size()-1);
                long time=model.getCreateTime()-item.getCreateTime();
                if(time<=120){
                    model.setContinueThumbsNunber(model.getContinueThumbsNunber()+1);
                    // A folded run shows as unread if any liked item inside it is unread, even
                    // when the head itself was read.
                    if(!item.isHasRead()){
                        model.setHasRead(false);
                    }
                }else {
                    item.setContinueThumbsNunber(1);
                    newModels.add(item);
                }

            }
        }
        return newModels;
    }




    private String getThumbContent(MessageModel item){
        String content = "";
        // Like text depends on what was liked; topic likes also include the topic title. Unknown
        // types fall back to the server message.
        if("community".equals(item.getType())||"recommendLineup".equals(item.getType())){
            content = getString(R.string.hh_notify_thumb_commuinty2,item.getUsername());

        }else if("comment".equals(item.getType())){
            content = getString(R.string.hh_notify_thumb_comment2,item.getUsername());

        }else if("reply".equals(item.getType())){
            content = getString(R.string.hh_notify_thumb_reply2,item.getUsername());

        }else if("topic".equals(item.getType())){
            content =getString(R.string.hh_notify_thumb_works2,item.getUsername(),item.getTitle());

        }else if("answer".equals(item.getType())){
            content =getString(R.string.hh_notify_thumb_answer2,item.getUsername());

        }else {
            content = item.getMessage();
        }
        return content;
    }

    private void updateCommentView(){
        if(comments!=null&&comments.size()>0){
            tv_comment_time.setVisibility(View.VISIBLE);
            tv_comment_time.setText(TimestampTools.getTimeAgo(this,comments.get(0).getCreateTime()));
            tv_comment_content.setText(getCommentContent(comments.get(0)));

            int number=0;
            for(MessageModel item:comments){
                if(!item.isHasRead()){
                    number++;
                }
            }
            if(number>0){
                tv_comment_number.setVisibility(View.VISIBLE);
                if(number>99){
                    tv_comment_number.setText("99+");
                }else {
                    tv_comment_number.setText(String.valueOf(number));
                }
            }else {
                tv_comment_number.setVisibility(View.GONE);
            }

        }else {
            tv_comment_time.setVisibility(View.GONE);
            tv_comment_number.setVisibility(View.GONE);
            tv_comment_content.setText(getString(R.string.hh_notify_nodata));
        }
    }
    private String getCommentContent(MessageModel item){
        String content = "";
        // Replies and comments are worded by the target type; any other action uses the server
        // message.
        if("reply".equals(item.getAction())){
            if("answer".equals(item.getType())){
                content =getString(R.string.hh_notify_reply_answer2,item.getUsername());

            }else {
                content=getString(R.string.hh_notify_reply_comment2,item.getUsername());

            }


        }else if("comment".equals(item.getAction())){
            if("community".equals(item.getType())||"recommendLineup".equals(item.getType())){
                content = getString(R.string.hh_notify_comment_commuinty2,item.getUsername());

            }else if("topic".equals(item.getType())){

                content =getString(R.string.hh_notify_comment_works2,item.getUsername(),item.getTitle());

            }else if("questionManage".equals(item.getType())){
                content = getString(R.string.hh_notify_comment_problem2,item.getUsername(),item.getTitle());

            }else {
                content = item.getMessage();
            }
        }else {
            content = item.getMessage();
        }
        return content;
    }

    private void readAll(){
        if(notifications!=null&&notifications.size()>0){
            // Marks every loaded notification through MessageUtils, then reloads, which also hides
            // the clear button when nothing is left.
            MessageUtils.UpdateDatas(notifications);
            updateView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 32 means the detail screen changed read state, so all sections are rebuilt
        // from storage. Any other result is treated as a return from a private chat, whatever the
        // request code.
        if(resultCode==32){
            updateView();
        }else {
            if(data!=null){
                String mid = data.getStringExtra("mid");
                if(mid!=null){
                    List<PrivateMessageModel> newsModels = adapter.getDatas();

                    for(PrivateMessageModel item:newsModels){
                        if(mid.equals(item.getMid())){
                            // The chat was opened, so its unread badge is cleared. Its last
                            // message and time are replaced only when a non-empty message came
                            // back.
                            item.setNumber(0);
                            if(data.hasExtra("model")){
                                PrivateMessageModel model=(PrivateMessageModel) data.getSerializableExtra("model");
                                if(model!=null&&!TextUtils.isEmpty(model.getContent())){
                                    item.setContent(model.getContent());
                                    item.setTime(model.getTime());
                                }

                            }

                            break;
                        }
                    }
                    // Re-sort so a chat with a newer last message moves to the top.
                    Collections.sort(newsModels, (o1, o2) -> Double.compare(o2.getTime(),o1.getTime()));
                    adapter.updateDatas(newsModels);
                }
            }
        }

    }
}
