/*
 * Fills icon, name and effect-text rows from a fixed list of RelationModel entries. The effect
 * text joins one line per active level, taken from effects when present and otherwise from skills.
 * It falls back to an inactive message when nothing was joined. The list is set once and there is
 * no method to replace it, so any change needs a new adapter or a notify call.
 */
package com.rennotix.autochesstools.adapter.tools.simulator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.model.tools.YokeSkillModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 羁绊效果列表：图标、名字与已激活各级的效果说明（同战绩的羁绊弹窗一行）；showNumber 时名字后带场上棋子数。
 */
public class YokeEffectAdapter extends RecyclerView.Adapter<YokeEffectAdapter.EffectViewHolder> {

    private final Context mContext;
    private final List<RelationModel> datas;
    /**
     * When true, the name goes through the hh_record_yoke_name format string together with
     * getRealNumbers, rather than being shown alone.
     */
    private final boolean showNumber;

    public YokeEffectAdapter(Context context, List<RelationModel> datas, boolean showNumber) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.showNumber = showNumber;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_yoke_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        RelationModel model = datas.get(position);
        holder.tvName.setText(showNumber ? mContext.getString(R.string.hh_record_yoke_name, model.getName(), model.getRealNumbers()) : model.getName());
        // Same precedence as BattleYokeAdapter.getLevel: a non-null but empty effects list is used
        // as is, so that entry shows the inactive message even if it has skills.
        List<YokeSkillModel> levels = model.getEffects() != null ? model.getEffects() : model.getSkills();
        StringBuilder effect = new StringBuilder();
        if (levels != null) {
            for (YokeSkillModel skill : levels) {
                // The newline goes only between entries, so there is no trailing blank line.
                // Example: levels (2, A) and (4, B) give "(2) A" and "(4) B" on two lines.
                if (effect.length() > 0) {
                    effect.append('\n');
                }
                effect.append('(').append(skill.getNum()).append(") ").append(skill.getExplain());
            }
        }
        // Reached when the chosen list is null or empty, because every entry appends at least its
        // brackets.
        if (effect.length() == 0) {
            effect.append(mContext.getString(R.string.hh_simulator_yoke_inactive));
        }
        holder.tvEffect.setText(effect);
        // The load is tied to the application context, not the row's context. The same drawable
        // shows while loading and on failure.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvEffect;

        EffectViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_yoke_icon);
            tvName = itemView.findViewById(R.id.tv_yoke_name);
            tvEffect = itemView.findViewById(R.id.tv_yoke_effect);
        }
    }
}
