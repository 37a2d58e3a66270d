/*
 * Explains a neutral monster's stats in a dialog. Seven attribute values from the MonsterModel
 * argument are paired by index with a name array and a help array from resources. Each triple is
 * formatted into one text line and added to the list. Without the argument the dialog shows only
 * its frame and close button.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.MonsterModel;

/**
 * 野怪属性说明弹窗：逐项列出属性名、数值与含义。Argument "data": the MonsterModel.
 */
public class MonsterHelpDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_yoke, container, false);
        LinearLayout llYoke = view.findViewById(R.id.ll_yoke);
        view.findViewById(R.id.tv_yoke_close).setOnClickListener(v -> dismiss());
        MonsterModel monster = getArguments() == null ? null : (MonsterModel) getArguments().getSerializable("data");
        if (monster == null) {
            return view;
        }
        // The order here must match both string arrays, since index i picks the name and the help
        // for values[i].
        String[] values = {monster.getATK(), monster.getATKSpeed(), monster.getATKRange(), monster.getHP(),
                monster.getMP(), monster.getArmor(), monster.getMagicResist()};
        String[] names = getResources().getStringArray(R.array.hh_tools_monster_attrs);
        String[] helps = getResources().getStringArray(R.array.hh_tools_monster_attr_helps);
        for (int i = 0; i < values.length; i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.heihe_item_monster_help, llYoke, false);
            // A null value prints as "-" so the line still shows the name and its help.
            tv.setText(getString(R.string.hh_tools_monster_help_line, names[i], values[i] == null ? "-" : values[i], helps[i]));
            llYoke.addView(tv);
        }
        return view;
    }
}
