/*
 * A confirmation dialog that fills the avatar and nickname from the argument model. Cancel only
 * closes it; Sure closes it and then calls onSure.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.BindInfoModel;
import com.rennotix.autochesstools.tools.IconTools;

/**
 * 绑定前确认角色：显示要绑定角色的头像和昵称。Argument "data": the {@link BindInfoModel}.
 */
public class BindComfirmDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    /**
     * May be null, in which case Sure only closes the dialog; it is read on the tap, so it can be
     * set after show().
     */
    private OnSureClick onSureClick;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_bind_comfirm, container, false);
        // null when there are no arguments or no "data" entry; the avatar and name then keep the
        // layout's defaults.
        BindInfoModel model = getArguments() == null ? null : (BindInfoModel) getArguments().getSerializable("data");
        if (model != null) {
            IconTools.LoadAvatarImage((ImageView) view.findViewById(R.id.iv_user_avatar), model.getAvatar());
            ((TextView) view.findViewById(R.id.tv_user_name)).setText(model.getNickName());
        }
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            // The dialog is closed before the callback runs.
            dismiss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        return view;
    }
}
