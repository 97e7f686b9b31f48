package com.obtatro.efaceboard.function.third

import android.view.View
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Logging in with WeChat: asks the WeChat app for an authorisation, whose answer comes back
 * through the app's WeChat entry screen.
 */
object WxLoginHelper {
    class WxLoginConfig {
        /** Shown while the user is sent to WeChat. */
        @JvmField
        var onPrompt: () -> Unit = {}

        /** Restores the screen when WeChat can't be asked. */
        @JvmField
        var onReset: () -> Unit = {}

        /** The view that asked for the login. */
        @JvmField
        var view: View? = null
    }

    /**
     * The function must set a view. Without one, the !! throws before either callback runs.
     */
    @JvmStatic
    fun configure(init: (WxLoginConfig) -> Unit) {
        val config = WxLoginConfig().also(init)
        val context = config.view!!.context
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        // Without WeChat installed, no request can go out, so the screen is restored and the user
        // is told.
        if (!api.isWXAppInstalled) {
            config.onReset()
            Toast.makeText(context, R.string.prompt_wechat_not_installed, Toast.LENGTH_SHORT).show()
            return
        }
        // The prompt shows before the request leaves, and is shown only when WeChat is installed.
        config.onPrompt()
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }
}
