/*
 * Reuses ChessBoardAdapter's binding unchanged for a list of ChessModel pieces, adding only its
 * own type and constructor.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;

import com.rennotix.autochesstools.model.tools.ChessModel;

import java.util.List;

/**
 * 回合备战区：棋子头像与星级，显示方式与棋盘格相同
 */
public class WaitChessAdapter extends ChessBoardAdapter {

    public WaitChessAdapter(Context context, List<ChessModel> dataList) {
        super(context, dataList);
    }
}
