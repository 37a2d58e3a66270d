/*
 * Shows the cached monster list, unfiltered, in a five-column grid. Tapping a monster opens
 * GameMonsterDetailActivity with that monster's id as the "CreepsID" extra. The screen reuses the
 * equipment screen's layout.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.gameinfo.MonsterAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.MonsterModel;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameMonsterInfoActivity extends BaseActivity {
    private RecyclerView rvMonster;
    private List<MonsterModel> monsterModels = new ArrayList<>();
    private MonsterAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Unlike the equipment screen, no filtering is applied; if the cache is null or empty, the
        // initial empty list is kept.
        if(CacheDataManage.getInstance().getMonsterModels()!=null && CacheDataManage.getInstance().getMonsterModels().size()>0) {
            monsterModels = CacheDataManage.getInstance().getMonsterModels();
        }
        adapter = new MonsterAdapter(this,monsterModels);
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(GameMonsterInfoActivity.this, GameMonsterDetailActivity.class);
            // The id is read from the adapter's current data at the tapped position.
            // GameMonsterDetailActivity reads the "CreepsID" key.
            intent.putExtra("CreepsID",adapter.getDatas().get(position).getCreepsID());
            startActivity(intent);

        });
        rvMonster.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        // Same column count and spacing as the chess and equipment grids.
        SpaceItemDecoration spacitem = new SpaceItemDecoration(this, 5, 5, 0, 17);
        rvMonster.addItemDecoration(spacitem);
        rvMonster.setAdapter(adapter);
    }

    private void initview() {
        // Because the equipment layout is reused, the grid's view id is rv_equip.
        rvMonster = findViewById(R.id.rv_equip);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(getString(R.string.hh_tools_monster));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
    }

    @Override
    protected int getLayout() {
        // The layout is shared with GameEquipmentActivity, so a change to it affects both screens.
        return R.layout.heihe_act_game_equip_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
