/*
 * Each callback here is a LatchCallback that implements three callback shapes, a no-argument
 * function, a Boolean function and a ResponseCallback, and every one of them counts the given
 * latch down by one. A waiter on a latch made with count N is released once N reports arrive,
 * success or failure alike. The named subclasses add no behaviour of their own.
 */
package com.obtatro.efaceboard.function.account

import org.base.android.library.network.model.ApiModel
import org.base.android.library.network.work.ResponseCallback
import java.util.concurrent.CountDownLatch

/**
 * The callbacks of the loads that follow a login: each counts the login's latch down once its
 * load reports, whether it succeeded or not.
 */
object AccountSession {
    /**
     * One instance counts down once per invocation, so an instance invoked twice, through any of
     * its shapes, counts twice; counts past zero have no further effect.
     */
    open class LatchCallback(private val latch: CountDownLatch) : () -> Unit, (Boolean) -> Unit, ResponseCallback<ApiModel<*, *>> {
        override fun invoke() = latch.countDown()

        override fun invoke(success: Boolean) = latch.countDown()

        /**
         * The model's outcome is not read, so an error response releases the latch like a success.
         */
        override fun onResult(model: ApiModel<*, *>) = latch.countDown()
    }

    class ContactLoadCallback(latch: CountDownLatch) : LatchCallback(latch)

    class GroupLoadCallback(latch: CountDownLatch) : LatchCallback(latch)

    class ChatLoadCallback(latch: CountDownLatch) : LatchCallback(latch)

    class RoomLoadCallback(latch: CountDownLatch) : LatchCallback(latch)

    class RosterMessageCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class GroupMessageCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class LogoutCallback(latch: CountDownLatch) : LatchCallback(latch)

    class DepartmentLoadCallback(latch: CountDownLatch) : LatchCallback(latch)

    class SyncCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class SyncExtraCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class SwitchSyncCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class SwitchSyncExtraCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class ImLoginCallback(latch: CountDownLatch) : LatchCallback(latch)

    class RosterLoadCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class GroupMessageLoadCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class MemberAddCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)

    class MemberRemoveCallback(params: Array<*>, latch: CountDownLatch) : LatchCallback(latch)
}
