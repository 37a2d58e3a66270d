/*
 * Resolves one piece from the cached piece list by the chessId extra and fills the header with its
 * icon, name and cost, showing "-" when the cost is empty. It then walks the piece's race ids and
 * career ids, resolving each against its own cached list, and calls addYoke once per match. Rows
 * therefore appear with all races first and then all careers, each in the order the piece lists
 * them. Both loops are skipped when the piece has no id list.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.model.tools.YokeSkillModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 棋子详情：the piece of the "chessId" extra from the cached game config, with its cost and its
 * races and careers with every level's effect.
 */
public class GameChessDetailActivity extends BaseActivity {

    /**
     * Parent for the bond rows; it is assigned in onCreate before either loop, and addYoke depends
     * on it being set.
     */
    private LinearLayout llYoke;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_chess_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.hh_chess_detail_title);
        // Looked up through the chessId extra; the returned model is used directly for every field
        // below.
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(),
                getIntent().getStringExtra("chessId"));
        Glide.with(getApplicationContext()).load(IconTools.getReaUrl(chess.getIcon()))
                .into((ImageView) findViewById(R.id.iv_chess_icon));
        ((TextView) findViewById(R.id.tv_chess_name)).setText(chess.getName());
        ((TextView) findViewById(R.id.tv_chess_cost)).setText(getString(R.string.hh_chess_detail_cost,
                TextUtils.isEmpty(chess.getCardExpend()) ? "-" : chess.getCardExpend()));
        // Must be assigned before the loops below, since addYoke inflates into and appends to this
        // layout.
        llYoke = findViewById(R.id.ll_chess_yoke);
        if (chess.getListRaceId() != null) {
            for (String id : chess.getListRaceId()) {
                // Each id is trimmed before the lookup so spaces around it do not stop a match.
                RaceModel race = DataDealTools.getRaceModellById(CacheDataManage.getInstance().getRacerList(), id.trim());
                // A resolved race without an id adds no row.
                if (race.getId() != null) {
                    addYoke(race.getIcon_96(), race.getName(), race.getRacialSkills(), race.getSkills());
                }
            }
        }
        if (chess.getListCareerId() != null) {
            for (String id : chess.getListCareerId()) {
                CareerModel career = DataDealTools.getCareerModelById(CacheDataManage.getInstance().getCareerList(), id.trim());
                // Same rule as for races: a career result without an id adds no row.
                if (career.getId() != null) {
                    addYoke(career.getIcon_96(), career.getName(), career.getCareerEffect(), career.getEffects());
                }
            }
        }
    }

    /**
     * Builds one bond row and appends it to llYoke: the text starts with the explanation (a null
     * explanation becomes empty), followed by one "(num) explain" entry per level. Levels are
     * skipped when the list is null.
     */
    private void addYoke(String icon, String name, String explain, List<YokeSkillModel> levels) {
        // Inflated against llYoke so the row gets its layout parameters, but not attached until
        // addView at the end.
        View item = LayoutInflater.from(this).inflate(R.layout.heihe_item_record_yoke_effect, llYoke, false);
        Glide.with(getApplicationContext()).load(IconTools.getReaUrl(icon)).into((ImageView) item.findViewById(R.id.iv_yoke_icon));
        ((TextView) item.findViewById(R.id.tv_yoke_name)).setText(name);
        StringBuilder text = new StringBuilder(explain == null ? "" : explain);
        if (levels != null) {
            for (YokeSkillModel level : levels) {
                // A newline goes before an entry only if text already exists; with an empty
                // explanation and levels 2 and 4 the result is "(2) a" then "(4) b" on the next
                // line, with no leading blank line.
                text.append(text.length() > 0 ? "\n" : "").append('(').append(level.getNum()).append(") ").append(level.getExplain());
            }
        }
        ((TextView) item.findViewById(R.id.tv_yoke_effect)).setText(text);
        llYoke.addView(item);
    }
}
