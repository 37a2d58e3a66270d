/*
 * Shows a paged two-column grid of rooms and lets the user join a room by tapping it, by searching
 * for a room number, or by quick matching with a chosen mode and number, or open a screen to
 * create one. Network callbacks update the shared compareRoomModels list and post what-codes to
 * mHandler, which applies most view changes; isRefresh and isLoadMore stop overlapping list
 * requests, and time holds the createTime cursor for the next page. Quick matching runs a
 * 15-second CountDownTimer and, while isMate is true, sends a new quickJoin after each failed one.
 * Every join path first passes CheckInfo, which needs a session and an openid, and a successful
 * join opens the room screen.
 */
package com.rennotix.autochesstools.act.compare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.mine.BindAccountActivity;
import com.rennotix.autochesstools.adapter.compare.CompareHallAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BindUserDialogFragment;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.fragment.compare.CompareSearchDialogFragment;
import com.rennotix.autochesstools.fragment.compare.CompareSettingDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.compare.CompareRoomModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建房间、加入房间
 */
public class CompareHallActivity extends BaseActivity {

    /**
     * Message codes for mHandler; Refresh and LoadMore are also the ty argument of getData, which
     * posts them back as msg.what.
     */
    protected static final int Refresh = 11;
    protected static final int LoadMore = 12;
    protected static final int AddSuccess = 13;
    protected static final int AddFail = 14;
    protected static final int RequstFail = 15;
    protected static final int TimerResult = 16;
    protected static final int quickAddFail = 17;
    private Context mContext;

    /**
     * Set when a list request starts and cleared by the handler, so repeated pull gestures while a
     * request is pending send no duplicate request.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvRoom;
    private CompareHallAdapter compareRoomAdapter;
    /**
     * Replaced on refresh, appended on load more and shrunk in onActivityResult; the adapter is
     * handed the current list through updateDatas each time.
     */
    private List<CompareRoomModel> compareRoomModels = new ArrayList<>();
    /**
     * Paging cursor sent to doGetRoom: 0 asks for the first page, and after each non-empty page it
     * becomes the createTime of that page's last room.
     */
    private long time = 0;
    private ImageView iv_empty;
    private FrameLayout fl_bottom;
    /**
     * Filled by CheckInfo; sent with every join request and passed on to the room and create
     * screens.
     */
    private String openId = "";
    private FrameLayout fl_add;
    private FrameLayout fl_mate;
    private TextView tv_time;
    private CountDownTimer timer;
    /**
     * Last mode and number picked in the setting dialog; reused for every quick-join retry and
     * used to prefill the dialog the next time it opens.
     */
    private String mode = "";
    private String number = "";
    /**
     * True only between initTimer and closeTimer; decides whether a failed quick join retries or
     * shows the failure toast.
     */
    private boolean isMate = false;
    /**
     * Built without a Looper, so it uses the looper of the thread constructing the activity; all
     * message handling below runs there.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Refresh:
                    isRefresh = false;
                    refreshLayout.finishRefresh();
                    compareRoomAdapter.updateDatas(compareRoomModels);
                    if (compareRoomModels.size() == 0) {
                        iv_empty.setVisibility(View.VISIBLE);
                    } else {
                        iv_empty.setVisibility(View.GONE);
                    }
                    // With 7 rooms or fewer the bottom view is hidden, with 8 or more it is shown;
                    // onActivityResult applies the same rule.
                    if (compareRoomModels.size() < 8) {
                        fl_bottom.setVisibility(View.GONE);
                    } else {
                        fl_bottom.setVisibility(View.VISIBLE);
                    }
                    break;
                case LoadMore:
                    isLoadMore = false;
                    compareRoomAdapter.updateDatas(compareRoomModels);
                    // This checks the size of the page just loaded, carried in arg1. A page with
                    // fewer than 8 rooms switches load-more to the no-more-data state.
                    if (msg.arg1 < 8) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case AddSuccess:
                    // Stops quick matching so no further retries are sent once a room is entered;
                    // for tap or search joins it only resets the bottom panels.
                    closeTimer();
                    UIHelper.closeLoadingDialog();
                    Intent intent = new Intent(mContext, CompareRoomActivity.class);
                    intent.putExtra("model", (CompareRoomModel) msg.obj);
                    intent.putExtra("type", "join");
                    intent.putExtra("openid", openId);
                    // Request code 100 is used for every screen started here; onActivityResult
                    // looks only at result code 101.
                    startActivityForResult(intent, 100);
                    break;
                case AddFail:
                    UIHelper.closeLoadingDialog();
                    break;
                case RequstFail:
                    // A failure closes whichever pull indicator is still running and clears its
                    // flag so the next gesture can request again.
                    if (isRefresh) {
                        isRefresh = false;
                        refreshLayout.finishRefresh();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case TimerResult:
                    LogUtils.e("time=="+msg.obj);
                    // msg.obj is the remaining whole seconds from onTick, so 14300 ms left shows
                    // as "14s".
                    tv_time.setText(msg.obj+"s");
                    break;
                case quickAddFail:
                    // Retries at once while the countdown runs, so requests follow each other back
                    // to back; after closeTimer has cleared isMate, a failure shows the toast
                    // instead.
                    if (isMate){
                        quickJoin();
                    }else {
                        showToast(getString(R.string.hh_tools_compare_mate_fail));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
        initReclyView();
        // Triggers the refresh listener, which loads the first page with the cursor reset to 0.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_frag_main_compare;
    }

    private void initView() {
        RelativeLayout rlTitle = findViewById(R.id.title);
        // The status bar is made transparent, so the title bar is made taller by the status bar
        // height to keep its content below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.toolbar_height) + StatusBarUtil.getStatusBarHeight(mContext));
        rlTitle.setLayoutParams(params);

        findViewById(R.id.ll_search).setOnClickListener(v -> showSearchDialog());
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_establish).setOnClickListener(v -> {
            // CheckInfo opens login or the bind dialog itself when it fails, and on success sets
            // openId, which is passed on here.
            if (!CheckInfo()) return;
            UmengTools.BuryPoint(mContext, "Set_up_group");

            Intent intent = new Intent(mContext, CompareHallEstablishActivity.class);
            intent.putExtra("openid", openId);
            startActivityForResult(intent, 100);
        });
        refreshLayout = findViewById(R.id.srl_room);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(mContext));
        rvRoom = findViewById(R.id.rv_room);
        iv_empty = findViewById(R.id.iv_empty);
        fl_bottom = findViewById(R.id.fl_bottom);
        fl_add = findViewById(R.id.fl_add);
        fl_add.setOnClickListener(v -> {
            if (!CheckInfo()) return;
            showSettindDialog();
        });
        fl_mate = findViewById(R.id.fl_mate);
        tv_time = findViewById(R.id.tv_time);
        findViewById(R.id.ll_close).setOnClickListener(v -> {
            closeTimer();
        });
    }

    /**
     * Checks the session before the openid, so a logged-out user is sent to login and never sees
     * the bind dialog; returns true only when both are present.
     */
    private boolean CheckInfo() {
        //判断是否登录
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            UIHelper.startActivity(mContext, LoginActivity.class);
            return false;
        }
        openId = getOnpenId();
        if (TextUtils.isEmpty(openId)) {//没有openid，需要绑定
            showBindDialog();
            return false;
        }
        return true;
    }

    /**
     * Prefers the openid from the user's ShowCombat, falls back to the first bound account, and
     * returns "" when neither has one.
     */
    private String getOnpenId() {
        if (CacheDataManage.getInstance().getLyUser() != null &&
                CacheDataManage.getInstance().getLyUser().getShowCombat() != null &&
                !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getShowCombat().getOpenid())) {
            return CacheDataManage.getInstance().getLyUser().getShowCombat().getOpenid();
        }
        if (CacheDataManage.getInstance().getBindUserModels() != null && CacheDataManage.getInstance().getBindUserModels().size() > 0) {
            return CacheDataManage.getInstance().getBindUserModels().get(0).getOpenid();
        }
        return "";
    }

    private void showBindDialog() {
        BindUserDialogFragment bindUserDialog = new BindUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_compare_bind_tips));
        bindUserDialog.setOnSureClick(() -> {
            startActivityForResult(new Intent(mContext, BindAccountActivity.class), 100);
            overridePendingTransition(R.anim.ly_anim_bottom_open, R.anim.ly_anim_silent);
        });
        bindUserDialog.setArguments(bundle);
        bindUserDialog.show(getSupportFragmentManager(), BindUserDialogFragment.class.getSimpleName());
    }

    //设置定时器 快速加入
    private void initTimer() {
        // Sets isMate before the countdown starts, and the caller then sends the first quick join,
        // so a failure of that first request is retried.
        isMate = true;
        fl_mate.setVisibility(View.VISIBLE);
        fl_add.setVisibility(View.GONE);
        // 15000 ms in total with a tick every 1000 ms; each tick is forwarded to mHandler, which
        // updates the countdown text.
        timer = new CountDownTimer(15 * 1000, 1 * 1000) {
            //倒计时15秒，每秒回调一次剩余秒数
            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage();
                msg.what = TimerResult;
                msg.obj = String.valueOf(millisUntilFinished / 1000);
                mHandler.sendMessage(msg);
            }

            //倒计时完毕终止
            @Override
            public void onFinish() {
                // Ending the countdown clears isMate, so the next failed quick join shows the
                // toast; a request already sent can still succeed and open the room.
                closeTimer();
            }
        }.start();
    }

    /**
     * Can be called when no timer exists: the null check skips the cancel, while the flag and
     * panel visibility are still reset.
     */
    private void closeTimer() {
        isMate = false;
        fl_mate.setVisibility(View.GONE);
        fl_add.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends the saved mode, number and openId; errno 200 posts AddSuccess with the parsed room,
     * while any other errno and any network failure both post quickAddFail.
     */
    private void quickJoin() {
        NetUtils.doQuickAddRoom(mode, number, openId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String response) {
                LogUtils.e("doQuickAddRoom：" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {//快速加入成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = AddSuccess;
                    msg.obj = JSON.parseObject(requestModel.getData(), CompareRoomModel.class);
                    mHandler.sendMessage(msg);
                }else {//快速加入失败 继续请求 直到15秒倒计时完毕
                    mHandler.sendEmptyMessage(CompareHallActivity.quickAddFail);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(CompareHallActivity.quickAddFail);
            }
        });
    }
    private void showSearchDialog() {
        CompareSearchDialogFragment searchDialog = new CompareSearchDialogFragment();
        // The entered room number goes to addSearchRoom, which runs CheckInfo itself because the
        // search dialog opens without it.
        searchDialog.setOnCallBackListener(numb -> {
            addSearchRoom(numb);
        });
        searchDialog.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    private void showSettindDialog() {
        CompareSettingDialogFragment settingDialog = new CompareSettingDialogFragment();
        // Saves the choice before starting, since every later retry of quickJoin reads mode and
        // number from these fields.
        settingDialog.setOnCallBackListener((type,nu) -> {
                mode = type;
                number = nu;
                initTimer();
                quickJoin();
        });
        Bundle bundle = new Bundle();
        bundle.putString("type", mode);
        bundle.putString("number", number);
        settingDialog.setArguments(bundle);
        settingDialog.show(getSupportFragmentManager(), CompareSettingDialogFragment.class.getSimpleName());
    }

    private void initReclyView() {
        compareRoomAdapter = new CompareHallAdapter(this, compareRoomModels);
        // Joining needs CheckInfo, a room status other than 1, and a user grade at least the
        // room's cup; with grade "1200" and cup "1500" the level-too-low toast shows, and a
        // missing grade shows it too.
        compareRoomAdapter.setOnItemAddListener(model -> {
            if (!CheckInfo()) return;
            if (model.getStatus() == 1) {
                showToast(getString(R.string.hh_tools_compare_hall_status_battle_tips));
                return;
            }
            try {
                if (CacheDataManage.getInstance().getLyUser() != null &&
                        !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getGrade()) &&
                        Integer.parseInt(CacheDataManage.getInstance().getLyUser().getGrade()) >= Integer.parseInt(model.getCup())) {
                    addRoom(model.getRoomId());
                } else {
                    showToast(getString(R.string.hh_tools_compare_room_level_low));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvRoom.addItemDecoration(new SpaceItemDecoration(this, 5, 5, 0, 12));
        rvRoom.setLayoutManager(layoutManager);
        rvRoom.setAdapter(compareRoomAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            LogUtils.e("onRefresh");
            if (!isRefresh) {
                isRefresh = true;
                // Resetting the cursor makes the refresh fetch the first page again instead of the
                // page after the last one loaded.
                time = 0;
                getData(Refresh);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            LogUtils.e("onLoadMore");
            if (!isLoadMore) {
                isLoadMore = true;
                getData(LoadMore);
            }
        });
    }

    /**
     * 获取房间列表
     */
    private void getData(int ty) {
        // On success it advances the cursor, replaces (Refresh) or extends (LoadMore) the list,
        // and posts ty with the page size in arg1; a server error or network failure posts
        // RequstFail and reports the error.
        NetUtils.doGetRoom(time, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String response) {
                LogUtils.e("doGetRoom：" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {//获取成功
                    List<CompareRoomModel> resultModels = JSONObject.parseArray(requestModel.getData(), CompareRoomModel.class);
                    // A null parse result is treated as an empty page, which leaves the cursor
                    // where it was.
                    if (resultModels == null) {
                        resultModels = new ArrayList<>();
                    }
                    if (resultModels.size() > 0) {
                        time = resultModels.get(resultModels.size() - 1).getCreateTime();
                    }
                    if (ty == Refresh) {
                        compareRoomModels = resultModels;
                    } else {
                        compareRoomModels.addAll(resultModels);
                    }
                    // arg1 lets the LoadMore case judge the page just loaded rather than the whole
                    // list; a page of 5 rooms ends load more.
                    mHandler.obtainMessage(ty, resultModels.size(), 0).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(RequstFail);
                    ErrorCode.parseErrorCode(CompareHallActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(RequstFail);
                ErrorCode.parseException(CompareHallActivity.this, e);
            }
        });
    }

    //房间加入
    private void addRoom(String roomid) {
        // The loading dialog is closed in the handler by AddSuccess or AddFail, and every response
        // path posts one of them.
        UIHelper.showLoadingDialog(mContext);
        NetUtils.doAddRoom(roomid, openId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String response) {
                LogUtils.e("doAddRoom：" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {//加入成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = AddSuccess;
                    msg.obj = JSON.parseObject(requestModel.getData(), CompareRoomModel.class);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(AddFail);
                    // For errno 10014 the server's own message text is shown; every other error
                    // code goes to ErrorCode.parseErrorCode.
                    if (requestModel.getErrno() == 10014) {
                        showToast(requestModel.getMsg());
                    } else {
                        ErrorCode.parseErrorCode(CompareHallActivity.this, requestModel);
                    }
                }

            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(AddFail);
                ErrorCode.parseException(CompareHallActivity.this, e);
            }
        });
    }

    //房间搜索加入
    private void addSearchRoom(String roomid) {
        // Handles the response exactly as addRoom, but joins by the searched room number through
        // doSearchAddRoom.
        if (!CheckInfo()) return;
        UIHelper.showLoadingDialog(mContext);
        NetUtils.doSearchAddRoom(roomid, openId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String response) {
                LogUtils.e("doAddRoom：" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {//加入成功
                    Message msg = mHandler.obtainMessage();
                    msg.what = AddSuccess;
                    msg.obj = JSON.parseObject(requestModel.getData(), CompareRoomModel.class);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(AddFail);
                    if (requestModel.getErrno() == 10014) {
                        showToast(requestModel.getMsg());
                    } else {
                        ErrorCode.parseErrorCode(CompareHallActivity.this, requestModel);
                    }
                }

            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(AddFail);
                ErrorCode.parseException(CompareHallActivity.this, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 with a roomId removes the first room with that id from the list, then
        // reapplies the empty-image and bottom-view rules used on refresh.
        if (resultCode == 101 && data != null) {
            String roomid = data.getStringExtra("roomId");
            LogUtils.e("roomId==" + roomid);
            if (!TextUtils.isEmpty(roomid)) {
                for (CompareRoomModel model : compareRoomModels) {
                    if (roomid.equals(model.getRoomId())) {
                        compareRoomModels.remove(model);
                        // The break right after remove leaves the for-each loop, whose iterator
                        // could otherwise throw ConcurrentModificationException on its next step.
                        break;
                    }
                }
                compareRoomAdapter.updateDatas(compareRoomModels);
                if (compareRoomModels.size() == 0) {
                    iv_empty.setVisibility(View.VISIBLE);
                } else {
                    iv_empty.setVisibility(View.GONE);
                }
                if (compareRoomModels.size() < 8) {
                    fl_bottom.setVisibility(View.GONE);
                } else {
                    fl_bottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops onTick from posting more TimerResult messages to a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Dropping every queued message keeps pending handler work from touching views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

}
