/*
 * Builds a screen where the user writes a short post that forwards one item, which is a community
 * post, a news item, a promotion or a recommended lineup, and sends it to the server. onCreate
 * reads the type string and the matching Serializable model from the Intent, derives resourceCode
 * (and, for promotions, forwardUrl), then builds the editor, wires listeners, fills the preview
 * card for that type, requests quick topics and settles on a plate id. Network callbacks never
 * touch views directly; they store results in fields and post message codes to mHandler, which
 * updates the chips, closes the loading dialog, or clears the input, sets ResultCodeUpdateAll and
 * finishes. The isUploading flag, set in doPostForward and cleared by CLOSELOADING, blocks a
 * second send while one request is in flight, and mentions live as MentionBean spans inside the
 * editor until send time.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.adapter.community.CommunityVoteDetailAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpYokeIconAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.model.ActionModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.FastTalkModel;
import com.rennotix.autochesstools.model.community.MentionBean;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.community.VoteModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.CircleImageView;
import com.rennotix.autochesstools.view.CornerTransform;
import com.rennotix.autochesstools.view.CustomLoadingView;
import com.rennotix.autochesstools.view.FlowLayout;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridView;
import com.rennotix.autochesstools.view.nineGrid.HHNineGridViewAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostForwardActivity extends BaseEmojiActivity {
    //类型：相应模块：小蓝鱼评论：community   新闻资讯：topic  活动：promote    阵容推荐：recommendLineup
    public static final String TYPE="type";
    /**
     * Intent extra key for the forwarded model; onCreate casts it to the class implied by the TYPE
     * extra, so a mismatched pair throws ClassCastException inside onCreate's catch.
     */
    public static final String MODEL="model";

    //评论
    public static final String TYPE_COMMUNITY = "community";
    //新闻
    public static final String TYPE_TOPIC = "topic";
    //活动
    public static final String TYPE_ACTION = "promote";
    //阵容
    public static final String TYPE_LINEUP = "recommendLineup";

    /**
     * Posted by doGetPlate after the plate list is cached; mHandler then selects the first plate
     * and draws the chips.
     */
    public static final int PlateSuccess = 0x218;
    /**
     * Posted on a successful publish with the server's message string in msg.obj, which mHandler
     * shows as the toast when it is not empty.
     */
    public static final int PostSuccess = 0x22c;
    //获取社区话题成功
    public static final int fastTalkSuccess = 0x243;
    //关闭Loading
    public static final int CLOSELOADING = 3821;

    //标签id
    public static final String TAG_PLATE_ID="plate";
    /**
     * Used both as the request code for AtFollowActivity and as the result code that screen must
     * return; onActivityResult requires both to match.
     */
    public static final int CODE_AT = 0xC84;
    /**
     * Key of the returned Intent extra that carries the chosen MentionBean.
     */
    public static final String NOTIFY_USER = "notify";
    /**
     * Result code set, with an empty Intent, just before this screen finishes after a post goes
     * through.
     */
    public static final int ResultCodeUpdateAll = 3223;


    //板块数据
    private List<PlateModel> plateModelList = new ArrayList<>();
    //快捷话题数据
    private List<FastTalkModel> fastTalkModels = new ArrayList<>();

    //转发的类型
    private String forwardType;
    //评论实体类
    private CommentModel commentModel;
    //新闻实体类
    private NewsModel newsModel;
    //活动实体类
    private ActionModel actionModel;
    //阵容实体类
    private RecomentLineUpModel lineUpModel;
    //转发的链接
    private String forwardUrl = "";
    //资源id
    private String resourceCode = "";
    //发表内容
    private String content;
    //标签id
    private String selecePlateId = "";

    //标签分类
    private FlowLayout fl_plate;
    //快速评论
    private FlowLayout fl_fast_talk;

    //发布按钮
    private Button btnSend;
    //字数统计
    private TextView tvLeftNumbers;
    //评论输入框
    private SpXEditText etContent;

    //正在上传标识
    private boolean isUploading;
    //是否销毁
    private boolean isFinish;
    //发布中loading
    private CustomLoadingView loadingView;

    //用户头像
    private CircleImageView civ_forward_avatar;
    //用户头像框
    private SimpleDraweeView sdv_forward_frame;
    //用户昵称
    private TextView tv_forward_nick;
    //用户等级标识
    private ImageView iv_forward_level;
    //用户等级
    private TextView tv_forward_level;
    //用户荣誉
    private RecyclerView rv_forward_role;
    //实力评级
    private TextView tv_forward_rank;
    //发布时间
    private TextView tv_forward_time;
    //文章内容
    private TextView tv_forward_content_community;
    //图片/视频容器
    private LinearLayout ll_forward_img;
    //图片控件
    private HHNineGridView ngv;
    //图片数量
    private TextView tv_number;
    //视频容器
    private RelativeLayout rl_forward_video;
    //视频控件
    private ImageView iv_forward_video;
    //投票容器
    private LinearLayout ll_forward_vote;
    //投票类型
    private TextView tv_forward_vote_type;
    //投票选项
    private RecyclerView rv_forward_vote_option;

    //视频按钮
    private RelativeLayout rl_forward_news_video;
    //视频播放
    private ImageView iv_forward_news_video;
    //新闻封面
    private ImageView iv_forward_news_cover;
    //新闻标题
    private TextView tv_forward_content_news;

    //活动图
    private ImageView iv_forward_activity;
    //活动标题
    private TextView tv_forward_activity_title;
    //活动描述
    private TextView tv_forward_activity_explain;

    //阵容名称
    private TextView tv_title;
    //阵容棋子
    private RecyclerView rv_chess;
    //阵容羁绊
    private RecyclerView rv_yoke;

    /**
     * Glide options built in initView from a CornerTransform with a 5 dp radius; every preview
     * image load applies them, so initView must run before initForWardView.
     */
    private RequestOptions options;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup, such as a failed cast of the model extra, is only printed, and
        // the screen stays open with whatever was set up before it.
        try {
            forwardType=getIntent().getStringExtra(TYPE);
            // Each branch keeps the model only for its own type; the other model fields stay null,
            // and the preview and click code later branch on forwardType the same way.
            if(TYPE_COMMUNITY.equals(forwardType)){
                commentModel= (CommentModel) getIntent().getSerializableExtra(MODEL);
                if(commentModel!=null)
                    resourceCode=commentModel.getId();
            }else if(TYPE_TOPIC.equals(forwardType)){
                newsModel= (NewsModel) getIntent().getSerializableExtra(MODEL);
                if(newsModel!=null)
                    resourceCode=newsModel.getResourceCode();
            }else if(TYPE_ACTION.equals(forwardType)){
                actionModel= (ActionModel) getIntent().getSerializableExtra(MODEL);
                if(actionModel!=null){
                    resourceCode=actionModel.getPromoteId();
                    // Only promotions send a URL with the post; for every other type forwardUrl
                    // stays as the empty string.
                    forwardUrl=actionModel.getShareUrl();
                }
            }else {
                // Any TYPE value other than the three above, including a missing extra, lands here
                // and the model is read as a lineup.
                lineUpModel= (RecomentLineUpModel) getIntent().getSerializableExtra(MODEL);
                if(lineUpModel!=null)
                    resourceCode=lineUpModel.getId();
            }

            // A plate id supplied by the caller is kept as is; the block below only picks a
            // default when none was given.
            if(getIntent().hasExtra(TAG_PLATE_ID))
                selecePlateId=getIntent().getStringExtra(TAG_PLATE_ID);
            plateModelList= CacheDataManage.getInstance().getPlateModelList();
            // initView must come first: initEvent uses etContent and btnSend, and initForWardView
            // uses options, all of which it creates.
            initView();
            initEvent();
            initForWardView();
            // Asynchronous; the chips appear later when mHandler receives fastTalkSuccess.
            getFastTalk();
            // With no caller plate id, the first cached plate is used and the chips drawn right
            // away, or the list is fetched and PlateSuccess does the same; when a caller plate id
            // exists, this method does not draw the plate chips.
            if(TextUtils.isEmpty(selecePlateId)){
                if(plateModelList!=null&&plateModelList.size()>0){
                    selecePlateId=plateModelList.get(0).getId();
                    initFlowLayout();
                }else {
                    doGetPlate();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the corner options, toolbar title, send button, editor and loading dialog; it only
     * builds views and starts no requests.
     */
    private void initView(){
        CornerTransform transform = new CornerTransform(this, DisplayUtils.dip2px(this, 5));
        transform.setExceptCorner(false, false, false, false);

        options = new RequestOptions()
                .transform(transform);

        TextView tv_toolbar_title=findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getString(R.string.hh_forward_title));

        btnSend=findViewById(R.id.btn_toolbar_send);
        btnSend.setText(getString(R.string.hh_forward_post));
        btnSend.setVisibility(View.VISIBLE);
        etContent=findViewById(R.id.et_post);
        // Hard cap of 5000 raw characters, the same figure shown as the counter's denominator and
        // passed to the length check on send.
        InputFilter[] filters ={new InputFilter.LengthFilter(5000)};
        etContent.setFilters(filters);
        // Points the base class field selectEt at this editor.
        selectEt=etContent;
        fl_plate=findViewById(R.id.fl_plate);
        fl_fast_talk=findViewById(R.id.fl_fast_talk);
        tvLeftNumbers=findViewById(R.id.tv_post_inputNumber);
        // Initial counter text; after this the TextWatcher rewrites it on every edit.
        tvLeftNumbers.setText("0/"+5000);
        // The dialog is only created here; openLoading shows it and closeLoading or onStop
        // dismisses it.
        loadingView = new CustomLoadingView(this, R.style.LYLoading, false, getString(R.string.hh_toast_posting));

    }

    private void initEvent(){
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v->{
            finish();
        });

        // Tap and long-press both call intInputView; the long-press listener returns true,
        // consuming the event so the platform's own long-press handling does not run.
        etContent.setOnClickListener(v->{
            intInputView();
        });
        etContent.setOnLongClickListener(v->{
            intInputView();
            return true;
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button turns enabled (dark text, selected background) once the raw length
                // reaches DataDealTools.getMaxNumber(text, 10), the same threshold the send
                // handler checks, so an enabled button and the send check agree.
                if(charSequence.length()<DataDealTools.getMaxNumber(charSequence,10)){
                    btnSend.setEnabled(false);
                    btnSend.setTextColor(Color.parseColor("#FFBDBDBD"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_normal_bg));
                }else {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(Color.parseColor("#FF303033"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));
                }
                // The counter uses getNumber, where each [emo…] token counts as one, while the
                // LengthFilter above counts raw characters, so the counter can read below the real
                // length.
                tvLeftNumbers.setText(getNumber(charSequence)+"/"+5000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the preview card opens the detail screen for the forwarded item; each branch
        // reads the model field set for that type in onCreate.
        findViewById(R.id.ll_forward).setOnClickListener(v->{
            if(TYPE_COMMUNITY.equals(forwardType)){
                Intent intent;
                // Community type "2" opens the vote detail screen; any other community type opens
                // the regular post detail; both receive the id as commentId.
                if("2".equals(commentModel.getCommunityType())){
                    intent=new Intent(this,VoteDetaillActivity.class);
                    intent.putExtra("commentId",resourceCode);
                }else {
                    intent=new Intent(this,CommunityDetailActivity.class);
                    intent.putExtra("commentId",resourceCode);
                }
                startActivity(intent);
                UmengTools.BuryPoint(this,"Post_detail");
            }else if(TYPE_TOPIC.equals(forwardType)){
                Intent intent;
                // News type "2" opens the video detail screen, any other type the article screen;
                // both are keyed by resourceCode.
                if("2".equals(newsModel.getType()))
                    intent=new Intent(this,VideoDetailActivity.class);
                else
                    intent=new Intent(this,NewsDetailActivity.class);
                intent.putExtra("resourceCode",resourceCode);
                startActivity(intent);
            }else if(TYPE_ACTION.equals(forwardType)){
                // Promotions open by their share URL rather than by resourceCode.
                UIHelper.toLuckyDrawActivity(PostForwardActivity.this, actionModel.getShareUrl());
            }else {
                Intent intent = new Intent(this, RecomentLineUpDetailActivity.class);
                intent.putExtra("model", lineUpModel);
                // The lineup detail opens for result with request code 200; onActivityResult only
                // reacts to CODE_AT, so that result does nothing here.
                startActivityForResult(intent, 200);
            }
        });

        findViewById(R.id.iv_at).setOnClickListener(v->{
            // Counts the MentionBean spans currently in the text; with three or more, another
            // mention is refused with a toast.
            if(getNotifyUserId().size()>=3){
                showToast(getString(R.string.hh_toast_at_number_limit));
                return;
            }
            Intent intent = new Intent(this, AtFollowActivity.class);
            // Passes the stored user id, or "" when none is saved, to the follow list screen.
            String userId = (String) SPUtils.get(this, "userId", "");
            intent.putExtra("userId", userId);
            startActivityForResult(intent, CODE_AT);
        });

        btnSend.setOnClickListener(v->{
            // Ignores taps while a publish request is in flight; CLOSELOADING clears the flag once
            // a response or failure arrives.
            if(isUploading)
                return;
            // The trimmed text is what is measured and sent, so leading and trailing spaces count
            // toward neither limit.
            if(etContent.getText()!=null)
                content = etContent.getText().toString().trim();
            else
                content="";
            // Checks the upper limit before the lower one; each failure shows a toast and returns
            // without sending.
            if(content.length() > DataDealTools.getMaxNumber(content,5000)) {
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }
            if (content.length() < DataDealTools.getMaxNumber(content,10)) {
                showToast(getString(R.string.hh_post_comment_word_limit, 10));
                return;
            }
            doPostForward();
        });
    }

    /**
     * Returns the length the user sees, counting each emoticon token as one character. Example:
     * "hi[emo12]!" has one match, the stripped text "hi!" has length 3, so the result is 4.
     */
    private int getNumber(CharSequence content){
        String inputText = content.toString();
        // The lazy group stops each match at the first closing bracket, so adjacent tokens are
        // counted separately.
        Pattern p = Pattern.compile("\\[emo(.*?)]");
        Matcher m = p.matcher(inputText);
        int count = 0;
        while(m.find()){
            count++;
        }
        return inputText.replaceAll("\\[emo(.*?)]","").length() + count;

    }

    /**
     * Collects the user id of every MentionBean span in the editor; used for the three-mention
     * limit and as the mention list sent with the post.
     */
    private List<String> getNotifyUserId() {
        StringBuilder builder = new StringBuilder();
        // Initial capacity 3 matches the mention limit but does not cap the list.
        List<String> list = new ArrayList<>(3);
        Editable editable = etContent.getText();

        if (editable != null) {
            int len = etContent.length();
            MentionBean[] spans = editable.getSpans(0, len, MentionBean.class);
            if (spans != null && spans.length > 0) {
                for (MentionBean span : spans) {
                    int s = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    // A span whose end offset is 0 has the range from its start to 0 deleted; its
                    // id is still added below.
                    if (end == 0) {
                        editable.delete(s, end);
                    }
                    list.add(span.getUserId());
                    builder.append(span.getNickName());
                    builder.append(",");
                }
            }
        }
        return list;
    }

    /**
     * Looks up the views of all four preview layouts, then makes only the container for
     * forwardType visible and fills it; the other containers keep the visibility set in the
     * layout.
     */
    private void initForWardView(){
        LinearLayout ll_forward_community=findViewById(R.id.ll_forward_community);
        civ_forward_avatar=findViewById(R.id.civ_forward_avatar);
        sdv_forward_frame=findViewById(R.id.sdv_forward_frame);
        tv_forward_nick=findViewById(R.id.tv_forward_nick);
        iv_forward_level=findViewById(R.id.iv_forward_level);
        tv_forward_level=findViewById(R.id.tv_forward_level);
        rv_forward_role=findViewById(R.id.rv_forward_role);
        tv_forward_rank=findViewById(R.id.tv_forward_rank);
        tv_forward_time=findViewById(R.id.tv_forward_time);
        tv_forward_content_community=findViewById(R.id.tv_forward_content_community);
        ll_forward_img=findViewById(R.id.ll_forward_img);
        ngv = findViewById(R.id.ngv);
        tv_number=findViewById(R.id.tv_number);
        rl_forward_video=findViewById(R.id.rl_forward_video);
        iv_forward_video=findViewById(R.id.iv_forward_video);
        ll_forward_vote=findViewById(R.id.ll_forward_vote);
        tv_forward_vote_type=findViewById(R.id.tv_forward_vote_type);
        rv_forward_vote_option=findViewById(R.id.rv_forward_vote_option);

        LinearLayout ll_forward_news=findViewById(R.id.ll_forward_news);
        rl_forward_news_video=findViewById(R.id.rl_forward_news_video);
        iv_forward_news_video=findViewById(R.id.iv_forward_news_video);
        iv_forward_news_cover=findViewById(R.id.iv_forward_news_cover);
        tv_forward_content_news=findViewById(R.id.tv_forward_content_news);

        RelativeLayout rl_foward_activity = findViewById(R.id.rl_forward_activity);
        iv_forward_activity = findViewById(R.id.iv_forward_activity);
        tv_forward_activity_title =findViewById(R.id.tv_forward_activity_title);
        tv_forward_activity_explain=findViewById(R.id.tv_forward_activity_explain);
        LinearLayout ll_forward_lineup = findViewById(R.id.ll_forward_lineup);
        tv_title = findViewById(R.id.tv_title);
        rv_chess = findViewById(R.id.rv_chess);
        rv_yoke = findViewById(R.id.rv_yoke);
        if(TYPE_COMMUNITY.equals(forwardType)){
            ll_forward_community.setVisibility(View.VISIBLE);
            setCommunityData();
        }else if(TYPE_TOPIC.equals(forwardType)){
            ll_forward_news.setVisibility(View.VISIBLE);
            setNewsData();
        }else if(TYPE_ACTION.equals(forwardType)){
            rl_foward_activity.setVisibility(View.VISIBLE);
            setActionData();
        }else {
            ll_forward_lineup.setVisibility(View.VISIBLE);
            setLineUpData();
        }
    }

    /**
     * Fills the community preview: author header, formatted content, then exactly one media block
     * chosen by communityType ("1" video, "2" vote, anything else images).
     */
    private void setCommunityData(){
        if(commentModel!=null){
            // The avatar frame is shown only when the model has a frame with a non-empty URL;
            // otherwise it is hidden.
            if(commentModel.getFrame()!=null&&!TextUtils.isEmpty(commentModel.getFrame().getUrl())){
                sdv_forward_frame.setVisibility(View.VISIBLE);
                sdv_forward_frame.setImageURI(String.valueOf(IconTools.getReaUrl(commentModel.getFrame().getUrl())));
            }else {
                sdv_forward_frame.setVisibility(View.GONE);
            }
            IconTools.LoadAvatarImage(civ_forward_avatar, commentModel.getAvatar());
            tv_forward_nick.setText(commentModel.getUserName());
            tv_forward_level.setText(String.valueOf(commentModel.getLevel()));
            UIHelper.setTextStyle(this, tv_forward_level);
            Glide.with(getApplicationContext()).load(DataDealTools.getLevelImageResources(commentModel.getLevel())).into(iv_forward_level);
            rv_forward_role.setAdapter(UIHelper.getUserRoleAdapter(this,rv_forward_role,commentModel.getActors()));
            rv_forward_role.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

            CommunityUtils.setGameRankInfo(this, tv_forward_rank, commentModel.getGrade());
            tv_forward_time.setText(TimestampTools.getTimeAgo(this, commentModel.getCreateTime()));
            if(TextUtils.isEmpty(commentModel.getContent())) {
                tv_forward_content_community.setText("");
            }else {
                // Mentions are formatted against the post's target user list first, then emoticon
                // tokens are turned into images on the result.
                tv_forward_content_community.setText(DataDealTools.getEmoticonContent(DataDealTools.getAtFormatContent(commentModel.getContent().trim(), commentModel.getToUserList()), this));
            }

            if("1".equals(commentModel.getCommunityType())){
                ll_forward_img.setVisibility(View.GONE);
                rl_forward_video.setVisibility(View.VISIBLE);
                ll_forward_vote.setVisibility(View.GONE);

                setVideoView(iv_forward_video);
                // pic holds a JSON array of image URLs; the first entry, when present, is the
                // video cover.
                List<String> imgList= JSON.parseArray(commentModel.getPic(),String.class);
                if(imgList!=null&&imgList.size()>0){
                    Glide.with(getApplicationContext()).load(IconTools.getReaUrl(imgList.get(0))).apply(options).into(iv_forward_video);
                }
            }else if("2".equals(commentModel.getCommunityType())){
                ll_forward_img.setVisibility(View.GONE);
                rl_forward_video.setVisibility(View.GONE);
                // With no vote options the whole vote block stays hidden.
                if(commentModel.getVoteOptionDetail()!=null&&commentModel.getVoteOptionDetail().size()>0){
                    ll_forward_vote.setVisibility(View.VISIBLE);
                    if(commentModel.getSingleVote()==1){
                        tv_forward_vote_type.setText(getString(R.string.hh_community_vote_single));
                    }else {
                        tv_forward_vote_type.setText(getString(R.string.hh_community_vote_more));
                    }
                    List<VoteModel>voteModels=commentModel.getVoteOptionDetail();
                    boolean isShowChoose = false;
                    // Options are marked checked, and the choice shown, only when the viewer's
                    // chosen option numbers are present; otherwise every option keeps its current
                    // check state.
                    if(null!=commentModel.getVoteOptionNo()&&commentModel.getVoteOptionNo().size()>0){
                        for (VoteModel model:voteModels) {
                            model.setIscheck(commentModel.getVoteOptionNo().contains(model.getOptionNo()));
                        }
                        isShowChoose = true;
                    }

                    // The result details are shown in the adapter only when showVoteDetail equals
                    // 1.
                    CommunityVoteDetailAdapter adapter = new CommunityVoteDetailAdapter(this,voteModels,isShowChoose,commentModel.getShowVoteDetail() == 1,commentModel.getVoteOptionNo());
                    rv_forward_vote_option.setAdapter(adapter);
                    rv_forward_vote_option.setLayoutManager(new LinearLayoutManager(this));
                }else {
                    ll_forward_vote.setVisibility(View.GONE);
                }
            }else {
                rl_forward_video.setVisibility(View.GONE);
                ll_forward_vote.setVisibility(View.GONE);
                List<String> imgList=JSON.parseArray(commentModel.getPic(),String.class);
                if(imgList!=null&&imgList.size()!=0) {
                    ll_forward_img.setVisibility(View.VISIBLE);

                    List<String> imageUrLList = new ArrayList<>();
                    // At most three images go into the grid; with more, tv_number shows the total.
                    // Example: 5 URLs fill the grid with the first three and the counter reads
                    // "5".
                    if (imgList.size() > 3) {
                        imageUrLList.add(imgList.get(0));
                        imageUrLList.add(imgList.get(1));
                        imageUrLList.add(imgList.get(2));
                        tv_number.setText(String.valueOf(imgList.size()));
                        tv_number.setVisibility(View.VISIBLE);
                    } else {
                        imageUrLList.addAll(imgList);
                        tv_number.setVisibility(View.GONE);
                    }

                    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
                    for (String f : imageUrLList) {
                        ImageInfo info = new ImageInfo();
                        // The same URL serves as both thumbnail and full-size image.
                        info.setThumbnailUrl(f);
                        info.setBigImageUrl(f);
                        imageInfo.add(info);
                    }
                    HHNineGridViewAdapter hhNineGridViewAdapter = new HHNineGridViewAdapter(this, imageInfo);
                    //传入数据进行填充
                    ngv.setAdapter(hhNineGridViewAdapter);

                    // The counter is resized to 40 dp wide and parent height; the cast requires
                    // its parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tv_number.getLayoutParams();
                    layoutParams.width= DisplayUtils.dip2px(this,40);
                    layoutParams.height= LinearLayout.LayoutParams.MATCH_PARENT;
                    tv_number.setLayoutParams(layoutParams);

                }else {
                    ll_forward_img.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sizes the video cover from commentModel's videoLayout: 0 gives a wide 178×100 dp box, any
     * other value a tall 76×115 dp box; it reads commentModel, so it only fits the community path.
     */
    private void setVideoView(View iv_video){
        RelativeLayout.LayoutParams layoutParams_video= (RelativeLayout.LayoutParams) iv_video.getLayoutParams();
        if(commentModel.getVideoLayout()==0){
            layoutParams_video.width=DisplayUtils.dip2px(this,178);
            layoutParams_video.height=DisplayUtils.dip2px(this,100);
        }else {
            layoutParams_video.width=DisplayUtils.dip2px(this,76);
            layoutParams_video.height=DisplayUtils.dip2px(this,115);
        }
        iv_video.setLayoutParams(layoutParams_video);
    }

    private void setNewsData(){
        if(newsModel!=null){
            tv_forward_content_news.setText(newsModel.getTitle());
            // Only the first image is shown; type "2" uses the video frame, every other type the
            // plain cover, and with no images both are hidden.
            if(newsModel.getImgList()!= null && newsModel.getImgList().size()>0){
                if("2".equals(newsModel.getType())){
                    iv_forward_news_cover.setVisibility(View.GONE);
                    rl_forward_news_video.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(String.valueOf(IconTools.getReaUrl(newsModel.getImgList().get(0)))).apply(options).into(iv_forward_news_video);
                }else {
                    rl_forward_news_video.setVisibility(View.GONE);
                    iv_forward_news_cover.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(String.valueOf(IconTools.getReaUrl(newsModel.getImgList().get(0)))).apply(options).into(iv_forward_news_cover);
                }
            }else {
                rl_forward_news_video.setVisibility(View.GONE);
                iv_forward_news_cover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the promotion image through the shared corner options and shows its title and
     * description; with a null model nothing is filled.
     */
    private void setActionData() {
        if(actionModel != null) {
            Glide.with(getApplicationContext())
                .load(String.valueOf(IconTools.getReaUrl(actionModel.getImageUrl())))
                .apply(options).into(iv_forward_activity);
            tv_forward_activity_title.setText(actionModel.getTitle());
            tv_forward_activity_explain.setText(actionModel.getContent());
        }
    }

    private void setLineUpData() {
        if(lineUpModel!=null){
            tv_title.setText(DataDealTools.getEmoticonContent(lineUpModel.getTitle(), this, 22, 22));
            // Sorts the model's own chess list in place by isCore, descending (the arguments are
            // swapped), so core pieces come first in the grid.
            Collections.sort(lineUpModel.getChessInfos(), (chessModel, t1) -> Double.compare(t1.getIsCore(), chessModel.getIsCore()));
            LineUpChessAdapter chessAdapter = new LineUpChessAdapter(this, lineUpModel.getChessInfos());
            // Chess pieces in six columns, bonds in five with spacing from SpaceItemDecoration;
            // the decoration is added once because this method runs once per screen.
            rv_chess.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
            rv_chess.setAdapter(chessAdapter);
            LineUpYokeIconAdapter associateRankAdapter = new LineUpYokeIconAdapter(this, DataDealTools.getLineUpYokeDatas(lineUpModel.getChessIds()));
            rv_yoke.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
            rv_yoke.addItemDecoration(new SpaceItemDecoration(this, 5, 0, 10, 0));
            rv_yoke.setAdapter(associateRankAdapter);
        }
    }

    /**
     * Requests quick topics for the current forward type; on errno 200 the parsed list replaces
     * fastTalkModels and fastTalkSuccess moves the view work into mHandler; other codes and
     * failures are passed to ErrorCode.
     */
    private void getFastTalk(){
        NetUtils.dogetFastTalk(forwardType, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("dogetFastTalk=="+json);
                RequestModel model= JSON.parseObject(json,RequestModel.class);
                if(model.getErrno()==200){
                    fastTalkModels= JSON.parseArray(model.getData(),FastTalkModel.class);
                    mHandler.sendEmptyMessage(fastTalkSuccess);
                }else {
                    ErrorCode.parseErrorCode(PostForwardActivity.this,model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(PostForwardActivity.this,e);
            }
        });
    }

    /**
     * Fetches plates only when none were cached; a response with errno other than 200 is dropped
     * without a message, and parse errors go to ErrorCode.parseException.
     */
    private void doGetPlate(){
        NetUtils.doGetCommunityPlate("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String json) {
                try {
                    LogUtils.e("doGetPlate=="+json);
                    RequestModel model= JSON.parseObject(json,RequestModel.class);
                    if(model.getErrno()==200){
                        List<PlateModel>plateModels= JSON.parseArray(model.getData(),PlateModel.class);
                        //存入缓存方便其它地方用到
                        DbUtils.insertCommunityData(appId, model.getData(), 4, 1, 0,gameType);
                        // The filtered list, not the raw one, is cached and used for the chips.
                        plateModelList= DataDealTools.getRealOrVirtualPlate(plateModels,true);
                        CacheDataManage.getInstance().setPlateModelList(plateModelList);
                        mHandler.sendEmptyMessage(PlateSuccess);
                    }
                }catch (Exception e){
                    ErrorCode.parseException(PostForwardActivity.this,e);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(PostForwardActivity.this,e);
            }
        });
    }

    /**
     * Redraws the plate chips around selecePlateId; a chip click stores the new id and calls this
     * method again so the highlight follows the choice.
     */
    private void initFlowLayout(){
        UIHelper.initFlowLayout(this, fl_plate, plateModelList, selecePlateId, id -> {
            selecePlateId=id;
            initFlowLayout();
        });
    }

    /**
     * Shows the loading dialog, sets isUploading, and sends content, plate, type, image list,
     * mention ids, resourceCode and forwardUrl; every response or failure posts CLOSELOADING so a
     * new send is allowed again.
     */
    private void doPostForward(){
        loadingView.setTextHint(getString(R.string.hh_toast_posting));
        loadingView.setPercentage("");
        openLoading();
        //设置标识
        isUploading = true;
        List<String>imgList=new ArrayList<>();
        // The image list is always empty, so the value sent is the JSON text "[]".
        JSONArray jsonImgs = JSONArray.parseArray(JSON.toJSONString(imgList));
        NetUtils.doPublishForwardCommunity(content,selecePlateId,forwardType, jsonImgs.toJSONString(), getNotifyUserId(), resourceCode, forwardUrl, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String json) {
                LogUtils.e("doPublishForwardCommunity=="+json);
                //关闭对话框
                mHandler.sendEmptyMessage(CLOSELOADING);

                RequestModel requestModel= JSON.parseObject(json,RequestModel.class);
                if(requestModel.getErrno()==200){
                    // On errno 200 the post task is reported through SignTaskUtils before
                    // PostSuccess is posted.
                    SignTaskUtils.TaskPost(PostForwardActivity.this);
                    Message msg = mHandler.obtainMessage();
                    msg.what= PostSuccess;
                    msg.obj=requestModel.getMsg();
                    mHandler.sendMessage(msg);
                }else{
                    ErrorCode.parseErrorCode(PostForwardActivity.this,requestModel);
                    // For errno 10028, after the error is reported, the screen clears the input,
                    // sets the refresh result and finishes on the UI thread, the same as success.
                    if(requestModel.getErrno()==10028){
                        runOnUiThread(() -> {
                            etContent.setText("");
                            etContent.clearFocus();
                            sendBackRefresh();
                            finish();
                        });
                    }
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                // Network failures also post CLOSELOADING, so the user can tap send again.
                ErrorCode.parseException(PostForwardActivity.this,e);
                //关闭对话框
                mHandler.sendEmptyMessage(CLOSELOADING);
            }
        });
    }

    /**
     * Created with a Callback on the thread that builds the activity, so every case runs on the
     * main thread; callbacks only fill fields and post codes here.
     */
    Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case PlateSuccess:
                // Replaces the plate selection with the first fetched plate; this message is only
                // posted when onCreate found no plate id.
                if(plateModelList!=null&&plateModelList.size()>0){
                    selecePlateId=plateModelList.get(0).getId();
                    initFlowLayout();
                }
                break;
            case PostSuccess:
                etContent.setText("");
                etContent.clearFocus();
                // Shows the server's message when present, otherwise the built-in success text.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                } else {
                    showToast(getString(R.string.hh_dynamic_comment_success));
                }
                sendBackRefresh();
                finish();
                break;
            case CLOSELOADING:
                // Always clears the in-flight flag before hiding the dialog, so sending is
                // possible again even if the dialog was already dismissed by onStop.
                isUploading = false;
                closeLoading();
                break;
            case fastTalkSuccess:
                // An empty or null topic list hides the chip row instead of leaving it blank.
                if(fastTalkModels!=null&&fastTalkModels.size()>0){
                    fl_fast_talk.setVisibility(View.VISIBLE);
                    UIHelper.intFastTalk(this,fl_fast_talk,fastTalkModels,etContent);
                }else {
                    fl_fast_talk.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    });

    /**
     * The result Intent is empty; the caller can tell a post went through only from
     * ResultCodeUpdateAll.
     */
    private void sendBackRefresh() {
        Intent data = new Intent();
        setResult(ResultCodeUpdateAll, data);
    }

    private void closeLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * isFinish keeps the dialog from being shown after onDestroy; the show call is posted to the
     * UI thread.
     */
    private void openLoading() {
        if (loadingView != null && !loadingView.isShowing() && !isFinish) {
            runOnUiThread(() -> loadingView.show());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both codes equal to CODE_AT inserts a mention; data is expected to be
        // non-null on that path.
        if (requestCode == CODE_AT && resultCode == CODE_AT) {
            MentionBean bean = (MentionBean) data.getSerializableExtra(NOTIFY_USER);
            int cursor = etContent.getSelectionStart();
            // A cursor that is -1 or at the end appends the mention; otherwise it is inserted at
            // the cursor. Example: with 8 characters and the cursor at 3, the span goes in at
            // offset 3.
            if (cursor < 0 || cursor >= etContent.length()) {
                //如果光标移到最后，append
                if (bean != null) {
                    etContent.append(bean.getSpannableString());
                }
            } else {
                //光标不在最后，insert到指定位置
                Editable editable = etContent.getText();
                if (editable != null && bean != null) {
                    editable.insert(cursor, bean.getSpannableString());
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed when the screen stops, but isUploading stays set until
        // CLOSELOADING arrives.
        closeLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        // Drops queued messages so no pending PostSuccess, PlateSuccess or topic update runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        // Layout the base class inflates for this screen.
        return R.layout.heihe_act_post_forward;
    }
}
