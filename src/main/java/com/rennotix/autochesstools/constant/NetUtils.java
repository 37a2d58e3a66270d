/*
 * Maps app features to one backend request each: login and registration, news, community posts and
 * comments, follows, rankings, game records, item trading, currency top-ups, team rooms and
 * strategy uploads. Each static method builds a fresh HashMap of request fields and joins a path
 * onto the base address from getHost(). It then passes the map, the URL and the caller's
 * NetCallback to one inherited sender: doGet, doPostByBody, doPatchByBody, doPutByBody or
 * doDelete. The class holds no fields, every method returns void, and results reach the caller
 * only through the callback. Some endpoints carry input in the path or in a query string built by
 * concatenation, and three helpers use fixed absolute addresses instead of getHost().
 */
package com.rennotix.autochesstools.constant;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.model.LoginCommonModel;
import com.rennotix.autochesstools.model.auction.AuctionGoodsGiveFeeModel;
import com.rennotix.autochesstools.model.community.VoteModel;
import com.rennotix.autochesstools.model.compare.CompareCustomModel;
import com.rennotix.autochesstools.model.news.HistoryLoadModel;
import com.rennotix.autochesstools.model.tools.ChessPosition;
import com.rennotix.autochesstools.model.tools.LevelRankModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.model.tools.PostYokeModel;
import com.rennotix.autochesstools.model.tools.play.PlayCustomModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods here are static, so callers invoke them as NetUtils.doX(..., callback). getHost()
 * and the five senders are resolved against BaseNetUtils, which is where transport details such as
 * headers and encoding live.
 */
public class NetUtils extends BaseNetUtils {
    // auth
    public static void doAuthLogin(String channel, String extraInfo, LoginCommonModel commonModel, final NetCallback callback) {
        // Body for the main login path. pid is stored with a null value, while doAboardAuthLogin
        // stores an empty string; apart from that key the two maps are identical. The
        // LoginCommonModel goes in as an object, and the inherited sender handles its
        // serialization.
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("extraInfo", extraInfo);
        map.put("pid", null);
        map.put("platform", "android");
        map.put("LoginDetailRequest", commonModel);
        // The platform and version literals are repeated in doDragonestBind, doAboardAuthLogin,
        // doGetServerUrl and doGetConfig. Changing the reported version means editing each copy,
        // because there is no shared constant.
        map.put("version", "1.8.3");
        String url = getHost() + "/auth/login";
        doPostByBody(map, url, callback);
    }

    /**
     * 大白辉绑定
     */
    public static void doDragonestBind(String channel, String userId, String extraInfo, final NetCallback callback) {
        // Uses the same /auth/login endpoint as the two login methods but puts userId where they
        // put a LoginDetailRequest object. The key set is therefore the only thing in the request
        // that separates this call from a plain login.
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("extraInfo", extraInfo);
        map.put("pid", null);
        map.put("userId", userId);
        map.put("platform", "android");
        map.put("version", "1.8.3");
        String url = getHost() + "/auth/login";
        doPostByBody(map, url, callback);
    }

    public static void doAboardAuthLogin(String channel, String extraInfo, LoginCommonModel commonModel, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("extraInfo", extraInfo);
        // pid is an empty string here rather than null; every other key matches doAuthLogin.
        map.put("pid", "");
        map.put("platform", "android");
        map.put("LoginDetailRequest", commonModel);
        map.put("version", "1.8.3");
        String url = getHost() + "/auth/login";
        doPostByBody(map, url, callback);
    }

    public static void doCheckExist(String mobile, final NetCallback callback) {
        // The only field is mobile; whether the number exists comes back through the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        String url = getHost() + "/auth/mobile/exist";
        doPostByBody(map, url, callback);
    }

    // news
    public static void doGetNewsList(String tipId, String resourceCode, final NetCallback callback) {
        // First-level topic list for a tip. No page number is sent, only tipId, resourceCode and a
        // fixed size of 18, the same page size the other news lists below use.
        Map<String, Object> map = new HashMap<>();
        map.put("tipId", tipId);
        map.put("resourceCode", resourceCode);
        map.put("size", 18);
        String url = getHost() + "/topic/listTop";
        doGet(map, url, callback);
    }

    /**
     * Logged-out variant. It is keyed by gameSerialNo with an explicit numeric page instead of
     * tipId, and keeps the fixed size of 18.
     */
    public static void doGetNotLoginNewsList(String gameSerialNo, int page, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("gameSerialNo", gameSerialNo);
        map.put("page", page);
        map.put("size", 18);
        String url = getHost() + "/topic/listOfAllTop";
        doGet(map, url, callback);
    }

    public static void doGetTipNewsList(String secondTipId, String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        map.put("size", 18);
        // secondTipId becomes a path segment by plain concatenation, so a null id ends up as the
        // text null in the path. resourceCode and size stay in the map.
        String url = getHost() + "/topic/secondTip/" + secondTipId;
        doGet(map, url, callback);
    }

    public static void doGetCollectNewsList(String type, int page, final NetCallback callback) {
        // Paging here is numeric (page plus a size of 18). The search and follow lists further
        // down page by passing the last seen id instead.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);
        map.put("size", 18);
        String url = getHost() + "/favorite/list";
        doGet(map, url, callback);
    }

    public static void doGetNewsDetail(String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        // language is a fixed zh-cn literal rather than a user setting; doGetCommunityDetail and
        // doGetReplyDetail send the same literal. doAddVideoPV hits this same /topic/getOne path
        // with PATCH, so the verb is what tells the two calls apart.
        map.put("language", "zh-cn");
        String url = getHost() + "/topic/getOne";
        doGet(map, url, callback);
    }
    public static void doGetNewsDetailVote(String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The POST body is the empty map. resourceCode travels only in the query string, appended
        // as raw text.
        String url = getHost() + "/topic/voteDetail" + "?resourceCode="+resourceCode;
        doPostByBody(map, url, callback);
    }

    public static void doGetBanner(String tipId, final NetCallback callback) {
        // doGetBanner and doGetNewsBanner both call the /list path. One filters by tipId and the
        // other by gameSerialNo, and neither sends both keys.
        Map<String, Object> map = new HashMap<>();
        map.put("tipId", tipId);
        String url = getHost() + "/list";
        doGet(map, url, callback);
    }

    public static void doGetNewsBanner(String gameSerialNo, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("gameSerialNo", gameSerialNo);
        String url = getHost() + "/list";
        doGet(map, url, callback);
    }

    public static void doGetNewsComment(String resourceCode, String commentId, String sort, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // commentId is put even when null, alongside resourceCode and sort; the inherited sender
        // decides how a null value is encoded.
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("sort", sort);
        String url = getHost() + "/comment/list/topic";
        doGet(map, url, callback);
    }

    public static void doSendComment(String resourceType, String resourceCode, String content, String pic, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("pic", pic);
        map.put("resourceCode", resourceCode);
        // TextUtils.isEmpty returns true for both null and "", so in either case resourceType is
        // left out of the body rather than sent blank. content, pic and resourceCode are put
        // whatever their values.
        if (!TextUtils.isEmpty(resourceType)) {
            map.put("resourceType", resourceType);
        }
        String urlT = getHost() + "/comment";
        doPostByBody(map, urlT, callback);
    }

    public static void doDeleteComment(String resourceCode, String commentId, final NetCallback callback) {
        // Same /comment path as doSendComment but with the DELETE sender. The comment is named by
        // commentId together with its resourceCode.
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("resourceCode", resourceCode);
        String url = getHost() + "/comment";
        doDelete(map, url, callback);
    }

    public static void doThumb(String type, String resourceCode, String commentId, int isThumb, final NetCallback callback) {
        // doThumb and doStamp PATCH the same /thumb/comment path; only the key of the int flag
        // differs, isThumb here and isStamp there. For example doThumb(t, r, c, 1, cb) yields
        // {type:t, resourceCode:r, commentId:c, isThumb:1}.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("isThumb", isThumb);
        String url = getHost() + "/thumb/comment";
        doPatchByBody(map, url, callback);
    }

    public static void doStamp(String type, String resourceCode, String commentId, int isStamp, final NetCallback callback) {
        // Mirror of doThumb on the same endpoint. A field added to one body usually belongs in the
        // other as well.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("isStamp", isStamp);
        String url = getHost() + "/thumb/comment";
        doPatchByBody(map, url, callback);
    }

    public static void doReport(String reportType, String resourceCode, String reportId, final NetCallback callback) {
        // reportType, resourceCode and reportId are forwarded as given; together these three
        // values decide what the report concerns.
        Map<String, Object> map = new HashMap<>();
        map.put("reportType", reportType);
        map.put("resourceCode", resourceCode);
        map.put("reportId", reportId);
        String url = getHost() + "/black/report";
        doPostByBody(map, url, callback);
    }

    public static void doAddBlackNews(List<String> blackList, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The list goes into the map as a plain List, not converted with JSON.toJSON as in some
        // methods below, so the inherited sender handles it.
        map.put("blackList", blackList);
        String url = getHost() + "/black/topic";
        doPostByBody(map, url, callback);
    }

    public static void doGetBlackNews(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // No parameters are put in the map, so the request carries only what the sender itself
        // attaches.
        String url = getHost() + "/black/topic";
        doGet(map, url, callback);
    }

    public static void doAddBlack(List<String> blackList, final NetCallback callback) {
        // /black/user serves three verbs in this class: POST adds users (here), GET lists them
        // (doGetBlack) and DELETE removes them (doDeleteBlack). The add and remove bodies use the
        // same blackList key.
        Map<String, Object> map = new HashMap<>();
        map.put("blackList", blackList);
        String url = getHost() + "/black/user";
        doPostByBody(map, url, callback);
    }

    public static void doPushChatMsg(String targetUserId, String userId, final NetCallback callback) {
        // The parameters come target first, then the current user, which is the reverse of the
        // order in which they are put into the map.
        Map<String, Object> map = new HashMap<>();
        //当前用户id
        map.put("userId", userId);
        //目标用户id
        map.put("targetUserId", targetUserId);
        String url = getHost() + "/api/msgPush/chat";
        doPostByBody(map, url, callback);
    }

    public static void doIsBlack(String userId, final NetCallback callback) {
        // The argument named userId is sent under the key targetUserId.
        Map<String, Object> map = new HashMap<>();
        //目标用户id
        map.put("targetUserId", userId);
        String url = getHost() + "/black/isBlack";
        doGet(map, url, callback);
    }

    public static void doGetBlack(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/black/user";
        doGet(map, url, callback);
    }

    public static void doGetChessBoard(String gameId, String server, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The key is lower-case gameid here, in doGetChessPlyer and in doGetUserItems, while most
        // other methods use gameId. Keep the exact spelling each /oauth/open endpoint expects.
        map.put("gameid", gameId);
        map.put("server", server);
        String url = getHost() + "/oauth/open/scene";
        doGet(map, url, callback);
    }

    public static void doGetChessPlyer(String gameId, String server, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same gameid and server pair as doGetChessBoard, sent to the players path instead of the
        // scene path.
        map.put("gameid", gameId);
        map.put("server", server);
        String url = getHost() + "/oauth/open/players";
        doGet(map, url, callback);
    }

    public static void doUpdateUserInfo(String frameId, List<String> showActor, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // This overload tests only for null, so an empty frameId or an empty showActor list is
        // still sent; only null leaves a key out. The five-string overload of the same name
        // further down uses TextUtils.isEmpty instead.
        if (frameId != null) {
            map.put("frameId", frameId);
        }
        if (showActor != null) {
            map.put("showActor", showActor);
        }
        String url = getHost() + "/account/updateUserInfo";
        doPatchByBody(map, url, callback);
    }

    public static void doGetBlackId(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/black/userIdList";
        doGet(map, url, callback);
    }

    public static void doGetSearchNews(String gameSerialNo, String keyword, String lastId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // gameSerialNo is left out when null or empty. lastId is sent under the key resourceCode,
        // so topic search takes its cursor through that key.
        if (!TextUtils.isEmpty(gameSerialNo)) {
            map.put("gameSerialNo", gameSerialNo);
        }
        map.put("keyword", keyword);
        map.put("resourceCode", lastId);
        String url = getHost() + "/topic/search";
        doGet(map, url, callback);
    }

    public static void doGetSearchCommunity(String keyword, String lastId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Community search and user search send lastId under the key id, whereas topic search uses
        // resourceCode.
        map.put("keyword", keyword);
        map.put("id", lastId);
        String url = getHost() + "/community/search";
        doGet(map, url, callback);
    }

    public static void doGetSearchUsers(String keyword, String lastId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("id", lastId);
        String url = getHost() + "/account/search";
        doGet(map, url, callback);
    }

    public static void doGetFollowsCommunity(String lastId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The only parameter is the last seen id, sent as id.
        map.put("id", lastId);
        String url = getHost() + "/community/my/follows";
        doGet(map, url, callback);
    }

    public static void doGetFollowsCommunityCount(String lastTime, final NetCallback callback) {
        // Logs lastTime through LogUtils.e before building the request. The string is then sent
        // unchanged.
        LogUtils.e("lastTime==" + lastTime);
        Map<String, Object> map = new HashMap<>();
        map.put("lastTime", lastTime);
        String url = getHost() + "/community/my/followCount";
        doGet(map, url, callback);
    }

    public static void doGetRecommentUser(String userId, String id, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // id is included only when non-empty, while userId is put even when null.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        String url = getHost() + "/userFollow/recommFollowUsers";
        doGet(map, url, callback);
    }

    public static void doSetPrivacy(String hideCombat, String hideDynamic, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Both privacy flags are Strings and go out exactly as given, so the caller chooses their
        // text form.
        map.put("hideCombat", hideCombat);
        map.put("hideDynamic", hideDynamic);
        String url = getHost() + "/account/privacySetting";
        doPatchByBody(map, url, callback);
    }

    public static void doSetMessage(boolean enable, int type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The boolean becomes an int before sending: true gives enable=1 and false gives enable=0.
        // doGetMessageSet reads the settings back with GET on the same /message/notifyConf path.
        map.put("enable", enable ? 1 : 0);
        map.put("type", type);
        String url = getHost() + "/message/notifyConf";
        doPostByBody(map, url, callback);
    }

    public static void doGetMessageSet(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/message/notifyConf";
        doGet(map, url, callback);
    }

    public static void doDeleteBlack(List<String> blackList, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // DELETE with a body; the same blackList key used for adding names the users to remove.
        map.put("blackList", blackList);
        String url = getHost() + "/black/user";
        doDelete(map, url, callback);
    }

    /**
     * 获取扎扎气相关
     */
    public static void doGetZzqInfo(final NetCallback callback) {
        // Empty GET on /data/zzq; nothing is added to the map.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/data/zzq";
        doGet(map, url, callback);
    }

    /**
     * 获取社区常用接口
     *
     * @param sortType 排序
     * @param page     开始位置
     * @param size     size
     * @param id       最后一条的id
     * @param plateId  指定板块
     * @param channel  帖子过滤类型
     * @param callback
     */
    public static void doGetCommunityStats(String sortType, int page, int size, String id, String plateId, int channel, final NetCallback callback) {
        // All six values are put even when null, including id and plateId. Their handling on the
        // wire is left to the inherited sender, and channel and page are ints sent as given.
        Map<String, Object> map = new HashMap<>();
        map.put("sort", sortType);
        map.put("page", page);
        map.put("size", size);
        map.put("id", id);
        map.put("plateId", plateId);
        map.put("channel", channel);
        String url = getHost() + "/community/state";
        doGet(map, url, callback);
    }

    /**
     * 热门问题
     */
    public static void doGetProblemHot(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/qm/list/hot";
        doGet(map, url, callback);
    }

    /**
     * 问答推荐
     */
    public static void doGetProblemRecomment(String hasId, String noId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // hasId and noId are forwarded together as given on a GET to /qm/list.
        map.put("hasId", hasId);
        map.put("noId", noId);
        String url = getHost() + "/qm/list";
        doGet(map, url, callback);
    }

    /**
     * 社区banner获取
     */
    public static void doGetCommunityBanner(String plateId, int size, final NetCallback callback) {
        // doGetNotLoginCommunityBanner uses this same /banner/community/list path but keys by
        // gameSerialNo instead of plateId.
        Map<String, Object> map = new HashMap<>();
        map.put("plateId", plateId);
        map.put("size", size);
        String url = getHost() + "/banner/community/list";
        doGet(map, url, callback);
    }

    /**
     * 社区banner 世界banner
     */
    public static void doGetCommunityBannerForWorld(int size, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the size goes to the world-banner path; no board or game key is sent.
        map.put("size", size);
        String url = getHost() + "/banner/community/listOfWorld";
        doGet(map, url, callback);
    }

    public static void doGetNotLoginCommunityBanner(String gameSerialNo, int size, final NetCallback callback) {
        // Logged-out counterpart of doGetCommunityBanner: same path and size, with gameSerialNo
        // replacing plateId.
        Map<String, Object> map = new HashMap<>();
        map.put("gameSerialNo", gameSerialNo);
        map.put("size", size);
        String url = getHost() + "/banner/community/list";
        doGet(map, url, callback);
    }

    /**
     * 问答banner
     */
    public static void doGetProblemBanner(int size, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Question-page banners take only the size.
        map.put("size", size);
        String url = getHost() + "/banner/qm/list";
        doGet(map, url, callback);
    }

    /**
     * 板块查询
     */
    public static void doGetCommunityPlate(String close, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // close is a String passed straight through as the only parameter.
        map.put("close", close);
        String url = getHost() + "/plate/select";
        doGet(map, url, callback);
    }

    /**
     * 阵容评论
     */
    public static void doReplyLineUp(String resourceCode, String content, String pic, String replyMainCommentId, String commentId, final NetCallback callback) {
        // doReplyLineUp, doReplyCommunity, doAnswerProblem and doReplycomment build the same
        // five-key body (content, pic, resourceCode, commentId, replyMainCommentId) and differ
        // only in path. A new reply field has to be added to each of them.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("pic", pic);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("replyMainCommentId", replyMainCommentId);
        String url = getHost() + "/recommendLineups/comment";
        doPostByBody(map, url, callback);
    }

    /**
     * 社区评论
     */
    public static void doReplyCommunity(String resourceCode, String content, String pic, String replyMainCommentId, String commentId, final NetCallback callback) {
        // Same body as doReplyLineUp, posted to /community/reply.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("pic", pic);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("replyMainCommentId", replyMainCommentId);
        String url = getHost() + "/community/reply";
        doPostByBody(map, url, callback);
    }

    /**
     * 问题回答
     */
    public static void doAnswerProblem(String resourceCode, String content, String pic, String replyMainCommentId, String commentId, final NetCallback callback) {
        // The answer uses the same five-key shape, posted to /qm/comment.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("pic", pic);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("replyMainCommentId", replyMainCommentId);
        String url = getHost() + "/qm/comment";
        doPostByBody(map, url, callback);
    }

    /**
     * 评论回复
     */
    public static void doReplycomment(String resourceCode, String content, String pic, String replyMainCommentId, String commentId, final NetCallback callback) {
        // Same shape again, posted to /comment/reply; commentId and replyMainCommentId are put
        // even when null.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("pic", pic);
        map.put("resourceCode", resourceCode);
        map.put("commentId", commentId);
        map.put("replyMainCommentId", replyMainCommentId);
        String url = getHost() + "/comment/reply";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取我的社区内容
     */
    public static void doGetMyCommunity(String userId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // userId is sent as given, so the caller chooses whose community content is read.
        map.put("userId", userId);
        String url = getHost() + "/community/me";
        doGet(map, url, callback);
    }

    /**
     * 获用户信息
     */
    public static void doGeUserInfo(String userId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // GET by userId; doGetUserProperty reads a profile a different way, with PATCH and no id.
        map.put("userId", userId);
        String url = getHost() + "/account/info";
        doGet(map, url, callback);
    }

    /**
     * 获取签到任务
     */
    public static void doGetSignTask(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // POST is used even though this only reads, with an empty body. The other /group lookups
        // below follow the same pattern.
        String url = getHost() + "/group/taskexp/list";
        doPostByBody(map, url, callback);
    }

    /**
     * 签到
     */
    public static void doUserSign(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Signing in posts an empty body to /group/sign; no date or task id is included.
        String url = getHost() + "/group/sign";
        doPostByBody(map, url, callback);
    }

    /**
     * 任务上报
     *
     * @param type     任务子类型
     * @param required
     * @param callback
     */
    public static void doTaskReport(int type, int required, final NetCallback callback) {
        // value is fixed to 1, so each call reports one unit of progress for the subType;
        // reporting three actions takes three calls. required is forwarded as given.
        Map<String, Object> map = new HashMap<>();
        map.put("required", required);
        //任务子类型
        map.put("subType", type);
        //上报的执行数据
        map.put("value", 1);
        String url = getHost() + "/group/updateTaskProcess";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取我的签到任务
     */
    public static void doGetMineSignTask(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to /group/usertask/list, like doGetSignTask on its own path.
        String url = getHost() + "/group/usertask/list";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取我的等级
     */
    public static void doGetMineLevel(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST; the level is read without any user id in the body.
        String url = getHost() + "/group/userlevel";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取签到记录
     */
    public static void doGetMineSignRecord(int type, int month, int year, final NetCallback callback) {
        // month, type and year are ints sent as given; the method does not range-check them.
        Map<String, Object> map = new HashMap<>();
        map.put("month", month);
        map.put("type", type);
        map.put("year", year);
        String url = getHost() + "/group/signrecord";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取成就列表
     */
    public static void doGetMineAttainment(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to the accomplishment-task list.
        String url = getHost() + "/group/userAccomplishtasks";
        doPostByBody(map, url, callback);
    }

    /**
     * 切换语言
     */
    public static void doChangeLanguage(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // PATCH with an empty body; no language value is put in the map.
        String url = getHost() + "/account/language";
        doPatchByBody(map, url, callback);
    }

    /**
     * 关注用户
     */
    public static void doFollowUser(String myId, String userId, final NetCallback callback) {
        // The names switch roles: the parameter userId becomes followUserId (the account being
        // followed) and myId becomes userId.
        Map<String, Object> map = new HashMap<>();
        map.put("followUserId", userId);
        map.put("userId", myId);
        String url = getHost() + "/userFollow/followUser";
        doPostByBody(map, url, callback);
    }


    /**
     * 批量关注用户
     */
    public static void doFollowUsers(String myId, List<String> userId, final NetCallback callback) {
        // Batch form of doFollowUser: the list goes under followUserIds on the separate
        // batchFollowUser path, with myId still under userId.
        Map<String, Object> map = new HashMap<>();
        map.put("followUserIds", userId);
        map.put("userId", myId);
        String url = getHost() + "/userFollow/batchFollowUser";
        doPostByBody(map, url, callback);
    }

    /**
     * 取消关注用户
     */
    public static void doDeleteFollowUser(String myId, String userId, final NetCallback callback) {
        // Same path and keys as doFollowUser, but with the DELETE sender, so following and
        // unfollowing differ only in the verb.
        Map<String, Object> map = new HashMap<>();
        map.put("followUserId", userId);
        map.put("userId", myId);
        String url = getHost() + "/userFollow/followUser";
        doDelete(map, url, callback);
    }

    /**
     * 获取关注或粉丝列表
     */
    public static void doGetUserFansOrFollowList(String userId, int type, String id, int pagesize, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // type becomes a String by concatenation, so 1 becomes "1"; pagesize stays an int under
        // size and id is the paging cursor.
        map.put("type", "" + type);
        map.put("id", id);
        map.put("size", pagesize);
        String url = getHost() + "/userFollow/list";
        doGet(map, url, callback);
    }

    /**
     * 获取推荐达人
     */
    public static void doGetReComentUserList(String id, int pagesize, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The paging cursor id and pagesize, sent under size, are the only parameters.
        map.put("id", id);
        map.put("size", pagesize);
        String url = getHost() + "/account/recommend/actors";
        doGet(map, url, callback);
    }

    /**
     * 邀请回答问题
     */
    public static void doUserInviteAnswer(String id, List<String> userIdList, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The invited users go as a List under userIdList, next to the id.
        map.put("id", id);
        map.put("userIdList", userIdList);
        String url = getHost() + "/qm/invite/answer";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取每周战报
     */
    public static void doGetWeeklyShareDataId(String server, String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // doGetWeeklyShareDataId, doGetDailyShareDataId and doGetMyGameWeelyInfo send the same
        // server and gameId pair and differ only in path: /news/week, /news/day and /news/round.
        map.put("server", server);
        map.put("gameId", gameId);
        String url = getHost() + "/news/week";
        doGet(map, url, callback);
    }

    /**
     * 获取每日战报
     */
    public static void doGetDailyShareDataId(String server, String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same pair as the weekly report, sent to /news/day.
        map.put("server", server);
        map.put("gameId", gameId);
        String url = getHost() + "/news/day";
        doGet(map, url, callback);
    }

    /**
     * 获取我的游戏基础信息
     */
    public static void doGetMyGameInfo(String server, String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // server and gameId again, this time to /combat/information.
        map.put("server", server);
        map.put("gameId", gameId);
        String url = getHost() + "/combat/information";
        doGet(map, url, callback);
    }

    /**
     * 获取我的游戏时间信息
     */
    public static void doGetMyGameTime(String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // gameId alone selects the online-time data.
        map.put("gameId", gameId);
        String url = getHost() + "/data/zzq/onlinetimes";
        doGet(map, url, callback);
    }


    /**
     * 大神排行榜
     */
    public static void doGetRankInfo(int mode, int size, final NetCallback callback) {
        // mode and size are sent twice, in the query string and in the body, and gameId is an
        // empty string. For example mode 2 and size 50 post to /rank/gamerRank?mode=2&size=50 with
        // the body {mode:2, size:50, gameId:""}.
        Map<String, Object> map = new HashMap<>();
        map.put("mode", mode);
        map.put("size", size);
        map.put("gameId", "");
        String url = getHost() + "/rank/gamerRank" + "?mode=" + mode + "&size=" + size;
        doPostByBody(map, url, callback);
    }

    /**
     * 好友排行榜
     */
    public static void doGetFriendRankInfo(String userId, int type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // userId and the int type are sent together on a GET.
        map.put("userId", userId);
        map.put("type", type);
        String url = getHost() + "/userFollow/userFollowRank";
        doGet(map, url, callback);
    }

    /**
     * 获取等级详情,当前排名
     */
    public static void doGetRankDetailInfo(List<LevelRankModel> allList, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // JSON.toJSON turns the list into a fastjson JSONArray of JSON objects before it is
        // stored, so the body holds plain JSON structures rather than LevelRankModel instances.
        map.put("infos", JSON.toJSON(allList));
        String url = getHost() + "/rank/gamerInfo";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取本周每日战报
     */
    public static void doGetMyGameWeelyInfo(String server, String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same server and gameId pair as the daily and weekly reports, sent to /news/round.
        map.put("server", server);
        map.put("gameId", gameId);
        String url = getHost() + "/news/round";
        doGet(map, url, callback);
    }

    /**
     * 根据用户id获取游戏基础信息
     */
    public static void doGetGameInfoById(String userId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Looks up game information by app userId rather than by gameId and server.
        map.put("userId", userId);
        String url = getHost() + "/combat/informationByUserId";
        doGet(map, url, callback);
    }

    /**
     * 获取推送通知
     */
    public static void doGetNotification(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to /message/me.
        String url = getHost() + "/message/me";
        doPostByBody(map, url, callback);
    }

    /**
     * 发布帖子
     *
     * @param game          所属游戏
     * @param plateId       板块code
     * @param communityType 帖子类型
     * @param content       内容
     * @param toUserIdList  @用户id
     * @param pic           图片链接
     * @param fileSize      视频文件大小
     * @param videoDuration 视频时长
     * @param videoUrl      视频url
     * @param videoLayout   视频横竖屏
     * @param callback
     */
    public static void doPublishCommunity(String game, String plateId, String communityType, String content, List<String> toUserIdList, String pic, long fileSize, long videoDuration, String videoUrl, int videoLayout, final NetCallback callback) {

        // Every value is put unconditionally, whatever the post type, so a text-only post still
        // carries the video fields with whatever the caller passes.
        Map<String, Object> map = new HashMap<>();
        //默认可以评论传1
        map.put("allowComment", 1);
        //所属游戏
        map.put("game", game);
        //板块code
        map.put("plateId", plateId);
        //帖子类型
        map.put("communityType", communityType);
        //文字内容
        map.put("content", content);
        //@用户
        map.put("toUserIdList", toUserIdList);
        //图片链接
        map.put("pic", pic);
        //视频文件大小
        map.put("fileSize", fileSize);
        //视频时长
        map.put("videoDuration", videoDuration);
        //视频地址
        map.put("videoUrl", videoUrl);
        //视频横竖屏
        map.put("videoLayout", videoLayout);
        String url = getHost() + "/community/publish";
        doPostByBody(map, url, callback);
    }

    /**
     * 转发帖子
     */
    public static void doPublishForwardCommunity(String content, String plateId, String forwardType, String pic, List<String> toUserIdList, String forwardId, String forwardUrl, final NetCallback callback) {
        // A forward reuses /community/publish but fills the fields that doPublishCommunity takes
        // from its arguments with fixed values. These are no video (size 0, duration 0, empty URL,
        // layout -1), communityType "0" and a fixed game value.
        Map<String, Object> map = new HashMap<>();
        //所属游戏
        map.put("game", "zzq");
        map.put("allowComment", 1);
        map.put("fileSize", 0);
        map.put("videoDuration", 0);
        map.put("videoUrl", "");
        map.put("videoLayout", -1);
        map.put("pic", pic);
        map.put("communityType", "0");
        map.put("content", content);
        map.put("plateId", plateId);
        //转发原贴的类型
        map.put("forwardType", forwardType);
        //转发原贴的Id
        map.put("forwardId", forwardId);
        // forwardUrl is added only when non-empty; forwardType and forwardId are sent regardless.
        if (!TextUtils.isEmpty(forwardUrl)) {
            map.put("forwardUrl", forwardUrl);
        }
        map.put("toUserIdList", toUserIdList);
        String urlT = getHost() + "/community/publish";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 获取常用语
     */
    public static void dogetFastTalk(String type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // type is appended to the query string as raw text, and the POST body is empty.
        String url = getHost() + "/slang/list" + "?type=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 发布问题
     *
     * @param game     所属游戏
     * @param title    标题
     * @param content  文字内容
     * @param pic      图片url
     * @param callback
     */
    public static void doPublishProblem(String game, String title, String content, String pic, final NetCallback callback) {

        // Uses the same allowComment=1 default as doPublishCommunity, with title and content as
        // separate keys.
        Map<String, Object> map = new HashMap<>();
        //默认可以评论传1
        map.put("allowComment", 1);
        //所属游戏
        map.put("game", game);
        //标题
        map.put("title", title);
        //文字内容
        map.put("content", content);
        //图片链接
        map.put("pic", pic);
        String url = getHost() + "/qm";
        doPostByBody(map, url, callback);
    }

    /**
     * 发布投票
     */
    public static void doPublishVote(String plateId, String content, int showVoteDetail, int singleVote, List<VoteModel> voteOptions, final NetCallback callback) {

        // voteOptions is converted with JSON.toJSON into a JSONArray of option objects.
        // showVoteDetail and singleVote are ints passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        //板块code
        map.put("plateId", plateId);
        //是否显示投票
        map.put("showVoteDetail", showVoteDetail);
        //是否单选
        map.put("singleVote", singleVote);
        //投票
        map.put("voteOptions", JSON.toJSON(voteOptions));
        String url = getHost() + "/community/publishVote";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取明星排行
     */
    public static void doGetStarRank(String type, final NetCallback callback) {
        // doGetStarRank, doGetRankRank, doGetAuthorRank and doGetBuildRank each post an empty body
        // to /rank/ plus a one-letter segment, with type appended as the i query parameter. For
        // example type "1" here gives /rank/v?i=1.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/rank/v" + "?i=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 牌友推荐
     */
    public static void doGetRankRank(String type, final NetCallback callback) {
        // Same shape as doGetStarRank on the /rank/o segment.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/rank/o" + "?i=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 站位达人
     */
    public static void doGetAuthorRank(String type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same shape on the /rank/m segment.
        String url = getHost() + "/rank/m" + "?i=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 阵容推荐
     */
    public static void doGetBuildRank(String type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same shape on the /rank/n segment.
        String url = getHost() + "/rank/n" + "?i=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 获取帖子综合页评论
     */
    public static void doGetCommunityComment(String communityId, String commentId, String sort, final NetCallback callback) {
        // Comment lists are fetched per target: this one keys by communityId, doGetLineUpComment
        // by recommendLineupId and doGetNewsComment by resourceCode. All three pass commentId and
        // sort through.
        Map<String, Object> map = new HashMap<>();
        map.put("communityId", communityId);
        map.put("commentId", commentId);
        map.put("sort", sort);
        String url = getHost() + "/comment/list/community";
        doGet(map, url, callback);
    }

    /**
     * 获取动态综合评论
     */
    public static void doGetCommentList(String themeId, String themeType, String commentId, String sort, final NetCallback callback) {
        // Generic comment list keyed by the themeId and themeType pair instead of a fixed resource
        // key.
        Map<String, Object> map = new HashMap<>();
        map.put("themeId", themeId);
        //评论主题类型
        map.put("themeType", themeType);
        map.put("commentId", commentId);
        map.put("sort", sort);
        String url = getHost() + "/comment/list/comment";
        doGet(map, url, callback);
    }

    /**
     * 推荐阵容详情
     */
    public static void doGetLineUpDetail(String lineUpId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // lineUpId is a path segment, and the empty map adds no parameters.
        String url = getHost() + "/recommendLineups/" + lineUpId;
        doGet(map, url, callback);
    }

    /**
     * 阵容综合评论
     */
    public static void doGetLineUpComment(String lineUpId, String commentId, String sort, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The argument lineUpId is sent under the key recommendLineupId.
        map.put("recommendLineupId", lineUpId);
        map.put("commentId", commentId);
        map.put("sort", sort);
        String url = getHost() + "/comment/list/recommendLineup";
        doGet(map, url, callback);
    }

    /**
     * 回复评论
     */
    public static void doGetReplyComment(String commentId, String replyId, final NetCallback callback) {
        // commentId and replyId are sent together to /comment/list/reply.
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("replyId", replyId);
        String url = getHost() + "/comment/list/reply";
        doGet(map, url, callback);
    }

    /**
     * 删除帖子
     */
    public static void doDelCommunity(String commentId, final NetCallback callback) {
        // The body identifies the item by commentId on the /community/comment path, sent with
        // DELETE.
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        String url = getHost() + "/community/comment";
        doDelete(map, url, callback);
    }

    /**
     * 删除问题
     */
    public static void doDelProblem(String id, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // id is a path segment; doGetProblemDetail reads the same /qm/{id} path with GET.
        String url = getHost() + "/qm/" + id;
        doDelete(map, url, callback);
    }

    /**
     * 删除推荐阵容
     */
    public static void doDelRecomentLineUp(String id, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // DELETE on /recommendLineups/{id}; doGetLineUpDetail reads the same path with GET.
        String url = getHost() + "/recommendLineups/" + id;
        doDelete(map, url, callback);
    }

    /**
     * 查询用户
     */
    public static void doPostFindUser(String id, String server, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // gameId goes in the body and server in the query string.
        map.put("gameId", id);
        String url = getHost() + "/combat/other/info" + "?server=" + server;
        doPostByBody(map, url, callback);
    }

    /**
     * 按昵称查询用户
     */
    public static void doGetFindUserByName(String name, String server, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Name search sends server and name as GET parameters.
        map.put("server", server);
        map.put("name", name);
        String url = getHost() + "/combat/informationByNickname";
        doGet(map, url, callback);
    }

    /**
     * 查询用户自己对局阵营
     */
    public static void doGetGameRecord(int type, String time, String server, String gameId, final NetCallback callback) {
        // server, mode and time are concatenated into the query, with the int type sent under the
        // name mode, and gameId is the only body field. For example type 1, time "7" and server
        // "cn" give /combat/camp?server=cn&mode=1&time=7.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        String url = getHost() + "/combat/camp" + "?server=" + server + "&mode=" + type + "&time=" + time;
        doPostByBody(map, url, callback);
    }

    /**
     * 查询对局的羁绊搭配
     */
    public static void doGetCommonYoke(int type, String server, String gameId, final NetCallback callback) {
        // Same split as doGetGameRecord without time: server and mode go in the query and gameId
        // in the body. doGetCommonChess differs only in its /chess/common path.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        String url = getHost() + "/relation/common" + "?server=" + server + "&mode=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 查询对局的棋子搭配
     */
    public static void doGetCommonChess(int type, String server, String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same as doGetCommonYoke on the /chess/common path.
        map.put("gameId", gameId);
        String url = getHost() + "/chess/common" + "?server=" + server + "&mode=" + type;
        doPostByBody(map, url, callback);
    }

    /**
     * 获取棋子排行
     */
    public static void doGetRankChess(String race, String profession, String cup, String currentDate, final NetCallback callback) {
        // The server is read from AuxiliaryTools.getServer() when the call is made rather than
        // passed in. All four filters are put even when null or empty, unlike doGetRankYoke, which
        // drops empty ones.
        Map<String, Object> map = new HashMap<>();
        map.put("race", race);
        map.put("profession", profession);
        map.put("cup", cup);
        map.put("currentDate", currentDate);
        String url = getHost() + "/chess/rank" + "?server=" + AuxiliaryTools.getServer();
        doPostByBody(map, url, callback);
    }

    /**
     * 获取羁绊排行
     */
    public static void doGetRankYoke(String race, String profession, String cup, String currentDate, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Each filter is added only when non-empty, so an empty race, profession, cup or
        // currentDate means that key is absent from the body.
        if (!TextUtils.isEmpty(race)) {
            map.put("race", race);
        }
        if (!TextUtils.isEmpty(profession)) {
            map.put("profession", profession);
        }
        if (!TextUtils.isEmpty(cup)) {
            map.put("cup", cup);
        }
        if (!TextUtils.isEmpty(currentDate)) {
            map.put("currentDate", currentDate);
        }
        String url = getHost() + "/relation/rank" + "?server=" + AuxiliaryTools.getServer();
        doPostByBody(map, url, callback);
    }

    /**
     * 购买商品
     */
    public static void doPostBuyGoods(String gameId, String orderId, final NetCallback callback) {
        // gameId and orderId are both required keys of the purchase body.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("orderId", orderId);
        String url = getHost() + "/trade/itemBuy";
        doPostByBody(map, url, callback);
    }

    /**
     * 上架商品
     */
    public static void doPostSaleGoods(String gameId, String itemId, int itemKeyId, String price, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // count is fixed to 1 per listing, and price travels as a String, so its formatting is up
        // to the caller.
        map.put("count", 1);
        map.put("gameId", gameId);
        map.put("itemId", itemId);
        map.put("itemKeyId", itemKeyId);
        map.put("price", price);
        String url = getHost() + "/trade/itemSale";
        doPostByBody(map, url, callback);
    }

    /**
     * 上架前信息接口
     */
    public static void doGetGoodsSaleInfo(String gameId, int itemKeyId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Single-item form; doGetGoodsSaleInfos sends a list of key ids to a plural path.
        map.put("gameId", gameId);
        map.put("itemKeyId", itemKeyId);
        String url = getHost() + "/trade/itemSaleInfo";
        doPostByBody(map, url, callback);
    }
    public static void doGetGoodsSaleInfos(String gameId, List<Integer> itemKeyIds, final NetCallback callback) {
        // Batch form of doGetGoodsSaleInfo: the list of item key ids goes under itemKeyIds.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("itemKeyIds", itemKeyIds);
        String url = getHost() + "/trade/itemSaleInfos";
        doPostByBody(map, url, callback);
    }

    /**
     * 购买前标签附加显示列表
     */
    public static void doGetAuctionScreenConfig(final NetCallback callback) {
        // Empty POST to /trade/itemLabel.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/trade/itemLabel";
        doPostByBody(map, url, callback);
    }

    /**
     * 购买拍卖通知接口
     */
    public static void doGetAuctionNotice(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Notices are fetched with an empty GET.
        String url = getHost() + "/trade/notices";
        doGet(map, url, callback);
    }

    /**
     * 获取商品信息
     */
    public static void doGetGoodsPriceInfo(int itemKeyId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // itemKeyId goes only in the query string, with an empty POST body.
        String url = getHost() + "/trade/itemPrice" + "?itemKeyId=" + itemKeyId;
        doPostByBody(map, url, callback);
    }

    /**
     * 获取出售信息
     */
    public static void doGetGoodsTradeInfo(int itemKeyId, int type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // itemKeyId and the int type both go in the body.
        map.put("itemKeyId", itemKeyId);
        map.put("type", type);
        String url = getHost() + "/trade/dealPriceRecord";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取龙晶
     */
    public static void doGetDragonest(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to /trade/amount.
        String url = getHost() + "/trade/amount";
        doPostByBody(map, url, callback);
    }

    /**
     * 赠送前获取礼物手续费
     */
    public static void doGetGiveFee(List<AuctionGoodsGiveFeeModel> items, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The fee query and the gift request both send an AuctionGoodsGiveFeeModel list converted
        // by JSON.toJSON. doGetGiveGoods adds the giver's gameId and the receiver's game and user
        // ids.
        map.put("items", JSON.toJSON(items));
        String url = getHost() + "/trade/itemGiftFee";
        doPostByBody(map, url, callback);
    }

    /**
     * 赠送物品接口
     */
    public static void doGetGiveGoods(String gameId, List<AuctionGoodsGiveFeeModel> items, String recvGameId, String recvUserId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // items has the same shape that doGetGiveFee sent to get the fee.
        map.put("gameId", gameId);
        map.put("items", JSON.toJSON(items));
        map.put("recvGameId", recvGameId);
        map.put("recvUserId", recvUserId);
        String url = getHost() + "/trade/itemGift";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取帖子信息接口
     */
    public static void doGetCommunityDetail(String resourceCode, final NetCallback callback) {
        // Community counterpart of doGetNewsDetail, with the same fixed zh-cn language.
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        map.put("language", "zh-cn");
        String url = getHost() + "/community/resource";
        doGet(map, url, callback);
    }

    /**
     * 投票接口 帖子
     */
    public static void doPostVote(String commentId, List<String> optionNo, final NetCallback callback) {
        // Community votes are keyed by commentId and topic votes (doPostVoteNews) by resourceCode.
        // Both send the chosen options as a List under optionNo, so a vote with several choices
        // sends several entries.
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("optionNo", optionNo);
        String url = getHost() + "/community/vote";
        doPostByBody(map, url, callback);
    }

    /**
     * 投票接口 文章
     */
    public static void doPostVoteNews(String resourceCode, List<String> optionNo, final NetCallback callback) {
        // Topic-vote counterpart of doPostVote.
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        map.put("optionNo", optionNo);
        String url = getHost() + "/topic/vote";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取问答详情
     */
    public static void doGetProblemDetail(String id, final NetCallback callback) {
        // id is a path segment of a GET with no parameters.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/qm/" + id;
        doGet(map, url, callback);
    }

    /**
     * 获取回复详情
     */
    public static void doGetReplyDetail(String commentId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The argument commentId is sent under the key id, with the fixed zh-cn language.
        map.put("id", commentId);
        map.put("language", "zh-cn");
        String url = getHost() + "/comment/detail";
        doGet(map, url, callback);
    }

    /**
     * 获取翻译所需要的身份token
     */
    public static void doGetTranslateToken(final NetCallback callback) {
        // Empty GET on the translate-token path.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/auth/translate/token";
        doGet(map, url, callback);
    }

    /**
     * 翻译文本
     */
    public static void doGetTranslateText(String text, String targetLanguage, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // text and the target language go as GET parameters under text and to.
        // doGetTranslateContent and doGetTranslateProblem use the same to key but send an id
        // instead of text.
        map.put("text", text);
        map.put("to", targetLanguage);
        String url = getHost() + "/auth/translate/translateText";
        doGet(map, url, callback);
    }

    /**
     * 翻译广场文章内容
     */
    public static void doGetTranslateContent(String id, String targetLanguage, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends the content id rather than the text itself, with the same to key.
        map.put("id", id);
        map.put("to", targetLanguage);
        String url = getHost() + "/auth/translate";
        doGet(map, url, callback);
    }

    /**
     * 翻译问题内容
     */
    public static void doGetTranslateProblem(String id, String targetLanguage, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same id and to pair as doGetTranslateContent, on the /qm sub-path.
        map.put("id", id);
        map.put("to", targetLanguage);
        String url = getHost() + "/auth/translate/qm";
        doGet(map, url, callback);
    }

    /**
     * 获取每场战报
     */
    public static void doGetRankDetail(String pvpId, String server, final NetCallback callback) {
        // pvpId and server identify the match; doGetRoundDetail adds time on /combat/round.
        Map<String, Object> map = new HashMap<>();
        map.put("pvpId", pvpId);
        map.put("server", server);
        String url = getHost() + "/combat/campInfo";
        doGet(map, url, callback);
    }

    /**
     * 获取对局详情
     */
    public static void doGetRoundDetail(String pvpId, String server, String time, final NetCallback callback) {
        // Same pvpId and server as doGetRankDetail, plus time.
        Map<String, Object> map = new HashMap<>();
        map.put("pvpId", pvpId);
        map.put("server", server);
        map.put("time", time);
        String url = getHost() + "/combat/round";
        doGet(map, url, callback);
    }


    /**
     * 更改用户信息接口
     *
     * @param avatar
     * @param sex
     * @param username
     * @param nationalLogoId 国家
     * @param mid
     * @param callback
     */
    public static void doUpdateUserInfo(String avatar, String sex, String username, String nationalLogoId, String mid, final NetCallback callback) {
        // avatar, sex, username and mid are each included only when non-empty, so a partial update
        // sends just the given fields. nationalLogoId is put unconditionally, null included.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(mid)) {
            map.put("mid", mid);
        }
        map.put("nationalLogoId", nationalLogoId);
        String url = getHost() + "/account/username";
        doPatchByBody(map, url, callback);
    }

    /**
     * 意见反馈接口
     */
    public static void doFeedBack(String content, final NetCallback callback) {
        // The only field is content.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        String url = getHost() + "/account/suggestion";
        doPostByBody(map, url, callback);
    }

    /**
     * 发送邮箱验证码接口
     */
    public static void doGetEmailCode(String email, final NetCallback callback) {
        // There are two email-code endpoints: /auth/register/email-code here and
        // /auth/sendMailCode in doGetUpdatePwdEmailCode. Both send only the email.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        String url = getHost() + "/auth/register/email-code";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取修改密码邮箱验证码接口
     */
    public static void doGetUpdatePwdEmailCode(String email, final NetCallback callback) {
        // Same single email field as doGetEmailCode, on the password path.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        String url = getHost() + "/auth/sendMailCode";
        doPostByBody(map, url, callback);
    }

    /**
     * 登录
     */
    public static void doOpenLogin(String username, String password, final NetCallback callback) {
        // The credentials are put into the body exactly as passed.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        String url = getHost() + "/api/open/token/login";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取开放token
     */
    public static void doGetOpenToken(final NetCallback callback) {
        // Empty GET; doOpenEmailRegister posts to this same path.
        Map<String, Object> map = new HashMap<>();
        String url = getHost() + "/api/open/token";
        doGet(map, url, callback);
    }

    /**
     * 获取验证码接口
     */
    public static void doGetRegisterCode(String mobile, String phoneInfo, final NetCallback callback) {
        // Registration and password-reset SMS codes send the same two fields, mobile and
        // phoneInfo, to different paths.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("phoneInfo", phoneInfo);
        String url = getHost() + "/auth/sms/register";
        doPostByBody(map, url, callback);
    }

    /**
     * 找回密码获取验证码接口
     */
    public static void doGetFindPwdCode(String mobile, String phoneInfo, final NetCallback callback) {
        // Same fields as doGetRegisterCode, sent to the reset path.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("phoneInfo", phoneInfo);
        String url = getHost() + "/auth/resetpwdSmsCode";
        doPostByBody(map, url, callback);
    }

    /**
     * 邮箱注册
     */
    public static void doEmailRegister(String email, String email_code, String pwd, final NetCallback callback) {
        // The email code is sent under code, the same key doEmailUpdatePwd and doOpenEmailRegister
        // use.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("code", email_code);
        map.put("password", pwd);
        String url = getHost() + "/auth/email/register";
        doPostByBody(map, url, callback);
    }

    /**
     * open 用邮箱注册
     */
    public static void doOpenEmailRegister(String email, String email_code, String pwd, int type, final NetCallback callback) {
        // POSTs to /api/open/token, the path doGetOpenToken reads with GET, and also sends an int
        // type.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("code", email_code);
        map.put("password", pwd);
        map.put("type", type);
        String url = getHost() + "/api/open/token";
        doPostByBody(map, url, callback);
    }

    /**
     * 邮箱修改密码
     */
    public static void doEmailUpdatePwd(String email, String email_code, String pwd, final NetCallback callback) {
        // Same email, code and password trio as doEmailRegister, sent to the reset path.
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("code", email_code);
        map.put("password", pwd);
        String url = getHost() + "/auth/resetpwdByEmail";
        doPostByBody(map, url, callback);
    }

    /**
     * 修改密码
     */
    public static void doUpdatePwd(String account, String oldPassword, String password, final NetCallback callback) {
        // account, oldPassword and password are sent together as given.
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("oldPassword", oldPassword);
        map.put("password", password);
        String url = getHost() + "/auth/resetPassword";
        doPostByBody(map, url, callback);
    }

    /**
     * 根据mid获取用户信息
     */
    public static void doGetUserInfoByMid(List<String> mids, final NetCallback callback) {
        // A lookup sent with PATCH, where the list of mids is the whole body.
        Map<String, Object> map = new HashMap<>();
        map.put("mids", mids);
        String url = getHost() + "/account/batchGetUserInfo";
        doPatchByBody(map, url, callback);
    }

    /**
     * 获取所有国家信息
     */
    public static void doGetCountry(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // id is set to an empty string rather than left out.
        map.put("id", "");
        String url = getHost() + "/nationalLogo/list";
        doGet(map, url, callback);
    }

    /**
     * 获取open平台使用的所有国家信息
     */
    public static void doGetOpenCountry(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET on the open country list.
        String url = getHost() + "/api/open/country";
        doGet(map, url, callback);
    }

    /**
     * 注册
     */
    public static void doRegister(String mobile, String pwd, String code, final NetCallback callback) {
        // The mobile number is sent as both mobile and username.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        //验证码
        map.put("code", code);
        map.put("password", pwd);
        map.put("username", mobile);
        String url = getHost() + "/auth/mobile/register";
        doPostByBody(map, url, callback);
    }

    /**
     * 找回密码
     */
    public static void doFindPassword(String mobile, String pwd, String code, final NetCallback callback) {
        // Same mobile, code and password trio as doRegister, without username.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        //验证码
        map.put("code", code);
        map.put("password", pwd);
        String url = getHost() + "/auth/resetpwdCodeCheck";
        doPostByBody(map, url, callback);
    }

    /**
     * 上报历史加载点
     */
    public static void doLoadingNews(List<HistoryLoadModel> models, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Unlike the JSON.toJSON calls elsewhere, toJSONString turns the list into one String, so
        // data holds JSON text rather than a nested array. For example two models become
        // data:"[{...},{...}]".
        map.put("data", JSON.toJSONString(models));
        String url = getHost() + "/record";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取历史看过
     */
    public static void doGetHistoryNewsList(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET on /record/view.
        String url = getHost() + "/record/view";
        doGet(map, url, callback);
    }

    /**
     * 获取热点分类
     */
    public static void doGetNewsTips(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET for the tip list.
        String url = getHost() + "/topic/tip/list";
        doGet(map, url, callback);
    }

    /**
     * 收藏文章
     */
    public static void doCollectNews(String resourceCode, int state, String type, final NetCallback callback) {
        // state is an int passed through, so one path handles both directions of the toggle by its
        // value.
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        //收藏或取消收藏
        map.put("state", state);
        map.put("type", type);
        String url = getHost() + "/favorite/addOrCancel";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取视频推荐
     */
    public static void doGetVideoRecommend(String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The video recommendation posts resourceCode to /topic/recommend, while
        // doGetNewsRecommend uses GET on /topic/recommend/article with the same key.
        map.put("resourceCode", resourceCode);
        String url = getHost() + "/topic/recommend";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取文章推荐
     */
    public static void doGetNewsRecommend(String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // GET counterpart of doGetVideoRecommend.
        map.put("resourceCode", resourceCode);
        String url = getHost() + "/topic/recommend/article";
        doGet(map, url, callback);
    }

    /**
     * 增加视频浏览数
     */
    public static void doAddVideoPV(String resourceCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("resourceCode", resourceCode);
        // Same /topic/getOne path that doGetNewsDetail reads with GET, called here with PATCH and
        // only resourceCode.
        String url = getHost() + "/topic/getOne";
        doPatchByBody(map, url, callback);
    }

    /**
     * 获取debug环境地址
     */
    public static void doGetDebugServerUrl(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // An absolute address is used instead of getHost(), so this request does not depend on the
        // configured host.
        String url = "http://downloads.example/version/server_env_url";
        doGet(map, url, callback);
    }


    /**
     * 获取版本地址配置
     */
    public static void doGetServerMpUrl(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Also an absolute address independent of getHost().
        String url = "http://downloads.example/version/cn/android";
        doGet(map, url, callback);
    }


    /**
     * 获取服务器地址
     */
    public static void doGetServerUrl(final NetCallback callback) {
        Map<String, Object> postBody = new HashMap<>();
        // Sends the same version and platform literals as the login bodies to an absolute address.
        // NetUtils.doPostByBody is the same inherited static sender that the unqualified calls
        // use.
        postBody.put("version", "1.8.3");
        postBody.put("platform", "android");
        String url = "https://server.example/api/serverUrl";
        NetUtils.doPostByBody(postBody, url, callback);
    }

    /**
     * 获取app配置项
     */
    public static void getAppConfig(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to /api/sysconfig.
        String url = getHost() + "/api/sysconfig";
        doPostByBody(map, url, callback);
    }

    /**
     * 获取游戏配置
     */
    public static void doGetConfig(String gameSerialNo, final NetCallback callback) {
        Map<String, Object> requestInfo = new HashMap<>();
        // Same version and platform pair as doGetServerUrl plus gameSerialNo, but sent under
        // getHost() rather than a fixed address.
        requestInfo.put("version", "1.8.3");
        requestInfo.put("platform", "android");
        requestInfo.put("gameSerialNo", gameSerialNo);
        String url = getHost() + "/api/config";
        NetUtils.doPostByBody(requestInfo, url, callback);
    }


    /**
     * 原始战报同步
     */
    public static void doChooseRecord(String gameId, String server, String openid, final NetCallback callback) {
        // gameId, server and openid are sent together in one body.
        Map<String, Object> requestInfo = new HashMap<>();
        requestInfo.put("gameId", gameId);
        requestInfo.put("server", server);
        requestInfo.put("openid", openid);
        String url = getHost() + "/api/show/sync";
        NetUtils.doPostByBody(requestInfo, url, callback);
    }

    /**
     * 解绑
     */
    public static void doDeleteBind(String openid, final NetCallback callback) {
        Map<String, Object> requestInfo = new HashMap<>();
        // openid travels in the query string of a DELETE with an empty body. doGetBindUserInfo
        // reads the binding with GET on the same /api/bind/open path.
        String url = getHost() + "/api/bind/open" + "?openid=" + openid;
        NetUtils.doDelete(requestInfo, url, callback);
    }

    /**
     * 获取绑定信息
     */
    public static void doGetBindUserInfo(final NetCallback callback) {
        Map<String, Object> requestInfo = new HashMap<>();
        // Empty GET on the path that doDeleteBind deletes.
        String url = getHost() + "/api/bind/open";
        NetUtils.doGet(requestInfo, url, callback);
    }

    /**
     * 获取绑定提示
     */
    public static void doGetBindHint(final NetCallback callback) {
        Map<String, Object> requestInfo = new HashMap<>();
        // Empty GET for the bind hint.
        String url = getHost() + "/api/bind/hint";
        NetUtils.doGet(requestInfo, url, callback);
    }

    /**
     * openid 绑定战备
     */
    public static void doOpenBind(String gameId, String code, String imageCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The argument imageCode is sent under the key auth, with code and gameId beside it, all
        // as GET parameters.
        map.put("code", code);
        map.put("gameId", gameId);
        map.put("auth", imageCode);
        String url = getHost() + "/api/open/bind";
        doGet(map, url, callback);
    }

    /**
     * 获取用户信息
     */
    public static void doGetUserProperty(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Reads the profile through PATCH with an empty body, unlike doGeUserInfo, which uses GET
        // on /account/info with a userId.
        String url = getHost() + "/account/getUserInfo";
        doPatchByBody(map, url, callback);
    }

    /**
     * 获取用户物品类型
     */
    public static void doPostGameGoodsType(String gameId, String server, final NetCallback callback) {
        // gameId and server are sent together to /trade/userItemType.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("server", server);
        String url = getHost() + "/trade/userItemType";
        doPostByBody(map, url, callback);
    }

    /**
     * 分页获取用户物品
     */
    public static void doGetGameGoods(int size, String gameId, int itemKeyId, int typeIds, String lastItemId, String lastCode, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("size", size);
        map.put("gameId", gameId);
        // -1 marks typeIds and itemKeyId as absent: passing -1 leaves the key out, and any other
        // int, 0 included, is sent. lastItemId and lastCode are left out when null or empty, so
        // passing -1, -1, null and null sends only size and gameId.
        if (typeIds != -1) {
            map.put("typeIds", typeIds);
        }
        if (itemKeyId != -1) {
            map.put("itemKeyId", itemKeyId);
        }
        if (!TextUtils.isEmpty(lastItemId)) {
            map.put("lastItemId", lastItemId);
        }
        if (!TextUtils.isEmpty(lastCode)) {
            map.put("lastCode", lastCode);
        }
        String url = getHost() + "/trade/userItemOfPage";
        doPostByBody(map, url, callback);
    }


    /**
     * 获取用户物品
     */
    public static void doGetUserItems(String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Lower-case gameid again, matching the other /oauth/open calls.
        map.put("gameid", gameId);
        String url = getHost() + "/oauth/open/items";
        doGet(map, url, callback);
    }

    /**
     * 发送邮箱验证码接口
     */
    public static void doGetContributeEmailCode(String email, String type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Email and phone code requests share the type key and differ only in the address key
        // (email or phone) and the path.
        map.put("email", email);
        map.put("type", type);
        String url = getHost() + "/api/open/email/code";
        doPostByBody(map, url, callback);
    }

    /**
     * 发送手机验证码接口
     */
    public static void doGetContributePhoneCode(String phone, String type, final NetCallback callback) {
        // Phone counterpart of doGetContributeEmailCode.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        String url = getHost() + "/api/open/sms/code";
        doPostByBody(map, url, callback);
    }

    /**
     * 提交邮箱表单
     */
    public static void doContributeComfirm(String contry_id, String nikename, String email, String code, final NetCallback callback) {
        // Both developer forms post to /api/open/developers and are told apart by the fixed type:
        // 2 for this email form and 1 for the form below. Here contry_id goes under countryCode
        // and nikename under name.
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", contry_id);
        map.put("name", nikename);
        map.put("email", email);
        map.put("emailVerifyCode", code);
        map.put("type", 2);
        String urlT = getHost() + "/api/open/developers";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 提交腾讯表单
     */
    public static void doContributeComfirmTencent(String nikename, String name, String identity, String imgurl, String email, String phone, String code, final NetCallback callback) {
        // nikename is sent as name and name as realName, identity goes under idNumber and imgurl
        // under idCard. Parameter names and key names do not line up one to one.
        Map<String, Object> map = new HashMap<>();
        map.put("name", nikename);
        map.put("realName", name);
        map.put("idNumber", identity);
        map.put("idCard", imgurl);
        map.put("email", email);
        map.put("phone", phone);
        map.put("phoneVerifyCode", code);
        map.put("type", 1);
        String urlT = getHost() + "/api/open/developers";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 绑定前校验
     */
    public static void doVerifyBind(String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // gameId is appended to the query, and the POST body is empty.
        String urlT = getHost() + "/api/bind/preBind" + "?gameId=" + gameId;
        doPostByBody(map, urlT, callback);
    }

    /**
     * open 邮箱验证
     */
    public static void doEmailComfirm(String gameId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // gameId is the only GET parameter.
        map.put("gameId", gameId);
        String urlT = getHost() + "/api/open/code";
        doGet(map, urlT, callback);
    }

    /**
     * 获取图形验证码
     */
    public static void doGetImageCode(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET on the image-code path.
        String urlT = getHost() + "/api/oauth/code";
        doGet(map, urlT, callback);
    }


    /**
     * 获取房间列表
     */
    public static void doGetRoom(long time, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The long time is sent under the key min.
        map.put("min", time);
        String urlT = getHost() + "/team/rooms";
        doGet(map, urlT, callback);
    }

    /**
     * 加入房间
     */
    public static void doAddRoom(String roomId, String openid, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // doAddRoom and doSearchAddRoom send the same roomId and openid pair by GET to different
        // paths: /team/rooms/join and /team/search/join.
        map.put("roomId", roomId);
        map.put("openid", openid);
        String urlT = getHost() + "/team/rooms/join";
        doGet(map, urlT, callback);
    }

    /**
     * 快速加入
     */
    public static void doQuickAddRoom(String mode, String num, String openid, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // mode and num are Strings passed through. No roomId is sent, so this request names no
        // room.
        map.put("mode", mode);
        map.put("num", num);
        map.put("openid", openid);
        String urlT = getHost() + "/team/quick/join";
        doGet(map, urlT, callback);
    }

    //插件地图数据
    public static void doGetMapData(int page, int size, int sortWay, String keyword, String tagIds, final NetCallback callback) {
        // page, size and sortWay are ints. keyword and tagIds are put even when null, and tagIds
        // is a single String, so any set of tags arrives already in text form.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("sortWay", sortWay);
        map.put("keyword", keyword);
        map.put("tagIds", tagIds);
        String urlT = getHost() + "/game/maps/search";
        doGet(map, urlT, callback);
    }

    //获取地图详情
    public static void doGetMapDetail(int mapId, final NetCallback callback) {
        // The int mapId is sent under id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", mapId);
        String urlT = getHost() + "/game/maps/detail";
        doGet(map, urlT, callback);
    }

    //获取地图标签
    public static void doGetMapTips(final NetCallback callback) {
        // Empty GET for the map tags.
        Map<String, Object> map = new HashMap<>();
        String urlT = getHost() + "/game/maps/tags";
        doGet(map, urlT, callback);
    }

    //获取自定义房间使用的配置文件
    public static void doGetCustomRoomDetail(String strategyCode, String version, final NetCallback callback) {
        // The batch endpoint takes a list, so the single strategyCode and version are wrapped in a
        // one-element CompareCustomModel list. That list is converted with JSON.toJSON and stored
        // under voList.
        Map<String, Object> map = new HashMap<>();
        List<CompareCustomModel> lists = new ArrayList<>();
        CompareCustomModel model = new CompareCustomModel();
        model.setStrategyCode(strategyCode);
        model.setVersion(version);
        lists.add(model);
        map.put("voList", JSON.toJSON(lists));
        String urlT = getHost() + "/api/open/game/strategies/detail/batch";
        doPostByBody(map, urlT, callback);
    }


    /**
     * 输房间号加入
     */
    public static void doSearchAddRoom(String roomId, String openid, final NetCallback callback) {
        // Same roomId and openid pair as doAddRoom, sent to /team/search/join.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("openid", openid);
        String urlT = getHost() + "/team/search/join";
        doGet(map, urlT, callback);
    }

    /**
     * 房间设置
     */
    public static void doSettingRoom(String roomId, String overTime, String waitTime, final NetCallback callback) {
        // overTime is sent as timeoutOp and waitTime as timeoutInv, both as Strings.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("timeoutOp", overTime);
        map.put("timeoutInv", waitTime);
        String urlT = getHost() + "/team/rooms/config";
        doPatchByBody(map, urlT, callback);
    }

    /**
     * 创建房间
     */
    public static void doEstablishRoom(String openId, String name, String type, String level, String number, int customRoom,
                                       String customGameId, String customGameVersion, String mapId, String mapSubId,
                                       boolean moneyReward, int reward, int rewardType, final NetCallback callback) {
        // Every field is put unconditionally, so a non-custom room still carries customGameId,
        // mapId and the reward fields with whatever the caller passes. moneyReward goes as a
        // boolean while customRoom is an int.
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openId);
        map.put("name", name);
        //模式
        map.put("mode", type);
        //段位
        map.put("cup", level);
        //人数
        map.put("num", number);
        //自定义gameId
        map.put("customGameId", customGameId);
        //自定义版本
        map.put("customGameVersion", customGameVersion);
        //此房间是否为自定义房间
        map.put("customRoom", customRoom);
        //自定义地图id
        map.put("mapId", mapId);
        //自定义地图子id
        map.put("mapSubId", mapSubId);
        //房间是否有赏金
        map.put("moneyReward", moneyReward);
        //赏金金额
        map.put("reward", reward);
        //赏金单位
        map.put("currencyType", rewardType);
        String urlT = getHost() + "/team/create";
        doPostByBody(map, urlT, callback);
    }

    /**
     * ai 预测
     */
    public static void doPostAi(int mode, int round, List<ChessPosition> myChessList, List<ChessPosition> otherChessList, final NetCallback callback) {
        // Both boards are converted with JSON.toJSON into JSONArrays: the caller's own pieces
        // under selfContest and the opponent's under targetContest. mode and round are sent as
        // ints.
        Map<String, Object> map = new HashMap<>();
        map.put("mode", mode);
        map.put("round", round);
        map.put("selfContest", JSON.toJSON(myChessList));
        map.put("targetContest", JSON.toJSON(otherChessList));
        String urlT = getHost() + "/ai/win";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 推荐阵容页
     */
    public static void doGetNewRecomentLineUpList(String lastId, final NetCallback callback) {
        // lastId is the only parameter, sent as id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", lastId);
        String urlT = getHost() + "/recommendLineups";
        doGet(map, urlT, callback);
    }

    /**
     * 获取大白辉相关配置
     */
    public static void doGetDragonestConfig(int platform, final NetCallback callback) {
        // doGetExChangeConfig reads the same /trade/currency/config path without the platform
        // parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        String urlT = getHost() + "/trade/currency/config";
        doGet(map, urlT, callback);
    }

    /**
     * 大白辉充值下单
     */
    public static void doGetDragonestRecharge(int amount, String payId, String productId, String productName, String payMethod, final NetCallback callback) {
        // payMethod is sent twice: as a top-level field and inside attach, a JSON string built
        // with fastjson. For example payMethod "card" makes attach the text {"payMethod":"card"};
        // payId goes under id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", payId);
        map.put("amount", amount);
        map.put("productId", productId);
        map.put("productName", productName);
        map.put("payMethod", payMethod);
        JSONObject object = new JSONObject();
        object.put("payMethod", payMethod);
        map.put("attach", object.toJSONString());
        map.put("deviceType", "android");
        String urlT = getHost() + "/trade/currency/recharge";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 获取兑换规则
     */
    public static void doGetExChangeConfig(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same path as doGetDragonestConfig, with no platform.
        String urlT = getHost() + "/trade/currency/config";
        doGet(map, urlT, callback);
    }

    /**
     * 大白辉兑换
     */
    public static void doDragonestExChange(String gameId, int type, int count, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // count, type and gameId are sent as given.
        map.put("count", count);
        map.put("type", type);
        map.put("gameId", gameId);
        String urlT = getHost() + "/trade/gameasset/exchange";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 获取购买配置
     */
    public static void doDoughnutBuyConfig(int type, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The int type is the only parameter.
        map.put("type", type);
        String urlT = getHost() + "/trade/bag/config";
        doGet(map, urlT, callback);
    }

    /**
     * 大白辉充值下单
     */
    public static void doGetDragonestRechargeOrder(String id, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The order id goes in the query string and deviceType in the body.
        map.put("deviceType", "android");
        String urlT = getHost() + "/trade/currency/recharge/order" + "?id=" + id;
        doPostByBody(map, urlT, callback);
    }

    /**
     * 大白辉自定义数量充值下单
     *
     * @param amount   大白辉数量
     * @param callback
     */
    public static void doGetDragonestRechargeCustomOrder(int amount, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // amount is appended as a query parameter and currencyCode is fixed to USD; for example
        // 500 gives ?amount=500&currencyCode=USD. The body is empty.
        String urlT = getHost() + "/trade/currency/recharge/order/custom" + "?amount=" + amount + "&currencyCode=USD";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 支付渠道身份校验
     */
    public static void doGetChannlSession(String payMethod, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // payMethod is the only GET parameter.
        map.put("payMethod", payMethod);
        String urlT = getHost() + "/trade/currency/union-channel-auth";
        doGet(map, urlT, callback);
    }

    /**
     * 查询大白辉充值订单状态
     */
    public static void doGetDragonestPayStatus(String orderSn, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // orderSn selects the order whose status is read.
        map.put("orderSn", orderSn);
        String urlT = getHost() + "/trade/currency/recharge/order/status";
        doGet(map, urlT, callback);
    }

    /**
     * 大白辉充值记录
     */
    public static void doGetRechargeRecordList(int lastId, int size, int status, final NetCallback callback) {
        // size is sent under limit, the key the record lists use; lastId, size and status are ints
        // sent as given.
        Map<String, Object> map = new HashMap<>();
        map.put("lastId", lastId);
        map.put("limit", size);
        map.put("status", status);
        String urlT = getHost() + "/trade/currency/recharge-logs";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 大白辉兑换/购买记录
     */
    public static void doGetExchangeRecordList(String gameId, int type, int lastId, int size, final NetCallback callback) {
        // Same lastId and limit paging as doGetRechargeRecordList, plus gameId and type.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("lastId", lastId);
        map.put("limit", size);
        map.put("type", type);
        String urlT = getHost() + "/trade/gameasset/log";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 我的站位贡献列表
     */
    public static void doGetPlayContributeList(int offset, int limit, final NetCallback callback) {
        // Paging here uses offset and limit rather than a last id.
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("limit", limit);
        String urlT = getHost() + "/api/open/game/strategies";
        doGet(map, urlT, callback);
    }

    /**
     * 获取oss配置
     */
    public static void doGetOpenOosConfig(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET on the signing path.
        String urlT = getHost() + "/api/open/oss/sign/m";
        doGet(map, urlT, callback);
    }

    /**
     * 大站位历史版本列表
     */
    public static void doGetPlayContributeVersion(int offset, int limit, String strategyCode, final NetCallback callback) {
        // Same offset and limit paging as doGetPlayContributeList, plus strategyCode.
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("strategyCode", strategyCode);
        String urlT = getHost() + "/api/open/game/strategies/strategyCode/versions";
        doGet(map, urlT, callback);
    }

    /**
     * 大站位历史版本上下线
     */
    public static void doGetPlayContributeOnline(String strategyCode, String version, boolean enable, final NetCallback callback) {
        // The path text strategyCode/versions/version/online is fixed. The actual strategyCode and
        // version values are appended as query parameters, and only enable goes in the PATCH body.
        Map<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        String urlT = getHost() + "/api/open/game/strategies/strategyCode/versions/version/online" + "?strategyCode=" + strategyCode + "&version=" + version;
        doPatchByBody(map, urlT, callback);
    }

    /**
     * 获取战备组件列表
     */
    public static void doGetPlayComponent(final NetCallback callback) {
        // Empty GET for the component list.
        Map<String, Object> map = new HashMap<>();
        String urlT = getHost() + "/api/open/game/strategies/component";
        doGet(map, urlT, callback);
    }

    /**
     * 大站位新增
     */
    public static void doGetAddPlayCustom(PlayCustomModel customModel, final NetCallback callback) {
        // Model getters feed keys with different names: getFileName feeds jsonFile and getMode
        // feeds type. Whatever getVersion returns is turned into a String with String.valueOf, so
        // 3 becomes "3".
        Map<String, Object> map = new HashMap<>();
        map.put("cover", customModel.getCover());
        map.put("description", customModel.getDescription());
        map.put("jsonFile", customModel.getFileName());
        map.put("name", customModel.getName());
        map.put("status", customModel.getStatus());
        map.put("type", customModel.getMode());
        map.put("version", String.valueOf(customModel.getVersion()));
        String urlT = getHost() + "/api/open/game/strategies";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 大站位更新
     */
    public static void doGetUpdatePlayCustom(PlayCustomModel customModel, int luaId, final NetCallback callback) {
        // Same body as doGetAddPlayCustom plus strategyCode and luaId, sent with PUT to the same
        // path. The add request is a POST without those two keys.
        Map<String, Object> map = new HashMap<>();
        map.put("cover", customModel.getCover());
        map.put("description", customModel.getDescription());
        map.put("jsonFile", customModel.getFileName());
        map.put("name", customModel.getName());
        map.put("status", customModel.getStatus());
        map.put("type", customModel.getMode());
        map.put("strategyCode", customModel.getStrategyCode());
        map.put("version", String.valueOf(customModel.getVersion()));
        map.put("luaId", luaId);
        String urlT = getHost() + "/api/open/game/strategies";
        doPutByBody(map, urlT, callback);
    }

    /**
     * 本周推荐阵容列表
     */
    public static void doGetWeekRecomentLineUpList(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty GET for the weekly list.
        String urlT = getHost() + "/recommendLineups/weekList";
        doGet(map, urlT, callback);
    }

    /**
     * 获取官方推荐阵容
     */
    public static void doGetOfficialRecomentLineUpList(String server, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // mode is fixed to the string "1", and server comes from the caller.
        map.put("server", server);
        map.put("mode", "1");
        String urlT = getHost() + "/relation/recommend";
        doGet(map, urlT, callback);
    }

    /**
     * 获取他人推荐阵容
     */
    public static void doGetOtherUserLineUpList(String lastId, String userid, final NetCallback callback) {
        // userid goes into the path before /page, and lastId goes into the map as id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", lastId);
        String urlT = getHost() + "/recommendLineups/" + userid + "/page";
        doGet(map, urlT, callback);
    }

    /**
     * 获取他人推荐阵容列表
     */
    public static void doGetUserPostLineUpList(String lastId, String userid, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // userId and id go only in the query string of an empty POST, unlike
        // doGetOtherUserLineUpList, which puts the user in the path.
        String urlT = getHost() + "/recommendLineups/recommandLineupList" + "?userId=" + userid + "&id=" + lastId;
        doPostByBody(map, urlT, callback);
    }

    /**
     * 获取自己收藏阵容
     */
    public static void doGetUserCollectLineUpList(String lastId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // lastId is sent as id on the favorites path.
        map.put("id", lastId);
        String urlT = getHost() + "/recommendLineups/favoriteLineup";
        doGet(map, urlT, callback);
    }

    /**
     * 获取用户发文
     */
    public static void doGetOtherUserWorksList(String lastId, String userid, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // lastId is sent under resourceCode, the same cursor key topic search uses.
        map.put("userId", userid);
        map.put("resourceCode", lastId);
        String urlT = getHost() + "/account/topic";
        doGet(map, urlT, callback);
    }

    /**
     * 点赞
     */
    public static void doThumbLineUp(String id, int isThumb, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Both id and the isThumb flag become path segments of a PUT with an empty body; for
        // example id "42" and 1 give /recommendLineups/42/1.
        String urlT = getHost() + "/recommendLineups" + "/" + id + "/" + isThumb;
        doPutByBody(map, urlT, callback);
    }

    /**
     * 发布阵容
     */
    public static void doPostRecomentLineUp(String title, String content, List<PostLineUpChessModel> chessInfos, List<PostLineUpChessModel> mediumChessInfos, List<PostYokeModel> relationInfos, final NetCallback callback) {
        // Each of the three lists is converted with JSON.toJSON, and title and content go as
        // given.
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("chessInfos", JSON.toJSON(chessInfos));
        map.put("mediumChessInfos", JSON.toJSON(mediumChessInfos));
        map.put("relationInfos", JSON.toJSON(relationInfos));
        String urlT = getHost() + "/recommendLineups";
        doPostByBody(map, urlT, callback);
    }


    /**
     * 获取视频列表
     */
    public static void doGetCommunityVideoList(String id, final NetCallback callback) {
        // id is the only parameter, sent as given.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String urlT = getHost() + "/community/video/list";
        doGet(map, urlT, callback);
    }

    /**
     * 分页查询上架物品
     */
    public static void doPostAuctionSearch(String lastId, String name, int qualityCode, int typeCode, int starCode, String startPrice, String endPrice, final NetCallback callback) {
        // lastId and name are always put. The three int filters use -1 to mean absent, and the two
        // price bounds are dropped when null or empty. starCode goes under starId and startPrice
        // under beginPrice, so quality 3 with the other ints at -1 and empty prices sends {lastId,
        // name, qualityCode:3}.
        Map<String, Object> map = new HashMap<>();
        map.put("lastId", lastId);
        map.put("name", name);
        if (qualityCode != -1) {
            map.put("qualityCode", qualityCode);
        }
        if (typeCode != -1) {
            map.put("typeCode", typeCode);
        }
        if (starCode != -1) {
            map.put("starId", starCode);
        }
        if (!TextUtils.isEmpty(startPrice)) {
            map.put("beginPrice", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            map.put("endPrice", endPrice);
        }
        String urlT = getHost() + "/trade/itemSearch";
        doPostByBody(map, urlT, callback);
    }


    /**
     * 获取物品搜索词
     */
    public static void doPostAuctionSearchWored(final NetCallback callback) {
        // Empty POST for the search words.
        Map<String, Object> map = new HashMap<>();
        String urlT = getHost() + "/trade/itemSearch/word";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 龙晶/大白徽充值记录
     */
    public static void doPostCurrencyRecord(int type, int limit, int lastId, String startDate, String endDate, final NetCallback callback) {
        // type and lastId use -1 to mean absent while limit is always sent, and the dates are
        // dropped when null or empty. With type -1, lastId -1 and no dates, the body holds only
        // limit.
        Map<String, Object> map = new HashMap<>();
        if (type != -1) {
            map.put("type", type);
        }
        map.put("limit", limit);
        if (lastId != -1) {
            map.put("lastId", lastId);
        }
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", endDate);
        }
        String urlT = getHost() + "/trade/currency/logs";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 龙晶流水记录
     */
    public static void doPostAccountRecord(int type, String lastId, String gameId, String userId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // lastId is left out when null or empty; type, gameId and userId are sent regardless.
        map.put("type", type);
        if (!TextUtils.isEmpty(lastId)) {
            map.put("lastId", lastId);
        }
        map.put("gameId", gameId);
        map.put("userId", userId);
        String urlT = getHost() + "/trade/accountRecord";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 下架物品
     */
    public static void doPostPropertyOffline(String orderId, final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // orderId is appended to the query, and the POST body is empty.
        String urlT = getHost() + "/trade/itemOffline" + "?orderId=" + orderId;
        doPostByBody(map, urlT, callback);
    }

    /**
     * 用户是否存在未完成的订单
     */
    public static void doGetHasOrder(final NetCallback callback) {
        // Empty POST; the request carries only what the inherited sender attaches.
        Map<String, Object> map = new HashMap<>();
        String urlT = getHost() + "/auth/checkUserOrder";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 获取用户注销信息
     */
    public static void doGetCancelInfo(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST to read the account-closure details.
        String urlT = getHost() + "/auth/getUserInfoLogoff";
        doPostByBody(map, urlT, callback);
    }

    /**
     * 用户提交注销申请
     */
    public static void doCancelAccount(final NetCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Empty POST that submits the closure request; no confirmation field is added here.
        String urlT = getHost() + "/auth/logoffApply";
        doPostByBody(map, urlT, callback);
    }

}
