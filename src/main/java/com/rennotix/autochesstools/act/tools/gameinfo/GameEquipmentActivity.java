/*
 * Shows the cached equipment, after filterEquipModelList, in a five-column grid. Tapping an item
 * opens an EquipDialog for it. The last opened dialog is kept so it can be closed when the screen
 * stops.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.gameinfo.EquipmentAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.EquipModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.dialog.EquipDialog;

import java.util.ArrayList;
import java.util.List;

public class GameEquipmentActivity extends BaseActivity {
    private List<EquipModel> equipDatas = new ArrayList<>();
    private RecyclerView rvEquip;
    private EquipmentAdapter adapter;
    /**
     * Holds only the most recent dialog; each tap replaces it. onStop uses it.
     */
    private EquipDialog equipDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initRecyclerView();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_equip_info;
    }
    private void initview() {
        rvEquip = findViewById(R.id.rv_equip);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(getString(R.string.hh_community_equipment));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
    }

    private void initRecyclerView() {
        // If the cache is null or empty, the initial empty list is kept.
        if(CacheDataManage.getInstance().getEquipDatas()!=null && CacheDataManage.getInstance().getEquipDatas().size()>0) {
             equipDatas = DataDealTools.filterEquipModelList(CacheDataManage.getInstance().getEquipDatas());
        }
        adapter = new EquipmentAdapter(this,equipDatas);
        adapter.setOnItemClickListener((view, position) -> {
            // The item is taken from the adapter's current data at the tapped position, not from
            // equipDatas.
            equipDialog = new EquipDialog(this,adapter.getDatas().get(position));
            equipDialog.show();

        });
        rvEquip.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        SpaceItemDecoration spacitem = new SpaceItemDecoration(this, 5, 5, 0, 17);
        rvEquip.addItemDecoration(spacitem);
        rvEquip.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a dialog that is still showing when the activity leaves the screen.
        if (equipDialog!=null && equipDialog.isShowing()){
            equipDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
