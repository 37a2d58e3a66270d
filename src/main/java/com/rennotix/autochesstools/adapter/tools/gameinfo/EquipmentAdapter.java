/*
 * Fills BaseGameIconAdapter with EquipModel items, taking the icon path from getIcon and the label
 * from getName. Binding and click handling come from the base class.
 */
package com.rennotix.autochesstools.adapter.tools.gameinfo;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.EquipModel;

import java.util.List;

/**
 * 装备图鉴：图标与名称
 */
public class EquipmentAdapter extends BaseGameIconAdapter<EquipModel> {

    public EquipmentAdapter(Context context, List<EquipModel> datas) {
        super(context, datas);
    }

    @Override
    String getIcon(EquipModel model) {
        return model.getIcon();
    }

    @Override
    String getName(EquipModel model) {
        return model.getName();
    }
}
