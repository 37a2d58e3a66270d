/*
 * Dialog that lists sort option names, one tappable row each, plus a cancel button. The names come
 * from the constructor. A tap passes the chosen name and its index to the listener set through
 * setOnCallBackListener, and the dialog stays open after a pick.
 */
package com.rennotix.autochesstools.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序方式：列出给定的排序名称，点选后回调名称及其位置
 */
public class SortDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(String sort, int sortPosition);
    }

    /**
     * Kept exactly as passed in. The no-argument constructor leaves it empty, so a dialog the
     * system re-creates shows no rows.
     */
    private final List<String> sorts;
    private OnCallBackListener onCallBackListener;

    public SortDialogFragment() {
        this(new ArrayList<>());
    }

    public SortDialogFragment(List<String> sorts) {
        this.sorts = sorts;
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_sort, container, false);
        LinearLayout llSorts = view.findViewById(R.id.ll_sorts);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        for (int i = 0; i < sorts.size(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            TextView item = (TextView) inflater.inflate(R.layout.heihe_item_sort, llSorts, false);
            item.setText(sorts.get(i));
            item.setOnClickListener(v -> {
                // With no listener set, a tap does nothing.
                if (onCallBackListener != null) {
                    onCallBackListener.onCallBack(sorts.get(position), position);
                }
            });
            llSorts.addView(item);
        }
        return view;
    }
}
