/*
 * Turns the chess filter type into {id, label} choices for ScreenPopupWindow, then forwards the
 * base class's pick and dismiss events to popsure with the type attached. Only type 3 passes a
 * selected id, so race and career lists show no highlight.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋子筛选框：1种族 2职业 3费用（1-5，5 含以上）。"全部"项 id 为空
 */
public class ChessScreenPopupWindow extends ScreenPopupWindow {

    public interface popsure {
        void popSure(int type, String id, String name);

        void cleanCheck();
    }

    private final int type;
    private popsure pop;

    public ChessScreenPopupWindow(Context context, int type, List<?> datas, String qualityScreen) {
        super(context);
        this.type = type;
        List<String[]> choices = new ArrayList<>();
        String selected = null;
        if (type == 3) {
            selected = qualityScreen;
            choices.add(new String[]{"", context.getString(R.string.hh_chess_allQuality)});
            for (int i = 1; i <= 5; i++) {
                // Costs 1 to 4 use one label string and cost 5 uses another, each formatted with
                // the number.
                choices.add(new String[]{String.valueOf(i), context.getString(i < 5 ? R.string.hh_chess_quality : R.string.hh_chess_quality_more, i)});
            }
        } else {
            // For any type other than 3, datas must not be null. Only RaceModel and CareerModel
            // entries become choices.
            for (Object data : datas) {
                if (data instanceof RaceModel) {
                    choices.add(new String[]{((RaceModel) data).getId(), ((RaceModel) data).getName()});
                } else if (data instanceof CareerModel) {
                    choices.add(new String[]{((CareerModel) data).getId(), ((CareerModel) data).getName()});
                }
            }
        }
        setChoices(choices, selected);
    }

    public void setpop(popsure pop) {
        this.pop = pop;
    }

    /**
     * Picks and dismissals are dropped until setpop supplies a listener.
     */
    @Override
    protected void onChoose(String id, String name) {
        if (pop != null) {
            pop.popSure(type, id, name);
        }
    }

    @Override
    protected void onDismissed() {
        if (pop != null) {
            pop.cleanCheck();
        }
    }
}
