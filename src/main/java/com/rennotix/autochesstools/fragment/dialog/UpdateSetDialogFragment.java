/*
 * A non-cancellable two-button dialog: either button closes it first and then calls its own
 * optional callback, so the caller learns which one was chosen.
 */
package com.rennotix.autochesstools.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

/**
 * Asks the user to allow installing unknown apps so the downloaded update can be installed. Either
 * button closes the dialog before the caller's action runs.
 */
public class UpdateSetDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    public interface OnCancelClick {
        void onCancel();
    }

    private OnSureClick onSureClick;
    private OnCancelClick onCancelClick;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    public void setOnCancelClick(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        View view = inflater.inflate(R.layout.heihe_dialog_update_set, container, false);
        view.findViewById(R.id.tv_update_set_sure).setOnClickListener(v -> {
            // dismissAllowingStateLoss lets a tap that lands after the host saved its state still
            // close the dialog without throwing.
            dismissAllowingStateLoss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        view.findViewById(R.id.tv_update_set_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onCancelClick != null) {
                onCancelClick.onCancel();
            }
        });
        return view;
    }
}
