/*
 * Shows a single community vote post, lets the reader follow its author, translate its text, pick
 * options and submit a vote, and hands the outcome back to the screen that opened it. onCreate
 * reads the post id and list position from the Intent and builds the views. It then calls
 * getDetail, which fetches the post and stores it in mainComment. setDetailInfo fills the header
 * and vote area from that model, and initReclyView builds the option list. Network callbacks post
 * their UI changes as messages to mHandler or the base mCommentHandler. Every exit path goes
 * through sendBackRefresh, which picks one result code from the delete, follow and black flags.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.community.CommunityVoteDetailAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.VoteModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.sunhapper.x.spedit.view.SpXTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds on BaseCommentActivity, using its gameType, resourceCode, resourceType, input views and
 * mCommentHandler, and overriding its getDetail, setDetailInfo, sendMessage and comment-count
 * hooks.
 */
public class VoteDetaillActivity extends BaseCommentActivity {
    /**
     * Post id from the Intent; it is used for the detail fetch and the vote post, and is copied
     * into resourceCode for replies.
     */
    private String commentId;

    private ImageView civAvatar, ivLevel, ivCountry, iv_sex;
    private TextView tvNick, tvTime, tvLevel, tvRank, tvNumber, tv_plate_name, tv_vote_type, tv_vote;

    private RecyclerView rv_vote_option, rv_role;
    private LinearLayout ll_follow,
            ll_translate;
    private SpXTextView tvContent, spxtTranslate;
    /**
     * Replaced by the post's own option list in initReclyView, so the adapter, changeCheckStatus
     * and the vote button all read and change the same VoteModel objects.
     */
    private List<VoteModel> voteModels = new ArrayList<>();
    /**
     * Stays null until getDetail succeeds, and is replaced by every later reload, including the
     * one that follows a successful vote.
     */
    private com.rennotix.autochesstools.model.community.CommentModel mainComment;

    /**
     * List position of this post in the caller; it defaults to -1 when the extra is absent and is
     * returned unchanged in every result Intent.
     */
    private int position;
    /**
     * Refreshed in onResume; it stays empty while there is no session, so the own-post check in
     * setDetailInfo cannot match a logged-out reader.
     */
    private String myUserId = "";

    private CommunityVoteDetailAdapter voteAdapter;
    private String plateName = "";
    public static final String Position = "position";
    /**
     * When set by a successful delete, this wins over every other flag in sendBackRefresh.
     */
    private boolean isBackDelete;
    /**
     * Set by a follow here or by a follow change reported from another screen; sendBackRefresh
     * then returns ResultFollowChangeItem along with FollowHe.
     */
    private boolean isChangeFollowStatus;

    /**
     * Holds "1" once the reader follows the author; it is set after a successful follow or copied
     * from a returned result.
     */
    private String FollowHe;//被关注的人和我的关系
    /**
     * Set after blocking the author through the share menu, or when another screen returns a
     * result other than 2002 for the same author.
     */
    private boolean isBlackStatus;
    /**
     * Result codes passed to setResult by sendBackRefresh, one per kind of change, so the caller
     * knows how to update its row.
     */
    public static final int ResultCodeUpdateItem = 3224;
    public static final int ResultCodeDeleteItem = 3225;
    public static final int ResultFollowChangeItem = 3226;
    public static final int ResultBlackChangeItem = 3227;
    /**
     * Intent extra key under which the whole mainComment is sent back; its text value differs from
     * the constant's name.
     */
    public static final String CommentModel = "resourceCode";
    public static final String CommentId = "commentId";
    /**
     * The presence of this extra, not only its value, changes behaviour: it is passed to doShare
     * and decides whether gotoLogin adds return extras.
     */
    public static final String GAMENO = "gameSerialNo";
    private SimpleDraweeView sdvFrame;
    private RelativeLayout rl_avatar;
    /**
     * Values of msg.what handled by mHandler; the translate, close-loading and vote results also
     * close the loading dialog.
     */
    public static final int UpdateTranslate = 23;//更新翻译内容
    public static final int CloseLoad = 24;//关闭loading
    public static final int VoteSuccess = 25;//投票成功
    public static final int FollowSuccess = 51;//关注成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gameType is only overwritten when the extra exists, so otherwise the inherited value
        // remains.
        if (getIntent().hasExtra(GAMENO)) {
            gameType = getIntent().getStringExtra(GAMENO);
        }
        commentId = getIntent().getStringExtra(CommentId);
        // resourceCode and resourceType are set before the init calls and getDetail run, and
        // sendMessage later posts replies against resourceCode.
        resourceCode = commentId;
        resourceType = "community";
        // The default -1 is sent back unchanged if the caller did not supply a position.
        position = getIntent().getIntExtra(Position, -1);
        initLoadingView();
        initErrorView();
        initView();
        initCommentView();
        initEvent();
        // The detail loads asynchronously, so the view fields filled by initView must already
        // exist when setDetailInfo runs.
        getDetail();
        SignTaskUtils.TaskRead(this);//任务，阅读帖子
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_vote_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so after returning from gotoLogin the own-post check and the
        // follow request use the new user id.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        } else {
            myUserId = "";
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_vote_detail));
        // On this screen the input bar shows only the comment entry, not the thumb button.
        ll_input_thumb.setVisibility(View.GONE);
        ll_input_comment.setVisibility(View.VISIBLE);
        rl_avatar = findViewById(R.id.rl_avatar);
        sdvFrame = findViewById(R.id.sdv_frame);
        civAvatar = findViewById(R.id.civ_avatar);
        ivLevel = findViewById(R.id.iv_level);
        ivCountry = findViewById(R.id.iv_country);
        tvNick = findViewById(R.id.tv_nick);
        tvLevel = findViewById(R.id.tv_level);
        tvTime = findViewById(R.id.tv_time);
        tvRank = findViewById(R.id.tv_rank);
        rv_role = findViewById(R.id.rv_role);
        iv_sex = findViewById(R.id.iv_sex);
        ll_follow = findViewById(R.id.ll_follow);
        tv_plate_name = findViewById(R.id.tv_plate_name);
        tvContent = findViewById(R.id.tv_act_content);
        ll_translate = findViewById(R.id.ll_translate);
        spxtTranslate = findViewById(R.id.tv_content_translate);
        tvNumber = findViewById(R.id.tv_number);
        tv_vote_type = findViewById(R.id.tv_vote_type);
        rv_vote_option = findViewById(R.id.rv_vote_option);
        tv_vote = findViewById(R.id.tv_vote);
    }

    private void initEvent() {
        // Sends the result before finishing, in the same way onBackPressed does, so the caller
        // gets it from either exit.
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            sendBackRefresh();
            finish();
        });
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> {
            // Share only opens once the detail has loaded.
            if (mainComment != null) {
                doShare(mainComment);
            }
        });
        rl_avatar.setOnClickListener(v -> {
            gotoUserInfo(mainComment.getUserId());
        });
        tvNick.setOnClickListener(v -> {
            gotoUserInfo(mainComment.getUserId());
        });
        ll_follow.setOnClickListener(v -> {
            // Without a session token, following goes to login instead of sending a request.
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                gotoLogin();
            } else {
                // The current user's id follows the author's id; on success the follow task is
                // recorded and the follow button is hidden through mHandler.
                NetUtils.doFollowUser(myUserId, mainComment.getUserId(), new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object taskId, String data) {
                        LogUtils.e("doFollowUser：" + data);
                        RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                        // Errno 200 is treated as success in every request here; any other code
                        // goes to ErrorCode.parseErrorCode.
                        if (responseBean.getErrno() == 200) {
                            SignTaskUtils.TaskFollow(VoteDetaillActivity.this);
                            showToast(getString(R.string.hh_mine_follow_success));//关注成功
                            isChangeFollowStatus = true;
                            FollowHe = "1";
                            // The button change is posted to mHandler, which was created with the
                            // activity and runs on its thread, rather than done directly inside
                            // the callback.
                            mHandler.sendEmptyMessage(FollowSuccess);
                        } else {
                            ErrorCode.parseErrorCode(VoteDetaillActivity.this, responseBean);
                        }
                    }

                    @Override
                    public void reqNo(Object taskId, Exception e) {
                        ErrorCode.parseException(VoteDetaillActivity.this, e);
                    }
                });
            }
        });
        findViewById(R.id.ll_item_translate).setOnClickListener(v -> {
            // Passes the post id, so the translation requested is of this post's content.
            getTranslate(mainComment.getId());
        });

        tv_vote.setOnClickListener(v -> {
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                gotoLogin();
            } else {
                // Collects the optionNo of every checked option in list order; for example,
                // options 1, 2 and 3 with only 2 checked send ["2"], and an empty list shows a
                // toast instead of a request.
                List<String> votes = new ArrayList<>();
                for (VoteModel model : voteModels) {
                    if (model.isIscheck()) {
                        votes.add(model.getOptionNo());
                    }
                }
                if (votes.size() == 0) {
                    showToast(getString(R.string.hh_community_vote_toast));
                } else {
                    sendVote(votes);
                }
            }
        });
        tv_plate_name.setOnClickListener(v -> {
            // Opens the board named on the post, passing the stored plateName together with the
            // board id.
            Intent intent = new Intent(this, CommunityPlateActivity.class);
            intent.putExtra("name", plateName);
            intent.putExtra("id", mainComment.getPlateId());
            startActivity(intent);
            UmengTools.BuryPoint(this, "Post_Plate");
        });
    }

    @Override
    protected void getDetail() {
        // On errno 200 the parsed post goes to mCommentHandler as 8749; errno 10006 shows the
        // server message and closes the screen; any other errno or a network failure sends 8750.
        NetUtils.doGetCommunityDetail(commentId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object taskId, String data) {
                LogUtils.e("doGetCommunityDetail:" + data);
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                if (responseBean.getErrno() == 200) {
                    mainComment = JSON.parseObject(responseBean.getData(), com.rennotix.autochesstools.model.community.CommentModel.class);
                    mCommentHandler.sendEmptyMessage(8749);
                } else if (responseBean.getErrno() == 10006) {
                    showToast(responseBean.getMsg());
                    finish();
                } else {
                    ErrorCode.parseErrorCode(VoteDetaillActivity.this, responseBean);
                    mCommentHandler.sendEmptyMessage(8750);
                }
            }

            @Override
            public void reqNo(Object taskId, Exception e) {
                ErrorCode.parseException(VoteDetaillActivity.this, e);
                mCommentHandler.sendEmptyMessage(8750);
            }
        });
    }

    /**
     * 设置赋值数据
     */
    @Override
    protected void setDetailInfo() {
        // Does nothing until a post has been loaded.
        if (mainComment != null) {

            // The follow button hides for the reader's own post; for example, myUserId "42" and
            // author "42" hide it regardless of followHe.
            if (!TextUtils.isEmpty(myUserId) && myUserId.equals(mainComment.getUserId())) {
                ll_follow.setVisibility(View.GONE);
            } else {
                // For other authors it shows only when followHe is not "1".
                if (!TextUtils.isEmpty(mainComment.getFollowHe()) && mainComment.getFollowHe().equals("1")) {//关注了他
                    ll_follow.setVisibility(View.GONE);
                } else {
                    ll_follow.setVisibility(View.VISIBLE);
                }
            }
            tvLevel.setText(String.valueOf(mainComment.getLevel()));
            UIHelper.setTextStyle(this, tvLevel);
            // The level badge image is chosen from the same level number shown in tvLevel.
            Glide.with(getApplicationContext()).load(DataDealTools.getLevelImageResources(mainComment.getLevel())).into(ivLevel);
            if (TextUtils.isEmpty(mainComment.getContent())) {
                tvContent.setText("");
            } else {
                // Content is trimmed and @-mentions are formatted against the post's toUserList
                // before emoticons are converted; empty content clears the view so no earlier text
                // remains.
                tvContent.setText(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(mainComment.getContent().trim(), mainComment.getToUserList()), this));
            }
            tvNick.setText(mainComment.getUserName());
            tvTime.setText(TimestampTools.getTimeAgo(this, mainComment.getCreateTime()));
            // The flag shows only when a logo path exists, and IconTools.getReaUrl turns that path
            // into the URL that is loaded.
            if (!TextUtils.isEmpty(mainComment.getNationalLogoUrl())) {
                ivCountry.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(IconTools.getReaUrl(mainComment.getNationalLogoUrl())).into(ivCountry);
            } else {
                ivCountry.setVisibility(View.GONE);
            }
            CommunityUtils.setGameRankInfo(this, tvRank, mainComment.getGrade());
            // An empty sex or "2" hides the icon; "1" shows the male icon and any other value
            // shows the female one.
            if (!TextUtils.isEmpty(mainComment.getSex()) && !(mainComment.getSex().equals("2"))) {//是否显示性别
                iv_sex.setVisibility(View.VISIBLE);
                if (mainComment.getSex().equals("1")) {//"1"是男
                    iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
                } else {
                    iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
                }
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            //显示角色信息
            if (mainComment.getActors() != null && mainComment.getActors().size() > 0) {
                rv_role.setAdapter(UIHelper.getUserRoleAdapter(this, rv_role, mainComment.getActors()));
                rv_role.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rv_role.setVisibility(View.VISIBLE);
            } else {
                rv_role.setVisibility(View.GONE);
            }
            // The avatar frame is drawn only when the post carries a frame with a non-empty url.
            if (mainComment.getFrame() != null && !TextUtils.isEmpty(mainComment.getFrame().getUrl())) {
                sdvFrame.setVisibility(View.VISIBLE);
                sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(mainComment.getFrame().getUrl())));
            } else {
                sdvFrame.setVisibility(View.GONE);
            }
            IconTools.LoadAvatarImage(civAvatar, mainComment.getAvatar());
            // Participant and reply counts go through TextTools.parseThumbNumber before display.
            tvNumber.setText(getString(R.string.hh_community_vote_detail_participate, TextTools.parseThumbNumber(mainComment.getVoteUsers())));
            tv_input_comment.setText(TextTools.parseThumbNumber(mainComment.getRcommentNum()));
            // singleVote 1 means one choice; any other value is shown as multiple choice, and
            // changeCheckStatus follows the same test.
            if (mainComment.getSingleVote() == 1) {//1为单选
                tv_vote_type.setText(getString(R.string.hh_community_vote_single));
            } else {
                tv_vote_type.setText(getString(R.string.hh_community_vote_more));
            }
            // Kept for the board click, which passes this name; the label hides when it is empty.
            plateName = mainComment.getPlateName();
            if (TextUtils.isEmpty(plateName)) {
                tv_plate_name.setVisibility(View.GONE);
            } else {
                tv_plate_name.setVisibility(View.VISIBLE);
            }
            tv_plate_name.setText(plateName);
            //判断投票状态
            if (mainComment.getVoteOptionDetail() != null && mainComment.getVoteOptionDetail().size() > 0) {
                tv_vote.setVisibility(View.VISIBLE);
                if (mainComment.getVoteOptionNo() != null && mainComment.getVoteOptionNo().size() > 0) {//已投票，展示投票结果
                    tv_vote.setTextColor(Color.parseColor("#FFBDBDBD"));
                    tv_vote.setBackgroundResource(R.drawable.community_vote_detail_vote_normal);
                    tv_vote.setEnabled(false);
                } else {//未投票，等待选项
                    tv_vote.setBackgroundResource(R.drawable.bg_community_vote_detail_vote);
                    tv_vote.setTextColor(Color.parseColor("#FF303033"));
                    tv_vote.setEnabled(true);
                }
                // Rebuilt on every fill, so a reload after voting shows the new state.
                initReclyView();
            } else {
                tv_vote.setVisibility(View.GONE);
            }
        }
    }

    private void initReclyView() {
        // The list is taken from the model itself, so changes to the check marks edit
        // mainComment's options as well.
        voteModels = mainComment.getVoteOptionDetail();
        boolean isVoted = false;
        // After a vote the stored choices become the check marks; for example, voteOptionNo ["2"]
        // over options 1, 2 and 3 checks only option 2.
        if (mainComment.getVoteOptionNo() != null && mainComment.getVoteOptionNo().size() > 0) {//说明已投票，直接将投票自动设为已选择样式
            isVoted = true;
            for (VoteModel model : voteModels) {//判断选项
                model.setIscheck(mainComment.getVoteOptionNo().contains(model.getOptionNo()));
            }
        }
        // The adapter gets the voted flag, whether per-option results may be shown (showVoteDetail
        // == 1) and the reader's voted option numbers.
        voteAdapter = new CommunityVoteDetailAdapter(this, voteModels, isVoted, mainComment.getShowVoteDetail() == 1
                , mainComment.getVoteOptionNo());
        voteAdapter.setOnItemClickListener((optionNo, isCheck) -> {
            changeCheckStatus(optionNo, isCheck);
        });
        rv_vote_option.setAdapter(voteAdapter);
        rv_vote_option.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * isDetail true unchecks the matching option; false checks it, and in single-choice mode every
     * other option is unchecked. For example, with A checked, tapping B in single mode leaves only
     * B checked.
     */
    private void changeCheckStatus(String voteNo, boolean isDetail) {
        if (isDetail) {
            for (VoteModel model : voteModels) {
                // Stops at the first option with this number, so only one entry changes.
                if (model.getOptionNo().equals(voteNo)) {
                    model.setIscheck(false);
                    break;
                }
            }
        } else {
            if (mainComment.getSingleVote() != 1) {//多选
                for (VoteModel model : voteModels) {
                    if (model.getOptionNo().equals(voteNo)) {
                        model.setIscheck(true);
                        break;
                    }
                }
            } else {//单选
                for (VoteModel model : voteModels) {
                    model.setIscheck(model.getOptionNo().equals(voteNo));
                }
            }
        }
        // The adapter is given the updated list so it redraws the check marks.
        voteAdapter.setDatas(voteModels);
    }

    public void doShare(com.rennotix.autochesstools.model.community.CommentModel commentModel) {
        // Opens the share sheet with type "vote"; its callbacks report back after a report, delete
        // or block succeeds.
        CommunityUtils.doShare(getSupportFragmentManager(), this, commentModel, "", "vote", getIntent().hasExtra(GAMENO), new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));//已举报
            }

            @Override
            public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));//删除成功
                // The flag makes sendBackRefresh return ResultCodeDeleteItem, so the caller can
                // remove the row before this screen closes.
                isBackDelete = true;
                sendBackRefresh();
                finish();
            }

            @Override
            public void doAddBlackSuccess() {
                isBlackStatus = true;
                showToast(getString(R.string.hh_addblack_success));//拉黑成功
            }
        });
    }

    private void sendVote(List<String> votes) {
        // The dialog opened here is closed by the VoteSuccess or CloseLoad message on every
        // outcome.
        UIHelper.showLoadingDialog(this);
        NetUtils.doPostVote(commentId, votes, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object taskId, String data) {
                LogUtils.e("doPostVote:" + data);
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                if (responseBean.getErrno() == 200) {
                    // Success reloads the detail through the handler instead of changing the
                    // option list locally.
                    mHandler.sendEmptyMessage(VoteSuccess);
                } else {
                    ErrorCode.parseErrorCode(VoteDetaillActivity.this, responseBean);
                    mHandler.sendEmptyMessage(CloseLoad);
                }
            }

            @Override
            public void reqNo(Object taskId, Exception e) {
                ErrorCode.parseException(VoteDetaillActivity.this, e);
                mHandler.sendEmptyMessage(CloseLoad);
            }
        });
    }

    /**
     * Handles the follow, translate, vote and close-loading outcomes posted by the network
     * callbacks; pending messages are cleared in onDestroy.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FollowSuccess://关注成功
                    ll_follow.setVisibility(View.GONE);
                    break;
                case UpdateTranslate://更新翻译内容
                    UIHelper.closeLoadingDialog();
                    String content = String.valueOf(msg.obj);
                    // The translated text gets the same @-mention and emoticon formatting as the
                    // original content.
                    spxtTranslate.setText(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(content, mainComment.getToUserList()), VoteDetaillActivity.this));
                    ll_translate.setVisibility(View.VISIBLE);
                    break;
                case CloseLoad:
                    UIHelper.closeLoadingDialog();
                    break;
                case VoteSuccess:
                    UIHelper.closeLoadingDialog();
                    showToast(getString(R.string.hh_community_vote_success));//投票成功
                    // Reloading brings back voteOptionNo, so setDetailInfo disables the button and
                    // the adapter shows the result state.
                    getDetail();
                    break;
            }
            // Returning false leaves the message unmarked as handled, so Handler.handleMessage is
            // still called after this callback.
            return false;
        }
    });

    /**
     * 获取翻译内容
     *
     * @param commentId 帖子ID
     */

    private void getTranslate(String commentId) {
        UIHelper.showLoadingDialog(this);
        Locale locale = CacheDataManage.getInstance().getLocale();
        String targetLanguage;
        // Indonesian appears either as the older code "in" or as "id", and both are sent as "id";
        // for example, in_ID gives "id-ID" and en_US gives "en-US".
        if (!locale.getLanguage().equals("in") && !locale.getLanguage().equals("id"))
            targetLanguage = locale.getLanguage() + "-" + locale.getCountry();
        else {
            targetLanguage = "id" + "-" + locale.getCountry();
        }
        LogUtils.e("targetLanguage==" + targetLanguage);
        NetUtils.doGetTranslateContent(commentId, targetLanguage, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object taskId, String data) {
                LogUtils.e("doGetTranslateContent:" + data);
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                if (responseBean.getErrno() == 200) {
                    // A failure while building the message closes the loading dialog and reports
                    // the exception, so the dialog never stays open.
                    try {
                        String mBeans = responseBean.getData();
                        Message message = mHandler.obtainMessage();
                        message.what = UpdateTranslate;
                        message.obj = mBeans;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(CloseLoad);
                        ErrorCode.parseException(VoteDetaillActivity.this, e);
                    }
                } else {
                    mHandler.sendEmptyMessage(CloseLoad);
                    ErrorCode.parseErrorCode(VoteDetaillActivity.this, responseBean);
                }
            }

            @Override
            public void reqNo(Object taskId, Exception e) {
                mHandler.sendEmptyMessage(CloseLoad);
                ErrorCode.parseException(VoteDetaillActivity.this, e);
            }
        });
    }

    @Override
    protected void sendMessage(String content, String photo) {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));//发布中
        // The reply is posted against resourceCode, which is this post's id; the two empty
        // arguments are passed as they are.
        NetUtils.doReplyCommunity(resourceCode, content, photo, "", "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object taskId, String data) {
                LogUtils.e("doSendComment:" + data);
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                Message message = mCommentHandler.obtainMessage();
                // Message 8751 always carries either the parsed new comment or null, where null
                // covers both an error and an empty data field; a network failure sends 8752
                // instead.
                message.what = 8751;
                if (responseBean.getErrno() == 200) {
                    SignTaskUtils.TaskComment(VoteDetaillActivity.this);
                    UmengTools.BuryPoint(VoteDetaillActivity.this, "Com_comment");
                    // The server message is shown when present, and the local success string
                    // otherwise.
                    if (!TextUtils.isEmpty(responseBean.getMsg()))
                        showToast(responseBean.getMsg());//评论成功
                    else
                        showToast(getString(R.string.hh_comment_success));//评论成功
                    if (TextUtils.isEmpty(responseBean.getData())) {
                        message.obj = null;
                    } else {
                        message.obj = JSON.parseObject(responseBean.getData(), com.rennotix.autochesstools.model.community.CommentModel.class);
                    }
                } else {
                    ErrorCode.parseErrorCode(VoteDetaillActivity.this, responseBean);
                    message.obj = null;
                }
                mCommentHandler.sendMessage(message);
            }

            @Override
            public void reqNo(Object taskId, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(VoteDetaillActivity.this, e);
            }
        });
    }

    /**
     * 评论发布成功，更新评论数量
     *
     * @param data 新评论
     */
    @Override
    protected void sendMessageSuccess(Object data) {
        // The reply count is raised by one before the base handling runs, so anything it refreshes
        // sees the new count.
        mainComment.setRcommentNum(mainComment.getRcommentNum() + 1);
        super.sendMessageSuccess(data);
    }

    /**
     * 更新评论数量
     */
    @Override
    protected void ChangeCommentNumber() {
        // The base class's getNumber computes the new count from the current one.
        mainComment.setRcommentNum(getNumber(mainComment.getRcommentNum()));
    }

    /**
     * 刷新评论数量显示
     */
    @Override
    protected void updateView() {
        super.updateView();
        // updateView can run before the detail has loaded, so the count is only written once
        // mainComment exists.
        if (mainComment != null) {
            tv_input_comment.setText(TextTools.parseThumbNumber(mainComment.getRcommentNum()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 reloads the whole post, while other results only matter when they carry a
        // UserId equal to this post's author.
        if (resultCode == 1001) {
            getDetail();
        } else {//关注取消返回
            if (data != null) {
                String userId = data.getStringExtra("UserId");
                if (mainComment != null && !TextUtils.isEmpty(mainComment.getUserId()) && mainComment.getUserId().equals(userId)) {//详情数据存在
                    // 2002 carries the new follow relation and toggles the follow button; any
                    // other code for the same author is recorded as a block.
                    if (resultCode == 2002) {//关注状态变化
                        isChangeFollowStatus = true;
                        FollowHe = data.getStringExtra("FollowHe");
                        if (!TextUtils.isEmpty(FollowHe) && FollowHe.equals("1")) {//已关注他
                            ll_follow.setVisibility(View.GONE);
                        } else {
                            ll_follow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isBlackStatus = true;
                    }
                }
            }
        }
    }

    /**
     * 跳转登录
     */
    @Override
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The return extras are only added when this screen was opened with the game serial extra;
        // the request code is 100.
        if (getIntent().hasExtra(GAMENO)) {
            intent.putExtra("parentType", "vote");
            intent.putExtra("resourceCode", resourceCode);
        }
        startActivityForResult(intent, 100);
    }

    /**
     * 返回时若输入框显示则先隐藏输入框
     */
    @Override
    public void onBackPressed() {
        // An open comment editor is closed first, and only a second back press leaves the screen
        // and sends the result.
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            HindEditLayout(false);
        } else {
            sendBackRefresh();
            super.onBackPressed();
        }
    }

    private void sendBackRefresh() {
        Intent intent = new Intent();
        // The result always carries the position, and also the post and author id once loaded, so
        // the caller can find and update its row.
        intent.putExtra(Position, position);
        if (mainComment != null) {
            intent.putExtra(CommentModel, mainComment);
            intent.putExtra("UserId", mainComment.getUserId());
        }
        // Only one code is returned, in the order delete, follow change, block, plain update; for
        // example, a follow followed by a block returns ResultFollowChangeItem.
        if (isBackDelete) {
            setResult(ResultCodeDeleteItem, intent);
        } else if (isChangeFollowStatus) {//关注状态变化
            intent.putExtra("FollowHe", FollowHe);
            setResult(ResultFollowChangeItem, intent);
        } else if (isBlackStatus) {
            setResult(ResultBlackChangeItem, intent);
        } else {
            setResult(ResultCodeUpdateItem, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued follow, translate and vote messages so none of them touch views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
