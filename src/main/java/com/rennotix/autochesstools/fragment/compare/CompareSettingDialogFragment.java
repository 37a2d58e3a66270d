/*
 * Dialog for quick-join filters: a mode group and a player-count group, each with an empty "any"
 * key first. It also holds the static helpers that the room-creation screens use to build radio
 * choices and read the checked key. addChoices stores each key as its button's tag and checkedKey
 * reads it back. Sure closes the dialog and passes both checked keys to the listener.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.tools.DataDealTools;

/**
 * 快速加入的条件：模式与人数（空为不限）。Arguments "type" and "number" preselect the last choice.
 */
public class CompareSettingDialogFragment extends DialogFragment {

    /**
     * 模式：单人、双人、三人（DataDealTools.getModelName 的取值）；人数上限
     */
    public static final String[] MODES = {"", "0", "5", "7"};
    /**
     * The empty key means no limit, and numberNames labels it with the choose-all text.
     */
    public static final String[] NUMBERS = {"", "2", "3", "4", "5", "6", "7", "8"};

    public interface OnCallBackListener {
        void onCallBack(String type, String number);
    }

    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_compare_setting, container, false);
        // Missing arguments act as an empty bundle, so both groups start on the empty "any"
        // choice.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        RadioGroup rgMode = view.findViewById(R.id.rg_mode);
        RadioGroup rgNumber = view.findViewById(R.id.rg_number);
        addChoices(rgMode, MODES, modeNames(requireContext(), MODES), args.getString("type", ""));
        addChoices(rgNumber, NUMBERS, numberNames(requireContext(), NUMBERS), args.getString("number", ""));
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            dismiss();
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(checkedKey(rgMode), checkedKey(rgNumber));
            }
        });
        return view;
    }

    public static String[] modeNames(Context context, String[] modes) {
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            // DataDealTools supplies every label, including the one for the empty key.
            names[i] = DataDealTools.getModelName(context, modes[i]);
        }
        return names;
    }

    public static String[] numberNames(Context context, String[] numbers) {
        String[] names = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            // For example, "" gives the choose-all text and "4" gives the limit text filled with
            // 4.
            names[i] = numbers[i].isEmpty() ? context.getString(R.string.hh_choose_all)
                    : context.getString(R.string.hh_tools_compare_number_limit, numbers[i]);
        }
        return names;
    }

    /**
     * One radio button per key, labelled by names, the key kept as its tag; checked (or the first
     * key when checked matches none) starts selected.
     */
    public static void addChoices(RadioGroup group, String[] keys, String[] names, String checked) {
        // Defaults to the first button; if keys repeat, the last match wins.
        int checkedIndex = 0;
        for (int i = 0; i < keys.length; i++) {
            RadioButton button = new RadioButton(group.getContext());
            // Generated ids let the RadioGroup tell the buttons apart and check one by id.
            button.setId(View.generateViewId());
            button.setText(names[i]);
            button.setTag(keys[i]);
            group.addView(button);
            if (keys[i].equals(checked)) {
                checkedIndex = i;
            }
        }
        // Checks by child index counted from the group's first child, which matches the key index
        // when the group had no children before.
        group.check(group.getChildAt(checkedIndex).getId());
    }

    public static String checkedKey(RadioGroup group) {
        // With nothing checked the id is -1, so no view is found and the empty key is returned.
        View button = group.findViewById(group.getCheckedRadioButtonId());
        return button == null ? "" : (String) button.getTag();
    }
}
