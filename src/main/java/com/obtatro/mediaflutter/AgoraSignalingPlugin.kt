/*
 * Forwards Flutter signalling calls to one lazily created Agora signalling API object, whose
 * asynchronous outcomes go to a shared CallBack. Login and channel join do not reply here; instead
 * their Result is stored on the CallBack. Logout, isOnline and channelLeave reply at once.
 */
package com.obtatro.mediaflutter

import android.content.Context

import io.agora.AgoraAPIOnlySignal
import io.agora.IAgoraAPI
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class AgoraSignalingPlugin(private val context: Context, channel: MethodChannel) : MethodCallHandler {

    private val callBack = CallBack(channel)

    private var api: IAgoraAPI? = null


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "login" -> {
                login(call,result)
            }
            "logout" -> {
                api?.logout()
                result.success(null)
            }
            "isOnline" -> {
                // Replies null when no login has created the API.
                result.success(api?.isOnline())
            }
            "channelJoin" -> {
                callBack.joinResult = result
                // If no login has created the API, the join is answered as failed at once.
                api?.channelJoin(call.argument("channelID")) ?: callBack.onChannelJoinFailed(call.argument("channelID"), 0)
            }
            "channelLeave" -> {
                api?.channelLeave(call.argument("channelID"))
                result.success(null)
            }
            "login2" -> {
                login(call,result)
            }
        }
    }

    private fun login(call: MethodCall, result: MethodChannel.Result){
        val appId = call.argument<String>("appID")!!
        // The API is built once from the first appID, and later logins reuse it even if they pass
        // a different appID.
        if(api==null){
            api = AgoraAPIOnlySignal.getInstance(context, appId)
        }
        api?.callbackSet(callBack)
        // The Result is stored before login starts, so a callback fired during the login can find
        // it.
        callBack.loginResult = result
        // "login2" additionally passes a retry interval in seconds and a retry count, both read
        // from the call.
        if(call.method == "login" ){
            api?.login(appId,call.argument("account"),call.argument("token"),0,null)
        }else{
            api?.login2(appId,call.argument("account"),call.argument("token"),0,null,call.argument<Number>("retry_time_in_s")!!.toInt(),call.argument<Number>("retry_count")!!.toInt())
        }
    }

}
