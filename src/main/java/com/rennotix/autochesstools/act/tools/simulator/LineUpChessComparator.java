/*
 * Sorts chess pieces for the line-up lists. A higher core value comes first, then a higher star,
 * then a lower card cost; the cost is stored as text and parsed as a double when two pieces are
 * compared.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import com.rennotix.autochesstools.model.tools.ChessModel;

import java.util.Comparator;

public class LineUpChessComparator  implements Comparator<ChessModel> {
    @Override
    public int compare(ChessModel p1, ChessModel p2) {
        int diff = p2.getCore() - p1.getCore();

        if (diff != 0) {
            return diff > 0 ? 3 : -1;
        }

        diff = p2.getStar() - p1.getStar();

        if (diff != 0) {
            return diff > 0 ? 2 : -2;
        }

        double diffExpend = Double.parseDouble(p1.getCardExpend()) - Double.parseDouble(p2.getCardExpend());
        if (diffExpend != 0) {
            return diffExpend > 0 ? 1 : -3;
        }
        return 0;
    }
}
