/*
 * Holds the full state of one battle room: its identity and limits, the room service endpoint,
 * timeouts, its member list, the custom mode or map it runs and the bounty settings. Members are
 * CompareHallUserModel entries and a map is a CustomMapModel with one sub-scheme chosen by
 * mapSubId, and all three types are Serializable so they can be written out together. Many fields
 * are int or string codes explained in the field notes; the class checks none of them and keeps
 * every value as given.
 */
package com.rennotix.autochesstools.model.compare;

import java.io.Serializable;
import java.util.List;

/**
 * 对战房间
 */
public class CompareRoomModel implements Serializable {

    private String roomId;//房间号
    /**
     * Only the value 1 has a stated meaning; a new instance holds 0.
     */
    private int status;//1：对战中
    private String userId;//房主id
    private String name;//房间名
    private String mode;//模式
    /**
     * Held as text, not a number, so any comparison against a player's rank is left to callers.
     */
    private String cup;//段位限制
    /**
     * A cap, not the current count; the current count is the size of users.
     */
    private int num;//人数上限
    private long createTime;//创建时间
    /**
     * Scheme, ip and port together give the room service address; port is a String, so it needs
     * parsing before any numeric use.
     */
    private String scheme;//房间服务协议
    private String ip;//房间服务地址
    private String port;//房间服务端口
    /**
     * Both timeouts are strings with no unit stated in this class.
     */
    private String timeoutInv;//准备超时
    private String timeoutOp;//操作超时
    private List<CompareHallUserModel> users;//成员
    /**
     * A new instance holds 0, so it reads as official until set; any value outside 0, 2 and 3,
     * such as 1, marks a user-made room.
     */
    private int customRoom;//0：官方，2：测试，3：地图，其它：自定义
    /**
     * These four describe the mode the room runs, as plain strings that may stay null when unused.
     */
    private String customGameId;//玩法编码
    private String customGameVersion;//玩法版本
    private String customGameName;//玩法名称
    private String customGameCover;//玩法封面
    private CustomMapModel mapData;//地图
    /**
     * Names one entry of mapData's subList by id, but as a String while CustomMapSubschemeModel
     * keeps id as an int, so matching needs a conversion.
     */
    private String mapSubId;//地图子方案id
    /**
     * The bounty fields below are plain numbers that are stored whatever this flag holds.
     */
    private boolean moneyReward;//是否赏金房
    /**
     * Only 1 and 2 are named; the default 0 matches neither.
     */
    private int currencyType;//1：糖果，2：甜甜圈
    /**
     * Each holds the ticket price in one currency; currencyType names the currency in use.
     */
    private int changeCandy;//门票换算糖果
    private int changeDiamond;//门票换算甜甜圈
    private int reward;//每人奖金
    /**
     * A whole percent, e.g. 10 stands for 10 percent; nothing in this class applies it to reward.
     */
    private int sysPercent;//平台抽成百分比
    /**
     * Comma text such as "50,30,20" for first to third place, so callers must split and parse it;
     * CustomMapSubschemeModel keeps its rank rewards as a List of Integer instead.
     */
    private String rankRewards;//各名次奖励，逗号分隔

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getTimeoutInv() {
        return timeoutInv;
    }

    public void setTimeoutInv(String timeoutInv) {
        this.timeoutInv = timeoutInv;
    }

    public String getTimeoutOp() {
        return timeoutOp;
    }

    public void setTimeoutOp(String timeoutOp) {
        this.timeoutOp = timeoutOp;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change the room's
     * members.
     */
    public List<CompareHallUserModel> getUsers() {
        return users;
    }

    public void setUsers(List<CompareHallUserModel> users) {
        this.users = users;
    }

    public int getCustomRoom() {
        return customRoom;
    }

    public void setCustomRoom(int customRoom) {
        this.customRoom = customRoom;
    }

    public String getCustomGameId() {
        return customGameId;
    }

    public void setCustomGameId(String customGameId) {
        this.customGameId = customGameId;
    }

    public String getCustomGameVersion() {
        return customGameVersion;
    }

    public void setCustomGameVersion(String customGameVersion) {
        this.customGameVersion = customGameVersion;
    }

    public String getCustomGameName() {
        return customGameName;
    }

    public void setCustomGameName(String customGameName) {
        this.customGameName = customGameName;
    }

    public String getCustomGameCover() {
        return customGameCover;
    }

    public void setCustomGameCover(String customGameCover) {
        this.customGameCover = customGameCover;
    }

    public CustomMapModel getMapData() {
        return mapData;
    }

    public void setMapData(CustomMapModel mapData) {
        this.mapData = mapData;
    }

    public String getMapSubId() {
        return mapSubId;
    }

    public void setMapSubId(String mapSubId) {
        this.mapSubId = mapSubId;
    }

    public boolean isMoneyReward() {
        return moneyReward;
    }

    public void setMoneyReward(boolean moneyReward) {
        this.moneyReward = moneyReward;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getChangeCandy() {
        return changeCandy;
    }

    public void setChangeCandy(int changeCandy) {
        this.changeCandy = changeCandy;
    }

    public int getChangeDiamond() {
        return changeDiamond;
    }

    public void setChangeDiamond(int changeDiamond) {
        this.changeDiamond = changeDiamond;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getSysPercent() {
        return sysPercent;
    }

    public void setSysPercent(int sysPercent) {
        this.sysPercent = sysPercent;
    }

    public String getRankRewards() {
        return rankRewards;
    }

    public void setRankRewards(String rankRewards) {
        this.rankRewards = rankRewards;
    }
}
