/*
 * Shows the current user's game goods in a three-column grid, loaded in pages of 18, and lets the
 * user pick up to three of them to give to another player through a confirmation dialog. Intent
 * extras supply the sender's name and ids, the receiving player's model and a type code that is
 * passed to the goods request. Every request goes through getData, whose callback posts a message
 * to mHandler. The handler then updates the adapter and the refresh layout on the main thread.
 * lastId and lastCode carry the paging cursor between requests, and isRefresh and isLoadMore block
 * duplicate requests while one is pending.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.MineGameItemsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.mine.GiveGoodsComfirmDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.auction.AuctionGoodsModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGiveGoodsActivity extends BaseActivity {
    private String userName;
    private String userId;
    private String myGameId;
    private MineGameInfoModel otherUserModel;
    /**
     * Defaults to -1 when the CODE extra is absent, and is sent unchanged with every goods
     * request.
     */
    private int typeCode;
    public final static String USERNAME="userName";
    public final static String USERID="useriD";
    public final static String GAMEID="gameId";
    public final static String GAMEPLAYER="gamePlayer";
    public final static String CODE="code";
    private SmartRefreshLayout refreshLayout;
    private MineGameItemsAdapter adapter;
    private RecyclerView rv_property;
    /**
     * GetNew and AddMore act both as the getData mode and as the Message.what that the handler
     * switches on. RequestFail is the what for any failed request, whatever its mode.
     */
    public final static int GetNew =0;
    public final static int AddMore=1;
    public final static int RequestFail=-1;
    /**
     * Page size sent with each request. A load-more page shorter than this is taken as the last
     * page.
     */
    private final int size=18;
    /**
     * Reassigned to each arriving page in the handler, so after a load-more it holds only the
     * latest page, not everything the adapter shows.
     */
    private List<AuctionGoodsModel> itemsModels=new ArrayList<>();
    /**
     * Holds the same model objects the adapter shows, at most three of them, a limit kept by
     * updateChecked. It is cleared on every first-page load and after a confirmed gift.
     */
    private final List<AuctionGoodsModel> selectGoods=new ArrayList<>();
    /**
     * Paging cursor: the item id and code of the last item of the most recent non-empty page, sent
     * with the next request.
     */
    private String lastId="";
    private String lastCode="";
    /**
     * isRefresh is set before a first-page request and cleared in stopRefresh. isLoadMore is set
     * before a load-more request and cleared when its result or failure is handled. While either
     * flag is true, a repeated gesture of the same kind sends no new request.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_user_give_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName=getIntent().getStringExtra(USERNAME);
        userId=getIntent().getStringExtra(USERID);
        myGameId=getIntent().getStringExtra(GAMEID);
        otherUserModel= (MineGameInfoModel) getIntent().getSerializableExtra(GAMEPLAYER);
        typeCode=getIntent().getIntExtra(CODE,-1);
        // initView must run before initRecyclerView, because initRecyclerView uses rv_property,
        // which initView looks up.
        initView();
        initRecyclerView();
        // The loading dialog opened here is closed by stopRefresh when the first page arrives or
        // the request fails.
        UIHelper.showLoadDataDialog(this);
        doRefresh();
    }

    private void initView(){
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_gift_name=findViewById(R.id.tv_gift_name);
        // The receiver model may be absent from the intent, and then the name label is left as the
        // layout sets it.
        if(otherUserModel!=null){
            tv_gift_name.setText(otherUserModel.getUsername());
        }
        findViewById(R.id.tv_gift_title_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending goes ahead only when at least one item is checked; otherwise only a
                // toast is shown.
                if(selectGoods.size()>0)
                    showGiveDialog();
                else
                    showToast(getString(R.string.hh_give_goods_give_empty_toast));
            }
        });
        refreshLayout=findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.e("onRefresh");
                // If a first-page request is still pending, the pull starts no second request. The
                // pending request ends the header animation through stopRefresh.
                if(!isRefresh){
                    doRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.e("onLoadMore");
                if(!isLoadMore){
                    isLoadMore=true;
                    getData(AddMore);
                }
            }
        });
        rv_property=findViewById(R.id.rv_property);
    }

    /**
     * Reloads from the first page. Only lastId is cleared here, and lastCode keeps its last value.
     * The handler then replaces the grid and clears the selection.
     */
    private void doRefresh(){
        isRefresh=true;
        lastId="";
        getData(GetNew);
    }

    /**
     * 赠送弹窗
     */
    private void showGiveDialog(){
        final GiveGoodsComfirmDialogFragment fragment=new GiveGoodsComfirmDialogFragment();
        fragment.setOnSureClick(new GiveGoodsComfirmDialogFragment.OnClickListener() {
            @Override
            public void onSure() {
                // After a confirmed send, the selection and every check flag in the adapter's list
                // are cleared, and the first page is fetched again.
                selectGoods.clear();
                List<AuctionGoodsModel> list=adapter.getDatas();
                for (AuctionGoodsModel m:list) {
                    m.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                doRefresh();
            }
        });
        Bundle bundle=new Bundle();
        // The cast holds because selectGoods is an ArrayList, which implements Serializable.
        bundle.putSerializable("datas", (Serializable) selectGoods);
        // The receiver's name and game id are added only when a receiver model was passed. The
        // sender's fields below are always added.
        if(otherUserModel!=null){
            bundle.putString("gameName", otherUserModel.getUsername());
            bundle.putString("otherGameId", otherUserModel.getGameId());
        }
        bundle.putString("userName", userName);
        bundle.putString("userId", userId);
        bundle.putString("myGameId", myGameId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),GiveGoodsComfirmDialogFragment .class.getSimpleName());
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        adapter = new MineGameItemsAdapter(this,itemsModels,true);
        // Each check tap toggles the model at that position through updateChecked.
        adapter.setOnItemCheckListener((view, position) -> updateChecked(adapter.getDatas().get(position)));
        adapter.setOnItemClickListener((view, position) ->
                UIHelper.showGameItemsDialog(getSupportFragmentManager(),adapter.getDatas().get(position),2,
                        ""));
        rv_property.setAdapter(adapter);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        rv_property.addItemDecoration(new SpaceItemDecoration(this,5,5,0,10));
        rv_property.setLayoutManager(manager);
    }

    /**
     * 请求获取数据
     */
    private void getData(final int getNewsType){
        // Sends the page size, the user's game id, a fixed -1, the type code and the cursor pair.
        // getNewsType only picks the Message.what used for a successful reply, which tells the
        // handler whether to replace the list or append to it.
        NetUtils.doGetGameGoods(size, myGameId, -1, typeCode, lastId,
                lastCode,
                new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object o, String value) {
                        LogUtils.e("doGetGameGoods:" + value);
                        RequestModel model=JSON.parseObject(value, RequestModel.class);
                        // An errno of 200 is the only success case. Any other value posts
                        // RequestFail and hands the model to ErrorCode.
                        if(model.getErrno()==200){
                            // The parsed page is passed in the message and read later by mHandler on
                            // the main thread. A null or empty page posts the same message as a
                            // full one.
                            List<AuctionGoodsModel> page=JSONObject.parseArray(model.getData(),AuctionGoodsModel.class);
                            if(page!=null&&page.size()>0){
                                // The cursor advances only for a non-empty page, so after an empty
                                // page the next request repeats the same cursor. For example, a
                                // page whose last item has code 5 sets lastCode to "5".
                                lastId=page.get(page.size()-1).getItemId();
                                lastCode=String.valueOf(page.get(page.size()-1).getCode());
                            }
                            mHandler.obtainMessage(getNewsType, page).sendToTarget();
                        }else{
                            mHandler.sendEmptyMessage(RequestFail);
                            ErrorCode.parseErrorCode(UserGiveGoodsActivity.this,model);
                        }
                    }

                    @Override
                    public void reqNo(Object o, Exception e) {
                        mHandler.sendEmptyMessage(RequestFail);
                        ErrorCode.parseException(UserGiveGoodsActivity.this,e);
                    }
                });
    }

    /**
     * 更新选择
     */
    private void updateChecked(AuctionGoodsModel model){
        // Unchecking always succeeds, but checking is allowed only while fewer than three items
        // are selected. For example, with three selected, a fourth tap leaves that item unchecked
        // and shows a toast.
        if(model.isChecked()){
            model.setChecked(false);
            selectGoods.remove(model);
        }else{
            if(selectGoods.size()<3){
                model.setChecked(true);
                selectGoods.add(model);
            }else
                showToast(getString(R.string.hh_give_goods_give_toast));
        }
        // Redraws the whole grid so that the check marks match the models' flags.
        adapter.notifyDataSetChanged();
    }



    /**
     * Bound to the Looper of the thread that constructs the activity, the main thread, so
     * handleMessage runs on the UI thread whichever thread the network callbacks use.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetNew:
                    stopRefresh();
                    // A first-page result replaces the grid and drops any selection, since the
                    // selected models may no longer be in the new list.
                    itemsModels=(List<AuctionGoodsModel>) msg.obj;
                    selectGoods.clear();
                    adapter.updateDatas(itemsModels);
                    break;
                // Both flags are checked because a failure may belong to a pending refresh, a
                // pending load-more, or both.
                case RequestFail:
                    if(isRefresh){
                        stopRefresh();
                    }
                    if(isLoadMore){
                        isLoadMore=false;
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case AddMore:
                    isLoadMore=false;
                    itemsModels=(List<AuctionGoodsModel>) msg.obj;
                    // For example, a full page of 18 is appended and loading may continue, and a
                    // page of 12 is appended and the footer shows no more data. A null or empty
                    // page only shows no more data.
                    if(itemsModels!=null&&itemsModels.size()>0){
                        adapter.addDatas(itemsModels);
                        if(itemsModels.size()<size)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Ends a first-page load, whether it succeeded or failed. It closes the loading dialog from
     * onCreate, shows the refresh layout, clears isRefresh so the next pull is accepted, and stops
     * the header animation.
     */
    protected void stopRefresh() {
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        isRefresh=false;
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so none of them is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
