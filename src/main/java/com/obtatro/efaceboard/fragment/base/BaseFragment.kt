package com.obtatro.efaceboard.fragment.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of the app's fragments: inflates the fragment's layout, then runs its hook for the views.
 */
abstract class BaseFragment : Fragment() {
    protected abstract val layoutId: Int

    /**
     * Read from the runtime class, so each subclass logs under its own name.
     */
    protected val logTag: String
        get() = javaClass.simpleName

    /** A key unique to this fragment, under which it registers its listeners. */
    fun listenerKey(): String = javaClass.name + "@" + System.identityHashCode(this)

    /** The root of the fragment's layout, once it is created. */
    val contentView: View
        get() = view!!

    /**
     * The view is not attached here, because the fragment framework adds it to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    /**
     * initView always runs before initData, so loading can rely on the views being set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    /** Sets up the views once the layout is in place. */
    protected open fun initView(savedInstanceState: Bundle?) {}

    /** Loads what the views show, once they are set up. */
    protected open fun initData(savedInstanceState: Bundle?) {}
}
