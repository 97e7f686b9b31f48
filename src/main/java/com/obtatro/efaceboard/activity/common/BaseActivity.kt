package com.obtatro.efaceboard.activity.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleCacheListener

/**
 * Base of the app's screens: sets up the window, sets the screen's layout, then runs its hooks for
 * the views and for the data.
 */
abstract class BaseActivity : AppCompatActivity() {
    protected abstract val layoutId: Int

    /** A key unique to this screen, under which it registers its listeners. */
    val activityKey: String by lazy { javaClass.name + "@" + System.identityHashCode(this) }

    /** Removes the repositories' listeners kept under [activityKey] once the screen is destroyed. */
    @JvmField
    protected val lifecycleCache: Lazy<LifecycleCacheListener> = lazy { LifecycleCacheListener(activityKey, lifecycle) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so window features are set before any
        // content exists.
        setupWindow()
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Views are set up before data loads, so initData can rely on them.
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    /** Sets up the window before the content is set. */
    protected open fun setupWindow() {}

    /** Sets up the views once the layout is in place. */
    protected open fun initView(savedInstanceState: Bundle?) {}

    /** Loads what the views show, once they are set up. */
    protected open fun initData(savedInstanceState: Bundle?) {}

    /**
     * Open so a subclass can serve views from a cache; by default it searches the hierarchy each
     * time.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /** The root of the screen's layout. */
    fun getRootView(): View = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
}
