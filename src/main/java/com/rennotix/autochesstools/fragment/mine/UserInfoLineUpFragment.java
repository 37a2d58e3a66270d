/*
 * Lists the lineups a user posted, for the profile page, in pages. The fragment owns datas and
 * hands it to the adapter, so updateDatas and addDatas change the shown rows by editing that list,
 * and request reads its last id as the paging cursor. Returning from a lineup detail with a
 * non-cancelled result reloads from the first page.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.RecomentLineUpAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的阵容：the lineups the user posted, in pages that continue after the last one shown.
 * initLineUpdata(0) reloads, initLineUpdata(1) adds the next page; the page's pull and footer
 * are closed when the answer is in.
 */
public class UserInfoLineUpFragment extends BaseMineListFragment<RecomentLineUpModel> {

    private RecomentLineUpAdapter adapter;
    /**
     * Shared with the adapter by reference; it is edited here, and then the adapter is notified.
     */
    private final List<RecomentLineUpModel> datas = new ArrayList<>();

    public UserInfoLineUpFragment() {
        super("doGetOtherUserLineUpList", RecomentLineUpModel.class, 0);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new RecomentLineUpAdapter(getActivity(), datas);
        adapter.setOnItemClickListener((model, position) -> {
            Intent intent = new Intent(getActivity(), RecomentLineUpDetailActivity.class);
            intent.putExtra("model", model);
            startActivityForResult(intent, UserInfoActivity.RequestCode);
        });
        return adapter;
    }

    /**
     * 0 刷新，1 加载更多
     */
    public void initLineUpdata(int type) {
        load(type == 1);
    }

    @Override
    protected void request(boolean more, BaseNetUtils.NetCallback callback) {
        // For a reload, or when nothing is shown yet, the cursor is empty and the server starts at
        // the first page. With ids a, b and c shown, a load-more sends c.
        String lastId = more && datas.size() > 0 ? datas.get(datas.size() - 1).getId() : "";
        NetUtils.doGetOtherUserLineUpList(lastId, userId, callback);
    }

    @Override
    protected void updateDatas(List<RecomentLineUpModel> list) {
        // Clearing first and then reusing addDatas means a reload notifies the adapter only once.
        datas.clear();
        addDatas(list);
    }

    @Override
    protected void addDatas(List<RecomentLineUpModel> list) {
        datas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is 0, so backing out of the detail page without a result does
        // not reload.
        if (requestCode == UserInfoActivity.RequestCode && resultCode != 0) {
            initLineUpdata(0);
        }
    }
}
