/*
 * Account switcher built from the bound accounts cached in CacheDataManage, one inflated row each
 * with avatar, nickname and server. A row is marked current when its game id equals that of the
 * account DataDealTools.getAuctionUserModel returns. Tapping any row dismisses the dialog and then
 * hands that account to the listener, if one is set. Tapping the current account's row does this
 * too.
 */
package com.rennotix.autochesstools.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 切换游戏账号：列出已绑定的账号，当前账号带标记；点选后回调并关闭
 */
public class UserChooseDialogFragment extends DialogFragment {

    public interface OnCallBackListener {
        void onCallBack(BindUserModel model);
    }

    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_user_choose, container, false);
        LinearLayout llUsers = view.findViewById(R.id.ll_users);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        BindUserModel current = DataDealTools.getAuctionUserModel();
        List<BindUserModel> users = CacheDataManage.getInstance().getBindUserModels();
        // A null cache list leaves only the cancel button.
        if (users != null) {
            for (BindUserModel user : users) {
                View item = inflater.inflate(R.layout.heihe_item_bind_user, llUsers, false);
                IconTools.LoadAvatarImage((ImageView) item.findViewById(R.id.iv_user_avatar), user.getAvatar());
                ((TextView) item.findViewById(R.id.tv_user_name)).setText(user.getNickName());
                ((TextView) item.findViewById(R.id.tv_user_server)).setText(user.getServerName());
                // A null current account or a null game id on the row counts as not current; if
                // several rows share the current game id, each is marked.
                boolean isCurrent = current != null && user.getGameId() != null && user.getGameId().equals(current.getGameId());
                item.findViewById(R.id.tv_user_current).setVisibility(isCurrent ? View.VISIBLE : View.GONE);
                // The listener gets the row's own model, captured per iteration, and the dialog is
                // already dismissed when it runs.
                item.setOnClickListener(v -> {
                    dismiss();
                    if (onCallBackListener != null) {
                        onCallBackListener.onCallBack(user);
                    }
                });
                llUsers.addView(item);
            }
        }
        return view;
    }
}
