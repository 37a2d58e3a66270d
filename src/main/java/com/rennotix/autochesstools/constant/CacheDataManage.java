/*
 * Process-wide singleton that holds the session, user, language, OSS client and cached game and
 * community data. Screens and BaseNetUtils read and write it through plain getters and setters.
 * Every setter except setConfigModel stores the reference it is given, so the lists returned here
 * are the live cached lists. cleanLanguageData and cleanUserData reset the fields tied to a
 * language or to a logged-in user, after which several of those fields are null rather than empty.
 */
package com.rennotix.autochesstools.constant;

import android.app.Activity;

import com.alibaba.sdk.android.oss.OSS;
import com.gamedata.tool.GamerCenter;
import com.rennotix.autochesstools.model.AppConfigModel;
import com.rennotix.autochesstools.model.ConfigModel;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.SignTaskModel;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.EquipModel;
import com.rennotix.autochesstools.model.tools.MonsterModel;
import com.rennotix.autochesstools.model.tools.RaceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CacheDataManage {

    protected static final String TAG = "CacheDataManage";
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CacheDataManage instance;
    private List<Activity> activities = new ArrayList<>();
    private GamerCenter gamerCenter;

    private boolean isNotice;
    private int languageType = 0;
    //默认中文
    private String language = "zh_CN";
    private String session;
    private Locale locale;
    private LYUserInfoModel lyUser;

    private AppConfigModel appConfigModel;//程序配置信息

    /**
     * Public, so it can be assigned directly as well as through setOss. While it is null,
     * doUploadImgSync fails immediately.
     */
    public OSS oss;
    private List<SignTaskModel> signTaskModels;
    private boolean initMqtt;
    private String cssStyle;
    private Map<String, String> levelMap;

    private BindUserModel auctionUserModel;
    private List<PlateModel> plateModelList = new ArrayList<>();
    private List<String> blackUserIds = new ArrayList<>();
    private boolean alive;
    private ConfigModel configModel;
    private boolean psAccount;

    /**
     * These game tables start as empty lists, so their getters return non-null until a setter or a
     * clean method replaces them.
     */
    private List<CareerModel> careerList = new ArrayList<>();
    private List<RaceModel> racerList = new ArrayList<>();
    private List<EquipModel> equipDatas = new ArrayList<>();//装备
    private List<ChessModel> chessDatas = new ArrayList<>();//卡牌
    private List<MonsterModel> monsterModels = new ArrayList<>();

    private String gameConfigJson;

    private boolean verstionStatus;
    private List<BindUserModel> bindUserModels;

    public static CacheDataManage getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CacheDataManage.class) {
                if (instance == null) {
                    instance = new CacheDataManage();
                }
            }
        }
        return instance;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public boolean isVerstionStatus() {
        return verstionStatus;
    }

    public void setVerstionStatus(boolean verstionStatus) {
        this.verstionStatus = verstionStatus;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSession() {
        // A null session is stored as "", so header code never receives null from here.
        if (session == null) {
            session = "";
        }
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public LYUserInfoModel getLyUser() {
        return lyUser;
    }

    public void setLyUser(LYUserInfoModel lyUser) {
        this.lyUser = lyUser;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public GamerCenter getGamerCenter() {
        return gamerCenter;
    }

    public void setGamerCenter(GamerCenter gamerCenter) {
        this.gamerCenter = gamerCenter;
    }

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    public List<SignTaskModel> getSignTaskModels() {
        return signTaskModels;
    }

    public void setSignTaskModels(List<SignTaskModel> signTaskModels) {
        this.signTaskModels = signTaskModels;
    }

    public boolean isInitMqtt() {
        return initMqtt;
    }

    public void setInitMqtt(boolean initMqtt) {
        this.initMqtt = initMqtt;
    }

    public String getCssStyle() {
        return cssStyle;
    }

    public void setCssStyle(String cssStyle) {
        this.cssStyle = cssStyle;
    }

    public Map<String, String> getLevelMap() {
        return levelMap;
    }

    public void setLevelMap(Map<String, String> levelMap) {
        this.levelMap = levelMap;
    }

    public BindUserModel getAuctionUserModel() {
        return auctionUserModel;
    }

    public void setAuctionUserModel(BindUserModel auctionUserModel) {
        this.auctionUserModel = auctionUserModel;
    }

    public List<PlateModel> getPlateModelList() {
        return plateModelList;
    }

    public void setPlateModelList(List<PlateModel> plateModelList) {
        this.plateModelList = plateModelList;
    }

    public List<String> getBlackUserIds() {
        return blackUserIds;
    }

    public void setBlackUserIds(List<String> blackUserIds) {
        this.blackUserIds = blackUserIds;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public void setConfigModel(ConfigModel configModel) {
        // A null argument is replaced by an empty ConfigModel, so after the first call
        // getConfigModel never returns null; before any call it still does.
        if (configModel != null) {
            this.configModel = configModel;
        } else {
            this.configModel = new ConfigModel();

        }
    }

    public boolean isPsAccount() {
        return psAccount;
    }

    public void setPsAccount(boolean psAccount) {
        this.psAccount = psAccount;
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    public void setAppConfigModel(AppConfigModel appConfigModel) {
        this.appConfigModel = appConfigModel;
    }

    public List<CareerModel> getCareerList() {
        return careerList;
    }

    public void setCareerList(List<CareerModel> careerList) {
        this.careerList = careerList;
    }

    public List<RaceModel> getRacerList() {
        return racerList;
    }

    public void setRacerList(List<RaceModel> racerList) {
        this.racerList = racerList;
    }

    public List<EquipModel> getEquipDatas() {
        return equipDatas;
    }

    public void setEquipDatas(List<EquipModel> equipDatas) {
        this.equipDatas = equipDatas;
    }

    public List<ChessModel> getChessDatas() {
        return chessDatas;
    }

    public void setChessDatas(List<ChessModel> chessDatas) {
        this.chessDatas = chessDatas;
    }

    public List<MonsterModel> getMonsterModels() {
        return monsterModels;
    }

    public void setMonsterModels(List<MonsterModel> monsterModels) {
        this.monsterModels = monsterModels;
    }

    public String getGameConfigJson() {
        return gameConfigJson;
    }

    public void setGameConfigJson(String gameConfigJson) {
        this.gameConfigJson = gameConfigJson;
    }

    public List<BindUserModel> getBindUserModels() {
        return bindUserModels;
    }

    public void setBindUserModels(List<BindUserModel> bindUserModels) {
        this.bindUserModels = bindUserModels;
    }

    /**
     * Leaves chessDatas and plateModelList null rather than empty, so readers must null-check them
     * after a language change.
     */
    public void cleanLanguageData() {
        chessDatas = null;
        gameConfigJson = null;
        signTaskModels = null;
        plateModelList = null;
    }

    /**
     * The session becomes "", matching getSession's default, and blackUserIds becomes a fresh
     * empty list, while the user, bindings, sign tasks and auction user become null. Upload code
     * that reads the user id then fails until a new user is set.
     */
    public void cleanUserData() {
        session = "";
        lyUser = null;
        bindUserModels = null;
        blackUserIds = new ArrayList<>();
        signTaskModels = null;
        auctionUserModel = null;
    }
}
