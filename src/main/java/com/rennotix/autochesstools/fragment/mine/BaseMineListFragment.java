/*
 * Runs the request cycle for paged lists. load records whether it is fetching a first or a next
 * page and calls the subclass's request. The callback stores the parsed list, or null on failure,
 * in loaded and sends requestFinish to mHandler. showData then applies the result through
 * updateDatas or addDatas, closes the loading UI in finishLoad and toggles the empty view. loaded
 * and isLoadMore are the state shared between these steps, and subclasses read them when they
 * override finishLoad.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 列表页的公共部分：load(false) reloads, load(true) adds the next page, and the answer is shown on
 * the main thread. With a pageSize the list has its own pull and footer (heihe_frag_mine_list);
 * with pageSize 0 it sits on the user page (heihe_frag_userinfo_list), whose pull and footer are
 * UserInfoActivity's, and userId is the one given under UserInfoActivity.USERID.
 */
public abstract class BaseMineListFragment<T> extends BaseFragment {

    /**
     * The only message what mHandler reacts to; the network callbacks send it once their answer
     * has been stored.
     */
    private static final int requestFinish = 51;
    protected SmartRefreshLayout refreshLayout;
    private View tv_empty;
    private RecyclerView.Adapter<?> listAdapter;
    /**
     * The last answer's rows: null means the request or its errno failed, and an empty list means
     * the server returned no rows.
     */
    protected List<T> loaded;
    protected boolean isLoadMore;
    /**
     * Set here only in pageSize-0 mode; subclasses may also fill it before onCreateView runs load.
     */
    protected String userId;
    private final String requestName;
    private final Class<T> modelClass;
    /**
     * 0 selects the user-page layout; otherwise a page shorter than this marks the end of the
     * list.
     */
    private final int pageSize;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. Returning false leaves the message to Handler's default handling.
     */
    protected final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            showData();
        }
        return false;
    });

    protected BaseMineListFragment(String requestName, Class<T> modelClass, int pageSize) {
        this.requestName = requestName;
        this.modelClass = modelClass;
        this.pageSize = pageSize;
    }

    /**
     * Builds the list's adapter, with its item listeners.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Called with a first page's rows after a reload, to replace what the adapter holds.
     */
    protected abstract void updateDatas(List<T> list);

    /**
     * Called with a following page's rows, to add them after the rows already shown.
     */
    protected abstract void addDatas(List<T> list);

    /**
     * Sends the request for the first page, or for the one after those shown.
     */
    protected abstract void request(boolean more, BaseNetUtils.NetCallback callback);

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pageSize == 0) {
            // With no arguments the id becomes "", and it is passed on to request as is.
            userId = getArguments() == null ? "" : getArguments().getString(UserInfoActivity.USERID);
        }
        View view = inflater.inflate(pageSize == 0 ? R.layout.heihe_frag_userinfo_list : R.layout.heihe_frag_mine_list, container, false);
        tv_empty = view.findViewById(R.id.tv_empty);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        if (pageSize == 0) {
            // In user-page mode the host activity owns the pull and footer, so the list does not
            // take part in nested scrolling.
            rv_list.setNestedScrollingEnabled(false);
        } else {
            refreshLayout = view.findViewById(R.id.refresh_layout);
            refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
            refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
            refreshLayout.setOnRefreshListener(layout -> load(false));
            refreshLayout.setOnLoadMoreListener(layout -> load(true));
        }
        // The adapter is created before the first load, so a subclass's request can read the rows
        // it already holds.
        listAdapter = createAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(listAdapter);
        // Each time the view is built, the first page is fetched again.
        load(false);
        return view;
    }

    protected void load(boolean more) {
        // Stored before the request so that showData and finishLoad, which run later, know which
        // kind of load finished.
        isLoadMore = more;
        request(more, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e(requestName + ":" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 counts as success; the data string is then parsed by parseDatas,
                // which subclasses can override when the rows sit inside a wrapper object.
                if (requestModel.getErrno() == 200) {
                    loaded = parseDatas(requestModel.getData(), modelClass);
                } else {
                    // null tells showData to keep the current rows, and tells finishLoad that the
                    // load failed.
                    loaded = null;
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                // The UI work is handed to mHandler so it runs on that handler's thread, whatever
                // thread the callback came on.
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

    /**
     * By default the data is taken to be a JSON array of modelClass objects.
     */
    protected List<T> parseDatas(String data, Class<T> modelClass) {
        return JSON.parseArray(data, modelClass);
    }

    private void showData() {
        // If the fragment is detached when the answer arrives, the result is dropped.
        if (getActivity() == null) {
            return;
        }
        // A failed load leaves the rows unchanged, while an empty first page replaces them with
        // nothing, which shows the empty view.
        if (loaded != null) {
            if (isLoadMore) {
                addDatas(loaded);
            } else {
                updateDatas(loaded);
            }
        }
        finishLoad();
        // The empty view follows the adapter's count after the update, so after a failed load it
        // reflects the rows still shown.
        tv_empty.setVisibility(listAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the pull or the footer once the answer is shown.
     */
    protected void finishLoad() {
        // refreshLayout is null only in pageSize-0 mode, where the host activity's pull and footer
        // must be closed instead.
        if (refreshLayout == null) {
            // In that mode the host must be a UserInfoActivity, or this cast fails.
            UserInfoActivity activity = (UserInfoActivity) getActivity();
            if (isLoadMore) {
                // true only when the page came back empty; a failed load passes false.
                activity.stopLoadMore(loaded != null && loaded.isEmpty());
            } else {
                activity.stopRefresh();
            }
        } else if (isLoadMore) {
            // A short page is the last one; for example, with pageSize 20 a page of 12 rows ends
            // paging. A failed load (null) ends normally, so the footer can try again.
            if (loaded != null && loaded.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishRefresh();
            // After a reload the no-more-data state is cleared, so the footer can page again from
            // the new first page.
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending requestFinish messages, so an answer that arrives late does not act on
        // this destroyed view's widgets.
        mHandler.removeCallbacksAndMessages(null);
    }
}
