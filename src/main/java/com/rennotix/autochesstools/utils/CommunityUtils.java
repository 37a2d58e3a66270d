/*
 * Builds and shows the action dialogs for community posts, replies, questions and recommended
 * line-ups, and sends the delete, report, block, thumb and stamp requests behind them. Dialog
 * listeners call the private request helpers, and each helper parses the reply into RequestModel
 * and reports success to an OnShareOperateListener or OnRequestListener only when errno is 200.
 * Users with no session are sent to LoginActivity, in some paths with extras naming the item to
 * return to. One static busy flag is shared by all thumb and stamp calls. The rest of the class
 * keeps a per-user community timestamp in preferences and styles rank labels from the cup data.
 */
package com.rennotix.autochesstools.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.PostForwardActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.GameConstant;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.dialog.ShareDialogFragment;
import com.rennotix.autochesstools.fragment.share.LineUpDetailShareDialog;
import com.rennotix.autochesstools.model.CupModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.ProblemModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityUtils {

    /**
     * Set true before a thumb or stamp request and cleared in both network callbacks. It is static
     * and shared by thumbs and stamps alike, so while any such request is pending, every other
     * thumb or stamp call on any screen is refused with a "too fast" message.
     */
    private static boolean isThumbingComment;

    /**
     * Shares a community post: it puts title, content, target link and image into JSON for
     * ShareDialogFragment, which offers forward and share, plus delete for the viewer's own post
     * or report and block for anyone else's. Every action first checks the session; with none it
     * calls gotoLogin with intentType and isLoginResult so login can lead back to this post. Any
     * exception while building the dialog is caught and printed, and then no dialog appears.
     */
    public static void doShare(FragmentManager fragmentManager, FragmentActivity mContext, CommentModel commentModel, String plateId, String intentType, boolean isLoginResult, OnShareOperateListener onShareOperateListener) {
        try {
            JSONObject shareInfo = new JSONObject();
            shareInfo.put("title", mContext.getString(R.string.hh_comment_share_title));
            shareInfo.put("desc", commentModel.getContent());
            // The link is the ShareComment prefix followed by the id, the cached language and a
            // fixed gameSerialNo; for id "42" and language "en" the suffix is
            // "42&language=en&gameSerialNo=1001".
            shareInfo.put("target", GameConstant.ShareComment + commentModel.getId() + "&language=" + ((CacheDataManage.getInstance().getLanguage())) + "&gameSerialNo=1001");
            String imgPath = commentModel.getAvatar();
            // getPic holds a JSON array of picture URLs. The first entry replaces the avatar as
            // the share image, and a null or empty array keeps the avatar. A value that is not a
            // JSON array makes parseArray throw, and the catch below then drops the whole dialog.
            List<String> pics = JSON.parseArray(commentModel.getPic(), String.class);
            if (pics != null && pics.size() > 0) {
                imgPath = pics.get(0);
            }
            shareInfo.put("imgPath", imgPath);
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle args = new Bundle();
            args.putString("ShareInfo", shareInfo.toJSONString());
            args.putBoolean("ShowOpView", true);
            args.putBoolean("ShowForward", true);

            args.putBoolean("ShowShare", true);
            // The stored id defaults to "", so a logged-out viewer does not match a non-empty
            // author id and gets report and block instead of delete.
            String localUserId = (String) SPUtils.get(mContext, "userId", "");
            if (localUserId != null && localUserId.equals(commentModel.getUserId())) {
                args.putBoolean("ShowDelete", true);
            } else {
                args.putBoolean("ShowReport", true);
                args.putBoolean("ShowBlack", true);
            }
            shareDialog.setArguments(args);
            // These lambdas run when the button is tapped, so the session is read at tap time, not
            // when the dialog was built.
            shareDialog.setOnDeleteClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, isLoginResult);
                    return;
                }
                doDelete(mContext, commentModel.getId(), onShareOperateListener);

            });
            shareDialog.setOnReportClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, isLoginResult);
                    return;
                }
                doReport(mContext, "community", commentModel.getId(), commentModel.getUserId(), onShareOperateListener);

            });
            shareDialog.setOnAddBlackClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, isLoginResult);
                    return;
                }
                doAddBlack(mContext, commentModel.getUserId(), commentModel.getMid(), onShareOperateListener);

            });
            shareDialog.setOnForwardClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, isLoginResult);
                    return;
                }
                doForwardCommunity(mContext, commentModel, plateId);
            });
            shareDialog.show(fragmentManager, ShareDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the full overload with intentType fixed to "community".
     */
    public static void doShare(FragmentManager fragmentManager, FragmentActivity mContext, CommentModel commentModel, String plateId, boolean isLoginResult, OnShareOperateListener onShareOperateListener) {
        doShare(fragmentManager, mContext, commentModel, plateId, "community", isLoginResult, onShareOperateListener);
    }

    /**
     * Shares a reply. It differs from doShare in three ways: the link uses the ShareReplyReport
     * prefix, there is no forward button, and reports are sent with type "comment". Login
     * redirects always pass isLoginResult true, so LoginActivity always gets parentType and the
     * item's id or author.
     */
    public static void doShareComment(FragmentManager fragmentManager, FragmentActivity mContext, CommentModel commentModel, String intentType, OnShareOperateListener onShareOperateListener) {
        try {
            JSONObject shareInfo = new JSONObject();
            shareInfo.put("title", mContext.getString(R.string.hh_comment_share_title));
            shareInfo.put("desc", commentModel.getContent());
            shareInfo.put("target", GameConstant.ShareReplyReport + commentModel.getId() + "&language=" + ((CacheDataManage.getInstance().getLanguage())) + "&gameSerialNo=1001");
            String imgPath = commentModel.getAvatar();
            List<String> pics = JSON.parseArray(commentModel.getPic(), String.class);
            if (pics != null && pics.size() > 0) {
                imgPath = pics.get(0);
            }
            shareInfo.put("imgPath", imgPath);
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle args = new Bundle();
            args.putString("ShareInfo", shareInfo.toJSONString());
            args.putBoolean("ShowOpView", true);
            args.putBoolean("ShowShare", true);

            String localUserId = (String) SPUtils.get(mContext, "userId", "");
            if (localUserId != null && localUserId.equals(commentModel.getUserId())) {
                args.putBoolean("ShowDelete", true);
            } else {
                args.putBoolean("ShowReport", true);
                args.putBoolean("ShowBlack", true);
            }
            shareDialog.setArguments(args);
            shareDialog.setOnDeleteClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    // gotoLogin calls equals on intentType here, so callers must pass a non-null
                    // intentType.
                    gotoLogin(mContext, commentModel, intentType, true);
                    return;
                }
                doDelete(mContext, commentModel.getId(), onShareOperateListener);

            });
            shareDialog.setOnReportClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, true);
                    return;
                }
                doReport(mContext, "comment", commentModel.getId(), commentModel.getUserId(), onShareOperateListener);

            });
            shareDialog.setOnAddBlackClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    gotoLogin(mContext, commentModel, intentType, true);
                    return;
                }
                doAddBlack(mContext, commentModel.getUserId(), commentModel.getMid(), onShareOperateListener);

            });
            shareDialog.show(fragmentManager, ShareDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a question. The share title comes from the question itself, not from a string
     * resource. Reports use type "questionManage", and a missing session opens LoginActivity with
     * no extras, so login does not lead back to this question.
     */
    public static void doShareProblem(FragmentManager fragmentManager, FragmentActivity mContext, ProblemModel commentModel, OnShareOperateListener onShareOperateListener) {
        try {
            JSONObject shareInfo = new JSONObject();
            shareInfo.put("title", commentModel.getTitle());
            shareInfo.put("desc", commentModel.getContent());
            shareInfo.put("target", GameConstant.ShareProbleme + commentModel.getId() + "&language=" + ((CacheDataManage.getInstance().getLanguage())) + "&gameSerialNo=1001");
            String imgPath = commentModel.getAvatar();
            List<String> pics = JSON.parseArray(commentModel.getPic(), String.class);
            if (pics != null && pics.size() > 0) {
                imgPath = pics.get(0);
            }
            shareInfo.put("imgPath", imgPath);
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle args = new Bundle();
            args.putString("ShareInfo", shareInfo.toJSONString());
            args.putBoolean("ShowShare", true);
            args.putBoolean("ShowOpView", true);
            String localUserId = (String) SPUtils.get(mContext, "userId", "");
            if (localUserId != null && localUserId.equals(commentModel.getUserId())) {
                args.putBoolean("ShowDelete", true);
            } else {
                args.putBoolean("ShowReport", true);
                args.putBoolean("ShowBlack", true);
            }
            shareDialog.setArguments(args);
            shareDialog.setOnDeleteClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    UIHelper.startActivity(mContext, LoginActivity.class);
                    return;
                }
                doDelete(mContext, commentModel.getId(), onShareOperateListener);

            });
            shareDialog.setOnReportClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    UIHelper.startActivity(mContext, LoginActivity.class);
                    return;
                }
                doReport(mContext, "questionManage", commentModel.getId(), commentModel.getUserId(), onShareOperateListener);

            });
            shareDialog.setOnAddBlackClickListener(() -> {
                if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                    UIHelper.startActivity(mContext, LoginActivity.class);
                    return;
                }
                doAddBlack(mContext, commentModel.getUserId(), commentModel.getMid(), onShareOperateListener);

            });
            shareDialog.show(fragmentManager, ShareDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a recommended line-up. The description is a bond summary and the image is the core
     * piece's icon. The link has no gameSerialNo part, and showSave controls the save button.
     * Unlike the other dialogs, its actions check no session and go straight to the network or the
     * next screen.
     */
    public static void doShareLineUp(FragmentManager fragmentManager, FragmentActivity mContext, RecomentLineUpModel recomentLineUpModel, boolean showSave, OnShareOperateListener onShareOperateListener) {

        try {
            JSONObject shareInfo = new JSONObject();
            shareInfo.put("title", recomentLineUpModel.getTitle());
            String desc = getShareDesc(recomentLineUpModel);
            shareInfo.put("desc", desc);
            shareInfo.put("target", GameConstant.ShareLineUp + recomentLineUpModel.getId() + "&language=" + ((CacheDataManage.getInstance().getLanguage())));
            String imgPath = getImagePath(recomentLineUpModel);
            shareInfo.put("imgPath", imgPath);
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle args = new Bundle();
            args.putString("ShareInfo", shareInfo.toJSONString());
            args.putBoolean("ShowOpView", true);
            args.putBoolean("ShowShare", true);
            args.putBoolean("ShowForward", true);
            args.putBoolean("ShowSave", showSave);
            String localUserId = (String) SPUtils.get(mContext, "userId", "");
            if (localUserId != null && localUserId.equals(recomentLineUpModel.getUserId())) {
                args.putBoolean("ShowDelete", true);
            } else {
                args.putBoolean("ShowReport", true);
                args.putBoolean("ShowBlack", true);
            }
            shareDialog.setArguments(args);
            shareDialog.setOnDeleteClickListener(() -> doDeleteLineUp(mContext, recomentLineUpModel.getId(), onShareOperateListener));
            shareDialog.setOnReportClickListener(() -> doReport(mContext, "recommendLineup", recomentLineUpModel.getId(), recomentLineUpModel.getUserId(), onShareOperateListener));
            // Line-ups carry no mid, so "" is passed and only the author's user id goes into the
            // cached block list.
            shareDialog.setOnAddBlackClickListener(() -> doAddBlack(mContext, recomentLineUpModel.getUserId(), "", onShareOperateListener));
            shareDialog.setOnForwardClickListener(() -> doForwardLineUp(mContext, recomentLineUpModel));
            shareDialog.setOnSaveClickListener(() -> doSaveLineUp(mContext, recomentLineUpModel));
            shareDialog.show(fragmentManager, ShareDialogFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates each bond's count and name with no separators, in the order getLineUpYokeDatas
     * returns them; bonds (2, "Knight") and (3, "Mage") give "2Knight3Mage", and an empty list
     * gives "".
     */
    private static String getShareDesc(RecomentLineUpModel model) {
        List<RelationModel> yokeList = DataDealTools.getLineUpYokeDatas(model.getChessIds());
        StringBuilder yokeBuilder = new StringBuilder();
        for (int i = 0; i < yokeList.size(); i++) {
            yokeBuilder.append(yokeList.get(i).getRealNumbers());
            yokeBuilder.append(yokeList.get(i).getName());
        }
        return yokeBuilder.toString();
    }

    /**
     * Picks the first piece with isCore == 1, or the first piece if none is core, and returns its
     * icon from the cached chess data. A line-up with no pieces gives "". An exception from the
     * lookup reaches the catch in doShareLineUp, which then shows no dialog.
     */
    private static String getImagePath(RecomentLineUpModel model) {
        if (model.getChessInfos() != null && model.getChessInfos().size() > 0) {
            String chessId = model.getChessInfos().get(0).getChessId();
            for (PostLineUpChessModel chessModel : model.getChessInfos()) {
                if (chessModel.getIsCore() == 1) {
                    chessId = chessModel.getChessId();
                    break;
                }
            }
            return DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), chessId).getIcon();
        }
        return "";
    }

    /**
     * Opens PostForwardActivity for result with request code 1001; the "type" extra tells that
     * screen which model it received.
     */
    private static void doForwardLineUp(FragmentActivity mContext, RecomentLineUpModel recomentLineUpModel) {
        Intent intent = new Intent(mContext, PostForwardActivity.class);
        intent.putExtra("model", recomentLineUpModel);
        intent.putExtra("type", "recommendLineup");
        mContext.startActivityForResult(intent, 1001);
    }

    /**
     * Uses the same request code 1001 as the line-up forward, so the calling activity can tell the
     * two apart only by what it forwarded; the plate id goes along so the forwarded post can be
     * filed under it.
     */
    private static void doForwardCommunity(FragmentActivity mContext, CommentModel recomentLineUpModel, String plateId) {
        Intent intent = new Intent(mContext, PostForwardActivity.class);
        intent.putExtra("model", recomentLineUpModel);
        intent.putExtra("type", "community");
        intent.putExtra("plate", plateId);
        mContext.startActivityForResult(intent, 1001);
    }

    /**
     * reportType names the kind of item, resourceCode is the item's id, and every caller passes
     * the author's user id as the third argument. Only errno 200 reaches the listener; any other
     * errno ends without a message, and transport failures go to ErrorCode.parseException.
     */
    private static void doReport(FragmentActivity mContext, String reportType, String resourceCode, String reportId, OnShareOperateListener onShareOperateListener) {
        NetUtils.doReport(reportType, resourceCode, reportId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (onShareOperateListener != null) {
                        onShareOperateListener.doReportSuccess();
                    }
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                ErrorCode.parseException(mContext, exception);

            }
        });
    }

    /**
     * Deletes posts, replies and questions alike through the community delete request. On errno
     * 200 it notifies the listener, and any other errno is shown through ErrorCode.parseErrorCode.
     */
    private static void doDelete(FragmentActivity mContext, String commentId, OnShareOperateListener onShareOperateListener) {
        NetUtils.doDelCommunity(commentId, new BaseNetUtils.NetCallback() {

            @Override
            public void reqYes(Object object, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (onShareOperateListener != null) {
                        onShareOperateListener.doDeleteSuccess();
                    }
                } else {
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                ErrorCode.parseException(mContext, exception);
            }
        });
    }

    /**
     * Same flow as doDelete, but through the line-up delete request; only the line-up dialog uses
     * it.
     */
    private static void doDeleteLineUp(FragmentActivity mContext, String commentId, OnShareOperateListener onShareOperateListener) {
        NetUtils.doDelRecomentLineUp(commentId, new BaseNetUtils.NetCallback() {

            @Override
            public void reqYes(Object object, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (onShareOperateListener != null) {
                        onShareOperateListener.doDeleteSuccess();
                    }
                } else {
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                ErrorCode.parseException(mContext, exception);
            }
        });
    }

    /**
     * Sends a one-element list to the block request. On errno 200 it adds the user id, and the mid
     * when non-empty, to the cached block list so other screens can filter without refetching. Any
     * other errno ends without a message.
     */
    private static void doAddBlack(FragmentActivity mContext, String userId, String mid, OnShareOperateListener onShareOperateListener) {
        List<String> UserIds = new ArrayList<>();
        UserIds.add(userId);
        NetUtils.doAddBlack(UserIds, new BaseNetUtils.NetCallback() {

            @Override
            public void reqYes(Object object, String result) {
                LogUtils.e("doAddBlack:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The cache is updated before the listener runs, so a listener that refreshes
                    // its list already sees the new entry.
                    CacheDataManage.getInstance().getBlackUserIds().addAll(UserIds);
                    if (!TextUtils.isEmpty(mid)) {
                        CacheDataManage.getInstance().getBlackUserIds().add(mid);
                    }
                    if (onShareOperateListener != null) {
                        onShareOperateListener.doAddBlackSuccess();
                    }
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                ErrorCode.parseException(mContext, exception);
            }
        });
    }

    /**
     * Toggles the thumb on a post without changing the model. The caller learns the new state from
     * onSuccess and must update its own data. It needs a session, and with none it goes to login.
     * A pending thumb or stamp anywhere makes it fail with the "too fast" string.
     */
    public static void doThumb(FragmentActivity mContext, CommentModel commentModel, boolean isLoginResult, OnRequestListener onRequestListener) {

        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin(mContext, commentModel, "community", isLoginResult);
            return;
        }

        if (isThumbingComment) {
            if (onRequestListener != null) {
                onRequestListener.onFail(mContext.getString(R.string.hh_thumb_fast));
            }
            return;
        }

        isThumbingComment = true;
        UmengTools.BuryPoint(mContext, "Com-good");
        // Sends the opposite of the current state: getIsThumb() == 0 sends 1 (add), and anything
        // else sends 0 (remove).
        final int isThumb = commentModel.getIsThumb() == 0 ? 1 : 0;
        NetUtils.doThumb("community", commentModel.getId(), commentModel.getId(), isThumb, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String result) {

                LogUtils.e("doThumb:" + result);
                // The flag is cleared before parsing, so a reply that fails to parse cannot leave
                // later thumbs blocked.
                isThumbingComment = false;
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (onRequestListener != null) {
                        // Passes a Boolean: true when a thumb was added, false when one was
                        // removed.
                        onRequestListener.onSuccess(isThumb == 0 ? false : true);
                    }
                } else {
                    if (onRequestListener != null) {
                        // An empty message means the error is shown by ErrorCode right after, so
                        // the listener should not show its own.
                        onRequestListener.onFail("");
                    }
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                isThumbingComment = false;
                if (onRequestListener != null) {
                    onRequestListener.onFail("");
                }
                ErrorCode.parseException(mContext, exception);
            }
        });

    }

    /**
     * List-item variant: it updates the model at position in place and redraws that row. The item
     * is read by position both now and inside the callback, so the adapter's list must keep that
     * item at the same position until the reply arrives. A null activity or adapter makes it a
     * no-op.
     */
    public static void doThumb(FragmentActivity mContext, CommentAdapter adapter, int position) {
        if (mContext == null || adapter == null) {
            return;
        }
        CommentModel commentModel = adapter.getDatas().get(position);
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin(mContext, commentModel, "community", false);
            return;
        }

        if (isThumbingComment) {
            // Here the busy case shows a toast directly, because there is no listener to report it
            // to.
            Toast.makeText(mContext, mContext.getString(R.string.hh_thumb_fast), Toast.LENGTH_LONG).show();
            return;
        }

        isThumbingComment = true;
        UmengTools.BuryPoint(mContext, "Com-good");
        final int isThumb = commentModel.getIsThumb() == 0 ? 1 : 0;
        NetUtils.doThumb("community", commentModel.getId(), commentModel.getId(), isThumb, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String result) {

                LogUtils.e("doThumb:" + result);
                isThumbingComment = false;
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // With rthumbNum 5 and no thumb yet, isThumb is 1, so the count becomes 6,
                    // isThumb is set to 1 and SignTaskUtils.TaskThumb runs; removing turns 6 back
                    // into 5. The task hook runs only when a thumb is added.
                    if (isThumb != 0) {
                        SignTaskUtils.TaskThumb(mContext);
                        adapter.getDatas().get(position).setRthumbNum(adapter.getDatas().get(position).getRthumbNum() + 1);
                        adapter.getDatas().get(position).setIsThumb(1);
                    } else {
                        adapter.getDatas().get(position).setRthumbNum(adapter.getDatas().get(position).getRthumbNum() - 1);
                        adapter.getDatas().get(position).setIsThumb(0);
                    }
                    // The row refresh is posted to the UI thread, whichever thread delivers the
                    // reply.
                    mContext.runOnUiThread(() -> adapter.updateItem(position));
                } else {
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                isThumbingComment = false;
                ErrorCode.parseException(mContext, exception);
            }
        });
    }


    /**
     * Stamp twin of the list-item doThumb. It adjusts stampNum and isStamp the same way but calls
     * no task hook. It uses the same busy flag, so a pending thumb also blocks a stamp.
     */
    public static void doStamp(FragmentActivity mContext, CommentAdapter adapter, int position) {
        if (mContext == null || adapter == null) {
            return;
        }
        CommentModel commentModel = adapter.getDatas().get(position);
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin(mContext, commentModel, "community", false);
            return;
        }

        if (isThumbingComment) {
            Toast.makeText(mContext, mContext.getString(R.string.hh_stamp_fast), Toast.LENGTH_LONG).show();
            return;
        }

        isThumbingComment = true;
        // 0 becomes 1 (add a stamp) and anything else becomes 0 (remove it).
        final int isStamp = commentModel.getIsStamp() == 0 ? 1 : 0;
        NetUtils.doStamp("community", commentModel.getId(), commentModel.getId(), isStamp, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String result) {
                LogUtils.e("doThumb:" + result);
                isThumbingComment = false;
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    if (isStamp != 0) {
                        adapter.getDatas().get(position).setStampNum(adapter.getDatas().get(position).getStampNum() + 1);
                        adapter.getDatas().get(position).setIsStamp(1);
                    } else {
                        adapter.getDatas().get(position).setStampNum(adapter.getDatas().get(position).getStampNum() - 1);
                        adapter.getDatas().get(position).setIsStamp(0);
                    }
                    mContext.runOnUiThread(() -> adapter.updateItem(position));
                } else {
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object object, Exception exception) {
                isThumbingComment = false;
                ErrorCode.parseException(mContext, exception);
            }
        });
    }

    /**
     * Checks the session and the busy flag like doThumb. It then reports the toggled state
     * straight to onSuccess: getIsStamp() == 1 gives onSuccess(false). It sends no request and
     * neither sets nor clears the busy flag.
     */
    public static void doStamp(FragmentActivity mContext, CommentModel commentModel, boolean isLoginResult, OnRequestListener onRequestListener) {

        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin(mContext, commentModel, "community", isLoginResult);
            return;
        }

        if (isThumbingComment) {
            if (onRequestListener != null) {
                onRequestListener.onFail(mContext.getString(R.string.hh_stamp_fast));
            }
            return;
        }

        final int isStamp = commentModel.getIsStamp() == 0 ? 1 : 0;
        if (onRequestListener != null) {
            onRequestListener.onSuccess(isStamp == 1);
        }
    }

    /**
     * Opens the line-up detail dialog with the model as a Serializable argument. It uses the same
     * fragment tag as the share dialogs.
     */
    private static void doSaveLineUp(FragmentActivity mContext, RecomentLineUpModel recomentLineUpModel) {
        LineUpDetailShareDialog shareDialog = new LineUpDetailShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("model", recomentLineUpModel);
        shareDialog.setArguments(args);
        shareDialog.show(mContext.getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    /**
     * Extras are added only when isLoginResult is true. parentType "user" sends the author's id as
     * "userId", and any other type sends the item's id as "resourceCode". In that case parentType
     * and commentModel must be non-null, since both are dereferenced.
     */
    public static void gotoLogin(FragmentActivity mContext, CommentModel commentModel, String parentType, boolean isLoginResult) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (isLoginResult) {
            intent.putExtra("parentType", parentType);
            if (parentType.equals("user")) {
                intent.putExtra("userId", commentModel.getUserId());
            } else {
                intent.putExtra("resourceCode", commentModel.getId());
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * Stores time under the current user's id in a string map saved as "communityTime", so each
     * account on the device keeps its own value. A logged-out user's value goes under the key "".
     * A null context does nothing.
     */
    public static void updateCommuityTime(Context context, long time) {
        if (context != null) {
            Map<String, String> commuityTimeMap = SPUtils.getHashMapData(context, "communityTime");
            commuityTimeMap.put((String) SPUtils.get(context, "userId", ""), String.valueOf(time));
            SPUtils.putHashMapData(context, "communityTime", commuityTimeMap);
        }
    }

    /**
     * Returns the stored value for the current user. When there is none, it returns the current
     * epoch time in seconds as text, so 12345678 ms gives "12345".
     */
    public static String getCommuityTime(Context context) {
        String result = "";
        if (context != null) {
            Map<String, String> commuityTimeMap = SPUtils.getHashMapData(context, "communityTime");
            if (!commuityTimeMap.isEmpty()) {
                // get returns null for a user with no entry; TextUtils.isEmpty treats null as
                // empty, so that case also falls back to the current time.
                result = commuityTimeMap.get(SPUtils.get(context, "userId", ""));
            }
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
    /**
     * Text-only form: no ImageView is passed, so only the label is set.
     */
    public static void setGameRankInfo(Context mContext, TextView tvRank,String gradeStr) {
        setGameImageRankInfo(mContext, tvRank, null, gradeStr);
    }

    public static void setGameImageRankInfo(Context mContext, TextView tvRank, ImageView ivRank, String gradeStr) {
        // Defaults to the large cup image.
        setGameImageRankInfo(mContext, tvRank,ivRank,gradeStr,true);
    }

    /**
     * Fills the label, and the image if one is given, only when the game type is "1001"; any other
     * game type hides both views. tvRank must be non-null in every case.
     */
    public static void setGameImageRankInfo(Context mContext, TextView tvRank, ImageView ivRank, String gradeStr,boolean isBig) {
        if (DataDealTools.getGameType(mContext).equals("1001")) {
            CupModel cupModel = DataDealTools.getCupModelByValue(mContext, gradeStr);
            tvRank.setText(cupModel.getCupName());
            if(ivRank!=null) {
                if(isBig){
                    ivRank.setImageResource(cupModel.getImageurlbig());
                }else {
                    ivRank.setImageResource(cupModel.getImageurl());
                }
            }
        } else {
            tvRank.setVisibility(View.GONE);
            if(ivRank!=null){
                ivRank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the cup name and large image, then colours the label from the grade and cup value, with
     * no game-type check. A grade of 40 or more is orange. From 37 to 39, cup value 1 is gray, 2
     * is blue and anything else is orange. Below 37, cup values under 4 are gray, under 7 blue,
     * and the rest orange. For example, grade "38" with cup value "2" gives the blue background
     * and #FF58BFE4 text.
     */
    public static void setGameImageRankInfoBg(Context mContext, TextView tvRank, ImageView ivRank, String gradeStr) {
        CupModel cupModel = DataDealTools.getCupModelByValue(mContext, gradeStr);
        tvRank.setText(cupModel.getCupName());
        if(ivRank!=null) {
            ivRank.setImageResource(cupModel.getImageurlbig());
        }


        // This check comes before any parseInt, so empty or null values fall back to gray instead
        // of throwing. Non-empty values must still be integer strings, or parseInt throws
        // NumberFormatException.
        if(TextUtils.isEmpty(gradeStr) || TextUtils.isEmpty(cupModel.getCupValue())){
            tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg2);
            tvRank.setTextColor(Color.parseColor("#FF97B3CF"));
            return;
        }
        if(Integer.parseInt(gradeStr)>=40){
            tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg2);
            tvRank.setTextColor(Color.parseColor("#FFFFB003"));
        }else if(Integer.parseInt(gradeStr)>=37){
            if(Integer.parseInt(cupModel.getCupValue())==1){
                tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg2);
                tvRank.setTextColor(Color.parseColor("#FF97B3CF"));
            }else if(Integer.parseInt(cupModel.getCupValue())==2){
                tvRank.setBackgroundResource(R.drawable.ly_level_blue_bg2);
                tvRank.setTextColor(Color.parseColor("#FF58BFE4"));
            }else {
                tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg2);
                tvRank.setTextColor(Color.parseColor("#FFFFB003"));
            }
        }else {
            if(Integer.parseInt(cupModel.getCupValue())<4){
                tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg2);
                tvRank.setTextColor(Color.parseColor("#FF97B3CF"));
            }else if(Integer.parseInt(cupModel.getCupValue())<7){
                tvRank.setBackgroundResource(R.drawable.ly_level_blue_bg2);
                tvRank.setTextColor(Color.parseColor("#FF58BFE4"));
            }else {
                tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg2);
                tvRank.setTextColor(Color.parseColor("#FFFFB003"));
            }
        }

    }

    /**
     * Same thresholds as setGameImageRankInfoBg, but it sets only the text and the plain
     * background drawables: no image and no text colour.
     */
    public static void setGameRankInfoBg(Context mContext, TextView tvRank,String gradeStr) {
        CupModel cupModel = DataDealTools.getCupModelByValue(mContext, gradeStr);
        tvRank.setText(cupModel.getCupName());


        if(TextUtils.isEmpty(gradeStr) || TextUtils.isEmpty(cupModel.getCupValue())){
            tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg);
            return;
        }
        if(Integer.parseInt(gradeStr)>=40){
            tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg);
        }else if(Integer.parseInt(gradeStr)>=37){
            if(Integer.parseInt(cupModel.getCupValue())==1){
                tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg);
            }else if(Integer.parseInt(cupModel.getCupValue())==2){
                tvRank.setBackgroundResource(R.drawable.ly_level_blue_bg);
            }else {
                tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg);
            }
        }else {
            if(Integer.parseInt(cupModel.getCupValue())<4){
                tvRank.setBackgroundResource(R.drawable.ly_level_gray_bg);
            }else if(Integer.parseInt(cupModel.getCupValue())<7){
                tvRank.setBackgroundResource(R.drawable.ly_level_blue_bg);
            }else {
                tvRank.setBackgroundResource(R.drawable.ly_level_orange_bg);
            }
        }

    }


    /**
     * Each method is called from inside a network callback, and only after the server answered
     * with errno 200.
     */
    public interface OnShareOperateListener {
        void doDeleteSuccess();

        void doAddBlackSuccess();
        void doReportSuccess();
    }

    /**
     * onSuccess receives a Boolean with the new toggle state. onFail receives either the "too
     * fast" string or "" when the error has already been shown through ErrorCode.
     */
    public interface OnRequestListener {
        void onSuccess(Object object);

        void onFail(String error);
    }
}
