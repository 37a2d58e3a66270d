/*
 * Shows one side's bonds from a simulator battle in a dialog. It reads the bond list and the side
 * from the arguments and sets the title from the side. It then fills a vertical list through a
 * YokeEffectAdapter, and the close label dismisses the dialog.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.tools.simulator.YokeEffectAdapter;
import com.rennotix.autochesstools.model.tools.RelationModel;

import java.util.List;

/**
 * 模拟器一方的羁绊弹框。Arguments: "data" 羁绊列表，"type" 2 为敌方、3 为我方。
 */
public class BattleYokeDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_battle_yoke, container, false);
        // Without arguments the list stays null and type stays 3, so the dialog is titled for the
        // player's own side and the adapter is handed null.
        List<RelationModel> yokes = null;
        int type = 3;
        if (getArguments() != null) {
            yokes = (List<RelationModel>) getArguments().getSerializable("data");
            type = getArguments().getInt("type", 3);
        }
        ((TextView) view.findViewById(R.id.tv_yoke_title)).setText(type == 2 ? R.string.hh_simulator_yoke_other : R.string.hh_simulator_yoke_mine);
        view.findViewById(R.id.tv_yoke_close).setOnClickListener(v -> dismiss());
        RecyclerView rvYoke = view.findViewById(R.id.rv_yoke);
        rvYoke.setLayoutManager(new LinearLayoutManager(getContext()));
        rvYoke.setAdapter(new YokeEffectAdapter(getContext(), yokes, true));
        return view;
    }
}
