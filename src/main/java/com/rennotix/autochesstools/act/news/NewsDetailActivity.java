/*
 * Shows one news article. It gets the article from an intent extra, a local content store or the
 * server, renders its HTML body in a WebView, and fills the header, thumb, favourite, follow, tag
 * and vote widgets from the shared news field. Loading runs initNewsData, then getDetail or
 * getNewsContent, then initNewsContent, which resizes images with Jsoup after layout and then
 * calls setDetailInfo. When the page finishes, network images are unblocked, image clicks are
 * wired to JSInterface, and comments and recommendations are requested. Thumb, favourite, follow
 * and vote update news locally only after a 200 errno. Leaving the screen returns the updated news
 * and its list position as the result.
 */
package com.rennotix.autochesstools.act.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.WebviewActivity;
import com.rennotix.autochesstools.act.community.BaseCommentActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.community.CommunityVoteDetailAdapter;
import com.rennotix.autochesstools.adapter.news.NewsRecommendAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.NewsContentUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.VoteModel;
import com.rennotix.autochesstools.model.news.DBNewsContent;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.model.news.NewsVoteModel;
import com.rennotix.autochesstools.tools.DecimalTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.InitJsonDataTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.NetCheckUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.NewsUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.CircleImageView;
import com.rennotix.autochesstools.view.FlowLayout;
import com.rennotix.autochesstools.view.nineGrid.HHImagePreviewActivity;
import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseCommentActivity {
    /**
     * Intent extra key for the article id. The recommend click and dealLinkUrl both pass the id
     * under this key when they open another instance of this screen.
     */
    public static final String NEWS_ID = "resourceCode";
    public static final String GAMENO = "gameSerialNo";
    /**
     * The int constants from here to FollwSuccess are mHandler's message codes, except RequestCode
     * and ResultCode. ResultCode is the result code that sendBackRefresh passes to setResult.
     */
    public static final int GetVoteDetail = 0x02;
    public static final int VoteSuccess = 0x03;
    public static final int RequestCode = 3020;
    public static final int ResultCode = 0x3FC;
    public static final int GetRecommend = 0x21;
    public static final int GetRecommend_nodata = 0x22;
    public static final int dealThumb = 0x06;
    public static final int dealCollect = 0x0C;
    public static final int ShowComment = 20;
    public static final int FollwSuccess = 103;
    /**
     * Result extra keys: NewsModel carries the updated article back, NewsContent is the optional
     * incoming article, and Position carries the caller's list index.
     */
    public static final String NewsModel = "news";
    public static final String NewsContent = "content";
    public static final String Position = "position";
    private WebView mWebView;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvTime;
    private TextView tvThumb;
    private TextView tvCollect;
    private LinearLayout llOperateView;
    private ImageView ivThumb;
    private ImageView civ_item_avatar;
    private SimpleDraweeView civ_item_avatar_frame;
    private ImageView ivCollect;
    private RelativeLayout rl_hind_title;
    private CircleImageView civ_hind_avatar;
    private SimpleDraweeView civ_hind_frame;
    private FrameLayout fl_hind_follow;
    private LinearLayout ll_hind_follow;
    private LinearLayout ll_hind_followed;
    private LinearLayout llRecommend;
    private RecyclerView rvRecommend;
    private RecyclerView rv_vote;
    private TextView tv_vote;
    private CommunityVoteDetailAdapter voteAdapter;
    /**
     * Replaced by the list parsed in getRecommendList. The GetRecommend message then hands the new
     * list to recommendAdapter.
     */
    private List<NewsModel> recommendNews = new ArrayList<>();
    private NewsRecommendAdapter recommendAdapter;
    private FrameLayout fl_comment_content;
    private LinearLayout ll_nofollow;
    private LinearLayout ll_follow;
    private FlowLayout fl_tips;

    private LinearLayout ll_title;
    private LinearLayout ll_vote;
    /**
     * Replaced by the server's option list in initVoteReclyView. It is also edited in place by
     * changeCheckStatus and read by the vote button to collect checked options.
     */
    private List<VoteModel> voteModels = new ArrayList<>();
    private NewsVoteModel newsVoteModel;
    private TextView tv_vote_type;

    /**
     * Starts as an empty model so listeners and onResume can read it before data arrives.
     * getDetail, initNewsData and the Position result replace or return it.
     */
    private NewsModel news = new NewsModel();

    /**
     * Empty while no session exists. checkedMine treats an empty value as "not the author", so
     * follow controls stay visible.
     */
    private String myUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read only when a session exists. onResume repeats this so a login made
        // elsewhere takes effect on return.
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
        }

        if (getIntent().hasExtra(GAMENO))
            gameType = getIntent().getStringExtra(GAMENO);
        type = 1;
        // resourceCode is the id sent by getDetail, getVoteInfo, getRecommendList, doThumbNews and
        // sendMessage. doCollectNews and sendVote use news.getResourceCode() instead.
        resourceCode = getIntent().getStringExtra(NEWS_ID);
        resourceType = "topic";

        // The views must be bound before the recommend list, WebView and listeners are set up. The
        // loading dialog opens just before initNewsData, which closes it on success or on any
        // failure path.
        initView();
        initRecommendView();
        initWebView();

        initCommentView();
        initEvent();
        UIHelper.showLoadDataDialog(this);
        initNewsData();
        SignTaskUtils.TaskRead(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_news_detail;
    }


    /**
     * Binds the header, the collapsed title bar (rl_hind_*), the vote block and the action bar.
     * The action bar stays hidden until the page has rendered and ShowComment arrives.
     */
    private void initView() {
        rl_hind_title = findViewById(R.id.rl_hind_title);
        civ_hind_avatar = findViewById(R.id.civ_hind_avatar);
        civ_hind_frame = findViewById(R.id.civ_hind_frame);
        fl_hind_follow = findViewById(R.id.fl_hind_follow);
        ll_hind_followed = findViewById(R.id.ll_hind_followed);
        ll_hind_follow = findViewById(R.id.ll_hind_follow);
        ll_vote = findViewById(R.id.ll_vote);
        tv_vote_type = findViewById(R.id.tv_vote_type);
        rv_vote = findViewById(R.id.rv_vote_option);
        tv_vote = findViewById(R.id.tv_vote);

        tvCollect = findViewById(R.id.tv_newsDetail_collect);

        fl_comment_content = findViewById(R.id.fl_comment_content);

        ll_title = findViewById(R.id.ll_title);
        llRecommend = findViewById(R.id.ll_works_recommend);
        rvRecommend = findViewById(R.id.rv_works_recommend);
        mWebView = findViewById(R.id.wv_newsDetail);
        llOperateView = findViewById(R.id.ll_operate);
        llOperateView.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.titleView);
        tvAuthor = findViewById(R.id.tv_newsDetail_author);
        tvTime = findViewById(R.id.tv_newsDetail_time);
        tvThumb = findViewById(R.id.tv_newsDetail_thumb);
        ivThumb = findViewById(R.id.iv_newsDetail_thumb);
        ivCollect = findViewById(R.id.iv_newsDetail_collect);

        ll_nofollow = findViewById(R.id.ll_nofollow);
        ll_follow = findViewById(R.id.ll_follow);
        fl_tips = findViewById(R.id.fl_tips);

        civ_item_avatar = findViewById(R.id.civ_item_avatar);
        civ_item_avatar_frame = findViewById(R.id.civ_item_avatar_frame);

    }

    private void initRecommendView() {
        recommendAdapter = new NewsRecommendAdapter(this, recommendNews);
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvRecommend.setAdapter(recommendAdapter);
        // Chooses the target by item type. Type "3" opens the lucky draw screen, type "2" opens
        // VideoDetailActivity, and any other type opens a new NewsDetailActivity for that
        // resourceCode.
        recommendAdapter.setOnItemClickListener((view, position) -> {
            UmengTools.BuryPoint(NewsDetailActivity.this, "Rec_new");
            if ("3".equals(recommendAdapter.getDatas().get(position).getType())) {
                UIHelper.toLuckyDrawActivity(NewsDetailActivity.this);
            } else {
                if ("2".equals(recommendAdapter.getDatas().get(position).getType())) {
                    Intent intent = new Intent(NewsDetailActivity.this, VideoDetailActivity.class);
                    intent.putExtra("resourceCode", recommendAdapter.getDatas().get(position).getResourceCode());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra(NEWS_ID, recommendAdapter.getDatas().get(position).getResourceCode());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Configures the article WebView with JavaScript on (needed for the injected image-click
     * script) and zoom off. The cache mode is chosen once, from the network state at creation
     * time.
     */
    private void initWebView() {
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setAppCacheMaxSize(26214400L);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Images are loaded only after the page has finished
        webSettings.setBlockNetworkImage(true);
        // Offline, cached responses are used even when stale, so previously loaded pages can still
        // render. Online, the default cache policy applies.
        if (!NetCheckUtils.isNetworkAvailable(this))
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        else
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The name "imagelistner" must match the window.imagelistner call in the script injected
        // in onPageFinished.
        mWebView.addJavascriptInterface(new JSInterface(this), "imagelistner");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page tries to open is handed to dealLinkUrl. Returning true stops
                // the WebView from navigating, so the article stays loaded.
                dealLinkUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Undoes the image block set in initWebView, so pictures are fetched only after
                // the text has rendered.
                webSettings.setBlockNetworkImage(false);
                if (!webSettings.getLoadsImagesAutomatically())
                    webSettings.setLoadsImagesAutomatically(true);
                // The action bar appears 300 ms after load. onDestroy clears this delayed message
                // if the screen closes first.
                mHandler.sendEmptyMessageDelayed(ShowComment, 300);
                // 8753 is the value that the getCommentList override below treats as a request to
                // also fetch recommendations.
                getCommentList(8753);
                // Make every image in the page open the image preview on click
                mWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()" +
                        "      {" +
                        "          window.imagelistner.openImage(this.src);" +
                        "      }  " +
                        "}" +
                        "})()");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }


    /**
     * Routes a tapped link. A decoded URL containing "resourcecode" (case-sensitive) opens another
     * article. The id is the text after the last "=" with every "/" removed, so
     * "...?resourcecode=abc12/" gives "abc12". Any other URL opens in WebviewActivity. A malformed
     * percent-escape makes URLDecoder throw IllegalArgumentException, which is only printed, so
     * the tap does nothing.
     */
    private void dealLinkUrl(String url) {
        try {
            String decodeUrl = URLDecoder.decode(url, "utf-8");
            Intent intent = null;
            if (decodeUrl.contains("resourcecode")) {
                String resourceCode = decodeUrl.substring(decodeUrl.lastIndexOf("=") + 1).replace("/", "");
                intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                intent.putExtra(NewsDetailActivity.NEWS_ID, resourceCode);
            } else {
                intent = new Intent(NewsDetailActivity.this, WebviewActivity.class);
                intent.putExtra("url", decodeUrl);
            }
            startActivity(intent);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void ChangeCommentNumber() {
        // Called by the inherited comment code when a comment is removed. getNumber computes the
        // new count from the current comment count.
        news.setRcommentNum(getNumber(news.getRcommentNum()));
    }

    @Override
    public void updateView() {
        // Runs the base update first, then refreshes the comment counter and the visibility of the
        // comment entry from news.
        super.updateView();
        changeCommentView();
    }


    private void initEvent() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            // The result is set before finish, so the caller gets the updated news whether the
            // user leaves through the toolbar or the back key.
            sendBackRefresh();
            finish();
        });

        ll_nofollow.setOnClickListener(view -> {
            doFollow(news.getUserId());
        });
        ll_hind_follow.setOnClickListener(view -> {
            doFollow(news.getUserId());
        });


        ll_input_thumb.setOnClickListener(v -> {
            doThumbNews();
        });

        ll_input_comment.setOnClickListener(v -> {
            // Scrolls so the comment area starts 54dp below the top of the scroll view. That is
            // the height of top_layout less 54dp converted to pixels.
            scroll.smoothScrollTo(0, top_layout.getHeight() - DisplayUtils.dip2px(this, 54));
        });

        // Each scroll change drives the fade-in of the collapsed title bar through
        // changeTitleStatus.
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> changeTitleStatus(scrollY));
        findViewById(R.id.ll_share)
                .setOnClickListener(v -> NewsUtils.doShare(getSupportFragmentManager(), this, news, 1));
        findViewById(R.id.tv_share)
                .setOnClickListener(v -> NewsUtils.doShare(getSupportFragmentManager(), this, news, 1));

        findViewById(R.id.ll_thumb).setOnClickListener(v -> {
            doThumbNews();
        });
        findViewById(R.id.ll_collect).setOnClickListener(v -> doCollectNews());

        findViewById(R.id.rl_avatar).setOnClickListener(view -> {
            gotoUserInfo(news.getUserId());
        });
        rl_hind_title.setOnClickListener(view -> {
            gotoUserInfo(news.getUserId());
        });
        tv_vote.setOnClickListener(v -> {
            // Voting needs a session. The checked options are collected in list order, and an
            // empty selection shows a toast without any request.
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                gotoLogin();
            } else {
                List<String> checkedNo = new ArrayList<>();
                for (VoteModel model : voteModels) {
                    if (model.isIscheck()) {
                        checkedNo.add(model.getOptionNo());
                    }
                }
                if (checkedNo.size() == 0) {
                    showToast(getString(R.string.hh_community_vote_toast));
                } else {
                    sendVote(checkedNo);
                }
            }
        });

    }

    /**
     * Fades in the collapsed title bar over the first 120dp of scrolling. At 0 or less it is
     * hidden with alpha 0. At aimH or more it is fully opaque. In between, alpha is
     * DecimalTools.div of scrollY by aimH with scale 2. For example, if aimH is 360 px, a scroll
     * of 400 gives alpha 1.
     */
    private void changeTitleStatus(double scroolY) {
        double aimH = DisplayUtils.dip2px(this, 120);
        float alpha;
        if (scroolY <= 0) {
            alpha = 0;
            rl_hind_title.setVisibility(View.GONE);
        } else {
            rl_hind_title.setVisibility(View.VISIBLE);
            if (scroolY >= aimH) {
                alpha = 1;
            } else {
                alpha = (float) DecimalTools.div(scroolY, aimH, 2);
            }
        }
        rl_hind_title.setAlpha(alpha);
    }

    /**
     * Picks the content source. An incoming article without a content URL renders its own body.
     * One with a URL uses the stored body when present, else downloads it. A missing or null
     * extra, or any exception, falls back to getDetail.
     */
    private void initNewsData() {
        try {
            if (getIntent().hasExtra(NewsContent)) {
                news = (NewsModel) getIntent().getSerializableExtra(NewsContent);
                if (news != null) {
                    if (TextUtils.isEmpty(news.getContentUrl())) {
                        getNewsContent();
                    } else {
                        // The store is keyed by the file name derived from the content URL, the
                        // same key getNewsContent uses when it inserts a download.
                        DBNewsContent newsContent = NewsContentUtils.selectOne(NewsUtils.geFileNameByUrl(news.getContentUrl()));
                        if (newsContent != null) {
                            news.setContent(newsContent.getNewsContent());
                            initNewsContent();
                        } else {
                            getNewsContent();
                        }
                    }
                } else {
                    getDetail();
                }
            } else
                getDetail();
        } catch (Exception e) {
            getDetail();
        }
    }

    /**
     * Records the article in history, renders the HTML after image resizing, then closes the
     * loading dialog, shows the comment area and fills the header widgets. The HTML is loaded with
     * the asset folder as base URL, so relative resources resolve against the app's assets.
     */
    public void initNewsContent() {
        NewsUtils.loadHistory(this, news, "1");
        resetImageSize(InitJsonDataTools.getCssUrl(news.getContent()), new Callback() {
            @Override
            public void onCallBack(String html) {
                mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
            }
        });

        UIHelper.closeLoadDataDialog();
        fl_comment_content.setVisibility(View.VISIBLE);
        setDetailInfo();
    }

    /**
     * Scales images that carry a data-ratio attribute to the WebView width once it has been laid out.
     */
    public void resetImageSize(String htmltext, Callback callback) {
        // The measured width is only meaningful after layout, so the resizing runs in a one-shot
        // global layout listener that removes itself before doing any work.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Document doc = Jsoup.parse(htmltext);
                Elements elements = doc.getElementsByTag("img");
                // Leaves 8 px on each side. For a measured width of 1096 px, wid is 1080. With
                // data-ratio 0.75 the height is derived from 810 px. Both values are converted to
                // dp by DisplayUtils.px2dip before they are written as attributes.
                int wid = mWebView.getMeasuredWidth() - 2 * 8;
                for (Element ele : elements) {
                    if (!TextUtils.isEmpty(ele.attr("data-ratio"))) {
                        float ratio = Float.parseFloat(ele.attr("data-ratio"));
                        ele.attr("width", String.valueOf(DisplayUtils.px2dip(NewsDetailActivity.this, wid))).attr("height", String.valueOf(DisplayUtils.px2dip(NewsDetailActivity.this, ratio * wid)));
                    } else {
                        Log.e(TAG, "\u5e03\u5c40\u5f02\u5e38\u65b0\u95fb\uff1a" + news.getTitle() + "\n id: " + news.getId());
                    }
                }

                // Empty paragraphs made of a single <br> get a 1em line height, so blank lines in
                // the article stay short.
                callback.onCallBack(doc.toString().replace("<p><br></p>", "<p style='line-height:1em'><br></p>"));
            }
        });
    }

    /**
     * Receives the final HTML once the layout pass has produced the resized document.
     */
    private interface Callback {
        void onCallBack(String html);
    }

    /**
     * Bridge object exposed to page JavaScript. The context must be an Activity, because openImage
     * casts it to set the transition animation.
     */
    public static class JSInterface {
        private final Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script on the WebView's JavaScript thread when an image is tapped. It
         * opens the preview with a single-image list built from the tapped src, which serves as
         * both the thumbnail and the full-size URL, and starts at index 0.
         */
        @JavascriptInterface
        public void openImage(String img) {
            Log.e(BaseActivity.TAG, "img" + img);
            List<ImageInfo> pics = new ArrayList<>();
            ImageInfo o = new ImageInfo();
            o.setBigImageUrl(img);
            o.setThumbnailUrl(img);
            pics.add(o);
            Intent intent = new Intent(this.context, HHImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) pics);
            bundle.putInt("CURRENT_ITEM", 0);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
            ((Activity) this.context).overridePendingTransition(R.anim.ly_anim_bottom_open, R.anim.ly_anim_silent);
        }
    }


    @Override
    protected void getDetail() {

        // Fetches the article record by resourceCode. On errno 200 it replaces news and continues
        // with getNewsContent on the UI thread. A server error or a network failure closes the
        // loading dialog and reports it.
        NetUtils.doGetNewsDetail(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object obj, String result) {
                Log.e(BaseActivity.TAG, "doGetNewsDetail:" + result);
                JSONObject jsonInfo = JSON.parseObject(result);
                RequestModel model = JSON.toJavaObject(jsonInfo, RequestModel.class);
                if (model.getErrno() == 200) {
                    news = JSON.toJavaObject(JSON.parseObject(model.getData()), NewsModel.class);
                    runOnUiThread(() -> {
                        getNewsContent();
                    });
                } else {
                    runOnUiThread(UIHelper::closeLoadDataDialog);
                    ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object obj, Exception e) {
                runOnUiThread(UIHelper::closeLoadDataDialog);
                ErrorCode.parseException(NewsDetailActivity.this, e);
            }
        });
    }

    /**
     * An empty content URL means the body is already in news and is rendered directly. A
     * downloaded body is stored in the DB with the current time before rendering. A failed
     * download is logged, reported and the loading dialog is closed.
     */
    private void getNewsContent() {
        // The DB lookup repeats the one in initNewsData, because getDetail also ends here and its
        // path has not checked the store yet.
        String fileNameUrl = news.getContentUrl();
        if (TextUtils.isEmpty(fileNameUrl)) {
            initNewsContent();
        } else {
            DBNewsContent newsContent = NewsContentUtils.selectOne(NewsUtils.geFileNameByUrl(news.getContentUrl()));
            if (newsContent != null) {
                news.setContent(newsContent.getNewsContent());
                initNewsContent();
            } else {
                NetUtils.doGetWithoutVerify(new HashMap<String, String>(), fileNameUrl, new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object obj, String result) {
                        LogUtils.e("getNewsContent:" + result);
                        com.alibaba.fastjson.JSONObject js = JSON.parseObject(result);
                        // The downloaded JSON's "content" field is stored under the URL-derived
                        // file name with the current time, so the next visit renders it from the
                        // store without a request.
                        DBNewsContent newContent = new DBNewsContent(NewsUtils.geFileNameByUrl(fileNameUrl), fileNameUrl, js.getString("content"), System.currentTimeMillis());
                        NewsContentUtils.insert(newContent);
                        news.setContent(newContent.getNewsContent());
                        runOnUiThread(() -> {
                            initNewsContent();
                        });
                    }

                    @Override
                    public void reqNo(Object obj, Exception e) {
                        LogUtils.e(e);
                        runOnUiThread(UIHelper::closeLoadDataDialog);
                        ErrorCode.parseException(NewsDetailActivity.this, e);
                    }
                });
            }
        }
    }

    /**
     * Set while a thumb request is in flight. A second tap during that time only shows a toast. It
     * is cleared on both success and failure.
     */
    private boolean isThumbingNews;

    private void doThumbNews() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            if (isThumbingNews) {
                showToast(getString(R.string.hh_thumb_fast));
                return;
            }
            isThumbingNews = true;
            // Sends the opposite of the current state: 0 if already thumbed, otherwise 1.
            NetUtils.doThumb("topic", resourceCode, news.getResourceCode(), news.getIsThumb() == 1 ? 0 : 1, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object obj, String result) {
                    Log.e(BaseActivity.TAG, "doThumb:" + result);
                    RequestModel model = JSON.parseObject(result, RequestModel.class);
                    if (model.getErrno() == 200) {
                        UmengTools.BuryPoint(NewsDetailActivity.this, "New_good");

                        // The local count moves only after the server accepts. For example,
                        // isThumb 0 with count 5 becomes isThumb 1 with count 6. The reverse case
                        // takes the new count from getNumber.
                        if (news.getIsThumb() == 0) {
                            news.setRthumbNum(news.getRthumbNum() + 1);
                            news.setIsThumb(1);
                        } else {
                            news.setRthumbNum(getNumber(news.getRthumbNum()));
                            news.setIsThumb(0);
                        }
                        mHandler.sendEmptyMessage(dealThumb);
                    } else {
                        ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                    }
                    isThumbingNews = false;
                }

                @Override
                public void reqNo(Object obj, Exception e) {
                    ErrorCode.parseException(NewsDetailActivity.this, e);
                    isThumbingNews = false;
                }
            });
        }

    }

    /**
     * Toggles the favourite. The request carries the opposite of the current favorite flag, the
     * local flag flips only on errno 200, and the icon is redrawn through dealCollect.
     */
    private void doCollectNews() {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            NetUtils.doCollectNews(news.getResourceCode(), news.getFavorite() == 1 ? 0 : 1, "1", new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object obj, String result) {
                    Log.e(BaseActivity.TAG, "doCollectNews:" + result);
                    RequestModel model = JSON.parseObject(result, RequestModel.class);
                    if (model.getErrno() == 200) {
                        if (news.getFavorite() == 0) {
                            news.setFavorite(1);
                        } else {
                            news.setFavorite(0);
                        }
                        mHandler.sendEmptyMessage(dealCollect);
                    } else {
                        ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                    }
                }

                @Override
                public void reqNo(Object obj, Exception e) {
                    ErrorCode.parseException(NewsDetailActivity.this, e);
                }
            });
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread's looper. Network
     * callbacks post here instead of touching views directly. Returning false lets Handler's own
     * handleMessage also run, and the base version does nothing.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ShowComment:
                    llOperateView.setVisibility(View.VISIBLE);
                    break;
                case GetRecommend:
                    llRecommend.setVisibility(View.VISIBLE);
                    recommendAdapter.setDatas(recommendNews);
                    break;
                case GetRecommend_nodata:
                    llRecommend.setVisibility(View.GONE);
                    break;
                case dealThumb:
                    changeThumbView();
                    break;
                case dealCollect:
                    changeFavoriteView();
                    break;
                // newsVoteModel is assigned in getVoteInfo before this message is sent, so
                // initVoteInfo reads the fresh value.
                case GetVoteDetail:
                    initVoteInfo();
                    break;
                case FollwSuccess:
                    showToast(getString(R.string.hh_mine_follow_success));
                    // Only the follow action posts FollwSuccess, so the flag is always set to
                    // followed here.
                    news.setFollowHe("1");
                    changeFollowView();
                    break;
                case VoteSuccess:
                    showToast(getString(R.string.hh_community_vote_success));
                    // Reloads the vote data after a successful vote. initVoteInfo then sees the
                    // recorded options and disables the vote button.
                    getVoteInfo();
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            myUserId = (String) SPUtils.get(this, "userId", "");
            // news can be null between a null intent extra and the getDetail result. The author
            // check re-runs so a user who just logged in stops seeing follow controls on their own
            // article.
            if (news != null) {
                checkedMine();
            }
        }
    }

    /**
     * Fills every header widget from news and is safe to call with null. The vote block is
     * requested only when showVote is 1, otherwise it is hidden.
     */
    @Override
    protected void setDetailInfo() {
        if (news == null) return;
        tvTitle.setText(news.getTitle());
        tvAuthor.setText(news.getUserName());
        checkedMine();
        if (!TextUtils.isEmpty(news.getAvatar())) {
            IconTools.LoadAvatarImage(civ_item_avatar, news.getAvatar());
            IconTools.LoadAvatarImage(civ_hind_avatar, news.getAvatar());
        }

        // Both avatar frames, in the header and in the collapsed title, are shown only when a
        // frame URL exists. Otherwise both are hidden.
        if (null != news.getFrame() && !TextUtils.isEmpty(news
                .getFrame().getUrl())) {
            civ_item_avatar_frame.setVisibility(View.VISIBLE);
            civ_item_avatar_frame.setImageURI(String.valueOf(IconTools.getReaUrl(news.getFrame().getUrl())));
            civ_hind_frame.setVisibility(View.VISIBLE);
            civ_hind_frame.setImageURI(String.valueOf(IconTools.getReaUrl(news.getFrame().getUrl())));
        } else {
            civ_item_avatar_frame.setVisibility(View.GONE);
            civ_hind_frame.setVisibility(View.GONE);
        }


        ll_title.setVisibility(View.VISIBLE);
        tvTime.setText(TimestampTools.getTimeAgo(this, news.getPublishTime()));
        changeThumbView();
        changeCommentView();

        changeFavoriteView();

        if (news.getSecondTips() != null && news.getSecondTips().size() > 0) {
            fl_tips.setVisibility(View.VISIBLE);
            UIHelper.initFlowLayout(this, fl_tips, news);
        } else {
            fl_tips.setVisibility(View.GONE);
        }

        if (news.getShowVote() == 1) {
            getVoteInfo();
        } else {
            ll_vote.setVisibility(View.GONE);
        }


    }

    /**
     * Follow controls appear unless the logged-in user wrote the article. Without a session
     * myUserId is empty, so they are shown and a tap leads to login.
     */
    private void checkedMine() {
        if (TextUtils.isEmpty(myUserId) || !myUserId.equals(news.getUserId())) {
            fl_hind_follow.setVisibility(View.VISIBLE);
            changeFollowView();
        } else {
            ll_nofollow.setVisibility(View.GONE);
            ll_follow.setVisibility(View.GONE);
            fl_hind_follow.setVisibility(View.GONE);
        }
    }

    private void changeFollowView() {
        // followHe "1" means already followed. The header and the collapsed title switch together,
        // so the two copies never disagree.
        if ("1".equals(news.getFollowHe())) {
            ll_nofollow.setVisibility(View.GONE);
            ll_follow.setVisibility(View.VISIBLE);
            ll_hind_follow.setVisibility(View.GONE);
            ll_hind_followed.setVisibility(View.VISIBLE);
        } else {
            ll_nofollow.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.GONE);
            ll_hind_followed.setVisibility(View.GONE);
            ll_hind_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The comment entry is hidden when the count is 0 or news is null. Otherwise it shows the
     * count formatted by TextTools.parseThumbNumber.
     */
    private void changeCommentView() {
        if (news != null) {
            tv_input_comment.setText(TextTools.parseThumbNumber(news.getRcommentNum()));
            if (news.getRcommentNum() == 0) {
                ll_input_comment.setVisibility(View.GONE);
            } else {
                ll_input_comment.setVisibility(View.VISIBLE);
            }
        } else {
            ll_input_comment.setVisibility(View.GONE);
        }
    }

    private void changeFavoriteView() {
        if (news.getFavorite() == 1) {
            ivCollect.setImageResource(R.mipmap.ly_icon_collect_select);
            tvCollect.setTextColor(Color.parseColor("#FFBDBDBD"));
        } else {
            ivCollect.setImageResource(R.mipmap.ly_icon_collect);
            tvCollect.setTextColor(Color.parseColor("#FF575759"));
        }
    }

    /**
     * The thumb count and state are mirrored on two places: the article footer (tvThumb, ivThumb)
     * and the bottom input bar (tv_input_thumb, iv_input_thumb).
     */
    private void changeThumbView() {
        tvThumb.setText(TextTools.parseThumbNumber(news.getRthumbNum()));
        tv_input_thumb.setText(TextTools.parseThumbNumber(news.getRthumbNum()));
        if (news.getIsThumb() == 1) {
            ivThumb.setImageResource(R.mipmap.ly_news_detail_thumb_select);
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_select);
            tv_input_thumb.setTextColor(Color.parseColor("#FFFFB003"));
            tvThumb.setTextColor(Color.parseColor("#FFFDC528"));
        } else {
            iv_input_thumb.setImageResource(R.mipmap.ly_dynamic_thumb_normal);
            tv_input_thumb.setTextColor(Color.parseColor("#FFBDBDBD"));
            ivThumb.setImageResource(R.mipmap.ly_news_detail_thumb_normal);
            tvThumb.setTextColor(Color.parseColor("#FF575759"));
        }

    }

    /**
     * Loads the vote definition and this user's choice for resourceCode. On errno 200 the parsed
     * model is stored and rendering is deferred to mHandler.
     */
    private void getVoteInfo() {
        NetUtils.doGetNewsDetailVote(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                Log.e(BaseActivity.TAG, "doGetNewsDetailVote:" + s);

                JSONObject jsonInfo = JSON.parseObject(s);
                RequestModel model = JSON.toJavaObject(jsonInfo, RequestModel.class);
                if (model.getErrno() == 200) {
                    newsVoteModel = JSON.parseObject(model.getData(), NewsVoteModel.class);
                    mHandler.sendEmptyMessage(GetVoteDetail);
                } else {
                    ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(NewsDetailActivity.this, e);
            }
        });

    }

    private void initVoteInfo() {
        // singleVote 1 selects the single-choice label. Any other value gets the multiple-choice
        // label.
        if (newsVoteModel.getSingleVote() == 1) {
            tv_vote_type.setText(getString(R.string.hh_community_vote_single));
        } else {
            tv_vote_type.setText(getString(R.string.hh_community_vote_more));
        }
        // Without options the vote button is hidden and the option list is left as it was.
        if (newsVoteModel.getVoteOptionDetail() != null && newsVoteModel.getVoteOptionDetail().size() > 0) {
            tv_vote.setVisibility(View.VISIBLE);
            // Already voted: the vote button is disabled
            if (newsVoteModel.getVoteOptionNo() != null && newsVoteModel.getVoteOptionNo().size() > 0) {
                tv_vote.setTextColor(Color.parseColor("#FFBDBDBD"));
                tv_vote.setBackgroundResource(R.drawable.community_vote_detail_vote_normal);
                tv_vote.setEnabled(false);
            } else {
                tv_vote.setBackgroundResource(R.drawable.bg_community_vote_detail_vote);
                tv_vote.setTextColor(Color.parseColor("#FF303033"));
                tv_vote.setEnabled(true);
            }
            initVoteReclyView();
        } else {
            tv_vote.setVisibility(View.GONE);
        }

    }

    /**
     * Takes the server's option list as voteModels. When the user has voted, each option's check
     * mark is set from voteOptionNo. The adapter is told whether a vote exists, whether to show
     * vote details (showVoteDetail 1), and which options were chosen.
     */
    private void initVoteReclyView() {

        voteModels = newsVoteModel.getVoteOptionDetail();
        boolean hasVote = false;
        if (newsVoteModel.getVoteOptionNo() != null && newsVoteModel.getVoteOptionNo().size() > 0) {
            for (VoteModel model : voteModels) {
                model.setIscheck(newsVoteModel.getVoteOptionNo().contains(model.getOptionNo()));
            }
            hasVote = true;
        }
        voteAdapter = new CommunityVoteDetailAdapter(this, voteModels, hasVote, newsVoteModel.getShowVoteDetail() == 1, newsVoteModel.getVoteOptionNo());
        voteAdapter.setOnItemClickListener((optionNo, isCheck) -> changeCheckStatus(optionNo, isCheck));
        rv_vote.setAdapter(voteAdapter);
        rv_vote.setLayoutManager(new LinearLayoutManager(NewsDetailActivity.this));
        ll_vote.setVisibility(View.VISIBLE);
    }

    /**
     * isCheck is the clicked option's state before the click. A checked option is unchecked. An
     * unchecked one is checked, exclusively in single-choice mode. For example, with A checked in
     * single mode, clicking B leaves only B checked, while multi mode leaves A and B both checked.
     */
    private void changeCheckStatus(String optionNo, boolean isCheck) {
        if (isCheck) {
            for (VoteModel model : voteModels) {
                if (model.getOptionNo().equals(optionNo)) {
                    model.setIscheck(false);
                    break;
                }
            }
        } else {
            // Single choice: only the clicked option stays checked
            if (newsVoteModel.getSingleVote() == 1) {
                for (VoteModel model : voteModels) {
                    model.setIscheck(model.getOptionNo().equals(optionNo));
                }
            } else {
                for (VoteModel model : voteModels) {
                    if (model.getOptionNo().equals(optionNo)) {
                        model.setIscheck(true);
                        break;
                    }
                }
            }
        }
        voteAdapter.setDatas(voteModels);

    }

    /**
     * Shows a loading dialog and posts the chosen option numbers. Message 8752 goes to the
     * inherited comment handler on both the response and the failure path, before the errno is
     * checked.
     */
    private void sendVote(List<String> checkedNo) {
        UIHelper.showLoadingDialog(this);
        NetUtils.doPostVoteNews(news.getResourceCode(), checkedNo, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doPostVoteNews:" + s);
                RequestModel model = JSON.parseObject(s, RequestModel.class);
                mCommentHandler.sendEmptyMessage(8752);
                if (model.getErrno() == 200) {
                    mHandler.sendEmptyMessage(VoteSuccess);
                } else {
                    ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(NewsDetailActivity.this, e);
            }
        });
    }

    /**
     * Follows the author. Without a session it goes to login. There is no unfollow path here, and
     * onActivityResult is the only place followHe can change in the other direction.
     */
    private void doFollow(String uId) {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            gotoLogin();
        } else {
            NetUtils.doFollowUser(myUserId, uId, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object o, String s) {
                    LogUtils.e("doFollowUser\uff1a" + s);
                    RequestModel model = JSON.parseObject(s, RequestModel.class);
                    if (model.getErrno() == 200) {
                        SignTaskUtils.TaskFollow(NewsDetailActivity.this);
                        mHandler.sendEmptyMessage(FollwSuccess);

                    } else {
                        ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                    }
                }

                @Override
                public void reqNo(Object o, Exception e) {
                    ErrorCode.parseException(NewsDetailActivity.this, e);
                }
            });
        }

    }


    /**
     * Only 8753, sent when the page finishes loading, also triggers the recommendation request.
     * Every code is then passed to the base implementation.
     */
    @Override
    protected void getCommentList(int getNewsType) {
        if (getNewsType == 8753) {
            getRecommendList();
        }
        super.getCommentList(getNewsType);
    }

    /**
     * Loads articles related to resourceCode. A non-empty list shows the section. An empty list, a
     * server error or a network failure hides it.
     */
    private void getRecommendList() {
        NetUtils.doGetNewsRecommend(resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetNewsRecommend:" + s);
                RequestModel model = JSON.parseObject(s, RequestModel.class);
                if (model.getErrno() == 200) {
                    recommendNews = JSON.parseArray(model.getData(), NewsModel.class);
                    if (recommendNews.size() != 0) {
                        mHandler.sendEmptyMessage(GetRecommend);
                    } else {
                        mHandler.sendEmptyMessage(GetRecommend_nodata);
                    }
                } else {
                    mHandler.sendEmptyMessage(GetRecommend_nodata);
                    ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.sendEmptyMessage(GetRecommend_nodata);
                ErrorCode.parseException(NewsDetailActivity.this, e);
            }
        });
    }


    /**
     * Posts a comment with an empty first argument and this article's resourceCode. A server
     * response always sends message 8751 to the comment handler. Its obj is the parsed
     * CommentModel when errno is 200 and data is present, otherwise null. A network failure sends
     * 8752 instead.
     */
    @Override
    protected void sendMessage(String content, String imageUrl) {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_toast_posting));
        NetUtils.doSendComment("", resourceCode, content, imageUrl, new BaseNetUtils.NetCallback() {

            @Override
            public void reqYes(Object obj, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                LogUtils.e("doSendComment:" + result);
                Message mHandlerMessage = mCommentHandler.obtainMessage();
                mHandlerMessage.what = 8751;
                if (model.getErrno() == 200) {
                    SignTaskUtils.TaskComment(NewsDetailActivity.this);
                    UmengTools.BuryPoint(NewsDetailActivity.this, "New_comment");
                    // The server message is shown when present. Otherwise the built-in success
                    // string is shown.
                    if (!TextUtils.isEmpty(model.getMsg())) {
                        showToast(model.getMsg());
                    } else {
                        showToast(getString(R.string.hh_comment_success));
                    }
                    if (TextUtils.isEmpty(model.getData())) {
                        mHandlerMessage.obj = null;
                    } else {
                        mHandlerMessage.obj = JSON.parseObject(model.getData(), CommentModel.class);
                    }
                } else {
                    ErrorCode.parseErrorCode(NewsDetailActivity.this, model);
                    mHandlerMessage.obj = null;

                }
                mCommentHandler.sendMessage(mHandlerMessage);
            }

            @Override
            public void reqNo(Object obj, Exception e) {
                mCommentHandler.sendEmptyMessage(8752);
                ErrorCode.parseException(NewsDetailActivity.this, e);
            }
        });


    }

    /**
     * The local comment count is increased before the base handling runs, so the base class sees
     * the updated news.
     */
    @Override
    protected void sendMessageSuccess(Object data) {
        news.setRcommentNum(news.getRcommentNum() + 1);
        super.sendMessageSuccess(data);
    }

    @Override
    public void onBackPressed() {
        // Close the comment editor first if it is open
        if (ll_comment_edit.getVisibility() == View.VISIBLE) {
            // With the comment editor open, back only closes it and the screen stays.
            HindEditLayout(false);
            return;
        }

        sendBackRefresh();
        finish();
    }

    /**
     * Returns the current news and the Position extra the caller passed, or -1 if none, with
     * ResultCode, so the launching list can update its item.
     */
    private void sendBackRefresh() {
        Intent intent = new Intent();
        intent.putExtra(NewsModel, news);
        int position = getIntent().getIntExtra(Position, -1);
        intent.putExtra(Position, position);
        setResult(ResultCode, intent);
    }

    @Override
    protected void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // When the screen was opened with a game number, the login screen also receives parentType
        // "1" and this article's resourceCode.
        if (getIntent().hasExtra(GAMENO)) {
            intent.putExtra("parentType", "1");
            intent.putExtra("resourceCode", resourceCode);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String userId = data.getStringExtra("UserId");
            // Applies a follow change made on another screen. It needs result code 2002, a
            // non-empty author id on news, and a returned UserId equal to that author.
            if (resultCode == 2002 && news != null && !TextUtils.isEmpty(news.getUserId()) && news.getUserId().equals(userId)) {
                news.setFollowHe(data.getStringExtra("FollowHe"));
                changeFollowView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIHelper.closeLoadDataDialog();
        // Drops pending and delayed messages, including the 300 ms ShowComment, so none reach
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

}
