package com.obtatro.efaceboard.architecture.live

import android.arch.lifecycle.MutableLiveData
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.model.JobReview
import com.obtatro.efaceboard.request.ListRequest
import com.obtatro.efaceboard.request.meeting.SubmitReviewRequest

/**
 * The jobs waiting for the user's review, loaded while observed.
 */
class JobReviewLiveData : MutableLiveData<List<JobReview>>() {
    /**
     * Loads each time the first observer becomes active, so returning to the screen refreshes the
     * list.
     */
    override fun onActive() = load()

    private fun load() {
        val request = ListRequest<JobReview>("review/list") { JobReview.fromJson(it) }
        // A failed load keeps the last list.
        request.setResultListener(true) { if (it.success) value = it.data }
        request.retryCount = 0
        request.execute()
    }

    /**
     * Passes the review of the id on to the chosen leaders and clerks, when passed, then loads the
     * reviews anew and calls back whether it succeeded.
     */
    fun submitReview(id: Long, pass: Boolean, leaders: List<Contact>?, clerks: List<Contact>?, callback: (Boolean) -> Unit) {
        // On rejection no approvers are sent; on a pass, leaders come before clerks and a null
        // list counts as empty.
        val approvers = if (pass) leaders.orEmpty().plus(clerks.orEmpty()).map { it.id } else emptyList()
        val request = SubmitReviewRequest()
        request.setResultListener(true) {
            // The callback does not wait for the reload to finish.
            if (it.success) load()
            callback(it.success)
        }
        request.retryCount = 0
        request.execute(id, approvers)
    }
}
