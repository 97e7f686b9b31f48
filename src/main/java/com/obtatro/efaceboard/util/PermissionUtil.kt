package com.obtatro.efaceboard.util

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.widget.Toast

/**
 * Asks for runtime permissions.
 */
object PermissionUtil {
    /**
     * Returns true when the permission is granted; otherwise asks for it through the fragment, or
     * the activity when there is none, with the message shown first when the user refused it before.
     */
    fun requestPermission(fragment: Fragment?, activity: Activity, permission: String, message: String, requestCode: Int): Boolean {
        // Granted needs no request and no message.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        // True only after an earlier refusal, so the message is not shown on a first request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
        // The answer comes later to onRequestPermissionsResult with requestCode, on the fragment
        // when one is given, else on the activity.
        if (fragment != null) fragment.requestPermissions(arrayOf(permission), requestCode)
        else ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        // False means only that the request was sent, not that it was refused.
        return false
    }
}
