/*
 * Shows the signed-in user's assets on one screen: a wallet balance, two item counts, a list of
 * game property categories, the avatar frame and the role strip. onCreate reads the selected bound
 * game account and builds the views, with sections shown or hidden by cached config flags.
 * onRefresh then starts up to four network requests. Each callback stores its result in a field
 * and redraws its own section through runOnUiThread. Only getData's callbacks close the loading
 * dialog and end pull-to-refresh, and isRefresh blocks another refresh until then. Switching
 * account and returning from child screens re-run subsets of these requests.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.DragonestBindActivity;
import com.rennotix.autochesstools.act.WebActionActivity;
import com.rennotix.autochesstools.adapter.mine.MineGameItemsTypeAdapter;
import com.rennotix.autochesstools.adapter.mine.UserRoleAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.record.UserChooseDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.MineDragonestModel;
import com.rennotix.autochesstools.model.mine.MineGameItems;
import com.rennotix.autochesstools.model.mine.MineGamePropertyModel;
import com.rennotix.autochesstools.model.mine.UserPropertyModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DecimalTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MinePropertyActivity extends BaseActivity {

    private LinearLayout ll_gameinfo;
    private ImageView iv_header;
    private TextView tv_nickname;
    private LinearLayout ll_change;
    private RelativeLayout rl_thrade;
    private LinearLayout ll_dragonest;
    private LinearLayout ll_doughnut;
    private LinearLayout ll_key;
    private TextView tv_dragonest_num;
    private TextView tv_doughnut_num;
    private TextView tv_key_num;

    private RelativeLayout rl_game_property;
    private RecyclerView rv_game_property;

    private SimpleDraweeView civ_avatar_frame;
    private RecyclerView rv_role;

    private SmartRefreshLayout refreshLayout;

    private MineGameItemsTypeAdapter adapter;
    private List<MineGamePropertyModel> gamePropertyModels = new ArrayList<>();

    private BindUserModel userModel;
    private MineGameItems mineGameItems;
    private UserPropertyModel userPropertyModel;
    /**
     * Set in onRefresh and cleared only in finishRefresh, once getData answers. The pull listener
     * ignores pulls while it is true, even if the other requests are still in flight.
     */
    private boolean isRefresh;
    /**
     * Wallet balance from getDragonest. It is reset to 0 on any error or network failure, and
     * setDragonestNum shows it after every answer.
     */
    private double myDargonest;

    /**
     * Used as the request code both for the frame screen and for the authorize screen opened on
     * errno 30003.
     */
    public static final int FrameReCode = 100;
    public static final int RoleReCode = 200;
    public static final int ResultCode = 1231;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when no game account is bound. initGameInfo, getProperty and getGameProperty
        // each check it before use.
        userModel = DataDealTools.getAuctionUserModel();
        initView();
        initEvent();
        // The dialog opened here is closed only by finishRefresh, so it stays up until getData
        // answers.
        UIHelper.showLoadDataDialog(this);
        onRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_property;
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setEnableLoadMore(false);
        // Load-more is off, so this pull handler is the only way to reload the data.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            if (!isRefresh) onRefresh();
        });

        ll_gameinfo = findViewById(R.id.ll_gameinfo);
        iv_header = findViewById(R.id.iv_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        ll_change = findViewById(R.id.ll_change);

        rl_thrade = findViewById(R.id.rl_thrade);
        ll_dragonest = findViewById(R.id.ll_dragonest);
        ll_doughnut = findViewById(R.id.ll_doughnut);
        ll_key = findViewById(R.id.ll_key);
        ImageView iv_buy_doughnut = findViewById(R.id.iv_buy_doughnut);
        // Both exchange entries are tappable, with their buy icons shown, only when config is
        // cached and its flag equals 1. A null config disables both.
        if (null != CacheDataManage.getInstance().getConfigModel() && CacheDataManage.getInstance().getConfigModel().getDonutExchangeEnabled() == 1) {
            ll_doughnut.setEnabled(true);
            iv_buy_doughnut.setVisibility(View.VISIBLE);
        } else {
            ll_doughnut.setEnabled(false);
            iv_buy_doughnut.setVisibility(View.GONE);
        }
        ImageView iv_buy_key = findViewById(R.id.iv_buy_key);
        if (null != CacheDataManage.getInstance().getConfigModel() && CacheDataManage.getInstance().getConfigModel().getBoxKeyExchangeEnabled() == 1) {
            ll_key.setEnabled(true);
            iv_buy_key.setVisibility(View.VISIBLE);
        } else {
            ll_key.setEnabled(false);
            iv_buy_key.setVisibility(View.GONE);
        }

        tv_dragonest_num = findViewById(R.id.tv_dragonest_num);
        tv_doughnut_num = findViewById(R.id.tv_doughnut_num);
        tv_key_num = findViewById(R.id.tv_key_num);

        UIHelper.setTextStyle(this, tv_dragonest_num);
        UIHelper.setTextStyle(this, tv_doughnut_num);
        UIHelper.setTextStyle(this, tv_key_num);

        rl_game_property = findViewById(R.id.rl_game_property);
        rv_game_property = findViewById(R.id.rv_game_property);

        // Must run after the views above are found. It also creates the adapter that
        // setGameProperty later feeds.
        initGameInfo();

        civ_avatar_frame = findViewById(R.id.civ_avatar_frame);
        initFrame();

        rv_role = findViewById(R.id.rv_role);
        rv_role.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initRole();

    }

    private void onRefresh() {
        isRefresh = true;
        // Wallet, item counts and property categories are fetched only when the inherited gameType
        // is "1001", but getData always runs. The wallet call also needs trading enabled and no PS
        // mark. Once getDragonest gets errno 30039, later refreshes skip it.
        if (gameType.equals("1001")) {
            if (null != CacheDataManage.getInstance().getConfigModel() && CacheDataManage.getInstance().getConfigModel().isTradeEnabled()) {
                if (!CacheDataManage.getInstance().isPsAccount()) {
                    getDragonest();
                }
            }
            getProperty();
            getGameProperty();
        }
        getData();
    }

    private void initGameInfo() {
        // The adapter is created only in this branch, so the property list exists only for
        // gameType "1001" with a bound account.
        if (gameType.equals("1001") && userModel != null) {
            ll_gameinfo.setVisibility(View.VISIBLE);
            tv_nickname.setText(userModel.getNickName());
            IconTools.LoadAvatarImage(iv_header, userModel.getAvatar());
            if (null != CacheDataManage.getInstance().getConfigModel() && CacheDataManage.getInstance().getConfigModel().isTradeEnabled()) {
                if (!CacheDataManage.getInstance().isPsAccount()) {
                    rl_thrade.setVisibility(View.VISIBLE);
                } else {
                    rl_thrade.setVisibility(View.GONE);
                }
            } else {
                rl_thrade.setVisibility(View.GONE);
            }

            initReclyView();
            // The account switcher appears only when more than one bound account is cached.
            if (CacheDataManage.getInstance().getBindUserModels().size() > 1) {
                ll_change.setVisibility(View.VISIBLE);
            } else {
                ll_change.setVisibility(View.GONE);
            }
        } else {
            ll_gameinfo.setVisibility(View.GONE);
        }
    }

    private void initReclyView() {
        adapter = new MineGameItemsTypeAdapter(this, new ArrayList<>());
        // Tapping a category opens the web screen in mode 4 for that category's typeSecCode.
        adapter.setOnClickListener(model -> {
            Intent goIntent = new Intent(this, WebActionActivity.class);
            goIntent.putExtra("type", 4);
            goIntent.putExtra("typeSecCode", model.getTypeSecCode());
            startActivity(goIntent);
        });
        rv_game_property.setLayoutManager(new LinearLayoutManager(this));
        rv_game_property.setAdapter(adapter);
    }

    private void getDragonest() {
        NetUtils.doGetDragonest(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetDragonest:" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                // The trade area is shown first on every answer and hidden again only for the PS
                // error below. UI changes go through runOnUiThread.
                changeTradeView(true);
                if (requestModel.getErrno() == 200) {
                    MineDragonestModel mineDragonestModel = JSONObject.parseObject(requestModel.getData(), MineDragonestModel.class);
                    if (null != mineDragonestModel) {
                        // If the data does not parse to a model, the balance keeps its previous
                        // value rather than dropping to 0.
                        myDargonest = DecimalTools.stringToDouble(mineDragonestModel.getMoney());
                    }
                } else {
                    myDargonest = 0;
                    if (requestModel.getErrno() == 30039) {
                        //PS账户，隐藏交易区域
                        CacheDataManage.getInstance().setPsAccount(true);
                        changeTradeView(false);
                    } else {
                        ErrorCode.parseErrorCode(MinePropertyActivity.this, requestModel);
                    }
                }
                // Runs on success and on every error path, so the balance text is always
                // refreshed.
                setDragonestNum();
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(MinePropertyActivity.this, e);
                changeTradeView(true);
                myDargonest = 0;
                setDragonestNum();
            }
        });
    }

    private void changeTradeView(boolean isShow) {
        runOnUiThread(() -> {
            if (isShow) {
                rl_thrade.setVisibility(View.VISIBLE);
            } else {
                rl_thrade.setVisibility(View.GONE);
            }
        });
    }

    private void setDragonestNum() {
        runOnUiThread(() -> tv_dragonest_num.setText(DecimalTools.DoubleDigits(myDargonest)));
    }

    private void getProperty() {
        // Skipped for PS accounts, and the counts then keep whatever text they last had.
        if (CacheDataManage.getInstance().isPsAccount()) {
            return;
        }
        if (userModel == null) return;
        NetUtils.doGetUserItems(userModel.getGameId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetUserItems==" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    mineGameItems = JSONObject.parseObject(requestModel.getData(), MineGameItems.class);
                    // setGameItems runs on every path. mineGameItems is not cleared on errors, so
                    // after a failure the last good counts stay on screen, and "0" appears only if
                    // nothing has loaded yet.
                    setGameItems();
                } else {
                    setGameItems();
                    ErrorCode.parseErrorCode(MinePropertyActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                setGameItems();
                ErrorCode.parseException(MinePropertyActivity.this, e);
            }
        });
    }

    private void setGameItems() {
        runOnUiThread(() -> {
            if (mineGameItems != null) {
                tv_key_num.setText(String.valueOf(mineGameItems.getRuneKey()));
                tv_doughnut_num.setText(String.valueOf(mineGameItems.getDiamond()));
            } else {
                tv_key_num.setText("0");
                tv_doughnut_num.setText("0");
            }
        });
    }

    private void getGameProperty() {
        if (userModel == null) return;
        NetUtils.doPostGameGoodsType(userModel.getGameId(), userModel.getServer(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetUserGameProperty==" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // parseArray may yield null, which setGameProperty treats like an empty list
                    // and hides the section.
                    gamePropertyModels = JSONObject.parseArray(requestModel.getData(), MineGamePropertyModel.class);
                } else if (requestModel.getErrno() == 30003) {
                    // Errno 30003 opens the authorize screen. The previous list is kept and
                    // redrawn.
                    Intent authorIntent = new Intent(MinePropertyActivity.this, AuthorizeActivity.class);
                    startActivityForResult(authorIntent, FrameReCode);
                } else {
                    gamePropertyModels = new ArrayList<>();
                }
                setGameProperty();
            }

            @Override
            public void reqNo(Object o, Exception e) {
                gamePropertyModels = new ArrayList<>();
                setGameProperty();
            }
        });
    }

    private void setGameProperty() {
        runOnUiThread(() -> {
            // The section is shown only for a non-null, non-empty list. Otherwise the whole block
            // is hidden.
            if (null != gamePropertyModels && gamePropertyModels.size() > 0) {
                rl_game_property.setVisibility(View.VISIBLE);
                adapter.updateDatas(gamePropertyModels);
            } else {
                rl_game_property.setVisibility(View.GONE);
            }
        });

    }

    private void getData() {
        NetUtils.doGetUserProperty(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetUserProperty==" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // Stored only on success. It may still be null when the identity or frame
                    // screen is opened, since those receive it as-is.
                    userPropertyModel = JSON.parseObject(requestModel.getData(), UserPropertyModel.class);
                }
                // Called on both outcomes so the dialog and the refresh spinner always stop.
                finishRefresh();
            }

            @Override
            public void reqNo(Object o, Exception e) {
                finishRefresh();
            }
        });
    }

    /**
     * Ends the refresh regardless of the wallet, item or property requests, which can still arrive
     * later.
     */
    private void finishRefresh() {
        runOnUiThread(() -> {
            UIHelper.closeLoadDataDialog();
            refreshLayout.setVisibility(View.VISIBLE);
            isRefresh = false;
            refreshLayout.finishRefresh();
        });
    }

    private void initRole() {
        // The role strip shows only when the cached user has at least one actor. An empty or
        // missing list hides it.
        if (null != CacheDataManage.getInstance().getLyUser() && null != CacheDataManage.getInstance().getLyUser().getActors() && CacheDataManage.getInstance().getLyUser().getActors().size() > 0) {
            rv_role.setVisibility(View.VISIBLE);
            rv_role.setAdapter(new UserRoleAdapter(this, CacheDataManage.getInstance().getLyUser().getActors(), 0));
        } else {
            rv_role.setVisibility(View.GONE);
        }
    }

    private void initFrame() {
        // The frame is shown only when the cached user has a frame with a non-empty URL, which is
        // passed through IconTools.getReaUrl.
        if (null != CacheDataManage.getInstance().getLyUser() && null != CacheDataManage.getInstance().getLyUser().getFrame() && !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getFrame().getUrl())) {
            civ_avatar_frame.setVisibility(View.VISIBLE);
            civ_avatar_frame.setImageURI(String.valueOf(IconTools.getReaUrl(CacheDataManage.getInstance().getLyUser().getFrame().getUrl())));
        } else {
            civ_avatar_frame.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        ll_change.setOnClickListener(v -> {
            UserChooseDialogFragment fragment = new UserChooseDialogFragment();
            fragment.setOnCallBackListener(model -> {
                // userModel is dereferenced here. The switcher is visible only in the initGameInfo
                // branch where it is non-null. Picking the same gameId does nothing. A new pick is
                // saved to the cache and reloads items and categories, but not the wallet or
                // getData.
                if (!model.getGameId().equals(userModel.getGameId())) {
                    userModel = model;
                    CacheDataManage.getInstance().setAuctionUserModel(userModel);
                    tv_nickname.setText(model.getNickName());
                    IconTools.LoadAvatarImage(iv_header, model.getAvatar());
                    getProperty();
                    getGameProperty();
                }
            });
            fragment.show(getSupportFragmentManager(), UserChooseDialogFragment.class.getSimpleName());
        });
        ll_dragonest.setOnClickListener(v -> {
            // Opens the bind screen only when a cached user exists whose channel is not "ly" and
            // whose uid is empty. Otherwise, including when the user is null, it opens the wallet
            // web screen in mode 0 with request code 111.
            if (null != CacheDataManage.getInstance().getLyUser() && !"ly".equals(CacheDataManage.getInstance().getLyUser().getChannel()) && TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getUid())) {
                UIHelper.startActivity(MinePropertyActivity.this, DragonestBindActivity.class);
            } else {
                Intent goIntent = new Intent(this, WebActionActivity.class);
                goIntent.putExtra("type", 0);
                startActivityForResult(goIntent, 111);
            }
        });
        ll_doughnut.setOnClickListener(v -> {
            Intent goIntent = new Intent(this, WebActionActivity.class);
            goIntent.putExtra("type", 1);
            startActivityForResult(goIntent, 111);
        });
        ll_key.setOnClickListener(v -> {
            Intent goIntent = new Intent(this, WebActionActivity.class);
            goIntent.putExtra("type", 2);
            startActivityForResult(goIntent, 111);
        });
        findViewById(R.id.ll_mine_identity).setOnClickListener(v -> {
            Intent identityIntent = new Intent(MinePropertyActivity.this, MineIdentityActivity.class);
            identityIntent.putExtra("model", userPropertyModel);
            startActivityForResult(identityIntent, RoleReCode);
        });
        findViewById(R.id.ll_mine_frame).setOnClickListener(v -> {
            Intent frameIntent = new Intent(MinePropertyActivity.this, MineFrameActivity.class);
            frameIntent.putExtra("model", userPropertyModel);
            startActivityForResult(frameIntent, FrameReCode);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code. 13 reloads items and categories,
        // 100 redraws the frame and 200 redraws the roles. Any other result for request 111 (the
        // three web screens) reloads wallet and items, without the trade-enabled and PS checks
        // that onRefresh applies.
        switch (resultCode) {
            case 13:
                getProperty();
                getGameProperty();
                break;
            case 100:
                initFrame();
                break;
            case 200:
                initRole();
                break;
            default:
                if (requestCode == 111) {
                    getDragonest();
                    getProperty();
                }
                break;
        }
    }
}
