/*
 * Detail popup listing each yoke passed in "data" as one inflated row. Each row shows the icon
 * loaded by Glide from the URL IconTools builds, a name line formatted from the name and
 * getRealNumbers, and the effect lines. The effect lines come from skills followed by effects, one
 * per line as "(num) explain". For example, a skill with num 3 and explain A, then an effect with
 * num 6 and explain B, give "(3) A" and "(6) B" on two lines. Without a list, only the close
 * button works.
 */
package com.rennotix.autochesstools.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.model.tools.YokeSkillModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 羁绊详情弹窗：每条羁绊的图标、名称、棋子数和已激活的效果。Argument "data": the yoke list.
 */
public class RecordYokeDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_yoke, container, false);
        LinearLayout llYoke = view.findViewById(R.id.ll_yoke);
        view.findViewById(R.id.tv_yoke_close).setOnClickListener(v -> dismiss());
        // Unchecked cast of the serialized list; with no bundle or no "data" key, no rows are
        // added.
        List<RelationModel> yokes = getArguments() == null ? null : (List<RelationModel>) getArguments().getSerializable("data");
        if (yokes != null) {
            for (RelationModel yoke : yokes) {
                // Inflated against llYoke for its layout params but not attached, so it is added
                // only at the end of the loop body.
                View item = inflater.inflate(R.layout.heihe_item_record_yoke_effect, llYoke, false);
                Glide.with(this).load(IconTools.getReaUrl(yoke.getIcon())).into((ImageView) item.findViewById(R.id.iv_yoke_icon));
                ((TextView) item.findViewById(R.id.tv_yoke_name)).setText(getString(R.string.hh_record_yoke_name, yoke.getName(), yoke.getRealNumbers()));
                // Skills come first and effects after them; a null list is skipped, and if both
                // are null the effect text is empty.
                List<YokeSkillModel> active = new ArrayList<>();
                if (yoke.getSkills() != null) {
                    active.addAll(yoke.getSkills());
                }
                if (yoke.getEffects() != null) {
                    active.addAll(yoke.getEffects());
                }
                StringBuilder effects = new StringBuilder();
                for (YokeSkillModel skill : active) {
                    // A newline goes only between entries, so there is no trailing blank line.
                    if (effects.length() > 0) {
                        effects.append('\n');
                    }
                    effects.append('(').append(skill.getNum()).append(") ").append(skill.getExplain());
                }
                ((TextView) item.findViewById(R.id.tv_yoke_effect)).setText(effects);
                llYoke.addView(item);
            }
        }
        return view;
    }
}
