/*
 * Base for the grid-style filter windows. The constructor makes a focusable full-width window
 * around an empty ScrollView and routes dismissal to onDismissed. A subclass then calls setChoices
 * once its own fields are set. setChoices builds each choice cell in code, and every tap goes to
 * onChoose with that choice's id and label.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennotix.autochesstools.tools.DisplayUtils;

import java.util.List;

/**
 * 筛选下拉框：选项四个一行，当前选中的高亮；点选后交给子类回调，关闭时子类恢复筛选按钮
 */
abstract class ScreenPopupWindow extends PopupWindow {

    protected final Context context;

    ScreenPopupWindow(Context context) {
        super(new ScrollView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // The hook is only registered here; it runs on a later dismissal, after the subclass
        // constructor has assigned its own fields.
        setOnDismissListener(this::onDismissed);
    }

    /**
     * @param choices    每项为 {id, 名称}
     * @param selectedId 当前选中的 id，为 null 时不高亮
     */
    protected void setChoices(List<String[]> choices, String selectedId) {
        int pad = DisplayUtils.dip2px(context, 10);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, pad);
        LinearLayout row = null;
        for (int i = 0; i < choices.size(); i++) {
            // A new row starts at every fourth choice; since i starts at 0, row is always created
            // before its first use.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                // A weight sum of 4 with weight 1 per cell keeps each cell a quarter wide. A last
                // row of two cells therefore leaves half the row empty instead of stretching.
                row.setWeightSum(4);
                content.addView(row);
            }
            final String[] choice = choices.get(i);
            // Selection compares the id strings, and a null selectedId highlights nothing, not
            // even a choice whose id is empty.
            boolean selected = selectedId != null && TextUtils.equals(selectedId, choice[0]);
            TextView tv = new TextView(context);
            tv.setText(choice[1]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Vertical padding is 7/10 of the 10dp unit; with pad at 30px, that is 21px.
            tv.setPadding(pad / 2, pad * 7 / 10, pad / 2, pad * 7 / 10);
            tv.setTextColor(selected ? Color.parseColor("#FF303033") : Color.parseColor("#FF6B6964"));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(pad / 2f);
            bg.setColor(selected ? Color.parseColor("#FFFFB003") : Color.parseColor("#FFF4F3F0"));
            tv.setBackground(bg);
            tv.setOnClickListener(v -> onChoose(choice[0], choice[1]));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(pad / 2, pad / 2, pad / 2, 0);
            row.addView(tv, lp);
        }
        ScrollView scrollView = (ScrollView) getContentView();
        // Old content is removed first, so a second call to setChoices replaces the grid instead
        // of stacking another one under it.
        scrollView.removeAllViews();
        scrollView.addView(content);
    }

    protected abstract void onChoose(String id, String name);

    protected abstract void onDismissed();
}
