package com.obtatro.efaceboard.util

import android.app.Application
import android.graphics.drawable.Drawable
import org.base.android.library.data.adapter.ItemAdapter
import com.obtatro.efaceboard.adapter.VideoPipeAdapter
import com.obtatro.efaceboard.model.User
import android.content.Intent
import android.content.IntentFilter
import org.base.android.library.global.Global
import java.io.File
import java.security.MessageDigest

/**
 * The app's in-app broadcasts and the helpers around them.
 */
object BroadcastHelper {
    /** Sends the action to the app's own receivers. */
    @JvmStatic
    fun send(action: String) {
        // setPackage keeps the broadcast inside this app, so other apps' receivers never get it.
        val application = Global.getApplication()
        application.sendBroadcast(Intent(action).setPackage(application.packageName))
    }

    /** Hands the value on to the screen that reads the tag from the application; null hands on nothing. */
    @JvmStatic
    fun put(application: Application, tag: String, value: Any?) {
        // The application must be MyApplication, or the cast throws ClassCastException.
        val attributes = (application as MyApplication).attributeBag
        // Removing on null makes a later attribute() read give null, as for a tag never put.
        if (value == null) attributes.remove(tag) else attributes[tag] = value
    }

    /** Adds an action icon to the section and shows it. */
    @JvmStatic
    fun addIcon(adapter: ItemAdapter<Drawable>, icon: Drawable) {
        adapter.list.add(icon)
        adapter.notifyChanged()
    }

    /** Takes the items that match out of the section and shows the rest. */
    @JvmStatic
    fun <T> removeMatching(adapter: ItemAdapter<T>, predicate: (T) -> Boolean) {
        adapter.list.removeAll(predicate)
        adapter.notifyChanged()
    }

    /** Takes the users that match out of the video call's strip. */
    @JvmStatic
    fun removeIf(adapter: VideoPipeAdapter, predicate: (User) -> Boolean) {
        // Any number may go, so the whole strip is redrawn rather than single rows.
        adapter.list.removeAll(predicate)
        adapter.notifyDataSetChanged()
    }

    /** Adds the user to the end of the video call's strip. */
    @JvmStatic
    fun add(adapter: VideoPipeAdapter, user: User) {
        adapter.list.add(user)
        // The user is now last, at size - 1, so only that row is inserted.
        adapter.notifyItemInserted(adapter.list.size - 1)
    }

    /** The file's MD5, in lower-case hex. */
    @JvmStatic
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        // The stream is closed by use, also when reading throws.
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                // read returns -1 only at the end of the file.
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // %02x writes a negative byte as unsigned, e.g. -1 gives "ff", so the result is always 32
        // characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun addAction(filter: IntentFilter, action: String) = filter.addAction(action)
}

fun IntentFilter.appendAction(action: String) = addAction(action)

/** Hands the value on under the tag, as [BroadcastHelper.put] does. */
fun Application.put(tag: String, value: Any?) = BroadcastHelper.put(this, tag, value)

/** The value handed on under the tag, or null. */
fun Application.attribute(tag: String): Any? = (this as MyApplication).getAttribute(tag)
