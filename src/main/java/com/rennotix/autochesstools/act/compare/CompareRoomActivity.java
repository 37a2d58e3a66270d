/*
 * Runs one match room screen. It reads the room model from the launching intent, builds the seat
 * grid and chat list, and then opens a socket whose callbacks all post to mHandler so that view
 * changes happen on the main thread. When the socket reports it is connected, the screen creates
 * or joins the room, depending on the launch type. Server events then replace or patch userModels
 * and compareRoomModel and post handler messages that refresh the adapters and the start or ready
 * button. Local actions (ready, start, robots, chat, exit) are sent through the SocketManager
 * singleton, and their outcome returns as a success or failure action handled in dealSuccessAction
 * or dealFailAction.
 */
package com.rennotix.autochesstools.act.compare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.BaseEmojiActivity;
import com.rennotix.autochesstools.act.compare.socket.SocketConfig;
import com.rennotix.autochesstools.act.compare.socket.SocketManager;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.compare.CompareRoomNewsAdapter;
import com.rennotix.autochesstools.adapter.compare.CompareRoomUserAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.fragment.compare.CompareRewardDialogFragment;
import com.rennotix.autochesstools.fragment.compare.CustomChooseDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.compare.CompareActionModel;
import com.rennotix.autochesstools.model.compare.CompareCustomModel;
import com.rennotix.autochesstools.model.compare.CompareHallUserModel;
import com.rennotix.autochesstools.model.compare.CompareRoomModel;
import com.rennotix.autochesstools.model.compare.CompareRoomNewsModel;
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.model.compare.CustomMapSubschemeModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Members used here but not declared here, such as selectEt, iv_text, iv_emo, intInputView,
 * hideInput and showToast, are inherited, and they back the emoji chat input.
 */
public class CompareRoomActivity extends BaseEmojiActivity {

    /**
     * Filled by getDetail with the first element of the custom game detail response, and read only
     * when the DetailSuccess message is handled.
     */
    private CompareCustomModel customModel;
    private SimpleDraweeView iv_custom;
    private TextView tv_custom_name;
    private TextView tv_user_name;
    private TextView tv_custom_introduce;
    private TextView tv_room_name;
    private TextView tv_room_level;
    private TextView tv_room_type;
    private TextView tv_room_number;
    private TextView tv_add;
    private TextView tv_reward;
    private LinearLayout ll_custom;
    private LinearLayout ll_official;
    private LinearLayout ll_gaming;
    private RelativeLayout rl_news;
    private TextView tv_ready;
    private TextView tv_start;
    private TextView tv_game_start;
    private EditText etNews;
    private TextView tv_send;
    /**
     * Ready countdown for a non-owner, started when the user's own join_room arrives. When it
     * finishes, the user leaves the room. It is cancelled when the user becomes ready and in
     * onDestroy.
     */
    private CountDownTimer timer;
    public static final String OPENID = "openid";
    public static final String TYPE = "type";
    public static final String ROOMMODEL = "model";
    /**
     * Result code sent back to the caller when the room is deleted; onActivityResult also checks
     * for it to accept the settings screen's result.
     */
    public static final int ResultCode = 101;
    public static final String JOIN = "join";
    public static final String CREAT = "creat";
    private RecyclerView rv_user;
    private RecyclerView rv_news;
    private CompareRoomUserAdapter userAdapter;
    private CompareRoomNewsAdapter newsAdapter;
    /**
     * Real occupants only, with no empty placeholders. Server snapshots replace this reference
     * wholesale, sorted by join time, so code must not keep an older reference to it.
     */
    private List<CompareHallUserModel> userModels = new ArrayList<>();
    /**
     * Final because the news adapter is built over this same instance; addNews changes it in place
     * and then notifies the adapter.
     */
    private final List<CompareRoomNewsModel> roomNewsModels = new ArrayList<>();
    /**
     * Stays empty when there is no session, so every equals check against a server user id fails.
     */
    private String myUserId = "";
    private String roomId = "";
    private String socketUrl = "";
    private boolean isOwner = false;
    private boolean isReady = false;
    /**
     * Set before any deliberate finish (exit, dismissal, deletion, session expiry), so that a
     * later ConnectFail does not show a toast or finish a second time.
     */
    private boolean isActive = false;
    private boolean isStart = false;
    /**
     * Blocks double sends. It stays true from broadcast until the user's own message echo arrives
     * or any socket failure is reported.
     */
    private boolean isSend = false;
    /**
     * Makes the session_expire handling run once, even if the server reports it several times.
     */
    private boolean isFail = false;
    /**
     * True for money-reward rooms and for map rooms whose selected subscheme has a ticket type;
     * controls the prize pool display.
     */
    private boolean isBonus = false;
    private CompareRoomModel compareRoomModel;
    private String type;
    private String openId = "";
    /**
     * Defaults of 2 and 0, overwritten from the room model and from the settings screen result;
     * here they are only forwarded to the settings screen.
     */
    private int waitTime = 2;
    private int overTime = 0;
    /**
     * Message codes dispatched by the handler switch. ActionSuccess, ActionFail, TimerResult,
     * EndGame and ContentSuccess carry their payload in msg.obj.
     */
    protected static final int ConnectFail = 11;
    protected static final int MessageSuccess = 12;
    protected static final int UpdateData = 13;
    protected static final int updateView = 14;
    protected static final int ActionSuccess = 15;
    protected static final int ActionFail = 17;
    protected static final int TimerResult = 16;
    protected static final int SendMsgSuccess = 18;
    protected static final int DetailSuccess = 19;
    protected static final int StartGame = 20;
    protected static final int EndGame = 21;
    protected static final int ContentSuccess = 22;
    /**
     * Reward amount per rank, shown in the reward dialog. initRewardInfo fills it for bounty rooms
     * only.
     */
    private List<Integer> rankRewardList = new ArrayList<>();
    /**
     * Inputs of calculateTotalBonus: ticket count, currency exchange rate and a percentage
     * (author) taken from the pool alongside the system percentage.
     */
    private int ticketNum = 0;
    private int proportion = 1;
    private int author = 0;
    private long reWardTotal = 0;
    /**
     * Current chat length limit, recomputed on each text change by DataDealTools.getMaxNumber from
     * the typed text with a base of 144.
     */
    private int maxNumber = 144;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_compare_room;
    }


    /**
     * The handler has no explicit Looper, so it binds to the thread that builds the activity,
     * which is the main thread; socket and network callbacks send messages here to touch views.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Every message closes the loading dialog, whichever message arrives first, including
            // the dialog opened by addRobot.
            UIHelper.closeLoadingDialog();
            switch (msg.what) {
                case ConnectFail:
                    // When the screen is already closing on purpose, isActive is true and the
                    // failure is ignored.
                    if (!isActive) {
                        showToast(getString(R.string.hh_tools_compare_room_connect_fail));
                        CompareRoomActivity.this.finish();
                    }
                    break;
                case MessageSuccess:
                    newsAdapter.notifyDataSetChanged();
                    // MessageSuccess is only sent after addNews, so the list holds at least one
                    // item and the last index is valid.
                    rv_news.scrollToPosition(newsAdapter.getDatas().size() - 1);
                    break;
                case UpdateData:
                    // Order matters: the start button and prize pool are computed from userModels,
                    // and then the adapter receives a padded copy.
                    changeStartStatus();
                    if (isBonus) {
                        calculateTotalBonus();
                    }
                    userAdapter.updateDatas(getUserModels());
                    break;
                case updateView:
                    // Ready flags were changed on the adapter's own items, so a plain notify is
                    // enough, followed by a start button recheck.
                    userAdapter.notifyDataSetChanged();
                    changeStartStatus();
                    break;
                case ActionSuccess:
                    CompareActionModel model = (CompareActionModel) msg.obj;
                    dealSuccessAction(model);
                    break;
                case TimerResult:
                    LogUtils.e("time==" + msg.obj);
                    tv_ready.setText(getString(R.string.hh_tools_compare_room_ready) + "(" + msg.obj + "s)");
                    break;
                case ActionFail:
                    CompareActionModel model1 = (CompareActionModel) msg.obj;
                    dealFailAction(model1);
                    break;
                case SendMsgSuccess:
                    HindEditLayout(true);
                    break;
                case DetailSuccess:
                    if (customModel != null) {
                        tv_user_name.setText(customModel.getCreatedBy());
                        tv_custom_introduce.setText(customModel.getDescription());
                    }
                    break;
                case StartGame:
                    changeBtn(true);
                    break;
                case EndGame:
                    String action = (String) msg.obj;
                    dealEndAction(action);
                    break;
                case ContentSuccess:
                    String json = (String) msg.obj;
                    tv_custom_introduce.setText(DataDealTools.getValueByKey(json));
                    break;
                default:
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user id is used only when a session exists; otherwise myUserId stays empty.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        }
        openId = getIntent().getStringExtra(OPENID);
        type = getIntent().getStringExtra(TYPE);
        compareRoomModel = (CompareRoomModel) getIntent().getSerializableExtra(ROOMMODEL);
        try {
            if (compareRoomModel != null) {
                if (!TextUtils.isEmpty(compareRoomModel.getTimeoutInv())) {
                    waitTime = Integer.parseInt(compareRoomModel.getTimeoutInv());
                }
                if (!TextUtils.isEmpty(compareRoomModel.getTimeoutOp())) {
                    overTime = Integer.parseInt(compareRoomModel.getTimeoutOp());
                }
                socketUrl = compareRoomModel.getScheme() + "://" + compareRoomModel.getIp() + ":" + compareRoomModel.getPort();
                roomId = compareRoomModel.getRoomId();
                if (compareRoomModel.getUsers() != null && compareRoomModel.getUsers().size() > 0) {
                    // The model's own list becomes userModels, so insertMine below adds to that
                    // same list.
                    userModels = compareRoomModel.getUsers();
                }
                // Ownership requires a non-empty room owner id equal to the user's own id, so a
                // user without a session is never the owner.
                isOwner = !TextUtils.isEmpty(compareRoomModel.getUserId()) && myUserId.equals(compareRoomModel.getUserId());
            }
            // A creator is inserted as ready and as owner. A joiner is inserted as not ready and
            // not owner, until the server snapshot replaces the list.
            if (type.equals(CREAT)) {
                insertMine(true, true);
            } else {
                insertMine(false, false);
            }
            LogUtils.e("openId==" + openId);
            LogUtils.e("roomId==" + roomId);
            // initView assigns the views and flags that the later steps read, and the socket
            // starts last, so its callbacks find the adapters already built.
            initView();
            initPlayView();
            initUserReclyView();
            initNewsReclyView();
            initSocKetIo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches custom game details. errno 200 counts as success. DetailSuccess is posted even when
     * the list is empty, and then the previous customModel is shown again.
     */
    private void getDetail(String gameId, String version) {
        NetUtils.doGetCustomRoomDetail(gameId, version, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object flag, String result) {
                LogUtils.e("doGetCustomRoomDetail：" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    List<CompareCustomModel> models = JSONObject.parseArray(requestModel.getData(), CompareCustomModel.class);
                    if (models != null && models.size() > 0) {
                        customModel = models.get(0);
                    }
                    mHandler.sendEmptyMessage(DetailSuccess);
                } else {
                    ErrorCode.parseErrorCode(CompareRoomActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object flag, Exception e) {
                ErrorCode.parseException(CompareRoomActivity.this, e);
            }
        });
    }

    /**
     * Builds the user's own seat entry from the cached user; isOle sets the owner flag.
     */
    private void insertMine(boolean isReady, boolean isOle) {
        try {
            CompareHallUserModel userModel = new CompareHallUserModel();
            userModel.setUserId(CacheDataManage.getInstance().getLyUser().getUserId());
            userModel.setNickName(CacheDataManage.getInstance().getLyUser().getNickName());
            userModel.setGrade(CacheDataManage.getInstance().getLyUser().getGrade());
            userModel.setReady(isReady);
            userModel.setOwner(isOle);
            userModel.setAvatar(CacheDataManage.getInstance().getLyUser().getAvatar());
            userModel.setFrame(CacheDataManage.getInstance().getLyUser().getFrame());
            if (userModels.size() > 1) {
                // Insert before the first robot; without robots, before the last user
                int index = 0;
                // Example: [A, B, R] gives index 2, so the result is [A, B, me, R]; [A, B, C] ends
                // with index 2, giving [A, B, me, C]; a robot at position 0 gives index 0.
                for (int i = 0; i < userModels.size(); i++) {
                    if (userModels.get(i).isRobot()) {
                        index = i;
                        break;
                    }
                    index = i;
                }
                userModels.add(index, userModel);
            } else {
                // With zero or one entries, the user's entry is simply appended.
                userModels.add(userModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        TextView tbTitle = findViewById(R.id.tv_toolbar_back);
        // The owner must confirm a dismissal; other users leave at once.
        tbTitle.setOnClickListener(v -> {
            if (isOwner) {
                showExitDialog();
            } else {
                ExitRoom();
            }
        });
        TextView tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(v -> {
            // Settings are locked while a game is running. Only the result code is checked on
            // return, not request code 100.
            if (isStart) {
                return;
            }
            Intent intent = new Intent(CompareRoomActivity.this, CompareRoomSetActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("waitTime", waitTime);
            intent.putExtra("overTime", overTime);
            startActivityForResult(intent, 100);
        });
        ll_gaming = findViewById(R.id.ll_gaming);
        //官方地图
        ll_official = findViewById(R.id.ll_official);
        tv_room_name = findViewById(R.id.tv_room_name);
        tv_room_level = findViewById(R.id.tv_room_level);
        tv_room_type = findViewById(R.id.tv_room_type);
        tv_room_number = findViewById(R.id.tv_room_number);
        TextView tv_room_id = findViewById(R.id.tv_room_id);
        // Both the official and the custom panel show the room id, and only one of them is
        // visible.
        tv_room_id.setText(getString(R.string.hh_tools_compare_roomid, roomId));
        ImageView iv_copy = findViewById(R.id.iv_copy);
        iv_copy.setOnClickListener(v -> copyRoomId());
        //自定义地图
        ll_custom = findViewById(R.id.ll_custom);
        iv_custom = findViewById(R.id.iv_custom);
        tv_custom_name = findViewById(R.id.tv_custom_name);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_custom_introduce = findViewById(R.id.tv_custom_introduce);
        RelativeLayout rl_custom_detail = findViewById(R.id.rl_custom_detail);
        rl_custom_detail.setOnClickListener(v -> ShowCustomDialog());
        TextView tv_custom_room_id = findViewById(R.id.tv_custom_room_id);
        tv_custom_room_id.setText(getString(R.string.hh_tools_compare_roomid, roomId));
        ImageView iv_custom_copy = findViewById(R.id.iv_custom_copy);
        iv_custom_copy.setOnClickListener(v -> copyRoomId());
        rv_user = findViewById(R.id.rv_user);
        LinearLayout ll_reward = findViewById(R.id.ll_reward);
        // reWardTotal is the value from the last calculateTotalBonus call, or 0 if none has run
        // yet.
        ll_reward.setOnClickListener(v -> {
            CompareRewardDialogFragment rewardDialogFragment = new CompareRewardDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) rankRewardList);
            bundle.putLong("totalMonty", reWardTotal);
            bundle.putInt("type", compareRoomModel.getCurrencyType());
            rewardDialogFragment.setArguments(bundle);
            rewardDialogFragment.show(getSupportFragmentManager(), CompareRewardDialogFragment.class.getSimpleName());
        });
        ImageView iv_reward = findViewById(R.id.iv_reward);
        tv_reward = findViewById(R.id.tv_reward);
        // isBonus must be set before initRewardInfo. Non-bounty rooms skip initRewardInfo and keep
        // the default ticket, proportion and reward list.
        isBonus = isBonusInfo();
        if (isBonus) {
            ll_reward.setVisibility(View.VISIBLE);
            // Currency types 1 and 2 choose an icon. Any other type hides the icon but keeps its
            // space, because it uses INVISIBLE rather than GONE.
            if (1 == compareRoomModel.getCurrencyType()) {
                iv_reward.setImageResource(R.mipmap.ly_icon_candy);
            } else if (2 == compareRoomModel.getCurrencyType()) {
                iv_reward.setImageResource(R.mipmap.ly_icon_doughnut);
            } else {
                iv_reward.setVisibility(View.INVISIBLE);
            }
            initRewardInfo();
        } else {
            ll_reward.setVisibility(View.GONE);
        }
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(v -> {
            if (isStart) {
                return;
            }
            addRobot();
        });
        tv_ready = findViewById(R.id.tv_ready);
        tv_start = findViewById(R.id.tv_start);
        tv_game_start = findViewById(R.id.tv_game_start);
        rv_news = findViewById(R.id.rv_news);
        ImageView iv_news = findViewById(R.id.iv_news);
        rl_news = findViewById(R.id.rl_news);
        etNews = findViewById(R.id.et_input_news);
        // Points the inherited emoji input handling at the chat field.
        selectEt = etNews;
        tv_send = findViewById(R.id.tv_send);
        iv_news.setOnClickListener(v -> {
            rl_news.setVisibility(View.VISIBLE);
            intInputView();
        });
        etNews.setOnClickListener(v -> intInputView());
        etNews.setOnLongClickListener(v -> {
            intInputView();
            return true;
        });
        // Returning false keeps the default editor action handling after the send attempt.
        etNews.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                checkSendMessage();
            }
            return false;
        });
        etNews.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("s.length()==" + s.length());
                // Empty text disables Send, and any text enables it.
                if (s.length() == 0) {
                    tv_send.setEnabled(false);
                    tv_send.setTextColor(Color.parseColor("#FFBDB9B0"));
                } else {
                    tv_send.setEnabled(true);
                    tv_send.setTextColor(Color.parseColor("#FFFFB003"));
                    // Over the limit, the text is cut to maxNumber characters and rebuilt with
                    // getEmoticonContent. setText calls this watcher again with the shorter text,
                    // and the cursor is moved to the end.
                    maxNumber = DataDealTools.getMaxNumber(s, 144);
                    if (s.length() > maxNumber) {
                        etNews.setText(DataDealTools.getEmoticonContent(s.toString().substring(0, maxNumber), CompareRoomActivity.this));
                        etNews.setSelection(etNews.getText().length());
                        showToast(getString(R.string.hh_toast_post_tooMuch_word));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_news.setOnClickListener(v -> HindEditLayout(false));
        tv_send.setOnClickListener(v -> checkSendMessage());
        if (isOwner) {
            // The owner cannot add robots in money-reward rooms or in map rooms of type 3.
            if ((compareRoomModel.isMoneyReward() || compareRoomModel.getCustomRoom() == 3)) {
                tv_add.setVisibility(View.GONE);
            } else {
                tv_add.setVisibility(View.VISIBLE);
            }
            tv_setting.setVisibility(View.VISIBLE);
            tbTitle.setText(getString(R.string.hh_tools_compare_room_dismiss));
            tv_ready.setVisibility(View.GONE);
            tv_start.setVisibility(View.VISIBLE);
        } else {
            tv_add.setVisibility(View.GONE);
            tv_setting.setVisibility(View.GONE);
            tbTitle.setText(getString(R.string.hh_tools_compare_room_exit));
            tv_ready.setVisibility(View.VISIBLE);
            tv_start.setVisibility(View.GONE);
        }
        tv_ready.setOnClickListener(v -> {
            // Disabled until the server answers; ChangeView enables it again when the user's own
            // ready or cancel succeeds or fails.
            tv_ready.setEnabled(false);
            if (!isReady) {
                SocketManager.Companion.getInstance().ready(CacheDataManage.getInstance().getSession(), roomId);
            } else {
                SocketManager.Companion.getInstance().cancel(CacheDataManage.getInstance().getSession(), roomId);
            }
            // The label flips before confirmation, with needInit false so no countdown restarts.
            // The isReady field itself changes only later, in ChangeView.
            changeReadStatus(!isReady, false);
        });
        tv_start.setOnClickListener(v -> {
            LogUtils.e("开始游戏...");
            // Enabled again by start_failed or by a later changeStartStatus.
            tv_start.setEnabled(false);
            UmengTools.BuryPoint(this, "Begin_group");
            // Custom room type 2 uses the test start, answered through the game test start
            // listener; other rooms use the normal start.
            if (compareRoomModel.getCustomRoom() == 2) {
                SocketManager.Companion.getInstance().startTest(CacheDataManage.getInstance().getSession(), roomId);
            } else {
                SocketManager.Companion.getInstance().start(CacheDataManage.getInstance().getSession(), roomId);
            }
        });
    }

    //判断是否是赏金对战
    private boolean isBonusInfo() {
        // Money-reward rooms always count as bounty rooms. Map rooms (type 3) count as bounty
        // rooms only when the subscheme whose id equals mapSubId has a non-zero ticket type, and
        // the first such match decides. This also assigns mapModel.
        if (compareRoomModel.isMoneyReward()) {
            return true;
        }
        if (compareRoomModel.getCustomRoom() == 3) {
            mapModel = compareRoomModel.getMapData();
            if (!TextUtils.isEmpty(compareRoomModel.getMapSubId()) && mapModel != null && mapModel.getSubList() != null && mapModel.getSubList().size() > 0) {
                for (CustomMapSubschemeModel model : mapModel.getSubList()) {
                    if (model.getId() == Integer.parseInt(compareRoomModel.getMapSubId())) {
                        if (model.getTicketType() != 0) {
                            return true;
                        }
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Map rooms take the exchange rate (diamond rate for currency 2, candy rate otherwise), ticket
     * count, rank rewards and left reward from the matching subscheme. Other rooms parse the
     * comma-separated rank rewards and use a rate of 1.
     */
    private void initRewardInfo() {
        if (compareRoomModel.getCustomRoom() == 3) {
            if (2 == compareRoomModel.getCurrencyType()) {
                proportion = compareRoomModel.getChangeDiamond();
            } else {
                proportion = compareRoomModel.getChangeCandy();
            }
            mapModel = compareRoomModel.getMapData();
            if (!TextUtils.isEmpty(compareRoomModel.getMapSubId()) && mapModel != null && mapModel.getSubList() != null && mapModel.getSubList().size() > 0) {
                for (CustomMapSubschemeModel model : mapModel.getSubList()) {
                    if (model.getId() == Integer.parseInt(compareRoomModel.getMapSubId())) {
                        ticketNum = model.getTicketNum();
                        rankRewardList = model.getRankRewardList();
                        author = model.getLeftReward();
                        break;
                    }
                }
            }
        } else {
            proportion = 1;
            ticketNum = 0;
            author = 0;
            // Example: "100,50,,20" gives [100, 50, 20]. Empty pieces are skipped, and non-numeric
            // pieces are logged and skipped.
            String[] rewards = compareRoomModel.getRankRewards().split(",");
            for (String reward : rewards) {
                if (!TextUtils.isEmpty(reward)) {
                    try {
                        rankRewardList.add(Integer.parseInt(reward));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //计算总的奖励花掉或者奖池
    private void calculateTotalBonus() {
        // Example: ticketNum 10, proportion 5 and reward 20 give unit 70. With 4 users, sysPercent
        // 10 and author 5, the result is 70*4*85/100 = 238. The math is done in int, and the
        // division truncates before the value is stored in the long.
        int unit = ticketNum * proportion + compareRoomModel.getReward();
        LogUtils.e("unit==" + unit);
        reWardTotal = unit * userModels.size() * (100 - compareRoomModel.getSysPercent() - author) / 100;
        tv_reward.setText(String.valueOf(reWardTotal));
    }

    private void initPlayView() {
        // Room type 0 shows the official panel. Every other type shows the custom panel.
        if (compareRoomModel.getCustomRoom() == 0) {
            ll_official.setVisibility(View.VISIBLE);
            ll_custom.setVisibility(View.GONE);
            tv_room_name.setText("- " + compareRoomModel.getName() + " -");
            tv_room_level.setText(getString(R.string.hh_tools_compare_room_level_limit, DataDealTools.getCupName(CompareRoomActivity.this, compareRoomModel.getCup())));
            tv_room_type.setText(DataDealTools.getModelName(CompareRoomActivity.this, compareRoomModel.getMode()));
            tv_room_number.setText(getString(R.string.hh_tools_compare_number_limit, String.valueOf(compareRoomModel.getNum())));
        } else {
            ll_official.setVisibility(View.GONE);
            ll_custom.setVisibility(View.VISIBLE);
            // Map rooms read their data from the room model, and the intro text is loaded from a
            // separate URL. Other custom types fetch their details from the network.
            if (compareRoomModel.getCustomRoom() == 3) {
                mapModel = compareRoomModel.getMapData();
                if (mapModel != null) {
                    tv_custom_name.setText(DataDealTools.getValueByKey(mapModel.getName()));
                    if (mapModel.getAuthorInfo() != null) {
                        tv_user_name.setText(mapModel.getAuthorInfo().getNickname());
                    }
                    UIHelper.showThumbNail(this, Uri.parse(String.valueOf(IconTools.getReaUrl(mapModel.getCoverUrl()))), iv_custom, 148, 83, 4);
                    downloadContent(mapModel.getIntroContent());
                }
            } else {
                UIHelper.showThumbNail(this, Uri.parse(String.valueOf(IconTools.getReaUrl(compareRoomModel.getCustomGameCover()))), iv_custom, 148, 83, 4);
                tv_custom_name.setText(DataDealTools.getValueByKey(compareRoomModel.getCustomGameName()));
                getDetail(compareRoomModel.getCustomGameId(), compareRoomModel.getCustomGameVersion());
            }
        }
    }

    /**
     * An empty URL does nothing. Otherwise the response's "content" field is passed to the
     * handler, which shows it through getValueByKey.
     */
    private void downloadContent(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetUtils.doGetWithoutVerify(new HashMap<>(), url, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                Message msg = mHandler.obtainMessage();
                JSONObject object = JSONObject.parseObject(s);
                msg.obj = object.getString("content");
                msg.what = ContentSuccess;
                mHandler.sendMessage(msg);

            }

            @Override
            public void reqNo(Object o, Exception e) {
                LogUtils.e(e);
            }
        });
    }

    private void checkSendMessage() {
        LogUtils.e("isSend==" + isSend);
        // isSend is set before validation and cleared on each rejection, so a rejected attempt
        // does not block later ones.
        if (!isSend) {
            isSend = true;
            // Length is checked after trimming, so "   " counts as 0 and gets the too-short toast.
            String str = etNews.getText().toString().trim();
            if (str.length() > maxNumber) {
                isSend = false;
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }
            if (str.length() < 1) {
                isSend = false;
                showToast(getString(R.string.hh_toast_post_tooLittle_word));
                return;
            }
            // Sent with the user id; the echo in the message listener ends the sending state.
            SocketManager.Companion.getInstance().broadcast(myUserId, str);
        }
    }

    /**
     * After a successful send (true), the draft is cleared and the emoji toggle icons are reset.
     * With false, the panel hides and the draft stays.
     */
    protected void HindEditLayout(boolean cleanData) {
        if (cleanData) {
            etNews.setText("");
            iv_text.setVisibility(View.VISIBLE);
            iv_emo.setVisibility(View.GONE);
        }
        hideInput();
        rl_news.setVisibility(View.GONE);
    }

    private void copyRoomId() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", roomId);
        clipboardManager.setPrimaryClip(clipData);
        showToast(getString(R.string.hh_mine_scan_result_copy_success));
    }

    /**
     * Assigned only for map rooms (type 3) from the room model; ShowCustomDialog needs it.
     */
    private CustomMapModel mapModel;

    //显示弹窗
    private void ShowCustomDialog() {
        // Opens the map dialog in view-only mode (isChoose false); other room types do nothing.
        if (compareRoomModel.getCustomRoom() == 3 && mapModel != null) {
            CustomChooseDialogFragment customChooseDialogFragment = new CustomChooseDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mapModel);
            bundle.putBoolean("isChoose", false);
            customChooseDialogFragment.setArguments(bundle);
            customChooseDialogFragment.show(getSupportFragmentManager(), CustomChooseDialogFragment.class.getSimpleName());
        }
    }

    private void addRobot() {
        // A robot is requested only while seats remain. The button is enabled again on add_robot
        // or add_robot_failed, and the loading dialog closes on the next handler message.
        if (userModels.size() < compareRoomModel.getNum()) {
            tv_add.setEnabled(false);
            UIHelper.showLoadingDialog(this);
            SocketManager.Companion.getInstance().dealRobot(CacheDataManage.getInstance().getSession(), roomId, "add", 1L);
        }
    }

    private void initUserReclyView() {
        // The adapter receives the padded list, the room capacity and the owner flag.
        userAdapter = new CompareRoomUserAdapter(this, getUserModels(), compareRoomModel.getNum(), isOwner);
        // Sends the delete request and removes the entry locally right away if it is a robot.
        // Padding is appended only at the end, so positions of real entries match userModels.
        userAdapter.setOnItemDeleteListener(position -> {
            if (isStart) {
                return;
            }
            SocketManager.Companion.getInstance().dealRobot(CacheDataManage.getInstance().getSession(), roomId, "del", 1L);
            delRobot(position);
        });
        userAdapter.setOnItemLookListener(position -> {
            // A profile opens only for human players other than the user.
            if (position < compareRoomModel.getNum()) {
                CompareHallUserModel userModel = userModels.get(position);
                if (userModel != null && !userModel.isRobot() && !myUserId.equals(userModel.getUserId())) {
                    Intent intent = new Intent(CompareRoomActivity.this, UserInfoActivity.class);
                    intent.putExtra("UserId", userModel.getUserId());
                    startActivity(intent);
                }
            }
        });
        // Four columns, so getUserModels pads to whole rows of four.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_user.addItemDecoration(new SpaceItemDecoration(this, 4, 4, 0, 14));
        rv_user.setLayoutManager(layoutManager);
        rv_user.setAdapter(userAdapter);
    }

    //处理空位至少显示行
    private List<CompareHallUserModel> getUserModels() {
        // A copy, so the null placeholders never enter userModels. Rooms with more than 4 seats
        // show at least 8 cells, and others at least 4. Example: capacity 8 with 3 users adds 5
        // nulls; 9 users add none.
        List<CompareHallUserModel> modelList = new ArrayList<>(userModels);
        if (compareRoomModel.getNum() > 4) {
            for (int i = 0; i < 8 - userModels.size(); i++) {
                modelList.add(null);
            }
        } else {
            for (int i = 0; i < 4 - userModels.size(); i++) {
                modelList.add(null);
            }
        }
        return modelList;
    }


    private void delRobot(int position) {
        // Removes only robots; a human at that position is left in place.
        if (userModels.get(position).isRobot()) {
            userModels.remove(position);
            mHandler.sendEmptyMessage(UpdateData);
        }
    }

    private void initNewsReclyView() {
        newsAdapter = new CompareRoomNewsAdapter(this, roomNewsModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_news.setLayoutManager(layoutManager);
        rv_news.setAdapter(newsAdapter);
    }

    private void initSocKetIo() {
        // Listeners are Kotlin function types, so each Java lambda returns null in place of Unit.
        // Each one forwards its data to mHandler, or posts to it, instead of touching views.
        SocketManager.Companion.getInstance().setSocketFailListener((errno, msg, act, uniqueId) -> {
            LogUtils.e("CompareRoomActivity", "errno = " + errno + ",msg=" + msg + ",action=" + act);
            // Any failure clears isSend, so chat can be sent again.
            isSend = false;
            Message message = mHandler.obtainMessage();
            message.what = ActionFail;
            message.obj = new CompareActionModel(errno, msg, act, uniqueId);
            mHandler.sendMessage(message);
            return null;
        }).setMemberListener(data -> {
            try {
                // A member snapshot replaces the room model and the user list, sorted by join
                // time.
                compareRoomModel = JSONObject.parseObject(data, CompareRoomModel.class);
                if (compareRoomModel != null) {
                    userModels = rankUserInfo(compareRoomModel.getUsers());
                    mHandler.sendEmptyMessage(UpdateData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }).setActionListener((userName, UserId, action, data) -> {
            LogUtils.e("CompareRoomActivity", "UserId = " + UserId + ",userName=" + userName + ",action=" + action + ",data==" + data);
            Message message = mHandler.obtainMessage();
            message.what = ActionSuccess;
            message.obj = new CompareActionModel(UserId, userName, action, data);
            mHandler.sendMessage(message);
            return null;
        }).setMessageListener((userName, userId, message) -> {
            // The news list changes on the main thread. The user's own echo ends the sending state
            // and clears the input.
            mHandler.post(() -> addNews("1", userName, message));
            if (myUserId.equals(userId)) {
                isSend = false;
                mHandler.sendEmptyMessage(SendMsgSuccess);
            }
            return null;
        }).setGameStartListener((teamId, token, uniqueId) -> {
            LogUtils.e("CompareRoomActivity", "teamId = " + teamId + ",uniqueId==" + uniqueId);
            mHandler.sendEmptyMessage(StartGame);
            // The UI switch goes through the handler. startGame's failure dialog uses
            // runOnUiThread because this callback's thread is not assumed to be the main one.
            startGame(teamId, token);
            return null;
        }).setGameTestStartListener((sandBox, team_id, token, developer, schemeUrl) -> {
            LogUtils.e("CompareRoomActivity", "developer = " + developer + ",schemaUrl=" + schemeUrl);
            mHandler.sendEmptyMessage(StartGame);
            startTestGame(schemeUrl);
            return null;
        }).setGameEndListener(action -> {
            LogUtils.e("CompareRoomActivity", "action = " + action);
            Message message = mHandler.obtainMessage();
            message.what = EndGame;
            message.obj = action;
            mHandler.sendMessage(message);
            return null;
        }).setSocketStateListener(state -> {
            LogUtils.e("SocketState==" + state);
            // Connected leads to create or join; disconnected leads to ConnectFail.
            if (state) {
                joinRoom();
            } else {
                mHandler.sendEmptyMessage(ConnectFail);
            }
            return null;
        }).initSocket(CompareRoomActivity.this, socketUrl, CacheDataManage.getInstance().getSession(), myUserId, openId, roomId, CacheDataManage.getInstance().getLanguage(), 5000L);
    }

    private void changeBtn(boolean isGame) {
        // While isStart is true, settings, adding robots and deleting robots are ignored.
        isStart = isGame;
        if (isGame) {
            ll_gaming.setVisibility(View.VISIBLE);
            tv_game_start.setVisibility(View.VISIBLE);
            tv_ready.setVisibility(View.GONE);
            tv_start.setVisibility(View.GONE);
        } else {
            ll_gaming.setVisibility(View.GONE);
            tv_game_start.setVisibility(View.GONE);
            if (isOwner) {
                tv_ready.setVisibility(View.GONE);
                tv_start.setVisibility(View.VISIBLE);
                changeStartStatus();
            } else {
                // After a game a non-owner is reset to not ready, and changeReadStatus with
                // needInit true restarts the ready countdown.
                isReady = false;
                tv_ready.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                changeReadStatus(false, true);
            }
        }
    }

    private void dealEndAction(String action) {
        // Only team dismissal and game end restore the lobby, after requesting a fresh member
        // list.
        if ("teamDismiss".equals(action) || "gameEnd".equals(action)) {
            SocketManager.Companion.getInstance().member(CacheDataManage.getInstance().getSession(), roomId);
            changeBtn(false);
        }
    }

    private void dealSuccessAction(CompareActionModel model) {
        // The creator computes the prize pool and posts a join notice with their own nickname.
        if ("create_room_success".equals(model.getAction())) {
            if (isBonus) {
                calculateTotalBonus();
            }
            if (CacheDataManage.getInstance().getLyUser() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getNickName())) {
                addNews("2", CacheDataManage.getInstance().getLyUser().getNickName(), getString(R.string.hh_tools_compare_room_news_add));
            }
        } else if ("join_room".equals(model.getAction())) {
            LogUtils.e("CompareRoomActivity", "Data==" + model.getData());
            compareRoomModel = JSONObject.parseObject(model.getData(), CompareRoomModel.class);
            if (compareRoomModel != null) {
                userModels = rankUserInfo(compareRoomModel.getUsers());
                mHandler.sendEmptyMessage(UpdateData);
            }
            addNews("2", model.getUserName(), getString(R.string.hh_tools_compare_room_news_add));
            // The ready button and countdown start only when the joiner is this user.
            if (myUserId.equals(model.getUserId())) {
                tv_ready.setEnabled(true);
                initTimer();
            }
        } else if ("modify_custom".equals(model.getAction())) {
            compareRoomModel = JSONObject.parseObject(model.getData(), CompareRoomModel.class);
            if (compareRoomModel != null) {
                userModels = rankUserInfo(compareRoomModel.getUsers());
                mHandler.sendEmptyMessage(UpdateData);
                // When another user changed the game, details are fetched again and this user's
                // own ready flag is reset locally.
                if (!myUserId.equals(model.getUserId())) {
                    getDetail(compareRoomModel.getCustomGameId(), compareRoomModel.getCustomGameVersion());
                    ChangeView(myUserId, false);
                }
            }
        } else if ("ready".equals(model.getAction())) {
            addNews("2", model.getUserName(), getString(R.string.hh_tools_compare_room_news_ready));
            ChangeView(model.getUserId(), true);
        } else if ("cancel".equals(model.getAction())) {
            ChangeView(model.getUserId(), false);
        } else if ("leave_room".equals(model.getAction())) {
            // The user's own leave is ignored because the screen is already finishing.
            if (!myUserId.equals(model.getUserId())) {
                removeUser(model.getUserId());
            }
        } else if ("add_robot".equals(model.getAction())) {
            LogUtils.e("CompareRoomActivity", "Data==" + model.getData());
            tv_add.setEnabled(true);
            compareRoomModel = JSONObject.parseObject(model.getData(), CompareRoomModel.class);
            if (compareRoomModel != null) {
                userModels = rankUserInfo(compareRoomModel.getUsers());
                mHandler.sendEmptyMessage(UpdateData);
            }
        } else if ("del_robot".equals(model.getAction())) {
            tv_add.setEnabled(true);
            // The owner already removed the robot in the delete listener. Others drop the last
            // entry, but only if it is a robot.
            if (!isOwner) {
                delRobot(userModels.size() - 1);
            }
        } else if ("del_room".equals(model.getAction())) {
            // Set first so the disconnect that follows does not count as a connection failure. The
            // caller receives the room id with ResultCode.
            isActive = true;
            if (!myUserId.equals(model.getUserId())) {
                showToast(getString(R.string.hh_tools_compare_room_del));
            }
            Intent intent = new Intent();
            intent.putExtra("roomId", roomId);
            setResult(ResultCode, intent);
            finish();
        }
    }

    private void dealFailAction(CompareActionModel model) {
        // The failure text sits in the userName field, because the failure listener builds the
        // model as (errno, msg, act, uniqueId).
        if ("session_expire".equals(model.getAction())) {
            if (!isFail) {
                isFail = true;
                isActive = true;
                showToast(model.getUserName());
                // Before going to login, the owner dismisses the room and others leave it.
                if (isOwner) {
                    SocketManager.Companion.getInstance().delRoom(CacheDataManage.getInstance().getSession(), roomId);
                } else {
                    SocketManager.Companion.getInstance().leaveRoom(CacheDataManage.getInstance().getSession(), roomId);
                }
                Intent intent = new Intent(CompareRoomActivity.this, LoginActivity.class);
                intent.putExtra("Invalid", true);
                startActivity(intent);
                finish();
            }
        } else if ("create_room_failed".equals(model.getAction())) {
            showToast(model.getUserName());
            finish();
        } else if ("join_room_fail".equals(model.getAction())) {
            showToast(model.getUserName());
            finish();
        } else if ("ready_failed".equals(model.getAction())) {
            showToast(model.getUserName());
            // Reverts the early flip from the ready button: a failed ready goes back to not ready,
            // and a failed cancel goes back to ready.
            ChangeView(myUserId, false);
        } else if ("cancel_failed".equals(model.getAction())) {
            showToast(model.getUserName());
            ChangeView(myUserId, true);
        } else if ("start_failed".equals(model.getAction())) {
            tv_start.setEnabled(true);
            showToast(model.getUserName());
        } else if ("add_robot_failed".equals(model.getAction())) {
            tv_add.setEnabled(true);
            showToast(model.getUserName());
        } else if ("del_robot_failed".equals(model.getAction())) {
            showToast(model.getUserName());
            // The owner removed the robot locally before the failure, so a member refresh restores
            // the server's list.
            SocketManager.Companion.getInstance().member(CacheDataManage.getInstance().getSession(), roomId);
        } else if ("failed".equals(model.getAction())) {
            showToast(model.getUserName());
        } else if ("content_block".equals(model.getAction())) {
            showToast(model.getUserName());
        }else if ("modify_custom_failed".equals(model.getAction())) {
            showToast(model.getUserName());
            // Fetches the current game's details again so that the panel matches the room.
            getDetail(compareRoomModel.getCustomGameId(), compareRoomModel.getCustomGameVersion());
        }
    }

    private void initTimer() {
        // Cancels any running countdown so only one timer drives the label.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(29 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage();
                msg.what = TimerResult;
                // Whole seconds left, truncated; for example, 28999 ms shows 28.
                msg.obj = String.valueOf(millisUntilFinished / 1000);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                ExitRoom();
            }
        }.start();
    }

    private void joinRoom() {
        // Called each time the socket reports it is connected; the launch type decides between
        // create and join.
        if (type.equals(CREAT)) {
            SocketManager.Companion.getInstance().createRoom(CacheDataManage.getInstance().getSession(), roomId);
        } else {
            SocketManager.Companion.getInstance().joinRoom(CacheDataManage.getInstance().getSession(), roomId);
        }
    }

    private void removeUser(String userId) {
        // Removes the first match only. The loop breaks right after removing, so the iterator is
        // not used again. UpdateData is sent even when no entry matched.
        for (CompareHallUserModel userModel : userModels) {
            if (userId.equals(userModel.getUserId())) {
                userModels.remove(userModel);
                break;
            }
        }
        mHandler.sendEmptyMessage(UpdateData);
    }

    /**
     * Type "1" is used for chat messages and "2" for join and ready notices. After adding, the
     * list is sorted by time, the time markers are recomputed and the list is redrawn.
     */
    private void addNews(String type, String username, String message) {
        CompareRoomNewsModel model = new CompareRoomNewsModel();
        model.setTime(new Date().getTime());
        model.setUsername(username);
        model.setContent(message);
        model.setType(type);
        roomNewsModels.add(model);
        Collections.sort(roomNewsModels, (Comparator<Object>) (o1, o2) -> {
            CompareRoomNewsModel a = (CompareRoomNewsModel) o1;
            CompareRoomNewsModel b = (CompareRoomNewsModel) o2;
            return java.lang.Double.compare(a.getTime(), b.getTime());
        });
        dealMessage();
        mHandler.sendEmptyMessage(MessageSuccess);
    }

    // Show the time only when at least two minutes passed since the previous message
    private void dealMessage() {
        long beforTime = 0;
        for (int i = 0; i < roomNewsModels.size(); i++) {
            if (i == 0) {
                roomNewsModels.get(i).setShowTime(true);
            } else {
                // Compared with the previous message, not the last one shown. For example, times 0
                // s, 60 s and 200 s give true, false, true, because 200 minus 60 is 140 s, which
                // is at least 120 s.
                roomNewsModels.get(i).setShowTime((roomNewsModels.get(i).getTime() - beforTime) >= 2 * 60 * 1000);
            }
            beforTime = roomNewsModels.get(i).getTime();
        }
    }

    private void changeReadStatus(boolean isReady, boolean needInit) {
        if (isReady) {
            // Drops queued ticks so a late TimerResult cannot overwrite the cancel label.
            mHandler.removeMessages(TimerResult);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            tv_ready.setText(getString(R.string.hh_tools_compare_room_cancle));
            tv_ready.setBackgroundResource(R.drawable.bg_compare_hall_room_cancle);
            tv_ready.setTextColor(Color.parseColor("#FFBDB9B0"));
        } else {
            tv_ready.setText(getString(R.string.hh_tools_compare_room_ready));
            tv_ready.setBackgroundResource(R.drawable.bg_compare_hall_room_ready);
            tv_ready.setTextColor(Color.parseColor("#FFFFFFFF"));
            // The countdown restarts only when the caller asks for it; the ready button's early
            // flip passes false.
            if (needInit) {
                initTimer();
            }
        }
    }

    private void ChangeView(String userId, boolean isReady) {
        // For the user's own id, this syncs the field, enables the button again and updates the
        // label, restarting the countdown when the user becomes not ready.
        if (userId.equals(myUserId)) {
            tv_ready.setEnabled(true);
            this.isReady = isReady;
            changeReadStatus(isReady, true);
        }
        for (CompareHallUserModel userModel : userAdapter.getDatas()) {
            // Skips the null padding cells.
            if (userModel == null || TextUtils.isEmpty(userModel.getUserId())) {
                continue;
            }
            if (userId.equals(userModel.getUserId())) {
                userModel.setReady(isReady);
                break;
            }
        }
        mHandler.sendEmptyMessage(updateView);
    }

    private List<CompareHallUserModel> rankUserInfo(List<CompareHallUserModel> userModels) {
        try {
            if (userModels != null && userModels.size() > 0) {
                // Sorts the given list in place by join time. A null or empty list is returned
                // unchanged, and any exception leaves the order as it was.
                Collections.sort(userModels, (Comparator<Object>) (o1, o2) -> {
                    CompareHallUserModel a = (CompareHallUserModel) o1;
                    CompareHallUserModel b = (CompareHallUserModel) o2;
                    return Double.compare(a.getJoinTime(), b.getJoinTime());
                });
            }
        } catch (Exception e) {

        }
        return userModels;
    }

    private void changeStartStatus() {
        // Only the owner sees the start button.
        if (isOwner) {
            boolean flag = true;
            // Mode "5" needs an even count of at least 4 (6 passes; 5 and 2 fail). Other modes
            // need at least 2. Every entry must also be ready.
            if ("5".equals(compareRoomModel.getMode())) {
                if (userModels.size() < 4 || userModels.size() % 2 != 0) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                if (userModels.size() < 2) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
            for (CompareHallUserModel userModel : userModels) {
                if (!userModel.isReady()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                tv_start.setBackgroundResource(R.drawable.bg_compare_hall_room_ready);
                tv_start.setTextColor(Color.parseColor("#FFFFFFFF"));
                tv_start.setEnabled(true);
            } else {
                tv_start.setBackgroundResource(R.drawable.bg_compare_hall_room_cancle);
                tv_start.setTextColor(Color.parseColor("#FFBDB9B0"));
                tv_start.setEnabled(false);
            }
        }
    }

    private void startTestGame(String schemeURL) {
        try {
            // Opens the test scheme in a new task. If it cannot be opened, the download dialog is
            // shown.
            Intent luaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeURL));
            luaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(luaIntent);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showOpenGameDialog());
        }
    }

    private void startGame(String teamId, String session) {
        try {
            // The common scheme carries the team id as an int and the token. A non-numeric team id
            // also leads to the download dialog.
            String url = CacheDataManage.getInstance().getConfigModel().getCommonSchema();
            Intent commonScheme = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle bundle = new Bundle();
            bundle.putInt("teamId", Integer.parseInt(teamId));
            bundle.putString("token", session);
            bundle.putString("scheme", "");
            commonScheme.putExtras(bundle);
            commonScheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(commonScheme);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showOpenGameDialog());
        }
    }

    private void showOpenGameDialog() {
        PubConfirmDialogFragment openDialogFragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_tools_download_game));
        // Cancel closes the screen. Confirm opens the game's store page and then closes the
        // screen.
        openDialogFragment.setOnCancelClick(this::finish);
        openDialogFragment.setOnSureClick(() -> {
            AuxiliaryTools.goToGooglePaly(CompareRoomActivity.this, "com.dragonest.autochess.google");
            finish();
        });
        openDialogFragment.setArguments(bundle);
        openDialogFragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    ///////处理点击
    private void cancleRoom() {
        // Set before deleting, so the later disconnect is ignored by ConnectFail.
        isActive = true;
        SocketManager.Companion.getInstance().delRoom(CacheDataManage.getInstance().getSession(), roomId);
        finish();
    }

    private void ExitRoom() {
        isActive = true;
        SocketManager.Companion.getInstance().leaveRoom(CacheDataManage.getInstance().getSession(), roomId);
        finish();
    }


    private void showExitDialog() {
        PubConfirmDialogFragment confirmDialogFragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_compare_room_news_delete_confirm));
        // Only confirming dismisses the room; dismissing the dialog keeps the user in the room.
        confirmDialogFragment.setOnSureClick(() -> cancleRoom());
        confirmDialogFragment.setArguments(bundle);
        confirmDialogFragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultCode) {
            if (data != null) {
                // The defaults 2 and 0 apply when the settings screen returns no extras.
                waitTime = data.getIntExtra("waitTime", 2);
                overTime = data.getIntExtra("overTime", 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open chat panel closes first and keeps the draft. Otherwise this behaves like the
            // toolbar back button.
            if (rl_news != null && rl_news.getVisibility() == View.VISIBLE) {
                HindEditLayout(false);
            } else {
                if (isOwner) {
                    showExitDialog();
                } else {
                    ExitRoom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot call ExitRoom after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (SocketConfig.Companion.getInstance().getSocketClient() != null) {
            SocketConfig.Companion.getInstance().getSocketClient().disconnect();
        }
        // Drops queued messages and runnables so that none runs after the views are destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
