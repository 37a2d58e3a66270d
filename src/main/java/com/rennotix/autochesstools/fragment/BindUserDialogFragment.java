/*
 * Dialog reusing the record-confirm layout with its title and sure-button text replaced and the
 * prompt taken from the contentTx argument. Cancel only dismisses; sure dismisses first and then
 * calls the listener set through setOnSureClick, if there is one.
 */
package com.rennotix.autochesstools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

/**
 * 提示绑定游戏账号的弹窗。Argument "contentTx": the prompt; the sure button goes on to binding.
 */
public class BindUserDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    /**
     * A plain field rather than an argument, so a dialog the system recreates has no listener and
     * its sure button then only closes it.
     */
    private OnSureClick onSureClick;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.hh_relevance_role);
        // Without arguments the layout's own content text stays.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(getArguments().getString("contentTx"));
        }
        ((TextView) view.findViewById(R.id.tv_dialog_sure)).setText(R.string.hh_binduser_go);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        // With no listener set, this button does the same as cancel.
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            dismiss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        return view;
    }
}
