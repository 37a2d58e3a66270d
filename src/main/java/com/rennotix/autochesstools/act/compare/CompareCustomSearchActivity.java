/*
 * Lets the user search lineups by keyword. It first shows a three-column grid of recommended
 * lineups, fetched in one request and kept only when their popular value is 3. After a search it
 * switches to a paged two-column result list driven by a SmartRefreshLayout, whose refresh and
 * load-more listeners call getData with the current page, sort, keyword and tag string. The filter
 * buttons open a CustomScreenPopupWindow whose popSure callback changes modelId, playId or
 * sortWay, rebuilds tagIds and starts a refresh. Network callbacks store results in fields and
 * post message codes to mHandler, which clears the busy flags, ends the refresh states and updates
 * the adapters. Confirming a lineup in CustomChooseDialogFragment returns it to the caller through
 * setResult.
 */
package com.rennotix.autochesstools.act.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.compare.CompareCustomAdapter;
import com.rennotix.autochesstools.adapter.compare.CompareCustomRecomentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.compare.CustomChooseDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.model.compare.CustomMapTipsModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.popupwindow.CustomScreenPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索阵容
 */
public class CompareCustomSearchActivity extends BaseActivity implements CustomScreenPopupWindow.popsure {

    //传参
    public static final String CUSTOMID = "map_id";
    /**
     * MODEL is the result extra that holds the chosen CustomMapModel, and CUSTOMID is the incoming
     * extra read into mapId.
     */
    public static final String MODEL = "model";
    /**
     * Passed to setResult only when the user confirms a lineup in the choose dialog.
     */
    public static final int ResultCode = 101;
    //地图ID
    private int mapId;
    //编辑框
    private EditText etSearch;
    //推荐布局
    private LinearLayout ll_recomment;
    //推荐列表
    private RecyclerView rv_recomment;
    //搜索结果布局
    private LinearLayout ll_result;
    //筛选按钮布局
    private LinearLayout ll_radio;
    /**
     * The three filter buttons open the mode, play and sort popups, and cleanCheck unchecks all of
     * them.
     */
    private RadioButton radio_model;
    private RadioButton radio_play;
    private RadioButton radio_time;
    //筛选弹窗
    private CustomScreenPopupWindow popupWindow;
    //搜索结果列表
    private RecyclerView rv_custom;
    //缺省页
    private LinearLayout layout_nodata;
    //刷新控件
    private SmartRefreshLayout refreshLayout;

    //刷新标记
    public boolean isRefresh = false;
    //加载更多标记
    public boolean isLoadMore = false;
    //推荐数据
    private List<CustomMapModel> recommentModels = new ArrayList<>();
    //查询出来的阵容
    private List<CustomMapModel> customModels = new ArrayList<>();

    //挑战阵容的主题/模式列表
    private List<CustomMapTipsModel> modelList = new ArrayList<>();
    //挑战阵容的所有玩法列表
    private List<CustomMapTipsModel> allPlayList = new ArrayList<>();
    //挑战阵容的当前模式下的玩法列表
    private final List<CustomMapTipsModel> playList = new ArrayList<>();
    //排序方式列表
    private List<CustomMapTipsModel> timeList = new ArrayList<>();
    /**
     * Both adapters are built over lists that start empty and get new data through updateDatas
     * from the handler.
     */
    private CompareCustomRecomentAdapter recomentAdapter;
    private CompareCustomAdapter customAdapter;


    /**
     * Load-more increments page before its request, and RequstFail decrements it again, so a
     * failed page is asked for again on the next pull.
     */
    private int page = 1; //列表起始页
    /**
     * A load-more page that returns fewer than this many items makes the handler mark the list as
     * having no more data.
     */
    private final int size = 10; //分页参数
    /**
     * Stays -1 until searchCustom picks the first mode.
     */
    private int modelId = -1; //模式ID
    /**
     * -1 makes initTagsId send every play of the current mode instead of a single play.
     */
    private int playId = -1; //玩法ID
    /**
     * Starts at 1, the same sort value that the recommendation request passes.
     */
    private int sortWay = 1; //排序方式
    private String keyword = "";//关键字
    /**
     * Stays empty until initTagsId builds it as comma-separated ids, with modelId first.
     */
    private String tagIds = "";//标签ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id of the lineup already in use, or -1 if none was given; a result with this id is
        // marked checked.
        mapId = getIntent().getIntExtra(CUSTOMID, -1);
        // The three filter lists come from serializable intent extras and replace the empty lists
        // the fields start with.
        timeList = (List<CustomMapTipsModel>) getIntent().getSerializableExtra("timeTags");
        modelList = (List<CustomMapTipsModel>) getIntent().getSerializableExtra("modelTags");
        allPlayList = (List<CustomMapTipsModel>) getIntent().getSerializableExtra("playTags");
        // initView must run first because the other init methods use the views and refreshLayout
        // it looks up, and the recommendation request goes out last, after its adapter exists.
        initView();
        initReclyView();
        inRecommentView();
        getRecommentData();
    }

    //获取推荐数据
    private void getRecommentData() {
        //获取阵容列表
        NetUtils.doGetMapData(1, Integer.MAX_VALUE, 1, "",
                "", new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object o, String data) {
                        //请求成功
                        LogUtils.e("doGetMapData：" + data);
                        // The body is an envelope whose errno of 200 means success; its data is a
                        // JSON object with a details array of lineups.
                        RequestModel model = JSON.parseObject(data, RequestModel.class);
                        if (model.getErrno() == 200) {
                            //请求成功
                            JSONObject map = JSON.parseObject(model.getData());
                            // The request asked for page 1 with Integer.MAX_VALUE as the size, so
                            // this holds the whole list before the popular filter is applied.
                            List<CustomMapModel> models = JSONObject.parseArray(map.getString("details"), CustomMapModel.class);
                            //筛选出推荐列表数据
                            recommentModels = getRecommentModels(models);
                            //刷新推荐列表
                            mHandler.sendEmptyMessage(GetRecomment);
                        } else {
                            //请求失败
                            ErrorCode.parseErrorCode(CompareCustomSearchActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object o, Exception e) {
                        //请求失败
                        ErrorCode.parseException(CompareCustomSearchActivity.this, e);
                    }
                });
    }

    //筛选推荐列表数据
    private List<CustomMapModel> getRecommentModels(List<CustomMapModel> models) {
        // Null or empty input gives an empty list, which the handler's GetRecomment branch then
        // skips.
        List<CustomMapModel> maps = new ArrayList<>();
        if (models != null && models.size() > 0) {
            for (CustomMapModel model : models) {
                //仅取popular为3的阵容
                if (model.getPopular() == 3) {
                    maps.add(model);
                }
            }
        }
        return maps;
    }

    private void initView() {
        //关闭
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
        //编辑框
        etSearch = findViewById(R.id.et_search);
        etSearch.setHorizontallyScrolling(false);
        etSearch.setMaxLines(1);
        //推荐阵容
        ll_recomment = findViewById(R.id.ll_recomment);
        rv_recomment = findViewById(R.id.rv_recomment);
        //搜索结果
        ll_result = findViewById(R.id.ll_result);
        //筛选布局
        ll_radio = findViewById(R.id.ll_radio);
        //模式
        radio_model = findViewById(R.id.radio_model);
        //玩法
        radio_play = findViewById(R.id.radio_play);
        //时间
        radio_time = findViewById(R.id.radio_time);
        //模式
        radio_model.setOnClickListener(v -> showPopupWindow(1, modelList));
        //玩法
        radio_play.setOnClickListener(v -> showPopupWindow(2, playList));
        //时间
        radio_time.setOnClickListener(v -> showPopupWindow(3, timeList));
        //查询结果列表
        rv_custom = findViewById(R.id.rv_custom);
        //缺省页
        layout_nodata = findViewById(R.id.layout_nodata);
        //刷新控件
        refreshLayout = findViewById(R.id.srl_custom);
        //刷新头部属性
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        //刷新底部属性
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        //键盘搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search; returning false leaves the event
            // unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchCustom();
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text shows the recommendations again but leaves the results,
                // filters and page as they were.
                if (s.length() == 0) {
                    ll_recomment.setVisibility(View.VISIBLE);
                    ll_result.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //搜索阵容
    private void searchCustom() {
        // The trimmed text is stored in the field because every later refresh and load-more
        // request reads keyword.
        keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            //为空，提示输入关键字
            showToast(getString(R.string.hh_compare_search_hint));
            return;
        }
        // Each new search resets the mode to the first entry of modelList and the play to all
        // plays of that mode; if modelList is empty, modelId and tagIds keep their earlier values.
        etSearch.clearFocus();
        //隐藏推荐布局
        ll_recomment.setVisibility(View.GONE);
        //显示搜索结果布局
        ll_result.setVisibility(View.VISIBLE);
        //模式参数置为默认值
        if (modelList != null && modelList.size() > 0) {
            // For example, if the first mode has id 5 and its plays are 7 and 8, tagIds becomes
            // "5,7,8".
            modelId = modelList.get(0).getId();
            //筛选对应模式下的玩法列表
            screenPalyData();
            //重置玩法标签
            initTagsId();
            //更新模式列表的选中状态
            ChangeRadioStatus(modelId, modelList);
        }
        //刷新搜索结果列表
        refreshLayout.autoRefresh();
    }

    private void showPopupWindow(int type, List<CustomMapTipsModel> playTags) {
        // A tap on any filter button while a popup is open only closes that popup, so a second tap
        // is needed to open the new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The type values 1, 2 and 3 must match the cases in popSure, which receives the chosen id
        // back.
        popupWindow = new CustomScreenPopupWindow(this, type, playTags);
        //显示在筛选布局下方
        popupWindow.showAsDropDown(ll_radio);
        popupWindow.setpop(this);
    }

    //推荐阵容列表
    private void inRecommentView() {
        // The adapter starts on the empty recommentModels list, and the GetRecomment message later
        // replaces its data.
        recomentAdapter = new CompareCustomRecomentAdapter(this, recommentModels);
        recomentAdapter.setOnItemClickListener(position ->
                //显示选中提示弹窗
                ShowChooseDialog((CustomMapModel) recomentAdapter.getDatas().get(position)));
        // Recommendations use three columns and search results use two.
        rv_recomment.setLayoutManager(new GridLayoutManager(this, 3));
        rv_recomment.addItemDecoration(new SpaceItemDecoration(this, 4, 6));
        rv_recomment.setAdapter(recomentAdapter);
    }

    //搜索结果列表
    private void initReclyView() {
        customAdapter = new CompareCustomAdapter(this, customModels);
        customAdapter.setOnItemClickListener(position ->
                //显示选中提示弹窗
                ShowChooseDialog((CustomMapModel) customAdapter.getDatas().get(position)));
        rv_custom.setLayoutManager(new GridLayoutManager(this, 2));
        rv_custom.addItemDecoration(new SpaceItemDecoration(this, 5, 5, 4, 14));
        rv_custom.setAdapter(customAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //下拉刷新
            LogUtils.e("onRefresh");
            // The flag drops refresh triggers while a refresh request is running, and it is
            // cleared in the handler on Refresh or RequstFail.
            if (!isRefresh) {
                page = 1;
                isRefresh = true;
                getData(Refresh);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载
            LogUtils.e("onLoadMore");
            if (!isLoadMore) {
                // The page is advanced before the request and rolled back if the request fails.
                page++;
                isLoadMore = true;
                getData(LoadMore);
            }
        });
    }

    //显示选中提示弹窗
    private void ShowChooseDialog(CustomMapModel customModel) {
        // The callback captures the clicked lineup, returns it with the dialog's subModel under
        // ResultCode, and closes the activity.
        CustomChooseDialogFragment chooseDialogFragment = new CustomChooseDialogFragment();
        chooseDialogFragment.setOnCallBackListener(subModel -> {
            Intent intent = new Intent();
            intent.putExtra(MODEL, customModel);
            intent.putExtra("subModel", subModel);
            setResult(ResultCode, intent);
            finish();
        });
        Bundle bundle = new Bundle();
        //当前阵容
        bundle.putSerializable("data", customModel);
        //是否可选
        bundle.putBoolean("isChoose", true);
        chooseDialogFragment.setArguments(bundle);
        chooseDialogFragment.show(getSupportFragmentManager(), CustomChooseDialogFragment.class.getSimpleName());
    }

    //刷新搜索结果列表
    private void getData(int what) {
        //获取阵容列表
        NetUtils.doGetMapData(page, size, sortWay, DataDealTools.getKeyByName(keyword),
                tagIds, new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object o, String data) {
                        //请求成功
                        LogUtils.e("doGetMapData：" + data);
                        // Same envelope as the recommendation request, but paged by page and size
                        // and filtered by sortWay, keyword and tagIds.
                        RequestModel model = JSON.parseObject(data, RequestModel.class);
                        if (model.getErrno() == 200) {
                            //请求成功
                            JSONObject map = JSON.parseObject(model.getData());
                            List<CustomMapModel> models = JSONObject.parseArray(map.getString("details"), CustomMapModel.class);
                            // A refresh replaces the list reference with the parsed page, and
                            // load-more appends to the list already held.
                            if (what == Refresh) {
                                //刷新，替换所有数据
                                customModels = models;
                            } else {
                                //加载更多，添加新数据到尾部
                                customModels.addAll(models);
                            }
                            // The scan covers the whole accumulated list and stops at the first
                            // lineup whose id equals mapId.
                            for (CustomMapModel customModel : customModels) {
                                //找出跟现在匹配的阵容，将其选中状态置为true
                                if (mapId == customModel.getId()) {
                                    customModel.setChecked(true);
                                    break;
                                }
                            }
                            //刷新阵容列表
                            mHandler.obtainMessage(what, models.size(), 0).sendToTarget();
                        } else {
                            //请求失败
                            mHandler.sendEmptyMessage(RequstFail);
                            // The failure message goes out before the error is shown, so the
                            // spinner and flags reset either way.
                            ErrorCode.parseErrorCode(CompareCustomSearchActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object o, Exception e) {
                        //请求失败
                        mHandler.sendEmptyMessage(RequstFail);
                        ErrorCode.parseException(CompareCustomSearchActivity.this, e);
                    }
                });
    }


    @Override
    public void popSure(int type, int id) {
        // The popup is always closed, and each case below skips the request when the chosen id is
        // unchanged.
        popupWindow.dismiss();
        switch (type) {
            case 1:
                //模式筛选
                if (modelId != id) {
                    // screenPalyData resets playId to -1, so the new tag string lists every play
                    // of the new mode.
                    modelId = id;
                    screenPalyData();
                    //重置玩法标签
                    initTagsId();
                    ChangeRadioStatus(modelId, modelList);
                    //刷新搜索结果列表
                    refreshLayout.autoRefresh();
                }
                break;
            case 2:
                //玩法筛选
                if (playId != id) {
                    // With a single play chosen, initTagsId gives "modelId,playId", for example
                    // "5,8".
                    playId = id;
                    //重置玩法标签
                    initTagsId();
                    ChangeRadioStatus(playId, playList);
                    //刷新搜索结果列表
                    refreshLayout.autoRefresh();
                }
                break;
            case 3:
                //排序方式筛选
                if (sortWay != id) {
                    // The sort value is sent as its own request argument and never goes into
                    // tagIds.
                    sortWay = id;
                    ChangeRadioStatus(sortWay, timeList);
                    //刷新搜索结果列表
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }

    //重置玩法标签
    private void initTagsId() {
        // The string always starts with modelId, followed by either the one selected play or every
        // play in playList; with mode 5 and an empty playList it is just "5".
        StringBuilder ids = new StringBuilder();
        ids.append(modelId);
        if (playId != -1) {
            ids.append(",");
            ids.append(playId);
        } else {
            //查询选中的模式下的所有玩法
            for (CustomMapTipsModel model : playList) {
                ids.append(",");
                ids.append(model.getId());
            }
        }
        tagIds = ids.toString();
        LogUtils.e("tagIds==" + tagIds);
    }

    //筛选对应模式下的玩法列表
    private void screenPalyData() {
        // playList is cleared and refilled in place from allPlayList with the entries whose
        // parentId equals modelId, each unchecked so an earlier choice does not show.
        playId = -1;
        playList.clear();
        for (CustomMapTipsModel tipsModel : allPlayList) {
            if (tipsModel.getParentId() == modelId) {
                tipsModel.setChecked(false);
                playList.add(tipsModel);
            }
        }
    }

    //更新列表的选中状态
    private void ChangeRadioStatus(int id, List<CustomMapTipsModel> playTags) {
        // Single selection: entries whose id matches are checked and every other entry is
        // unchecked.
        for (CustomMapTipsModel model : playTags) {
            model.setChecked(model.getId() == id);
        }
    }

    @Override
    public void cleanCheck() {
        // Called back from the popup to uncheck all three filter buttons.
        radio_model.setChecked(false);
        radio_play.setChecked(false);
        radio_time.setChecked(false);
    }

    //刷新搜索结果列表
    protected static final int Refresh = 11;
    //分页加载更多搜索结果列表
    protected static final int LoadMore = 12;
    //获取推荐数据
    protected static final int GetRecomment = 14;
    //请求失败
    protected static final int RequstFail = 15;
    //处理逻辑时的Handler
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes are Refresh, LoadMore, GetRecomment and RequstFail, set by the network
            // callbacks above.
            switch (msg.what) {
                case Refresh:
                    //刷新搜索结果列表
                    isRefresh = false;
                    // The empty-state view shows when a refresh returns no lineups and hides
                    // otherwise.
                    refreshLayout.finishRefresh();
                    customAdapter.updateDatas(customModels);
                    if (customModels != null && customModels.size() > 0) {
                        layout_nodata.setVisibility(View.GONE);
                    } else {
                        layout_nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case LoadMore:
                    //分页加载更多搜索结果列表
                    isLoadMore = false;
                    customAdapter.updateDatas(customModels);
                    // For example, a page of 7 is fewer than 10, so no more loading is offered; a
                    // last page of exactly 10 costs one extra request that returns 0.
                    if (msg.arg1 < size) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case GetRecomment:
                    //获取推荐数据
                    if (recommentModels != null && recommentModels.size() > 0) {
                        // An empty recommendation result leaves the grid on its earlier data.
                        recomentAdapter.updateDatas(recommentModels);
                    }
                    break;
                case RequstFail:
                    //请求失败
                    if (isRefresh) {
                        // The failure message does not say which request failed, so every flag
                        // that is still set is reset.
                        isRefresh = false;
                        refreshLayout.finishRefresh();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        // Undoes the increment made in the load-more listener, so the same page is
                        // asked for again.
                        page--;
                        refreshLayout.finishLoadMore();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the message go on to the Handler's own handleMessage.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes messages still waiting in the queue, so they are not handled after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayout() {
        // Layout resource that this activity supplies to BaseActivity.
        return R.layout.heihe_act_compare_custom_search;
    }
}
