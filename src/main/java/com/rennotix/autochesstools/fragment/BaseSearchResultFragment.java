/*
 * Shared search-result list for subclasses, which supply the request, the row adapter and the list
 * storage. doSearch stores the keyword and, once the view exists, runs a search from the start;
 * pulling up runs search(false), which pages on the id of the last row shown. Each answer is
 * parsed on the callback thread, then posted to the main-thread handler, where show() drops it if
 * the view is gone or the keyword has changed, and otherwise replaces or appends rows.
 */
package com.rennotix.autochesstools.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页的公共部分：每次搜索从头开始，上拉接着最后一条往后取。An answer for a keyword that is
 * no longer the current one is dropped.
 */
public abstract class BaseSearchResultFragment<T> extends BaseFragment {

    /**
     * Results arrive on the network callback thread; list and refresh-layout changes are posted
     * through this to the main thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RecyclerView.Adapter<?> listAdapter;
    /**
     * Keyword of the current search, which each answer compares with the keyword it was sent for;
     * empty means no search yet.
     */
    private String keyword = "";
    /**
     * Used only as the log prefix for raw answers; modelClass is the type each item of data.list
     * is parsed into.
     */
    private final String requestName;
    private final Class<T> modelClass;

    protected BaseSearchResultFragment(String requestName, Class<T> modelClass) {
        this.requestName = requestName;
        this.modelClass = modelClass;
    }

    /**
     * Builds the list's adapter, with its item listeners.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract List<T> getDatas();

    protected abstract void updateDatas(List<T> list);

    protected abstract void addDatas(List<T> list);

    protected abstract String getLastId(T last);

    protected abstract void request(String keyword, String lastId, BaseNetUtils.NetCallback callback);

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_search_result, container, false);
        refreshLayout = view.findViewById(R.id.srl_search);
        emptyView = view.findViewById(R.id.tv_search_empty);
        // Pull-down refresh is off; a fresh search starts from doSearch or from view creation.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(layout -> search(false));
        RecyclerView recyclerView = view.findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = createAdapter();
        recyclerView.setAdapter(listAdapter);
        // A keyword set by doSearch before the view existed is searched now, since doSearch
        // skipped it while listAdapter was null.
        if (!TextUtils.isEmpty(keyword)) {
            search(true);
        }
        return view;
    }

    /**
     * Shows the results that match the keyword, from the first.
     */
    protected void doSearch(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        // Before onCreateView listAdapter is null, so the search waits for view creation; an empty
        // keyword sends nothing and leaves the shown rows.
        if (listAdapter != null && !TextUtils.isEmpty(this.keyword)) {
            search(true);
        }
    }

    private void search(boolean fromStart) {
        List<T> shown = getDatas();
        // Page cursor: empty for a first page or when nothing is shown, otherwise the subclass's
        // id for the last row, e.g. rows a, b, c give lastId c.
        String lastId = fromStart || shown.isEmpty() ? "" : getLastId(shown.get(shown.size() - 1));
        // Captured so a late answer can be matched with the keyword it was asked for.
        final String sent = keyword;
        request(sent, lastId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e(requestName + ":" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<T> list = null;
                // Errno 200 parses data.list; 10005 counts as no results and shows no message; any
                // other code is reported. Then found is an empty list for 200 without a list and
                // for 10005, and null for other errors, which show() treats as a failure.
                if (model.getErrno() == 200) {
                    JSONObject data = JSON.parseObject(model.getData());
                    list = data == null ? null : JSON.parseArray(data.getString("list"), modelClass);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
                List<T> found = list == null && (model.getErrno() == 200 || model.getErrno() == 10005) ? new ArrayList<>() : list;
                mHandler.post(() -> show(sent, fromStart, found));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> show(sent, fromStart, null));
            }
        });
    }

    /**
     * Runs on the main thread and drops answers for a gone view or an older keyword, e.g. an
     * answer for "ab" arriving after "abc" was sent.
     */
    private void show(String sent, boolean fromStart, List<T> found) {
        if (getView() == null || !sent.equals(keyword)) {
            return;
        }
        // A failed further page keeps the rows and only stops the footer; a failed first page is
        // shown as an empty list.
        if (found == null) {
            if (!fromStart) {
                refreshLayout.finishLoadMore();
                return;
            }
            found = new ArrayList<>();
        }
        if (fromStart) {
            updateDatas(found);
            // A new search re-enables load-more, which an earlier exhausted search may have
            // switched off.
            refreshLayout.setNoMoreData(false);
        } else {
            addDatas(found);
        }
        // An empty further page marks the end; an empty first page gets a plain finish, so
        // load-more stays enabled.
        if (found.isEmpty() && !fromStart) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted results so none reach a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }
}
