/*
 * Shows the consent dialog described by a PermissionParam and reports the user's choice to a
 * PermissionCallBack. show builds one row per permission and one link per agreement, in list
 * order, then wires the two buttons: refuse dismisses and reports fail, agree dismisses, asks the
 * system for every listed runtime permission not yet granted and reports succeed without waiting
 * for the system's answer. The dialog cannot be cancelled, so it closes only through those two
 * buttons.
 */
package com.obrelin.permission.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrelin.permission.core.PermissionCallBack;
import com.obrelin.permission.model.PermissionParam;
import com.rennotix.autochesstools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run consent dialog: lists the permissions the app uses with what each is for and links
 * to the agreements. Agreeing asks the system for the listed permissions that are not granted yet
 * and reports success at once, so a refused system prompt does not stop the caller; refusing the
 * dialog reports failure.
 */
public class PermissionManager {

    /**
     * The system returns the permission results to the activity's onRequestPermissionsResult under
     * this code; nothing here reads them.
     */
    private static final int REQUEST_CODE = 1024;

    /**
     * Callers reach show through this single instance, as
     * PermissionManager.Companion.show(activity, param, callBack).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void show(Activity activity, PermissionParam param, PermissionCallBack callBack) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent because the dialog's content view is set from it below.
            View view = LayoutInflater.from(activity).inflate(R.layout.permission_dialog, null, false);
            ((TextView) view.findViewById(R.id.tv_permission_title)).setText(param.getTitle());
            LinearLayout llPermission = view.findViewById(R.id.ll_permission_list);
            for (PermissionParam.Permission permission : param.getPermissions()) {
                // Inflated against the list for its layout parameters but not attached, so the
                // addView below adds it exactly once.
                View item = LayoutInflater.from(activity).inflate(R.layout.permission_item, llPermission, false);
                ((TextView) item.findViewById(R.id.tv_permission_name)).setText(permission.getName());
                ((TextView) item.findViewById(R.id.tv_permission_describe)).setText(permission.getDescribe());
                llPermission.addView(item);
            }
            LinearLayout llAgreement = view.findViewById(R.id.ll_permission_agreement);
            for (PermissionParam.Agreement agreement : param.getAgreements()) {
                TextView link = (TextView) LayoutInflater.from(activity).inflate(R.layout.permission_agreement_item, llAgreement, false);
                link.setText(agreement.getName());
                // Tapping a link only reports its url; the dialog stays open.
                link.setOnClickListener(v -> callBack.agreementClick(agreement.getUrl()));
                llAgreement.addView(link);
            }
            view.findViewById(R.id.tv_permission_refuse).setOnClickListener(v -> {
                dialog.dismiss();
                callBack.fail();
            });
            view.findViewById(R.id.tv_permission_agree).setOnClickListener(v -> {
                dialog.dismiss();
                // The system request starts before succeed is reported, and succeed does not
                // depend on what the user answers in the system prompt.
                requestPermissions(activity, param);
                callBack.succeed();
            });
            dialog.setContentView(view);
            // Back presses and outside taps do nothing, so the dialog closes only through the two
            // buttons, each of which reports one result.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // Full width, height from the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
        }

        private void requestPermissions(Activity activity, PermissionParam param) {
            List<String> missing = new ArrayList<>();
            for (PermissionParam.Permission permission : param.getPermissions()) {
                // Every permission string of each listed key is checked on its own: with storage
                // listed, read granted and write not, only write is requested.
                for (String name : permission.getKey().getPermissions()) {
                    if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(name);
                    }
                }
            }
            // When everything is already granted, no system prompt is shown.
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
        }
    }
}
