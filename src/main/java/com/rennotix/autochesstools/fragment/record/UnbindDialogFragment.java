/*
 * Unbind confirmation using the shared confirm layout. The content names the account's nickname
 * and server only when a "model" argument is present; otherwise the layout's own text stays.
 * Cancel only dismisses. Sure dismisses first and then calls onSureClick if one was set, so the
 * unbinding itself is left to the caller.
 */
package com.rennotix.autochesstools.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.BindUserModel;

/**
 * 解绑确认弹窗。Argument "model": the bound account to unbind.
 */
public class UnbindDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    private OnSureClick onSureClick;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_confirm, container, false);
        // A missing bundle or missing "model" key gives null, which skips the content line but
        // still shows the title and buttons.
        BindUserModel model = getArguments() == null ? null : (BindUserModel) getArguments().getSerializable("model");
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.hh_record_unbind_title);
        if (model != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(
                    getString(R.string.hh_record_unbind_content, model.getNickName(), model.getServerName()));
        }
        ((TextView) view.findViewById(R.id.tv_dialog_sure)).setText(R.string.hh_record_unbind);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            // Closing first means the callback runs with this dialog already gone.
            dismiss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        return view;
    }
}
