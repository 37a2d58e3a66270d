/*
 * Shows the cached chess pieces in a five-column grid and lets the user narrow them by race,
 * career and quality. Each of three radio buttons opens a drop-down popup of choices. The popup
 * calls back popSure with a filter key and a label; popSure stores the key in one of three filter
 * strings, rebuilds the list from the full cache with all three filters, and posts Success to the
 * handler. The handler then toggles the empty-state layout and pushes the list to the adapter.
 * cleanCheck is the popup's other callback and resets all three buttons; tapping a piece opens its
 * detail screen.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.gameinfo.ChessAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.popupwindow.ChessScreenPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class GameChessInfoActivity extends BaseActivity implements ChessScreenPopupWindow.popsure {
    /**
     * Message code for "filtered list is ready"; the handler acts on no other value.
     */
    public static final int Success = 1;
    private RecyclerView rvChess;

    private ChessAdapter adapter;

    private RadioButton radio_rece, radio_occupation, radio_quality;
    private LinearLayout radio_layout, no_layout;
    private ChessScreenPopupWindow popupWindow;
    /**
     * Starts as an empty list, so the adapter gets a non-null list even when the cache holds no
     * pieces; each filter pass replaces it with a new list.
     */
    private List<ChessModel> chessDatas = new ArrayList<>();

    /**
     * Filter keys passed unchanged to getChessModelDatas; an empty string means that attribute is
     * not filtered.
     */
    private String rece_screen = "";
    private String occupation_screen = "";
    private String quality_screen = "";
    /**
     * Created during field setup on the main thread, so Success messages are handled on the main
     * thread, where the views may be touched.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Success:
                    // The empty-state layout shows only when the filtered list has no entries.
                    if (chessDatas.size() > 0) {
                        no_layout.setVisibility(View.GONE);
                    } else {
                        no_layout.setVisibility(View.VISIBLE);
                    }
                    adapter.updateDatas(chessDatas);

                    break;
            }
            return false;

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initRecyclerView();
    }

    private void initview() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(getString(R.string.hh_community_hero));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        rvChess = findViewById(R.id.rv_chesss);
        no_layout = findViewById(R.id.no_layout);
        radio_layout = findViewById(R.id.radio_layout);
        radio_rece = findViewById(R.id.radio_rece);
        radio_occupation = findViewById(R.id.radio_occupation);
        radio_quality = findViewById(R.id.radio_quality);
            // If any popup is open, whichever filter it belongs to, a tap only closes it;
            // otherwise this button is bolded and its popup opens. The other two buttons follow
            // the same pattern with types 2 and 3.
            radio_rece.setOnClickListener(view -> {
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    setTextBold(radio_rece, true);
                    showPopupWindow(1);
                }
            });
            radio_occupation.setOnClickListener(view -> {
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    setTextBold(radio_occupation, true);
                    showPopupWindow(2);
                }
            });
            radio_quality.setOnClickListener(view -> {
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    setTextBold(radio_quality, true);
                    showPopupWindow(3);
                }
            });


    }

    // type: 1 = race, 2 = career, 3 = quality
    private void showPopupWindow(int type) {
        // Race and career lists always start with an "all" entry from the string resources,
        // followed by the filtered cached entries; if the cache list is null, only the "all" entry
        // is offered. Quality gets an empty list.
        if (type == 1) {
            List<RaceModel> raceModelList = new ArrayList<>();
            raceModelList.add(new RaceModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getRacerList() != null) {
                List<RaceModel> fleets = DataDealTools.filterRaceModellList(CacheDataManage.getInstance().getRacerList());
                raceModelList.addAll(fleets);
            }
            popupWindow = new ChessScreenPopupWindow(GameChessInfoActivity.this, type, raceModelList, quality_screen);
        }
        if (type == 2) {
            List<CareerModel> careerModelList = new ArrayList<>();
            careerModelList.add(new CareerModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getCareerList() != null) {
                List<CareerModel> careers = DataDealTools.filterCareerModellList(CacheDataManage.getInstance().getCareerList());
                careerModelList.addAll(careers);
            }
            popupWindow = new ChessScreenPopupWindow(GameChessInfoActivity.this, type, careerModelList, quality_screen);
        }
        if (type == 3) {
            popupWindow = new ChessScreenPopupWindow(GameChessInfoActivity.this, type, new ArrayList<>(), quality_screen);
        }


        // Every caller passes 1, 2 or 3, so one branch above has assigned popupWindow before it is
        // shown under the radio row.
        popupWindow.showAsDropDown(radio_layout);
        // Registers this activity to receive popSure and cleanCheck from the popup.
        popupWindow.setpop(this);
    }


    private void initRecyclerView() {
        // The first pass uses the three empty filter strings. If the cache is null or empty, the
        // empty list from the field is kept.
        if (CacheDataManage.getInstance().getChessDatas() != null && CacheDataManage.getInstance().getChessDatas().size() > 0) {
            chessDatas = DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(), rece_screen, occupation_screen, quality_screen, false);
        }
        adapter = new ChessAdapter(this, chessDatas);
        // The clicked model's chess id goes to the detail screen as the "chessId" extra.
        adapter.setOnItemClickListener((view, model) -> {
            Intent intent = new Intent(GameChessInfoActivity.this, GameChessDetailActivity.class);
            intent.putExtra("chessId", model.getChessId());
            startActivity(intent);
        });
        rvChess.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        SpaceItemDecoration spacitem = new SpaceItemDecoration(this, 5, 5, 0, 17);
        rvChess.addItemDecoration(spacitem);
        rvChess.setAdapter(adapter);
    }


    /**
     * Fake bold on the paint marks which filter button opened the current popup.
     */
    private void setTextBold(RadioButton view, boolean isBlod) {
        view.getPaint().setFakeBoldText(isBlod);
    }

    @Override
    public void popSure(int type, String rece, String screen) {
        // rece is the filter key and screen is the label to show. For race and career, an empty
        // key clears the filter and shows the "all" label; for quality, the popup's label is shown
        // either way.
        popupWindow.dismiss();
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(rece)) {
                    rece_screen = "";
                    radio_rece.setText(getString(R.string.hh_chess_allRace));
                } else {
                    rece_screen = rece;
                    radio_rece.setText(screen);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(rece)) {
                    occupation_screen = "";
                    radio_occupation.setText(getString(R.string.hh_chess_allCareer));
                } else {
                    occupation_screen = rece;
                    radio_occupation.setText(screen);
                }
                break;
            case 3:
                radio_quality.setText(screen);
                if (TextUtils.isEmpty(rece)) {
                    quality_screen = "";

                } else {
                    quality_screen = rece;
                }
        }
        // Always filters the full cached list with all three keys together. For example, after
        // choosing a race and then a career, only pieces that match both remain.
        chessDatas = DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(), rece_screen, occupation_screen, quality_screen, false);
        // The adapter and empty-state refresh run through the handler rather than directly here.
        mHandler.sendEmptyMessage(Success);
    }

    @Override
    public void cleanCheck() {
        // Returns all three buttons to unbolded and unchecked, whichever one opened the popup.
        setTextBold(radio_rece, false);
        setTextBold(radio_occupation, false);
        setTextBold(radio_quality, false);
        radio_rece.setChecked(false);
        radio_occupation.setChecked(false);
        radio_quality.setChecked(false);
    }


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_chess_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending Success message, so the handler does not update the adapter after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
