/*
 * Builds a bottom sheet whose share row, operation row and five operation buttons are each shown
 * only when their boolean argument is true, so a missing key hides that part. Each operation
 * button goes through bind, which closes the sheet and then looks up its listener at tap time. The
 * share-link button parses the ShareInfo JSON into a plain-text ACTION_SEND chooser, and onStart
 * pins the window to the bottom at full width.
 */
package com.rennotix.autochesstools.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;

/**
 * Bottom sheet for sharing and operating on an item. Arguments: "ShareInfo" (JSON with title,
 * desc, target link and imgPath), "ShowShare" for the share row, "ShowOpView" for the operation
 * row and in it "ShowForward", "ShowSave", "ShowDelete", "ShowReport", "ShowBlack". Sharing hands
 * the title and link to the apps that take text; each operation closes the sheet and calls its
 * listener.
 */
public class ShareDialogFragment extends DialogFragment {

    public interface OnOperateClickListener {
        void onClick();
    }

    /**
     * Five independent listeners, all null until set; a button whose listener is still null only
     * closes the sheet.
     */
    private OnOperateClickListener onForwardClickListener;
    private OnOperateClickListener onSaveClickListener;
    private OnOperateClickListener onDeleteClickListener;
    private OnOperateClickListener onReportClickListener;
    private OnOperateClickListener onAddBlackClickListener;

    public void setOnForwardClickListener(OnOperateClickListener listener) {
        onForwardClickListener = listener;
    }

    public void setOnSaveClickListener(OnOperateClickListener listener) {
        onSaveClickListener = listener;
    }

    public void setOnDeleteClickListener(OnOperateClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void setOnReportClickListener(OnOperateClickListener listener) {
        onReportClickListener = listener;
    }

    public void setOnAddBlackClickListener(OnOperateClickListener listener) {
        onAddBlackClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_share, container, false);
        // Falls back to an empty Bundle, so every getBoolean below returns false and all rows and
        // buttons are hidden when no arguments were given.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        view.findViewById(R.id.ll_share).setVisibility(args.getBoolean("ShowShare") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_operate).setVisibility(args.getBoolean("ShowOpView") ? View.VISIBLE : View.GONE);
        // Each lambda reads its field when called, not when bound, so the listener actually used
        // is whichever was set last before the tap.
        bind(view, R.id.tv_forward, args.getBoolean("ShowForward"), () -> onForwardClickListener);
        bind(view, R.id.tv_save, args.getBoolean("ShowSave"), () -> onSaveClickListener);
        bind(view, R.id.tv_delete, args.getBoolean("ShowDelete"), () -> onDeleteClickListener);
        bind(view, R.id.tv_report, args.getBoolean("ShowReport"), () -> onReportClickListener);
        bind(view, R.id.tv_black, args.getBoolean("ShowBlack"), () -> onAddBlackClickListener);
        view.findViewById(R.id.tv_share_link).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw if the host has already saved its state,
            // unlike dismiss.
            dismissAllowingStateLoss();
            shareLink(args.getString("ShareInfo"));
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    /**
     * Defers the field read until the tap, so a setter called after onCreateView still takes
     * effect.
     */
    private interface ListenerSource {
        OnOperateClickListener get();
    }

    /** The listener is read on the tap, so one set after show() is used too. */
    private void bind(View root, int id, boolean shown, ListenerSource source) {
        View button = root.findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            OnOperateClickListener listener = source.get();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    private void shareLink(String shareInfo) {
        // Nothing is shared when ShareInfo is null or empty, or when the fragment is no longer
        // attached to an activity.
        if (TextUtils.isEmpty(shareInfo) || getActivity() == null) {
            return;
        }
        JSONObject info = JSON.parseObject(shareInfo);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Of the JSON fields, only title and target are read: the subject is the title, and the
        // text is the title, a newline, then the target. For example, title "T" and target "L"
        // give "T\nL".
        send.putExtra(Intent.EXTRA_SUBJECT, info.getString("title"));
        send.putExtra(Intent.EXTRA_TEXT, info.getString("title") + "\n" + info.getString("target"));
        // The chooser is titled with the hh_share_to string, so the user picks among the apps that
        // accept text/plain.
        startActivity(Intent.createChooser(send, getString(R.string.hh_share_to)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and a dialog may have no
        // window; both cases leave the layout untouched.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, with height fitted to the content, so the sheet spans the bottom
            // edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
