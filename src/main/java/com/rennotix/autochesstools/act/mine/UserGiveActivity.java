/*
 * Lists the item categories of the current user's chosen game account so that items can be given
 * to the player passed in the intent. The chosen account, mineUserModel, comes from the cached
 * auction user or from the switch dialog. getGameProperty loads categories for it, and its
 * callback posts Success or Fail to mHandler, which fills the adapter and toggles the empty view.
 * Tapping a category opens UserGiveGoodsActivity with the target player, the chosen game id and
 * the category code.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.MineGameItemsTypeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.record.UserChooseDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.MineGamePropertyModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送
 */
public class UserGiveActivity extends BaseActivity {
    private ImageView iv_player_switch;
    private CircleImageView civ_header;
    private LinearLayout ll_content, ll_nodata;
    private RecyclerView rv_items;

    private MineGameItemsTypeAdapter adapter;
    private List<MineGamePropertyModel> gamePropertyModels = new ArrayList<>();
    private MineGameInfoModel otherGameModel;
    private BindUserModel mineUserModel;
    /**
     * Overwritten from the intent in onCreate and become null if those extras are absent.
     */
    private String userName = "", userId = "";

    public static final int Fail = 0x10;
    public static final int Success = 0x11;
    /**
     * Both outcomes hide the load dialog and reveal the content. Only Success replaces the
     * adapter's data and chooses between the list and the empty view.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case Fail:
                closeLoading();
                break;
            case Success:
                closeLoading();
                adapter.updateDatas(gamePropertyModels);
                // For example, a response with zero categories shows ll_nodata and hides the list.
                if(adapter.getItemCount() == 0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    rv_items.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    rv_items.setVisibility(View.VISIBLE);
                }
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        // The recipient's model; its username is shown at the top when present and is passed on to
        // the goods screen.
        otherGameModel = (MineGameInfoModel) getIntent().getSerializableExtra("gameModel");
        initView();
        setPlayerInfo();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(view -> finish());
        TextView tv_gift_name = findViewById(R.id.tv_gift_name);
        if(otherGameModel != null){
            tv_gift_name.setText(otherGameModel.getUsername());
        }
        iv_player_switch = findViewById(R.id.iv_player_switch);
        civ_header = findViewById(R.id.civ_header);
        iv_player_switch.setOnClickListener(view -> {
            UserChooseDialogFragment dialog = new UserChooseDialogFragment();
            dialog.setOnCallBackListener(userModel -> {
                // The list reloads when no account is selected yet or one with a different game id
                // is chosen. The choice is stored as the cached auction user, so setPlayerInfo
                // reads it on later opens.
                if (mineUserModel == null || !(userModel.getGameId().equals(mineUserModel.getGameId()))) {
                    IconTools.LoadAvatarImage(civ_header, userModel.getAvatar());
                    mineUserModel = userModel;
                    CacheDataManage.getInstance().setAuctionUserModel(mineUserModel);
                    getGameProperty();
                }
            });
            dialog.show(UserGiveActivity.this.getSupportFragmentManager(), UserChooseDialogFragment.class.getSimpleName());
        });
        ll_content = findViewById(R.id.ll_content);
        rv_items = findViewById(R.id.rv_items);
        adapter = new MineGameItemsTypeAdapter(UserGiveActivity.this, gamePropertyModels);
        adapter.setOnClickListener(data -> {
            Intent intent = new Intent(UserGiveActivity.this, UserGiveGoodsActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("useriD", userId);
            intent.putExtra("gamePlayer",otherGameModel);
            // mineUserModel is non-null here, because categories are only loaded by
            // getGameProperty, which needs a chosen account.
            intent.putExtra("gameId",mineUserModel.getGameId());
            intent.putExtra("code",data.getTypeSecCode());
            startActivity(intent);
        });
        rv_items.setLayoutManager(new LinearLayoutManager(this));
        rv_items.setAdapter(adapter);

        ll_nodata = findViewById(R.id.ll_nodata);
    }

    private void setPlayerInfo() {
        // The switch button appears only when more than one bound account is cached; with one or
        // none it is hidden.
        if (CacheDataManage.getInstance().getBindUserModels() != null && CacheDataManage.getInstance().getBindUserModels().size() > 1) {
            iv_player_switch.setVisibility(View.VISIBLE);
        } else {
            iv_player_switch.setVisibility(View.GONE);
        }

        // With no cached account, no request is made and the content is shown with an empty list.
        mineUserModel = CacheDataManage.getInstance().getAuctionUserModel();
        if (mineUserModel != null) {
            IconTools.LoadAvatarImage(civ_header, mineUserModel.getAvatar());
            UIHelper.showLoadDataDialog(this);
            getGameProperty();
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询物品类型
     */
    private void getGameProperty() {
        // Categories depend on both the game id and the server of the chosen account.
        NetUtils.doPostGameGoodsType(mineUserModel.getGameId(), mineUserModel.getServer(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetUserGameProperty==" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    List<MineGamePropertyModel> models = JSONObject.parseArray(requestModel.getData(), MineGamePropertyModel.class);
                    // The field is replaced rather than filled, and the handler hands the new list
                    // to the adapter on the main thread.
                    gamePropertyModels = models;
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(UserGiveActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(UserGiveActivity.this, exception);
            }
        });
    }

    private void closeLoading() {
        UIHelper.closeLoadDataDialog();
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late response does not update views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_user_give;
    }
}
