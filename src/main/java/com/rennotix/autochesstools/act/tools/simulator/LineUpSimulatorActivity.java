/*
 * boardChess is a fixed list of 32 slots where the index is the cell and null means empty; it is
 * shared with the board adapter, so direct changes to it need a notify call. After every board
 * change updateYoke rebuilds the bond strip from the occupied cells only. getSelectChess writes
 * each piece's cell index into the piece itself, which is how saved and reloaded lineups keep
 * their positions. The middle list is separate, and bonds are never computed from it.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpYokeIconAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.PostLineUpChessAdapter;
import com.rennotix.autochesstools.adapter.tools.simulator.BattleChessAdapter;
import com.rennotix.autochesstools.adapter.tools.simulator.BattleChessBordAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.YokeCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置阵容：棋盘 32 格（8 列 4 行）。点按或拖动下方棋子放上棋盘（过渡模式下放入过渡棋子），
 * 点按棋盘上的棋子升星，核心模式下切换核心；把棋盘上的棋子拖回下方列表即移除，点按过渡棋子移除。
 * 完成时以 PostLineUpActivity.ResultCode 交回 selectChess（带格子下标）、middleChess 与 coreChess。
 * Extras in（可选）: the same three lists, to edit a lineup already built.
 */
public class LineUpSimulatorActivity extends BaseActivity {

    /**
     * Holds exactly 32 entries from onCreate onward; null marks an empty cell.
     */
    private final List<ChessModel> boardChess = new ArrayList<>();
    /**
     * Replaced by a new ArrayList holding the extra's items so that pieces can be added and
     * removed here.
     */
    private List<ChessModel> middleChess = new ArrayList<>();
    private BattleChessBordAdapter boardAdapter;
    private PostLineUpChessAdapter middleAdapter;
    private RecyclerView rv_yoke;
    private TextView tv_mode_core, tv_mode_middle;
    /**
     * Both start false; middleMode sends taps on the piece list to the middle list instead of the
     * board.
     */
    private boolean coreMode, middleMode;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_lineup_simulator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every cell with null first, so that set(pos) and indexOf(null) work on a full-size
        // list.
        for (int i = 0; i < 32; i++) {
            boardChess.add(null);
        }
        List<ChessModel> selectChess = (List<ChessModel>) getIntent().getSerializableExtra("selectChess");
        if (selectChess != null) {
            for (ChessModel model : selectChess) {
                int pos = model.getBoardPositon();
                // A stored position outside 0 to 31, or one already taken, falls back to the first
                // empty cell; two pieces both saved at 5 put the second in cell 0 if that cell is
                // free.
                if (pos < 0 || pos >= 32 || boardChess.get(pos) != null) {
                    pos = boardChess.indexOf(null);
                }
                // A full board gives -1 from indexOf, and that piece is dropped.
                if (pos >= 0) {
                    boardChess.set(pos, model);
                }
            }
        }
        if (getIntent().getSerializableExtra("middleChess") != null) {
            middleChess = new ArrayList<>((List<ChessModel>) getIntent().getSerializableExtra("middleChess"));
        }
        // initView must run first because updateYoke uses rv_yoke, which initView assigns.
        initView();
        updateYoke();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> doSave());
        tv_mode_core = findViewById(R.id.tv_mode_core);
        tv_mode_middle = findViewById(R.id.tv_mode_middle);
        tv_mode_core.setOnClickListener(v -> {
            coreMode = !coreMode;
            tv_mode_core.setSelected(coreMode);
            boardAdapter.setCoreMode(coreMode);
        });
        tv_mode_middle.setOnClickListener(v -> {
            middleMode = !middleMode;
            tv_mode_middle.setSelected(middleMode);
        });
        rv_yoke = findViewById(R.id.rv_yoke);
        rv_yoke.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        RecyclerView rv_board = findViewById(R.id.rv_board);
        boardAdapter = new BattleChessBordAdapter(this, boardChess);
        // Star and core changes made on the board come back here so the bond strip is recomputed.
        boardAdapter.setOnItemClickListener(view -> updateYoke());
        rv_board.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        rv_board.setAdapter(boardAdapter);

        RecyclerView rv_middle = findViewById(R.id.rv_middle);
        middleAdapter = new PostLineUpChessAdapter(this, middleChess);
        middleAdapter.setOnItemClickListener(chessId -> {
            // Removes only the first piece with the tapped id, so several copies of one piece are
            // removed one per tap.
            for (int i = 0; i < middleChess.size(); i++) {
                if (middleChess.get(i).getChessId().equals(chessId)) {
                    middleChess.remove(i);
                    break;
                }
            }
            middleAdapter.updateDatas(middleChess);
        });
        rv_middle.setLayoutManager(new GridLayoutManager(this, 10, RecyclerView.VERTICAL, false));
        rv_middle.setAdapter(middleAdapter);

        RecyclerView rv_all_chess = findViewById(R.id.rv_all_chess);
        BattleChessAdapter chessAdapter = new BattleChessAdapter(this,
                DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(), "", "", "", true));
        chessAdapter.setOnItemClickListener(this::addChess);
        rv_all_chess.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        rv_all_chess.setAdapter(chessAdapter);
        // 棋盘上的棋子拖回列表即移出棋盘
        rv_all_chess.setOnDragListener((view, event) -> {
            // A drop clears a cell only when the dragged view is a board icon; the cell index is
            // read from that view's tag.
            View source = (View) event.getLocalState();
            if (event.getAction() == DragEvent.ACTION_DROP && source != null && source.getId() == R.id.iv_sim_icon) {
                boardChess.set((int) source.getTag(R.id.ly_simulator_chess_tag), null);
                boardAdapter.notifyDataSetChanged();
                updateYoke();
            } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && source != null) {
                source.setVisibility(View.VISIBLE);
            }
            // Returning true keeps this view receiving the drag's later events, including the
            // drop.
            return true;
        });
    }

    /**
     * 一星副本放到第一个空格（过渡模式下加入过渡棋子）
     */
    private void addChess(ChessModel model) {
        // Works on a clone reset to star 0 and not core, so the entry in the full piece list is
        // not changed.
        ChessModel copy = (ChessModel) model.clone();
        copy.setStar(0);
        copy.setCore(0);
        if (middleMode) {
            middleChess.add(copy);
            middleAdapter.updateDatas(middleChess);
            return;
        }
        // The first empty cell in index order, so the board fills row by row from the top left
        // across its 8 columns.
        int pos = boardChess.indexOf(null);
        if (pos < 0) {
            showToast(getString(R.string.hh_simulator_board_full));
            return;
        }
        boardChess.set(pos, copy);
        boardAdapter.notifyItemChanged(pos);
        updateYoke();
    }

    private void updateYoke() {
        // A new adapter is built on each call from the current board pieces.
        rv_yoke.setAdapter(new LineUpYokeIconAdapter(this, YokeCalculator.getRelationShip(getSelectChess())));
    }

    private List<ChessModel> getSelectChess() {
        List<ChessModel> list = new ArrayList<>();
        for (int i = 0; i < boardChess.size(); i++) {
            ChessModel model = boardChess.get(i);
            if (model != null) {
                // Records the cell index on the board's own model, not on a copy.
                model.setBoardPositon(i);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Core pieces are the board pieces with core equal to 1; middle pieces are not checked for
     * core.
     */
    private void doSave() {
        List<ChessModel> selectChess = getSelectChess();
        List<ChessModel> coreChess = new ArrayList<>();
        for (ChessModel model : selectChess) {
            if (model.getCore() == 1) {
                coreChess.add(model);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("selectChess", (Serializable) selectChess);
        intent.putExtra("middleChess", (Serializable) middleChess);
        intent.putExtra("coreChess", (Serializable) coreChess);
        setResult(PostLineUpActivity.ResultCode, intent);
        finish();
    }
}
