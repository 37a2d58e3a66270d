/*
 * Fills BaseGameIconAdapter with MonsterModel items, taking the icon from getHeaderIcon and the
 * displayed text from getCreeps. Layout, image loading and clicks come from the base class.
 */
package com.rennotix.autochesstools.adapter.tools.gameinfo;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.MonsterModel;

import java.util.List;

/**
 * 野怪图鉴：头像与名称
 */
public class MonsterAdapter extends BaseGameIconAdapter<MonsterModel> {

    public MonsterAdapter(Context context, List<MonsterModel> datas) {
        super(context, datas);
    }

    @Override
    String getIcon(MonsterModel model) {
        return model.getHeaderIcon();
    }

    @Override
    String getName(MonsterModel model) {
        return model.getCreeps();
    }
}
