/*
 * Searches players by name and keeps up to ten recent queries, stored via SPUtils under
 * "searchHistory" as one "&"-joined string and shown as tappable chips in a flow layout. A search
 * started from the keyboard action or a chip saves the query to the front of the history, clears
 * focus and requests matching users for the current server. The network callback stores the parsed
 * list and posts Success or Fail to mHandler, which swaps the history panel for either the result
 * list or a no-data view. Focusing the input brings the history back, and tapping a result opens
 * the record screen with that entry's gameId and server.
 */
package com.rennotix.autochesstools.act.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.record.UserZzqRecordActivity;
import com.rennotix.autochesstools.adapter.tools.SearchResultAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Message codes posted from the network callback to mHandler.
     */
    public static final int Success = 31;
    public static final int Fail = 32;
    private LinearLayout search_history_layout;
    private TextView tv_no_history;
    private FlowLayout fl_history;
    private TextView tv_clear_history;
    private EditText et_search_content;
    private ImageView tv_cancle;
    private TextView tv_close;
    private RelativeLayout rl_search_result;
    private LinearLayout ll_nodata;
    private RecyclerView rv_result;
    private SearchResultAdapter adapter;
    /**
     * Parsed copy of the stored history, reloaded by initHistoryView and read when the chips are
     * built.
     */
    private List<String> historyData;
    /**
     * The current query, set from the trimmed input in searchPlayer and used as the request's name
     * parameter.
     */
    private String content = "";
    /**
     * Replaced by the parsed response in getUserData and passed to the adapter in the Success
     * case; the item click handler reads from whatever list is current.
     */
    private List<MineGameInfoModel> resultModles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHorizontallyScrolling(false);
        et_search_content.setMaxLines(1);
        tv_cancle = (ImageView) findViewById(R.id.tv_cancle);
        tv_close = (TextView) findViewById(R.id.tv_close);
        search_history_layout = (LinearLayout) findViewById(R.id.search_history_layout);
        tv_no_history = (TextView) findViewById(R.id.tv_no_history);
        fl_history = (FlowLayout) findViewById(R.id.fl_history);
        tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
        rl_search_result = (RelativeLayout) findViewById(R.id.rl_search_result);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        rv_result = (RecyclerView) findViewById(R.id.rv_item_result);
        initHistoryView();
        initRecyclerView();
    }

    private void initEvent() {
        et_search_content.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The search action on the keyboard starts a search; returning false leaves the
            // editor's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchPlayer();
            }
            return false;
        });
        et_search_content.setOnFocusChangeListener((view, hasFocus) -> {
            // Focusing the input shows the history again and hides the results; searchPlayer
            // clears focus so the results panel can stay visible.
            if (hasFocus) {
                search_history_layout.setVisibility(View.VISIBLE);
                rl_search_result.setVisibility(View.GONE);
            }
        });
        tv_cancle.setOnClickListener(view -> et_search_content.setText(""));
        tv_close.setOnClickListener(view -> finish());
        tv_clear_history.setOnClickListener(view -> showCleanDialog());
    }

    private void showCleanDialog() {
        PubConfirmDialogFragment fragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_search_cleanhistory));
        // On confirm, the stored key is removed and the history view is rebuilt, which switches it
        // to the empty state.
        fragment.setOnSureClick(() -> {
            SPUtils.remove(this, "searchHistory");
            initHistoryView();
        });
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    private void initRecyclerView() {
        resultModles = new ArrayList<>();
        adapter = new SearchResultAdapter(this, resultModles);
        adapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            // Opens the player's record screen with that entry's gameId and the server used by the
            // search.
            bundle.putString("gameId", resultModles.get(position).getGameId());
            bundle.putString("server", AuxiliaryTools.getServer());
            UIHelper.startActivity(this, UserZzqRecordActivity.class, bundle);
        });
        rv_result.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_result.setLayoutManager(linearLayoutManager);
    }

    private void initHistoryView() {
        historyData = getHistoryData();
        // One or more entries show the chips and the clear button; none shows only the "no
        // history" text.
        if (historyData.size() > 0) {
            fl_history.setVisibility(View.VISIBLE);
            tv_no_history.setVisibility(View.GONE);
            tv_clear_history.setVisibility(View.VISIBLE);
            initFlowLayout();
        } else {
            fl_history.setVisibility(View.GONE);
            tv_no_history.setVisibility(View.VISIBLE);
            tv_clear_history.setVisibility(View.GONE);
        }
    }

    private void initFlowLayout() {
        // A single params object, with a 15dp top margin and a 10dp right margin, is shared by
        // every chip.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 10), 0);
        if (fl_history != null) {
            // Clearing first keeps a rebuild from adding duplicate chips.
            fl_history.removeAllViews();
        }
        for (int i = 0; i < historyData.size(); i++) {
            TextView textView = new TextView(this);
            textView.setPadding(DisplayUtils.dip2px(this, 10), DisplayUtils.dip2px(this, 5),
                    DisplayUtils.dip2px(this, 10), DisplayUtils.dip2px(this, 5));
            textView.setText(historyData.get(i));
            textView.setMaxEms(10);
            textView.setSingleLine();
            textView.setTextColor(Color.parseColor("#FFBDB7AA"));
            textView.setBackgroundResource(R.drawable.ly_tools_search_item_bg);
            textView.setLayoutParams(lp);
            // Tapping a chip puts its text in the input and searches, which also moves that term
            // to the front of the history.
            textView.setOnClickListener(view -> {
                content = textView.getText().toString();
                et_search_content.setText(content);
                searchPlayer();
            });
            fl_history.addView(textView, lp);
        }
    }


    /**
     * Moves the term to the front, drops duplicates, caps the list at ten and saves it joined with
     * "&". For example, a stored "b&a" plus a search for "a" becomes "a&b". With ten entries,
     * adding a new term removes the last one. An empty history stores the term alone. Afterwards
     * the chips are rebuilt.
     */
    private void SetHistoryData(String datas) {
        List<String> list = getHistoryData();
        Log.e("TAG", "list==" + list.size());
        if (list.size() > 0) {
            list.remove(datas);
            list.add(0, datas);
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    buffer.append("&");
                }
                buffer.append(list.get(i));
            }
            SPUtils.put(this, "searchHistory", buffer);
        } else {
            SPUtils.put(this, "searchHistory", datas);
        }
        initHistoryView();
    }

    /**
     * Splits the stored string on "&"; an empty or missing value gives an empty list, and a query
     * that itself contains "&" comes back as several entries.
     */
    private List<String> getHistoryData() {
        List<String> list = new ArrayList<String>();
        String historys = (String) SPUtils.get(this, "searchHistory", "");
        Log.e("TAG", "historys==" + historys);
        if (historys != null && !TextUtils.isEmpty(historys)) {
            Collections.addAll(list, historys.split("&"));
        }
        return list;
    }

    /**
     * A blank query only shows a toast. Otherwise it saves history, clears focus so the focus
     * listener no longer shows history, then requests results.
     */
    private void searchPlayer() {
        content = et_search_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.hh_search_hint));
        } else {
            SetHistoryData(content);
            et_search_content.clearFocus();
            getUserData();
        }
    }

    private void getUserData() {
        UIHelper.showLoadingDialog(this);
        // Sends the query with the current server. On errno 200 the data array is parsed into
        // resultModles before Success is posted, so the handler sees the new list.
        NetUtils.doGetFindUserByName(content, AuxiliaryTools.getServer(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doPostFindUser:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    resultModles = JSONObject.parseArray(model.getData(), MineGameInfoModel.class);
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(SearchActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(SearchActivity.this, e);
            }
        });
    }


    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Hides history, shows the results panel, and shows the no-data view instead of
                // the list when the adapter has no items.
                case Success:
                    UIHelper.closeLoadingDialog();
                    adapter.updateDatas(resultModles);
                    search_history_layout.setVisibility(View.GONE);
                    rl_search_result.setVisibility(View.VISIBLE);
                    if (adapter.getItemCount() > 0) {
                        ll_nodata.setVisibility(View.GONE);
                        rv_result.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_result.setVisibility(View.GONE);
                    }
                    break;
                case Fail:
                    UIHelper.closeLoadingDialog();
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_search;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late network reply does not update views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
