/*
 * Opens and manages one chat-room WebSocket through the default WebSocketHandler, and sends chat
 * messages over it. connect runs only in the main process: it builds a setting for the room URL,
 * initializes the handler and attaches a single shared listener. That listener sends a join
 * message once connected and turns incoming JSON replies into events. putChatRoomMsg and
 * putJoinRoomMsg send through whatever handler connect set up, and quiteChatRoom disconnects it.
 */
package com.brivelix.wangeqiu.utils

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.api.ApiClient
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.ChatRerecordEvent
import com.brivelix.wangeqiu.model.event.ChatRoomConnectEvent
import com.brivelix.wangeqiu.model.user.CHAT_TYPE_JIONROOM
import com.brivelix.wangeqiu.model.user.ChatMessageBean
import com.brivelix.wangeqiu.model.user.ChatMessagePost
import com.zhangke.websocket.SocketListener
import com.zhangke.websocket.WebSocketHandler
import com.zhangke.websocket.WebSocketSetting
import com.zhangke.websocket.response.ErrorResponse
import org.java_websocket.framing.Framedata
import java.nio.ByteBuffer

object ChatUtils {
    val mMessageDatas:ArrayList<ChatMessageBean> by lazy { ArrayList<ChatMessageBean>() }
    /**
     * Kept across calls so that repeated connect calls reuse one listener instance instead of
     * creating a new one each time.
     */
    var socketListener:SocketListener?=null
  fun connect(context: Context, className:String, id:String){
      // only connect from the main process
      if (application.applicationInfo.packageName == getCurrentProcessName()){
          val websocket_setting=WebSocketSetting()
          // ApiClient builds the URL from className and id, so each room gets its own connection
          // setting.
          val webSocketUrl=ApiClient.getChanRoomUrl(className,id)
          websocket_setting.connectUrl=webSocketUrl
          websocket_setting.connectTimeout=10000
          websocket_setting.setReconnectWithNetworkChanged(true)
          // If a default handler already exists, it is told to reconnect with the new setting
          // before init is called with that same setting.
          if (WebSocketHandler.getDefault()!=null){
              WebSocketHandler.getDefault().reconnect(websocket_setting)
          }
          val manager=WebSocketHandler.init(websocket_setting)
          if (socketListener==null){
              socketListener= object :SocketListener{
                  override fun onDisconnect() {
                      Log.i("chanroom","onDisconnect")
                  }

                  override fun onConnected() {
                      // Posts a connected event first, then sends the join-room message, which
                      // goes out only for logged-in users.
                      EventBusUtil.post(ChatRoomConnectEvent(true))
                      putJoinRoomMsg()
                      Log.i("chanroom","onConnected")

                  }

                  override fun onConnectFailed(e: Throwable?) {
                      Log.i("chanroom","onConnectFailed")
                  }

                  override fun <T : Any?> onMessage(message: String?, data: T) {
                      val jsonParser=JsonParser()
                      val jsonResponse=jsonParser.parse(message)
                      // Each text frame is parsed as a JSON object and its code field is read as
                      // an int. Only code 200 is mapped to a ChatMessageBean and posted inside a
                      // ChatRerecordEvent; frames with other codes are only logged.
                      val responseCodeGson=jsonResponse.asJsonObject["code"]
                      val responseCode=responseCodeGson.asInt
                      if (responseCode==200){
                          val chatBean= Gson().fromJson(jsonResponse,ChatMessageBean::class.java)
                          var event= ChatRerecordEvent()
                          event.mDatas = chatBean
                          EventBusUtil.post(event)
                      }

                      Log.i("chanroom",message)
                  }

                  override fun <T : Any?> onMessage(bytes: ByteBuffer?, data: T) {
                  }

                  override fun onSendDataError(errorResponse: ErrorResponse?) {
                  }

                  override fun onPing(framedata: Framedata?) {
                      Log.i("chanroom","onping")
                  }

                  override fun onPong(framedata: Framedata?) {
                      Log.i("chanroom","onPong")
                  }

              }
          }
          // avoid registering the listener twice
          if (manager.setting.responseDelivery!=null){
              // An empty delivery list means no listener is registered yet, so the shared one is
              // added. A non-empty list is left as it is.
              if (manager.setting.responseDelivery.isEmpty()){
                  manager.addListener(socketListener)

              }
          }else{
              manager.addListener(socketListener)
          }
          manager.start()
      }
  }

    /**
     * Disconnects the default handler if one exists, and does nothing otherwise.
     */
    fun quiteChatRoom(){

        val manager=WebSocketHandler.getDefault()
       if (manager!=null){
           manager.disConnect()
       }
    }
    /**
     * Scans the running processes for this pid. If several entries match, the last one wins. With
     * no match, the initial value is returned.
     */
    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        val mActivityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName=""
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName=appProcess.processName
            }
        }
        return processName
    }
     /**
      * Wraps content, type, user id and token in a ChatMessagePost, serializes it with fastjson
      * and sends it on the default handler, so connect must have set up that handler first. A null
      * user id is replaced before the message is built.
      */
     fun putChatRoomMsg(content:String,type:Int){
        val userId = UserManager.getUserId() ?: ""
        val msgData = ChatMessagePost.Message(content, type, userId,UserManager.getToken())
        val msgParam=ChatMessagePost(msgData)
        WebSocketHandler.getDefault().send(JSON.toJSONString(msgParam))
    }

    fun putJoinRoomMsg(){
        if (UserManager.isLogin())
        putChatRoomMsg("进入直播间", CHAT_TYPE_JIONROOM)
    }

}
