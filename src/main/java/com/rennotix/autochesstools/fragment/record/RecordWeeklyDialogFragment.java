/*
 * Weekly-report prompt built on the shared confirm layout. The title, the content and the sure
 * label are overwritten in code. Cancel only dismisses. Sure dismisses and then calls onSureClick
 * if one was set. The listener lives only in a field, so it must be set on each instance that is
 * shown.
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

/**
 * 每周第一次进入战绩页时提示查看周报。Argument "season": the season label shown on the page.
 */
public class RecordWeeklyDialogFragment extends DialogFragment {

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
        // A missing argument bundle or a missing "season" key gives "", which selects the text
        // that has no season in it.
        String season = getArguments() == null ? "" : getArguments().getString("season", "");
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.hh_record_weekly_title);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(season.isEmpty()
                ? getString(R.string.hh_record_weekly_ready) : getString(R.string.hh_record_weekly_content, season));
        ((TextView) view.findViewById(R.id.tv_dialog_sure)).setText(R.string.hh_record_weekly_look);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> {
            // The dialog closes before the callback runs, so the callback may open another screen
            // or dialog without this one on top.
            dismiss();
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        return view;
    }
}
