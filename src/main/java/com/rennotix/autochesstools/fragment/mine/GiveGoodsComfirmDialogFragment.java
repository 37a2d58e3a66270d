/*
 * Turns the chosen goods into fee items (item id and code) and shows their names one per line. It
 * asks for the fee as soon as the view is built, and Sure sends the give request with the same
 * items. Both network answers are moved onto the UI thread with runOnUiThread. Sure stays disabled
 * while a give request is pending, and is enabled again when the request fails.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.auction.AuctionGoodsGiveFeeModel;
import com.rennotix.autochesstools.model.auction.AuctionGoodsModel;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送确认：the chosen goods ("datas"), the receiving player ("gameName", "otherGameId",
 * "userId") and the fee the server asks for them; Sure gives them from "myGameId" and reports
 * onSure once the server has accepted.
 */
public class GiveGoodsComfirmDialogFragment extends DialogFragment {

    public interface OnClickListener {
        void onSure();
    }

    private OnClickListener onSureClick;
    /**
     * Shared by getFee and doGive; it is rebuilt in onCreateView, so the same goods are sent both
     * times.
     */
    private final List<AuctionGoodsGiveFeeModel> items = new ArrayList<>();
    private TextView tvFee;
    private TextView tvSure;

    public void setOnSureClick(OnClickListener onSureClick) {
        this.onSureClick = onSureClick;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_give_goods_comfirm, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // An unchecked cast; when "datas" is missing, the list is null, the loop is skipped and
        // both items and names stay empty.
        List<AuctionGoodsModel> goods = (List<AuctionGoodsModel>) args.getSerializable("datas");
        StringBuilder names = new StringBuilder();
        // Clearing first stops a rebuilt view from adding the same goods a second time.
        items.clear();
        for (int i = 0; goods != null && i < goods.size(); i++) {
            AuctionGoodsGiveFeeModel item = new AuctionGoodsGiveFeeModel();
            item.setItemId(goods.get(i).getItemId());
            item.setCode(goods.get(i).getCode());
            items.add(item);
            // Names are joined with newlines and no leading one; for example, A and B become
            // "A\nB".
            names.append(i == 0 ? "" : "\n").append(goods.get(i).getName());
        }
        ((TextView) view.findViewById(R.id.tv_give_name)).setText(getString(R.string.hh_give_goods_to, args.getString("gameName", "")));
        ((TextView) view.findViewById(R.id.tv_give_goods)).setText(names);
        tvFee = view.findViewById(R.id.tv_give_fee);
        tvSure = view.findViewById(R.id.tv_dialog_sure);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> doGive(args));
        // The fee is requested right away; until it arrives, and on failure, the fee view keeps
        // its layout text.
        getFee();
        return view;
    }

    private void getFee() {
        NetUtils.doGetGiveFee(items, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetGiveFee:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // data stays null when errno is not 200, and then the fee view is left unchanged.
                JSONObject data = model.getErrno() == 200 ? JSON.parseObject(model.getData()) : null;
                if (data != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> tvFee.setText(getString(R.string.hh_give_goods_fee, data.getString("fee"))));
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                LogUtils.e("doGetGiveFee:" + e);
            }
        });
    }

    private void doGive(Bundle args) {
        // Disabled before the request, so a second tap cannot send the same goods again while the
        // first request is pending.
        tvSure.setEnabled(false);
        NetUtils.doGetGiveGoods(args.getString("myGameId"), items, args.getString("otherGameId"), args.getString("userId"), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetGiveGoods:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // If the fragment is detached when the answer arrives, nothing more happens.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (model.getErrno() == 200) {
                        // On success the dialog closes first and then onSure reports the completed
                        // give.
                        dismissAllowingStateLoss();
                        if (onSureClick != null) {
                            onSureClick.onSure();
                        }
                    } else {
                        // On a server error, Sure is enabled again so the user can retry after
                        // reading the error.
                        tvSure.setEnabled(true);
                        ErrorCode.parseErrorCode(getActivity(), model);
                    }
                });
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                if (getActivity() != null) {
                    // After a network failure, Sure is enabled again on the UI thread and the
                    // exception is reported.
                    getActivity().runOnUiThread(() -> tvSure.setEnabled(true));
                    ErrorCode.parseException(getActivity(), e);
                }
            }
        });
    }
}
