/*
 * Shows a player's profile header and the list of item types in their package, fetched by game id
 * and server. The intent's model supplies the game id, server, name and avatar, and the separate
 * userId extra is only passed on when a type is opened. initData either shows the content area at
 * once when no game id is known, or requests the types and posts Success or Fail to mHandler. On
 * the main thread, mHandler then fills the list and switches between the list and the no-data
 * view. Tapping a type opens WebActionActivity for that type and target player.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.WebActionActivity;
import com.rennotix.autochesstools.adapter.mine.MineGameItemsTypeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.MineGamePropertyModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class UserPackageActivity extends BaseActivity {
    private LinearLayout ll_content,ll_nodata;
    private List<MineGamePropertyModel> gamePropertyModels=new ArrayList<>();
    private RecyclerView rv_items;
    private MineGameItemsTypeAdapter adapter;
    /**
     * Empty defaults stand when the intent carries no model. An empty gameId then skips the
     * request in initData.
     */
    private String gameId="";
    private String server="";
    private String userName="";
    private String avatar="";
    private String userId="";
    /**
     * Message.what codes posted by initData's callback and switched on in mHandler.
     */
    public static final int Fail=16;
    public static final int Success=17;
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_user_package;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MineGameInfoModel model= (MineGameInfoModel) getIntent().getSerializableExtra("model");
        if(model!=null){
            gameId=model.getGameId();
            server=model.getServer();
            userName=model.getUsername();
            avatar=model.getAvatar();
        }
        userId=getIntent().getStringExtra("userId");
        // initView must run first, since initData and the handler use ll_content, rv_items,
        // adapter and ll_nodata, which it sets.
        initView();
        initData();
    }

    private void initView(){
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        IconTools.LoadAvatarImage((ImageView) findViewById(R.id.iv_header),avatar);
        TextView tv_likename = (TextView) findViewById(R.id.tv_likename);
        tv_likename.setText(userName);
        ll_content=findViewById(R.id.ll_content);
        rv_items =findViewById(R.id.rv_items);
        adapter=new MineGameItemsTypeAdapter(this,gamePropertyModels);
        adapter.setOnClickListener(new MineGameItemsTypeAdapter.OnClickListener() {
            @Override
            public void onClick(MineGamePropertyModel model) {
                // Passes the tapped type's typeSecCode together with this player's game id and
                // user id.
                Intent intent=new Intent(UserPackageActivity.this, WebActionActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("typeSecCode",model.getTypeSecCode());
                intent.putExtra("targetGameId",gameId);
                intent.putExtra("targetUserId",userId);
                startActivity(intent);
            }
        });

        rv_items.setLayoutManager(new LinearLayoutManager(this));
        rv_items.setAdapter(adapter);
        ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);
    }

    private void initData(){
        // With no game id, the content area is shown without a request. The list stays empty and
        // the no-data view stays as the layout sets it.
        if(TextUtils.isEmpty(gameId)){
           ll_content.setVisibility(View.VISIBLE);
        }else{
            // closeLoading closes this dialog on either outcome.
            UIHelper.showLoadDataDialog(this);
           NetUtils.doPostGameGoodsType(gameId, server, new BaseNetUtils.NetCallback() {
               @Override
               public void reqYes(Object o, String s) {
                   LogUtils.e("doGetUserGameProperty=="+s);
                   RequestModel model=JSON.parseObject(s, RequestModel.class);
                   if(model.getErrno()==200){
                       // The list is reassigned on the callback's thread before Success is posted,
                       // so the handler reads the new list when it runs.
                       gamePropertyModels=JSONObject.parseArray(model.getData(),
                               MineGamePropertyModel.class);
                        mHandler.sendEmptyMessage(Success);
                   }else{
                       mHandler.sendEmptyMessage(Fail);
                       ErrorCode.parseErrorCode(UserPackageActivity.this, model);
                   }
               }

               @Override
               public void reqNo(Object o, Exception e) {
                   mHandler.sendEmptyMessage(Fail);
                   ErrorCode.parseException(UserPackageActivity.this, e);
               }
           });
        }
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Success:
                    closeLoading();
                    adapter.updateDatas(gamePropertyModels);
                    // Visibility is decided from the adapter's count after the update. Zero items
                    // shows the no-data view and hides the list; otherwise it does the reverse.
                    if(adapter.getItemCount()==0){
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_items.setVisibility(View.GONE);
                    }else{
                        ll_nodata.setVisibility(View.GONE);
                        rv_items.setVisibility(View.VISIBLE);
                    }
                    break;
                // A failure only closes the dialog and shows the content area. The list keeps its
                // current data and neither view's visibility changes.
                case Fail:
                    closeLoading();
                    break;
            }
            return false;
        }
    });

    /**
     * Used by both outcomes, so the content area becomes visible whether or not the request
     * succeeded.
     */
    private void closeLoading(){
        UIHelper.closeLoadDataDialog();
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, so none of them is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
