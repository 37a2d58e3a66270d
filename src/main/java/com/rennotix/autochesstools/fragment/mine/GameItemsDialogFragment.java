/*
 * Shows one item's icon and name from the "model" argument, plus an optional line of text that is
 * hidden when empty. The only button closes the dialog.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.auction.AuctionGoodsModel;
import com.rennotix.autochesstools.tools.IconTools;

/**
 * 游戏物品详情：the item ("model") with its icon and name, and a line of text ("text") when given.
 */
public class GameItemsDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_game_items, container, false);
        // null when there are no arguments or no model; the icon and name then keep the layout's
        // defaults.
        AuctionGoodsModel model = getArguments() == null ? null : (AuctionGoodsModel) getArguments().getSerializable("model");
        if (model != null) {
            // The image load is tied to the application context rather than to this fragment, so
            // it is not stopped along with the dialog.
            Glide.with(view.getContext().getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                    .placeholder(R.drawable.hh_image_placeholder).into((ImageView) view.findViewById(R.id.iv_goods_icon));
            ((TextView) view.findViewById(R.id.tv_goods_name)).setText(model.getName());
        }
        String text = getArguments() == null ? null : getArguments().getString("text");
        TextView tv_goods_text = view.findViewById(R.id.tv_goods_text);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing text argument hides the
        // line.
        tv_goods_text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv_goods_text.setText(text);
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> dismiss());
        return view;
    }
}
