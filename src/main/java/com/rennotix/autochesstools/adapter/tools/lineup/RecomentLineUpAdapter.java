/*
 * Lists recommended lineups. Each row shows a title with emoticons rendered, the author with a
 * relative time, formatted like and comment counts, and a horizontal strip of the lineup's pieces.
 * The strip is a nested RecyclerView that gets a fresh LineUpChessAdapter on every bind, fed from
 * the model's chess info list. Tapping a row passes the model and its current adapter position to
 * an optional listener.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;

import java.util.List;

/**
 * 推荐阵容列表的一项：标题、作者与时间、棋子头像、点赞与评论数，点按交出该项。
 */
public class RecomentLineUpAdapter extends RecyclerView.Adapter<RecomentLineUpAdapter.LineUpViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecomentLineUpModel model, int position);
    }

    private final Context mContext;
    private final List<RecomentLineUpModel> datas;
    private OnItemClickListener onItemClickListener;

    public RecomentLineUpAdapter(Context context, List<RecomentLineUpModel> datas) {
        mContext = context;
        // The list is used as given with no null check, so it must not be null.
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public LineUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineUpViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_recoment_lineup, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineUpViewHolder holder, int position) {
        RecomentLineUpModel model = datas.get(position);
        // A null title becomes an empty string before DataDealTools turns emoticon codes into
        // displayable content.
        holder.tvTitle.setText(DataDealTools.getEmoticonContent(model.getTitle() == null ? "" : model.getTitle(), mContext));
        // Fills the author string with the user name, empty when null, and a relative time that
        // TimestampTools derives from the creation time.
        holder.tvAuthor.setText(mContext.getString(R.string.hh_recoment_lineup_author,
                model.getUserName() == null ? "" : model.getUserName(), TimestampTools.getTimeAgo(mContext, model.getCreateTime())));
        // TextTools.parseThumbNumber formats the raw like count for display, and the comment count
        // below uses the same formatter.
        holder.tvThumb.setText(mContext.getString(R.string.hh_recoment_lineup_thumbNumber, TextTools.parseThumbNumber(model.getThumbNum())));
        holder.tvComment.setText(mContext.getString(R.string.hh_recoment_lineup_commentNumber, TextTools.parseThumbNumber(model.getCommentNum())));
        // A new layout manager and adapter on every bind replace whatever the recycled row's strip
        // held, so a strip never shows another row's pieces.
        holder.rvChess.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        holder.rvChess.setAdapter(new LineUpChessAdapter(mContext, model.getChessInfos()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The model is the one captured at bind time, but the position is read at tap
                // time. It can be NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClick(model, holder.getAdapterPosition());
            }
        });
    }

    static class LineUpViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvAuthor;
        final TextView tvThumb;
        final TextView tvComment;
        final RecyclerView rvChess;

        LineUpViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_lineup_title);
            tvAuthor = itemView.findViewById(R.id.tv_lineup_author);
            tvThumb = itemView.findViewById(R.id.tv_lineup_thumb);
            tvComment = itemView.findViewById(R.id.tv_lineup_comment);
            rvChess = itemView.findViewById(R.id.rv_lineup_chess);
        }
    }
}
