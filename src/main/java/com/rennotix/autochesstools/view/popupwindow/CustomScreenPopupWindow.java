/*
 * Inflates one row per CustomMapTipsModel, labelled by looking up its name through
 * DataDealTools.getValueByKey and highlighted from its checked flag. The type passed in is fixed
 * for the window and travels with every pick. The pop field is read at event time, so setpop works
 * after construction.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CustomMapTipsModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.util.List;

/**
 * 地图筛选下拉：列出标签（选中的高亮），点选后把 type 与标签 id 交给 popSure；关闭时 cleanCheck
 */
public class CustomScreenPopupWindow extends PopupWindow {

    public interface popsure {
        void popSure(int type, int id);

        void cleanCheck();
    }

    private popsure pop;

    public CustomScreenPopupWindow(Context context, int type, List<CustomMapTipsModel> tipsModels) {
        super(LayoutInflater.from(context).inflate(R.layout.heihe_pop_custom_screen, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.hh_record_card_bg)));
        setOutsideTouchable(true);
        // This runs on every dismissal, whether from a touch outside or from code, and calls
        // cleanCheck once a listener is set.
        setOnDismissListener(() -> {
            if (pop != null) {
                pop.cleanCheck();
            }
        });
        LinearLayout llTips = getContentView().findViewById(R.id.ll_tips);
        // A null list gives an empty dropdown.
        if (tipsModels != null) {
            for (CustomMapTipsModel tipsModel : tipsModels) {
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.heihe_item_custom_screen, llTips, false);
                item.setText(DataDealTools.getValueByKey(tipsModel.getName()));
                item.setSelected(tipsModel.isChecked());
                // A tap reports the choice but leaves the window open; closing it is up to the
                // listener.
                item.setOnClickListener(v -> {
                    if (pop != null) {
                        pop.popSure(type, tipsModel.getId());
                    }
                });
                llTips.addView(item);
            }
        }
    }

    public void setpop(popsure pop) {
        this.pop = pop;
    }
}
