/*
 * Holds the shared news list for the news row and video grid adapters, plus the pieces both bind:
 * the author line, the cover choice and its image load, and the whole-row click that reports an
 * adapter position. Subclasses read rows through getDatas and call onItemClick, getAuthor,
 * getCover and loadCover from their bind code. The list starts as the caller's own list, or a
 * fresh one on null. updateDatas swaps in a copy, and addDatas appends pages to whatever list is
 * currently held.
 */
package com.rennotix.autochesstools.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表与视频网格的共用部分：数据分页、整行点击回调位置、作者与封面。
 */
public abstract class BaseNewsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final Context mContext;
    private List<NewsModel> datas;
    private OnItemClickListener onItemClickListener;

    BaseNewsAdapter(Context context, List<NewsModel> datas) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and addDatas never see null. A
        // non-null list is kept as given, not copied.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<NewsModel> getDatas() {
        return datas;
    }

    /** Shows a copy of the list, so later pages appended here leave the caller's list alone. */
    public void updateDatas(List<NewsModel> list) {
        datas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<NewsModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 20 rows held and a page of 10 arriving, rows 20 to 29 are announced as
        // inserted and the rows already bound stay in place.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** Click of the whole row: the listener gets the row's current position. */
    void onItemClick(View view, RecyclerView.ViewHolder holder) {
        if (onItemClickListener != null) {
            // The position is read at click time, so it follows inserts made after binding. It is
            // RecyclerView.NO_POSITION while the row is pending removal or layout.
            onItemClickListener.onItemClick(view, holder.getAdapterPosition());
        }
    }

    static String getAuthor(NewsModel model) {
        // Falls back to author when userName is null or empty.
        return TextUtils.isEmpty(model.getUserName()) ? model.getAuthor() : model.getUserName();
    }

    /** The first picture of the list, else img. */
    static String getCover(NewsModel model) {
        return model.getImgList() != null && model.getImgList().size() > 0 ? model.getImgList().get(0) : model.getImg();
    }

    void loadCover(String cover, ImageView ivCover) {
        // Uses the application context, so the request follows the app's lifetime rather than a
        // screen's. The same placeholder shows while loading and on failure.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(cover))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder))
                .into(ivCover);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
