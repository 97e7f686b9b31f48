/*
 * Sets up the application process and runs the first data load after login. In the main process
 * only, onCreate configures libraries and SDKs, registers a whiteboard reconnect listener and
 * activity callbacks, then calls startLoad; any other process only starts push. startLoad resets a
 * shared counter to one and either finishes at once or runs a login check. On success,
 * DataLoadCallback starts seven loaders counting down a latch, and a background thread calls
 * checkLoadComplete once they have all reported. The counter reaching zero broadcasts
 * "load_data_finish". A concurrent map lets any thread keep values on the application object.
 */
package com.obtatro.efaceboard.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.config.AppConfig
import com.obtatro.efaceboard.constant.SessionPrefs
import com.obtatro.efaceboard.repository.ChatStore
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.DepartmentRepository
import com.obtatro.efaceboard.repository.ProjectRepository
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.function.account.SessionCache
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.session.SessionManager
import com.obtatro.efaceboard.im.manager.ImManager
import com.obtatro.efaceboard.request.message.GroupMessageFactory
import com.obtatro.efaceboard.request.message.RosterMessageFactory
import com.obtatro.efaceboard.request.user.LoginCheckRequest
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar
import com.stats.agent.StatsAgent
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.base.android.library.global.GlobalConfig
import org.base.android.library.global.LibraryInitializer
import org.base.android.library.network.model.ApiModel
import org.base.android.library.network.model.result.ApiResponse
import org.base.android.library.network.work.ResponseCallback
import android.support.v7.app.AppCompatDelegate

/**
 * Bootstraps the application process, initializing SDKs and providing shared utilities.
 * <p>
 * Registers the NetworkReconnectListener and the activity callbacks upon startup.
 */
class MyApplication : Application() {

    /**
     * Key under which the reconnect listener is registered with the whiteboard SDK.
     */
    private val className = javaClass.simpleName

    /**
     * A ConcurrentHashMap, so threads can read and remove entries without extra locking; it
     * rejects null keys and values.
     */
    internal val attributeBag: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Returns null when nothing is stored under tag.
     */
    fun getAttribute(tag: String): Any? {
        return attributeBag[tag]
    }

    /**
     * Returns the removed value, or null if tag was absent.
     */
    fun removeAttribute(tag: String): Any? {
        return attributeBag.remove(tag)
    }

    /**
     * Load steps still outstanding; startLoad resets it to one, so a single checkLoadComplete call
     * ends a load.
     */
    @JvmField
    val dataLoadRemaining = AtomicInteger(1)

    /**
     * In the login-check branch, loading ends only when the callback's onResult runs, through
     * checkLoadComplete on either its success or failure path.
     */
    fun startLoad() {
        dataLoadRemaining.set(1)
        // An anonymous session or missing account id skips the check: the counter goes from 1 to 0
        // at once and the broadcast is sent.
        if (!SessionCache.anonymous && SessionCache.accountId != null) {
            val params = emptyArray<Unit>()
            val request = LoginCheckRequest().setResultListener(true, DataLoadCallback<ApiResponse<Unit, Unit>>(params, this))
            // Zero here, while the roster request below sets three.
            request.retryCount = 0
            request.execute(*params)
        } else {
            checkLoadComplete()
        }
    }

    /** Decrement counter; when zero, announce that loading has finished. */
    private fun checkLoadComplete() {
        // decrementAndGet is atomic, so only one caller sees zero: from 1, the first call
        // broadcasts, and a second would reach -1 and send nothing.
        if (dataLoadRemaining.decrementAndGet() == 0) {
            BroadcastHelper.send("load_data_finish")
        }
    }

    /**
     * Loads the account's data when the response succeeds; otherwise finishes loading.
     */
    class DataLoadCallback<DataModel : ApiModel<*, *>?>(
        private val params: Array<out Any>, application: MyApplication
    ) : ResponseCallback<ApiModel<*, *>> {

        private val listenFlag: Boolean
        private val mode: Int
        private var application: MyApplication

        init {
            this.listenFlag = true
            this.mode = 0
            this.application = application
        }

        /**
         * The cast means a model that is not an ApiResponse throws ClassCastException instead of
         * ending the load.
         */
        override fun onResult(apiModel: ApiModel<*, *>) {
            if ((apiModel as ApiResponse<*, *>).success) {
                val context = application
                // One count per loader that calls latch.countDown(): four repositories, roster,
                // group and ChatStore give seven.
                val total = 7
                val latch = CountDownLatch(total)

                // Waits until every loader below has reported, then counts this load step as done.
                thread { latch.await(); application.checkLoadComplete() }
                ContactRepository.load { latch.countDown() }
                DepartmentRepository.load { latch.countDown() }
                ProjectRepository.load { latch.countDown() }
                TopicRepository.load { latch.countDown() }
                val rosterRequest = RosterMessageFactory().setResultListener(false) { latch.countDown() }
                rosterRequest.retryCount = 3
                rosterRequest.execute()
                val groupRequest = GroupMessageFactory().setResultListener(false) { latch.countDown() }
                groupRequest.retryCount = 0
                groupRequest.execute()
                // ChatStore loads once the IM connect attempt is over, whether it connected or not.
                ImManager.connect(context, UserSession.account()) { ChatStore.load { latch.countDown() } }
                // These steps start right after the loaders and are not waited on by the latch.
                SessionManager.SyncManager.start()
                WhiteBoardAPI.login(UserSession.account(), UserSession.password())
                // Hyphens are stripped from the account for the push alias, so "ab-12" becomes
                // "ab12".
                JPushInterface.setAlias(context, 1, UserSession.account().replace("-", ""))
            } else {
                application.checkLoadComplete()
            }
        }
    }

    /**
     * Logs in again after a disconnect, waiting one more second per retry (up to ten seconds).
     */
    internal class NetworkReconnectListener(private val application: MyApplication) : OnNetworkStateListener {
        /**
         * Disconnects since the last successful login, capped at 10.
         */
        private var retryCount = 0

        /** The one timer of the delayed retries, made at the first. */
        private val timer by lazy { Timer() }

        /**
         * Code 10, and any disconnect while logged out, leave the count unchanged and trigger no
         * login.
         */
        override fun onDisconnect(errorCode: Int, message: String?) {
            if (errorCode != 10) {
                if (UserSession.isLoggedIn()) {
                    // First disconnect logs in at once and sets the count to 1; the next waits
                    // 1000 ms, then 2000 ms, up to 10000 ms once the count stays at 10.
                    if (retryCount == 0) {
                        WhiteBoardAPI.login(UserSession.account(), UserSession.password())
                    } else {
                        val delay = retryCount.toLong() * 1000L
                        // Every delayed retry runs on the same timer thread.
                        timer.schedule(ReconnectTask(this), delay)
                    }
                    if (retryCount < 10) {
                        retryCount++
                    }
                }
            }
        }

        /**
         * Resetting makes the next disconnect log in immediately again.
         */
        override fun onLoginSuccess() {
            retryCount = 0
        }



        /**
         * Logs in with the credentials current when the timer fires, not those at scheduling time.
         */
        class ReconnectTask(private val listener: NetworkReconnectListener) : TimerTask() {
            override fun run() {
                WhiteBoardAPI.login(UserSession.account(), UserSession.password())
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val pid = android.os.Process.myPid()
        var processName: String? = null
        val mainPackageName = packageName
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If no running process matches this pid, processName stays null, fails the comparison
        // below and only push is initialized.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName
                break
            }
        }
        // Full setup runs only in the process named after the package.
        if (processName == mainPackageName) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            LibraryInitializer.init(this)
            GlobalConfig.getInstance().appKey = "4P1zZMLxGv4="
            GlobalConfig.getInstance().serverUrl = AppConfig.serverUrl
            // The reconnect listener is added after the SDK's init call.
            WhiteBoardAPI.init(this, false)
            WhiteBoardAPI.addOnNetworkStateListener(className, NetworkReconnectListener(this))
            BootstrapHelper.init()
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID")
            Beta.tipsDialogLayoutId = R.layout.layout_tips_dialog
            Beta.upgradeDialogLayoutId = R.layout.layout_update_dialog
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
            JPushInterface.init(this)
            StatsAgent.init()
            // Registered before startLoad, so activities shown during the load are already
            // reported.
            registerActivityLifecycleCallbacks(ActivityForegroundCallbacks())
            // INDEX_STRING is a static on IndexBar, so this setting applies to every IndexBar in
            // the process.
            IndexBar.INDEX_STRING = SessionPrefs.indexBarStyle
            startLoad()
        } else {
            JPushInterface.init(this)
        }
    }

    /**
     * Reports activity pause/resume to the stats agent and pings the whiteboard when an activity starts.
     */
    internal class ActivityForegroundCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity?, bundle: Bundle?) = Unit

        /**
         * Pings the whiteboard each time any activity starts while a user is logged in.
         */
        override fun onActivityStarted(activity: Activity?) {
            if (UserSession.isLoggedIn()) {
                WhiteBoardAPI.sendPing()
            }
        }

        /**
         * Resume and pause are forwarded in pairs so the stats agent sees each activity's visible
         * span.
         */
        override fun onActivityResumed(activity: Activity) {
            StatsAgent.onResume(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            StatsAgent.onPause(activity)
        }

        override fun onActivityStopped(activity: Activity?) = Unit

        override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) = Unit

        override fun onActivityDestroyed(activity: Activity?) = Unit
    }
}
