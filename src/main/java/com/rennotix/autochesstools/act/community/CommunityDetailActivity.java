/*
 * Shows one community post and handles liking, following, sharing and replying, then reports the
 * changes back to the opening screen. onCreate reads the post id and list position from the
 * intent, hands the id to the comment base as resourceCode, builds the views and calls getDetail.
 * The parsed post becomes mainComment, the outcome is posted to mCommentHandler, and setDetailInfo
 * fills the views from mainComment. Actions change mainComment and the isBackDelete,
 * isChangeFollowStatus and isBlackStatus flags in place. sendBackRefresh turns that state into one
 * result when the user leaves by the toolbar back, the system back or a delete.
 */
package com.rennotix.autochesstools.act.community;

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
import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A community post ("commentId") with its pictures or video, what it forwards, its plate, likes
 * and comments. Going back hands the opening list ("position") the post and what changed, with
 * the result codes of VoteDetaillActivity.
 */
public class CommunityDetailActivity extends BaseCommentActivity {

    /**
     * These are the intent extra keys; Position is also written back in the result so the caller
     * knows which row to change.
     */
    public static final String CommentId = "commentId";
    public static final String Position = "position";

    private String commentId;
    /**
     * This is the row index in the opening list, -1 when the intent carries none, and
     * sendBackRefresh returns it unchanged.
     */
    private int position;
    /**
     * This is empty while there is no session, and changeFollowView treats an empty id as matching
     * no author.
     */
    private String myUserId = "";
    /**
     * This stays null until getDetail succeeds, which is why the share and avatar handlers check
     * it.
     */
    private CommentModel mainComment;

    private ImageView civAvatar, ivLevel, ivCountry, ivSex, ivVideo;
    private TextView tvNick, tvTime, tvLevel, tvRank, tvContent, tvPlateName, tvForward;
    private RecyclerView rvRole;
    private HHNineGridView ngv;
    private LinearLayout llFollow;

    /**
     * Share and follow callbacks and results from the author's page set these flags, and only
     * sendBackRefresh reads them to choose the result code.
     */
    private boolean isBackDelete;
    private boolean isChangeFollowStatus;
    private boolean isBlackStatus;
    /**
     * This is the latest follow state to hand back with ResultFollowChangeItem: "1" after a follow
     * here, or whatever the author's page returned.
     */
    private String FollowHe;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_community_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentId = getIntent().getStringExtra(CommentId);
        position = getIntent().getIntExtra(Position, -1);
        // resourceCode and resourceType are inherited, and sendMessage below posts replies against
        // resourceCode.
        resourceCode = commentId;
        resourceType = "community";
        initLoadingView();
        initErrorView();
        initView();
        initCommentView();
        initEvent();
        // The detail request answers through a callback, so everything in setDetailInfo waits for
        // its response.
        getDetail();
        SignTaskUtils.TaskRead(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-read on every resume, so coming back from the login screen picks up the new
        // user before follow checks run.
        myUserId = TextUtils.isEmpty(CacheDataManage.getInstance().getSession()) ? "" : (String) SPUtils.get(this, "userId", "");
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_detail));
        civAvatar = findViewById(R.id.civ_avatar);
        ivLevel = findViewById(R.id.iv_level);
        ivCountry = findViewById(R.id.iv_country);
        ivSex = findViewById(R.id.iv_sex);
        ivVideo = findViewById(R.id.iv_video);
        tvNick = findViewById(R.id.tv_nick);
        tvTime = findViewById(R.id.tv_time);
        tvLevel = findViewById(R.id.tv_level);
        tvRank = findViewById(R.id.tv_rank);
        tvContent = findViewById(R.id.tv_act_content);
        tvPlateName = findViewById(R.id.tv_plate_name);
        tvForward = findViewById(R.id.tv_forward_content);
        rvRole = findViewById(R.id.rv_role);
        ngv = findViewById(R.id.ngv);
        llFollow = findViewById(R.id.ll_follow);
    }

    private void initEvent() {
        // The result is set before finish, because Android only delivers a result that is set
        // before the activity ends.
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            sendBackRefresh();
            finish();
        });
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> {
            if (mainComment != null) {
                doShare();
            }
        });
        findViewById(R.id.rl_avatar).setOnClickListener(v -> {
            if (mainComment != null) {
                gotoUserInfo(mainComment.getUserId());
            }
        });
        llFollow.setOnClickListener(v -> doFollow());
        ll_input_thumb.setOnClickListener(v -> doThumb());
        ivVideo.setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoViewActivity.class);
            intent.putExtra(VideoViewActivity.MODEL, mainComment);
            startActivity(intent);
        });
        tvPlateName.setOnClickListener(v -> {
            Intent intent = new Intent(this, CommunityPlateActivity.class);
            intent.putExtra("name", mainComment.getPlateName());
            intent.putExtra("id", mainComment.getPlateId());
            startActivity(intent);
            UmengTools.BuryPoint(this, "Post_Plate");
        });
    }

    @Override
    protected void getDetail() {
        NetUtils.doGetCommunityDetail(commentId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                LogUtils.e("doGetCommunityDetail:" + data);
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                // Only errno 200 counts as success; any other code is reported through ErrorCode
                // and posts 8750 instead of 8749.
                if (responseBean.getErrno() == 200) {
                    mainComment = JSON.parseObject(responseBean.getData(), CommentModel.class);
                    mCommentHandler.sendEmptyMessage(8749);
                } else {
                    ErrorCode.parseErrorCode(CommunityDetailActivity.this, responseBean);
                    mCommentHandler.sendEmptyMessage(8750);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(CommunityDetailActivity.this, e);
                mCommentHandler.sendEmptyMessage(8750);
            }
        });
    }

    @Override
    protected void setDetailInfo() {
        // If no detail has loaded yet, every view is left as it is.
        if (mainComment == null) {
            return;
        }
        IconTools.LoadAvatarImage(civAvatar, mainComment.getAvatar());
        tvNick.setText(mainComment.getUserName());
        tvTime.setText(TimestampTools.getTimeAgo(this, mainComment.getCreateTime()));
        tvLevel.setText(String.valueOf(mainComment.getLevel()));
        UIHelper.setTextStyle(this, tvLevel);
        Glide.with(getApplicationContext()).load(DataDealTools.getLevelImageResources(mainComment.getLevel())).into(ivLevel);
        CommunityUtils.setGameRankInfo(this, tvRank, mainComment.getGrade());
        // The flag is hidden when there is no logo URL, but the load below still runs.
        ivCountry.setVisibility(TextUtils.isEmpty(mainComment.getNationalLogoUrl()) ? View.GONE : View.VISIBLE);
        Glide.with(getApplicationContext()).load(IconTools.getReaUrl(mainComment.getNationalLogoUrl())).into(ivCountry);
        // A sex of "2" or empty hides the icon; "1" shows the man icon and any other value shows
        // the woman icon, so "0" gives a visible woman icon.
        boolean showSex = !TextUtils.isEmpty(mainComment.getSex()) && !"2".equals(mainComment.getSex());
        ivSex.setVisibility(showSex ? View.VISIBLE : View.GONE);
        ivSex.setImageResource("1".equals(mainComment.getSex()) ? R.mipmap.ly_icon_sex_man : R.mipmap.ly_icon_sex_woman);
        // Role badges scroll horizontally, and the list is hidden when the post has no actors.
        if (mainComment.getActors() != null && mainComment.getActors().size() > 0) {
            rvRole.setAdapter(UIHelper.getUserRoleAdapter(this, rvRole, mainComment.getActors()));
            rvRole.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvRole.setVisibility(View.VISIBLE);
        } else {
            rvRole.setVisibility(View.GONE);
        }
        changeFollowView();
        // The text is trimmed, passed through getAtFormatContent with toUserList, then through
        // getEmoticonContent; empty content gives an empty view.
        tvContent.setText(TextUtils.isEmpty(mainComment.getContent()) ? "" :
                DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(mainComment.getContent().trim(), mainComment.getToUserList()), this));
        // pic holds a JSON array of URLs and may parse to null, which both branches below check.
        List<String> pics = JSON.parseArray(mainComment.getPic(), String.class);
        // In a video post (communityType "1") the pictures stay out of the grid and the first one
        // becomes the cover on ivVideo. For example, pics ["a","b"] hides the grid and loads "a"
        // as the cover. A picture post with three URLs gives three ImageInfo items, each using its
        // URL for both thumbnail and full size.
        boolean isVideo = "1".equals(mainComment.getCommunityType());
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (!isVideo && pics != null) {
            for (String pic : pics) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(pic);
                info.setBigImageUrl(pic);
                imageInfo.add(info);
            }
        }
        ngv.setAdapter(new HHNineGridViewAdapter(this, imageInfo));
        ngv.setVisibility(imageInfo.isEmpty() ? View.GONE : View.VISIBLE);
        ivVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo && pics != null && pics.size() > 0) {
            Glide.with(getApplicationContext()).load(IconTools.getReaUrl(pics.get(0))).placeholder(R.drawable.hh_image_placeholder).into(ivVideo);
        }
        CommentModel.ForwardResponse forward = mainComment.getForwardResponse();
        tvForward.setVisibility(forward == null ? View.GONE : View.VISIBLE);
        if (forward != null) {
            // A forward shows as "name: title", or only the title when name is empty; name "News"
            // and title "Patch" give "News: Patch".
            tvForward.setText(DataDealTools.getEmoticonContent(TextUtils.isEmpty(forward.getName()) ? forward.getTitle() : forward.getName() + ": " + forward.getTitle(), this));
        }
        tvPlateName.setVisibility(TextUtils.isEmpty(mainComment.getPlateName()) ? View.GONE : View.VISIBLE);
        tvPlateName.setText(mainComment.getPlateName());
        changeThumbView();
        // updateView runs last so the comment count is drawn from the post that just loaded.
        updateView();
    }

    private void changeFollowView() {
        // The follow button is hidden on the viewer's own post and when FollowHe is "1".
        boolean mine = !TextUtils.isEmpty(myUserId) && myUserId.equals(mainComment.getUserId());
        llFollow.setVisibility(mine || "1".equals(mainComment.getFollowHe()) ? View.GONE : View.VISIBLE);
    }

    private void changeThumbView() {
        tv_input_thumb.setText(TextTools.parseThumbNumber(mainComment.getRthumbNum()));
        // An isThumb of 1 picks the selected icon, and any other value picks the normal one.
        iv_input_thumb.setImageResource(mainComment.getIsThumb() == 1 ? R.mipmap.ly_dynamic_thumb_select : R.mipmap.ly_dynamic_thumb_normal);
    }

    private void doThumb() {
        if (mainComment == null) {
            return;
        }
        CommunityUtils.doThumb(this, mainComment, false, new CommunityUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The result is the new state: true adds one to the count, and false passes the
                // count through getNumber; the model and the view both change on the UI thread.
                boolean thumbed = (Boolean) object;
                runOnUiThread(() -> {
                    mainComment.setIsThumb(thumbed ? 1 : 0);
                    mainComment.setRthumbNum(thumbed ? mainComment.getRthumbNum() + 1 : getNumber(mainComment.getRthumbNum()));
                    changeThumbView();
                });
            }

            @Override
            public void onFail(String error) {
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }
        });
    }

    private void doFollow() {
        // Without a session the user goes to login first, and onResume refreshes myUserId when
        // they return.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
            return;
        }
        NetUtils.doFollowUser(myUserId, mainComment.getUserId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                if (responseBean.getErrno() == 200) {
                    SignTaskUtils.TaskFollow(CommunityDetailActivity.this);
                    showToast(getString(R.string.hh_mine_follow_success));
                    // The back-result flags are set here, while the model and button update runs
                    // on the UI thread.
                    isChangeFollowStatus = true;
                    FollowHe = "1";
                    runOnUiThread(() -> {
                        mainComment.setFollowHe("1");
                        changeFollowView();
                    });
                } else {
                    ErrorCode.parseErrorCode(CommunityDetailActivity.this, responseBean);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(CommunityDetailActivity.this, e);
            }
        });
    }

    private void doShare() {
        CommunityUtils.doShare(getSupportFragmentManager(), this, mainComment, "", false, new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override
            public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));
                // isBackDelete outranks every other flag in sendBackRefresh, so the delete code is
                // sent whatever else changed.
                isBackDelete = true;
                sendBackRefresh();
                finish();
            }

            @Override
            public void doAddBlackSuccess() {
                // A block only sets the flag, and the caller hears of it when the user leaves.
                isBlackStatus = true;
                showToast(getString(R.string.hh_addblack_success));
            }
        });
    }

    @Override
    protected void sendMessage(String content, String imageUrl) {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));
        NetUtils.doReplyCommunity(resourceCode, content, imageUrl, "", "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                RequestModel responseBean = JSON.parseObject(data, RequestModel.class);
                // 8751 is posted for any server reply and carries the new comment only on success
                // with non-empty data, null otherwise; a network failure posts 8752.
                android.os.Message message = mCommentHandler.obtainMessage(8751);
                if (responseBean.getErrno() == 200) {
                    SignTaskUtils.TaskComment(CommunityDetailActivity.this);
                    showToast(TextUtils.isEmpty(responseBean.getMsg()) ? getString(R.string.hh_comment_success) : responseBean.getMsg());
                    message.obj = TextUtils.isEmpty(responseBean.getData()) ? null : JSON.parseObject(responseBean.getData(), CommentModel.class);
                } else {
                    ErrorCode.parseErrorCode(CommunityDetailActivity.this, responseBean);
                }
                mCommentHandler.sendMessage(message);
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(CommunityDetailActivity.this, e);
            }
        });
    }

    @Override
    protected void sendMessageSuccess(Object data) {
        // The count rises only when a new comment came back, and a null data leaves it unchanged
        // before the base class handles the rest.
        if (data != null) {
            mainComment.setRcommentNum(mainComment.getRcommentNum() + 1);
        }
        super.sendMessageSuccess(data);
    }

    @Override
    protected void ChangeCommentNumber() {
        // The comment count goes through getNumber, the same helper that unthumbing uses for the
        // like count.
        mainComment.setRcommentNum(getNumber(mainComment.getRcommentNum()));
    }

    @Override
    protected void updateView() {
        super.updateView();
        // This is skipped until the post has loaded, since the count lives on mainComment.
        if (mainComment != null) {
            tv_input_comment.setText(TextTools.parseThumbNumber(mainComment.getRcommentNum()));
        }
    }

    @Override
    protected void gotoLogin() {
        // Request code 100 is used, but onActivityResult does not check it and matches results by
        // the UserId extra instead.
        startActivityForResult(new Intent(this, LoginActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A follow (2002) or block (2003) of the author on their page is reported back too.
        if (data != null && mainComment != null && mainComment.getUserId() != null && mainComment.getUserId().equals(data.getStringExtra("UserId"))) {
            // Only results whose UserId equals this post's author count, so a 2002 for another
            // user changes nothing here.
            if (resultCode == 2002) {
                isChangeFollowStatus = true;
                FollowHe = data.getStringExtra("FollowHe");
                mainComment.setFollowHe(FollowHe);
                changeFollowView();
            } else if (resultCode == 2003) {
                isBlackStatus = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open comment editor is closed first and the screen stays; only a second back sets the
        // result and leaves.
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            HindEditLayout(false);
        } else {
            sendBackRefresh();
            super.onBackPressed();
        }
    }

    /** One result code, in this order: deleted, follow changed, author blocked, updated. */
    private void sendBackRefresh() {
        Intent intent = new Intent();
        // Position is always sent, but the model and author id only once the detail has loaded.
        intent.putExtra(Position, position);
        if (mainComment != null) {
            intent.putExtra(VoteDetaillActivity.CommentModel, mainComment);
            intent.putExtra("UserId", mainComment.getUserId());
        }
        // Only one code is set, so with both a follow and a block pending the caller gets
        // ResultFollowChangeItem alone and the block goes unreported.
        if (isBackDelete) {
            setResult(VoteDetaillActivity.ResultCodeDeleteItem, intent);
        } else if (isChangeFollowStatus) {
            intent.putExtra("FollowHe", FollowHe);
            setResult(VoteDetaillActivity.ResultFollowChangeItem, intent);
        } else if (isBlackStatus) {
            setResult(VoteDetaillActivity.ResultBlackChangeItem, intent);
        } else {
            setResult(VoteDetaillActivity.ResultCodeUpdateItem, intent);
        }
    }
}
