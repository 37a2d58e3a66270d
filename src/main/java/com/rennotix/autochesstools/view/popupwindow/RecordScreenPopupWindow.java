/*
 * Maps the ranking filter state to {id, label} choices for ScreenPopupWindow and forwards picks
 * and dismissals to popsure with that state. States 1 and 2 list race or career entries with no
 * highlight, state 3 offers fixed level ids, and any other state falls through to the time filter.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行筛选框：1种族 2职业 3段位 4时间。种族、职业的"全部"项 id 为空；段位按棋力分档（0 为全部），
 * 时间按最近天数（空为全部）
 */
public class RecordScreenPopupWindow extends ScreenPopupWindow {

    public interface popsure {
        void popSure(int state, String screen_id, String name);

        void cleanCheck();
    }

    private final int state;
    private popsure pop;

    public RecordScreenPopupWindow(Context context, int state, List<?> datas, String timeScreen, String levelScreen) {
        super(context);
        this.state = state;
        List<String[]> choices = new ArrayList<>();
        String selected = null;
        // datas must not be null for these two states, and entries of other classes are skipped.
        if (state == 1 || state == 2) {
            for (Object data : datas) {
                if (data instanceof RaceModel) {
                    choices.add(new String[]{((RaceModel) data).getId(), ((RaceModel) data).getName()});
                } else if (data instanceof CareerModel) {
                    choices.add(new String[]{((CareerModel) data).getId(), ((CareerModel) data).getName()});
                }
            }
        } else if (state == 3) {
            // The level ids are sent as these strings unchanged. A levelScreen of "10" highlights
            // the second level, and null highlights nothing.
            selected = levelScreen;
            choices.add(new String[]{"0", context.getString(R.string.hh_choose_all)});
            // Labels are trimmed, so any spaces around the level strings don't show in the grid.
            choices.add(new String[]{"1", context.getString(R.string.hh_tools_level_pawn).trim()});
            choices.add(new String[]{"10", context.getString(R.string.hh_tools_level_knight).trim()});
            choices.add(new String[]{"19", context.getString(R.string.hh_tools_level_bishop).trim()});
            choices.add(new String[]{"28", context.getString(R.string.hh_tools_level_rook).trim()});
            choices.add(new String[]{"37", context.getString(R.string.hh_tools_level_king).trim()});
            choices.add(new String[]{"40", context.getString(R.string.hh_tools_level_queen).trim()});
        } else {
            // A stored time of "0" is treated as the empty id, so "all" is highlighted; "7"
            // highlights the 7-day choice.
            selected = "0".equals(timeScreen) ? "" : timeScreen;
            choices.add(new String[]{"", context.getString(R.string.hh_choose_all)});
            for (String days : new String[]{"1", "7", "30"}) {
                // Each day count is formatted into the same label string.
                choices.add(new String[]{days, context.getString(R.string.hh_record_time_days, days)});
            }
        }
        setChoices(choices, selected);
    }

    public void setpop(popsure pop) {
        this.pop = pop;
    }

    /**
     * Picks are dropped until setpop supplies a listener.
     */
    @Override
    protected void onChoose(String id, String name) {
        if (pop != null) {
            pop.popSure(state, id, name);
        }
    }

    @Override
    protected void onDismissed() {
        if (pop != null) {
            pop.cleanCheck();
        }
    }
}
