/*
 * Shows one recommended chess lineup with its author, chess pieces, synergies and an optional
 * board layout, and lets the viewer like, collect, share and comment on it. The lineup arrives
 * either as a serialized model in the intent or is fetched by resource code, and then
 * setDetailInfo fills every section from that single recomentLineUpModel. Like and collect
 * requests update the model locally and post to mHandler, which redraws the affected icons and
 * counts. Comment posting and list loading use the comment machinery of BaseCommentActivity
 * through mCommentHandler message codes. On leaving, gotoback returns the possibly changed model
 * with a result code chosen by the flags the actions set.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.community.BaseCommentActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpDetailChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpDetailCoreChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpDetailYokeAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineupDetailChessBordAdapter;
import com.rennotix.autochesstools.adapter.tools.simulator.YokeEffectAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecomentLineUpDetailActivity extends BaseCommentActivity {


    /**
     * Intent extra key carrying the lineup id when no full model is passed; onCreate reads it only
     * when the "model" extra is absent.
     */
    public static final String RESOURCECODE = "resourceCode";
    /**
     * What codes for mHandler: dealThumb redraws the like views and dealCollect redraws the
     * collect icon.
     */
    public static final int dealThumb = 33;
    public static final int dealCollect = 35;
    /**
     * Result codes handed back by gotoback; when several flags are set, delete wins over
     * blacklist, and blacklist wins over thumb.
     */
    public static final int DelResultCode = 4313;
    public static final int BlackResultCode = 4513;
    public static final int ThumbResultCode = 4213;
    /**
     * Stays empty when no session exists, so in initData no author id can equal it and the collect
     * button is shown to logged-out viewers.
     */
    private String myUserId = "";

    private ImageView iv_collect;
    private ImageView civ_avatar;
    private SimpleDraweeView sdv_avatar_frame;
    private TextView tv_nikename;
    private ImageView iv_level;
    private TextView tv_level;
    private RecyclerView rv_role;
    private TextView tv_rank;
    private TextView tv_time;
    private TextView tv_thumbNumb;
    private LinearLayout ll_thumb;
    private ImageView iv_thumb;
    private TextView tv_lineup_title;
    private TextView tv_lineup_content;
    private RecyclerView rv_chess;
    private LinearLayout ll_yoke;
    private RecyclerView rv_yoke;
    private RelativeLayout rl_yoke_detail;
    private RecyclerView rv_yoke_detail;
    private TextView tv_yoke_operate;

    //站位信息
    private LinearLayout ll_position;
    private LinearLayout ll_middle;
    private LinearLayout ll_core;
    private RecyclerView rv_middle_chess;
    private RecyclerView rv_core_chess;
    private RecyclerView rv_chess_board;
    /**
     * Single source for every section of the screen; the like, collect and comment actions change
     * its fields in place and it is returned to the caller on exit.
     */
    private RecomentLineUpModel recomentLineUpModel;
    /**
     * Tracks whether the synergy detail panel is expanded; the yoke toggle button flips it.
     */
    private boolean isShowYoke;
    /**
     * Set while a like request is in flight so a second tap is refused with a toast instead of
     * sending a duplicate toggle.
     */
    private boolean isThumbingComment;

    /**
     * Change flags read only by gotoback to pick the result code; isThumbChange is also set by a
     * successful collect.
     */
    private boolean isDeleteChange;
    private boolean isThumbChange;
    private boolean isBlackChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read from preferences only when a session exists, so a stale stored id is
        // not used after logout.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        }
        // type and resourceType are fields of the base comment activity and tag this screen's
        // comments as belonging to a recommended lineup.
        type = 2;
        initView();
        initeEvent();
        initCommentView();
        resourceType = "recommendLineup";
        // With a full model in the intent, the detail request is skipped and only the comments are
        // loaded; otherwise the loading and error views are prepared before getDetail fetches the
        // lineup by resourceCode.
        if (getIntent().hasExtra("model")) {
            recomentLineUpModel = (RecomentLineUpModel) getIntent().getSerializableExtra("model");
            if (recomentLineUpModel != null) {
                // resourceCode must be set before getCommentList, since comment requests and the
                // login intent use it.
                resourceCode = recomentLineUpModel.getId();
                setDetailInfo();
                getCommentList(8753);
            }
        } else {
            resourceCode = getIntent().getStringExtra(RESOURCECODE);
            initLoadingView();
            initErrorView();
            getDetail();
        }

    }

    private void initView() {
        iv_collect = findViewById(R.id.iv_collect);
        civ_avatar = findViewById(R.id.civ_avatar);
        sdv_avatar_frame = findViewById(R.id.sdv_avatar_frame);
        tv_nikename = findViewById(R.id.tv_nikename);
        iv_level = findViewById(R.id.iv_level);
        tv_level = findViewById(R.id.tv_level);
        rv_role = findViewById(R.id.rv_role);
        tv_rank = findViewById(R.id.tv_rank);
        tv_time = findViewById(R.id.tv_time);
        ll_thumb = findViewById(R.id.ll_thumb);
        iv_thumb = findViewById(R.id.iv_thumb);
        tv_thumbNumb = findViewById(R.id.tv_thumbNumb);
        tv_lineup_title = findViewById(R.id.tv_lineup_title);
        tv_lineup_content = findViewById(R.id.tv_lineup_content);
        rv_chess = findViewById(R.id.rv_chess);
        ll_yoke = findViewById(R.id.ll_yoke);
        rv_yoke = findViewById(R.id.rv_yoke);
        rl_yoke_detail = findViewById(R.id.rl_yoke_detail);
        rv_yoke_detail = findViewById(R.id.rv_yoke_detail);
        tv_yoke_operate = findViewById(R.id.tv_yoke_operate);

        //站位信息
        ll_position = findViewById(R.id.ll_position);
        ll_middle = findViewById(R.id.ll_middle);
        ll_core = findViewById(R.id.ll_core);
        rv_middle_chess = findViewById(R.id.rv_middle_chess);
        rv_core_chess = findViewById(R.id.rv_core_chess);
        rv_chess_board = findViewById(R.id.rv_chess_board);
    }

    private void initeEvent() {
        // Share and both avatar and name taps ignore input until a model exists, because the
        // detail may still be loading.
        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> doShare(recomentLineUpModel));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> gotoback());
        iv_collect.setOnClickListener(v -> doCollectLineUp());
        // The like button in the comment input bar and ll_thumb in the header both run
        // doThumbLineUps, so both places stay in step through changeThumbView.
        ll_input_thumb.setOnClickListener(v -> doThumbLineUps());
        findViewById(R.id.rl_avatar).setOnClickListener(v -> {
            if (recomentLineUpModel != null) gotoUserInfo(recomentLineUpModel.getUserId());
        });
        tv_nikename.setOnClickListener(v -> {
            if (recomentLineUpModel != null) gotoUserInfo(recomentLineUpModel.getUserId());
        });
        ll_thumb.setOnClickListener(v -> doThumbLineUps());
        // Toggles the synergy detail panel, swapping the label and the arrow icon between the up
        // and down states.
        tv_yoke_operate.setOnClickListener(v -> {
            Drawable drawable;
            if (!isShowYoke) {
                isShowYoke = true;
                tv_yoke_operate.setText(getString(R.string.hh_recoment_lineup_detail_yoke_off));
                rl_yoke_detail.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.mipmap.ly_icon_lineup_detail_up);
            } else {
                isShowYoke = false;
                tv_yoke_operate.setText(getString(R.string.hh_recoment_lineup_detail_yoke_open));
                rl_yoke_detail.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.mipmap.ly_icon_lineup_detail_down);
            }
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
            // intrinsic minimum before it is attached at the end of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_yoke_operate.setCompoundDrawables(null, null, drawable, null);
        });
    }

    @Override
    protected void setDetailInfo() {
        initData();
        initLineUpData();
        initChessPositionData();
    }

    @Override
    protected void getDetail() {

        // Errno 200 parses the data into the model and posts 8749 to mCommentHandler; any other
        // errno and any network failure post 8750 and report the error to the user.
        NetUtils.doGetLineUpDetail(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object code, String result) {
                LogUtils.e("doGetLineUpDetail:" + result);
                RequestModel requestModel = JSON.toJavaObject(JSON.parseObject(result), RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    recomentLineUpModel = JSON.parseObject(requestModel.getData(), RecomentLineUpModel.class);
                    mCommentHandler.sendEmptyMessage(8749);
                } else {
                    mCommentHandler.sendEmptyMessage(8750);
                    ErrorCode.parseErrorCode(RecomentLineUpDetailActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object code, Exception e) {
                mCommentHandler.sendEmptyMessage(8750);
                ErrorCode.parseException(RecomentLineUpDetailActivity.this, e);
            }
        });
    }

    private void doCollectLineUp() {
        // Without a session the user is sent to login and no request is made.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
            return;
        }
        if (recomentLineUpModel != null) {
            // Sends the opposite of the current favorite state: a model with isFavorite 1 requests
            // 0, and any other value requests 1; "4" is passed as the resource kind to the shared
            // collect call.
            NetUtils.doCollectNews(recomentLineUpModel.getId(), recomentLineUpModel.getIsFavorite() == 1 ? 0 : 1, "4", new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object code, String result) {
                    Log.e(BaseActivity.TAG, "doCollectNews:" + result);
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        // isThumbChange is set here too, so a collect alone makes gotoback return
                        // ThumbResultCode with the updated model.
                        isThumbChange = true;
                        // The local flag is flipped only after the server accepts, and the icon is
                        // redrawn through mHandler.
                        recomentLineUpModel.setIsFavorite(recomentLineUpModel.getIsFavorite() == 1 ? 0 : 1);
                        mHandler.sendEmptyMessage(dealCollect);
                    } else {
                        ErrorCode.parseErrorCode(RecomentLineUpDetailActivity.this, requestModel);
                    }
                }

                @Override
                public void reqNo(Object code, Exception e) {
                    ErrorCode.parseException(RecomentLineUpDetailActivity.this, e);
                }
            });
        }
    }

    private void initData() {
        if (recomentLineUpModel != null) {
            // Authors cannot collect their own lineup, so the button is hidden when the author id
            // matches the logged-in user.
            if (myUserId.equals(recomentLineUpModel.getUserId())) {
                iv_collect.setVisibility(View.GONE);
            } else {
                iv_collect.setVisibility(View.VISIBLE);
                changeCollectView();
            }
            // The avatar frame is shown only when the model has a frame with a non-empty URL; the
            // URL is resolved through IconTools first.
            if (recomentLineUpModel.getFrame() != null && !TextUtils.isEmpty(recomentLineUpModel.getFrame().getUrl())) {
                sdv_avatar_frame.setVisibility(View.VISIBLE);
                sdv_avatar_frame.setImageURI(String.valueOf(IconTools.getReaUrl(recomentLineUpModel.getFrame().getUrl())));
            } else {
                sdv_avatar_frame.setVisibility(View.GONE);
            }
            IconTools.LoadAvatarImage(civ_avatar, recomentLineUpModel.getAvatar());
            tv_nikename.setText(recomentLineUpModel.getUserName());
            tv_level.setText(String.valueOf(recomentLineUpModel.getLevel()));
            UIHelper.setTextStyle(this, tv_level);
            // Glide is bound to the application context, so the level image load is not tied to
            // this activity's lifecycle.
            Glide.with(application.getApplicationContext()).load(DataDealTools.getLevelImageResources(recomentLineUpModel.getLevel())).into(iv_level);
            rv_role.setAdapter(UIHelper.getUserRoleAdapter(this, rv_role, recomentLineUpModel.getActors()));
            rv_role.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            CommunityUtils.setGameRankInfo(this, tv_rank, recomentLineUpModel.getGrade());
            tv_time.setText(TimestampTools.getTimeAgo(this, recomentLineUpModel.getCreateTime()));
            changeThumbView();
            changeCommentView();
            tv_lineup_title.setText(DataDealTools.getEmoticonContent(recomentLineUpModel.getTitle(), this));
            // The description view is collapsed when the content is empty so no blank gap remains
            // under the title.
            if (!TextUtils.isEmpty(recomentLineUpModel.getContent())) {
                tv_lineup_content.setVisibility(View.VISIBLE);
                tv_lineup_content.setText(DataDealTools.getEmoticonContent(recomentLineUpModel.getContent(), this));
            } else {
                tv_lineup_content.setVisibility(View.GONE);
            }
        }
    }

    private void changeCommentView() {
        // The comment count badge in the input bar is hidden when the count is zero or there is no
        // model.
        if (recomentLineUpModel != null) {
            tv_input_comment.setText(TextTools.parseThumbNumber(recomentLineUpModel.getCommentNum()));
            if (recomentLineUpModel.getCommentNum() == 0) {
                ll_input_comment.setVisibility(View.GONE);
            } else {
                ll_input_comment.setVisibility(View.VISIBLE);
            }
        } else {
            ll_input_comment.setVisibility(View.GONE);
        }
    }

    private void changeCollectView() {
        // Assumes recomentLineUpModel is non-null; initData reaches it only after its own null
        // check, and mHandler reaches it only after a successful collect.
        if (recomentLineUpModel.getIsFavorite() == 1) {
            iv_collect.setImageResource(R.mipmap.ly_icon_collect_select);
        } else {
            iv_collect.setImageResource(R.mipmap.ly_icon_lineup_collect);
        }
    }


    private void changeThumbView() {
        // Updates both the header like counter and the input bar like counter together, using the
        // same formatted number; the highlight color and icon are used only when getThumb is 1.
        tv_thumbNumb.setText(getString(R.string.hh_recoment_lineup_thumbNumber, TextTools.parseThumbNumber(recomentLineUpModel.getThumbNum())));
        tv_input_thumb.setText(TextTools.parseThumbNumber(recomentLineUpModel.getThumbNum()));
        if (recomentLineUpModel.getThumb() == 1) {
            tv_thumbNumb.setTextColor(Color.parseColor("#FFFFB003"));
            iv_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);

            tv_input_thumb.setTextColor(Color.parseColor("#FFFFB003"));
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);

        } else {
            tv_thumbNumb.setTextColor(Color.parseColor("#FFBDBDBD"));
            iv_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);

            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            tv_input_thumb.setTextColor(Color.parseColor("#FFBDBDBD"));
        }
    }

    private void initLineUpData() {
        if (recomentLineUpModel != null) {
            if (recomentLineUpModel.getChessInfos() != null) {
                // Sorts the piece list in place by isCore in descending order, so core pieces come
                // first; a value of 1 sorts before 0. Because the list belongs to the model, the
                // core list and board built later see the same order.
                Collections.sort(recomentLineUpModel.getChessInfos(), (o1, o2) -> Double.compare(o2.getIsCore(), o1.getIsCore()));
            }
            LineUpDetailChessAdapter adapter = new LineUpDetailChessAdapter(this, recomentLineUpModel.getChessInfos(), false);
            adapter.setOnItemClickListener(chessId -> getTochessDetail(chessId));
            // The piece grid uses six columns with spacing from SpaceItemDecoration.
            rv_chess.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
            rv_chess.addItemDecoration(new SpaceItemDecoration(this, 6, 6, 6, 0));
            rv_chess.setAdapter(adapter);

            // Synergies are derived from the lineup's chess ids; the whole synergy block is hidden
            // when that yields null or an empty list.
            List<RelationModel> yokeDatas = DataDealTools.getLineUpYokeDatas(recomentLineUpModel.getChessIds());
            if (yokeDatas != null && yokeDatas.size() > 0) {
                ll_yoke.setVisibility(View.VISIBLE);
                LineUpDetailYokeAdapter yokeAdapter = new LineUpDetailYokeAdapter(this, yokeDatas);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_yoke.setLayoutManager(manager);
                rv_yoke.setAdapter(yokeAdapter);

                // The same synergy list feeds both the horizontal summary row and the vertical
                // effect list in the expandable panel.
                YokeEffectAdapter yokeEffectAdapter = new YokeEffectAdapter(this, yokeDatas, true);
                rv_yoke_detail.setLayoutManager(new LinearLayoutManager(this));
                rv_yoke_detail.setAdapter(yokeEffectAdapter);
            } else {
                ll_yoke.setVisibility(View.GONE);
            }
        }
    }

    private void initChessPositionData() {
        // The position section is built only when isPosition is 1; otherwise the whole block is
        // hidden and no board is drawn.
        if (recomentLineUpModel != null && recomentLineUpModel.getIsPosition() == 1) {
            ll_position.setVisibility(View.VISIBLE);
            // Medium pieces get their own six-column grid, which is hidden when that list is null
            // or empty.
            if (recomentLineUpModel.getMediumChessInfos() != null && recomentLineUpModel.getMediumChessInfos().size() > 0) {
                ll_middle.setVisibility(View.VISIBLE);
                LineUpDetailChessAdapter adapter = new LineUpDetailChessAdapter(this, recomentLineUpModel.getMediumChessInfos(), false);
                adapter.setOnItemClickListener(chessId -> getTochessDetail(chessId));
                rv_middle_chess.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
                rv_middle_chess.addItemDecoration(new SpaceItemDecoration(this, 6, 6, 6, 0));
                rv_middle_chess.setAdapter(adapter);
            } else {
                ll_middle.setVisibility(View.GONE);
            }

            // getCoreChess never returns null, so an empty result simply hides the core section.
            List<PostLineUpChessModel> coreChess = getCoreChess(recomentLineUpModel.getChessInfos());
            if (coreChess.size() > 0) {
                ll_core.setVisibility(View.VISIBLE);
                LineUpDetailCoreChessAdapter coreAdapter = new LineUpDetailCoreChessAdapter(this, coreChess);
                coreAdapter.setOnItemClickListener(chessId -> getTochessDetail(chessId));
                rv_core_chess.setLayoutManager(new LinearLayoutManager(this));
                rv_core_chess.setAdapter(coreAdapter);
            } else {
                ll_core.setVisibility(View.GONE);
            }

            // 4 rows of 8 cells on the board
            List<PostLineUpChessModel> boardChess = new ArrayList<>();
            // Each of the 32 slots starts as null, which the board adapter receives as an empty
            // cell; pieces replace only the slots they occupy.
            for (int i = 0; i < 32; i++) {
                boardChess.add(null);
            }
            if (recomentLineUpModel.getChessInfos() != null) {
                for (PostLineUpChessModel chessModel : recomentLineUpModel.getChessInfos()) {
                    // Pieces with a negative x or y have no placement and are left off the board.
                    if (chessModel.getX() >= 0 && chessModel.getY() >= 0) {
                        boardChess.set(getPosition(chessModel), chessModel);
                    }
                }
            }
            LineupDetailChessBordAdapter boradAdapter = new LineupDetailChessBordAdapter(this, boardChess);
            rv_chess_board.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
            rv_chess_board.setAdapter(boradAdapter);
        } else {
            ll_position.setVisibility(View.GONE);
        }
    }

    /**
     * Maps board coordinates to a list index with y counted upward from the bottom row: x=0, y=0
     * gives 24, the first cell of the last row; x=3, y=1 gives 3+24-8=19; x=7, y=3 gives 7, the
     * end of the top row. Coordinates are expected as x 0–7 and y 0–3; an index outside 0–31 makes
     * List.set throw IndexOutOfBoundsException.
     */
    private int getPosition(PostLineUpChessModel chessModel) {
        int x = chessModel.getX();
        int y = chessModel.getY();
        return x + 3 * 8 - 8 * y;
    }

    /**
     * Filters pieces whose isCore equals 1, keeping their current order; null or empty input
     * yields an empty list.
     */
    private List<PostLineUpChessModel> getCoreChess(List<PostLineUpChessModel> chessInfos) {
        List<PostLineUpChessModel> chessModels = new ArrayList<>();
        if (chessInfos != null && chessInfos.size() > 0) {
            for (PostLineUpChessModel model : chessInfos) {
                if (model.getIsCore() == 1) {
                    chessModels.add(model);
                }
            }
        }
        return chessModels;
    }

    /**
     * Shared by every piece adapter on this screen; opens the piece detail screen with the tapped
     * chess id.
     */
    private void getTochessDetail(String chessId) {
        Intent intent = new Intent(this, GameChessDetailActivity.class);
        intent.putExtra("chessId", chessId);
        startActivity(intent);
    }

    private void doShare(RecomentLineUpModel recomentLineUpModel) {
        // Sharing needs a loaded model; without a session the user is sent to login instead of
        // opening the share sheet.
        if (recomentLineUpModel == null) {
            return;
        }
        //适配未登录情况
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            // Delete success finishes the screen at once through gotoback with isDeleteChange set,
            // so the caller receives DelResultCode; blacklist success only marks the flag and
            // stays on screen.
            CommunityUtils.doShareLineUp(getSupportFragmentManager(), this, recomentLineUpModel, true, new CommunityUtils.OnShareOperateListener() {
                @Override
                public void doReportSuccess() {
                    showToast(getString(R.string.hh_comment_reported));
                }

                @Override
                public void doDeleteSuccess() {
                    showToast(getString(R.string.hh_dynamic_delete_success));
                    isDeleteChange = true;
                    gotoback();
                }

                @Override
                public void doAddBlackSuccess() {
                    isBlackChange = true;
                    showToast(getString(R.string.hh_addblack_success));
                }
            });
        }
    }

    private void doThumbLineUps() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
            return;
        }
        if (recomentLineUpModel == null) {
            return;
        }
        // Refuses a new toggle while the previous one is unanswered; the flag is cleared in both
        // the success and failure callbacks.
        if (isThumbingComment) {
            showToast(getString(R.string.hh_thumb_fast));
            return;
        }
        isThumbingComment = true;
        // Requests the opposite of the current state: a thumb of 0 sends 1, and any other value
        // sends 0. The captured value later decides which way the local count moves.
        int isThumb = recomentLineUpModel.getThumb() == 0 ? 1 : 0;
        NetUtils.doThumbLineUp(recomentLineUpModel.getId(), isThumb, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object code, String result) {
                LogUtils.e("doThumbLineUp:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    isThumbChange = true;
                    // The count is adjusted by one locally rather than reread from the server:
                    // liking 12 makes 13 with thumb 1, and unliking 13 makes 12 with thumb 0.
                    if (isThumb != 0) {
                        recomentLineUpModel.setThumbNum(recomentLineUpModel.getThumbNum() + 1);
                        recomentLineUpModel.setThumb(1);

                    } else {
                        recomentLineUpModel.setThumbNum(recomentLineUpModel.getThumbNum() - 1);
                        recomentLineUpModel.setThumb(0);
                    }
                    mHandler.sendEmptyMessage(dealThumb);
                } else {
                    ErrorCode.parseErrorCode(RecomentLineUpDetailActivity.this, requestModel);
                }
                isThumbingComment = false;
            }

            @Override
            public void reqNo(Object code, Exception e) {
                isThumbingComment = false;
                ErrorCode.parseException(RecomentLineUpDetailActivity.this, e);
            }
        });

    }


    @Override
    public void sendMessage(String text, String dynamicImage) {
        UmengTools.BuryPoint(this, "Recommended_lineup_comment");
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));
        //评论
        NetUtils.doReplyLineUp(resourceCode, text, dynamicImage, "", "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object code, String result) {
                LogUtils.e("doSendComment:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // On any server response, code 8751 goes to mCommentHandler, carrying the parsed
                // CommentModel when errno is 200 and data is present, and null otherwise.
                Message message = mCommentHandler.obtainMessage();
                message.what = 8751;
                if (requestModel.getErrno() == 200) {
                    UmengTools.BuryPoint(RecomentLineUpDetailActivity.this, "Com_comment");
                    // The server message is shown when present; otherwise a default success text
                    // is used.
                    if (!TextUtils.isEmpty(requestModel.getMsg())) {
                        showToast(requestModel.getMsg());
                    } else {
                        showToast(getString(R.string.hh_comment_success));
                    }
                    if (TextUtils.isEmpty(requestModel.getData())) {
                        message.obj = null;
                    } else {
                        CommentModel commentModel = JSON.parseObject(requestModel.getData(), CommentModel.class);
                        message.obj = commentModel;
                    }

                } else {
                    ErrorCode.parseErrorCode(RecomentLineUpDetailActivity.this, requestModel);
                    message.obj = null;
                }

                mCommentHandler.sendMessage(message);
            }

            @Override
            public void reqNo(Object code, Exception e) {
                // Network failure sends 8752 instead of 8751, so the comment handler can tell a
                // failed request from a rejected one.
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(RecomentLineUpDetailActivity.this, e);

            }
        });
    }

    @Override
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("parentType", "recommendLineup");
        intent.putExtra("resourceCode", resourceCode);
        startActivity(intent);
    }

    @Override
    protected void sendMessageSuccess(Object data) {
        // Increments the local comment count before the base class handles the new comment.
        recomentLineUpModel.setCommentNum(recomentLineUpModel.getCommentNum() + 1);
        super.sendMessageSuccess(data);
    }

    @Override
    protected void ChangeCommentNumber() {
        // Stores the count produced by the base class's getNumber from the current count back into
        // the model.
        recomentLineUpModel.setCommentNum(getNumber(recomentLineUpModel.getCommentNum()));
    }

    @Override
    protected void updateView() {
        // After the base refresh, updates the comment badge so it tracks the model's count,
        // including hiding it at zero.
        super.updateView();
        changeCommentView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2003 carrying the lineup author's id as "UserId" marks a blacklist change;
        // other results and other users are ignored here.
        if (data != null) {
            String userId = data.getStringExtra("UserId");
            if (resultCode == 2003) {
                if (recomentLineUpModel != null && !TextUtils.isEmpty(recomentLineUpModel.getUserId())) {
                    if (recomentLineUpModel.getUserId().equals(userId)) {
                        isBlackChange = true;
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        gotoback();
    }

    private void gotoback() {
        Intent intent = new Intent();
        intent.putExtra("model", recomentLineUpModel);
        // When no flag is set, no result is set and the caller gets the default canceled result,
        // so an unchanged lineup needs no refresh there.
        if (isDeleteChange) {
            setResult(DelResultCode, intent);
        } else if (isBlackChange) {
            setResult(BlackResultCode, intent);
        } else if (isThumbChange) {
            setResult(ThumbResultCode, intent);
        }
        finish();
    }

    /**
     * Created on the thread that builds the activity, so network callbacks post here to redraw the
     * views; returning false leaves the message unconsumed for the handler's own handleMessage.
     */
    private final Handler mHandler = new Handler(msg -> {

        switch (msg.what) {
            case dealCollect:
                changeCollectView();
                break;
            case dealThumb:
                changeThumbView();
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_recoment_lineup_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued redraws so a message posted after destruction cannot touch the views.
        mHandler.removeCallbacksAndMessages(null);
    }
}
