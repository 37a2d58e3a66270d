/*
 * Generic two-button confirm dialog set up from its arguments, with optional sure and cancel
 * listeners. onCreateView applies the texts and flags, then wires each button to close the dialog
 * with dismissAllowingStateLoss and afterwards call its listener.
 */
package com.rennotix.autochesstools.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

/**
 * 通用确认框。Arguments: "contentTx" the message, "confirmTx"/"cancelTx" the button labels (the
 * defaults when absent), "showCancleBtn" whether the cancel button shows (default true), "clost"
 * whether back or a tap outside may close it (default true). Either button closes the dialog
 * before the caller's action runs.
 */
public class PubConfirmDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    public interface OnCancelClick {
        void onCancel();
    }

    /**
     * Plain fields, so they are lost if the system recreates the dialog; either may stay null and
     * its button then only closes the dialog.
     */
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
        View view = inflater.inflate(R.layout.heihe_dialog_pub_confirm, container, false);
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        TextView tvSure = view.findViewById(R.id.tv_dialog_sure);
        TextView tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        // With no arguments the layout's own texts, both buttons and a cancelable dialog remain.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tvContent.setText(bundle.getString("contentTx"));
            // An empty or absent label keeps the layout's default, e.g. confirmTx "" leaves the
            // stock sure text.
            if (!TextUtils.isEmpty(bundle.getString("confirmTx"))) {
                tvSure.setText(bundle.getString("confirmTx"));
            }
            if (!TextUtils.isEmpty(bundle.getString("cancelTx"))) {
                tvCancel.setText(bundle.getString("cancelTx"));
            }
            // With cancel hidden and clost false, back and outside taps do nothing and the sure
            // button is the one control that closes the dialog.
            tvCancel.setVisibility(bundle.getBoolean("showCancleBtn", true) ? View.VISIBLE : View.GONE);
            setCancelable(bundle.getBoolean("clost", true));
        }
        tvSure.setOnClickListener(v -> {
            // Allowing state loss lets a click that lands after the activity saved its state still
            // close the dialog without an exception.
            dismissAllowingStateLoss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onCancelClick != null) {
                onCancelClick.onCancel();
            }
        });
        return view;
    }
}
