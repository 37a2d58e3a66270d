/*
 * Screen for creating a room on a custom map. The player names the room, picks a player count
 * (default 8) and opens CompareCustomActivity to choose a map and an optional sub-scheme. That
 * choice comes back through onActivityResult and is kept in mapModel and subModel. Create then
 * passes everything to CompareEstablishOfficialFragment.establish with mode "custom", cup "0" and
 * customRoom 3, and establish relies on the "openid" argument.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.compare.CompareCustomActivity;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.model.compare.CustomMapSubschemeModel;
import com.rennotix.autochesstools.tools.DataDealTools;

/**
 * 创建自定义地图房间：名称、地图与子方案（在 CompareCustomActivity 中选）、人数。Argument "openid".
 */
public class CompareEstablishCustomFragment extends BaseFragment {

    /**
     * Player count keys, labelled through CompareSettingDialogFragment.numberNames; unlike the
     * quick-join filter, there is no empty choice.
     */
    private static final String[] NUMBERS = {"2", "3", "4", "5", "6", "7", "8"};

    /**
     * Null until a map is returned; Create shows a hint and stops while it is null.
     */
    private CustomMapModel mapModel;
    private CustomMapSubschemeModel subModel;
    private TextView tvCustomName;

    @Override
    protected String getFragmentName() {
        return CompareEstablishCustomFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_compare_establish_custom, container, false);
        EditText etName = view.findViewById(R.id.et_name);
        RadioGroup rgNumber = view.findViewById(R.id.rg_number);
        CompareSettingDialogFragment.addChoices(rgNumber, NUMBERS, CompareSettingDialogFragment.numberNames(requireContext(), NUMBERS), "8");
        tvCustomName = view.findViewById(R.id.tv_custom_name);
        tvCustomName.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CompareCustomActivity.class);
            // Passes the current map id so the picker knows the current choice, or -1 when none
            // has been chosen yet.
            intent.putExtra(CompareCustomActivity.CUSTOMID, mapModel == null ? -1 : mapModel.getId());
            startActivityForResult(intent, 100);
        });
        view.findViewById(R.id.tv_establish).setOnClickListener(v -> {
            if (mapModel == null) {
                showToast(getString(R.string.hh_tools_compare_custom_choose_hint));
                return;
            }
            // The sub-scheme is optional; with none picked, an empty id is sent.
            CompareEstablishOfficialFragment.establish(this, etName.getText().toString().trim(), "custom", "0",
                    CompareSettingDialogFragment.checkedKey(rgNumber), 3, String.valueOf(mapModel.getId()),
                    subModel == null ? "" : String.valueOf(subModel.getId()));
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CompareCustomActivity result code with data changes the choice; any other
        // result keeps the previous map.
        if (resultCode == CompareCustomActivity.ResultCode && data != null) {
            mapModel = (CustomMapModel) data.getSerializableExtra(CompareCustomActivity.MODEL);
            subModel = (CustomMapSubschemeModel) data.getSerializableExtra("subModel");
            // The label is the map name, plus " · " and the sub-scheme name when one was picked.
            tvCustomName.setText(DataDealTools.getValueByKey(mapModel.getName())
                    + (subModel == null ? "" : " · " + DataDealTools.getValueByKey(subModel.getName())));
        }
    }
}
