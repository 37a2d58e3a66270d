/*
 * Lets the user build and send a recommended line-up made of a title, a description and chess
 * pieces chosen in LineUpSimulatorActivity. The simulator hands back three lists through
 * onActivityResult, which sorts them, refreshes the adapters and section visibility, re-checks the
 * send button and rebuilds the request payload with setChessInfo. Sending passes that payload to
 * NetUtils.doPostRecomentLineUp. Its callback posts Success or Fail to mHandler, which closes the
 * loading dialog and then either finishes with ResultCode or enables the button again. Sending and
 * the leave confirmation both need a non-empty title and at least three board pieces.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.BaseEmojiActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.PostLineUpChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.PostLineUpCoreChessAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.model.tools.PostYokeModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.YokeCalculator;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PostLineUpActivity extends BaseEmojiActivity {

    /**
     * Pieces on the board, in the middle list and in the core list, as last returned by the
     * simulator. onActivityResult replaces each list object and hands the new one to its adapter
     * with updateDatas.
     */
    private List<ChessModel> selectChess = new ArrayList<>();
    private List<ChessModel> middleChess = new ArrayList<>();
    private List<ChessModel> coreChess = new ArrayList<>();
    /**
     * Request payload built from the three lists by setChessInfo and read by doPostLineUp. Only
     * setChessInfo clears and refills these lists, and it does so on each simulator result.
     */
    private final List<PostLineUpChessModel> postChessModels = new ArrayList<>();
    private final List<PostLineUpChessModel> postMiddleChessModels = new ArrayList<>();
    private final List<PostYokeModel> postYokeModels = new ArrayList<>();
    /**
     * title holds the trimmed title cached by changeBtnView. describe holds the trimmed
     * description read when send is pressed. The request uses these copies, not the fields.
     */
    private String title = "";
    private String describe = "";
    /**
     * RequestCode tags launches of the simulator. ResultCode is the code the simulator must return
     * with its extras; this activity also returns it to its own caller after a successful post.
     */
    public static final int RequestCode = 1223;
    public static final int ResultCode = 3223;

    public Button btnSend;
    public SpXEditText et_title;
    public SpXEditText et_describe;
    private PostLineUpChessAdapter selectChessAdapter, middleChessAdapter;
    private PostLineUpCoreChessAdapter coreChessAdapter;
    private RecyclerView rv_lineup, rv_middle, rv_core;
    public LinearLayout ll_configure_lineup;
    private LinearLayout ll_lineup_detail, ll_middle, ll_core;
    /**
     * Message codes sent from the network callback to mHandler.
     */
    public static final int Success = 42;
    public static final int Fail = 43;
    /**
     * Network callbacks post Success or Fail here. This makes closing the dialog, finishing and
     * re-enabling the button run on the looper of the thread that created the activity.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    UIHelper.closeLoadingDialog();
                    setResult(ResultCode);
                    finish();
                    break;
                case Fail:
                    UIHelper.closeLoadingDialog();
                    btnSend.setEnabled(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_post_lineup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners and adapters are attached to them, so this order
        // must hold.
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initReclyView();
    }

    private void initView() {
        btnSend = findViewById(R.id.btn_toolbar_send);
        et_title = findViewById(R.id.et_title);
        et_title.setTag("et_title");
        et_describe = findViewById(R.id.et_describe);
        et_describe.setTag("et_describe");
        // Caps typed input at 5000 characters, the same base figure used by the length check on
        // send.
        InputFilter[] filter = {new InputFilter.LengthFilter(5000)};
        et_describe.setFilters(filter);
        ll_configure_lineup = findViewById(R.id.ll_configure_lineup);
        ll_lineup_detail = findViewById(R.id.ll_lineup_detail);
        rv_lineup = findViewById(R.id.rv_lineup);
        ll_middle = findViewById(R.id.ll_middle);
        rv_middle = findViewById(R.id.rv_middle);
        ll_core = findViewById(R.id.ll_core);
        rv_core = findViewById(R.id.rv_core);
    }

    private void initEvent() {

        btnSend.setOnClickListener(view -> {
            // getText can return null, so the description then falls back to an empty string.
            if(et_describe.getText() != null){
                describe = et_describe.getText().toString().trim();
            }else{
                describe = "";
            }

            // Refuses to send when the description is longer than the limit that
            // DataDealTools.getMaxNumber returns for this text with base 5000, and shows a toast
            // instead.
            if (describe.length() > DataDealTools.getMaxNumber(describe, 5000)) {
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }
            doPostLineUp();
        });

        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            // Asks for confirmation only when the draft could be sent, using the same condition as
            // changeBtnView; otherwise it leaves at once.
            if (title.length() > 0 && selectChess.size() >= 3) {
                showDialog();
            } else {
                finish();
            }
        });

        ll_configure_lineup.setOnClickListener(view -> {
            // Opens an empty simulator. tv_edit below passes the current three lists so the
            // simulator starts from them, and both launches return through onActivityResult.
            startActivityForResult(new Intent(this, LineUpSimulatorActivity.class), RequestCode);
        });

        findViewById(R.id.tv_edit).setOnClickListener(view -> {
            Intent intent = new Intent(this, LineUpSimulatorActivity.class);
            intent.putExtra("selectChess", (Serializable) selectChess);
            intent.putExtra("middleChess", (Serializable) middleChess);
            intent.putExtra("coreChess", (Serializable) coreChess);
            startActivityForResult(intent, RequestCode);
        });
        // Click, long click and gaining focus on either field all go through intInputView, so
        // every way into a field swaps the emoticon panel for the keyboard. The long-click
        // handlers return true to consume the event.
        et_describe.setOnClickListener(view -> intInputView(et_describe));

        et_describe.setOnLongClickListener(view -> {
            intInputView(et_describe);
            return true;
        });
        et_describe.setOnFocusChangeListener((view, b) ->{
            if(b){
                intInputView(et_describe);
            }
        });

        et_title.setOnFocusChangeListener((view, b) ->{
            if(b){
                intInputView(et_title);
            }
        });

        et_title.setOnClickListener(view -> intInputView(et_title));

        et_title.setOnLongClickListener(view -> {
            intInputView(et_title);
            return true;
        });

        et_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts a title that is longer than the limit DataDealTools.getMaxNumber gives for
                // base 36. It re-renders emoticons in the kept part and puts the cursor at the
                // end. The setText call fires this watcher again with the shortened text.
                if (s.toString().trim().length() > 0) {
                    int maxNumber = DataDealTools.getMaxNumber(s.toString().trim(), 36);
                    if ((s.toString().trim().length()) > maxNumber) {
                        et_title.setText(DataDealTools.getEmoticonContent(s.toString().trim()
                                .substring(0, maxNumber), PostLineUpActivity.this));
                        et_title.setSelection(Objects.requireNonNull(et_title.getText()).length());
                    }
                }
                // Runs on every change so that title and the send button always follow the field.
                changeBtnView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the emoticon toggle icon, hides the text icon and the emoticon panel, then moves focus
     * to et and opens the keyboard. Fields are told apart by the tags set in initView. If et is
     * already selected the method returns early; otherwise the previous field loses focus first.
     */
    private void intInputView(EditText et){
        iv_emo.setVisibility(View.VISIBLE);
        iv_text.setVisibility(View.GONE);
        ll_emoticon.setVisibility(View.GONE);
        if (selectEt != null) {
            if (et.getTag().equals(selectEt.getTag())) {
                return;
            } else {
                selectEt.clearFocus();
                selectEt = null;
            }
        }
        selectEt = et;
        selectEt.requestFocus();
        showInput(selectEt);
    }

    private void showDialog() {

        PubConfirmDialogFragment dialog = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_recoment_lineup_dialog_content));
        // Confirming closes the activity without posting the draft.
        dialog.setOnSureClick(() -> {
            finish();
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    private void initReclyView() {
        // Board and middle pieces show in 10-column grids, and core pieces show in a vertical
        // list. Tapping a board or middle piece opens its detail page by chess id.
        selectChessAdapter = new PostLineUpChessAdapter(this, selectChess);
        selectChessAdapter.setOnItemClickListener(this::goToChessInfo);
        rv_lineup.setLayoutManager(new GridLayoutManager(this, 10, RecyclerView.VERTICAL, false));
        rv_lineup.setAdapter(selectChessAdapter);

        middleChessAdapter = new PostLineUpChessAdapter(this, middleChess);
        middleChessAdapter.setOnItemClickListener(this::goToChessInfo);
        rv_middle.setLayoutManager(new GridLayoutManager(this, 10, RecyclerView.VERTICAL, false));
        rv_middle.setAdapter(middleChessAdapter);

        coreChessAdapter = new PostLineUpCoreChessAdapter(this, coreChess);
        rv_core.setLayoutManager(new LinearLayoutManager(this));
        rv_core.setAdapter(coreChessAdapter);
    }

    private void goToChessInfo(String chessId) {
        Intent intent = new Intent(this, GameChessDetailActivity.class);
        intent.putExtra("chessId", chessId);
        startActivity(intent);
    }

    private void doPostLineUp() {

        // Disabling send stops repeated posts while the request runs. Only the Fail path enables
        // it again, since Success finishes the activity.
        btnSend.setEnabled(false);
        UIHelper.showLoadingDialog(PostLineUpActivity.this);
        NetUtils.doPostRecomentLineUp(title, describe, postChessModels, postMiddleChessModels, postYokeModels, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String content) {
                LogUtils.e("doPostRecomentLineUp:" + content);
                RequestModel requestModel = JSON.parseObject(content, RequestModel.class);
                // An errno of 200 in the parsed reply counts as success. Any other value reports
                // the error through ErrorCode and leaves the button usable for a retry.
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(PostLineUpActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(PostLineUpActivity.this, e);
            }
        });
    }

    private void changeBtnView() {
        // When getText is null, the previous title is kept. Send needs a non-empty title and at
        // least three board pieces; the enabled and disabled states also differ in text colour and
        // background.
        if(et_title.getText() != null){
            title = et_title.getText().toString().trim();
        }
        if (title.length() > 0 && selectChess.size() >= 3) {
            btnSend.setEnabled(true);
            btnSend.setTextColor(Color.parseColor("#FF303033"));
            btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));
        } else {
            btnSend.setEnabled(false);
            btnSend.setTextColor(Color.parseColor("#FFBDBDBD"));
            btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_normal_bg));
        }
    }

    private void setChessInfo() {
        // Rebuilds the payload from the current lists and skips null entries. Level is star plus
        // one, so star 2 posts level 3. Board pieces get x and y from their board position, while
        // middle pieces always post 0, 0.
        postChessModels.clear();
        if (selectChess != null && selectChess.size() > 0) {
            for (ChessModel model : selectChess) {
                if (model == null) {
                    continue;
                }
                PostLineUpChessModel temp = new PostLineUpChessModel();
                temp.setChessId(model.getChessId());
                temp.setIsCore(model.getCore());
                temp.setEquipIds(model.getEquipId());
                temp.setLevel(model.getStar() + 1);
                temp.setX(getX(model.getBoardPositon()));
                temp.setY(getY(model.getBoardPositon()));
                postChessModels.add(temp);
            }
        }

        postMiddleChessModels.clear();
        if (middleChess != null && middleChess.size() > 0) {
            for (ChessModel model : middleChess) {
                if (model == null) {
                    continue;
                }
                PostLineUpChessModel temp = new PostLineUpChessModel();
                temp.setChessId(model.getChessId());
                temp.setIsCore(model.getCore());
                temp.setEquipIds(model.getEquipId());
                temp.setLevel(model.getStar() + 1);
                temp.setX(0);
                temp.setY(0);
                postMiddleChessModels.add(temp);
            }
        }

        // Relations are computed from board pieces only. A relation's level is the size of its
        // effects list, or else of its skills list; with neither, it keeps the default of
        // PostYokeModel.
        List<RelationModel> yokeList = YokeCalculator.getRelationShip(selectChess);
        postYokeModels.clear();
        if (yokeList != null && yokeList.size() > 0) {
            for (RelationModel model : yokeList) {
                if (model == null) {
                    continue;
                }
                PostYokeModel temp = new PostYokeModel();
                temp.setRelationId(model.getId());
                if (model.getEffects() != null) {
                    temp.setLevel(model.getEffects().size());
                } else if (model.getSkills() != null) {
                    temp.setLevel(model.getSkills().size());
                }
                postYokeModels.add(temp);
            }
        }
    }

    // Column on a board with 8 cells per row
    private int getX(int boardPositon) {
        // Example: position 13 gives 13 % 8 = 5.
        return (boardPositon % 8);
    }

    // Row on the board, counted from the bottom row (3) up to the top row (0)
    private int getY(int boardPositon) {
        // Positions 0 to 7 map to row 3, 8 to 15 to row 2, 16 to 23 to row 1, and 24 or more to
        // row 0. Position 13 therefore posts x 5, y 2.
        if (boardPositon < 8) {
            return 3;
        } else if (boardPositon < 16) {
            return 2;
        } else if (boardPositon < 24) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child that returns ResultCode lands here. Each list
        // is sorted with LineUpChessComparator before its adapter sees it. If data is null the old
        // lists stay, but visibility, the send button and the payload are still recomputed.
        if (resultCode == ResultCode) {
            if (data != null) {
                selectChess = (List<ChessModel>) data.getSerializableExtra("selectChess");
                Collections.sort(selectChess, new LineUpChessComparator());
                selectChessAdapter.updateDatas(selectChess);

                middleChess = (List<ChessModel>) data.getSerializableExtra("middleChess");
                Collections.sort(middleChess, new LineUpChessComparator());
                middleChessAdapter.updateDatas(middleChess);

                coreChess = (List<ChessModel>) data.getSerializableExtra("coreChess");
                Collections.sort(coreChess, new LineUpChessComparator());
                coreChessAdapter.updateDatas(coreChess);
            }
            // With no board pieces, the configure entry comes back and the detail block is hidden.
            if (selectChess != null && selectChess.size() > 0) {
                ll_configure_lineup.setVisibility(View.GONE);
                ll_lineup_detail.setVisibility(View.VISIBLE);

                if(middleChess != null && middleChess.size() > 0){
                    ll_middle.setVisibility(View.VISIBLE);
                }else{
                    ll_middle.setVisibility(View.GONE);
                }

                if(coreChess != null && coreChess.size() > 0){
                    ll_core.setVisibility(View.VISIBLE);
                }else{
                    ll_core.setVisibility(View.GONE);
                }

                changeBtnView();
            } else {
                ll_configure_lineup.setVisibility(View.VISIBLE);
                ll_lineup_detail.setVisibility(View.GONE);
                changeBtnView();
            }
            // Runs last so the payload matches the lists just shown.
            setChessInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Success or Fail message so it cannot finish the activity or touch its
        // views after destruction.
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
