package com.obtatro.efaceboard.activity.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

/**
 * Base of the app's screens: sets the screen's layout, then runs its init hook.
 */
abstract class BaseActivity : AppCompatActivity() {
    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView(savedInstanceState)
    }

    /** Sets up the views once the layout is in place. */
    protected open fun initView(savedInstanceState: Bundle?) {}

    open fun findCachedViewById(id: Int): View? = findViewById(id)
}
