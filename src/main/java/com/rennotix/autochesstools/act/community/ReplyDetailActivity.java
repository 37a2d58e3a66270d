/*
 * Shows one comment and its replies, and lets the user like, follow, translate, reply to it and
 * open an action menu for it. onCreate reads the comment id and type from the intent, builds the
 * views, wires the listeners and then calls getDetail, whose result goes to the inherited
 * mCommentHandler as code 8749 or 8750. Network callbacks never touch views directly; they post
 * codes either to the local mHandler or to mCommentHandler. mainComment, notifyUser and the
 * follow, block and delete flags are shared by these steps, and sendBackRefresh turns them into a
 * result code when the screen closes.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.community.ReplySecondCommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.MentionBean;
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
import com.rennotix.autochesstools.view.nineGrid.HHNineGridView;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridViewAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.sunhapper.x.spedit.view.SpXTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 评论的评论详情
 */

public class ReplyDetailActivity extends BaseCommentActivity {
    /**
     * Intent key for the CommentModel extra that sendBackRefresh returns. In expressions this
     * constant shadows the CommentModel type name, so putExtra(CommentModel, ...) uses this
     * string.
     */
    public static final String CommentModel = "CommentModel";
    /**
     * Intent key for the comment kind; onCreate falls back to 1 when it is absent, and 1 is
     * treated as a topic comment throughout.
     */
    public static final String COMMENTTYPE = "commentType";
    /**
     * Intent key for the id of the comment to show; it is also used as resourceCode and sent to
     * the login screen.
     */
    public static final String COMMMENTID = "commentId";
    /**
     * Codes handled by mHandler: translation ready, close the loading dialog, refresh the like
     * views, and hide the follow button.
     */
    public static final int UpdateTranslate = 0X17;
    public static final int CloseLoad = 0X18;
    public static final int dealThumb = 0X04;
    public static final int FollowSuccess = 0X33;
    /**
     * Result codes set by sendBackRefresh, chosen in this order of priority: delete, then follow
     * change, then block, and otherwise update.
     */
    public static final int ResultCodeUpdateItem = 3224;
    public static final int ResultCodeDeleteItem = 3225;
    public static final int ResultFollowChangeItem = 3226;
    public static final int ResultBlackChangeItem = 3227;
    private ImageView ivThumb;
    private ImageView ivCountry;
    private ImageView iv_level;
    private SimpleDraweeView sdvFrame;
    private ImageView civAvatar;
    private TextView tvNick, tv_level, tvRank, tvCommentNumbs, tvTime, tvThumb, tv_title_author, tv_title_landlord;
    private SpXTextView tvContent, spxtTranslate;
    private HHNineGridView nineGridView;
    private LinearLayout ll_follow, ll_translate;
    private RecyclerView rv_role;
    private ImageView iv_sex;
    /**
     * Target of the reply being written. Null means the reply goes to mainComment itself; tapping
     * a reply sets it and tapping the main content clears it.
     */
    private MentionBean notifyUser;//@圈人的对象
    /**
     * True while a like request for mainComment is in flight; doThumb refuses a second tap until
     * the callback resets it.
     */
    private boolean isThumbingCommunity;
    //评论的对象
    private CommentModel mainComment;
    //评论详情的评论ID
    private String commentId;
    //回复适配器
    private ReplySecondCommentAdapter replyAdapter;

    /**
     * These three flags are only read by sendBackRefresh, which uses them to pick the result code
     * for the caller.
     */
    private boolean isChangeFollowStatus;
    private boolean isBlackStatus;
    private boolean isBackDelete;
    /**
     * myUserId is empty when there is no session and is refreshed on every onResume. FollowHe
     * holds "1" after a follow and is returned with ResultFollowChangeItem.
     */
    private String myUserId = "", FollowHe;


    /**
     * A Handler created without an explicit Looper binds to the creating thread's Looper, here the
     * main thread, so messages posted from network callbacks update views on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UpdateTranslate:
                    UIHelper.closeLoadingDialog();
                    String source = String.valueOf(msg.obj);
                    // Translated text gets the same @-mention and emoticon conversion as the
                    // original content, using the comment's mention list.
                    CharSequence editContent = DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(source, mainComment.getToUserList()).toString(), ReplyDetailActivity.this);
                    spxtTranslate.setText(editContent);
                    ll_translate.setVisibility(View.VISIBLE);
                    break;
                case CloseLoad:
                    UIHelper.closeLoadingDialog();
                    break;
                case dealThumb:
                    changeThumbView();
                    break;
                case FollowSuccess:
                    ll_follow.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_reply_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentId = getIntent().getStringExtra(COMMMENTID);

        // resourceCode and resourceType are inherited fields; here the resource is the comment
        // itself, keyed by its id.
        this.resourceCode = commentId;
        this.resourceType = "comment";
        this.type = getIntent().getIntExtra(COMMENTTYPE, 1);
        // The order matters: initView assigns the views that initRecyclerView and initEvent use,
        // so getDetail runs last, once every view exists.
        initLoadingView();
        initErrorView();
        initView();
        initRecyclerView();
        initEvent();
        getDetail();
        SignTaskUtils.TaskRead(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty session is treated as logged out; myUserId then stays empty, and setReplayUser
        // and setDetailInfo compare against it.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        } else {
            myUserId = "";
        }
    }


    private void initView() {
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getString(R.string.hh_reply_detail));
        // tv_type and tv_name belong to the inherited input panel; tv_name shows whose comment the
        // reply targets.
        tv_type.setText(getString(R.string.hh_comment_reply));
        tv_name.setVisibility(View.VISIBLE);
        tv_title_author = (TextView) findViewById(R.id.tv_author);
        tv_title_landlord = (TextView) findViewById(R.id.tv_landlord);

        ivCountry = (ImageView) findViewById(R.id.iv_country);
        rv_role = (RecyclerView) findViewById(R.id.rv_role);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        tvCommentNumbs = (TextView) findViewById(R.id.tv_item_commentNumb);
        sdvFrame = (SimpleDraweeView) findViewById(R.id.sdv_frame);
        civAvatar = (ImageView) findViewById(R.id.civ_avatar);
        tvContent = (SpXTextView) findViewById(R.id.tv_act_content);
        tvNick = (TextView) findViewById(R.id.tv_nick);

        iv_level = (ImageView) findViewById(R.id.iv_level);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvThumb = (TextView) findViewById(R.id.tv_act_thumbs);
        ll_translate = (LinearLayout) findViewById(R.id.ll_translate);
        spxtTranslate = (SpXTextView) findViewById(R.id.tv_content_translate);

        ivThumb = (ImageView) findViewById(R.id.iv_act_thumb);
        nineGridView = (HHNineGridView) findViewById(R.id.ngv);

        // ll_noCommend and rvComment are inherited fields but are bound here, so initRecyclerView
        // must run after initView.
        ll_noCommend = (LinearLayout) findViewById(R.id.ll_noCommend);
        rvComment = (RecyclerView) findViewById(R.id.rv_comment);

    }

    private void initRecyclerView() {
        // The adapter starts from the inherited comments list; type is passed so it can render
        // replies for topic or article comments.
        replyAdapter = new ReplySecondCommentAdapter(this, comments, type);
        replyAdapter.setOnItemClickListener(new ReplySecondCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentModel model) {
                setReplayUser(model);
            }

            @Override
            public void onItemDelete(int position) {
                // Delete and like events arrive as positions and are resolved against the
                // adapter's current list before being handled.
                showDeleteDialog(replyAdapter.getDatas().get(position));
            }

            @Override
            public void onItemThumb(int position) {
                doThumbComment(replyAdapter.getDatas().get(position));
            }

            @Override
            public void onItemLookUser(String userId) {
                gotoUserInfo(userId);
            }
        });
        rvComment.setAdapter(replyAdapter);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setReplayUser(CommentModel model) {
        // Tapping one of your own replies does nothing, because myUserId matches its author.
        if (model == null || model.getUserId().equals(myUserId))
            return;
        // The reply's id is passed in both id positions; sendMessage later reads getCommendId() as
        // the reply target, so a reply to reply "r9" is sent with "r9" as its target while the
        // parent stays mainComment.
        notifyUser = new MentionBean(model.getId(), model.getUserName(), model.getId());
        tv_name.setText(model.getUserName());
        initAuthorView(model);
        ll_comment_edit.setVisibility(View.VISIBLE);
        // The panel is shown before the input is set up, and the author label is set from the
        // tapped reply, not from the main comment.
        intInputView();
    }

    private void initEvent() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            // The result is set before finish so the caller receives the current state of the
            // comment.
            sendBackRefresh();
            finish();
        });
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> {
            // The menu only opens once the detail has loaded.
            if (mainComment != null)
                doShare(mainComment);
        });
        findViewById(R.id.rl_avatar).setOnClickListener(v -> {
            gotoUserInfo(mainComment.getUserId());
        });
        tvNick.setOnClickListener(v -> {
            gotoUserInfo(mainComment.getUserId());
        });
        ll_follow.setOnClickListener(v -> {
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                gotoLogin();
            } else {
                // Follows the comment's author as myUserId. On errno 200 it marks the follow
                // change and posts FollowSuccess, which hides the button on the handler's thread.
                NetUtils.doFollowUser(myUserId, mainComment.getUserId(), new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String response) {
                        LogUtils.e("doFollowUser：" + response);
                        RequestModel model = JSON.parseObject(response, RequestModel.class);
                        if (model.getErrno() == 200) {
                            SignTaskUtils.TaskFollow(ReplyDetailActivity.this);
                            showToast(getString(R.string.hh_mine_follow_success));
                            isChangeFollowStatus = true;
                            // "1" means followed, matching the value setDetailInfo and
                            // onActivityResult check in getFollowHe.
                            FollowHe = "1";
                            mHandler.sendEmptyMessage(FollowSuccess);
                        } else {
                            ErrorCode.parseErrorCode(ReplyDetailActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        ErrorCode.parseException(ReplyDetailActivity.this, e);
                    }
                });
            }
        });
        // Tapping the main content switches the reply target back to mainComment by clearing
        // notifyUser, and shows its author's label.
        findViewById(R.id.tv_content).setOnClickListener(v -> {
            if (mainComment != null) {
                tv_name.setText(mainComment.getUserName());
                initAuthorView(mainComment);
            }
            ll_comment_edit.setVisibility(View.VISIBLE);
            notifyUser = null;
            intInputView();
        });
        findViewById(R.id.ll_item_thumb).setOnClickListener(v -> {
            doThumb();
        });
        // The like button in the input bar and the one in the header both like mainComment.
        ll_input_thumb.setOnClickListener(v -> {
            doThumb();
        });
        findViewById(R.id.ll_item_translate).setOnClickListener(v -> {
            getTranslate(mainComment.getId());
        });

    }

    /**
     * Sets the author labels on the input panel: topic type 1 shows the author tag, type 2 shows
     * the landlord tag, and any other type shows neither. setDetailInfo, by contrast, shows the
     * landlord tag for every non-1 type.
     */
    private void initAuthorView(CommentModel model) {
        LogUtils.e("PublisherFlag==" + model.getPublisherFlag());
        if (model.getPublisherFlag() == 1) {//是否发布者  0：否 1：是
            if (type == 1) {//评论话题
                tv_landlord.setVisibility(View.GONE);
                tv_author.setVisibility(View.VISIBLE);
            } else if (type == 2) {//文章作者
                tv_landlord.setVisibility(View.VISIBLE);
                tv_author.setVisibility(View.GONE);
            } else {
                tv_landlord.setVisibility(View.GONE);
                tv_author.setVisibility(View.GONE);
            }
        } else {
            tv_landlord.setVisibility(View.GONE);
            tv_author.setVisibility(View.GONE);
        }
    }

    private void doThumb() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            // A second tap while a request is pending only shows a toast, so the count cannot be
            // changed twice for one server change.
            if (isThumbingCommunity) {
                showToast(getString(R.string.hh_thumb_fast));
                return;
            }
            isThumbingCommunity = true;
            // The request asks for the opposite of the current state: with isThumb 1 and rthumbNum
            // 5 it sends 0, and on success the count becomes 4 and isThumb becomes 0.
            NetUtils.doThumb("comment", mainComment.getResourceCode(), mainComment.getId(), mainComment.getIsThumb() == 1 ? 0 : 1, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String response) {
                    LogUtils.e("doThumb:" + response);
                    RequestModel model = JSON.parseObject(response, RequestModel.class);
                    if (model.getErrno() == 200) {
                        // 1 点赞  0 取消赞
                        if (mainComment.getIsThumb() == 0) {
                            SignTaskUtils.TaskThumb(ReplyDetailActivity.this);
                            mainComment.setRthumbNum(mainComment.getRthumbNum() + 1);
                            mainComment.setIsThumb(1);
                        } else {
                            mainComment.setRthumbNum(mainComment.getRthumbNum() - 1);
                            mainComment.setIsThumb(0);
                        }
                        mHandler.sendEmptyMessage(dealThumb);
                    } else {
                        ErrorCode.parseErrorCode(ReplyDetailActivity.this, model);
                    }
                    // The guard is released on every outcome, including server errors and network
                    // failures.
                    isThumbingCommunity = false;
                }

                @Override
                public void reqNo(Object tag, Exception e) {
                    ErrorCode.parseException(ReplyDetailActivity.this, e);
                    isThumbingCommunity = false;
                }
            });

        }
    }

    protected void getTranslate(String id) {
        UIHelper.showLoadingDialog(this);
        String targetLanguage;
        Locale locale = CacheDataManage.getInstance().getLocale();
        // Both "in" and "id" are sent as "id" plus the country, so Locale in_ID becomes "id-ID".
        // Other locales join language and country, such as en_US to "en-US", and an empty country
        // leaves a trailing "-".
        if (locale.getLanguage().equals("in") || locale.getLanguage().equals("id")) {
            targetLanguage = "id-" + locale.getCountry();
        } else {
            targetLanguage = locale.getLanguage() + "-" + locale.getCountry();
        }
        LogUtils.e("targetLanguage==" + targetLanguage);
        NetUtils.doGetTranslateContent(id, targetLanguage, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGetTranslateContent:" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                // On success the translated text travels in message.obj to the UpdateTranslate
                // case. Every failure path still posts CloseLoad so the loading dialog shown at
                // the start is dismissed.
                if (model.getErrno() == 200) {
                    String data = model.getData();
                    Message message = mHandler.obtainMessage();
                    message.what = UpdateTranslate;
                    message.obj = data;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(CloseLoad);
                    ErrorCode.parseErrorCode(ReplyDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(CloseLoad);
                ErrorCode.parseException(ReplyDetailActivity.this, e);
            }
        });
    }

    @Override
    protected void HindEditLayout(boolean isSuccess) {
        // The mention target is cleared only after a successful send, so a failed post keeps
        // replying to the same person.
        if (isSuccess) notifyUser = null;
        super.HindEditLayout(isSuccess);
    }

    @Override
    protected void getDetail() {
        // Errno 200 parses the comment and posts 8749, 10006 shows the server message and closes
        // the screen, and any other error or network failure posts 8750 to the inherited handler.
        NetUtils.doGetReplyDetail(commentId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGetReplyDetail:" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                if (model.getErrno() == 200) {
                    mainComment = JSON.parseObject(model.getData(), CommentModel.class);
                    mCommentHandler.sendEmptyMessage(8749);
                } else if (model.getErrno() == 10006) {
                    showToast(model.getMsg());
                    finish();
                } else {
                    mCommentHandler.sendEmptyMessage(8750);
                    ErrorCode.parseErrorCode(ReplyDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mCommentHandler.sendEmptyMessage(8750);
                ErrorCode.parseException(ReplyDetailActivity.this, e);
            }
        });
    }


    @Override
    protected void setDetailInfo() {
        // Nothing is drawn until getDetail has set mainComment.
        if (mainComment == null)
            return;
        //如果是自己则隐藏关注按钮
        if (!TextUtils.isEmpty(myUserId) && myUserId.equals(mainComment.getUserId())) {
            ll_follow.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mainComment.getFollowHe()) && mainComment.getFollowHe().equals("1")) {
            //已关注
            ll_follow.setVisibility(View.GONE);
        } else {
            ll_follow.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mainComment.getContent())) {
            tvContent.setText("");
        } else {
            // Content is trimmed before the mention and emoticon conversion; empty content clears
            // the view instead.
            CharSequence editContent = DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(mainComment.getContent().trim(), mainComment.getToUserList()).toString(), this);
            tvContent.setText(editContent);
        }

        tvNick.setText(mainComment.getUserName());
        tv_level.setText(String.valueOf(mainComment.getLevel()));
        UIHelper.setTextStyle(ReplyDetailActivity.this, tv_level);
        // The image is loaded with the application context, so the Glide request is not tied to
        // this activity.
        Glide.with(application.getApplicationContext()).load(DataDealTools.getLevelImageResources(mainComment.getLevel())).into(iv_level);
        if (!TextUtils.isEmpty(mainComment.getNationalLogoUrl())) {
            ivCountry.setVisibility(View.VISIBLE);
            Glide.with(application.getApplicationContext()).load(IconTools.getReaUrl(mainComment.getNationalLogoUrl())).into(ivCountry);
        } else {
            ivCountry.setVisibility(View.GONE);
        }
        tvTime.setText(TimestampTools.getTimeAgo(this, mainComment.getCreateTime()));

        changeCommentView();
        changeThumbView();
        CommunityUtils.setGameRankInfo(this, tvRank, mainComment.getGrade());
        // Sex "2" or empty hides the icon, "1" shows the male icon, and any other value shows the
        // female icon.
        if (TextUtils.isEmpty(mainComment.getSex()) || mainComment.getSex().equals("2")) {
            iv_sex.setVisibility(View.GONE);
        } else {
            iv_sex.setVisibility(View.VISIBLE);
            if (mainComment.getSex().equals("1")) {
                iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
            } else {
                iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
            }
        }
        // The role strip is only built when the author has at least one actor; otherwise it is
        // hidden.
        if (mainComment.getActors() != null && mainComment.getActors().size() > 0) {
            rv_role.setAdapter(UIHelper.getUserRoleAdapter(this, rv_role, mainComment.getActors()));
            rv_role.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv_role.setVisibility(View.VISIBLE);
        } else {
            rv_role.setVisibility(View.GONE);
        }

        // 头像边框
        if (mainComment.getFrame() != null && !TextUtils.isEmpty(mainComment.getFrame().getUrl())) {
            sdvFrame.setVisibility(View.VISIBLE);
            sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(mainComment.getFrame().getUrl())));
        } else {
            sdvFrame.setVisibility(View.GONE);
        }
        IconTools.LoadAvatarImage(civAvatar, mainComment.getAvatar());
        // In the header, topic type 1 shows the author tag and every other type shows the landlord
        // tag, but only when the comment is flagged as the publisher's.
        if (mainComment.getPublisherFlag() == 1) {//是否发布者  0：否 1：是
            if (type == 1) {//评论话题
                tv_title_landlord.setVisibility(View.GONE);
                tv_title_author.setVisibility(View.VISIBLE);
            } else {//文章
                tv_title_landlord.setVisibility(View.VISIBLE);
                tv_title_author.setVisibility(View.GONE);

            }
        } else {
            tv_title_landlord.setVisibility(View.GONE);
            tv_title_author.setVisibility(View.GONE);
        }
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        // getPic is a JSON array string of urls; each url is used as both the thumbnail and the
        // large image. A null parse result leaves the list empty.
        List<String> arrayImage = JSON.parseArray(mainComment.getPic(), String.class);
        if (arrayImage != null) {
            for (String url : arrayImage) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        // The adapter is set even with no images, and the grid is then hidden, so an old image
        // list never stays visible.
        nineGridView.setAdapter(new HHNineGridViewAdapter(ReplyDetailActivity.this, imageInfo));
        if (arrayImage == null || arrayImage.size() == 0) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the header counter and the input-bar counter in step; both show the same formatted
     * count and change colour with the like state.
     */
    private void changeThumbView() {
        tvThumb.setText(TextTools.parseThumbNumber(mainComment.getRthumbNum()));
        tv_input_thumb.setText(TextTools.parseThumbNumber(mainComment.getRthumbNum()));
        if (mainComment.getIsThumb() == 1) {
            ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            tvThumb.setTextColor(Color.parseColor("#FFFFB003"));
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            tv_input_thumb.setTextColor(Color.parseColor("#FFFFB003"));
        } else {
            ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            tvThumb.setTextColor(Color.parseColor("#FFBDBDBD"));
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            tv_input_thumb.setTextColor(Color.parseColor("#FFBDBDBD"));
        }
    }

    private void changeCommentView() {
        tvCommentNumbs.setText(TextTools.parseThumbNumber(mainComment.getRcommentNum()));
        tv_input_comment.setText(TextTools.parseThumbNumber(mainComment.getRcommentNum()));
        // The comment counter in the input bar is hidden when there are no replies.
        if (mainComment.getRcommentNum() == 0) {
            ll_input_comment.setVisibility(View.GONE);
        } else {
            ll_input_comment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateData() {
        // updateData replaces the whole list and refreshes the empty view, while addData appends a
        // page without touching it.
        replyAdapter.updateDatas(comments);
        updateView();
    }

    @Override
    protected void addData() {
        replyAdapter.addDatas(comments);
    }

    @Override
    protected void checkSameComent(int type, String commentId) {
        // The inherited thumbComment returns the adapter's list with the liked reply updated, and
        // the adapter is refilled from that result.
        List<CommentModel> commentList = replyAdapter.getDatas();
        replyAdapter.updateDatas(thumbComment(type, commentId, commentList));
    }

    @Override
    protected void deleteSameComent(String commentId) {
        // A failure while removing a deleted reply is only printed, and the list is left as it
        // was.
        try {
            List<CommentModel> commentList = replyAdapter.getDatas();
            replyAdapter.updateDatas(deleteComment(commentId, commentList));
            updateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论操作菜单：举报、删除、拉黑
     */
    public void doShare(CommentModel commentModel) {
        // Topic comments, type 1, are reported as "commentTopic"; all other types are reported as
        // "comment". gotoLogin uses the same mapping.
        String parentType;
        if (type == 1) {//评论话题
            parentType = "commentTopic";
        } else {//文章评论
            parentType = "comment";
        }
        CommunityUtils.doShareComment(getSupportFragmentManager(), this, commentModel, parentType, new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override
            public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));
                // isBackDelete is set before sendBackRefresh, so the delete result code wins over
                // any follow or block change.
                isBackDelete = true;
                sendBackRefresh();
                finish();
            }

            @Override
            public void doAddBlackSuccess() {
                isBlackStatus = true;
                showToast(getString(R.string.hh_addblack_success));
            }

        });
    }

    @Override
    protected void sendMessage(String text, String collectListString) {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));
        // The parent is always mainComment, and the reply target is notifyUser's id or, when none
        // is set, mainComment's own id.
        NetUtils.doReplycomment(mainComment.getResourceCode(), text, collectListString, mainComment.getId(), notifyUser == null ? mainComment.getId() : notifyUser.getCommendId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doSendComment:" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                // The message comes from mHandler's pool but is sent to mCommentHandler as code
                // 8751, with obj holding the new reply, or null on a server error or empty data.
                Message msg = mHandler.obtainMessage();
                msg.what = 8751;
                if (model.getErrno() == 200) {
                    SignTaskUtils.TaskComment(ReplyDetailActivity.this);
                    UmengTools.BuryPoint(ReplyDetailActivity.this, "Com_comment");
                    if (!TextUtils.isEmpty(model.getMsg())) {
                        showToast(model.getMsg());
                    } else {
                        showToast(getString(R.string.hh_comment_success));
                    }

                    if (TextUtils.isEmpty(model.getData())) {
                        msg.obj = null;
                    } else {
                        CommentModel Datacomment = JSON.parseObject(model.getData(), CommentModel.class);
                        msg.obj = Datacomment;
                    }
                } else {
                    ErrorCode.parseErrorCode(ReplyDetailActivity.this, model);
                    msg.obj = null;
                }
                mCommentHandler.sendMessage(msg);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                // Network failures use the separate code 8752 and carry no reply.
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(ReplyDetailActivity.this, e);
            }
        });
    }


    @Override
    protected void sendMessageSuccess(Object datas) {
        // A null reply closes the panel as a failure, keeping notifyUser. Otherwise the panel
        // closes as a success, the reply gets the cached avatar of the logged-in user when one
        // exists, and it is put at index 0 so the newest shows first.
        if (datas == null) {
            HindEditLayout(false);
        } else {
            HindEditLayout(true);
            CommentModel Datacomment = (CommentModel) datas;
            if (CacheDataManage.getInstance().getLyUser() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getAvatar())) {
                Datacomment.setAvatar(CacheDataManage.getInstance().getLyUser().getAvatar());
            }
            replyAdapter.getDatas().add(0, Datacomment);
            // The reply count is raised locally; updateView then refreshes the counters and the
            // empty view.
            mainComment.setRcommentNum(mainComment.getRcommentNum() + 1);
            replyAdapter.notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    protected void gotoLogin() {
        // The login screen gets the parent type and this comment's id, so it has context for
        // returning to this comment.
        Intent intent = new Intent(this, LoginActivity.class);
        if (type == 1) {//评论话题
            intent.putExtra("parentType", "commentTopic");
        } else {//文章评论
            intent.putExtra("parentType", "comment");
        }
        intent.putExtra("resourceCode", commentId);//评论ID
        startActivity(intent);
    }

    @Override
    protected void ChangeCommentNumber() {
        // The reply count is recomputed through the inherited getNumber from the current value.
        mainComment.setRcommentNum(getNumber(mainComment.getRcommentNum()));
    }

    @Override
    protected void updateView() {
        // The "no comments" view shows whenever the adapter's list is null or empty.
        if (replyAdapter.getDatas() != null && replyAdapter.getDatas().size() > 0) {
            ll_noCommend.setVisibility(View.GONE);
        } else {
            ll_noCommend.setVisibility(View.VISIBLE);
        }
        changeCommentView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other screens only count when their UserId equals the comment's author:
        // 2002 carries the new follow state and 2003 marks the author as blocked.
        if (data != null) {
            String userId = data.getStringExtra("UserId");
            if (mainComment != null && !TextUtils.isEmpty(mainComment.getUserId()) && mainComment.getUserId().equals(userId)) {//关注状态变化、拉黑
                if (resultCode == 2002) {//关注状态变化
                    isChangeFollowStatus = true;
                    FollowHe = data.getStringExtra("FollowHe");
                    if (!TextUtils.isEmpty(FollowHe) && FollowHe.equals("1")) {
                        ll_follow.setVisibility(View.GONE);
                    } else {
                        ll_follow.setVisibility(View.VISIBLE);
                    }
                } else if (resultCode == 2003) {//拉黑
                    isBlackStatus = true;
                }
            }
        }

    }

    @Override
    protected void ChangeBlackData(String userId) {
        try {
            // Every reply by the blocked user is removed. Removing through the iterator avoids
            // ConcurrentModificationException, and comments then points to the adapter's own list.
            comments = replyAdapter.getDatas();
            Iterator<CommentModel> it = comments.iterator();
            while (it.hasNext()) {
                CommentModel x = it.next();
                if (x.getUserId().equals(userId)) {
                    it.remove();
                }
            }
            replyAdapter.updateDatas(comments);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel, and only a second press sets the result and
        // leaves.
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            HindEditLayout(false);
        } else {
            sendBackRefresh();
            super.onBackPressed();
        }
    }

    private void sendBackRefresh() {
        Intent intent = new Intent();
        // The comment and its author id are only attached once the detail has loaded, but a result
        // code is set in every case.
        if (mainComment != null) {
            intent.putExtra(CommentModel, mainComment);
            intent.putExtra("UserId", mainComment.getUserId());
        }
        if (isBackDelete) {
            setResult(ResultCodeDeleteItem, intent);
        } else if (isChangeFollowStatus) {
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
        // Pending handler messages are dropped, so no callback updates views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
