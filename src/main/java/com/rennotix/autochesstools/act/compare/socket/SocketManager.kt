/*
 * Wraps the shared SocketConfig connection as a singleton that turns room and game actions into
 * named JSON messages, and turns incoming events back into plain-string callbacks. Callers
 * register listeners through chained setters, then call initSocket, which stores the user and room
 * values and has SocketConfig open a connection to a URL built from them. Each outgoing method
 * builds a small JSONObject and hands it to SocketConfig.sendMessage with an event name. Events
 * come back through the Observer methods, which read fields from the JSON and call whichever
 * listener is set. A connect event also starts a repeating heartbeat, and a disconnect stops it.
 */
package com.rennotix.autochesstools.act.compare.socket

import android.content.Context
import com.rennotix.autochesstools.tools.LogUtils
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps at most one listener of each kind, and its lateinit fields are filled only by initSocket.
 */
class SocketManager : Observer {

    companion object {

        @JvmStatic
        val instance: SocketManager by lazy { SocketManager() }

        /**
         * Reading instance here builds the lazy singleton at once, so it is registered with
         * SocketConfig as soon as the companion is first loaded.
         */
        init {
            SocketConfig.instance.addObserver(instance)
        }
    }

    /**
     * Visible within the module; reading any of these lateinit fields before initSocket throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var session: String
    internal lateinit var roomId: String
    private lateinit var userId: String
    private lateinit var openid: String
    private lateinit var language: String

    /**
     * Heartbeat period in milliseconds, replaced by the time argument of initSocket.
     */
    private var time = 5000L

    private var actionListener: ((String, String, String, String) -> Unit)? = null

    private var messageListener: ((String, String, String) -> Unit)? = null

    private var gameStartListener: ((String, String, String) -> Unit)? = null

    private var gameTestStartListener: ((String, String, String, String, String) -> Unit)? = null

    private var gameEndListener: ((String) -> Unit)? = null

    private var memberListener: ((String) -> Unit)? = null

    private var socketFailListener: ((String, String, String, String) -> Unit)? = null

    private var socketStateListener: ((Boolean) -> Unit)? = null

    private var context: Context? = null

    /**
     * Heartbeat timer of the current connection, or null while disconnected; it is read and
     * written only inside synchronized(this).
     */
    private var timer: Timer? = null

    /**
     * Each setter replaces the previous listener of its kind and returns this, so registrations
     * can be chained.
     */
    fun setActionListener(actionListener: (username: String, userId: String, action: String, response: String) -> Unit): SocketManager {
        this.actionListener = actionListener
        return this
    }

    /**
     * 监听回调
     * username: 发送人名称
     * userId: 发送人id
     * msg：消息
     */
    fun setMessageListener(messageListener: (username: String, userId: String, msg: String) -> Unit): SocketManager {
        this.messageListener = messageListener
        return this
    }

    /**
     * 游戏开始
     * teamId: 队伍id
     * token：令牌
     * uniqueId：唯一标识
     */
    fun setGameStartListener(gameStartListener: (teamId: String, token: String, uniqueId: String) -> Unit): SocketManager {
        this.gameStartListener = gameStartListener
        return this
    }

    fun setGameTestStartListener(gameTestStartListener: (name: String, cover: String, description: String, developer: String, schemaUrl: String) -> Unit): SocketManager {
        this.gameTestStartListener = gameTestStartListener
        return this
    }

    /**
     * 游戏结束
     */
    fun setGameEndListener(gameEndListener: (action: String) -> Unit): SocketManager {
        this.gameEndListener = gameEndListener
        return this
    }

    /**
     * 房间人员变动
     */
    fun setMemberListener(memberListener: (data: String) -> Unit): SocketManager {
        this.memberListener = memberListener
        return this
    }

    fun setSocketFailListener(socketFailListener: (errno: String, msg: String, action: String, data: String) -> Unit): SocketManager {
        this.socketFailListener = socketFailListener
        return this
    }

    fun setSocketStateListener(messageListener: (state: Boolean) -> Unit): SocketManager {
        this.socketStateListener = messageListener
        return this
    }

    fun initSocket(context: Context, host: String, session: String, userId: String, openid: String, roomId: String, language: String, time: Long) {
        this.session = session
        this.userId = userId
        this.roomId = roomId
        this.openid = openid
        this.language = language
        this.context = context
        this.time = time
        // The values are appended as given; for example, host H, userId 7, openid o, roomId r and
        // language en give H?userId=7&openid=o&roomId=r&language=en.
        val url = host + "?userId=" + this.userId + "&openid=" + this.openid + "&roomId=" + this.roomId + "&language=" + this.language
        SocketConfig.instance.createSocket(url)
    }

    /**
     * 创建房间
     */
    fun createRoom(session: String, roomId: String) {
        // Each room request sends the same two keys, session and roomId, and differs from the
        // others only in its event name.
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("createRoom", json)
    }

    @Throws(JSONException::class)
    fun updatePlay(gameId: String, version: String) {
        // The game id and version travel under the customGame keys with the event name
        // modifyCustom.
        val json = JSONObject()
        json.put("customGameId", gameId)
        json.put("customGameVersion", version)
        SocketConfig.instance.sendMessage("modifyCustom", json)
    }

    /**
     * 加入房间
     */
    fun joinRoom(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("joinRoom", json)
    }

    /**
     * 删除房间
     */
    fun delRoom(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("delRoom", json)
    }

    /**
     * 离开房间
     */
    fun leaveRoom(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("leaveRoom", json)
    }

    /**
     * 添加/移除机器人
     * session：用户session
     * roomId： 房间id
     * action:  操作
     * num：数量
     */
    fun dealRobot(session: String, roomId: String, action: String, num: Long) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        json.put("action", action)
        // num is written as a JSON number, not as a string.
        json.put("num", num)
        SocketConfig.instance.sendMessage("robot", json)
    }

    /**
     * 准备
     */
    fun ready(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("ready", json)
    }

    /**
     * 取消准备
     */
    fun cancel(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("cancel", json)
    }

    /**
     * 开始
     */
    fun start(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("start", json)
    }

    /**
     * 开始测试
     */
    fun startTest(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        // The test start goes out under the event name testGame.
        SocketConfig.instance.sendMessage("testGame", json)
    }

    /**
     * 发送消息
     */
    fun broadcast(userId: String, msg: String) {
        val json = JSONObject()
        // Unlike the room requests, a chat message carries the sender's userId instead of session
        // and roomId.
        json.put("userId", userId)
        json.put("msg", msg)
        SocketConfig.instance.sendMessage("broadcast", json)
    }

    /**
     * 成员信息
     */
    fun member(session: String, roomId: String) {
        val json = JSONObject()
        json.put("session", session)
        json.put("roomId", roomId)
        SocketConfig.instance.sendMessage("member", json)

    }

    override fun memberObserver(data: JSONObject) {
        // The whole member payload is passed on as its JSON text, and the listener parses it.
        memberListener?.invoke(data.toString())
    }

    override fun connectObserver(data: Boolean) {
        // The state listener hears every change before the heartbeat is started or stopped.
        socketStateListener?.invoke(data)

        if (data) {
            // The timer is created and stored before the thread starts; the thread only schedules
            // on it if the field still holds it.
            val heartbeat = Timer()
            synchronized(this) { timer = heartbeat }
            Thread {
                // The task reads roomId and session at each tick, so initSocket must have run
                // before a connection reports true.
                val task = object : TimerTask() {
                    override fun run() {
                        val json = JSONObject()
                        json.put("roomId", roomId)
                        json.put("session", session)
                        SocketConfig.instance.sendMessage("heartbeat", json)
                    }
                }
                synchronized(this) {
                    // If a disconnect or a newer connect came first, the field no longer holds
                    // this timer and nothing is scheduled; with delay 0 and the default time of
                    // 5000, beats go out at 0, 5000, 10000 ms and so on.
                    if (timer === heartbeat) heartbeat.schedule(task, 0, time)
                }
            }.start()
        } else {
            synchronized(this) {
                // Cancelling stops further beats, and setting null makes a still-pending thread
                // fail its identity check and skip scheduling.
                timer?.cancel()
                timer = null
            }
        }
    }

    /**
     * These room events are received, but nothing is forwarded for them.
     */
    override fun createdObserver(data: JSONObject) {

    }

    override fun joinedObserver(data: JSONObject) {
    }

    override fun leaveRoomObserver(data: JSONObject) {
    }

    override fun delRoomObserver(data: JSONObject) {
    }

    override fun readyObserver(data: JSONObject) {
    }

    override fun cancelObserver(data: JSONObject) {
    }

    override fun startObserver(data: JSONObject) {
    }

    @Throws(JSONException::class)
    override fun gameStartObserver(data: JSONObject) {
        // All three fields are required; a missing one makes getString throw JSONException before
        // the listener is called.
        val teamId = data.getString("teamId")
        val token = data.getString("token")
        val uniqueId = data.getString("uniqueId")
        gameStartListener?.invoke(teamId, token, uniqueId)
    }

    @Throws(JSONException::class)
    override fun gameEndObserver(data: JSONObject) {
        // A missing action yields an empty string, so the listener is still called.
        val status = if (data.has("action")) data.getString("action") else ""
        gameEndListener?.invoke(status)
    }

    @Throws(JSONException::class)
    override fun gameTestStartObserver(data: JSONObject) {
        LogUtils.e("data==$data")
        val name = if (data.has("name")) data.getString("name") else ""
        val developer = if (data.has("developer")) data.getString("developer") else ""
        val cover = if (data.has("cover")) data.getString("cover") else ""
        val description = if (data.has("description")) data.getString("description") else ""
        // Only schemaUrl is required; the other four fall back to empty strings. The listener
        // receives name, cover, description, developer, which is not the order they are read in.
        val schemaUrl = data.getString("schemaUrl")
        gameTestStartListener?.invoke(name, cover, description, developer, schemaUrl)
    }

    override fun broadcastObserver(data: JSONObject) {
        // userId and msg must be present, while username defaults to an empty string.
        val userId = data.getString("userId")
        val msg = data.getString("msg")
        val username = if (data.has("username")) data.getString("username") else ""
        messageListener?.invoke(username, userId, msg)
    }

    override fun notifyObserver(data: JSONObject) {
        // userId and action are required; username and response default to empty strings.
        val userId = data.getString("userId")
        val action = data.getString("action")
        val username = if (data.has("username")) data.getString("username") else ""
        val response = if (data.has("response")) data.getString("response") else ""
        actionListener?.invoke(username, userId, action, response)
    }

    override fun opfailedObserver(data: JSONObject) {
        // 客户端操作失败的返回
        val errno = data.getString("errno")
        // errno and msg are required; action and data default to empty strings.
        val msg = data.getString("msg")
        val action = if (data.has("action")) data.getString("action") else ""
        val datas = if (data.has("data")) data.getString("data") else ""
        socketFailListener?.invoke(errno, msg, action, datas)
    }
}
