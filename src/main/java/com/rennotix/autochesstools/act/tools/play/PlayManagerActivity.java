/*
 * Shows one of three panels for a user's play contributions, chosen by the open token and account
 * status the server returns when the screen opens. onCreate reads a rule file name from the cached
 * config, then getToken asks the server for the token. Every network callback only posts a
 * message, and the single Handler applies the result on the main thread. The status picks one of
 * three panels: the apply panel, which downloads a file and renders it in a WebView; the examine
 * panel; or the manage panel, which pages a list through the refresh layout using offset and
 * limit. The isRefresh and isLoadMore flags and offset are shared between the refresh listeners,
 * getData and the Handler. Results from child screens switch panels or reload the list.
 */
package com.rennotix.autochesstools.act.tools.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.OpenBindEmailActivity;
import com.rennotix.autochesstools.act.tools.RegisterContributionActivity;
import com.rennotix.autochesstools.adapter.tools.play.PlayContributeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.tools.VersionManageDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.play.PlayManageModel;
import com.rennotix.autochesstools.tools.InitJsonDataTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.NetCheckUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 玩法投稿管理界面
 */
public class PlayManagerActivity extends BaseActivity {

    private TextView tv_title, tv_build;
    private FrameLayout fl_apply, fl_manage;
    private LinearLayout ll_examine;
    private LinearLayout ll_empty;
    private WebView mWebView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvPlay;
    private PlayContributeAdapter adapter;
    /**
     * Holds the string built from the downloaded file's content. DownLoadSccuss passes it to the
     * WebView as the page body, not as an address to load.
     */
    private String url;

    /**
     * Set when a refresh or load-more request is sent and cleared by the Handler, so a second pull
     * while one is pending sends no new request.
     */
    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    /**
     * The last page delivered by the Handler; the adapter holds the rows actually shown.
     */
    private List<PlayManageModel> customModels = new ArrayList<>();
    /**
     * Row index the next list request starts from. It is reset to 0 before a refresh and set to
     * the adapter's row count after each page.
     */
    private int offset = 0;
    /**
     * Page size. A load-more page shorter than this tells the refresh layout there is nothing more
     * to fetch.
     */
    private final int limit = 10;

    private String token = "";
    /**
     * Account status from the token response. Only 0, 1, -3, -2 and -1 are acted on.
     */
    private int status = -3;
    private String openId = "";

    /**
     * Name of the rule file the apply panel downloads. It stays empty if the config could not be
     * read, and then nothing is downloaded.
     */
    private String fileName = "";

    /**
     * The what codes for mHandler. GetNew and AddMore also serve as the type argument of getData,
     * so a page comes back under the code of the request that asked for it.
     */
    public static final int GetNew = 0;
    public static final int AddMore = 1;
    public static final int DownLoadSccuss = 7;
    public static final int DownLoadFail = 8;
    public static final int RequestTokenErrno = -1;
    public static final int RequestTokenSuccess = 3;
    public static final int RequestTokenFail = -2;
    public static final int RequestFail = -3;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_contribute_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while reading the config is printed and swallowed, which leaves fileName
        // empty instead of stopping the screen.
        try {
            fileName = CacheDataManage.getInstance().getConfigModel().getDevRule();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The openid extra is passed on to the editor screens and to the manage dialog.
        openId = getIntent().getStringExtra("openid");
        initview();
        // getToken runs after initview because its result shows panels and starts a refresh on
        // views that initview has looked up.
        getToken();

    }

    private void initview() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            finish();
        });
        tv_title = findViewById(R.id.tv_title);
        tv_build = findViewById(R.id.tv_build);
        // Opens the editor in create mode. onActivityResult reloads the list when a result code of
        // 1083 comes back.
        tv_build.setOnClickListener(v -> {
            Intent intent = new Intent(this, PlayContributeEditActivity.class);
            intent.putExtra("type", "create");
            intent.putExtra("openid", openId);
            startActivityForResult(intent, 100);
        });

        fl_apply = findViewById(R.id.fl_apply);
        mWebView = (WebView) findViewById(R.id.wv_drawDetail);

        ImageView iv_apply = findViewById(R.id.iv_apply);
        // Without a token the user is sent to bind an email first. A result of 108 from there
        // brings a token back and moves on to registration.
        iv_apply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(token)) {
                startActivityForResult(new Intent(this, OpenBindEmailActivity.class), 100);
            } else {
                startActivityForResult(new Intent(this, RegisterContributionActivity.class), 100);
            }
        });

        ll_examine = findViewById(R.id.ll_examine);
        fl_manage = findViewById(R.id.fl_manage);
        rvPlay = findViewById(R.id.rv_play);
        refreshLayout = findViewById(R.id.srl_play);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        // The guard ignores overlapping pulls until the Handler clears isRefresh. offset goes back
        // to 0 so the first page is requested again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            LogUtils.e("onRefresh");
            if (!isRefresh) {
                offset = 0;
                isRefresh = true;
                getData(GetNew);
            }
        });
        // Load-more keeps the current offset, which the Handler set to the number of rows already
        // shown.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            LogUtils.e("onLoadMore");
            if (!isLoadMore) {
                isLoadMore = true;
                getData(AddMore);
            }
        });

        ll_empty = findViewById(R.id.ll_empty);

    }

    /**
     * The loading dialog shown here is closed by every token outcome in the Handler.
     */
    private void getToken() {
        UIHelper.showLoadingDialog(this);
        NetUtils.doGetOpenToken(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String message) {
                LogUtils.e("doGetOpenToken:" + message);
                RequestModel mRequestModel = JSONObject.parseObject(message, RequestModel.class);
                // Errno 200 is success, and its data holds token and status. Errno 30004 leads to
                // the apply panel. Any other errno closes the screen after the error is reported.
                if (mRequestModel.getErrno() == 200) {
                    token = JSONObject.parseObject(mRequestModel.getData()).getString("token");
                    status = JSONObject.parseObject(mRequestModel.getData()).getInteger("status");
                    mHandler.sendEmptyMessage(RequestTokenSuccess);
                } else if (mRequestModel.getErrno() == 30004) {
                    mHandler.sendEmptyMessage(RequestTokenFail);
                } else {
                    mHandler.sendEmptyMessage(RequestTokenErrno);
                    ErrorCode.parseErrorCode(PlayManagerActivity.this, mRequestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                // A network failure is handled like an unknown errno: the Handler closes the
                // screen.
                mHandler.sendEmptyMessage(RequestTokenErrno);
                ErrorCode.parseException(PlayManagerActivity.this, e);
            }
        });
    }

    /**
     * Shows only the apply panel and configures the WebView before the rule file is fetched. The
     * page itself is loaded later, in DownLoadSccuss.
     */
    private void initApplyView() {
        ll_examine.setVisibility(View.GONE);
        fl_manage.setVisibility(View.GONE);
        fl_apply.setVisibility(View.VISIBLE);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setSupportZoom(false);

        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mSettings.setLoadWithOverviewMode(true);

        mSettings.supportMultipleWindows();

        // web缓存机制
        mSettings.setAppCacheMaxSize(1024 * 1024 * 25);
        //设置WebView的渲染优先级.
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //保存密码
        mSettings.setSavePassword(true);
        //Boolean类型, 该属性控制应用程序缓存api是否可用.
        mSettings.setAppCacheEnabled(true);
        //启动或禁用WebView加载的表单数据的存储状态
        mSettings.setSaveFormData(true);
        //Boolean 类型, 该属性控制了DOM 存储API 是否可用.
        mSettings.setDomStorageEnabled(true);
        //Boolean 类型, 该属性控制数据库的存储API是否可用
        mSettings.setDatabaseEnabled(true);
        //设置文本缩放比例
        mSettings.setTextZoom(100);
        // The cache mode is fixed from the network state at the moment this panel is set up and is
        // not changed afterwards.
        if (!NetCheckUtils.isNetworkAvailable(this)) {
            // 无网络时优先使用缓存
            mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        mSettings.setLoadsImagesAutomatically(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            // 在当前WebView中打开链接，而不是跳转到系统浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // With an empty fileName no loading dialog is shown and the WebView stays blank.
        if (!TextUtils.isEmpty(fileName)) {
            doDownLoadNewsFile(fileName);
        }
    }

    /**
     * Fetches the file by name without a token. The response is JSON whose content field goes
     * through getCssUrl to build the page. Both outcomes post a message, so the loading dialog
     * shown here gets closed.
     */
    private void doDownLoadNewsFile(String fileName) {

        UIHelper.showLoadingDialog(this);
        NetUtils.doGetWithoutVerify(new HashMap<>(), fileName, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String message) {
                LogUtils.e(message);
                JSONObject jsonObject = JSONObject.parseObject(message);
                url = InitJsonDataTools.getCssUrl(jsonObject.getString("content"));
                LogUtils.e(TAG, "下载完成");
                mHandler.sendEmptyMessage(DownLoadSccuss);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                LogUtils.e(e);
                mHandler.sendEmptyMessage(DownLoadFail);
            }

        });
    }


    /**
     * Shows only the examine panel. It is reached from status 0 and from result code 101.
     */
    private void initExamineView() {
        fl_apply.setVisibility(View.GONE);
        fl_manage.setVisibility(View.GONE);
        ll_examine.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the list panel, builds a fresh adapter over customModels and starts a refresh, whose
     * listener sends the first request with offset 0.
     */
    private void initManageView() {
        tv_build.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        fl_apply.setVisibility(View.GONE);
        ll_examine.setVisibility(View.GONE);
        fl_manage.setVisibility(View.VISIBLE);
        initRecyclerView();
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        // Each call creates a new adapter, so rows held by an earlier adapter are not carried
        // over.
        adapter = new PlayContributeAdapter(this, customModels);
        adapter.setOnItemClickListener(new PlayContributeAdapter.OnItemClickListener() {

            @Override
            public void onEdit(int position) {
                Intent intent = new Intent(PlayManagerActivity.this, PlayContributeEditActivity.class);
                intent.putExtra("type", "edit");
                // The row model is passed to the editor as a Serializable extra, with the create
                // flow's openid alongside it.
                intent.putExtra("data", (Serializable) adapter.getDatas().get(position));
                intent.putExtra("openid", openId);
                startActivityForResult(intent, 100);
            }

            @Override
            public void OnManager(int position) {
                // Opens the management dialog for the strategy code of the tapped row.
                showManageDialog((PlayManageModel) adapter.getDatas().get(position));
            }

            @Override
            public void OnClick(View view, int position) {

            }
        });
        adapter.setHasStableIds(true);
        rvPlay.setLayoutManager(new LinearLayoutManager(this));
        rvPlay.setAdapter(adapter);

    }

    /**
     * Requests limit rows starting at offset. The type is sent back as the message code, so the
     * Handler treats the page either as a replacement (GetNew) or as an addition (AddMore).
     */
    private void getData(int type) {
        NetUtils.doGetPlayContributeList(offset, limit, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String message) {
                LogUtils.e("doGetPlayContributeList:" + message);
                RequestModel mRequestModel = JSONObject.parseObject(message, RequestModel.class);
                if (mRequestModel.getErrno() == 200) {
                    String list = JSONObject.parseObject(mRequestModel.getData()).getString("list");
                    // The message carries only the page just received, not the whole list. The
                    // adapter keeps the accumulated rows, and the handler passes this page to it.
                    List<PlayManageModel> page = JSONObject.parseArray(list, PlayManageModel.class);
                    mHandler.obtainMessage(type, page).sendToTarget();
                } else {
                    // Failure posts RequestFail, which stops whichever spinner is running.
                    mHandler.sendEmptyMessage(RequestFail);
                    ErrorCode.parseErrorCode(PlayManagerActivity.this, mRequestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(RequestFail);
                ErrorCode.parseException(PlayManagerActivity.this, e);
            }
        });
    }

    /**
     * The dialog receives the strategy code and openId as its arguments.
     */
    private void showManageDialog(PlayManageModel info) {
        VersionManageDialogFragment dialog = new VersionManageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyCode", info.getStrategyCode());
        bundle.putString("openId", openId);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), VersionManageDialogFragment.class.getSimpleName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so the Handler does not touch views after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created while the activity is constructed on the main thread, so its callback runs there
     * whichever thread the network callbacks post from.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetNew:
                    // Example: a refresh that returns 10 rows replaces the list, hides the empty
                    // view and sets offset to 10.
                    customModels = (List<PlayManageModel>) msg.obj;
                    isRefresh = false;
                    refreshLayout.finishRefresh();
                    if (customModels != null && customModels.size() > 0) {
                        ll_empty.setVisibility(View.GONE);
                        adapter.updateDatas(customModels);
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                        adapter.updateDatas(new ArrayList<>());
                    }
                    // offset follows the adapter's row count, so the next load-more asks for rows
                    // after those already shown. If this page came back empty, the adapter is
                    // cleared and offset returns to zero.
                    offset = adapter.getItemCount();
                    break;
                case AddMore:
                    customModels = (List<PlayManageModel>) msg.obj;
                    isLoadMore = false;
                    if (customModels != null && customModels.size() > 0) {
                        adapter.addDatas(customModels);
                        // Example with limit 10: a page of 10 rows allows another load-more and
                        // offset grows by 10. A page of 7 rows is added, and the footer then
                        // reports no more data.
                        if (customModels.size() < limit) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // An empty or null page also ends loading. offset stays where it was
                        // because no rows were added.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    offset = adapter.getItemCount();
                    break;

                case DownLoadSccuss: {
                    // The base URL points at the app's assets folder, so relative references in
                    // the string resolve to bundled files.
                    mWebView.loadDataWithBaseURL("file:///android_asset/", url, "text/html", "utf-8", null);
                    UIHelper.closeLoadingDialog();
                }
                break;
                case DownLoadFail: {
                    UIHelper.closeLoadingDialog();
                }
                break;

                // The token is saved under openToken before the panel is chosen. Status 0 shows
                // the examine panel, 1 the list and -3 the apply panel. Statuses -2 and -1 only
                // show a toast, and any other value switches no panel.
                case RequestTokenSuccess:
                    UIHelper.closeLoadingDialog();
                    if (!TextUtils.isEmpty(token)) {
                        SPUtils.put(PlayManagerActivity.this, "openToken", token);
                        if (status == 0) {
                            initExamineView();
                        } else if (status == 1) {
                            initManageView();
                        } else if (status == -3) {
                            initApplyView();
                        } else if (status == -2) {
                            showToast(getString(R.string.hh_tools_contribution_aconut_disable));
                        } else if (status == -1) {
                            showToast(getString(R.string.hh_tools_contribution_aconut_delete));
                        }
                    } else {
                        // A success response with an empty token falls back to the apply panel.
                        initApplyView();
                    }
                    break;
                case RequestTokenFail:
                    UIHelper.closeLoadingDialog();
                    initApplyView();
                    break;
                case RequestTokenErrno:
                    UIHelper.closeLoadingDialog();
                    // After a token error or a network failure there is nothing to show, so the
                    // screen closes.
                    finish();
                    break;
                case RequestFail:
                    // Only the flags that are set get reset, so a spinner that is not running is
                    // left alone.
                    if (isRefresh) {
                        isRefresh = false;
                        refreshLayout.finishRefresh();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        refreshLayout.finishLoadMore();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here because it is not overridden.
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when the history is empty does the screen
        // handle the key normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and every launch here uses 100, so the result code alone
        // decides. 101 shows the examine panel, 108 carries a token from email binding and moves
        // on to registration, and 1083 reloads the list.
        if (resultCode == 101) {
            initExamineView();
        } else if (resultCode == 108) {
            token = data.getStringExtra("token");
            if (!TextUtils.isEmpty(token)) {
                SPUtils.put(this, "openToken", token);
                startActivityForResult(new Intent(this, RegisterContributionActivity.class), 100);
            }
        } else if (resultCode == 1083) {
            refreshLayout.autoRefresh();
        }
    }
}
