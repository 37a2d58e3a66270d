/*
 * Draws a month of sign-in days as cells showing the day number. A null entry in the list is drawn
 * as an empty cell with no marks. A signed day gets the selected state and a visible mark, and
 * today gets the activated state. The adapter only displays; it takes no taps.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.SignDayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历：one cell per day, a null entry is an empty cell; signed days and today are marked.
 */
public class MonthSignAdapter extends RecyclerView.Adapter<MonthSignAdapter.ViewHolder> {

    private final Context mContext;
    private List<SignDayModel> datas;

    public MonthSignAdapter(Context context, List<SignDayModel> datas) {
        mContext = context;
        // Null becomes an empty list; null items inside the list are allowed and handled in the
        // bind.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<SignDayModel> list) {
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_month_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SignDayModel model = datas.get(position);
        // A null entry gets empty text, so a recycled cell does not keep an old day number.
        // Otherwise the getTime value is shown as a plain number.
        holder.tvDay.setText(model == null ? "" : String.valueOf(model.getTime()));
        // Both states are written on every bind, and a null entry clears both. Selected and
        // activated are separate flags, so a day can be signed and today at once.
        holder.tvDay.setSelected(model != null && model.isSigned());
        holder.tvDay.setActivated(model != null && model.isToday());
        // INVISIBLE keeps the mark's room, so signed and unsigned cells have the same size.
        holder.tvSigned.setVisibility(model != null && model.isSigned() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDay;
        final TextView tvSigned;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_sign_day);
            tvSigned = itemView.findViewById(R.id.tv_sign_mark);
        }
    }
}
