/*
 * Builds a focusable full-width dropdown with one row per BindUserModel, showing its nickname and
 * game id. Tapping a row closes the window and passes that game id to the OnPopClick set through
 * setpop. A null list leaves the dropdown empty.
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
import com.rennotix.autochesstools.model.mine.BindUserModel;

import java.util.List;

/**
 * 绑定页的角色下拉：列出账号下可绑定的角色，点选后把其游戏 id 交给回调
 */
public class BindUserPopupWindow extends PopupWindow {

    public interface OnPopClick {
        void onChoose(String gameId);
    }

    private OnPopClick onPopClick;

    public BindUserPopupWindow(Context context, List<BindUserModel> users) {
        super(LayoutInflater.from(context).inflate(R.layout.heihe_pop_bind_user, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.hh_record_card_bg)));
        setOutsideTouchable(true);
        LinearLayout llUsers = getContentView().findViewById(R.id.ll_users);
        if (users != null) {
            for (BindUserModel user : users) {
                View item = LayoutInflater.from(context).inflate(R.layout.heihe_item_bind_hint, llUsers, false);
                ((TextView) item.findViewById(R.id.tv_user_name)).setText(user.getNickName());
                ((TextView) item.findViewById(R.id.tv_user_server)).setText(user.getGameId());
                item.setOnClickListener(v -> {
                    // The window is dismissed before the callback runs, so the dropdown is already
                    // closing when onChoose is called.
                    dismiss();
                    // If no listener has been set, a tap only closes the window.
                    if (onPopClick != null) {
                        onPopClick.onChoose(user.getGameId());
                    }
                });
                llUsers.addView(item);
            }
        }
    }

    public void setpop(OnPopClick onPopClick) {
        this.onPopClick = onPopClick;
    }
}
