/*
 * Shows one community question with its author, text, images and answers, and lets the user answer
 * it, translate it, share it and re-sort the answers. onCreate reads the question id from the
 * intent and fetches the detail; the parsed ProblemModel is kept in problemModel and setDetailInfo
 * fills the header from it. Answers live in two adapters, one for the sorted list and one for hot
 * answers, and the overridden hooks keep both lists in step when comments are replaced, deleted or
 * liked. Translation text is stored in two fields and applied on the main thread through mHandler.
 * When the screen closes, sendBackRefresh picks a result code so the caller knows whether the
 * question was deleted, its author was black-listed, or it only needs updating.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.community.ProblemAnswerAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.ProblemModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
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

public class ProblemDetailActivity extends BaseCommentActivity {

    /**
     * Stays null until the detail request succeeds, so click handlers and hooks that run earlier
     * must cope with a missing model.
     */
    private ProblemModel problemModel;

    /**
     * Copied into resourceCode in onCreate; answers are posted against that inherited field rather
     * than this one.
     */
    private String problemId = "";

    private ImageView civAvatar, ivCountry, iv_level, iv_sex;
    private SimpleDraweeView sdvFrame;
    private TextView tvNick, tvRank, tvTime, tvCommentNumbs;
    private RecyclerView rv_role;
    private SpXTextView tv_title, tv_problem, tv_title_translate;
    private SpXTextView tv_problem_translate;
    private TextView tv_level;
    private TextView tvTranslate;
    private LinearLayout ll_translate;
    private HHNineGridView nineGridView;

    private ProblemAnswerAdapter answerAdapter;
    private ProblemAnswerAdapter answerHotAdapter;

    /**
     * Written by the translation network callback and read later by mHandler, so they must be set
     * before the UpdateTranslate message is sent.
     */
    private String traTitle = "", traContent = "";

    /**
     * Flags for sendBackRefresh; delete takes priority over the black-list flag when both are set.
     */
    private boolean isBackDelete, isBlackStatus;

    public static final String PROBLEMID = "id";
    public static final String MODEL = "model";
    /**
     * Result codes set by sendBackRefresh for the calling screen: update, delete, or black-list
     * change.
     */
    public static final int ResultCodeUpdateItem = 3224;
    public static final int ResultCodeDeleteItem = 3225;
    public static final int ResultBlackChangeItem = 3227;
    /**
     * Message codes handled only by mHandler below; they are separate from the numeric codes sent
     * to the inherited mCommentHandler.
     */
    public final static int UpdateTranslate = 23;
    public final static int CloseLoad = 24;

    /**
     * A Handler built without a Looper is bound to the thread that creates it, here the activity's
     * main thread, so network callbacks post here to touch views safely.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // One-shot switch: the translate button is hidden and the translated block shown,
                // so translation cannot be requested twice from this screen.
                case UpdateTranslate:
                    UIHelper.closeLoadingDialog();
                    // An empty translated title leaves the previous title text untouched, while an
                    // empty translated body hides its view entirely.
                    if (!TextUtils.isEmpty(traTitle)) {
                        tv_title_translate.setText(DataDealTools.getEmoticonContent(traTitle, ProblemDetailActivity.this));
                    }
                    if (!TextUtils.isEmpty(traContent)) {
                        tv_problem_translate.setVisibility(View.VISIBLE);
                        tv_problem_translate.setText(DataDealTools.getEmoticonContent(traContent, ProblemDetailActivity.this));
                    } else {
                        tv_problem_translate.setVisibility(View.GONE);
                    }
                    tvTranslate.setVisibility(View.GONE);
                    ll_translate.setVisibility(View.VISIBLE);
                    break;
                case CloseLoad:
                    UIHelper.closeLoadingDialog();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type and resource fields are inherited and identify which kind of resource the base
        // comment logic loads comments for.
        type = 2;
        problemId = getIntent().getStringExtra(PROBLEMID);
        // Must follow reading problemId, because resourceCode is what sendMessage posts answers
        // against.
        resourceCode = problemId;
        resourceType = "questionManage";
        // Order matters: views are looked up before initRecyclerView attaches adapters to them,
        // and getDetail runs last so its callback has views to fill.
        initLoadingView();
        initErrorView();
        initView();
        initRecyclerView();
        initEvent();
        getDetail();
        SignTaskUtils.TaskRead(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_problem_detail));
        // The like and comment inputs are hidden for questions; answering is reached instead, and
        // the invite-answer entry is shown.
        ll_input_thumb.setVisibility(View.GONE);
        ll_input_comment.setVisibility(View.GONE);
        tv_invitate_answer.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_follow).setVisibility(View.GONE);
        civAvatar = findViewById(R.id.civ_avatar);
        sdvFrame = findViewById(R.id.sdv_frame);
        ivCountry = findViewById(R.id.iv_country);
        tvNick = findViewById(R.id.tv_nick);
        rv_role = findViewById(R.id.rv_role);
        iv_sex = findViewById(R.id.iv_sex);
        iv_level = findViewById(R.id.iv_level);
        tv_level = findViewById(R.id.tv_level);
        tvRank = findViewById(R.id.tv_rank);
        tvTime = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        tv_problem = findViewById(R.id.tv_problem);
        tvTranslate = findViewById(R.id.tv_translate);
        ll_translate = findViewById(R.id.ll_translate);
        tv_title_translate = findViewById(R.id.tv_title_translate);
        tv_problem_translate = findViewById(R.id.tv_problem_translate);
        nineGridView = findViewById(R.id.ngv);
        tvCommentNumbs = findViewById(R.id.tv_item_commentNumb);

        /***** 动态翻译 ****/
        AuxiliaryTools.SetViewVisibility(tvTranslate);
        // The translated block stays hidden until a translation arrives in mHandler.
        ll_translate.setVisibility(View.GONE);

        // These inherited view fields are assigned here and must be set before initRecyclerView
        // uses rvComment and hotComment.
        ll_noCommend = findViewById(R.id.ll_noCommend);
        rvComment = findViewById(R.id.rv_comment);
        LlHotComment = findViewById(R.id.ll_hot_comment);
        hotComment = findViewById(R.id.rv_hot);
        rg_type = findViewById(R.id.rg_type);
        rb_time = findViewById(R.id.rb_time);
        rb_hot = findViewById(R.id.rb_hot);
    }

    /**
     * Both lists share the same click behaviour, but each callback resolves its position against
     * its own adapter's data, so a position from the hot list never indexes the sorted list.
     */
    private void initRecyclerView() {
        // The adapter is given the inherited comments list; updateData later pushes new contents
        // into it.
        answerAdapter = new ProblemAnswerAdapter(this, comments);
        answerAdapter.setOnItemClickListener(new ProblemAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentModel model) {
                gotoReplyDetail(model);
            }

            @Override
            public void onItemDelete(int position) {
                showDeleteDialog(answerAdapter.getDatas().get(position));
            }

            @Override
            public void onItemThumb(int position) {
                doThumbComment(answerAdapter.getDatas().get(position));
            }

            @Override
            public void onItemLookUser(String userId) {
                gotoUserInfo(userId);
            }
        });
        rvComment.setAdapter(answerAdapter);
        rvComment.setLayoutManager(new LinearLayoutManager(this));


        answerHotAdapter = new ProblemAnswerAdapter(this, hotComments);
        answerHotAdapter.setOnItemClickListener(new ProblemAnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentModel model) {
                gotoReplyDetail(model);
            }

            @Override
            public void onItemDelete(int position) {
                showDeleteDialog(answerHotAdapter.getDatas().get(position));
            }

            @Override
            public void onItemThumb(int position) {
                doThumbComment(answerHotAdapter.getDatas().get(position));
            }

            @Override
            public void onItemLookUser(String userId) {
                gotoUserInfo(userId);
            }
        });
        hotComment.setAdapter(answerHotAdapter);
        hotComment.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initEvent() {
        // Back from the toolbar sets the activity result first, because finish delivers whatever
        // result was last set.
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            sendBackRefresh();
            finish();
        });
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> {
            // Sharing is ignored until the detail has loaded and problemModel exists.
            if (problemModel != null) {
                doShare(problemModel);
            }
        });
        findViewById(R.id.rl_avatar).setOnClickListener(v -> {
            gotoUserInfo(problemModel.getUserId());
        });
        tvNick.setOnClickListener(v -> {
            gotoUserInfo(problemModel.getUserId());
        });

        /***** 动态翻译 ****/
        tvTranslate.setOnClickListener(v -> {
            //请求翻译
            getTranslate(problemModel.getId());
        });

        // Checking rb_time sorts by "time"; any other checked id, in practice rb_hot, sorts by
        // "thumb". Either way the comment list is reloaded with the new sort.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_time:
                    sort = "time";
                    changeRbview(rb_time, rb_hot);
                    break;
                default:
                    sort = "thumb";
                    changeRbview(rb_hot, rb_time);
                    break;
            }
            getCommentList(0x2231);
        });
        // Opens the invite screen, passing the question id under the "problemId" key.
        tv_invitate_answer.setOnClickListener(v -> {
            Intent intent = new Intent(this, InviteAnswerActivity.class);
            intent.putExtra("problemId", problemId);
            startActivity(intent);
        });
    }

    /**
     * Fetches the question and routes the outcome to the inherited mCommentHandler: 8749 after a
     * successful parse, 8750 on other error codes or on network failure.
     */
    @Override
    protected void getDetail() {
        NetUtils.doGetProblemDetail(problemId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object cancelTag, String response) {
                LogUtils.e("doGetProblemDetail:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    problemModel = JSON.parseObject(requestModel.getData(), ProblemModel.class);
                    mCommentHandler.sendEmptyMessage(8749);
                } else if (requestModel.getErrno() == 10006) {
                    showToast(requestModel.getMsg());
                    finish();
                } else {
                    mCommentHandler.sendEmptyMessage(8750);
                    ErrorCode.parseErrorCode(ProblemDetailActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object cancelTag, Exception e) {
                mCommentHandler.sendEmptyMessage(8750);
                ErrorCode.parseException(ProblemDetailActivity.this, e);
            }
        });
    }

    /**
     * Fills the header from problemModel; does nothing while the model is null.
     */
    @Override
    protected void setDetailInfo() {
        if (problemModel != null) {
            // An empty title clears the text but keeps the view, while an empty body hides its
            // view.
            if (TextUtils.isEmpty(problemModel.getTitle())) {
                tv_title.setText("");
            } else {
                tv_title.setText(DataDealTools.getEmoticonContent(problemModel.getTitle(), this));
            }
            if (TextUtils.isEmpty(problemModel.getContent())) {
                tv_problem.setVisibility(View.GONE);
            } else {
                tv_problem.setVisibility(View.VISIBLE);
                tv_problem.setText(DataDealTools.getEmoticonContent(problemModel.getContent(), this));
            }

            // The answer count shown here is the model's direct comment number, which
            // sendMessageSuccess and ChangeCommentNumber adjust locally.
            tvCommentNumbs.setText(TextTools.parseThumbNumber(problemModel.getDirectCommentNum()));
            tvNick.setText(problemModel.getUserName());
            tv_level.setText(String.valueOf(problemModel.getLevel()));
            UIHelper.setTextStyle(this,tv_level);
            Glide.with(getApplicationContext()).load(DataDealTools.getLevelImageResources(problemModel.getLevel())).into(iv_level);

            tvTime.setText(TimestampTools.getTimeAgo(this, problemModel.getCreateTime()));
            if (!TextUtils.isEmpty(problemModel.getNationalLogoUrl())) {
                ivCountry.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(IconTools.getReaUrl(problemModel.getNationalLogoUrl())).into(ivCountry);
            } else {
                ivCountry.setVisibility(View.GONE);
            }
            CommunityUtils.setGameRankInfo(this, tvRank, problemModel.getGrade());
            // Sex "1" shows the male icon, "2" or an empty value hides the icon, and any other
            // value, for example "0", shows the female icon.
            if (!TextUtils.isEmpty(problemModel.getSex()) && !problemModel.getSex().equals("2")) {
                iv_sex.setVisibility(View.VISIBLE);
                if (problemModel.getSex().equals("1")) {
                    iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
                } else {
                    iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
                }
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            // The role row is shown only when the author has at least one actor, laid out
            // horizontally.
            if (problemModel.getActors() != null && problemModel.getActors().size() > 0) {
                rv_role.setAdapter(UIHelper.getUserRoleAdapter(this, rv_role, problemModel.getActors()));
                rv_role.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rv_role.setVisibility(View.VISIBLE);
            } else {
                rv_role.setVisibility(View.GONE);
            }
            /***** 头像框 ****/
            if (problemModel.getFrame() != null && !TextUtils.isEmpty(problemModel.getFrame().getUrl())) {
                sdvFrame.setVisibility(View.VISIBLE);
                sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(problemModel.getFrame().getUrl())));
            } else {
                sdvFrame.setVisibility(View.GONE);
            }
            IconTools.LoadAvatarImage(civAvatar, problemModel.getAvatar());

            /***** 九宫格实现 ****/
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // The pic field is a JSON array of image URLs; each URL serves as both thumbnail and
            // full image, for example two URLs give a two-cell grid.
            List<String> arrList = JSON.parseArray(problemModel.getPic(), String.class);
            if (arrList != null && arrList.size() > 0) {
                nineGridView.setVisibility(View.VISIBLE);
                for (String pic : arrList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(pic);
                    info.setBigImageUrl(pic);
                    imageInfo.add(info);
                }
            } else {
                nineGridView.setVisibility(View.GONE);
            }
            // The adapter is set even when the list is empty, so the grid never keeps images from
            // an earlier bind.
            nineGridView.setAdapter(new HHNineGridViewAdapter(this, imageInfo));
        }
    }

    /**
     * Replaces both lists wholesale, then refreshes the count and the empty and hot sections.
     */
    @Override
    protected void updateData() {
        answerAdapter.updateDatas(comments);
        answerHotAdapter.updateDatas(hotComments);
        updateView();
    }

    /**
     * Appends only to the sorted list; the hot list is not paged here.
     */
    @Override
    protected void addData() {
        answerAdapter.addDatas(comments);
    }

    /**
     * The same comment can appear in both lists, so it is removed from each; any exception is
     * printed and the lists keep whatever state they reached.
     */
    @Override
    protected void deleteSameComent(String commentId) {
        try {
            answerAdapter.updateDatas(deleteComment(commentId, answerAdapter.getDatas()));
            answerHotAdapter.updateDatas(deleteComment(commentId, answerHotAdapter.getDatas()));
            updateView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the same like change to both lists, so a like made in one list shows in the other.
     */
    @Override
    protected void checkSameComent(int type, String commentId) {
        answerAdapter.updateDatas(thumbComment(type, commentId, answerAdapter.getDatas()));
        answerHotAdapter.updateDatas(thumbComment(type, commentId, answerHotAdapter.getDatas()));
    }

    /**
     * Shows a loading dialog and asks the server to translate the question into the device's
     * primary language; each branch inside the callback closes the dialog through mHandler.
     */
    private void getTranslate(String id) {
        UIHelper.showLoadingDialog(ProblemDetailActivity.this);
        Locale locale;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String targetLanguage;
        // Java reports Indonesian as "in", so both "in" and "id" map to an "id-" code; for example
        // Indonesian in Indonesia gives "id-ID", and English in the US gives "en-US". An empty
        // country gives a trailing hyphen such as "fr-".
        if (locale.getLanguage().equals("in") || locale.getLanguage().equals("id")) {
            targetLanguage = "id-" + locale.getCountry();
        } else {
            targetLanguage = locale.getLanguage() + "-" + locale.getCountry();
        }
        LogUtils.e("targetLanguage==" + targetLanguage);
        NetUtils.doGetTranslateProblem(id, targetLanguage, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object cancelTag, String response) {
                LogUtils.e("doGetTranslateProblem:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    try {
                        // The data string is parsed twice, once per field; a parse failure falls
                        // into the catch, which closes the dialog and reports the error.
                        traContent = JSONObject.parseObject(requestModel.getData()).getString("content");
                        traTitle = JSONObject.parseObject(requestModel.getData()).getString("title");
                        LogUtils.e("content==" + traContent);
                        LogUtils.e("title==" + traTitle);
                        mHandler.sendEmptyMessage(UpdateTranslate);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mHandler.sendEmptyMessage(CloseLoad);
                        ErrorCode.parseException(ProblemDetailActivity.this, ex);
                    }
                } else {
                    mHandler.sendEmptyMessage(CloseLoad);
                    ErrorCode.parseErrorCode(ProblemDetailActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object cancelTag, Exception e) {
                mHandler.sendEmptyMessage(CloseLoad);
                ErrorCode.parseException(ProblemDetailActivity.this, e);
            }
        });
    }

    /***** 分享 ****/
    public void doShare(ProblemModel model) {
        CommunityUtils.doShareProblem(getSupportFragmentManager(), this, model, new CommunityUtils.OnShareOperateListener() {
            @Override
            public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override
            public void doDeleteSuccess() {
                // After a delete the screen closes with the delete result, so the caller can drop
                // the item.
                showToast(getString(R.string.hh_dynamic_delete_success));
                isBackDelete = true;
                sendBackRefresh();
                finish();
            }

            @Override
            public void doAddBlackSuccess() {
                // Only marks the flag; the black-list result is reported later when the screen
                // closes.
                isBlackStatus = true;
                showToast(getString(R.string.hh_addblack_success));
            }
        });
    }

    /**
     * Posts an answer to the question in resourceCode with two empty extra arguments; the result
     * reaches mCommentHandler as message 8751 carrying the new CommentModel, or null on an error
     * code or empty data, and as 8752 on network failure.
     */
    @Override
    protected void sendMessage(String content, String imageUrL) {
        UIHelper.showLoadingDialog(ProblemDetailActivity.this, getString(R.string.hh_toast_posting));
        NetUtils.doAnswerProblem(resourceCode, content, imageUrL, "", "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object cancelTag, String response) {
                LogUtils.e("doAnswerProblem:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                Message message = mCommentHandler.obtainMessage();
                message.what = 8751;
                if (requestModel.getErrno() == 200) {
                    // A successful answer also counts toward the comment task and records an
                    // analytics event before the toast.
                    SignTaskUtils.TaskComment(ProblemDetailActivity.this);
                    UmengTools.BuryPoint(ProblemDetailActivity.this, "Com_comment");
                    if (!TextUtils.isEmpty(requestModel.getMsg())) {
                        showToast(requestModel.getMsg());
                    } else {
                        showToast(getString(R.string.hh_comment_success));
                    }
                    if (TextUtils.isEmpty(requestModel.getData())) {
                        message.obj = null;
                    } else {
                        message.obj = JSON.parseObject(requestModel.getData(), CommentModel.class);
                    }
                } else {
                    ErrorCode.parseErrorCode(ProblemDetailActivity.this, requestModel);
                    message.obj = null;
                }
                mCommentHandler.sendMessage(message);
            }

            @Override
            public void reqNo(Object cancelTag, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(ProblemDetailActivity.this, e);
            }
        });
    }

    /**
     * A null answer only closes the edit layout with false; a real one closes it with true and is
     * inserted at the head of the sorted list, whatever the current sort, with the local answer
     * count raised by one.
     */
    @Override
    protected void sendMessageSuccess(Object content) {
        if (content == null) {
            HindEditLayout(false);
            return;
        }
        HindEditLayout(true);
        CommentModel commentModel = (CommentModel) content;
        answerAdapter.getDatas().add(0, commentModel);
        problemModel.setDirectCommentNum(problemModel.getDirectCommentNum() + 1);
        answerAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Recomputes the local answer count through the inherited getNumber helper.
     */
    @Override
    protected void ChangeCommentNumber() {
        problemModel.setDirectCommentNum(getNumber(problemModel.getDirectCommentNum()));
    }

    /**
     * Refreshes the count text, shows the hot section only when it has answers, and shows the
     * empty placeholder only when the sorted list is empty. It reads problemModel, so it expects
     * the detail to be loaded.
     */
    @Override
    protected void updateView() {
        tvCommentNumbs.setText(TextTools.parseThumbNumber(problemModel.getDirectCommentNum()));
        if (answerHotAdapter.getDatas() != null && answerHotAdapter.getDatas().size() > 0) {
            LlHotComment.setVisibility(View.VISIBLE);
        } else {
            LlHotComment.setVisibility(View.GONE);
        }
        if (answerAdapter.getDatas() != null && answerAdapter.getDatas().size() > 0) {
            ll_noCommend.setVisibility(View.GONE);
        } else {
            ll_noCommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void gotoLogin() {
        UIHelper.startActivity(this, LoginActivity.class);
    }


    /**
     * A returning screen with result code 2003 and a UserId equal to the question author's marks
     * the black-list flag for the result sent back later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String UserId = data.getStringExtra("UserId");
            if (resultCode == 2003) {
                if (problemModel != null && !TextUtils.isEmpty(problemModel.getUserId())
                        && problemModel.getUserId().equals(UserId)) {
                    isBlackStatus = true;
                }
            }
        }
    }

    /**
     * Removes every comment by the given user from the sorted list through its iterator, which
     * allows removal during the loop; the hot list is left unchanged here.
     */
    @Override
    protected void ChangeBlackData(String userId) {
        try {
            // Re-points the inherited comments field at the adapter's own list before filtering
            // it.
            comments = answerAdapter.getDatas();
            Iterator<CommentModel> it = comments.iterator();
            while (it.hasNext()) {
                CommentModel model = it.next();
                if (model.getUserId().equals(userId)) {
                    it.remove();
                }
            }
            answerAdapter.updateDatas(comments);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment editor; only a second press leaves the screen with a
        // result.
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            HindEditLayout(false);
        } else {
            sendBackRefresh();
            super.onBackPressed();
        }
    }

    /**
     * Always sends the current model, which may still be null. Delete wins over black-list, which
     * also sends the author id under "UserId"; otherwise the caller gets an update code.
     */
    private void sendBackRefresh() {
        Intent intent = new Intent();
        intent.putExtra(MODEL, problemModel);
        if (isBackDelete) {
            setResult(ResultCodeDeleteItem, intent);
        } else if (isBlackStatus) {
            intent.putExtra("UserId", problemModel.getUserId());
            setResult(ResultBlackChangeItem, intent);
        } else {
            setResult(ResultCodeUpdateItem, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending translation messages so none reach views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_problem_detail;
    }


}
