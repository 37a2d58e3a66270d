/*
 * A RecyclerView adapter that renders the replies under a comment, one row per CommentModel, and
 * forwards the user's actions to the screen that owns it. onBindViewHolder fills a cached
 * NewsViewHolder from the model: author details, a picture grid parsed from a JSON string, the
 * like state, the reply text built as escaped HTML, and any translation. Row clicks go to an
 * optional OnItemClickListener. Translation is handled inside the adapter: getTranslate asks
 * NetUtils for it, writes the result back into the matching model in datas, and rebinds only that
 * row through translateFinish. The datas list is shared by binding, the update and add methods,
 * and the translation callback.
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

//回复的 二级评论
public class ReplySecondCommentAdapter extends RecyclerView.Adapter<ReplySecondCommentAdapter.NewsViewHolder> {

    public static final String TAG = "ReplySecondCommentAdapter";

    /**
     * Backing list. It can be null when the constructor gets null, and getItemCount then reports
     * zero. updateDatas replaces it, addDatas appends to it, and the translation callback edits
     * its entries in place.
     */
    private List<CommentModel> datas ;
    private final Activity mContext;

    /**
     * onItemClick gets the whole model and onItemLookUser gets the author id. onItemThumb and
     * onItemDelete get the adapter position the row was bound with, so the caller must look the
     * item up in getDatas itself.
     */
    public interface OnItemClickListener{
        void onItemClick(CommentModel model);
        void onItemThumb(int position);

        void onItemLookUser(String userId);
        void onItemDelete(int position);
    }

    /**
     * Only changes which badge a publisher's comment shows: 1 shows tv_author, 2 shows
     * tv_landlord, and any other value hides both.
     */
    private final int type;

    /**
     * Can stay null; every click handler checks it first, so clicks made before a listener is set
     * do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * The list reference is kept as given and not copied, so later edits the caller makes to it
     * reach the adapter without any notify call.
     */
    public ReplySecondCommentAdapter(Activity ctx, List<CommentModel> datas, int type){
        this.mContext = ctx;
        this.datas = datas;
        this.type = type;
    }

    /**
     * 更新数据
     */
    public void updateDatas(List<CommentModel> newDatas){
        // A null list is swapped for an empty one, so later calls to addDatas and getDatas never
        // see null after this.
        if(newDatas == null){
            newDatas = new ArrayList<>();
        }
        datas = newDatas;
        notifyDataSetChanged();
    }

    public void addDatas(List<CommentModel> addDatas){
        // A null batch is ignored. addAll changes the stored list, which may be the caller's own
        // list, and a full refresh follows instead of a range insert.
        if(addDatas == null)return;
        if(datas ==null){
            datas = new ArrayList<>();
        }
        datas.addAll(addDatas);
        notifyDataSetChanged();
    }

    /**
     * 获取评论
     */
    public List<CommentModel> getDatas(){
        // Returns the live list, not a copy; callers use it to resolve the positions passed to
        // onItemThumb and onItemDelete.
        return datas;
    }

    @Override
    public int getItemCount() {
        int count = datas == null ? 0: datas.size();
        return count;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row inflates the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.heihe_item_news_second_comment,viewGroup,false);
        NewsViewHolder holder = new NewsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int position) {
        CommentModel model = datas.get(position);
        // Each visual element below is set both visible and gone, because recycled holders would
        // otherwise keep the flag, grid, or badges of an earlier comment.
        if(!TextUtils.isEmpty(model.getNationalLogoUrl())) {
            newsViewHolder.iv_country.setVisibility(View.VISIBLE);
            Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(IconTools.getReaUrl(model.getNationalLogoUrl())).into(newsViewHolder.iv_country);
        }else{
            newsViewHolder.iv_country.setVisibility(View.GONE);
        }

        CommunityUtils.setGameRankInfo(mContext,newsViewHolder.tvRank,model.getGrade());

        List<ImageInfo> imageInfo = new ArrayList<>();
        // pic holds a JSON array of URLs. Each URL serves as both thumbnail and full image. A null
        // parse result leaves the grid with an empty list.
        List<String> pics = JSON.parseArray(model.getPic(), String.class);
        if(pics != null){
            for(String str:pics){
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(str);
                info.setBigImageUrl(str);
                imageInfo.add(info);
            }
        }
        // A new grid adapter is created on each bind, so the grid never shows images from a
        // recycled row.
        HHNineGridViewAdapter adapter = new HHNineGridViewAdapter(mContext, imageInfo);
        newsViewHolder.img.setAdapter(adapter);

        if(pics == null || pics.size() ==0 ){
            newsViewHolder.img.setVisibility(View.GONE);
        }else{
            newsViewHolder.img.setVisibility(View.VISIBLE);
        }

        newsViewHolder.tvNick.setText(model.getUserName());

        newsViewHolder.tv_item_time.setText(TimestampTools.getTimeAgo(mContext,model.getCreateTime()));

        newsViewHolder.tvThumbNumbs.setText(TextTools.parseThumbNumber(model.getRthumbNum()));

        // Delete is offered only when a user is cached and that user's id equals the comment's
        // author id. The comment's user id must be non-null in that case, because equals is called
        // on it.
        if(CacheDataManage.getInstance().getLyUser() != null) {
            if (model.getUserId().equals(CacheDataManage.getInstance().getLyUser().getUserId())) {
                //自己的评论
                newsViewHolder.ll_item_delete.setVisibility(View.VISIBLE);
            }else{
                newsViewHolder.ll_item_delete.setVisibility(View.GONE);
            }
        }else{
            newsViewHolder.ll_item_delete.setVisibility(View.GONE);
        }

        //判断是否是发布者
        if(model.getPublisherFlag()== 1){

            if(type == 1){
                newsViewHolder.tv_landlord.setVisibility(View.GONE);
                newsViewHolder.tv_author.setVisibility(View.VISIBLE);
            }else if(type == 2){
                newsViewHolder.tv_landlord.setVisibility(View.VISIBLE);
                newsViewHolder.tv_author.setVisibility(View.GONE);
            }else {
                newsViewHolder.tv_landlord.setVisibility(View.GONE);
                newsViewHolder.tv_author.setVisibility(View.GONE);
            }
        }else {
            newsViewHolder.tv_landlord.setVisibility(View.GONE);
            newsViewHolder.tv_author.setVisibility(View.GONE);
        }


        //判断是否点赞
        if( model.getIsThumb() == 1){
            newsViewHolder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            newsViewHolder.tvThumbNumbs.setTextColor(Color.parseColor("#FFFFB003"));
        }else {
            newsViewHolder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            newsViewHolder.tvThumbNumbs.setTextColor(Color.parseColor("#FFBDBDBD"));
        }

        //判断回复的名字是否需要显示
        CharSequence s = setReplyText(model);
        // The whole text goes through Html.fromHtml; the user-written parts are escaped first, so
        // they show as plain text. Emoticons are converted after that.
        newsViewHolder.tvContent.setText(DataDealTools.getEmoticonContent(Html.fromHtml(s.toString()),mContext));

        // translateContent is empty until getTranslate stores a result in the model, so the
        // translation block stays hidden until then.
        if (!TextUtils.isEmpty(model.getTranslateContent())) {
            newsViewHolder.ll_translate_content.setVisibility(View.VISIBLE);
            newsViewHolder.tvTranslate.setText(DataDealTools.getEmoticonContent(model.getTranslateContent(),mContext));
        } else {
            newsViewHolder.ll_translate_content.setVisibility(View.GONE);
        }

        // Both the frame object and its URL must be present; otherwise the frame view is hidden.
        if(model.getFrame() != null && !TextUtils.isEmpty(model.getFrame().getUrl())) {
            newsViewHolder.sdvFrame.setVisibility(View.VISIBLE);
            newsViewHolder.sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(model.getFrame().getUrl())));
        }else{
            newsViewHolder.sdvFrame.setVisibility(View.GONE);
        }

        newsViewHolder.tv_level.setText(String.valueOf(model.getLevel()));

        UIHelper.setTextStyle(mContext,newsViewHolder.tv_level);
        // The level badge image is picked from the level number, and the same number is shown as
        // text next to it.
        Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(DataDealTools.getLevelImageResources(model.getLevel())).into(newsViewHolder.iv_level);

        IconTools.LoadAvatarImage(newsViewHolder.civAvatar, model.getAvatar());

        /**
         * 加载性别等
         */
        if(!TextUtils.isEmpty(model.getSex()) && !model.getSex().equals("2")) {
            newsViewHolder.iv_sex.setVisibility(View.VISIBLE);
            if (model.getSex().equals("1")) {
                newsViewHolder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);

            } else {
                newsViewHolder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
            }
        }else{
            newsViewHolder.iv_sex.setVisibility(View.GONE);

        }

        //设置角色信息
        if(model.getActors() != null && model.getActors().size()>0) {
            newsViewHolder.rv_role.setAdapter(UIHelper.getUserRoleAdapter(mContext,newsViewHolder.rv_role,model.getActors()));
            newsViewHolder.rv_role.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            newsViewHolder.rv_role.setVisibility(View.VISIBLE);
        }else{
            newsViewHolder.rv_role.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so each one refers to the model and position of
        // the current binding and not those of an earlier row.
        newsViewHolder.view.setOnClickListener(v -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(model);
            }
        });

        // position is the value captured when the row was bound, and it is passed on unchanged.
        newsViewHolder.ll_item_thumb.setOnClickListener(v -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemThumb(position);
            }
        });

        newsViewHolder.ll_item_delete.setOnClickListener(v -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemDelete(position);
            }
        });

        // The avatar and the nickname both open the author's profile through the same callback.
        newsViewHolder.rl_avatar.setOnClickListener(v -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemLookUser(model.getUserId());
            }
        });

        newsViewHolder.tvNick.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemLookUser(model.getUserId());
            }
        });

        // Translation bypasses the listener and is handled entirely inside the adapter.
        newsViewHolder.ll_item_translate.setOnClickListener(view -> {
            getTranslate(model.getId(),position);
        });
    }

    private String setReplyText(CommentModel model) {

        String content = DataDealTools.htmlEncodeText(model.getContent());
        if (!TextUtils.isEmpty(model.getToUserName()) && !TextUtils.isEmpty(model.getCommentFlag())
                && model.getCommentFlag().equals("1")) {
            content = DataDealTools.htmlEncodeText(model.getContent()) + " //<font color='#FFB003'>@"+DataDealTools.htmlEncodeText(model.getToUserName())+"</font>: "+DataDealTools.htmlEncodeText(model.getParentContent());
        }
        return content;
    }

    /**
     * Looks up every child view once per holder. tvTime and ll_follow are hidden here because no
     * bind step ever shows them.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder{

        View view;
        HHNineGridView img;
        ImageView iv_country;
        RelativeLayout rl_avatar;
        SimpleDraweeView sdvFrame;
        ImageView civAvatar;
        TextView tvContent;
        TextView tvNick;
        TextView tvRank;
        TextView tvTime;
        TextView tv_item_time;
        LinearLayout ll_follow;
        RelativeLayout rl_title_more;
        LinearLayout ll_item_thumb;
        ImageView ivThumb;
        TextView tvThumbNumbs;
        LinearLayout ll_item_delete;
        RecyclerView rv_role;

        //楼主
        TextView tv_landlord;

        //作者
        TextView tv_author;

        ImageView iv_level;
        TextView tv_level;

        //翻译
        LinearLayout ll_item_translate;
        LinearLayout ll_translate_content;
        TextView tvTranslate;

        ImageView iv_sex;

        NewsViewHolder(View v){
            super(v);
            view = v;

            img = (HHNineGridView) v.findViewById(R.id.ngv);
            iv_country = (ImageView) v.findViewById(R.id.iv_country);
            rl_avatar = v.findViewById(R.id.rl_avatar);
            sdvFrame = v.findViewById(R.id.sdv_frame);
            civAvatar = (ImageView) v.findViewById(R.id.civ_avatar);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvNick = (TextView) v.findViewById(R.id.tv_nick);
            tvRank = (TextView) v.findViewById(R.id.tv_rank);

            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvTime.setVisibility(View.GONE);

            tv_item_time = (TextView)v.findViewById(R.id.tv_item_time);

            ll_follow = (LinearLayout) v.findViewById(R.id.ll_follow);
            ll_follow.setVisibility(View.GONE);

            rl_title_more = v.findViewById(R.id.rl_title_more);
            ll_item_thumb = v.findViewById(R.id.ll_item_thumb);
            ivThumb = v.findViewById(R.id.iv_act_thumb);
            tvThumbNumbs = v.findViewById(R.id.tv_act_thumbs);
            ll_item_delete = v.findViewById(R.id.ll_item_delete);
            rv_role = v.findViewById(R.id.rv_role);
            tv_landlord = v.findViewById(R.id.tv_landlord);
            tv_author = v.findViewById(R.id.tv_author);

            iv_level = v.findViewById(R.id.iv_level);
            tv_level = v.findViewById(R.id.tv_level);

            ll_item_translate = v.findViewById(R.id.ll_item_translate);
            ll_translate_content = v.findViewById(R.id.ll_translate_content);
            tvTranslate = v.findViewById(R.id.tv_item_content_translate);

            iv_sex = v.findViewById(R.id.iv_sex);
        }

    }

    /**
     * Shows a loading dialog, then builds the target language from the cached locale. "in" and
     * "id" both map to "id", so language "in" with country "ID" gives "id-ID", and "en" with "US"
     * gives "en-US". The comment id is the key of the request.
     */
    private void getTranslate(String targetid, int posiion) {
        UIHelper.showLoadingDialog(mContext);


        Locale locale = CacheDataManage.getInstance().getLocale();
        String targetLanguage;
        if(locale.getLanguage().equals("in") || locale.getLanguage().equals("id")){
            targetLanguage = "id" + "-" + locale.getCountry();
        }else{
            targetLanguage = locale.getLanguage() + "-"+ locale.getCountry();
        }

        LogUtils.e("targetLanguage=="+targetLanguage);

        NetUtils.doGetTranslateContent(targetid, targetLanguage, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object code, String data) {
                LogUtils.e("doGetTranslateContent:"+data);
                RequestModel model = JSON.parseObject(data, RequestModel.class);
                // errno 200 means success. The list is searched by comment id on the UI thread,
                // not by the passed position, because it may have been replaced while the request
                // was pending. If the id is no longer found, the dialog is closed but no row is
                // refreshed.
                if (model.getErrno() == 200) {
                    mContext.runOnUiThread(() -> {
                        int index = -1;
                        if (datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                if (TextUtils.equals(targetid, datas.get(i).getId())) {
                                    datas.get(i).setTranslateContent(model.getData());
                                    index = i;
                                    break;
                                }
                            }
                        }
                        translateFinish(index >= 0, index);
                    });
                } else {
                    // On any failure the dialog is closed first, then ErrorCode reports the
                    // problem to the user.
                    translateFinish(false,posiion);
                    ErrorCode.parseErrorCode(mContext, model);
                }
            }

            @Override
            public void reqNo(Object code, Exception e) {
                translateFinish(false,posiion);
                ErrorCode.parseException(mContext, e);
            }
        });
    }

    /**
     * Runs on the UI thread because the network callbacks may not. It always closes the loading
     * dialog, and on success it rebinds only the one row so the translation block appears.
     */
    public void translateFinish(boolean isSuccess,int posiion){
        mContext.runOnUiThread(() -> {
            UIHelper.closeLoadingDialog();
            if(isSuccess){
                notifyItemChanged(posiion);
            }
        });
    }

}
