/*
 * Adds nothing to LineUpYokeIconAdapter: the detail page's bond row inflates, binds and counts
 * exactly as that adapter does.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.RelationModel;

import java.util.List;

/**
 * 阵容详情的羁绊条，与分享图上的羁绊图标（LineUpYokeIconAdapter）相同。
 */
public class LineUpDetailYokeAdapter extends LineUpYokeIconAdapter {

    public LineUpDetailYokeAdapter(Context context, List<RelationModel> datas) {
        super(context, datas);
    }
}
