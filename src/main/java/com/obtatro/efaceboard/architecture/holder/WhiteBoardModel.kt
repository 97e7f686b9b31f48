package com.obtatro.efaceboard.architecture.holder

import android.arch.lifecycle.MutableLiveData
import com.obtatro.efaceboard.architecture.binding.MeetingState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The meeting of the room the whiteboard is in, for the screens to observe; set and reset on the
 * main thread.
 */
class WhiteBoardModel : MutableLiveData<MeetingState>() {
    val tag: String = javaClass.name + "@" + System.identityHashCode(this)

    /**
     * A single worker thread, so the tasks given to it run one at a time, in order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var meeting: MeetingState?
        get() = value
        set(meeting) {
            // Setting a LiveData value needs the main thread; from other threads, use postValue.
            value = meeting
        }

    /** Forgets the meeting. */
    fun reset() {
        meeting = null
    }
}
