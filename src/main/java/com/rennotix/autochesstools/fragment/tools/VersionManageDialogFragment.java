/*
 * Dialog for switching the versions of one play mode online or offline. onCreateView requests the
 * version list for the strategy code. It parses the reply's "list" array and posts it to the main
 * thread, where each version gets a row whose checkbox is checked when status is 1. A click sends
 * the new state at once, and a failure posts the previous state back. onDestroyView clears pending
 * posts and the container so late replies do nothing.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.play.PlayManageModel;

import java.util.List;

/**
 * 玩法历史版本管理：列出一个玩法（argument "strategyCode"）的各版本，勾选即上线、取消即下线
 */
public class VersionManageDialogFragment extends DialogFragment {

    private LinearLayout llVersion;
    /**
     * Kept from the arguments so setOnline can send it with each change; it is "" when there are
     * no arguments.
     */
    private String strategyCode;
    /**
     * Main-looper handler used for every view change made from network callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_version_manage, container, false);
        llVersion = view.findViewById(R.id.ll_version);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        strategyCode = getArguments() == null ? "" : getArguments().getString("strategyCode");
        NetUtils.doGetPlayContributeVersion(0, 50, strategyCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The data is an object whose "list" field holds the version array, so it is
                    // parsed twice: first as an object, then that field as a list.
                    List<PlayManageModel> versions = JSON.parseArray(JSONObject.parseObject(model.getData()).getString("list"), PlayManageModel.class);
                    handler.post(() -> showVersions(versions));
                } else {
                    // On an error code nothing is shown, so the version list stays empty and only
                    // the error is reported.
                    ErrorCode.parseErrorCode(getContext(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(getContext(), e);
            }
        });
        return view;
    }

    private void showVersions(List<PlayManageModel> versions) {
        // Skips when the view is destroyed (llVersion is nulled in onDestroyView), the reply had
        // no list, or the fragment is detached.
        if (llVersion == null || versions == null || getContext() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PlayManageModel version : versions) {
            View item = inflater.inflate(R.layout.heihe_item_version_manage, llVersion, false);
            ((TextView) item.findViewById(R.id.tv_version)).setText(getString(R.string.hh_tools_play_version, version.getVersion()));
            CheckBox cbOnline = item.findViewById(R.id.cb_online);
            // Status 1 means online; any other status shows unchecked.
            cbOnline.setChecked(version.getStatus() == 1);
            // A click listener rather than a checked-change listener, so the setChecked calls here
            // and on rollback never send a request themselves.
            cbOnline.setOnClickListener(v -> setOnline(cbOnline, version.getVersion()));
            llVersion.addView(item);
        }
    }

    /**
     * 请求失败时复原勾选状态
     */
    private void setOnline(CheckBox cbOnline, int version) {
        // When the click listener runs, the box already shows the new state, so isChecked is the
        // state being requested.
        boolean enable = cbOnline.isChecked();
        NetUtils.doGetPlayContributeOnline(strategyCode, String.valueOf(version), enable, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() != 200) {
                    // Rolls the box back to its state before the click; for example, checking an
                    // offline version that the server refuses leaves it unchecked again.
                    handler.post(() -> cbOnline.setChecked(!enable));
                    ErrorCode.parseErrorCode(getContext(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                handler.post(() -> cbOnline.setChecked(!enable));
                ErrorCode.parseException(getContext(), e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending list and rollback posts; with llVersion nulled, showVersions also returns
        // early.
        handler.removeCallbacksAndMessages(null);
        llVersion = null;
    }
}
