/*
 * Declares the callbacks a room screen implements to hear the room service: one boolean callback
 * for connection state and one JSONObject callback per pushed event. Every method must be
 * implemented, since none has a default body.
 */
package com.rennotix.autochesstools.act.compare.socket

import org.json.JSONObject

/**
 * 房间服务事件的观察者：SocketConfig 收到同名事件（去掉 Observer 后缀）时回调，connect 为连接状态
 */
interface Observer {

    fun connectObserver(data: Boolean)

    fun memberObserver(data: JSONObject)

    fun createdObserver(data: JSONObject)

    fun joinedObserver(data: JSONObject)

    fun leaveRoomObserver(data: JSONObject)

    fun delRoomObserver(data: JSONObject)

    fun readyObserver(data: JSONObject)

    fun cancelObserver(data: JSONObject)

    fun startObserver(data: JSONObject)

    fun gameStartObserver(data: JSONObject)

    fun gameEndObserver(data: JSONObject)

    fun gameTestStartObserver(data: JSONObject)

    fun broadcastObserver(data: JSONObject)

    fun notifyObserver(data: JSONObject)

    fun opfailedObserver(data: JSONObject)
}
