/*
 * Page-level helpers shared by activities. Two static slots each hold at most one loading Dialog,
 * one for submit actions and one for first data loads, and each show closes its slot's current
 * dialog before creating the next. The rest open pages (message targets, the web page, login,
 * posting), install a downloaded APK through a FileProvider URI, fill FlowLayouts with clickable
 * tag TextViews, build a small adapter for role icons, and load images through Glide.
 */
package com.rennotix.autochesstools.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.WebviewActivity;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.ProblemDetailActivity;
import com.rennotix.autochesstools.act.community.ReplyDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.act.news.TipsNewsActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.constant.GameConstant;
import com.rennotix.autochesstools.fragment.mine.GameItemsDialogFragment;
import com.rennotix.autochesstools.model.auction.AuctionGoodsModel;
import com.rennotix.autochesstools.model.community.FastTalkModel;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.view.FlowLayout;

import java.util.List;

/**
 * 页面辅助：加载框与安装包
 */
public class UIHelper {

    /**
     * Null after a close, and also when the last show was refused because of a null or finishing
     * context.
     */
    private static Dialog loadingDialog;
    private static Dialog loadDataDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, null);
    }

    /**
     * 提交类操作的加载框，同一时间只显示一个
     */
    public static void showLoadingDialog(Context context, String msg) {
        // Closing first keeps one dialog per slot; otherwise the older dialog would lose its only
        // reference here and stay on screen.
        closeLoadingDialog();
        loadingDialog = createDialog(context, msg);
    }

    public static void closeLoadingDialog() {
        loadingDialog = dismiss(loadingDialog);
    }

    /**
     * 列表首次加载数据时的加载框
     */
    public static void showLoadDataDialog(Context context) {
        closeLoadDataDialog();
        loadDataDialog = createDialog(context, null);
    }

    public static void closeLoadDataDialog() {
        loadDataDialog = dismiss(loadDataDialog);
    }

    private static Dialog createDialog(Context context, String msg) {
        // Showing a dialog on a finishing activity can fail, so none is made; the null return
        // leaves the slot empty and a later close does nothing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.heihe_dialog_loading);
        TextView tvMsg = dialog.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        // A null or empty message hides the text line and leaves the rest of the layout.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // Touches outside do not close it, but the back key still cancels it because Dialog is
        // cancelable by default; the slot then keeps the dismissed dialog until the next close or
        // show.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static Dialog dismiss(Dialog dialog) {
        // Any exception during dismissal is printed and ignored. Null is returned in every case,
        // so the caller clears its slot in the same assignment.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安装下载好的新版本
     */
    public static void installApk(Activity activity) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                AppDownloadManager.getApkFile(activity));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI, and NEW_TASK starts it
        // in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 打开页面
     */
    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * 打开页面，带参数
     */
    public static void startActivity(Context context, Class<?> activity, Bundle extras) {
        context.startActivity(new Intent(context, activity).putExtras(extras));
    }

    /**
     * 打开消息所指的内容：parentType 是资源的类型，resourceCode 是它的 id，fromUser 是发消息的用户。
     * Outside an activity task (inApp false, as from a push) the page opens in a new task.
     */
    public static void dealIntentMessageActivity(Context context, String parentType, String resourceCode, String fromUser, boolean inApp) {
        Intent intent;
        // A null parentType throws NullPointerException here, because switching on a String calls
        // its hashCode.
        switch (parentType) {
            case "topic":
                intent = new Intent(context, NewsDetailActivity.class).putExtra(NewsDetailActivity.NEWS_ID, resourceCode);
                break;
            case "video":
                // This page takes its id under the literal key "resourceCode", not a constant.
                intent = new Intent(context, VideoDetailActivity.class).putExtra("resourceCode", resourceCode);
                break;
            case "community":
                intent = new Intent(context, CommunityDetailActivity.class).putExtra(CommunityDetailActivity.CommentId, resourceCode);
                break;
            case "vote":
                intent = new Intent(context, VoteDetaillActivity.class).putExtra(VoteDetaillActivity.CommentId, resourceCode);
                break;
            case "questionManage":
                intent = new Intent(context, ProblemDetailActivity.class).putExtra(ProblemDetailActivity.PROBLEMID, resourceCode);
                break;
            case "recommendLineup":
                intent = new Intent(context, RecomentLineUpDetailActivity.class).putExtra(RecomentLineUpDetailActivity.RESOURCECODE, resourceCode);
                break;
            case "commentTopic":
            case "comment":
                // Type 1 is a topic's comment, 2 an article's, as ReplyDetailActivity reads them.
                intent = new Intent(context, ReplyDetailActivity.class).putExtra(ReplyDetailActivity.COMMMENTID, resourceCode)
                        .putExtra(ReplyDetailActivity.COMMENTTYPE, "commentTopic".equals(parentType) ? 1 : 2);
                break;
            default:
                // Any type not listed, an empty string included, opens the profile of fromUser,
                // and resourceCode is not used then.
                intent = new Intent(context, UserInfoActivity.class).putExtra(UserInfoActivity.USERID, fromUser);
                break;
        }
        if (!inApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 抽奖活动页：配置给的活动地址
     */
    public static void toLuckyDrawActivity(Activity activity) {
        toLuckyDrawActivity(activity, GameConstant.ActionWeb);
    }

    /**
     * 抽奖活动页：给定地址
     */
    public static void toLuckyDrawActivity(Activity activity, String url) {
        // A null activity or an empty address does nothing, so an empty GameConstant.ActionWeb
        // opens no page.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 数字样式：等级、计数等数字加粗显示
     */
    public static void setTextStyle(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 资讯的羁绊标签：每个标签打开该标签的资讯列表
     */
    public static void initFlowLayout(Activity activity, FlowLayout flowLayout, NewsModel news) {
        // Clearing first lets the same layout be rebuilt for each news item without keeping
        // earlier tags.
        flowLayout.removeAllViews();
        List<String> names = news.getSecondTips();
        // Names and ids are paired by index. When ids is null or shorter, the extra tags still
        // show but do nothing on click.
        List<String> ids = news.getSecondTipIds();
        for (int i = 0; names != null && i < names.size(); i++) {
            TextView tag = new TextView(activity);
            // At density 3 this is 24px, giving 6px padding top and bottom, 24px at the sides, a
            // 12px top margin and a 24px gap to the next tag.
            int pad = DisplayUtils.dip2px(activity, 8);
            tag.setPadding(pad, pad / 4, pad, pad / 4);
            tag.setText(names.get(i));
            tag.setTextColor(ContextCompat.getColor(activity, R.color.hh_news_tag_text));
            tag.setBackgroundResource(R.drawable.hh_news_tag_bg);
            // Copied into locals on each pass so every click listener captures its own tag's id
            // and name.
            String tipId = ids != null && i < ids.size() ? ids.get(i) : null;
            String tipName = names.get(i);
            tag.setOnClickListener(v -> {
                if (tipId != null) {
                    Intent intent = new Intent(activity, TipsNewsActivity.class);
                    intent.putExtra(TipsNewsActivity.TIPSID, tipId);
                    intent.putExtra(TipsNewsActivity.TIPSNAME, tipName);
                    activity.startActivity(intent);
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, 0);
            flowLayout.addView(tag, lp);
        }
    }

    /**
     * 用户的身份图标，横向一排
     */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> getUserRoleAdapter(Context context, RecyclerView recyclerView, List<UserRoleModel> roles) {
        // Icons are 18dp squares with a quarter of that as end margin: at density 2 that means
        // 36px icons set 9px apart.
        int size = DisplayUtils.dip2px(context, 18);
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView icon = new ImageView(parent.getContext());
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                lp.setMarginEnd(size / 4);
                icon.setLayoutParams(lp);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView.
                return new RecyclerView.ViewHolder(icon) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Role urls go through IconTools.getReaUrl so stored object keys load from the
                // storage address; the application context ties the request to the app rather than
                // to one page.
                Glide.with(context.getApplicationContext()).load(IconTools.getReaUrl(roles.get(position).getUrl()))
                        .placeholder(R.drawable.hh_image_placeholder).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                // A null list shows no icons. roles is read at bind time, so changes to the same
                // list appear once the adapter is notified.
                return roles == null ? 0 : roles.size();
            }
        };
    }

    /**
     * 选中板块的回调
     */
    public interface OnPlateSelectListener {
        void onSelect(String plateId);
    }

    /**
     * 发帖的板块标签：selectedId 的标签显示为选中，点击任一标签回调它的 id
     */
    public static void initFlowLayout(Activity activity, FlowLayout flowLayout, List<PlateModel> plates, String selectedId, OnPlateSelectListener listener) {
        flowLayout.removeAllViews();
        int pad = DisplayUtils.dip2px(activity, 10);
        for (int i = 0; plates != null && i < plates.size(); i++) {
            PlateModel plate = plates.get(i);
            TextView tag = new TextView(activity);
            tag.setPadding(pad, pad / 3, pad, pad / 3);
            tag.setText(plate.getName());
            tag.setTextColor(ContextCompat.getColor(activity, R.color.hh_news_text));
            tag.setBackgroundResource(R.drawable.hh_plate_tag_bg);
            // Only an exact, non-null id match is selected.
            tag.setSelected(plate.getId() != null && plate.getId().equals(selectedId));
            // A click only reports the id; no tag's selected state changes here, and a null
            // listener throws on click.
            tag.setOnClickListener(v -> listener.onSelect(plate.getId()));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, 0);
            flowLayout.addView(tag, lp);
        }
    }

    /**
     * 快捷话题：点击把内容插入输入框的光标处
     */
    public static void intFastTalk(Activity activity, FlowLayout flowLayout, List<FastTalkModel> talks, EditText editText) {
        flowLayout.removeAllViews();
        int pad = DisplayUtils.dip2px(activity, 10);
        // talks must not be null. Each label is built at size 18, while the text inserted on click
        // is built at 20.
        for (FastTalkModel talk : talks) {
            TextView tag = new TextView(activity);
            tag.setPadding(pad, pad / 3, pad, pad / 3);
            tag.setText(DataDealTools.getEmoticonContent(talk.getContent(), activity, 18, 18));
            tag.setTextColor(ContextCompat.getColor(activity, R.color.hh_news_tag_text));
            tag.setBackgroundResource(R.drawable.hh_news_tag_bg);
            tag.setOnClickListener(v -> {
                // Empty content inserts nothing.
                if (TextUtils.isEmpty(talk.getContent())) {
                    return;
                }
                Editable editable = editText.getText();
                // getSelectionStart gives -1 when the field has no cursor, so the text then goes
                // at the start.
                int start = Math.max(editText.getSelectionStart(), 0);
                editable.insert(start, DataDealTools.getEmoticonContent(talk.getContent(), activity, 20, 20));
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, 0);
            flowLayout.addView(tag, lp);
        }
    }

    /**
     * 游戏物品详情弹窗。type: the screen it is shown from (2: giving), the same dialog for each;
     * text: an extra line under the name, none when empty.
     */
    public static void showGameItemsDialog(FragmentManager fragmentManager, AuctionGoodsModel model, int type, String text) {
        GameItemsDialogFragment fragment = new GameItemsDialogFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the item and the text under the keys "model" and "text".
        bundle.putSerializable("model", model);
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        // The class's simple name serves as the fragment tag.
        fragment.show(fragmentManager, GameItemsDialogFragment.class.getSimpleName());
    }

    /**
     * 缩略图（游戏分享图、自定义地图封面）：按 width x height（dp）解码、居中裁剪，圆角 radius（dp）
     */
    public static void showThumbNail(Context context, Uri uri, SimpleDraweeView draweeView, int width, int height, int radius) {
        // Decoding at the target pixel size keeps the bitmap small, and cropping before rounding
        // puts the corners on the final frame. The radius is kept at least 1px because
        // RoundedCorners rejects zero. At density 2, 100 x 60 dp with radius 4 becomes 200 x 120
        // px with 8px corners. A SimpleDraweeView is an ImageView, so Glide can load into it.
        Glide.with(context).load(uri)
                .override(DisplayUtils.dip2px(context, width), DisplayUtils.dip2px(context, height))
                .transform(new CenterCrop(), new RoundedCorners(Math.max(DisplayUtils.dip2px(context, radius), 1)))
                .placeholder(R.drawable.hh_image_placeholder)
                .into(draweeView);
    }

    /**
     * 去登录
     */
    public static void toLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.rennotix.autochesstools.act.login.LoginActivity.class));
    }

    /**
     * 发帖类型：投票或提问；isProblem 时直接去提问。投票发在 plateId 板块
     */
    public static void showPostDialog(Activity activity, String plateId, boolean isProblem, FragmentManager fragmentManager) {
        // Asking a question skips the choice list.
        if (isProblem) {
            activity.startActivity(new Intent(activity, com.rennotix.autochesstools.act.community.PostProblemActivity.class));
            return;
        }
        String[] items = {activity.getString(R.string.hh_community_vote), activity.getString(R.string.hh_community_problem)};
        // Item 0 is voting and opens the vote page with plateId as "plate"; any other choice opens
        // the question page without it.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(activity, com.rennotix.autochesstools.act.community.PostVoteActivity.class);
                intent.putExtra("plate", plateId);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity, com.rennotix.autochesstools.act.community.PostProblemActivity.class));
            }
        }).show();
    }
}
