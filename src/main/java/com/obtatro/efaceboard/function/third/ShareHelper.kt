package com.obtatro.efaceboard.function.third

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.base.android.library.global.Global

/**
 * Shares a WeChat mini program card to a WeChat chat.
 */
object ShareHelper {
    class ShareConfig {
        /** Opened by WeChat versions without mini programs. */
        @JvmField
        var webpageUrl = ""

        /** The mini program's page, with its query. */
        @JvmField
        var path = ""

        /** The mini program's id. */
        @JvmField
        var userName = ""

        @JvmField
        var title = ""

        @JvmField
        var description = ""
    }

    /** Sends the card that the given function fills in; false when WeChat did not take it. */
    @JvmStatic
    fun share(init: (ShareConfig) -> Unit): Boolean {
        // Every field starts as an empty string, so any field the function leaves unset goes to
        // WeChat empty.
        val config = ShareConfig().also(init)
        val program = WXMiniProgramObject()
        program.webpageUrl = config.webpageUrl
        program.userName = config.userName
        program.path = config.path
        val message = WXMediaMessage(program)
        message.title = config.title
        message.description = config.description
        val request = SendMessageToWX.Req()
        // Tags the request with the current time in milliseconds, so two shares within the same
        // millisecond carry the same tag.
        request.transaction = "miniProgram" + System.currentTimeMillis()
        request.message = message
        // Sends the card to a chat, not to any other WeChat scene.
        request.scene = SendMessageToWX.Req.WXSceneSession
        // The result says only whether WeChat took the request, not whether the user sent the
        // card.
        return WXAPIFactory.createWXAPI(Global.getApplication(), "YOUR_WECHAT_APP_ID", true).sendReq(request as BaseReq)
    }
}
