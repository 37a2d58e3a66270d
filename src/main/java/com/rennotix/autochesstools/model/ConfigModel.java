/*
 * Game-side configuration holder. It carries addresses and texts for sharing, trading, the user
 * page, launching the game, play submissions and the agreements, plus switches for reports,
 * trading and exchanges. Nested beans describe image upload storage, the private-chat MQTT service
 * and the news CSS, and a list gives the user level icons. Every member is a plain getter and
 * setter pair; nothing is checked or derived here.
 */
package com.rennotix.autochesstools.model;

import java.util.List;

/**
 * 游戏配置信息
 */
public class ConfigModel {

    private String shareUrl;//分享地址前缀
    private String tradeWebUrl;//交易活动页
    private String lpUrl;//用户主页活动地址
    private String commonSchema;//拉起游戏的 schema
    private String devRule;//玩法投稿规则
    private String appContract;//用户协议
    private String policy;//隐私政策
    private String accountCancellationAgreement;//注销协议
    /**
     * Switches come in three shapes: report flags are strings where "1" means on, trade flags are
     * booleans, and exchange flags are ints where 1 means on; compare each in its own type.
     */
    private String weeklyWarReportOpen;//周报开关 1：开
    private String dailyWarReportOpen;//日报开关 1：开
    /**
     * As booleans these default to false, so trading and gifting read as off until set.
     */
    private boolean tradeEnabled;//交易开关
    private boolean tradeGiftEnabled;//赠送开关
    /**
     * As ints these default to 0, which is not the on value 1, when never set.
     */
    private int donutExchangeEnabled;//甜甜圈兑换 1：开
    private int boxKeyExchangeEnabled;//宝箱钥匙兑换 1：开
    /**
     * Object fields, including the nested beans and the level list, are null until set, so callers
     * check them before reading their contents.
     */
    private OssConfigBean ossConfig;
    private MqttResponseBean mqttResponse;
    private TypeStyleCssResponseBean typeStyleCssResponse;
    private List<UserLevelModel> levelDicts;//用户等级图标

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTradeWebUrl() {
        return tradeWebUrl;
    }

    public void setTradeWebUrl(String tradeWebUrl) {
        this.tradeWebUrl = tradeWebUrl;
    }

    public String getLpUrl() {
        return lpUrl;
    }

    public void setLpUrl(String lpUrl) {
        this.lpUrl = lpUrl;
    }

    public String getCommonSchema() {
        return commonSchema;
    }

    public void setCommonSchema(String commonSchema) {
        this.commonSchema = commonSchema;
    }

    public String getDevRule() {
        return devRule;
    }

    public void setDevRule(String devRule) {
        this.devRule = devRule;
    }

    public String getAppContract() {
        return appContract;
    }

    public void setAppContract(String appContract) {
        this.appContract = appContract;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getAccountCancellationAgreement() {
        return accountCancellationAgreement;
    }

    public void setAccountCancellationAgreement(String accountCancellationAgreement) {
        this.accountCancellationAgreement = accountCancellationAgreement;
    }

    public String getWeeklyWarReportOpen() {
        return weeklyWarReportOpen;
    }

    public void setWeeklyWarReportOpen(String weeklyWarReportOpen) {
        this.weeklyWarReportOpen = weeklyWarReportOpen;
    }

    public String getDailyWarReportOpen() {
        return dailyWarReportOpen;
    }

    public void setDailyWarReportOpen(String dailyWarReportOpen) {
        this.dailyWarReportOpen = dailyWarReportOpen;
    }

    public boolean isTradeEnabled() {
        return tradeEnabled;
    }

    public void setTradeEnabled(boolean tradeEnabled) {
        this.tradeEnabled = tradeEnabled;
    }

    public boolean isTradeGiftEnabled() {
        return tradeGiftEnabled;
    }

    public void setTradeGiftEnabled(boolean tradeGiftEnabled) {
        this.tradeGiftEnabled = tradeGiftEnabled;
    }

    public int getDonutExchangeEnabled() {
        return donutExchangeEnabled;
    }

    public void setDonutExchangeEnabled(int donutExchangeEnabled) {
        this.donutExchangeEnabled = donutExchangeEnabled;
    }

    public int getBoxKeyExchangeEnabled() {
        return boxKeyExchangeEnabled;
    }

    public void setBoxKeyExchangeEnabled(int boxKeyExchangeEnabled) {
        this.boxKeyExchangeEnabled = boxKeyExchangeEnabled;
    }

    public OssConfigBean getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OssConfigBean ossConfig) {
        this.ossConfig = ossConfig;
    }

    public MqttResponseBean getMqttResponse() {
        return mqttResponse;
    }

    public void setMqttResponse(MqttResponseBean mqttResponse) {
        this.mqttResponse = mqttResponse;
    }

    public TypeStyleCssResponseBean getTypeStyleCssResponse() {
        return typeStyleCssResponse;
    }

    public void setTypeStyleCssResponse(TypeStyleCssResponseBean typeStyleCssResponse) {
        this.typeStyleCssResponse = typeStyleCssResponse;
    }

    public List<UserLevelModel> getLevelDicts() {
        return levelDicts;
    }

    public void setLevelDicts(List<UserLevelModel> levelDicts) {
        this.levelDicts = levelDicts;
    }

    /**
     * 对象存储（上传图片）
     */
    public static class OssConfigBean {
        /**
         * Endpoint, bucket name and object directory together locate where uploaded images are
         * stored; all three are kept as received strings.
         */
        private String endPoint;
        private String bucketName;
        private String objectDir;

        public String getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getObjectDir() {
            return objectDir;
        }

        public void setObjectDir(String objectDir) {
            this.objectDir = objectDir;
        }
    }

    /**
     * 私聊（MQTT）服务
     */
    public static class MqttResponseBean {
        /**
         * Two server addresses, one for HTTP and one for communication, plus the app id used by
         * the chat service.
         */
        private String mqttHttpServer;
        private String mqttCommServer;
        private String appId;

        public String getMqttHttpServer() {
            return mqttHttpServer;
        }

        public void setMqttHttpServer(String mqttHttpServer) {
            this.mqttHttpServer = mqttHttpServer;
        }

        public String getMqttCommServer() {
            return mqttCommServer;
        }

        public void setMqttCommServer(String mqttCommServer) {
            this.mqttCommServer = mqttCommServer;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    /**
     * 资讯详情的 CSS 样式
     */
    public static class TypeStyleCssResponseBean {
        /**
         * Address of the style sheet applied to news detail pages.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
