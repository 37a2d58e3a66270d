/*
 * Shows a custom map's cover, name and author in a dialog, and turns its sub-schemes into radio
 * choices whose keys are their list indexes, with key "0" checked at the start. The confirm button
 * closes the dialog and then, in choose mode, turns the checked key back into an index into the
 * same sub-scheme list. The radio setup goes through CompareSettingDialogFragment.addChoices and
 * checkedKey, so the key format used here must match what those helpers read back.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.model.compare.CustomMapSubschemeModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

/**
 * 地图详情：封面、名称、作者与子方案。Arguments: "data" the CustomMapModel, "isChoose": when true a
 * sub-scheme is picked and handed to the callback (null when the map has none); else it only shows.
 */
public class CustomChooseDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(CustomMapSubschemeModel subModel);
    }

    /**
     * Read only when the confirm button is tapped, so it may be set after the dialog is shown;
     * while it is null, confirming just closes the dialog.
     */
    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_custom_choose, container, false);
        // requireArguments throws if no arguments were set, and "data" must hold a CustomMapModel,
        // because its getters are called right away.
        CustomMapModel mapModel = (CustomMapModel) requireArguments().getSerializable("data");
        boolean isChoose = requireArguments().getBoolean("isChoose");
        Glide.with(this).load(IconTools.getReaUrl(mapModel.getCoverUrl())).placeholder(R.drawable.hh_image_placeholder)
                .into((ImageView) view.findViewById(R.id.iv_custom));
        ((TextView) view.findViewById(R.id.tv_custom_name)).setText(DataDealTools.getValueByKey(mapModel.getName()));
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(mapModel.getAuthorInfo() != null ? mapModel.getAuthorInfo().getNickname() : "");
        RadioGroup rgSub = view.findViewById(R.id.rg_sub);
        // A null sub-list counts as empty, so the loop and the radio setup are skipped and size
        // stays 0 for the confirm handler.
        int size = mapModel.getSubList() == null ? 0 : mapModel.getSubList().size();
        String[] keys = new String[size];
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            CustomMapSubschemeModel sub = mapModel.getSubList().get(i);
            // Keys are plain indexes, so the checked key parses straight back to a list position;
            // for example, the third sub-scheme gets key "2" and is fetched with get(2).
            keys[i] = String.valueOf(i);
            // Labels are the sub-scheme's name, plus two spaces and the formatted ticket string
            // when ticketType is not 0; a ticketType of 0 gives the bare name.
            names[i] = DataDealTools.getValueByKey(sub.getName()) + (sub.getTicketType() != 0
                    ? "  " + getString(R.string.hh_tools_compare_ticket, sub.getTicketNum()) : "");
        }
        // Radio buttons are added only when there are sub-schemes, with "0" passed so that the
        // first one starts checked.
        if (size > 0) {
            CompareSettingDialogFragment.addChoices(rgSub, keys, names, "0");
        }
        TextView tvSure = view.findViewById(R.id.tv_dialog_sure);
        tvSure.setText(isChoose ? R.string.hh_tools_compare_custom_choose : R.string.hh_dialog_sure);
        tvSure.setOnClickListener(v -> {
            dismiss();
            if (isChoose && onCallBackListener != null) {
                // With no sub-schemes the callback gets null rather than a key parsed from an
                // empty group.
                onCallBackListener.onCallBack(size > 0
                        ? mapModel.getSubList().get(Integer.parseInt(CompareSettingDialogFragment.checkedKey(rgSub))) : null);
            }
        });
        return view;
    }
}
