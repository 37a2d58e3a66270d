/*
 * Holds one shared socket.io connection to the battle room service and passes its events out to
 * registered observers. Observers register through addObserver. createSocket builds an OkHttp
 * client used by both transports, binds connect, disconnect and error to connectObserver and every
 * name in events to its Observer method, stores the socket and connects. sendMessage emits on the
 * stored socket and does nothing before createSocket has run.
 */
package com.rennotix.autochesstools.act.compare.socket

import com.rennotix.autochesstools.constant.SSLHelper
import com.rennotix.autochesstools.tools.LogUtils
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * 对战房间的 socket.io 连接：建立连接、发送事件，并把房间服务推来的事件交给各观察者
 */
class SocketConfig private constructor() {

    companion object {

        @JvmStatic
        val instance: SocketConfig by lazy { SocketConfig() }

        /**
         * 房间服务推送的事件名与观察者方法
         */
        private val events: Map<String, (Observer, JSONObject) -> Unit> = mapOf(
            "member" to Observer::memberObserver,
            "created" to Observer::createdObserver,
            "joined" to Observer::joinedObserver,
            "leaveRoom" to Observer::leaveRoomObserver,
            "delRoom" to Observer::delRoomObserver,
            "ready" to Observer::readyObserver,
            "cancel" to Observer::cancelObserver,
            "start" to Observer::startObserver,
            "gameStart" to Observer::gameStartObserver,
            "gameEnd" to Observer::gameEndObserver,
            "gameTestStart" to Observer::gameTestStartObserver,
            "broadcast" to Observer::broadcastObserver,
            "notify" to Observer::notifyObserver,
            "opfailed" to Observer::opfailedObserver
        )
    }

    /**
     * Copy-on-write lets addObserver run while socket callbacks are iterating, with each pass
     * seeing a snapshot.
     */
    private val observers = CopyOnWriteArrayList<Observer>()

    var socketClient: Socket? = null
        private set

    fun addObserver(observer: Observer) {
        // Registering the same observer twice still yields one callback per event.
        observers.addIfAbsent(observer)
    }

    /**
     * 连接房间服务，url 为 scheme://ip:port 加查询参数
     */
    fun createSocket(url: String) {
        // Long-polling holds a request open up to the server's ping interval, so reads may wait a while.
        val client = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .sslSocketFactory(SSLHelper.getSSLCertifcation(null), SSLHelper.getTrustManager())
            .hostnameVerifier(OkHostnameVerifier.INSTANCE)
            .build()
        val options = IO.Options()
        // The same client serves polling and websocket, so both share its TLS setup and its
        // one-minute read timeout.
        options.callFactory = client
        options.webSocketFactory = client
        val socket = IO.socket(url, options)
        socket.on(Socket.EVENT_CONNECT) { observers.forEach { it.connectObserver(true) } }
        socket.on(Socket.EVENT_DISCONNECT) { observers.forEach { it.connectObserver(false) } }
        // A failed attempt is reported to observers as a disconnect, the same as a dropped
        // connection.
        socket.on(Socket.EVENT_CONNECT_ERROR) { args ->
            LogUtils.e("socket connect error: " + args.firstOrNull())
            observers.forEach { it.connectObserver(false) }
        }
        for ((event, call) in events) {
            socket.on(event) { args ->
                // A malformed event is logged and dropped, so one bad message leaves the connection up.
                try {
                    val data = args[0] as JSONObject
                    // Every observer gets the same JSONObject, and an exception thrown by one
                    // lands in the catch and skips the observers after it.
                    observers.forEach { call(it, data) }
                } catch (e: Exception) {
                    LogUtils.e("socket event $event: $e")
                }
            }
        }
        // The socket is stored before connect, so a sendMessage from an observer's connect
        // callback finds it.
        socketClient = socket
        socket.connect()
    }

    fun sendMessage(event: String, json: JSONObject) {
        LogUtils.e("socket send $event: $json")
        socketClient?.emit(event, json)
    }
}
