package com.rennotix.autochesstools.act.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.ReplyCommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detail screen with comments: the item itself (getDetail / setDetailInfo in the subclass), its
 * comment list, and the input bar to comment, like and open the editor.
 * <p>
 * mCommentHandler takes: 8749 the detail arrived (shows it and loads the comments with 8753),
 * 8750 the detail failed (error view), 8751 a comment was sent (obj the new comment or null),
 * 8752 a request ended (closes the loading dialog). getCommentList(AddMore) loads the next page of
 * comments, any other code the first page; the comments of the page are in comments (and the hot
 * ones in hotComments) when updateData (first page) or addData (next page) runs.
 */
public abstract class BaseCommentActivity extends BaseActivity {

    public static final int AddMore = 8754;
    private static final int CommentsLoaded = 8755;
    private static final int MoreCommentsLoaded = 8756;
    private static final int ReplyRequestCode = 2010;

    /** The item commented on, and its kind as the comment requests name it ("topic", "community"...). */
    protected String resourceCode = "";
    protected String resourceType = "";
    /** 1: an article or video (the publisher's comments get the author badge). */
    protected int type;
    protected String sort = "time";
    protected List<CommentModel> comments = new ArrayList<>();
    protected List<CommentModel> hotComments = new ArrayList<>();

    protected NestedScrollView scroll;
    protected View top_layout;
    protected RecyclerView rvComment;
    protected RecyclerView hotComment;
    protected LinearLayout ll_noCommend;
    protected LinearLayout ll_input_comment;
    protected TextView tv_input_comment;
    protected LinearLayout ll_input_thumb;
    protected ImageView iv_input_thumb;
    protected TextView tv_input_thumb;
    protected LinearLayout ll_comment_edit;
    protected EditText et_comment;
    /** The editor's heading ("comment" or "reply") and whom a reply goes to. */
    protected TextView tv_type;
    protected TextView tv_name;
    /** The author or poster badge of whom a reply goes to. */
    protected TextView tv_author;
    protected TextView tv_landlord;
    /** Questions: the invite-to-answer button of the input bar, the hot answers block and the sort tabs. */
    protected TextView tv_invitate_answer;
    protected LinearLayout LlHotComment;
    protected RadioGroup rg_type;
    protected RadioButton rb_time, rb_hot;

    private View loadingView;
    private View errorView;
    private ReplyCommentAdapter commentAdapter;
    private ReplyCommentAdapter hotAdapter;
    private String lastCommentId = "";
    private boolean isThumbingComment;
    private int commentGeneration;

    protected abstract void getDetail();

    protected abstract void setDetailInfo();

    protected abstract void sendMessage(String content, String imageUrl);

    protected abstract void gotoLogin();

    /** The item's comment count after one of its comments was deleted (see getNumber). */
    protected abstract void ChangeCommentNumber();

    protected final Handler mCommentHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isFinishing()) {
            return true;
        }
        switch (msg.what) {
            case 8749:
                showState(null);
                setDetailInfo();
                getCommentList(8753);
                break;
            case 8750:
                UIHelper.closeLoadDataDialog();
                showState(errorView);
                break;
            case 8751:
                UIHelper.closeLoadingDialog();
                sendMessageSuccess(msg.obj);
                break;
            case 8752:
                UIHelper.closeLoadingDialog();
                break;
            case CommentsLoaded:
            case MoreCommentsLoaded:
                if (msg.arg1 != commentGeneration) {
                    break;
                }
                Object[] pages = (Object[]) msg.obj;
                comments = (List<CommentModel>) pages[0];
                if (!comments.isEmpty()) {
                    lastCommentId = comments.get(comments.size() - 1).getId();
                }
                if (msg.what == CommentsLoaded) {
                    hotComments = (List<CommentModel>) pages[1];
                    updateData();
                } else {
                    addData();
                }
                break;
        }
        return true;
    });

    /** A loading view (id ll_loading) shown until the detail arrives. */
    protected void initLoadingView() {
        loadingView = findViewById(R.id.ll_loading);
        showState(loadingView);
    }

    /** An error view (id ll_error); tapping it asks for the detail again. */
    protected void initErrorView() {
        errorView = findViewById(R.id.ll_error);
        if (errorView != null) {
            errorView.setOnClickListener(v -> {
                showState(loadingView);
                getDetail();
            });
        }
    }

    private void showState(View shown) {
        if (loadingView != null) {
            loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        }
    }

    /** The input bar and the comment editor are bound as soon as the layout is set. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scroll = findViewById(R.id.scroll);
        top_layout = findViewById(R.id.top_layout);
        ll_noCommend = findViewById(R.id.ll_noCommend);
        ll_input_comment = findViewById(R.id.ll_input_comment);
        tv_input_comment = findViewById(R.id.tv_input_comment);
        ll_input_thumb = findViewById(R.id.ll_input_thumb);
        iv_input_thumb = findViewById(R.id.iv_input_thumb);
        tv_input_thumb = findViewById(R.id.tv_input_thumb);
        ll_comment_edit = findViewById(R.id.ll_comment_edit);
        et_comment = findViewById(R.id.et_comment);
        tv_type = findViewById(R.id.tv_type);
        tv_name = findViewById(R.id.tv_name);
        tv_author = findViewById(R.id.tv_edit_author);
        tv_landlord = findViewById(R.id.tv_edit_landlord);
        tv_invitate_answer = findViewById(R.id.tv_invitate_answer);
        findViewById(R.id.tv_input_edit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                gotoLogin();
                return;
            }
            ll_comment_edit.setVisibility(View.VISIBLE);
            intInputView();
        });
        findViewById(R.id.tv_comment_send).setOnClickListener(v -> {
            String content = et_comment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.hh_comment_empty));
                return;
            }
            sendMessage(content, "");
        });
        ll_input_comment.setOnClickListener(v -> {
            if (scroll != null && rvComment != null) {
                scroll.smoothScrollTo(0, rvComment.getTop());
            }
        });
    }

    /** Shows this screen's comments in the layout's lists (rv_comment, rv_hot_comment). */
    protected void initCommentView() {
        rvComment = findViewById(R.id.rv_comment);
        hotComment = findViewById(R.id.rv_hot_comment);
        if (rvComment != null) {
            commentAdapter = bindComments(rvComment, comments);
        }
        if (hotComment != null) {
            hotAdapter = bindComments(hotComment, hotComments);
        }
    }

    private ReplyCommentAdapter bindComments(RecyclerView recyclerView, List<CommentModel> list) {
        ReplyCommentAdapter adapter = new ReplyCommentAdapter(this, list, type);
        adapter.setOnItemClickListener(new ReplyCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentModel data) {
                gotoReplyDetail(data);
            }

            @Override
            public void onItemThumb(int position) {
                doThumbComment(adapter.getDatas().get(position));
            }

            @Override
            public void onItemLookUser(String userId) {
                gotoUserInfo(userId);
            }

            @Override
            public void onItemDelete(int position) {
                showDeleteDialog(adapter.getDatas().get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Loads the comments: AddMore the page after the last one shown, any other code the first
     * page (and the hot comments).
     */
    protected void getCommentList(int getNewsType) {
        boolean more = getNewsType == AddMore;
        if (!more) {
            lastCommentId = "";
            commentGeneration++;
        }
        final int generation = commentGeneration;
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("comment list:" + s);
                RequestModel model = JSON.parseObject(s, RequestModel.class);
                if (model.getErrno() != 200) {
                    ErrorCode.parseErrorCode(BaseCommentActivity.this, model);
                    return;
                }
                JSONObject data = JSON.parseObject(model.getData());
                List<CommentModel> list = data == null ? null : JSON.parseArray(data.getString("list"), CommentModel.class);
                List<CommentModel> hot = more || data == null ? null : JSON.parseArray(data.getString("hotList"), CommentModel.class);
                mCommentHandler.obtainMessage(more ? MoreCommentsLoaded : CommentsLoaded, generation, 0,
                        new Object[]{list == null ? new ArrayList<CommentModel>() : list,
                                hot == null ? new ArrayList<CommentModel>() : hot}).sendToTarget();
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(BaseCommentActivity.this, e);
            }
        };
        switch (resourceType) {
            case "topic":
                NetUtils.doGetNewsComment(resourceCode, lastCommentId, sort, callback);
                break;
            case "community":
                NetUtils.doGetCommunityComment(resourceCode, lastCommentId, sort, callback);
                break;
            case "recommendLineup":
                NetUtils.doGetLineUpComment(resourceCode, lastCommentId, sort, callback);
                break;
            case "comment":
                NetUtils.doGetReplyComment(resourceCode, lastCommentId, callback);
                break;
            default:
                NetUtils.doGetCommentList(resourceCode, resourceType, lastCommentId, sort, callback);
                break;
        }
    }

    /** Shows the first page of comments (and the hot ones). */
    protected void updateData() {
        if (commentAdapter != null) {
            commentAdapter.updateDatas(comments);
        }
        if (hotAdapter != null) {
            hotAdapter.updateDatas(hotComments);
        }
        updateView();
    }

    /** Appends the page just loaded. */
    protected void addData() {
        if (commentAdapter != null) {
            commentAdapter.addDatas(comments);
        }
        updateView();
    }

    /** Shows the empty note while there are no comments. */
    protected void updateView() {
        if (ll_noCommend != null && commentAdapter != null) {
            boolean empty = commentAdapter.getDatas() == null || commentAdapter.getDatas().isEmpty();
            ll_noCommend.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /** The new comment (or null when sending failed) goes to the top of the list. */
    protected void sendMessageSuccess(Object data) {
        if (data == null) {
            HindEditLayout(false);
            return;
        }
        HindEditLayout(true);
        if (commentAdapter != null) {
            commentAdapter.getDatas().add(0, (CommentModel) data);
            commentAdapter.notifyDataSetChanged();
        }
        updateView();
    }

    /** Puts the cursor in the comment editor and opens the keyboard. */
    protected void intInputView() {
        showInput(et_comment);
    }

    /** Closes the editor; after a successful send its text is cleared. */
    protected void HindEditLayout(boolean isSuccess) {
        if (isSuccess && et_comment != null) {
            et_comment.setText("");
        }
        if (ll_comment_edit != null) {
            ll_comment_edit.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et_comment != null) {
            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }

    /** The chosen sort tab shows bold, the other normal. */
    protected void changeRbview(RadioButton selected, RadioButton other) {
        selected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        other.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /** One less, never below 0. */
    protected int getNumber(int number) {
        return Math.max(number - 1, 0);
    }

    protected void gotoUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("UserId", userId);
        startActivityForResult(intent, 100);
    }

    protected void gotoReplyDetail(CommentModel model) {
        Intent intent = new Intent(this, ReplyDetailActivity.class);
        intent.putExtra(ReplyDetailActivity.COMMMENTID, model.getId());
        intent.putExtra(ReplyDetailActivity.COMMENTTYPE, type);
        startActivityForResult(intent, ReplyRequestCode);
    }

    /** Likes the comment, or takes the like back; one request at a time. */
    protected void doThumbComment(CommentModel model) {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
            return;
        }
        if (isThumbingComment) {
            showToast(getString(R.string.hh_thumb_fast));
            return;
        }
        isThumbingComment = true;
        int state = model.getIsThumb() == 1 ? 0 : 1;
        NetUtils.doThumb("comment", model.getResourceCode(), model.getId(), state, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                isThumbingComment = false;
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    runOnUiThread(() -> checkSameComent(state, model.getId()));
                } else {
                    ErrorCode.parseErrorCode(BaseCommentActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                isThumbingComment = false;
                ErrorCode.parseException(BaseCommentActivity.this, e);
            }
        });
    }

    /** Applies a like state (1 liked, 0 not) of the comment to the lists shown. */
    protected void checkSameComent(int type, String commentId) {
        if (commentAdapter != null) {
            commentAdapter.updateDatas(thumbComment(type, commentId, commentAdapter.getDatas()));
        }
        if (hotAdapter != null) {
            hotAdapter.updateDatas(thumbComment(type, commentId, hotAdapter.getDatas()));
        }
    }

    /** Sets the like state of the comment with that id in the list and moves its count. */
    protected List<CommentModel> thumbComment(int type, String commentId, List<CommentModel> list) {
        if (list != null) {
            for (CommentModel model : list) {
                if (commentId.equals(model.getId()) && model.getIsThumb() != type) {
                    model.setIsThumb(type);
                    model.setRthumbNum(type == 1 ? model.getRthumbNum() + 1 : getNumber(model.getRthumbNum()));
                }
            }
        }
        return list;
    }

    protected void showDeleteDialog(CommentModel model) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.hh_comment_delete_confirm)
                .setNegativeButton(R.string.hh_news_cancel, null)
                .setPositiveButton(R.string.hh_share_delete, (dialog, which) -> doDeleteComment(model))
                .show();
    }

    private void doDeleteComment(CommentModel model) {
        NetUtils.doDeleteComment(resourceCode, model.getId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    runOnUiThread(() -> {
                        ChangeCommentNumber();
                        deleteSameComent(model.getId());
                    });
                } else {
                    ErrorCode.parseErrorCode(BaseCommentActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(BaseCommentActivity.this, e);
            }
        });
    }

    /** Takes the deleted comment out of the lists shown. */
    protected void deleteSameComent(String commentId) {
        if (commentAdapter != null) {
            commentAdapter.updateDatas(deleteComment(commentId, commentAdapter.getDatas()));
        }
        if (hotAdapter != null) {
            hotAdapter.updateDatas(deleteComment(commentId, hotAdapter.getDatas()));
        }
        updateView();
    }

    protected List<CommentModel> deleteComment(String commentId, List<CommentModel> list) {
        if (list != null) {
            Iterator<CommentModel> it = list.iterator();
            while (it.hasNext()) {
                if (commentId.equals(it.next().getId())) {
                    it.remove();
                }
            }
        }
        return list;
    }

    /** Takes the blocked user's comments out of the list shown. */
    protected void ChangeBlackData(String userId) {
        if (commentAdapter != null && !TextUtils.isEmpty(userId)) {
            Iterator<CommentModel> it = commentAdapter.getDatas().iterator();
            while (it.hasNext()) {
                if (userId.equals(it.next().getUserId())) {
                    it.remove();
                }
            }
            commentAdapter.notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply screen may have changed replies, likes or comments: the first page is loaded again.
        if (requestCode == ReplyRequestCode) {
            getCommentList(0);
        }
        // A user blocked on their page loses their comments here.
        if (resultCode == 2003 && data != null) {
            ChangeBlackData(data.getStringExtra("UserId"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommentHandler.removeCallbacksAndMessages(null);
    }
}
