/*
 * Lets the user pick a custom map from a paged two-column grid, filtered by a mode tag, a play tag
 * and a sort order, and returns the chosen map and sub-scheme to the caller with result code 101.
 * Start-up fills the fixed sort options, then fetches the mode and play tag lists. When mHandler
 * gets GetModel, it selects the first mode, narrows plays to that mode, builds tagIds and starts a
 * pull-to-refresh. The refresh and load-more listeners call getData with the page state, popup
 * selections arriving in popSure change the filters and refresh again, and a selection made in the
 * search screen is passed back to the caller.
 */
package com.rennotix.autochesstools.act.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.compare.CompareCustomAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.compare.CustomChooseDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.model.compare.CustomMapSubschemeModel;
import com.rennotix.autochesstools.model.compare.CustomMapTipsModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.popupwindow.CustomScreenPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompareCustomActivity extends BaseActivity implements CustomScreenPopupWindow.popsure {

    public static final String MODEL = "model";
    public final static String CUSTOMID = "map_id";
    /**
     * Used both as this screen's own result code and to recognise a result coming back from the
     * search screen.
     */
    public final static int ResultCode=101;

    /**
     * Id of the map to show as checked in the grid; -1 when the caller passed no CUSTOMID.
     */
    private int mapId;
    /**
     * Guard flags for the two listeners: each stays true from its request until mHandler handles
     * the result or RequstFail.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    private List<CustomMapModel> mapModels = new ArrayList<>();
    /**
     * modelList and allPlayList are replaced by the tag fetch. playList holds only the plays whose
     * parentId equals the selected mode, and timeList holds the three fixed sort options.
     */
    private List<CustomMapTipsModel> modelList = new ArrayList<>();
    private List<CustomMapTipsModel> allPlayList = new ArrayList<>();
    private final List<CustomMapTipsModel> playList = new ArrayList<>();
    private final List<CustomMapTipsModel> timeList = new ArrayList<>();


    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_radio;
    private RadioButton radio_model;
    private RadioButton radio_play;
    private RadioButton radio_time;
    private RecyclerView rv_custom;
    private CustomScreenPopupWindow popupWindow;


    /**
     * page starts at 1 and is reset on refresh; size is the page size, and a load-more page
     * shorter than it ends paging.
     */
    private int page = 1;
    private final int size = 10;

    private CompareCustomAdapter customAdapter;


    /**
     * -1 means no mode or play chosen yet. sortWay holds a timeList id, and tagIds is the
     * comma-separated filter sent to doGetMapData.
     */
    private int modelId = -1;
    private int playId = -1;
    private int  sortWay = 1;
    private String tagIds = "";
    protected static final int Refresh = 11;
    protected static final int LoadMore = 12;
    protected static final int RequstFail = 15;
    protected static final int GetModel = 16;


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_compare_hall_establish_custom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapId=getIntent().getIntExtra(CUSTOMID,-1);
        // initTimesData runs first so sortWay has its default before any request, and initView
        // must precede initReclyView because the latter uses rv_custom and refreshLayout.
        initTimesData();
        initView();
        initReclyView();
        initTipsData();
    }

    private void initTipsData() {
        NetUtils.doGetMapTips(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetMapTips：" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    JSONObject jsonObject = JSON.parseObject(requestModel.getData());
                    // Both tag lists are replaced wholesale; the search screen gets whichever
                    // lists are current when it is opened.
                    modelList = JSON.parseArray(jsonObject.getString("modeTagList"), CustomMapTipsModel.class);
                    allPlayList = JSON.parseArray(jsonObject.getString("strategyTagList"), CustomMapTipsModel.class);
                    mHandler.sendEmptyMessage(GetModel);
                } else {
                    ErrorCode.parseErrorCode(CompareCustomActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(CompareCustomActivity.this, e);
            }
        });
    }


    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_search).setOnClickListener(v -> {
            // Passes the selected map id and the current tag lists; the search screen's result
            // comes back in onActivityResult.
            Intent intent = new Intent(CompareCustomActivity.this, CompareCustomSearchActivity.class);
            intent.putExtra(CUSTOMID, mapId);
            intent.putExtra("playTags", (Serializable) allPlayList);
            intent.putExtra("modelTags", (Serializable) modelList);
            intent.putExtra("timeTags", (Serializable) timeList);
            startActivityForResult(intent,100);
        });
        ll_radio =  findViewById(R.id.ll_radio);
        radio_model = findViewById(R.id.radio_model);
        radio_play = findViewById(R.id.radio_play);
        radio_time = findViewById(R.id.radio_time);
        // The status number given here comes back as the type argument of popSure.
        radio_model.setOnClickListener(v -> showPopupWindow(1,modelList));
        radio_play.setOnClickListener(v -> showPopupWindow(2,playList));
        radio_time.setOnClickListener(v -> showPopupWindow(3,timeList));

        rv_custom =findViewById(R.id.rv_custom);
        refreshLayout = findViewById(R.id.srl_custom);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
    }

    private void initTimesData() {
        // Ids 1 to 3 are the values doGetMapData receives as sortWay; the first entry starts
        // checked and becomes the default.
        timeList.add(new CustomMapTipsModel(1, getString(R.string.hh_compare_sort_shelf_time), true));
        timeList.add(new CustomMapTipsModel(2, getString(R.string.hh_compare_sort_update_time), false));
        timeList.add(new CustomMapTipsModel(3, getString(R.string.hh_compare_sort_score), false));
        sortWay=timeList.get(0).getId();
    }


    private void showPopupWindow(int status, List<CustomMapTipsModel> tipsModels) {
        // A tap while a popup is open only closes it, even if a different radio was tapped, so a
        // second tap is needed to open the other list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow = new CustomScreenPopupWindow(CompareCustomActivity.this, status, tipsModels);
        popupWindow.showAsDropDown(ll_radio);
        popupWindow.setpop(this);
    }


    private void initReclyView() {
        customAdapter = new CompareCustomAdapter(this, mapModels);
        // Tapping a map opens the sub-scheme chooser for that map rather than returning it
        // directly.
        customAdapter.setOnItemClickListener(position -> ShowChooseDialog(customAdapter.getDatas().get(position)));

        GridLayoutManager layoutManager = new GridLayoutManager(CompareCustomActivity.this, 2);
        rv_custom.setLayoutManager(layoutManager);
        rv_custom.addItemDecoration(new SpaceItemDecoration(this,5,5,4,14));
        rv_custom.setAdapter(customAdapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            LogUtils.e("onRefresh");

            // Refresh restarts at page 1 and is ignored while a previous refresh is still pending.
            if (!isRefresh) {
                page = 1;
                isRefresh = true;
                getData(Refresh);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            LogUtils.e("onLoadMore");
            if (!isLoadMore) {
                // The page is advanced before the request; RequstFail steps it back so a failed
                // page is retried on the next load-more.
                page++;
                isLoadMore = true;
                getData(LoadMore);
            }
        });
    }

    private void ShowChooseDialog(CustomMapModel mapModel) {
        CustomChooseDialogFragment fragment = new CustomChooseDialogFragment();
        // The dialog's callback ends this screen with the tapped map under MODEL and the chosen
        // sub-scheme under "subModel".
        fragment.setOnCallBackListener(subModel -> {
            Intent intent=new Intent();
            intent.putExtra(MODEL,mapModel);
            intent.putExtra("subModel",subModel);
            setResult(ResultCode,intent);
            finish();
        });
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",mapModel);
        bundle.putBoolean("isChoose",true);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), CustomChooseDialogFragment.class.getSimpleName());
    }

    /**
     * The int parameter shadows the boolean field isRefresh; it holds Refresh or LoadMore and is
     * also the message code posted on success.
     */
    private void getData( int isRefresh) {
        NetUtils.doGetMapData(page, size, sortWay, "", tagIds, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetMapData：" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    JSONObject object = JSON.parseObject(requestModel.getData());
                    List<CustomMapModel> mapList = JSONObject.parseArray(object.getString("details"), CustomMapModel.class);
                    // Refresh replaces mapModels with the fetched page, and load-more appends the
                    // page to the existing list.
                    if (isRefresh == Refresh) {
                        mapModels = mapList;
                    } else {
                        mapModels.addAll(mapList);
                    }

                    // Marks the first item whose id equals mapId, so the caller's current map
                    // appears checked.
                    for (CustomMapModel mapModel: mapModels) {
                        if (mapId==mapModel.getId()){
                            mapModel.setChecked(true);
                            break;
                        }
                    }
                    // arg1 carries the size of this page only, not of the whole list, for the
                    // load-more end check.
                    mHandler.obtainMessage(isRefresh, mapList.size(), 0).sendToTarget();
                } else {
                    // Failure is posted before the error is reported so the refresh or load-more
                    // indicator is finished and its flag reset.
                    mHandler.sendEmptyMessage(RequstFail);
                    ErrorCode.parseErrorCode(CompareCustomActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.sendEmptyMessage(RequstFail);
                ErrorCode.parseException(CompareCustomActivity.this, e);
            }
        });
    }


    @Override
    public void popSure(int type, int id) {
        // The popup is dismissed first, so choosing the value that is already selected just closes
        // it.
        popupWindow.dismiss();
        switch (type) {
            case 1:
                if (modelId == id) {
                    return;
                }
                // Changing the mode resets the play choice to none and rebuilds playList, so
                // tagIds then holds the mode followed by all of its plays.
                modelId = id;
                screenPalyData();
                initTagsId();
                ChangeRadioStatus(modelId,modelList);
                refreshLayout.autoRefresh();
                break;
            case 2:
                if (playId == id) {
                    return;
                }
                playId = id;
                initTagsId();
                ChangeRadioStatus(playId,playList);
                refreshLayout.autoRefresh();
                break;
            case 3:
                if (sortWay==id){
                    return;
                }
                // Sort changes only alter sortWay; tagIds stays as it was.
                sortWay = id;
                ChangeRadioStatus(sortWay,timeList);
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * 初始化tags
     */
    private void initTagsId() {
        // For example, modelId 5 with playId -1 and plays 7 and 8 gives "5,7,8", while playId 8
        // gives "5,8".
        StringBuilder sb = new StringBuilder();
        sb.append(modelId);
        if (playId != -1) {
            sb.append(",").append(playId);
        } else {
            for (CustomMapTipsModel tipsModel : playList) {
                sb.append(",").append(tipsModel.getId());
            }
        }
        tagIds = sb.toString();
        LogUtils.e("tagIds==" + tagIds);
    }

    /**
     * 根据modelid筛选玩法数据
     */
    private void screenPalyData() {
        // Clears the play choice and rebuilds playList from allPlayList, unchecking each kept
        // play; those objects are shared with allPlayList, so its entries change too.
        playId=-1;
        playList.clear();
        for (CustomMapTipsModel tipsModel : allPlayList) {
            if (tipsModel.getParentId() == modelId) {
                tipsModel.setChecked(false);
                playList.add(tipsModel);
            }
        }
    }

    /**
     * 只将列表中与id对应的项设为选中
     */
    private void ChangeRadioStatus(int id, List<CustomMapTipsModel> modelList) {
        // Every item ends checked only if its id equals id, so passing -1 leaves none checked.
        for (CustomMapTipsModel model:modelList) {
            model.setChecked(model.getId() == id );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, not request code 100; the map and sub-scheme are
        // copied into a new intent and this screen finishes with the same code.
        if (resultCode==ResultCode){
            CustomMapModel model = (CustomMapModel) data.getSerializableExtra(MODEL);
            CustomMapSubschemeModel subModel = (CustomMapSubschemeModel) data.getSerializableExtra("subModel");
            Intent intent=new Intent();
            intent.putExtra(MODEL,model);
            intent.putExtra("subModel",subModel);
            setResult(ResultCode,intent);
            finish();
        }
    }

    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetModel:
                    // With no modes, modelId stays -1 and tagIds stays empty, but the refresh
                    // below still runs.
                    if (modelList != null && modelList.size() > 0) {
                        modelId = modelList.get(0).getId();
                        //获取玩法数据
                        screenPalyData();
                        initTagsId();
                        ChangeRadioStatus(modelId,modelList);
                    }
                    refreshLayout.autoRefresh();
                    break;
                case RequstFail:
                    // Each flag is checked separately, so only the operation that was pending is
                    // finished, and only a load-more rolls back the page.
                    if (isRefresh) {
                        isRefresh = false;
                        refreshLayout.finishRefresh();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        page--;
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case Refresh:
                    // A refresh does not look at arg1, so a short first page does not disable
                    // load-more.
                    isRefresh = false;
                    refreshLayout.finishRefresh();
                    customAdapter.updateDatas(mapModels);
                    break;
                case LoadMore:
                    isLoadMore = false;
                    customAdapter.updateDatas(mapModels);
                    // For example, a load-more page of 7 maps with size 10 ends paging with the
                    // no-more-data footer, while a full page of 10 keeps load-more enabled.
                    if (msg.arg1 < size) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void cleanCheck() {
        radio_model.setChecked(false);
        radio_play.setChecked(false);
        radio_time.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network result does not touch the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
