/*
 * Shows one equipment item in a dialog with no title bar. The icon is loaded from the model's icon
 * path through IconTools.getReaUrl, the name is set as the label, and the close text dismisses the
 * dialog.
 */
package com.rennotix.autochesstools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.EquipModel;
import com.rennotix.autochesstools.tools.IconTools;

/**
 * 装备详情弹窗：图标与名称
 */
public class EquipDialog extends Dialog {

    private final EquipModel equipModel;

    public EquipDialog(Context context, EquipModel equipModel) {
        super(context);
        this.equipModel = equipModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because the window rejects
        // feature requests once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.heihe_dialog_equip);
        // Glide is bound to the application context, so this load follows the application's
        // lifecycle rather than the dialog's.
        Glide.with(getContext().getApplicationContext()).load(IconTools.getReaUrl(equipModel.getIcon()))
                .into((ImageView) findViewById(R.id.iv_equip_icon));
        ((TextView) findViewById(R.id.tv_equip_name)).setText(equipModel.getName());
        findViewById(R.id.tv_equip_close).setOnClickListener(v -> dismiss());
    }
}
