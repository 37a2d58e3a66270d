/*
 * Fills BaseGameIconAdapter with RaceModel items, using getIcon_96 for the icon path and getName
 * for the label. Binding and clicks come from the base class.
 */
package com.rennotix.autochesstools.adapter.tools.gameinfo;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.RaceModel;

import java.util.List;

/**
 * 种族羁绊：图标与名称
 */
public class YokeRaceAdapter extends BaseGameIconAdapter<RaceModel> {

    public YokeRaceAdapter(Context context, List<RaceModel> datas) {
        super(context, datas);
    }

    @Override
    String getIcon(RaceModel model) {
        return model.getIcon_96();
    }

    @Override
    String getName(RaceModel model) {
        return model.getName();
    }
}
