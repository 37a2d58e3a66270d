/*
 * Same binding as CompareCustomAdapter with a different row layout; the parent skips the author
 * and checked mark if that layout lacks those views.
 */
package com.rennotix.autochesstools.adapter.compare;

import android.content.Context;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CustomMapModel;

import java.util.List;

/**
 * 搜索页的推荐地图：三列，只有封面和名称
 */
public class CompareCustomRecomentAdapter extends CompareCustomAdapter {

    public CompareCustomRecomentAdapter(Context context, List<CustomMapModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.heihe_item_compare_custom_recoment;
    }
}
