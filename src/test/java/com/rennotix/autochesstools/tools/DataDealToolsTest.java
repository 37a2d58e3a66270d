/*
 * Unit tests for four DataDealTools helpers, run under Robolectric: chess piece filtering by race,
 * career and cost, rank progress bands, picking the newest season and its mode, and hiding
 * comments by blacklisted authors. Each test builds small models by hand, calls a static helper
 * and compares the result with expected ids, arrays or objects. The blacklist test changes the
 * shared CacheDataManage singleton and sets its blacklist back to null at the end, so tests run
 * after it see no blacklist.
 */
package com.rennotix.autochesstools.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.record.MatchDataModel;
import com.rennotix.autochesstools.model.record.SeasonRecordModel;
import com.rennotix.autochesstools.model.tools.ChessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataDealToolsTest {

    /**
     * Builds a piece with exactly one race and one career; the tests below show a status of "0"
     * being treated as a disabled piece.
     */
    private static ChessModel chess(String id, String status, String cost, String race, String career) {
        ChessModel model = new ChessModel();
        model.setChessId(id);
        model.setStatus(status);
        model.setCardExpend(cost);
        model.setListRaceId(new String[]{race});
        model.setListCareerId(new String[]{career});
        return model;
    }

    private static List<String> ids(List<ChessModel> models) {
        List<String> ids = new ArrayList<>();
        for (ChessModel model : models) {
            ids.add(model.getChessId());
        }
        return ids;
    }

    @Test
    public void chessScreenFiltersByRaceCareerAndCost() {
        List<ChessModel> all = Arrays.asList(
                chess("1", "1", "1", "r1", "c1"),
                chess("2", "1", "3", "r1", "c2"),
                chess("3", "0", "1", "r1", "c1"),
                chess("4", "1", "6", "r2", "c1"));
        // Disabled pieces are dropped only when filtering is asked for.
        assertEquals(Arrays.asList("1", "2", "4"), ids(DataDealTools.getChessModelDatas(all, "", "", "", true)));
        // With null filters and filtering off, all four pieces come back, including the disabled
        // piece 3.
        assertEquals(4, DataDealTools.getChessModelDatas(all, null, null, null, false).size());
        // Race r1 with career c1 matches pieces 1 and 3, but piece 3 has status "0" and is
        // dropped, which leaves only piece 1.
        assertEquals(Arrays.asList("1"), ids(DataDealTools.getChessModelDatas(all, "r1", "c1", "", true)));
        // A cost of five or more falls in the "5" group.
        assertEquals(Arrays.asList("4"), ids(DataDealTools.getChessModelDatas(all, "", "", "5", true)));
        // Race and cost filters combine: of the r1 pieces, only piece 2 costs 3.
        assertEquals(Arrays.asList("2"), ids(DataDealTools.getChessModelDatas(all, "r1", "", "3", true)));
    }

    @Test
    public void rankProgressFollowsTheValueBands() {
        // Each pair is what getProgressByValue returns for that rank value; an empty string gives
        // {0, 50}, and at 4500 both numbers equal the value itself.
        assertArrayEquals(new int[]{0, 50}, DataDealTools.getProgressByValue(""));
        assertArrayEquals(new int[]{20, 50}, DataDealTools.getProgressByValue("120"));
        assertArrayEquals(new int[]{50, 100}, DataDealTools.getProgressByValue("1250"));
        assertArrayEquals(new int[]{50, 200}, DataDealTools.getProgressByValue("3350"));
        assertArrayEquals(new int[]{200, 300}, DataDealTools.getProgressByValue("3900"));
        assertArrayEquals(new int[]{4500, 4500}, DataDealTools.getProgressByValue("4500"));
    }

    @Test
    public void newestSeasonGivesItsFirstMode() {
        SeasonRecordModel old = new SeasonRecordModel();
        old.setSeason("9");
        MatchDataModel oldMode = new MatchDataModel();
        oldMode.setMode("1");
        old.setModes(Collections.singletonList(oldMode));
        SeasonRecordModel latest = new SeasonRecordModel();
        latest.setSeason("10");
        MatchDataModel other = new MatchDataModel();
        other.setMode("2");
        MatchDataModel first = new MatchDataModel();
        first.setMode("1");
        latest.setModes(Arrays.asList(other, first));
        // Season "10" is last in the list, and the expected mode is the one whose mode is "1",
        // even though it comes second in that season's list.
        List<SeasonRecordModel> seasons = new ArrayList<>(Arrays.asList(old, latest));
        assertEquals("10", DataDealTools.getSeasonName(seasons));
        assertEquals(first, DataDealTools.getMatchDataModel(seasons));
    }

    @Test
    public void blackListedAuthorsAreHidden() {
        CommentModel kept = new CommentModel();
        kept.setUserId("a");
        CommentModel hidden = new CommentModel();
        hidden.setUserId("b");
        // Puts author "b" on the shared blacklist, so the next assertion expects only the comment
        // by "a" to remain.
        CacheDataManage.getInstance().setBlackUserIds(Collections.singletonList("b"));
        assertEquals(Collections.singletonList(kept), DataDealTools.FilterData(Arrays.asList(kept, hidden)));
        // A null blacklist hides nothing, and it also resets the shared singleton for any test
        // that runs after this one.
        CacheDataManage.getInstance().setBlackUserIds(null);
        assertEquals(2, DataDealTools.FilterData(Arrays.asList(kept, hidden)).size());
    }
}
