/*
 * Shows two six-column grids, one of race entries and one of career entries, built from lists held
 * in CacheDataManage and filtered through DataDealTools. Tapping a cell passes a type string and
 * the tapped model to showYokeDialogFragment, which opens a YokeDialogFragment with them. The
 * activity keeps at most one dialog reference at a time and closes it again in onDestroy.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.gameinfo.YokeCareeAdapter;
import com.rennotix.autochesstools.adapter.tools.gameinfo.YokeRaceAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.tools.YokeDialogFragment;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemYokeDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameYokeActivity extends BaseActivity {
    /**
     * Both lists start empty, so the adapters still get a list when the cache holds nothing.
     */
    private List<CareerModel> careerList = new ArrayList<>();
    private List<RaceModel> racerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_yoke_info;
    }


    private void initView() {

        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_yoke_title));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());

        RecyclerView rv_race = findViewById(R.id.rv_act_race);

        RecyclerView rv_career = findViewById(R.id.rv_act_career);


        // The filtered list is used only when the cache is non-null and non-empty; otherwise the
        // grid shows no race cells.
        if (CacheDataManage.getInstance().getRacerList() != null && CacheDataManage.getInstance().getRacerList().size() > 0) {
            racerList = DataDealTools.filterRaceModellList(CacheDataManage.getInstance().getRacerList());
        }
        YokeRaceAdapter raceAdapter = new YokeRaceAdapter(this, racerList);

        // The position indexes racerList, the same list handed to the adapter, so the tapped cell
        // and the model passed on stay aligned.
        raceAdapter.setOnItemClickListener((itemView, position) -> showYokeDialogFragment("race", racerList.get(position)));


        // With six columns, 13 entries fill three rows: 6, 6 and 1.
        rv_race.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        rv_race.addItemDecoration(new SpaceItemYokeDecoration(10, 0, 20, this));
        rv_race.setAdapter(raceAdapter);


        if (CacheDataManage.getInstance().getCareerList() != null && CacheDataManage.getInstance().getCareerList().size() > 0) {
            careerList = DataDealTools.filterCareerModellList(CacheDataManage.getInstance().getCareerList());
        }

        YokeCareeAdapter careeAdapter = new YokeCareeAdapter(this, careerList);

        // Career taps send the "career" type, which makes showYokeDialogFragment put the model in
        // the arguments as a CareerModel.
        careeAdapter.setOnItemClickListener((itemView, position) -> showYokeDialogFragment("career", careerList.get(position)));


        rv_career.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        rv_career.addItemDecoration(new SpaceItemYokeDecoration(10, 0, 20, this));
        rv_career.setAdapter(careeAdapter);


    }


    private YokeDialogFragment yokeDialogFragment;

    /**
     * Any dialog still showing is closed before a new one is made, so quick repeated taps leave
     * only one open.
     */
    private void showYokeDialogFragment(String type, Object bean) {
        if (yokeDialogFragment != null) {
            if (yokeDialogFragment.getDialog() != null && yokeDialogFragment.getDialog().isShowing()) {
                yokeDialogFragment.dismiss();
            }
            yokeDialogFragment = null;
        }
        yokeDialogFragment = new YokeDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        // Only "career" selects the CareerModel cast; any other type string is cast to RaceModel.
        if (type.equals("career")) {
            args.putSerializable("data", (CareerModel) bean);

        } else {
            args.putSerializable("data", (RaceModel) bean);
        }

        yokeDialogFragment.setArguments(args);
        // The class's simple name serves as the fragment manager tag.
        yokeDialogFragment.show(getSupportFragmentManager(), YokeDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a dialog that is still showing here keeps it from outliving the activity.
        if (yokeDialogFragment != null) {
            if (yokeDialogFragment.getDialog() != null && yokeDialogFragment.getDialog().isShowing()) {
                yokeDialogFragment.dismiss();
            }
            yokeDialogFragment = null;
        }
    }
}
