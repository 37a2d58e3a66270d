/*
 * Dialog asking for a room number to join. Sure trims the input and ignores it when empty;
 * otherwise it closes the dialog and passes the number to the listener set through
 * setOnCallBackListener.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

/**
 * 输入房间号加入：确定后把房间号交给回调
 */
public class CompareSearchDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(String roomId);
    }

    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_compare_search, container, false);
        EditText etRoom = view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            String roomId = etRoom.getText().toString().trim();
            // An empty entry keeps the dialog open and calls nothing.
            if (TextUtils.isEmpty(roomId)) {
                return;
            }
            // Dismiss comes before the callback, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(roomId);
            }
        });
        return view;
    }
}
