package com.obtatro.efaceboard.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Photos from the camera and pictures from the gallery, as files.
 */
object CameraUtil {
    /**
     * The path of the file at the address: a file address's own path, else a copy of its content in
     * the cache; null when it can't be read.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        // A file address already names a file, so nothing is copied.
        if (uri.scheme == "file") return uri.path
        // The display name is preferred, then the address's last segment; with neither, null.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null
        // File(name).name drops any directory parts in the name, so the copy stays in the cache
        // folder; an earlier copy of the same name is overwritten.
        val file = File(cacheDir(context), File(name).name)
        // The resolver can give no stream, e.g. for a provider that has gone.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }

    /** A new path for a photo. */
    @JvmStatic
    fun createImagePath(context: Context) = File(cacheDir(context), "photo_${System.currentTimeMillis()}.jpg").path

    /** The address through which the camera writes the file of the path. */
    @JvmStatic
    fun getUri(context: Context, path: String): Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))

    /** Asks the camera for a photo written to the address. */
    @JvmStatic
    fun takePhoto(fragment: Fragment, uri: Uri, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The camera app writes through the content address, so it needs write permission on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Asks the gallery for a picture. */
    @JvmStatic
    fun pickImage(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), requestCode)

    /**
     * External cache when there is one, else internal; mkdirs runs every call and does nothing
     * once the folder exists.
     */
    private fun cacheDir(context: Context) = File(context.externalCacheDir ?: context.cacheDir, "file").apply { mkdirs() }
}
