/*
 * Binds a list of community posts into a RecyclerView, with an optional header view that takes
 * adapter position 0 and shifts every post down by one. onBindViewHolder fills each row from its
 * CommentModel: author info, text (with a top badge in community mode), an optional translation,
 * and one of three bodies (vote, video or image grid), plus a forwarded-item card from
 * setForwardInfo. User actions go to an OnItemClickListener with the post's index in the data
 * list, not its adapter position. The translate action calls the network, stores the result in the
 * model, and refreshes the row on the UI thread through translateFinish and updateItem.
 */
package com.rennotix.autochesstools.adapter.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.CommunityPlateActivity;
import com.rennotix.autochesstools.act.community.VideoViewActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpYokeIconAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.CircleImageView;
import com.rennotix.autochesstools.view.CornerTransform;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridView;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridViewAdapter;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * __this is CommentAdapter
 * __description: 动态评论 adapter
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type returned for position 0 only while a header view is set.
     */
    public static final int TYPE_HEADER = 0;

    /**
     * View type for every post row, and for every position when there is no header.
     */
    public static final int TYPE_NORMAL = 1;

    /**
     * Used as an Activity, not just a Context, because it starts activities and runOnUiThread runs
     * the translation refresh.
     */
    private final Activity mContext;

    /**
     * Backing list of posts, shared with callers through getDatas and updateDatas. addDatas
     * appends to it in place, and a finished translation writes into its entries.
     */
    private List<CommentModel> datas;

    /**
     * When non-null, adds one extra position at index 0. getItemCount, updateItem, addDatas and
     * getRealPosition all add or remove 1 for it.
     */
    private View mHeaderView;

    private OnItemClickListener onItemClickListener;

    /**
     * When true, a row shows its plate name label if the name is non-empty; when false the label
     * is always hidden.
     */
    private final boolean showPlate;
    /**
     * Controls whether each row's translate button is visible; only takes effect on the next bind.
     */
    private boolean showTranslate;

    /**
     * When true, a row shows the national logo image if the model has a logo URL.
     */
    private final boolean isShowCountry;

    /**
     * Passed as the "channel" extra when the plate label opens CommunityPlateActivity.
     */
    private int channel;
    /**
     * In community mode, top posts get the badge from formatText, and the video click adds an
     * "isSingle" extra of 0.
     */
    private final boolean isCommunity;

    /**
     * Assumes no header was set before: it always notifies an insertion at 0. Calling it twice
     * would report a second insert while the count grows by only one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public CommentAdapter(Activity ctx, List<CommentModel> data, boolean showPlate, boolean isShowCountry, boolean isCommunity) {
        mContext = ctx;
        datas = data;
        this.showPlate = showPlate;
        this.isShowCountry = isShowCountry;
        this.isCommunity = isCommunity;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up here. A full notifyDataSetChanged forces every row to rebind.
     */
    public void updateDatas(List<CommentModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();

    }

    /**
     * Takes an index into datas and converts it to an adapter position. Example: with a header,
     * data index 3 refreshes adapter position 4.
     */
    public void updateItem(int pos) {
        if (mHeaderView == null) {
            notifyItemChanged(pos);
        } else {
            notifyItemChanged(pos + 1);
        }
    }


    /**
     * Null or empty input does nothing. The insert range starts at the old size, plus one when
     * there is a header. Example: 10 posts plus a header, adding 5, notifies an insert of 5 at
     * position 11. The notification goes out before addAll, inside the same call.
     */
    public void addDatas(List<CommentModel> data) {
        if (data != null && data.size() != 0) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            int size = datas.size();

            if (mHeaderView == null) {
                notifyItemRangeInserted(size, data.size());
            } else {
                notifyItemRangeInserted(size + 1, data.size());
            }
            datas.addAll(data);
        }

    }


    /**
     * Returns the live list, not a copy.
     */
    public List<CommentModel> getDatas() {
        return datas;
    }


    /**
     * Without a header this is the post count, or 0 for a null list. With a header it is posts
     * plus one, so a null list still gives 1 and shows the header alone.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null) {
            return datas == null ? 0 : datas.size();
        } else {
            return datas == null ? 1 : datas.size() + 1;
        }

    }


    /**
     * Only position 0 is a header, and only while mHeaderView is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;

    }


    /**
     * The header holder wraps the same mHeaderView instance. Every other type inflates a new
     * comment row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) return new HerderHolder(mHeaderView);
        View view = LayoutInflater.from(mContext).inflate(R.layout.heihe_item_community_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Rebinds every part of a recycled row. Each optional view is set both VISIBLE and GONE on its
     * branches so a previous post's state never carries over.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header content is owned by whoever supplied mHeaderView, so nothing is bound here.
        if (getItemViewType(position) == TYPE_HEADER) return;

        // Data index is the holder's layout position minus the header offset. Click lambdas below
        // capture this value, so listeners get indices into datas.
        final int pos = getRealPosition(holder);
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        final CommentModel model = datas.get(pos);

        // Frame overlay only when the frame object exists and has a non-empty URL; the URL passes
        // through IconTools.getReaUrl first.
        if (model.getFrame() != null && !TextUtils.isEmpty(model.getFrame().getUrl())) {
            commentViewHolder.sdvFrame.setVisibility(View.VISIBLE);
            commentViewHolder.sdvFrame.setImageURI(String.valueOf(IconTools.getReaUrl(model.getFrame().getUrl())));
        } else {
            commentViewHolder.sdvFrame.setVisibility(View.GONE);
        }

        IconTools.LoadAvatarImage(commentViewHolder.civAvatar, model.getAvatar());
        commentViewHolder.tvNick.setText(model.getUserName());

        // Sex icon is hidden for an empty value or "2". A value of "1" uses the ly_icon_sex_man
        // resource, and any other non-empty value uses ly_icon_sex_woman.
        if (TextUtils.isEmpty(model.getSex()) || model.getSex().equals("2")) {
            commentViewHolder.iv_sex.setVisibility(View.GONE);
        } else {
            commentViewHolder.iv_sex.setVisibility(View.VISIBLE);
            if (model.getSex().equals("1")) {
                commentViewHolder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
            } else {
                commentViewHolder.iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
            }
        }

        commentViewHolder.tv_level.setText(String.valueOf(model.getLevel()));

        // Glide uses the application context here and for the other image loads, so requests are
        // not tied to the activity's lifecycle.
        Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(DataDealTools.getLevelImageResources(model.getLevel())).into(commentViewHolder.iv_level);

        // A new role adapter and horizontal layout manager are created on every bind with a
        // non-empty actor list.
        if (model.getActors() != null && model.getActors().size() > 0) {
            commentViewHolder.rv_role.setVisibility(View.VISIBLE);
            commentViewHolder.rv_role.setAdapter(UIHelper.getUserRoleAdapter(mContext, commentViewHolder.rv_role, model.getActors()));
            commentViewHolder.rv_role.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else {
            commentViewHolder.rv_role.setVisibility(View.GONE);
        }

        if (isShowCountry && !TextUtils.isEmpty(model.getNationalLogoUrl())) {
            commentViewHolder.iv_country.setVisibility(View.VISIBLE);
            Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(IconTools.getReaUrl(model.getNationalLogoUrl())).into(commentViewHolder.iv_country);
        } else {
            commentViewHolder.iv_country.setVisibility(View.GONE);
        }


        // CommunityUtils styles the rank text view from the model's grade.
        CommunityUtils.setGameRankInfo(mContext, commentViewHolder.tvRank, model.getGrade());//rank显示样式

        commentViewHolder.tvTime.setText(TimestampTools.getTimeAgo(mContext, model.getCreateTime()));

        // Top posts in community mode go through formatText to get a leading badge image. All
        // other posts get the same mention and emoticon processing without the badge.
        if (isCommunity && model.isTop()) {
            formatText(commentViewHolder.tvContent, model);
        } else {
            // Content is first passed to getAtFormatContent with specialText and the mention list,
            // then the result goes through emoticon conversion.
            commentViewHolder.tvContent.setText(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(specialText, model.getContent(), model.getToUserList()), mContext));
        }

        // The translation block appears once getTranslate has stored text in the model, or if the
        // data already carried it.
        if (!TextUtils.isEmpty(model.getTranslateContent())) {
            commentViewHolder.ll_translate_content.setVisibility(View.VISIBLE);
            commentViewHolder.tvTranslate.setText(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(specialText, model.getTranslateContent(), model.getToUserList()), mContext));
        } else {
            commentViewHolder.ll_translate_content.setVisibility(View.GONE);
        }

        // Community type "2" uses the vote layout: the operate bar and dynamic body are hidden,
        // and the vote bar and vote body are shown. Any other type, including empty, takes the
        // else branch.
        if (!TextUtils.isEmpty(model.getCommunityType()) && model.getCommunityType().equals("2")) {
            commentViewHolder.ll_operate_comment.setVisibility(View.GONE);
            commentViewHolder.ll_item_vote.setVisibility(View.VISIBLE);
            commentViewHolder.ll_dynamic.setVisibility(View.GONE);
            commentViewHolder.rl_vote.setVisibility(View.VISIBLE);
            // getSingleVote equal to 1 picks the single-choice label; any other value picks the
            // multiple-choice label.
            if (model.getSingleVote() == 1) {
                commentViewHolder.tv_vote_type.setText(mContext.getString(R.string.hh_community_vote_single));
            } else {
                commentViewHolder.tv_vote_type.setText(mContext.getString(R.string.hh_community_vote_more));
            }
            // The go-to-vote button is hidden when getVoteOptionNo has entries and shown when it
            // is null or empty.
            if (model.getVoteOptionNo() != null && model.getVoteOptionNo().size() > 0) {
                commentViewHolder.ll_goto_vote.setVisibility(View.GONE);
            } else {
                commentViewHolder.ll_goto_vote.setVisibility(View.VISIBLE);
            }
            // The vote option list gets a new adapter on every bind, receiving the options, a
            // boolean from getShowVoteDetail() == 1, and the chosen option numbers.
            CommunityVoteAdapter adapter = new CommunityVoteAdapter(mContext, model.getVoteOptionDetail(), model.getShowVoteDetail() == 1, model.getVoteOptionNo());
            commentViewHolder.rv_vote_option.setAdapter(adapter);
            commentViewHolder.rv_vote_option.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            commentViewHolder.ll_operate_comment.setVisibility(View.VISIBLE);
            commentViewHolder.ll_item_vote.setVisibility(View.GONE);
            commentViewHolder.ll_dynamic.setVisibility(View.VISIBLE);
            commentViewHolder.rl_vote.setVisibility(View.GONE);

            // Type "1" shows the video container instead of the nine-grid. Its cover is the first
            // URL in the pic JSON array.
            if (!TextUtils.isEmpty(model.getCommunityType()) && model.getCommunityType().equals("1")) {
                commentViewHolder.img.setVisibility(View.GONE);
                commentViewHolder.rv_video.setVisibility(View.VISIBLE);
                setVideoView(model, commentViewHolder.iv_video);
                // getPic is parsed as a JSON array of strings. A null result or empty list leaves
                // the cover ImageView without a new load.
                List<String> list = JSON.parseArray(datas.get(pos).getPic(), String.class);
                if (list != null && list.size() > 0) {
                    // Corner radius is 6dp converted to pixels for this screen.
                    CornerTransform transformation = new CornerTransform(mContext, DisplayUtils.dip2px(mContext, 6));
                    //设置指定特定的角为圆角
                    transformation.setExceptCorner(false, false, false, false);
                    RequestOptions requestOptions = new RequestOptions().transform(transformation);
                    Glide.with(HeiHeApplication.getInstance().getApplicationContext()).load(IconTools.getReaUrl(list.get(0))).apply(requestOptions).into(commentViewHolder.iv_video);
                }
            } else {
                // For any type other than "1" or "2", every picture URL becomes an ImageInfo whose
                // thumbnail and big image are the same URL.
                commentViewHolder.rv_video.setVisibility(View.GONE);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                List<String> pics = JSON.parseArray(datas.get(pos).getPic(), String.class);
                if (pics != null) {
                    for (String url : pics) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(url);
                        info.setBigImageUrl(url);
                        imageInfo.add(info);
                    }
                }
                // The grid always gets a fresh adapter, even an empty one, so a recycled row drops
                // the previous post's images before its visibility is decided.
                commentViewHolder.img.setAdapter(new HHNineGridViewAdapter(mContext, imageInfo));
                if (pics != null && pics.size() != 0) {
                    commentViewHolder.img.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.img.setVisibility(View.GONE);
                }
            }

        }

        // The forwarded-item card is filled after the body, for every community type.
        setForwardInfo(commentViewHolder, model);


        if (showPlate) {
            commentViewHolder.tv_item_plate.setText(model.getPlateName());
            if (!TextUtils.isEmpty(model.getPlateName())) {
                commentViewHolder.tv_item_plate.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.tv_item_plate.setVisibility(View.GONE);
            }
        } else {
            commentViewHolder.tv_item_plate.setVisibility(View.GONE);
        }

        // Counts are formatted by TextTools.parseThumbNumber. The vote count is inserted into the
        // participate format string.
        commentViewHolder.tvCommentNumbs.setText(TextTools.parseThumbNumber(model.getRcommentNum()));
        commentViewHolder.tvVoteNumbs.setText(mContext.getString(R.string.hh_community_vote_detail_participate, TextTools.parseThumbNumber(model.getVoteUsers())));
        commentViewHolder.tvThumbNumbs.setText(TextTools.parseThumbNumber(model.getRthumbNum()));
        commentViewHolder.tvStampNumbs.setText(TextTools.parseThumbNumber(model.getStampNum()));
        // An isThumb of exactly 1 shows the selected icon and the "#FFFFB003" text color; any
        // other value uses the normal icon and "#FFBDBDBD". The stamp state below follows the same
        // rule.
        if (model.getIsThumb() == 1) {
            commentViewHolder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            commentViewHolder.tvThumbNumbs.setTextColor(Color.parseColor("#FFFFB003"));
        } else {
            commentViewHolder.ivThumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            commentViewHolder.tvThumbNumbs.setTextColor(Color.parseColor("#FFBDBDBD"));
        }

        if (model.getIsStamp() == 1) {
            commentViewHolder.ivStamp.setImageResource(R.mipmap.ly_dynamic_stamp_select);
            commentViewHolder.tvStampNumbs.setTextColor(Color.parseColor("#FFFFB003"));
        } else {
            commentViewHolder.ivStamp.setImageResource(R.mipmap.ly_dynamic_stamp_normal);
            commentViewHolder.tvStampNumbs.setTextColor(Color.parseColor("#FFBDBDBD"));
        }

        if (showTranslate) {
            commentViewHolder.ll_item_translate.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.ll_item_translate.setVisibility(View.GONE);
        }

        // Click listeners are set again on each bind, so every lambda captures the model and data
        // index of the post currently bound here.
        commentViewHolder.rv_video.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, VideoViewActivity.class);
            // Passes the whole CommentModel as an Intent extra; putExtra needs it to be
            // Serializable or Parcelable.
            intent.putExtra("model", model);
            if (isCommunity) {
                intent.putExtra("isSingle", 0);
            }
            mContext.startActivity(intent);
        });

        commentViewHolder.tv_item_plate.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CommunityPlateActivity.class);
            intent.putExtra("name", model.getPlateName());
            intent.putExtra("id", model.getPlateId());
            intent.putExtra("channel", channel);
            mContext.startActivity(intent);
            // Logs a "Post_Plate" analytics event after the plate screen starts.
            UmengTools.BuryPoint(mContext, "Post_Plate");
        });

        // Tapping the nickname or the avatar area gives the listener the model itself rather than
        // an index.
        commentViewHolder.tvNick.setOnClickListener(v -> {

            if (onItemClickListener != null) {
                onItemClickListener.onItemLookUser(model);
            }

        });

        commentViewHolder.rl_avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLookUser(model);
            }
        });

        commentViewHolder.rl_title_more.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemShare(pos);
            }
        });

        commentViewHolder.ll_item_thumb.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemThumb(pos);
            }

        });

        commentViewHolder.ll_item_stamp.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemStamp(pos);
            }
        });

        // Translation does not go through the listener: the adapter fetches it itself and
        // refreshes the row when it arrives.
        commentViewHolder.ll_item_translate.setOnClickListener(v -> {
            getTranslate(model.getId(), pos);
        });

        // A tap on the whole row goes to onItemVote for vote posts (type "2") and to onItemClick
        // for every other type.
        commentViewHolder.view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(model.getCommunityType()) && model.getCommunityType().equals("2")) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemVote(pos);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
            }

        });

        commentViewHolder.ll_goto_vote.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemVote(pos);
            }
        });
    }

    /**
     * Shows at most one of four forward cards. The type is compared with literal.equals, so a null
     * type cannot throw and falls into the lineup branch with any other unknown value.
     */
    private void setForwardInfo(CommentViewHolder commentViewHolder, CommentModel model) {
        if (model.getForwardResponse() == null) {
            commentViewHolder.ll_forward.setVisibility(View.GONE);
        } else {
            commentViewHolder.ll_forward.setVisibility(View.VISIBLE);
            // "topic" forwards show the news card. Topic type "2" loads the picture into the
            // video-styled container; any other topic type loads it as a plain cover.
            if ("topic".equals(model.getForwardResponse().getType())) {
                commentViewHolder.ll_forward_community.setVisibility(View.GONE);
                commentViewHolder.ll_forward_news.setVisibility(View.VISIBLE);
                commentViewHolder.ll_forward_lineup.setVisibility(View.GONE);
                commentViewHolder.rl_forward_activity.setVisibility(View.GONE);

                commentViewHolder.tv_forward_content_news.setText(model.getForwardResponse().getTitle());
                CornerTransform transformation = new CornerTransform(mContext, DisplayUtils.dip2px(mContext, 6));
                //设置指定特定的角为圆角
                transformation.setExceptCorner(false, false, false, false);
                RequestOptions requestOptions = new RequestOptions().transform(transformation);
                if ("2".equals(model.getForwardResponse().getTopicType())) {
                    commentViewHolder.rl_forward_news_video.setVisibility(View.VISIBLE);
                    commentViewHolder.iv_forward_news_cover.setVisibility(View.GONE);
                    Glide.with(HeiHeApplication.getInstance().getApplicationContext())
                            .load(String.valueOf(IconTools.getReaUrl(model.getForwardResponse().getPicUrl())))
                            .apply(requestOptions).into(commentViewHolder.iv_forward_news_video);
                } else {
                    commentViewHolder.rl_forward_news_video.setVisibility(View.GONE);
                    commentViewHolder.iv_forward_news_cover.setVisibility(View.VISIBLE);
                    Glide.with(HeiHeApplication.getInstance().getApplicationContext())
                            .load(String.valueOf(IconTools.getReaUrl(model.getForwardResponse().getPicUrl())))
                            .apply(requestOptions).into(commentViewHolder.iv_forward_news_cover);
                }
            } else if ("promote".equals(model.getForwardResponse().getType())) {
                commentViewHolder.ll_forward_community.setVisibility(View.GONE);
                commentViewHolder.ll_forward_news.setVisibility(View.GONE);
                commentViewHolder.ll_forward_lineup.setVisibility(View.GONE);
                commentViewHolder.rl_forward_activity.setVisibility(View.VISIBLE);


                CornerTransform transformation = new CornerTransform(mContext, DisplayUtils.dip2px(mContext, 6));
                //设置指定特定的角为圆角
                transformation.setExceptCorner(false, false, false, false);
                RequestOptions requestOptions = new RequestOptions().transform(transformation);
                Glide.with(HeiHeApplication.getInstance().getApplicationContext())
                        .load(String.valueOf(IconTools.getReaUrl(model.getForwardResponse().getPicUrl())))
                        .apply(requestOptions).into(commentViewHolder.iv_forward_activity);

                commentViewHolder.tv_forward_activity_explain.setText(model.getForwardResponse().getContent());
                commentViewHolder.tv_forward_activity_title.setText(model.getForwardResponse().getTitle());
            } else if ("community".equals(model.getForwardResponse().getType())) {
                commentViewHolder.ll_forward_community.setVisibility(View.VISIBLE);
                commentViewHolder.ll_forward_news.setVisibility(View.GONE);
                commentViewHolder.ll_forward_lineup.setVisibility(View.GONE);
                commentViewHolder.rl_forward_activity.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(model.getForwardResponse().getFrame())) {
                    commentViewHolder.sdv_forward_frame.setVisibility(View.VISIBLE);
                    commentViewHolder.sdv_forward_frame.setImageURI(String.valueOf(IconTools.getReaUrl(model.getForwardResponse().getFrame())));
                } else {
                    commentViewHolder.sdv_forward_frame.setVisibility(View.GONE);
                }

                IconTools.LoadAvatarImage(commentViewHolder.civ_forward_avatar, model.getForwardResponse().getAvatar());
                commentViewHolder.tv_forward_nick.setText(model.getForwardResponse().getName());
                commentViewHolder.tv_forward_content_community.setText(DataDealTools.getEmoticonContent(model.getForwardResponse().getTitle(), mContext));
            } else {
                commentViewHolder.ll_forward_community.setVisibility(View.GONE);
                commentViewHolder.ll_forward_news.setVisibility(View.GONE);
                commentViewHolder.ll_forward_lineup.setVisibility(View.VISIBLE);
                commentViewHolder.rl_forward_activity.setVisibility(View.GONE);
                commentViewHolder.tv_lineup_title.setText(DataDealTools.getEmoticonContent(model.getForwardResponse().getTitle(), mContext));

                // The fallback lineup card shows the title and, when present, the chess pieces and
                // the yoke icons derived from them.
                List<PostLineUpChessModel> chessList = model.getForwardResponse().getLineupChessInfos();

                if (chessList != null && chessList.size() > 0) {

                    // Sorts the model's own list in place, descending by getIsCore, so pieces with
                    // the larger core value come first. Arguments are swapped in Double.compare to
                    // get descending order.
                    Collections.sort(chessList, (model1, model2) -> Double.compare(model2.getIsCore(), model1.getIsCore()));

                    LineUpChessAdapter lineUpChessAdapter = new LineUpChessAdapter(mContext, chessList);
                    // Six columns for the chess grid. The yoke grid's five-column layout manager
                    // and spacing are set once in the view holder instead.
                    commentViewHolder.rv_chess.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
                    commentViewHolder.rv_chess.setAdapter(lineUpChessAdapter);

                    // Yoke data is computed from the chess IDs in sorted order, including
                    // duplicates if any piece repeats.
                    List<String> chessIds = new ArrayList<>();
                    for (PostLineUpChessModel chess : chessList) {
                        chessIds.add(chess.getChessId());
                    }


                    LineUpYokeIconAdapter lineUpYokeAdapter = new LineUpYokeIconAdapter(mContext, DataDealTools.getLineUpYokeDatas(chessIds));
                    commentViewHolder.rv_yoke.setAdapter(lineUpYokeAdapter);
                } else {
                    // Clearing both adapters keeps a recycled row from showing the previous post's
                    // lineup.
                    commentViewHolder.rv_chess.setAdapter(null);
                    commentViewHolder.rv_yoke.setAdapter(null);
                }
            }
        }
    }

    /**
     * Sizes the video cover before its image loads. Layout 0 spans the screen width minus 32dp at
     * 193dp tall; any other value is a fixed 193dp by 293dp box. Example: a 1080px-wide screen
     * where dip2px scales by 3 gives 1080 - 96 = 984px by 579px.
     */
    private void setVideoView(CommentModel model, View iv_video) {
        RelativeLayout.LayoutParams layoutParams;
        if (model.getVideoLayout() == 0) {//横屏
            int imgWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 32);
            layoutParams = new RelativeLayout.LayoutParams(imgWidth, DisplayUtils.dip2px(mContext, 193));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(mContext, 193), DisplayUtils.dip2px(mContext, 293));
        }
        iv_video.setLayoutParams(layoutParams);
    }

    /**
     * Passed as the first argument to getAtFormatContent for both the content and the translation;
     * stays null until setSpecialText is called.
     */
    private String specialText = null;

    /**
     * Only affects rows bound after the call; existing rows keep their text until rebound.
     */
    public void setSpecialText(String specialText) {
        this.specialText = specialText;
    }

    /**
     * Replaces the text with a four-character placeholder carrying an ImageSpan of the top badge
     * sized 28dp by 16dp. It then appends the processed content after it, so the badge always
     * leads. The span covers indices 0 to 4, the full "icon" string, so the placeholder text
     * itself is never drawn.
     */
    private void formatText(TextView textTitle, CommentModel communityModel) {
        if (communityModel.isTop()) {
            Drawable topDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ly_icon_news_top);
            if (topDrawable != null) {
                topDrawable.setBounds(0, 0, DisplayUtils.dip2px(mContext, 28), DisplayUtils.dip2px(mContext, 16));
                ImageSpan icon = new ImageSpan(topDrawable);
                SpannableString iconSpan = new SpannableString("icon");
                iconSpan.setSpan(icon, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textTitle.setText(iconSpan);
            }
        }
        textTitle.append(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(specialText, communityModel.getContent(), communityModel.getToUserList()), mContext));
    }

    /**
     * Uses the layout position and subtracts one while a header exists. Example: with a header,
     * layout position 1 is data index 0.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Shows a loading dialog, then requests a translation of the post into the cached locale's
     * language tag. The language code "in" or "id" is sent as "id"; for example an in_ID locale
     * becomes "id-ID", and en_US becomes "en-US". An empty country yields a tag ending in "-".
     */
    private void getTranslate(String commentId, final int position) {
        UIHelper.showLoadingDialog(mContext);
        Locale locale = CacheDataManage.getInstance().getLocale();
        String lang;
        if (locale.getLanguage().equals("in") || locale.getLanguage().equals("id")) {
            lang = "id-" + locale.getCountry();
        } else {
            lang = locale.getLanguage() + "-" + locale.getCountry();

        }
        LogUtils.e("targetLanguage==" + lang);
        NetUtils.doGetTranslateContent(commentId, lang, new BaseNetUtils.NetCallback() {

            @Override
            public void reqYes(Object response, String json) {
                LogUtils.e("doGetTranslateContent:" + json);
                // Success is an errno of 200. The returned data is stored on the model at the
                // captured data index before the row is refreshed.
                RequestModel result = JSON.parseObject(json, RequestModel.class);
                if (result.getErrno() == 200) {
                    datas.get(position).setTranslateContent(result.getData());
                    translateFinish(true, position);
                } else {
                    // On a server error the dialog is closed first, then ErrorCode reports the
                    // error from the parsed result.
                    translateFinish(false, position);
                    ErrorCode.parseErrorCode(mContext, result);

                }
            }

            @Override
            public void reqNo(Object response, Exception e) {
                // Network failures also close the dialog, and the exception is passed to
                // ErrorCode.
                translateFinish(false, position);
                ErrorCode.parseException(mContext, e);

            }
        });
    }

    /**
     * Posts to the activity's UI thread, so the dialog is closed and the row notified on the UI
     * thread whatever thread the network callback ran on. The position is a data index that
     * updateItem shifts for the header.
     */
    public void translateFinish(boolean isOk, int position) {
        mContext.runOnUiThread(() -> {
            UIHelper.closeLoadingDialog();
            if (isOk) {
                updateItem(position);
            }
        });
    }


    /**
     * Caches every sub-view of the comment row once, in the constructor, so binding never has to
     * look views up.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView civAvatar;
        SimpleDraweeView sdvFrame;
        TextView tvNick;
        ImageView iv_sex;
        ImageView iv_level;
        TextView tv_level;
        RecyclerView rv_role;
        ImageView iv_country;
        TextView tvRank;
        TextView tvTime;
        LinearLayout ll_follow;
        RelativeLayout rl_title_more;
        TextView tvContent;
        HHNineGridView img;
        View line;
        RelativeLayout rv_video;
        ImageView iv_video;
        LinearLayout ll_dynamic;
        RelativeLayout rl_vote;
        TextView tv_vote_type;
        RecyclerView rv_vote_option;
        LinearLayout ll_goto_vote;
        LinearLayout ll_item_vote;
        TextView tvVoteNumbs;
        LinearLayout ll_item_comment;
        TextView tvCommentNumbs;
        LinearLayout ll_item_thumb;
        TextView tvThumbNumbs;
        ImageView ivThumb;

        LinearLayout ll_forward;

        LinearLayout ll_forward_community;
        CircleImageView civ_forward_avatar;
        SimpleDraweeView sdv_forward_frame;
        TextView tv_forward_nick;
        TextView tv_forward_content_community;

        LinearLayout ll_forward_news;
        RelativeLayout rl_forward_news_video;
        ImageView iv_forward_news_video;
        ImageView iv_forward_news_cover;
        TextView tv_forward_content_news;

        TextView tv_item_plate;

        LinearLayout ll_forward_lineup;
        TextView tv_lineup_title;
        RecyclerView rv_chess;
        RecyclerView rv_yoke;
        LinearLayout ll_operate_comment;
        LinearLayout ll_item_stamp;
        ImageView ivStamp;
        TextView tvStampNumbs;
        RelativeLayout rl_forward_activity;
        ImageView iv_forward_activity;
        TextView tv_forward_activity_explain;
        TextView tv_forward_activity_title;
        LinearLayout ll_item_translate;
        LinearLayout ll_translate_content;
        TextView tvTranslate;
        RelativeLayout rl_avatar;

        /**
         * The follow button is always hidden and the more button always shown for this adapter;
         * binding never changes either.
         */
        CommentViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            rl_avatar = itemView.findViewById(R.id.rl_avatar);
            sdvFrame = itemView.findViewById(R.id.sdv_frame);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            tvNick = itemView.findViewById(R.id.tv_nick);
            iv_level = itemView.findViewById(R.id.iv_level);
            tv_level = itemView.findViewById(R.id.tv_level);
            // The level text gets its style once here rather than on each bind.
            UIHelper.setTextStyle(mContext, tv_level);
            rv_role = itemView.findViewById(R.id.rv_role);
            iv_country = itemView.findViewById(R.id.iv_country);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvTime = itemView.findViewById(R.id.tv_time);
            ll_follow = itemView.findViewById(R.id.ll_follow);
            ll_follow.setVisibility(View.GONE);
            rl_title_more = itemView.findViewById(R.id.rl_title_more);
            rl_title_more.setVisibility(View.VISIBLE);
            tvContent = itemView.findViewById(R.id.tv_item_content);

            img = itemView.findViewById(R.id.ngv);
            line = itemView.findViewById(R.id.line);
            tv_item_plate = itemView.findViewById(R.id.tv_item_plate);
            ll_operate_comment = itemView.findViewById(R.id.ll_operate_comment);
            rv_video = itemView.findViewById(R.id.rv_video);
            iv_video = itemView.findViewById(R.id.iv_video);

            ll_dynamic = itemView.findViewById(R.id.ll_dynamic);
            rl_vote = itemView.findViewById(R.id.rl_vote);
            tv_vote_type = itemView.findViewById(R.id.tv_vote_type);
            rv_vote_option = itemView.findViewById(R.id.rv_vote_option);
            ll_goto_vote = itemView.findViewById(R.id.ll_goto_vote);
            ll_item_vote = itemView.findViewById(R.id.ll_item_vote);
            tvVoteNumbs = itemView.findViewById(R.id.tv_item_voteNumb);

            ll_item_comment = itemView.findViewById(R.id.ll_item_comment);
            tvCommentNumbs = itemView.findViewById(R.id.tv_item_commentNumb);
            ll_item_thumb = itemView.findViewById(R.id.ll_item_thumb);
            tvThumbNumbs = itemView.findViewById(R.id.tv_item_thumbNumb);
            ivThumb = itemView.findViewById(R.id.iv_item_thumb);


            ll_forward = itemView.findViewById(R.id.ll_forward);

            ll_forward_community = itemView.findViewById(R.id.ll_forward_community);
            civ_forward_avatar = itemView.findViewById(R.id.civ_forward_avatar);
            sdv_forward_frame = itemView.findViewById(R.id.sdv_forward_frame);
            tv_forward_nick = itemView.findViewById(R.id.tv_forward_nick);
            tv_forward_content_community = itemView.findViewById(R.id.tv_forward_content_community);

            ll_forward_news = itemView.findViewById(R.id.ll_forward_news);
            rl_forward_news_video = itemView.findViewById(R.id.rl_forward_news_video);
            iv_forward_news_video = itemView.findViewById(R.id.iv_forward_news_video);
            iv_forward_news_cover = itemView.findViewById(R.id.iv_forward_news_cover);
            tv_forward_content_news = itemView.findViewById(R.id.tv_forward_content_news);

            ll_forward_lineup = itemView.findViewById(R.id.ll_forward_lineup);
            tv_lineup_title = itemView.findViewById(R.id.tv_title);
            rv_chess = itemView.findViewById(R.id.rv_chess);
            rv_yoke = itemView.findViewById(R.id.rv_yoke);
            // Five-column grid and spacing are attached only once, because adding the item
            // decoration on every bind would stack extra spacing.
            rv_yoke.setLayoutManager(new GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false));
            rv_yoke.addItemDecoration(new SpaceItemDecoration(mContext, 5, 0, 10, 0));


            ll_item_stamp = itemView.findViewById(R.id.ll_item_stamp);
            ivStamp = itemView.findViewById(R.id.iv_item_stamp);
            tvStampNumbs = itemView.findViewById(R.id.tv_item_stampNumb);

            rl_forward_activity = itemView.findViewById(R.id.rl_forward_activity);
            iv_forward_activity = itemView.findViewById(R.id.iv_forward_activity);
            tv_forward_activity_explain = itemView.findViewById(R.id.tv_forward_activity_explain);
            tv_forward_activity_title = itemView.findViewById(R.id.tv_forward_activity_title);

            ll_item_translate = itemView.findViewById(R.id.ll_item_translate);
            ll_translate_content = itemView.findViewById(R.id.ll_translate_content);
            tvTranslate = itemView.findViewById(R.id.tv_item_content_translate);
            iv_sex = itemView.findViewById(R.id.iv_sex);


        }
    }

    /**
     * Holder for the shared header view; it binds nothing.
     */
    static class HerderHolder extends RecyclerView.ViewHolder {

        public HerderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives row actions. Every int argument is an index into the data list, not an adapter
     * position.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

        void onItemShare(int position);

        void onItemThumb(int position);

        void onItemStamp(int position);

        /**
         * Given the post model itself, for both nickname and avatar taps.
         */
        void onItemLookUser(CommentModel commentModel);

        /**
         * Called from both the row tap on vote posts and the go-to-vote button.
         */
        void onItemVote(int position);
    }

}
