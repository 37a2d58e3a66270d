/*
 * Reuses the record-confirm layout as a one-button note: it sets the title, picks the body text by
 * the "type" argument, hides Cancel and relabels Sure as an acknowledgement that closes the
 * dialog.
 */
package com.rennotix.autochesstools.fragment.mine;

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
 * 绑定帮助。Argument "type": 1 where the game id and invite code are found, 2 the email check.
 */
public class BindHelpDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_confirm, container, false);
        // A missing key reads as 1, and any value other than 2 (or no arguments at all) shows the
        // code help; for example, type 3 gives the code text.
        boolean email = getArguments() != null && getArguments().getInt("type", 1) == 2;
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.hh_bind_help_title);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(email ? R.string.hh_bind_help_email : R.string.hh_bind_help_code);
        // Hiding Cancel leaves Sure as the only way to close the note from inside it.
        view.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_dialog_sure)).setText(R.string.hh_bind_help_know);
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> dismiss());
        return view;
    }
}
