package com.obtatro.efaceboard.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.request.user.WxLoginRequest
import com.obtatro.efaceboard.util.MyApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.base.android.library.global.Global

/**
 * Where WeChat answers the app: the authorisation code of a WeChat login goes to the backend, then
 * "wx_login_success" (a binding) or "load_data_finish" (a login, once its session is loaded), or
 * "wx_login_failed" with the error's text, tells the screens.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent hands WeChat's message to onReq or onResp below.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are not handled; the screen just closes.
     */
    override fun onReq(req: BaseReq) = finish()

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Read before the request, since its answer logs the session in and would make this
            // always false afterwards.
            val login = !UserSession.isLoggedIn()
            val request = WxLoginRequest().setResultListener(true) {
                // A login loads the session as the start does; the login screen goes on once it is loaded.
                if (it.success && login) (Global.getApplication() as MyApplication).startLoad()
                else if (it.success) send(Intent("wx_login_success"))
                else send(Intent("wx_login_failed").putExtra("error_message_tag", getString(R.string.failed_wx_login)))
            }
            // No retries: one attempt with this code.
            request.retryCount = 0
            request.execute(resp.code)
        } else if (resp is SendAuth.Resp && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            send(Intent("wx_login_failed").putExtra("error_message_tag", getString(R.string.failed_wx_login)))
        }
        // The screen closes at once; the request's listener still runs afterwards and sends
        // through the application.
        finish()
    }

    /**
     * Only this app's receivers get it.
     */
    private fun send(intent: Intent) = Global.getApplication().sendBroadcast(intent.setPackage(packageName))
}
