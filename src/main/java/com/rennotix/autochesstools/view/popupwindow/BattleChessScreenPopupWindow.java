/*
 * Inflates a focusable window of the given width holding a vertical list of rows, each built by
 * addItem and bound to its own id and label. The pop field is read only when a row is tapped or
 * the window closes, so setpop can be called after construction. Tapping a row reports the choice
 * but never closes the window, so the listener decides whether to dismiss.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;

import java.util.List;

/**
 * 模拟器的棋子筛选框：type 1 列种族、2 列职业（列表由调用方给出，首项为“全部”，id 为空），
 * 3 列费用（全部与 1-5 费，当前所选的高亮）。点选交给 popSure(type, id, 名字)，关闭时 cleanCheck()。
 */
public class BattleChessScreenPopupWindow extends PopupWindow {

    public interface popsure {
        void popSure(int type, String item_id, String screen_name);

        void cleanCheck();
    }

    private popsure pop;

    public BattleChessScreenPopupWindow(Context context, int width, int type, List<?> datas, String quality_screen) {
        super(LayoutInflater.from(context).inflate(R.layout.heihe_pop_battle_screen, null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.hh_toolsb_panel_bg)));
        setOutsideTouchable(true);
        LinearLayout llItems = getContentView().findViewById(R.id.ll_screen_items);
        if (type == 3) {
            // A null or empty quality_screen highlights the "all" row, whose id is the empty
            // string.
            addItem(context, llItems, type, "", context.getString(R.string.hh_choose_all), quality_screen == null || quality_screen.isEmpty());
            for (int cost = 1; cost <= 5; cost++) {
                String id = String.valueOf(cost);
                // Cost ids are the strings "1" to "5", so a quality_screen of "3" highlights the
                // third cost row.
                addItem(context, llItems, type, id, context.getString(R.string.hh_simulator_cost, cost), id.equals(quality_screen));
            }
        } else if (datas != null) {
            // A null datas leaves the list empty, and entries that are neither RaceModel nor
            // CareerModel are skipped.
            for (Object data : datas) {
                if (data instanceof RaceModel) {
                    addItem(context, llItems, type, ((RaceModel) data).getId(), ((RaceModel) data).getName(), false);
                } else if (data instanceof CareerModel) {
                    addItem(context, llItems, type, ((CareerModel) data).getId(), ((CareerModel) data).getName(), false);
                }
            }
        }
        setOnDismissListener(() -> {
            if (pop != null) {
                pop.cleanCheck();
            }
        });
    }

    private void addItem(Context context, LinearLayout llItems, int type, String id, String name, boolean selected) {
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.heihe_item_battle_screen, llItems, false);
        item.setText(name);
        item.setSelected(selected);
        item.setOnClickListener(v -> {
            if (pop != null) {
                // A null id is sent as an empty string, so the listener never receives null.
                pop.popSure(type, id == null ? "" : id, name);
            }
        });
        llItems.addView(item);
    }

    public void setpop(popsure pop) {
        this.pop = pop;
    }
}
