/*
 * Base for the recommended line-up tabs. request starts a fetch through the subclass's loadData,
 * passing the last item's id when loading more. The callback stores the parsed page in loaded and
 * signals the handler. On the handler's thread, showData merges the page into datas, ends the
 * refresh or load-more spinner and toggles the empty view. Opening an item records its position so
 * onActivityResult can remove, reload or replace that entry by the detail screen's result code.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.RecomentLineUpAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐阵容的一个标签页：下拉刷新，分页的页以最后一项的 id 续取；点按打开详情，详情返回删除、拉黑
 * 或点赞收藏的结果时更新列表。子类给出请求。
 */
public abstract class RecomentLineUpListFragment extends BaseFragment {

    /**
     * Message code telling the handler that a request has finished and showData should run.
     */
    private static final int requestFinish = 51;
    /**
     * Request code for the detail screen; results carrying any other code are ignored.
     */
    private static final int RequestDetail = 52;
    private SmartRefreshLayout refreshLayout;
    private View ll_empty;
    private RecomentLineUpAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified
     * afterwards.
     */
    private final List<RecomentLineUpModel> datas = new ArrayList<>();
    /**
     * Page from the latest reply, handed from the callback to showData; null means the request
     * failed and the shown list is kept as it is.
     */
    private List<RecomentLineUpModel> loaded;
    /**
     * Whether the latest request was a load-more; showData uses it to append or replace, and to
     * pick which spinner to finish.
     */
    private boolean isLoadMore;
    /**
     * Position of the item opened in detail, -1 before any; onActivityResult checks it against the
     * current list size before use.
     */
    private int detailPosition = -1;
    /**
     * Runs showData when a request finishes; a Handler built from a callback alone uses the looper
     * of the thread creating the fragment, so showData runs there.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            showData();
        }
        return false;
    });

    /**
     * lastId 为空取第一页
     */
    protected abstract void loadData(String lastId, BaseNetUtils.NetCallback callback);

    /**
     * 是否分页
     */
    protected boolean hasMore() {
        // Tabs page by default; subclasses that fetch everything at once return false, which turns
        // off load-more in onCreateView.
        return true;
    }

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_recoment_lineup, container, false);
        ll_empty = view.findViewById(R.id.ll_empty);
        refreshLayout = view.findViewById(R.id.srl_lineup);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        // hasMore is read only once, here, so a later change in its result has no effect on this
        // view.
        refreshLayout.setEnableLoadMore(hasMore());
        // Pull to refresh starts again from the first page; the footer asks for the next page.
        refreshLayout.setOnRefreshListener(layout -> request(false));
        refreshLayout.setOnLoadMoreListener(layout -> request(true));
        RecyclerView rv_lineup = view.findViewById(R.id.rv_lineup);
        adapter = new RecomentLineUpAdapter(getActivity(), datas);
        adapter.setOnItemClickListener((model, position) -> {
            // The position is saved before opening so the result is applied to the same row.
            detailPosition = position;
            Intent intent = new Intent(getActivity(), RecomentLineUpDetailActivity.class);
            intent.putExtra("model", model);
            startActivityForResult(intent, RequestDetail);
        });
        rv_lineup.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_lineup.setAdapter(adapter);
        // The first page is requested as soon as the view exists.
        request(false);
        return view;
    }

    /**
     * Requests only after onCreateView has built refreshLayout, which showData needs; before that
     * the call does nothing.
     */
    protected void reload() {
        if (refreshLayout != null) {
            request(false);
        }
    }

    private void request(boolean more) {
        isLoadMore = more;
        // The next page is keyed by the current last item's id, for example the 20th item's id
        // when 20 are shown; on refresh or with an empty list the id is "" and the first page is
        // fetched.
        String lastId = more && datas.size() > 0 ? datas.get(datas.size() - 1).getId() : "";
        loadData(lastId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e(getFragmentName() + ":" + result);
                // A parse failure is handled like a server error, so the spinner still stops.
                try {
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        loaded = JSON.parseArray(requestModel.getData(), RecomentLineUpModel.class);
                    } else {
                        loaded = null;
                        ErrorCode.parseErrorCode(getActivity(), requestModel);
                    }
                } catch (Exception e) {
                    loaded = null;
                    ErrorCode.parseException(getActivity(), e);
                }
                // The message is sent whatever the outcome, so showData always ends the spinner.
                mHandler.sendEmptyMessage(requestFinish);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                loaded = null;
                ErrorCode.parseException(getActivity(), e);
                mHandler.sendEmptyMessage(requestFinish);
            }
        });
    }

    private void showData() {
        if (getActivity() == null) {
            return;
        }
        // A failure keeps the shown list untouched; a success replaces it on refresh and appends
        // to it on load-more.
        if (loaded != null) {
            if (!isLoadMore) {
                datas.clear();
            }
            datas.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
        if (isLoadMore) {
            // An empty page on load-more marks the end, so the footer stops offering more; a
            // failed load-more (loaded null) only ends the spinner, leaving paging open.
            if (loaded != null && loaded.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishRefresh();
            // A refresh clears the no-more state so paging can resume after the end was reached.
            refreshLayout.resetNoMoreData();
        }
        ll_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result applies only if it comes from the detail screen and the saved position is
        // still inside the list, which may have changed while the detail was open.
        if (requestCode != RequestDetail || detailPosition < 0 || detailPosition >= datas.size()) {
            return;
        }
        if (resultCode == RecomentLineUpDetailActivity.DelResultCode) {
            datas.remove(detailPosition);
            adapter.notifyDataSetChanged();
            ll_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (resultCode == RecomentLineUpDetailActivity.BlackResultCode) {
            // A block result reloads the whole list from the first page instead of editing one
            // row.
            reload();
        } else if (resultCode == RecomentLineUpDetailActivity.ThumbResultCode && data != null) {
            // For a thumb result the detail screen returns the updated model, which replaces the
            // row in place.
            RecomentLineUpModel model = (RecomentLineUpModel) data.getSerializableExtra("model");
            if (model != null) {
                datas.set(detailPosition, model);
                adapter.notifyItemChanged(detailPosition);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending finish message so showData does not run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
