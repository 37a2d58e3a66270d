/*
 * Shows a list of comments in a RecyclerView, and each row binds its author details, content,
 * attached images, reply previews, badges and an optional translation. Row taps are forwarded to
 * an OnItemClickListener, and the host decides what thumb, delete, profile and detail actions do.
 * The translate button is handled here: it requests a translation over the network, stores the
 * result on the tapped CommentModel and redraws that row. The list `datas` and the `showTranslate`
 * flag are read again on every bind, so changing them takes effect only when rows are rebound.
 */
package com.rennotix.autochesstools.adapter.community;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridView;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridViewAdapter;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose rows all use the same layout, and whose row count follows the current `datas`
 * list.
 */
public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.NewsViewHolder> {
    public static final String TAG = ReplyCommentAdapter.class.getSimpleName();
    /**
     * This Activity is used to inflate layouts, to resolve strings and to post network results
     * back with runOnUiThread.
     */
    private final Activity mContext;
    /**
     * May be null if the constructor gets a null list, and getItemCount then reports 0.
     */
    private List<CommentModel> datas;
    /**
     * Only decides whether each row shows the translate button, and is read at bind time.
     */
    private boolean showTranslate;
    private OnItemClickListener onItemClickListener;
    /**
     * Chooses which badge a publisher's comment shows: 1 shows tv_author, and any other value
     * shows tv_landlord.
     */
    private final int type;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ReplyCommentAdapter(Activity context, List<CommentModel> list, int type) {
        this.mContext = context;
        this.datas = list;
        this.type = type;
    }


    /**
     * Does not notify the adapter, so rows already on screen keep the old button state until they
     * are rebound.
     */
    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and a null list becomes an
     * empty one so the list shows no rows.
     */
    public void updateDatas(List<CommentModel> list) {
        this.datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the same list object the adapter holds, so a list passed in by a caller grows
     * as well, and then the whole list is refreshed.
     */
    public void addDatas(List<CommentModel> addDatas) {
        if (addDatas == null) {
            return;
        }
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.addAll(addDatas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by callers show up after the next notify.
     */
    public List<CommentModel> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.heihe_item_news_comment, null, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // Holders are recycled, so every branch below sets both the visible and the hidden state
        // and no value from the previous row is left behind.
        CommentModel dataModel = datas.get(position);
        holder.ll_follow.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dataModel.getNationalLogoUrl())) {
            holder.iv_country.setVisibility(View.VISIBLE);
            Glide.with(HeiHeApplication.getInstance().getApplicationContext())
                    .load(IconTools.getReaUrl(dataModel.getNationalLogoUrl()))
                    .into(holder.iv_country);
        } else {
            holder.iv_country.setVisibility(View.GONE);
        }
        CommunityUtils.setGameRankInfo(mContext, holder.tvRank, dataModel.getGrade());

        // The pic field is parsed as a JSON array of URL strings, and each URL serves as both the
        // thumbnail and the large image.
        List<ImageInfo> imageInfo = new ArrayList<>();
        List<String> imgList = JSON.parseArray(dataModel.getPic(), String.class);
        if (imgList != null && imgList.size() != 0) {
            for (String item : imgList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item);
                info.setBigImageUrl(item);
                imageInfo.add(info);
            }
        }
        // The grid adapter is replaced even when the list is empty, so a recycled grid never keeps
        // another comment's images.
        holder.img.setAdapter(new HHNineGridViewAdapter(mContext, imageInfo));
        if (imgList == null || imgList.size() == 0) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }
        holder.tvNick.setText(dataModel.getUserName());
        holder.tv_item_time.setText(TimestampTools.getTimeAgo(mContext, dataModel.getCreateTime()));
        holder.tvThumbNumbs.setText(TextTools.parseThumbNumber(dataModel.getRthumbNum()));
        // The delete control appears only when a user is logged in and that user's id equals the
        // comment's userId.
        if (CacheDataManage.getInstance().getLyUser() != null) {
            if (dataModel.getUserId().equals(CacheDataManage.getInstance().getLyUser().getUserId())) {
                holder.ll_item_delete.setVisibility(View.VISIBLE);
            } else {
                holder.ll_item_delete.setVisibility(View.GONE);
            }
        } else {
            holder.ll_item_delete.setVisibility(View.GONE);
        }
        // The reply section is shown only when the comment carries at least one reply preview.
        if (dataModel.getReplyList() == null || dataModel.getReplyList().size() <= 0) {
            holder.ll_reply.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);
            // The link is shown only when the total reply count is above 2. For example,
            // rcommentNum 5 shows the link with the formatted 5, while 2 hides it even though the
            // previews are shown.
            if (dataModel.getRcommentNum() > 2) {
                holder.tv_look_allreply.setVisibility(View.VISIBLE);
                holder.tv_look_allreply.setText(mContext.getString(R.string.hh_comment_all_reply, TextTools.parseThumbNumber(dataModel.getRcommentNum())));
            } else {
                holder.tv_look_allreply.setVisibility(View.GONE);
            }
            // Clears the reply views added the last time this holder was bound, because without
            // this the replies of earlier rows would pile up.
            holder.ll_reply_item.removeAllViews();
            for (int i = 0; i < dataModel.getReplyList().size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.heihe_item_comment_reply, null, false);
                TextView tvContent = itemView.findViewById(R.id.tv_content);
                // Each reply is built as markup from the coloured encoded name, a full-width colon
                // and the body from setCommentReplyText, then parsed with Html.fromHtml and passed
                // to the emoticon conversion.
                tvContent.setText(DataDealTools.getEmoticonContent(Html.fromHtml("<font color='#3B62DD'>" + DataDealTools.htmlEncodeText(dataModel.getReplyList().get(i).getUserName()) + "：</font>" + setCommentReplyText(dataModel.getReplyList().get(i))), mContext));
                holder.ll_reply_item.addView(itemView);
            }
        }
        // A publisher flag of 1 shows exactly one badge, chosen by `type`, and any other flag
        // hides both badges.
        if (dataModel.getPublisherFlag() == 1) {
            if (type == 1) {
                holder.tv_landlord.setVisibility(View.GONE);
                holder.tv_author.setVisibility(View.VISIBLE);
            } else {
                holder.tv_landlord.setVisibility(View.VISIBLE);
                holder.tv_author.setVisibility(View.GONE);
            }
        } else {
            holder.tv_landlord.setVisibility(View.GONE);
            holder.tv_author.setVisibility(View.GONE);
        }

        //thumbs status
        if (dataModel.getIsThumb() == 1) {
            holder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            holder.tvThumbNumbs.setTextColor(Color.parseColor("#FFFFB003"));
        } else {
            holder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            holder.tvThumbNumbs.setTextColor(Color.parseColor("#FFBDBDBD"));
        }
        if (showTranslate) {
            holder.ll_item_translate.setVisibility(View.VISIBLE);
        } else {
            holder.ll_item_translate.setVisibility(View.GONE);
        }
        holder.tvContent.setText(DataDealTools.getEmoticonContent((dataModel.getContent()), mContext));
        // translateContent is filled in by getTranslate. An empty value hides the translation
        // block, so a row shows its translation only after a request has succeeded.
        if (!TextUtils.isEmpty(dataModel.getTranslateContent())) {
            holder.ll_translate_content.setVisibility(View.VISIBLE);
            holder.tvTranslate.setText(DataDealTools.getEmoticonContent((dataModel.getTranslateContent()), mContext));
        } else {
            holder.ll_translate_content.setVisibility(View.GONE);
        }
        // The avatar frame is drawn only when a frame object exists and its URL is not empty.
        if (dataModel.getFrame() != null && !TextUtils.isEmpty(dataModel.getFrame().getUrl())) {
            holder.sdvFrame.setVisibility(View.VISIBLE);
            holder.sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(dataModel.getFrame().getUrl())));
        } else {
            holder.sdvFrame.setVisibility(View.GONE);
        }
        holder.tv_level.setText(String.valueOf(dataModel.getLevel()));
        UIHelper.setTextStyle(mContext, holder.tv_level);
        Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(DataDealTools.getLevelImageResources(dataModel.getLevel())).into(holder.iv_level);
        IconTools.LoadAvatarImage(holder.civAvatar, dataModel.getAvatar());

        // A sex of null, empty or "2" hides the icon, "1" shows the man icon, and any other value
        // shows the woman icon.
        if (TextUtils.isEmpty(dataModel.getSex()) || dataModel.getSex().equals("2")) {
            holder.iv_sex.setVisibility(View.GONE);
        } else {
            holder.iv_sex.setVisibility(View.VISIBLE);
            if (dataModel.getSex().equals("1")) {
                holder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
            } else {
                holder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
            }
        }
        // The role list gets a new adapter and a horizontal layout manager on every bind that has
        // actors, and it is hidden otherwise.
        if (dataModel.getActors() != null && dataModel.getActors().size() > 0) {
            holder.rv_role.setAdapter(UIHelper.getUserRoleAdapter(mContext, holder.rv_role, dataModel.getActors()));
            holder.rv_role.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.rv_role.setVisibility(View.VISIBLE);
        } else {
            holder.rv_role.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so each one captures the dataModel and the
        // position of this bind.
        holder.view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(dataModel);
            }
        });
        holder.ll_item_delete.setOnClickListener(v ->
        {
            if (onItemClickListener != null) {
                onItemClickListener.onItemDelete(position);
            }
        });
        holder.ll_item_thumb.setOnClickListener(v ->
        {
            if (onItemClickListener != null) {
                onItemClickListener.onItemThumb(position);
            }
        });
        holder.rl_avatar.setOnClickListener(v ->
        {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLookUser(dataModel.getUserId());
            }
        });
        holder.tvNick.setOnClickListener(v ->
        {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLookUser(dataModel.getUserId());
            }
        });
        // Translation is handled inside the adapter rather than through the listener.
        holder.ll_item_translate.setOnClickListener(v -> getTranslate(dataModel.getId(), position));
    }

    private String setCommentReplyText(CommentModel commentModel) {
        String text = DataDealTools.htmlEncodeText(commentModel.getContent());
        if (!TextUtils.isEmpty(commentModel.getToUserName()) && !TextUtils.isEmpty(commentModel.getCommentFlag()) && commentModel.getCommentFlag().equals("1"))
            text = DataDealTools.htmlEncodeText(commentModel.getContent()) + " //<font color='#FFB003'>@" + DataDealTools.htmlEncodeText(commentModel.getToUserName()) + "</font>: " + DataDealTools.htmlEncodeText(commentModel.getParentContent());
        return text;
    }

    /**
     * Captures the model at the tapped position before the request starts, so the result is
     * attached to that comment even if rows move while the request runs.
     */
    private void getTranslate(String commentId, final int position) {
        final CommentModel model = datas.get(position);
        UIHelper.showLoadingDialog(mContext);
        String targetLanguage;
        Locale locale = CacheDataManage.getInstance().getLocale();
        // Indonesian can appear under the language code "in" or "id", and both map to "id". For
        // example, language "in" with country "ID" gives "id-ID", and "en" with "US" gives
        // "en-US".
        if (locale.getLanguage().equals("in") || locale.getLanguage().equals("id")) {
            targetLanguage = "id-" + locale.getCountry();
        } else {
            targetLanguage = locale.getLanguage() + "-" + locale.getCountry();
        }
        LogUtils.e("targetLanguage==" + targetLanguage);
        // The callbacks switch to the UI thread with runOnUiThread before changing the model or
        // the adapter.
        NetUtils.doGetTranslateContent(commentId, targetLanguage, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object request, String state) {
                LogUtils.e("doGetTranslateContent:" + state);
                RequestModel requestModel = JSON.parseObject(state, RequestModel.class);
                // Only errno 200 counts as success. The translation is stored on the model that
                // was tapped when the request started, and the bind step then shows it.
                if (requestModel.getErrno() == 200) {
                    mContext.runOnUiThread(() -> {
                        model.setTranslateContent(requestModel.getData());
                        // Looks up the model's current index instead of reusing `position`,
                        // because the list may have changed during the request. If the model is
                        // gone, indexOf gives -1 and the refresh is skipped.
                        translateFinish(true, datas == null ? -1 : datas.indexOf(model));
                    });
                } else {
                    // On failure the loading dialog is closed without refreshing any row, and the
                    // error is then reported from the response.
                    translateFinish(false, position);
                    ErrorCode.parseErrorCode(mContext, requestModel);
                }
            }

            @Override
            public void reqNo(Object request, Exception e) {
                // A transport failure also closes the dialog, and the exception is then reported.
                translateFinish(false, position);
                ErrorCode.parseException(mContext, e);
            }
        });
    }

    /**
     * Always closes the loading dialog that getTranslate opened, and redraws a row only after a
     * success with a non-negative index.
     */
    public void translateFinish(boolean isSuccess, final int position) {
        mContext.runOnUiThread(() ->
        {
            UIHelper.closeLoadingDialog();
            if (isSuccess && position >= 0) {
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Callbacks the host implements. onItemThumb and onItemDelete receive the position from the
     * bind, and onItemLookUser is fired from both the avatar and the nickname.
     */
    public interface OnItemClickListener {
        void onItemClick(CommentModel data);

        void onItemThumb(int postion);

        void onItemLookUser(String userId);

        void onItemDelete(int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        View view;
        LinearLayout ll_item_thumb;
        TextView tvNick, tvContent, tvTime, tv_item_time, tvRank, tvThumbNumbs, tvTranslate, tv_look_allreply, tv_level, tv_landlord, tv_author;
        ImageView civAvatar;
        ImageView iv_country, ivThumb, iv_level, iv_sex;
        HHNineGridView img;
        RecyclerView rv_role;
        LinearLayout ll_reply, ll_reply_item, ll_follow, ll_item_delete, ll_item_translate, ll_translate_content;
        SimpleDraweeView sdvFrame;
        RelativeLayout rl_avatar;

        NewsViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            img = itemView.findViewById(R.id.ngv);
            iv_country = itemView.findViewById(R.id.iv_country);
            rl_avatar = itemView.findViewById(R.id.rl_avatar);
            sdvFrame = itemView.findViewById(R.id.sdv_frame);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvNick = itemView.findViewById(R.id.tv_nick);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvTime = itemView.findViewById(R.id.tv_time);
            // The plain time view stays hidden for good, and the bind shows the relative time in
            // tv_item_time instead.
            tvTime.setVisibility(View.GONE);
            tv_item_time = itemView.findViewById(R.id.tv_item_time);
            ll_item_thumb = itemView.findViewById(R.id.ll_item_thumb);
            ivThumb = itemView.findViewById(R.id.iv_act_thumb);
            rv_role = itemView.findViewById(R.id.rv_role);
            tvThumbNumbs = itemView.findViewById(R.id.tv_act_thumbs);
            ll_reply = itemView.findViewById(R.id.ll_reply);
            tv_look_allreply = itemView.findViewById(R.id.tv_look_allreply);
            ll_reply_item = itemView.findViewById(R.id.ll_reply_item);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_landlord = itemView.findViewById(R.id.tv_landlord);
            iv_level = itemView.findViewById(R.id.iv_level);
            tv_level = itemView.findViewById(R.id.tv_level);
            ll_follow = itemView.findViewById(R.id.ll_follow);
            ll_item_delete = itemView.findViewById(R.id.ll_item_delete);
            ll_item_translate = itemView.findViewById(R.id.ll_item_translate);
            ll_translate_content = itemView.findViewById(R.id.ll_translate_content);
            tvTranslate = itemView.findViewById(R.id.tv_item_content_translate);
            iv_sex = itemView.findViewById(R.id.iv_sex);
        }
    }
}
