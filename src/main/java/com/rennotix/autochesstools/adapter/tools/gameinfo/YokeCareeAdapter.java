/*
 * Fills BaseGameIconAdapter with CareerModel items, using getIcon_96 for the icon path and getName
 * for the label. Binding and clicks come from the base class.
 */
package com.rennotix.autochesstools.adapter.tools.gameinfo;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.CareerModel;

import java.util.List;

/**
 * 职业羁绊：图标与名称
 */
public class YokeCareeAdapter extends BaseGameIconAdapter<CareerModel> {

    public YokeCareeAdapter(Context context, List<CareerModel> datas) {
        super(context, datas);
    }

    @Override
    String getIcon(CareerModel model) {
        return model.getIcon_96();
    }

    @Override
    String getName(CareerModel model) {
        return model.getName();
    }
}
