/*
 * Shows one bond's details in a dialog. From a career or race model it takes the icon, name,
 * description and per-level effects. It also filters the cached chess data for the pieces that
 * have that bond. These are joined into the text of one item under the icon and name.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.model.tools.YokeSkillModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 羁绊详情弹窗：种族或职业的图标、说明、各级效果与拥有该羁绊的棋子。
 * Arguments: "type" ("career" or "race"), "data" (CareerModel or RaceModel).
 */
public class YokeDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_yoke, container, false);
        LinearLayout llYoke = view.findViewById(R.id.ll_yoke);
        view.findViewById(R.id.tv_yoke_close).setOnClickListener(v -> dismiss());
        Bundle args = getArguments();
        // Without arguments or data the dialog shows only its frame and close button.
        if (args == null || args.getSerializable("data") == null) {
            return view;
        }
        String icon, name, explain;
        List<YokeSkillModel> levels;
        List<ChessModel> chesses;
        // Any type other than "career", including a missing one, treats the data as a RaceModel.
        if ("career".equals(args.getString("type"))) {
            CareerModel career = (CareerModel) args.getSerializable("data");
            icon = career.getIcon_96();
            name = career.getName();
            explain = career.getCareerEffect();
            levels = career.getEffects();
            // The career id goes in the filter argument after the race one and the other filters
            // stay ""; the race branch below puts its id in the race argument instead.
            chesses = DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(), "", career.getId(), "", true);
        } else {
            RaceModel race = (RaceModel) args.getSerializable("data");
            icon = race.getIcon_96();
            name = race.getName();
            explain = race.getRacialSkills();
            levels = race.getSkills();
            chesses = DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(), race.getId(), "", "", true);
        }
        View item = inflater.inflate(R.layout.heihe_item_record_yoke_effect, llYoke, false);
        Glide.with(this).load(IconTools.getReaUrl(icon)).into((ImageView) item.findViewById(R.id.iv_yoke_icon));
        ((TextView) item.findViewById(R.id.tv_yoke_name)).setText(name);
        // Lines are joined with "\n" only once text exists, so a missing description does not
        // leave a blank first line.
        StringBuilder text = new StringBuilder(explain == null ? "" : explain);
        if (levels != null) {
            for (YokeSkillModel level : levels) {
                // Each level becomes "(num) explain"; for example, a level with num 3 becomes "(3)
                // " followed by its explanation.
                text.append(text.length() > 0 ? "\n" : "").append('(').append(level.getNum()).append(") ").append(level.getExplain());
            }
        }
        if (chesses != null && chesses.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (ChessModel chess : chesses) {
                // Names are separated by ", ", so two pieces give "A, B"; the joined string fills
                // the hh_yoke_chess format.
                names.append(names.length() > 0 ? ", " : "").append(chess.getName());
            }
            text.append(text.length() > 0 ? "\n" : "").append(getString(R.string.hh_yoke_chess, names));
        }
        ((TextView) item.findViewById(R.id.tv_yoke_effect)).setText(text);
        llYoke.addView(item);
        return view;
    }
}
