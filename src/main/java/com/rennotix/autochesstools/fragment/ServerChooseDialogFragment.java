/*
 * Builds a radio list at runtime: a first release entry tagged with an empty host, then one entry
 * per ServerModel in the data argument, labelled with name and host and tagged with the host. The
 * sure button reads the tag of the checked entry and passes it to the listener; no dismiss call is
 * made here, so the caller closes the dialog.
 */
package com.rennotix.autochesstools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.ServerModel;

import java.util.List;

/**
 * Debug builds only: picks the server to use from the list in the "data" argument. The first
 * choice, the release server lookup, hands on an empty host.
 */
public class ServerChooseDialogFragment extends DialogFragment {

    public interface OnSureClick {
        void onSure(String host);
    }

    private OnSureClick onSureClick;

    public void setOnSureClick(OnSureClick onSureClick) {
        this.onSureClick = onSureClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back and outside taps are ignored, so the choice goes through the sure button.
        setCancelable(false);
        View view = inflater.inflate(R.layout.heihe_dialog_server_choose, container, false);
        RadioGroup rgServer = view.findViewById(R.id.rg_server);
        RadioButton release = new RadioButton(getContext());
        release.setText(R.string.hh_server_release);
        // This empty tag is the value the listener receives for the release entry.
        release.setTag("");
        rgServer.addView(release);
        // Checked by default, so sure without any other pick hands on the empty host.
        release.setChecked(true);
        if (getArguments() != null) {
            @SuppressWarnings("unchecked")
            List<ServerModel> list = (List<ServerModel>) getArguments().getSerializable("data");
            if (list != null) {
                for (ServerModel model : list) {
                    RadioButton button = new RadioButton(getContext());
                    button.setText(model.getName() + "\n" + model.getHost());
                    // A null host becomes empty, so every tag is a String and the cast in the
                    // click handler holds.
                    button.setTag(model.getHost() == null ? "" : model.getHost());
                    rgServer.addView(button);
                }
            }
        }
        view.findViewById(R.id.tv_server_sure).setOnClickListener(v -> {
            // With nothing checked the id is -1, no view is found and the empty host is sent.
            View checked = rgServer.findViewById(rgServer.getCheckedRadioButtonId());
            if (onSureClick != null) {
                onSureClick.onSure(checked == null ? "" : (String) checked.getTag());
            }
        });
        return view;
    }
}
