package com.rennotix.autochesstools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.VersionBean;

/**
 * Update dialog: the new version and its notes with update and cancel buttons. Once the update
 * starts, the update button gives way to a progress bar; cancel stays so the download can be
 * stopped. Arguments: "data" the {@link VersionBean}, "showConfirm" whether the update button shows.
 */
public class AppUpdateDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure();
    }

    public interface OnCancelClick {
        void onCancel();
    }

    private OnSureClick onSureClick;
    private OnCancelClick onCancelClick;
    private TextView tvSure, tvProgress;
    private ProgressBar pbUpdate;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    public void setOnCancelClick(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The buttons are the only way out, so the caller always hears how the dialog ended.
        setCancelable(false);
        View view = inflater.inflate(R.layout.heihe_dialog_app_update, container, false);
        TextView tvVersion = view.findViewById(R.id.tv_update_version);
        TextView tvNote = view.findViewById(R.id.tv_update_note);
        tvSure = view.findViewById(R.id.tv_update_sure);
        tvProgress = view.findViewById(R.id.tv_update_progress);
        pbUpdate = view.findViewById(R.id.pb_update);
        Bundle bundle = getArguments();
        if (bundle != null) {
            VersionBean versionBean = (VersionBean) bundle.getSerializable("data");
            if (versionBean != null) {
                tvVersion.setText(getString(R.string.hh_update_version, versionBean.getVersion()));
                tvNote.setText(versionBean.getNote());
            }
            tvSure.setVisibility(bundle.getBoolean("showConfirm", true) ? View.VISIBLE : View.GONE);
        }
        tvSure.setOnClickListener(v -> {
            if (onSureClick != null) {
                onSureClick.onSure();
            }
        });
        view.findViewById(R.id.tv_update_cancel).setOnClickListener(v -> {
            if (onCancelClick != null) {
                onCancelClick.onCancel();
            }
        });
        return view;
    }

    /**
     * Swaps the update button for the progress bar.
     */
    public void setShowProgressBar() {
        if (tvSure == null) {
            return;
        }
        tvSure.setVisibility(View.GONE);
        pbUpdate.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        setProgress(0, 0);
    }

    /**
     * Shows how much of the download is done; a total of 0 or less (size not known yet) shows 0%.
     */
    public void setProgress(long downloaded, long total) {
        if (pbUpdate == null) {
            return;
        }
        int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
        pbUpdate.setProgress(percent);
        tvProgress.setText(getString(R.string.hh_update_progress, percent));
    }

    /**
     * Shows the dialog even after the activity saved its state, as a network callback may ask for
     * it late.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
