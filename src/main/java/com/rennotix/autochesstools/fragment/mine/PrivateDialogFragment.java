/*
 * Offers report and block actions in a dialog and passes the choice to one listener as "1" or "2";
 * cancel only closes the dialog.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

/**
 * 私聊的更多操作：举报（回调 "1"）或拉黑（回调 "2"）；选后关闭
 */
public class PrivateDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(String type);
    }

    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_private, container, false);
        view.findViewById(R.id.tv_private_report).setOnClickListener(v -> callBack("1"));
        view.findViewById(R.id.tv_private_black).setOnClickListener(v -> callBack("2"));
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void callBack(String type) {
        // The dialog closes first, so it is gone even when no listener is set; with a null
        // listener the choice does nothing else.
        dismiss();
        if (onCallBackListener != null) {
            onCallBackListener.onCallBack(type);
        }
    }
}
