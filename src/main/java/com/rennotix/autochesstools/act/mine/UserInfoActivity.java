/*
 * Shows one user's profile page: it reads the profile owner's id from the launching intent, loads
 * their profile over the network, and fills the header, the follow and private-message controls
 * and, when the inherited gameType is "1001", a game-record card. Network callbacks never touch
 * views directly; they post message codes to mHandler, and its callback applies the results, so
 * the order runs profile, then game info, then game time. Below the header, up to three fragments
 * (comments, optional line-ups, works) are swapped by switchFragment and share one
 * SmartRefreshLayout, whose load-more is routed to the visible fragment through lastFragment. The
 * flags isThumbChange, isBlackChange and isFollowchange record what changed, and gotoback turns
 * them into one result code for the caller.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.DragonestBindActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.record.UserZzqRecordActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.dialog.ShareDialogFragment;
import com.rennotix.autochesstools.fragment.mine.UserInfoCommentFragment;
import com.rennotix.autochesstools.fragment.mine.UserInfoLineUpFragment;
import com.rennotix.autochesstools.fragment.mine.UserInfoWorksFragment;
import com.rennotix.autochesstools.model.GameTimeModel;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.MatchDataModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DecimalTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.CircleImageView;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from getLayout. onCreate reads the profile id and starts the first load;
 * onResume sets the viewer's own id, which decides whether the page is laid out as the viewer's
 * own profile or someone else's.
 */
public class UserInfoActivity extends BaseActivity {

    private LinearLayout ll_hind_avatar;
    private ImageView hind_civ_my_avatar;
    private TextView hind_tv_my_nick;
    private LinearLayout hind_ll_noconcern;
    private LinearLayout ll_toolbar_more;
    private TextView tv_edit;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civ_my_avatar;
    private SimpleDraweeView civ_my_avatar_frame;
    private TextView tv_my_nick;
    private ImageView iv_level;
    private TextView tv_level;
    private RecyclerView rv_role;
    private ImageView iv_sex;
    private ImageView iv_country;
    private TextView tv_concern;
    private TextView tv_fans;
    private LinearLayout ll_private;
    private LinearLayout ll_follow;
    private LinearLayout ll_cancle;
    //棋局信息
    private TextView tv_zzq_more;
    private RelativeLayout rl_zzq_no;
    private TextView tv_zzq_no;
    private LinearLayout ll_zzq_yes;
    private TextView tv_zzq_give;
    private ImageView game_avatar;
    private TextView game_nikename;
    private TextView game_id;
    private ImageView level_img;
    private TextView level_value;
    private TextView game_mvpcount;
    private TextView game_total;
    private TextView game_avgrank;
    private LinearLayout ll_gameinfo_time;
    private TextView tv_gameinfo_time;

    private LinearLayout ll_comment_gone;
    private LinearLayout ll_comment_visibility;
    private TextView tv_dynamic;
    private RelativeLayout rl_lineup;
    private TextView tv_lineup;
    private TextView tv_works;
    private ImageView iv_dynamic;
    private ImageView iv_lineup;
    private ImageView iv_works;

    /**
     * Re-entry guard for switchFragment, so a second switch cannot start while a transaction is
     * still being run.
     */
    private boolean changeFrag;
    /**
     * True from onRefresh until stopRefresh. The pull-to-refresh listener checks it so a second
     * request is not started while one is in flight.
     */
    private boolean isRefresh;
    /**
     * Set by the load-more listener and cleared only by stopLoadMore, so overlapping load-more
     * requests are dropped.
     */
    private boolean isLoadMore;

    /**
     * Change flags set through setResultChange; gotoback reads them in the order black, follow,
     * thumb and reports only the first one that is set.
     */
    private boolean isThumbChange;
    private boolean isBlackChange;
    private boolean isFollowchange;

    /**
     * Pages of the lower section, indexed by tab position: [comments, line-ups, works] when isZZq,
     * otherwise [comments, works]. It stays null until initCommentPage runs.
     */
    private List<Fragment> commentFragments;
    private UserInfoCommentFragment commentFragment;
    private UserInfoLineUpFragment lineUpFragment;
    private UserInfoWorksFragment worksFragment;

    /**
     * Profile of the user being shown, replaced on every successful profile load; several click
     * handlers test it for null first, because it is unset until the first response arrives.
     */
    private LYUserInfoModel lyUser;
    /**
     * Game account data from the last successful doGetGameInfoById call; the package, give and
     * record screens get it or its gameId and server.
     */
    private MineGameInfoModel gameInfoModel;
    /**
     * One request code is shared by the edit screen and the login screen; onActivityResult checks
     * only the result code.
     */
    public static final int RequestCode = 2001;
    public static final int ResultFollowCode = 2002;
    public static final int ResultBlackCode = 2003;
    public static final int ResultThumbCode = 2004;
    public static final String USERID = "UserId";
    private String userId = "";
    private String myUserId = "";
    /**
     * Follow state as the server string: "1" means the viewer follows this user, and any other
     * value shows the follow buttons. It is returned to the caller in gotoback.
     */
    private String FollowHe = "0";
    /**
     * Copied from gameInfoModel in updataGameInfo. getGameTime and lookAutoChessRecord read these,
     * so they stay empty until game info has loaded.
     */
    private String gameId = "";
    private String server = "";
    private String gameTime = "";
    private boolean isZZq;
    /**
     * Index in commentFragments of the page on screen. switchFragment hides it on the next switch,
     * and the load-more and reload paths use it to pick the fragment.
     */
    private int lastFragment = 0;
    /**
     * Message codes for mHandler; network callbacks only send these, and handleMessage does the
     * view work.
     */
    public static final int GameFail = 21;
    public static final int GameSuccess = 31;
    public static final int UserInfoSuccess = 41;
    public static final int FollowSuccess = 51;
    public static final int RequestFail = 61;

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity. Posting here keeps view updates out of the network callbacks. Returning false
     * leaves any further dispatch to Handler's default handling.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // GameFail shows the server's message in the empty card. GameSuccess fills the card
            // and then asks for play time; updataGameInfo must run first because getGameTime reads
            // the gameId it sets.
            switch (msg.what) {
                case GameFail:
                    ll_zzq_yes.setVisibility(View.GONE);
                    tv_zzq_more.setVisibility(View.GONE);
                    rl_zzq_no.setVisibility(View.VISIBLE);
                    tv_zzq_no.setText((String) msg.obj);
                    break;
                case GameSuccess:
                    ll_zzq_yes.setVisibility(View.VISIBLE);
                    tv_zzq_more.setVisibility(View.VISIBLE);
                    rl_zzq_no.setVisibility(View.GONE);
                    updataGameInfo();
                    getGameTime();
                    break;
                case UserInfoSuccess:
                    // stopRefresh runs before the views are filled, so the loading dialog and
                    // refresh header close even if updateUserInfo catches an exception.
                    stopRefresh();
                    updateUserInfo();
                    break;
                case FollowSuccess:
                    // Marks a follow change for the caller, then redraws the buttons from
                    // FollowHe, which the follow or unfollow callback has already set.
                    setResultChange(3);
                    updateFollowView(FollowHe);
                    break;
                case RequestFail:
                    stopRefresh();
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        StatusBarUtil.setDarkMode(this);
        // gameType is inherited and compared with the literal "1001". It turns on the game-record
        // card, the line-up tab and the three-page fragment list.
        isZZq = "1001".equals(gameType);
        userId = getIntent().getStringExtra(USERID);
        initView();
        initEvent();
        UIHelper.showLoadDataDialog(this);
        // The first load shows a blocking dialog; stopRefresh closes it on both success and
        // failure.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewer's own id is taken from stored preferences only while a session exists.
        // Without one, myUserId is empty and the page is laid out as another user's profile.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        } else {
            myUserId = "";
        }
    }

    private void initView() {
        // The status bar is made transparent in onCreate, so the title bar is pushed down by the
        // status-bar height to avoid drawing under it.
        findViewById(R.id.ll_title).setPadding(0, StatusBarUtil.getStatusBarHeight(this),
                0, 0);
        ll_hind_avatar = findViewById(R.id.ll_hind_avatar);
        hind_civ_my_avatar = findViewById(R.id.hind_civ_my_avatar);
        hind_tv_my_nick = findViewById(R.id.hind_tv_my_nick);
        hind_ll_noconcern = findViewById(R.id.hind_ll_noconcern);
        // The collapsed header's follow button uses the same FollowUser path as the main follow
        // button.
        hind_ll_noconcern.setOnClickListener(view -> FollowUser());
        ll_toolbar_more = findViewById(R.id.ll_toolbar_more);
        tv_edit = findViewById(R.id.tv_edit);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderTriggerRate(1);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Ignores the pull while isRefresh is set, so only one profile request is in flight at
            // a time.
            if (!isRefresh) {
                onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            LogUtils.e("onLoadMore");
            if (!isLoadMore) {
                isLoadMore = true;
                // Routes load-more to the visible page with argument 1 (reloads use 0). With
                // isZZq, index 1 is line-ups and 2 is works; otherwise index 1 is already works.
                // The comments page at index 0 has no paging, so the footer is closed at once as
                // having no more data.
                if (lastFragment == 1) {
                    if (isZZq) {
                        if (lineUpFragment != null) {
                            lineUpFragment.initLineUpdata(1);
                        }
                    } else {
                        if (worksFragment != null) {
                            worksFragment.initWorksdata(1);
                        }
                    }
                } else if (lastFragment == 2 && worksFragment != null) {
                    worksFragment.initWorksdata(1);
                } else {
                    stopLoadMore(true);
                }
            }
        });

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // Every scroll change updates the opacity of the collapsed avatar/nickname bar in the
        // title.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> changeTitleStatus(scrollY));
        //用户信息
        civ_my_avatar = findViewById(R.id.civ_my_avatar);
        civ_my_avatar_frame = findViewById(R.id.civ_my_avatar_frame);
        tv_my_nick = findViewById(R.id.tv_my_nick);
        iv_level = findViewById(R.id.iv_level);
        tv_level = findViewById(R.id.tv_level);
        rv_role = findViewById(R.id.rv_role);
        iv_sex = findViewById(R.id.iv_sex);
        iv_country = findViewById(R.id.iv_country);
        tv_concern = findViewById(R.id.tv_concern);
        tv_fans = findViewById(R.id.tv_fans);
        ll_private = findViewById(R.id.ll_private);
        ll_follow = findViewById(R.id.ll_follow);
        ll_cancle = findViewById(R.id.ll_cancle);
        LinearLayout layoutGameInfo = findViewById(R.id.ll_gameinfo);
        //棋局信息
        tv_zzq_more = findViewById(R.id.tv_zzq_more);
        rl_zzq_no = findViewById(R.id.rl_zzq_no);
        tv_zzq_no = findViewById(R.id.tv_zzq_no);
        ll_zzq_yes = findViewById(R.id.ll_zzq_yes);
        tv_zzq_give = findViewById(R.id.tv_zzq_give);
        game_avatar = findViewById(R.id.game_avatar);
        game_nikename = findViewById(R.id.game_nikename);
        game_id = findViewById(R.id.game_id);
        level_img = findViewById(R.id.level_img);
        level_value = findViewById(R.id.level_value);
        game_mvpcount = findViewById(R.id.game_mvpcount);
        game_total = findViewById(R.id.game_total);
        game_avgrank = findViewById(R.id.game_avgrank);
        ll_gameinfo_time = findViewById(R.id.ll_gameinfo_time);
        tv_gameinfo_time = findViewById(R.id.tv_gameinfo_time);
        //分割线
        ll_comment_gone = findViewById(R.id.ll_comment_gone);
        ll_comment_visibility = findViewById(R.id.ll_comment_visibility);

        tv_dynamic = findViewById(R.id.tv_dynamic);
        rl_lineup = findViewById(R.id.rl_lineup);
        tv_lineup = findViewById(R.id.tv_lineup);
        tv_works = findViewById(R.id.tv_works);
        iv_dynamic = findViewById(R.id.iv_dynamic);
        iv_lineup = findViewById(R.id.iv_lineup);
        iv_works = findViewById(R.id.iv_works);

        UIHelper.setTextStyle(this, tv_level);
        UIHelper.setTextStyle(this, tv_concern);
        UIHelper.setTextStyle(this, tv_fans);
        UIHelper.setTextStyle(this, game_mvpcount);
        UIHelper.setTextStyle(this, game_total);
        UIHelper.setTextStyle(this, game_avgrank);
        UIHelper.setTextStyle(this, tv_gameinfo_time);
        // The game card and the line-up tab exist only when isZZq, which matches the fragment list
        // built in initCommentPage.
        if (isZZq) {
            layoutGameInfo.setVisibility(View.VISIBLE);
            rl_lineup.setVisibility(View.VISIBLE);
        } else {
            layoutGameInfo.setVisibility(View.GONE);
            rl_lineup.setVisibility(View.GONE);
        }
    }

    /**
     * Sets isRefresh before the request, so the pull listener ignores pulls until stopRefresh
     * clears it.
     */
    private void onRefresh() {
        isRefresh = true;
        initUserInfo();
    }

    private void initEvent() {
        //基本
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            gotoback();
        });
        ll_toolbar_more.setOnClickListener(v -> {
            // Sharing needs a loaded profile and a non-empty share URL from the cached config;
            // otherwise the tap does nothing.
            if (lyUser != null && CacheDataManage.getInstance().getConfigModel() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getConfigModel().getLpUrl())) {
                doShareUser(lyUser.getNickName(),
                        CacheDataManage.getInstance().getConfigModel().getLpUrl(),
                        lyUser.getAvatar());
            }
        });
        tv_edit.setOnClickListener(view -> {
            startActivityForResult(new Intent(UserInfoActivity.this,
                    EditInfoActivity.class), RequestCode);
        });

        findViewById(R.id.layout_concern).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "concern");
            bundle.putString("userId", userId);
            UIHelper.startActivity(UserInfoActivity.this, MineFollowActivity.class, bundle);
        });

        findViewById(R.id.layout_fans).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "fans");
            bundle.putString("userId", userId);
            UIHelper.startActivity(UserInfoActivity.this, MineFollowActivity.class, bundle);
        });

        ll_private.setOnClickListener(view -> {
            // Without a session the tap goes to login. If the messaging connection isn't ready, a
            // toast is shown and initMqtt is called with the viewer's id. Chat opens only when
            // FollowHe is "1" and the user has a non-empty mid; otherwise a tip toast is shown.
            if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                if (!CacheDataManage.getInstance().isInitMqtt()) {
                    showToast(getString(R.string.hh_mine_mqtt_fail));
                    initMqtt(myUserId);
                } else {
                    if ("1".equals(FollowHe)) {
                        if (lyUser != null && !TextUtils.isEmpty(lyUser.getMid())) {
                            Intent intent = new Intent(UserInfoActivity.this, PrivateChatActivity.class);
                            intent.putExtra("model", lyUser);
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.hh_mine_not_mqtt));
                        }
                    } else {
                        showToast(getString(R.string.hh_mine_private_tips));
                    }
                }
            } else {
                gotoLogin();
            }
        });
        ll_follow.setOnClickListener(view -> {
            FollowUser();
        });
        ll_cancle.setOnClickListener(view -> {
            DeleteFollowUser();
        });
        //棋局信息
        tv_zzq_more.setOnClickListener(view -> {
            lookAutoChessRecord();
        });
        tv_zzq_give.setOnClickListener(view -> {
            goToGive();
        });
        findViewById(R.id.ll_level).setOnClickListener(view -> {
            lookAutoChessRecord();
        });
        findViewById(R.id.tv_zzq_look).setOnClickListener(view -> {
            // The package screen opens only after game info has loaded with a gameId.
            if (gameInfoModel != null && !TextUtils.isEmpty(gameInfoModel.getGameId())) {
                Intent intent = new Intent(UserInfoActivity.this, UserPackageActivity.class);
                intent.putExtra("model", gameInfoModel);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        //分割线
        findViewById(R.id.rl_dynamic).setOnClickListener(v -> setSelectViewTitle(0));
        rl_lineup.setOnClickListener(v -> setSelectViewTitle(1));
        // The works tab is always the last page, so its index is size-1: 2 when isZZq and 1
        // otherwise. Before the pages exist, the tap is ignored.
        findViewById(R.id.rl_works).setOnClickListener(v -> {
            if (commentFragments != null && commentFragments.size() > 0) {
                setSelectViewTitle(commentFragments.size() - 1);
            }
        });

    }

    /**
     * Maps scroll offset to opacity: 0 up to 50dp, 1 from 150dp, linear in between. Example at
     * density 3: min=150px and max=450px, so scrollY 300 gives (300-150)/(450-150)=0.5.
     */
    private void changeTitleStatus(double scroolY) {
        double min = DisplayUtils.dip2px(this, 50);
        double max = DisplayUtils.dip2px(this, 150);
        float per;
        if (scroolY <= min) {
            per = 0;
        } else if (scroolY >= max) {
            per = 1;
        } else {
            // DecimalTools.div is called with a scale argument of 2 for the fraction.
            per = (float) DecimalTools.div(scroolY - min, max - min, 2);
        }
        ll_hind_avatar.setAlpha(per);
    }

    /**
     * Position 1 highlights the line-up tab only when isZZq, and the works tab otherwise, matching
     * the fragment indices. The highlight changes before switchFragment, even if that switch is
     * then skipped.
     */
    private void setSelectViewTitle(int position) {
        if (position == 0) {
            changeTextStyle(tv_dynamic, tv_works, tv_lineup);
            changeLineView(iv_dynamic, iv_works, iv_lineup);
        } else if (position == 1) {
            if (isZZq) {
                changeTextStyle(tv_lineup, tv_works, tv_dynamic);
                changeLineView(iv_lineup, iv_works, iv_dynamic);
            } else {
                changeTextStyle(tv_works, tv_lineup, tv_dynamic);
                changeLineView(iv_works, iv_lineup, iv_dynamic);
            }
        } else if (position == 2) {
            changeTextStyle(tv_works, tv_lineup, tv_dynamic);
            changeLineView(iv_works, iv_lineup, iv_dynamic);
        }
        switchFragment(position);
    }

    private void changeTextStyle(TextView selectView, TextView unSelectView1, TextView unSelectView2) {
        selectView.setTextColor(Color.parseColor("#FF1C1C1C"));
        selectView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        unSelectView1.setTextColor(Color.parseColor("#FFBDBBB7"));
        unSelectView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        unSelectView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        unSelectView2.setTextColor(Color.parseColor("#FFBDBBB7"));
        unSelectView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        unSelectView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the unselected underlines, so the tab row does
     * not shift.
     */
    private void changeLineView(View selectView, View unSelectView1, View unSelectView2) {
        selectView.setVisibility(View.VISIBLE);
        unSelectView1.setVisibility(View.INVISIBLE);
        unSelectView2.setVisibility(View.INVISIBLE);
    }

    private void goToGive() {
        // Order of checks: a session and cached user are needed, or the tap goes to login. A
        // non-"ly" channel with no uid goes to DragonestBindActivity. No auction user model goes
        // to BindAccountActivity. Only then, with a loaded gameId, does the give screen open with
        // the profile's name, id and game model.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession()) && CacheDataManage.getInstance().getLyUser() != null) {
            if (!"ly".equals(CacheDataManage.getInstance().getLyUser().getChannel()) && TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getUid())) {
                UIHelper.startActivity(UserInfoActivity.this, DragonestBindActivity.class);
            } else if (DataDealTools.getAuctionUserModel() == null) {
                UIHelper.startActivity(UserInfoActivity.this, BindAccountActivity.class);
            } else {
                if (gameInfoModel != null && !TextUtils.isEmpty(gameInfoModel.getGameId())) {
                    Intent intent = new Intent(UserInfoActivity.this, UserGiveActivity.class);
                    intent.putExtra("userName", lyUser.getNickName());
                    intent.putExtra("userId", lyUser.getUserId());
                    intent.putExtra("gameModel", gameInfoModel);
                    startActivity(intent);
                }
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * gameId and server are empty until updataGameInfo has run, and are passed as they are at tap
     * time.
     */
    private void lookAutoChessRecord() {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("server", server);
        UIHelper.startActivity(UserInfoActivity.this, UserZzqRecordActivity.class, bundle);
    }

    /**
     * Uses RequestCode for the result, so a result code of 1001 from login triggers a reload in
     * onActivityResult.
     */
    private void gotoLogin() {
        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
        startActivityForResult(intent, RequestCode);
    }

    //初始化个人信息
    private void initUserInfo() {
        // Loads the profile for userId. Errno 200 stores lyUser and posts UserInfoSuccess. Any
        // other errno, or a transport failure, posts RequestFail so the refresh UI still closes,
        // and the error is passed to ErrorCode.
        NetUtils.doGeUserInfo(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGeUserInfo：" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    lyUser = JSON.parseObject(requestModel.getData(), LYUserInfoModel.class);
                    mHandler.sendEmptyMessage(UserInfoSuccess);
                } else {
                    mHandler.sendEmptyMessage(RequestFail);
                    ErrorCode.parseErrorCode(UserInfoActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(RequestFail);
                ErrorCode.parseException(UserInfoActivity.this, e);
            }
        });
    }

    //更新用户信息
    private void updateUserInfo() {
        // The whole fill is wrapped in one catch. An exception, such as Integer.parseInt on a
        // non-numeric count, stops filling at that point, and the views after it keep their
        // previous state.
        try {
            if (lyUser != null) {
                // A profile with logOff 1 shows the closed-account toast and finishes the
                // activity.
                if (lyUser.getLogOff() == 1) {
                    showToast(getString(R.string.hh_mine_cancle_account_toast));
                    finish();
                }
                if (!TextUtils.isEmpty(lyUser.getAvatar())) {
                    IconTools.LoadAvatarImage(civ_my_avatar, lyUser.getAvatar());
                    IconTools.LoadAvatarImage(hind_civ_my_avatar, lyUser.getAvatar());
                }
                // The frame overlay is shown only when the frame has a non-empty URL; otherwise it
                // is hidden so an older frame is not left on screen after a refresh.
                if (lyUser.getFrame() != null && !TextUtils.isEmpty(lyUser.getFrame().getUrl())) {
                    civ_my_avatar_frame.setVisibility(View.VISIBLE);
                    civ_my_avatar_frame.setImageURI(String.valueOf(IconTools.getReaUrl(lyUser.getFrame().getUrl())));
                } else {
                    civ_my_avatar_frame.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(lyUser.getNationalLogoUrl())) {
                    iv_country.setVisibility(View.VISIBLE);
                    Glide.with(application.getApplicationContext()).load(IconTools.getReaUrl(lyUser.getNationalLogoUrl())).into(iv_country);
                } else {
                    iv_country.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(lyUser.getNickName())) {
                    tv_my_nick.setText(lyUser.getNickName());
                    hind_tv_my_nick.setText(lyUser.getNickName());
                }
                if (!TextUtils.isEmpty(lyUser.getFansCount())) {
                    tv_fans.setText(TextTools.parseThumbNumber(Integer.parseInt(lyUser.getFansCount())));
                }
                if (!TextUtils.isEmpty(lyUser.getFollowCount())) {
                    tv_concern.setText(TextTools.parseThumbNumber(Integer.parseInt(lyUser.getFollowCount())));
                }
                tv_level.setText(String.valueOf(lyUser.getLevel()));
                Glide.with(getApplicationContext()).load(DataDealTools.getLevelImageResources(lyUser.getLevel())).into(iv_level);
                // Empty or "2" hides the sex icon; "1" picks the ly_icon_sex_man image, and any
                // other value picks ly_icon_sex_woman.
                if (!TextUtils.isEmpty(lyUser.getSex()) && !lyUser.getSex().equals("2")) {
                    iv_sex.setVisibility(View.VISIBLE);
                    if (lyUser.getSex().equals("1")) {
                        iv_sex.setImageResource(R.mipmap.ly_icon_sex_man);
                    } else {
                        iv_sex.setImageResource(R.mipmap.ly_icon_sex_woman);
                    }
                } else {
                    iv_sex.setVisibility(View.GONE);
                }
                // The adapter and a horizontal layout manager are rebuilt on each fill; an empty
                // or missing actor list hides the row.
                if (lyUser.getActors() != null && lyUser.getActors().size() > 0) {
                    rv_role.setAdapter(UIHelper.getUserRoleAdapter(UserInfoActivity.this, rv_role, lyUser.getActors()));
                    rv_role.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    rv_role.setVisibility(View.VISIBLE);
                } else {
                    rv_role.setVisibility(View.GONE);
                }
                // The viewer's own profile: edit instead of share, no follow, chat or give
                // controls, and the lists always visible. Other users get share, chat and follow
                // controls, with the card and lists shown only if their settings allow.
                if (myUserId.equals(userId)) {
                    //个人信息
                    tv_zzq_give.setVisibility(View.GONE);
                    ll_toolbar_more.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.VISIBLE);
                    ll_private.setVisibility(View.GONE);
                    hind_ll_noconcern.setVisibility(View.GONE);
                    ll_follow.setVisibility(View.GONE);
                    ll_cancle.setVisibility(View.GONE);

                    //分割线
                    ll_comment_gone.setVisibility(View.GONE);
                    ll_comment_visibility.setVisibility(View.VISIBLE);

                    //棋局信息
                    showGameView(lyUser.getShowCombat() != null && !TextUtils.isEmpty(lyUser.getShowCombat().getGameId()), false);
                    initCommentView();
                } else {
                    //个人信息
                    if (CacheDataManage.getInstance().getConfigModel() != null && CacheDataManage.getInstance().getConfigModel().isTradeEnabled() && CacheDataManage.getInstance().getConfigModel().isTradeGiftEnabled()) {
                        tv_zzq_give.setVisibility(View.VISIBLE);
                    } else {
                        tv_zzq_give.setVisibility(View.GONE);
                    }
                    ll_toolbar_more.setVisibility(View.VISIBLE);
                    tv_edit.setVisibility(View.GONE);
                    ll_private.setVisibility(View.VISIBLE);

                    // Stores the server's follow state in FollowHe and redraws the follow buttons
                    // from it in one step.
                    updateFollowView(FollowHe = lyUser.getFollowHe());

                    //棋局信息
                    if (lyUser.getShowCombat() != null && !TextUtils.isEmpty(lyUser.getShowCombat().getGameId())) {
                        showGameView(lyUser.getHideCombat().equals("0"), true);
                    } else {
                        showGameView(false, false);
                    }
                    //分割线
                    if (lyUser.getHideDynamic().equals("0")) {
                        ll_comment_gone.setVisibility(View.GONE);
                        ll_comment_visibility.setVisibility(View.VISIBLE);
                        initCommentView();
                    } else {
                        ll_comment_gone.setVisibility(View.VISIBLE);
                        ll_comment_visibility.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //游戏对局信息展示
    private void showGameView(boolean isShow, boolean isHind) {
        // Showing starts an async load that ends in GameSuccess or GameFail; hiding only fills the
        // placeholder text, and isHind picks which string.
        if (isShow) {
            initGameData();
        } else {
            rl_zzq_no.setVisibility(View.VISIBLE);
            if (isHind) {
                tv_zzq_no.setText(getString(R.string.hh_mine_other_user_record_gone));
            } else {
                tv_zzq_no.setText(getString(R.string.hh_otherInfo_noRecord));
            }
        }
    }

    //初始化游戏信息
    private void initGameData() {
        NetUtils.doGetGameInfoById(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGetGameInfoById:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                // Errno 200 posts GameSuccess with the parsed model. Only 10021 and 10014 post
                // GameFail with the server's msg. Other errnos and transport failures just go to
                // ErrorCode, and the card is left as it was.
                if (requestModel.getErrno() == 200) {
                    gameInfoModel = JSON.parseObject(requestModel.getData(), MineGameInfoModel.class);
                    mHandler.sendEmptyMessage(GameSuccess);
                } else if (requestModel.getErrno() == 10021 || requestModel.getErrno() == 10014) {
                    Message message = mHandler.obtainMessage();
                    message.what = GameFail;
                    message.obj = requestModel.getMsg();
                    mHandler.sendMessage(message);
                } else {
                    ErrorCode.parseErrorCode(UserInfoActivity.this, requestModel);
                }

            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(UserInfoActivity.this, e);
            }
        });
    }

    //更新棋局信息
    private void updataGameInfo() {
        // Copies gameId and server into fields for the record and play-time lookups; without a
        // gameId only the record link is hidden.
        if (gameInfoModel != null && !TextUtils.isEmpty(gameInfoModel.getGameId())) {
            tv_zzq_more.setVisibility(View.VISIBLE);
            gameId = gameInfoModel.getGameId();
            server = gameInfoModel.getServer();
            game_nikename.setText(gameInfoModel.getUsername());
            game_id.setText("ID：" + gameId);
            if (!TextUtils.isEmpty(gameInfoModel.getAvatar())) {
                IconTools.LoadRadioAvatarImage(game_avatar, gameInfoModel.getAvatar(), DisplayUtils.dip2px(this, 4));
            }
            // An empty cup shows the default rank text and the first pawn image; otherwise
            // CommunityUtils sets both from the cup value.
            if (TextUtils.isEmpty(gameInfoModel.getCup())) {
                level_value.setText(getString(R.string.hh_record_rank_default));
                level_img.setImageResource(R.mipmap.ly_level_pawn_big1);
            } else {
                CommunityUtils.setGameImageRankInfo(this, level_value, level_img, gameInfoModel.getCup());
            }
            initRankView();
        } else {
            tv_zzq_more.setVisibility(View.GONE);
        }
    }

    private void initRankView() {
        // Stats come from the match model that DataDealTools picks from rSea. A missing list or a
        // null pick shows zeros, with "0%" for the MVP count. Each field that is empty on its own
        // also falls back to zero.
        if (gameInfoModel.getrSea() != null && gameInfoModel.getrSea().size() > 0) {
            MatchDataModel matchDataModel = DataDealTools.getMatchDataModel(gameInfoModel.getrSea());
            if (matchDataModel != null) {
                if (TextUtils.isEmpty(matchDataModel.getCptCnt())) {
                    game_total.setText("0");
                } else {
                    game_total.setText(matchDataModel.getCptCnt());
                }
                if (TextUtils.isEmpty(matchDataModel.getMvpcnt())) {
                    game_mvpcount.setText("0%");
                } else {
                    game_mvpcount.setText(matchDataModel.getMvpcnt());
                }
                if (TextUtils.isEmpty(matchDataModel.getAvgrank())) {
                    game_avgrank.setText("0");
                } else {
                    // avgrank is divided by 10 for display: "45" shows as 4.5.
                    game_avgrank.setText(String.valueOf(Double.parseDouble(matchDataModel.getAvgrank()) / 10));
                }
            } else {
                game_mvpcount.setText("0%");
                game_total.setText("0");
                game_avgrank.setText("0");
            }
        } else {
            game_mvpcount.setText("0%");
            game_total.setText("0");
            game_avgrank.setText("0");
        }
    }

    //获取游戏时间
    private void getGameTime() {
        // Without a gameId no request is made, and the time row is hidden through setGameTime.
        if (TextUtils.isEmpty(gameId)) {
            gameTime = "";
            setGameTime();
            return;
        }
        NetUtils.doGetMyGameTime(gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e(TAG, "doGetMyGameTime:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    GameTimeModel gameTimeModel = JSON.parseObject(requestModel.getData(), GameTimeModel.class);
                    // Under 180 the value shows as "0h". Otherwise it is divided by 3600 and
                    // formatted to one decimal: 5400 gives 1.5 and shows "1.5h".
                    if (gameTimeModel.getOnlineTimes() < 180) {
                        gameTime = "0h";
                    } else {
                        float time = (float) gameTimeModel.getOnlineTimes() / 3600;
                        gameTime = new DecimalFormat("#0.0").format(time) + "h";
                    }
                    setGameTime();
                } else {
                    ErrorCode.parseErrorCode(UserInfoActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(UserInfoActivity.this, e);
            }
        });
    }

    /**
     * Posts the view change with runOnUiThread, because it is called from the network callback as
     * well as from getGameTime itself; an empty gameTime hides the row.
     */
    private void setGameTime() {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(gameTime)) {
                ll_gameinfo_time.setVisibility(View.VISIBLE);
                tv_gameinfo_time.setText(gameTime);
            } else {
                ll_gameinfo_time.setVisibility(View.GONE);
            }
        });
    }

    //初始化列表
    private void initCommentView() {
        // Load-more is enabled only once the lower lists are shown. The first call builds the
        // pages; later calls reload just the visible page with argument 0, chosen by the same
        // index mapping as load-more.
        refreshLayout.setEnableLoadMore(true);
        if (commentFragments == null || commentFragments.size() == 0) {
            initCommentPage();
        } else {
            if (lastFragment == 0) {
                if (commentFragment != null) {
                    commentFragment.initCommentInfo();
                }
            } else if (lastFragment == 1) {
                if (isZZq) {
                    if (lineUpFragment != null) {
                        lineUpFragment.initLineUpdata(0);
                    }
                } else {
                    if (worksFragment != null) {
                        worksFragment.initWorksdata(0);
                    }
                }
            } else {
                if (worksFragment != null) {
                    worksFragment.initWorksdata(0);
                }
            }
        }
    }

    //初始化分割线模块界面
    private void initCommentPage() {
        // Every page gets the same arguments bundle holding the profile id. The line-up page is
        // added only when isZZq, so list indices shift as noted on commentFragments.
        commentFragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString(USERID, userId);
        commentFragment = new UserInfoCommentFragment();
        commentFragment.setArguments(bundle);
        commentFragments.add(commentFragment);
        if (isZZq) {
            lineUpFragment = new UserInfoLineUpFragment();
            lineUpFragment.setArguments(bundle);
            commentFragments.add(lineUpFragment);
        }
        worksFragment = new UserInfoWorksFragment();
        worksFragment.setArguments(bundle);
        commentFragments.add(worksFragment);
        // Shows the comments page first; lastFragment is still 0, so the same fragment is hidden
        // and shown in one transaction and ends up visible.
        switchFragment(0);
    }

    /**
     * 1 marks a thumb change, 2 a blacklist change, and any other number a follow change;
     * FollowSuccess passes 3.
     */
    public void setResultChange(int number) {
        if (number == 1) {
            isThumbChange = true;
        } else if (number == 2) {
            isBlackChange = true;
        } else {
            isFollowchange = true;
        }
    }

    /**
     * The comments page (position 0) has no paging, so it is marked as having no more data, and
     * the other pages reset that state. A fragment is added under the tag
     * "userInfoFragment_<position>" only if it is neither added nor found by that tag, which
     * avoids a duplicate add.
     */
    protected void switchFragment(int position) {
        try {
            if (changeFrag) {
                return;
            }
            changeFrag = true;
            if (position == 0) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.resetNoMoreData();
            }
            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction transaction = mgr.beginTransaction();
            Fragment from = commentFragments.get(position);
            String tag = "userInfoFragment_" + position;
            if (!from.isAdded() && mgr.findFragmentByTag(tag) == null) {
                transaction.add(R.id.fl_main_comment, from, tag);
            }
            // commitAllowingStateLoss lets the switch commit even after state has been saved, and
            // executePendingTransactions applies it at once, so lastFragment and the guard are
            // updated only after the switch is done.
            transaction.hide(commentFragments.get(lastFragment)).show(from).commitAllowingStateLoss();
            mgr.executePendingTransactions();
            lastFragment = position;
            changeFrag = false;
        } catch (Exception e) {
            changeFrag = false;
            e.printStackTrace();
        }
    }

    //关注、取消关注
    private void DeleteFollowUser() {
        // Without a session this goes to login. On errno 200 FollowHe becomes "0" before
        // FollowSuccess is posted, so the handler redraws the follow buttons.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            NetUtils.doDeleteFollowUser(myUserId, userId, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String response) {
                    LogUtils.e("doFollowUser：" + response);
                    RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        showToast(getString(R.string.hh_mine_cancle_follow_success));
                        FollowHe = "0";
                        mHandler.sendEmptyMessage(FollowSuccess);
                    } else {
                        ErrorCode.parseErrorCode(UserInfoActivity.this, requestModel);
                    }
                }

                @Override
                public void reqNo(Object tag, Exception e) {
                    ErrorCode.parseException(UserInfoActivity.this, e);
                }
            });
        } else {
            gotoLogin();
        }
    }

    private void FollowUser() {
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            // The viewer cannot follow their own profile; this returns silently. On success the
            // follow sign-in task is reported and FollowHe becomes "1" before FollowSuccess is
            // posted.
            if (myUserId.equals(userId)) {
                return;
            }
            NetUtils.doFollowUser(myUserId, userId, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String response) {
                    LogUtils.e("doFollowUser：" + response);
                    RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        SignTaskUtils.TaskFollow(UserInfoActivity.this);
                        showToast(getString(R.string.hh_mine_follow_success));
                        FollowHe = "1";
                        mHandler.sendEmptyMessage(FollowSuccess);
                    } else {
                        ErrorCode.parseErrorCode(UserInfoActivity.this, requestModel);
                    }
                }

                @Override
                public void reqNo(Object tag, Exception e) {
                    ErrorCode.parseException(UserInfoActivity.this, e);
                }
            });
        } else {
            gotoLogin();
        }
    }

    /**
     * The parameter is a follow state, not a user id: "1" shows only the unfollow button, and
     * anything else, null included, shows both follow buttons. It also writes FollowHe.
     */
    public void updateFollowView(String myUserId) {
        FollowHe = myUserId;
        if ("1".equals(myUserId)) {
            ll_follow.setVisibility(View.GONE);
            hind_ll_noconcern.setVisibility(View.GONE);
            ll_cancle.setVisibility(View.VISIBLE);
        } else {
            hind_ll_noconcern.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.VISIBLE);
            ll_cancle.setVisibility(View.GONE);
        }
    }

    //----------------------------Share----------------------------------------
    public void doShareUser(String title, String url, String imgUrl) {
        // The share payload uses the nickname as both title and description, the config URL as
        // target and the avatar as image.
        JSONObject shareInfo = new JSONObject();
        shareInfo.put("title", title);
        shareInfo.put("desc", title);
        shareInfo.put("target", url);
        shareInfo.put("imgPath", imgUrl);

        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ShareInfo", shareInfo.toJSONString());
        bundle.putBoolean("ShowOpView", true);
        // Report and blacklist options appear only when viewing someone else; both callbacks are
        // wired either way.
        if (!myUserId.equals(userId)) {
            bundle.putBoolean("ShowReport", true);
            bundle.putBoolean("ShowBlack", true);
        }

        mShareDialogFragment.setArguments(bundle);
        mShareDialogFragment.setOnAddBlackClickListener(this::doAddBlack);
        mShareDialogFragment.setOnReportClickListener(this::doReportUser);
        mShareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    private void doReportUser() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            // Reports the profile by userId; only errno 200 gives feedback, and other errnos show
            // nothing.
            NetUtils.doReport("user", "",
                    userId, new BaseNetUtils.NetCallback() {
                        @Override
                        public void reqYes(Object tag, String response) {
                            RequestModel requestModel = JSON.parseObject(response,
                                    RequestModel.class);
                            if (requestModel.getErrno() == 200) {
                                showToast(getString(R.string.hh_comment_reported));
                            }
                        }

                        @Override
                        public void reqNo(Object tag, Exception e) {
                            ErrorCode.parseException(UserInfoActivity.this, e);
                        }
                    });
        }
    }

    private void doAddBlack() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            // On success, marks a blacklist change for the caller and adds both the profile id
            // and, when present, the messaging mid to the cached blacklist ids.
            List<String> UserIds = new ArrayList<>();
            UserIds.add(userId);
            NetUtils.doAddBlack(UserIds, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String response) {
                    LogUtils.e("doAddBlack:" + response);
                    RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        setResultChange(2);
                        CacheDataManage.getInstance().getBlackUserIds().addAll(UserIds);
                        if (lyUser != null && !TextUtils.isEmpty(lyUser.getMid())) {
                            CacheDataManage.getInstance().getBlackUserIds().add(lyUser.getMid());
                        }
                        showToast(getString(R.string.hh_addblack_success));
                    }
                }

                @Override
                public void reqNo(Object tag, Exception e) {
                    ErrorCode.parseException(UserInfoActivity.this, e);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 re-reads the viewer's id and reloads the profile, whichever screen
        // (login or edit) returned it.
        if (resultCode == 1001) {
            myUserId = (String) SPUtils.get(this, "userId", "");
            onRefresh();
        }
    }

    /**
     * Always closes the loading dialog and reveals the refresh layout, but finishes the pull
     * header only when a refresh is in progress.
     */
    public void stopRefresh() {
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Does nothing unless a load-more is pending. isNoMore closes the footer as having no more
     * data; otherwise finishLoadMore is given 500 as its argument.
     */
    public void stopLoadMore(boolean isNoMore) {
        if (isLoadMore) {
            isLoadMore = false;
            if (isNoMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(500);
            }
        }
    }

    /**
     * The intent always carries the profile id and FollowHe, but it is set as the result only when
     * a change flag is set; with no change, finish is called without setResult.
     */
    private void gotoback() {
        Intent intent = new Intent();
        intent.putExtra(USERID, userId);
        intent.putExtra("FollowHe", FollowHe);
        if (isBlackChange) {
            setResult(ResultBlackCode, intent);
        } else if (isFollowchange) {
            setResult(ResultFollowCode, intent);
        } else if (isThumbChange) {
            setResult(ResultThumbCode, intent);
        }
        finish();
    }

    /**
     * Back presses go through gotoback so the caller still gets the change result.
     */
    @Override
    public void onBackPressed() {
        gotoback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so handleMessage does not run against views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_userinfo;
    }
}
