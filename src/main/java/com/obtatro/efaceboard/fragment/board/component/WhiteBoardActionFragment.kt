/*
 * Drives the whiteboard's action toolbar: taps from the data-bound layout land in the
 * BoardActionCallback methods, which change the shared page state, call the whiteboard SDK, or
 * start camera, gallery, file-picker and screen-capture requests. Results return through
 * onActivityResult under the same request codes (100 to 500). Pictures then go through a width
 * check and an optional downscale on a background thread before they are inserted. The page state
 * comes from a MeetingViewModel LiveData and is shared with the pen style selector, so changing
 * its fields changes which buttons show. SDK events arrive through a listener added in initData
 * and removed in onDestroy; entering or leaving single-view mode rewrites the visible buttons and
 * the toolbar orientation.
 */
package com.obtatro.efaceboard.fragment.board.component

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.AudioManager
import android.media.Image
import android.media.ImageReader
import android.media.MediaPlayer
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.GridLayout
import android.support.v7.widget.PopupMenu
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.bean.ChatStatus
import com.obtatro.efaceboard.architecture.model.MeetingViewModel
import com.obtatro.efaceboard.databinding.FragmentWhiteBoardActionBinding
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.function.callback.BoardActionCallback
import com.obtatro.efaceboard.function.special.BoardPenStyleSelector
import com.obtatro.efaceboard.util.BroadcastHelper
import com.obtatro.efaceboard.util.CameraUtil
import com.obtatro.efaceboard.util.DeviceUtil
import com.obtatro.efaceboard.util.PermissionUtil
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.listener.OnResultListener
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener
import com.obtatro.sdk.whiteboard.model.WidgetInfo
import java.io.File
import java.io.IOException
import java.util.Arrays
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.base.android.library.util.FileUtils

class WhiteBoardActionFragment: BaseFragment(), BoardActionCallback {
  override val layoutId: Int = R.layout.fragment_white_board_action

  /**
   * Evaluated on first use, which needs the fragment attached, since context!! throws otherwise.
   */
  private val isPad by lazy { DeviceUtil.isPad(context!!) }
  /**
   * Built from contentView on first access, so it is only usable once the view exists; initView
   * hands it each new page state.
   */
  private val boardPenStyleSelector by lazy { BoardPenStyleSelector(contentView as ViewGroup) }
  private val binding by lazy { FragmentWhiteBoardActionBinding.bind(contentView) }

  /**
   * Path the camera writes the photo to; set in takePhoto and read back when result code 100
   * arrives.
   */
  private var imagePath: String? = null
  private lateinit var imageUri: Uri
  /**
   * Latest page state from the view model; null until the first value arrives, so every write
   * through ?. is dropped before then.
   */
  private var actionState: ChatStatus? = null
  private var isInteractive: Boolean = false
  /**
   * Every assignment, even of the same value, rewrites button visibility and toolbar orientation.
   * The save and back-pass buttons are always hidden here, and only onEnterSingleViewMode turns
   * them back on afterwards.
   */
  private var isSingleViewMode: Boolean = false
    set(value) {
      field = value

      actionState?.penVisible = !value
      actionState?.toolVisible = !value
      actionState?.magnifierVisible = !value
      actionState?.saveVisible = false
      actionState?.backPassVisible = false

      // Upload stays hidden in portrait whatever the mode; in landscape it follows pen and tool.
      if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        actionState?.uploadVisible = false
      } else {
        actionState?.uploadVisible = !value
      }

      // 单视图模式下，宽屏平板或横屏手机的工具栏改为纵向排列
      if (value) {
        // && binds tighter than ||, so this reads as a tablet with meeting state whose screen
        // ratio exceeds 1.7 (1.78 passes, 1.6 does not), or any phone in landscape; in other cases
        // the orientation is left as it was.
        if (isPad && hasMeetingState && DeviceUtil.getScreenRatio() > 1.7 ||
            !isPad && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          (contentView as? GridLayout)?.orientation = GridLayout.VERTICAL
        }
      } else {
        (contentView as? GridLayout)?.orientation = GridLayout.HORIZONTAL
      }
    }
  /**
   * Created on the first upload tap and reused after that.
   */
  private var popupMenu: PopupMenu? = null
  /**
   * True once the whiteboard model has emitted a non-null value; read by the orientation check in
   * the setter above.
   */
  private var hasMeetingState: Boolean = false

  companion object {
    /**
     * Types accepted from the file picker; passed to the picker as its filter and checked again on
     * the returned file.
     */
    private val DOCUMENT_MIME_TYPES = arrayOf("image/jpeg", "image/png", "application/pdf",
        "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation")

    /**
     * The subset that goes through the downscale path instead of a plain SDK file insert.
     */
    private val IMAGE_MIME_TYPES = arrayOf("image/jpeg", "image/png")
  }

  override fun initView(savedInstanceState: Bundle?) {
    binding.callback = this

    // Scoped to the activity, so this fragment shares the model with others of the same activity;
    // activity!! requires the fragment to be attached.
    val viewModel = ViewModelProviders.of(activity!!).get(MeetingViewModel::class.java)

    // hasMeetingState follows every emission, including null, but visibility only changes on
    // non-null values.
    viewModel.whiteBoardModel.observe(this, Observer {
      hasMeetingState = it != null

      if (it != null) {
        // An active model without right 4 hides the whole toolbar and clears the magnifier flag,
        // so the magnifier isn't left open while hidden.
        if (it.active && !it.rights.hasRight(4)) {
          actionState?.magnifierOpen = false
          contentView.visibility = View.GONE
        } else {
          contentView.visibility = View.VISIBLE
        }
      }
    })
    viewModel.pageInfoLiveData.observe(this, Observer {
      if (it != null) {
        // The binding only gets the first state; later states reach actionState and the selector
        // but not the binding.
        if (binding.state == null) {
          binding.state = it
        }

        // A new state takes the mode's buttons; the same state keeps those that a widget turned on.
        val isNewState = actionState !== it
        actionState = it

        boardPenStyleSelector.state = it

        // Cached so the click handlers can gate the magnifier and upload without reading the
        // state.
        isInteractive = it.interactive
        // 按新的状态重新应用单视图模式的布局
        if (isNewState) isSingleViewMode = isSingleViewMode
      }
    })
  }

  /**
   * A tap while not on the pen switches to it; a tap while already on the pen opens the style
   * selector: above the button in portrait, at the end side for a phone in single-view landscape,
   * otherwise below.
   */
  override fun onClickBackPass(view: View) {
    if (actionState?.toolType == 0) {
      if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        boardPenStyleSelector.show(view, Gravity.TOP, true)
      } else {
        if (isSingleViewMode && !isPad) {
          boardPenStyleSelector.show(view, Gravity.END, false)
        } else {
          boardPenStyleSelector.show(view, Gravity.BOTTOM, false)
        }
      }

    } else {
      actionState?.toolType = 0
    }
  }

  override fun onClickTool(view: View) {
    actionState?.toolType = 1
  }

  /**
   * Ignored when not interactive or before any state; otherwise flips the flag and broadcasts the
   * matching open or close action.
   */
  override fun onClickMagnifier(view: View) {
    if (isInteractive && actionState != null) {
      actionState!!.magnifierOpen = !actionState!!.magnifierOpen

      BroadcastHelper.send(if (actionState!!.magnifierOpen) "open_magnifier" else "close_magnifier")
    }
  }

  /**
   * The menu is built once. The reflection reads the support PopupMenu's private helper to force
   * icons, and a failure only loses the icons. The menu is built even when not interactive but is
   * only shown when interactive.
   */
  override fun onClickUpload(view: View) {
    if (popupMenu == null) {
      popupMenu = PopupMenu(context!!, view)

      // 通过反射让弹出菜单显示图标
      try {
        val field = popupMenu!!.javaClass.getDeclaredField("mPopup")
        field.isAccessible = true
        (field.get(popupMenu) as MenuPopupHelper).setForceShowIcon(true)
      } catch(e: Exception) {
        Log.e(logTag, "initFileUpload reflect failed", e)
      }

      popupMenu!!.inflate(R.menu.menu_meeting_file_upload)
      popupMenu!!.setOnMenuItemClickListener(MenuItemClickListener())
    }

    if (isInteractive) {
      popupMenu!!.show()
    }
  }

  /**
   * Plays the shutter sound unless the notification volume is zero, then asks for screen-capture
   * consent under code 500; the capture itself runs in onActivityResult.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  override fun onClickScreenShot(view: View) {
    val audio = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION)

    if (volume != 0) {
      val mediaPlayer = MediaPlayer.create(context, R.raw.camera_click)

      // The player releases itself after one playback; create returns null on failure, so both
      // calls are null-safe.
      mediaPlayer?.setOnCompletionListener { it.release() }
      mediaPlayer?.start()
    }

    startActivityForResult((context!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).createScreenCaptureIntent(), 500)
  }

  /**
   * Only asks the SDK to save; saved paths are handled in WhiteBoardChangeListener.onSaveFile.
   */
  override fun onClickSave(view: View) {
    WhiteBoardAPI.saveFileToLocal()
  }

  override fun onClickBackPassFile(view: View) {
    // The result may arrive off the main thread, so the toast is posted to the UI thread and
    // skipped once the activity is finishing or destroyed.
    WhiteBoardAPI.backPassFile(object: OnResultListener {
      override fun result(result: Boolean) {
        if (activity?.isFinishing != true && activity?.isDestroyed != true) {
          activity!!.runOnUiThread {
            val text = if (result) R.string.success_back_pass else R.string.failed_back_pass

            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
          }
        }
      }
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Cancelled requests are ignored for every code, including a refused screen-capture consent.
    if (resultCode != Activity.RESULT_OK) {
      return
    }

    when (requestCode) {
      // Camera result: the photo sits at the path takePhoto stored, not in data.
      100            -> insertImageFile(imagePath)
      200            -> {
        if (data != null) {
          val uri = data.data

          if (uri != null) {
            // Gallery result: the URI is resolved to a path that may be null, which
            // insertImageFile reports as unsupported.
            insertImageFile(CameraUtil.getFilePath(context!!, uri))
          }
        }
      }
      300            -> {
        if (data != null) {
          val uri = data.data

          if (uri != null) {
            val path = CameraUtil.getFilePath(context!!, uri)

            if (path != null) {
              val file = File(path)
              val mimeType = FileUtils.getMimeType(file).lowercase()

              // 校验文件是否存在
              if (file.exists() && mimeType in DOCUMENT_MIME_TYPES) {
                if (mimeType in IMAGE_MIME_TYPES) {
                  insertCompressedImage(file)
                } else {
                  WhiteBoardAPI.insertFile(path)
                }

                return
              }
            }

            Toast.makeText(activity, R.string.prompt_not_supported_file_type, Toast.LENGTH_SHORT).show()
          }
        }
      }
      // Handled the same way as the camera result.
      400            -> insertImageFile(imagePath)
      500            -> {
        if (data != null) {
          // Created on the main thread, so both delayed tasks run there. The mirror starts at 30
          // ms and the capture at 300 ms, which gives the display about 270 ms to deliver a frame.
          val handler = Handler()
          val mediaProjection = (context!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).getMediaProjection(Activity.RESULT_OK, data)
          val screenWidth = DeviceUtil.screenWidth
          val screenHeight = DeviceUtil.screenHeight
          // Sized to the screen and holding at most one image, so acquireLatestImage later sees
          // only the newest frame.
          val mImageReader = ImageReader.newInstance(screenWidth, screenHeight, 1, 1)
          // Mutable holder shared by both tasks: the mirror task stores the display in it, and the
          // capture task releases it.
          val virtualDisplay = Ref.ObjectRef<VirtualDisplay>()

          virtualDisplay.element = null

          // 启动延时任务，创建VirtualDisplay将屏幕投射到imageReader
          handler.postDelayed(ScreenMirrorTask(virtualDisplay, mediaProjection, mImageReader), 30)
          // 启动延时任务，展示屏幕快照并停止投射屏幕
          handler.postDelayed(ScreenCaptureTask(mImageReader, virtualDisplay, mediaProjection), 300)
        }
      }
    }
  }

  override fun onDestroy() {
    // Uses the same key as initData, so the listener added there is the one removed.
    WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey())

    // Clears the shared magnifier flag so the state doesn't report an open magnifier after this
    // fragment is gone.
    actionState?.magnifierOpen = false

    super.onDestroy()
  }

  /**
   * Each code matches the one its action passed to requestPermission, so a grant reruns that
   * action; a denial or an empty result does nothing.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    when (requestCode) {
      100            -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) takePhoto()
      200            -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickImage()
      300            -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickFile()
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), WhiteBoardChangeListener())
  }

  private fun takePhoto() {
    // Continues only when requestPermission returns true; otherwise a grant comes back through
    // onRequestPermissionsResult with code 100.
    if (PermissionUtil.requestPermission(this, activity!!, Manifest.permission.CAMERA, getString(R.string.prompt_need_camera), 100)) {
      // Kept in fields because onActivityResult reads the path back for code 100.
      imagePath = CameraUtil.createImagePath(activity!!)
      imageUri = CameraUtil.getUri(activity!!, imagePath!!)

      CameraUtil.takePhoto(this, imageUri, 100)
    }
  }

  private fun pickImage() {
    if (PermissionUtil.requestPermission(this, activity!!, Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.prompt_need_write_external_storage), 200)) {
      CameraUtil.pickImage(this, 200)
    }
  }

  private fun pickFile() {
    if (PermissionUtil.requestPermission(this, activity!!, Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.prompt_need_write_external_storage), 300)) {
      val intent = Intent(Intent.ACTION_GET_CONTENT)

      intent.addCategory(Intent.CATEGORY_OPENABLE)
      intent.type = "*/*"
      intent.putExtra(Intent.EXTRA_MIME_TYPES, DOCUMENT_MIME_TYPES)

      startActivityForResult(intent, 300)
    }
  }

  private fun insertCompressedImage(file: File) {
    // Decoding and file writing run on a new background thread, so insertFile is also called from
    // that thread.
    thread {
      val options = BitmapFactory.Options()

      // A bounds-only decode fills outWidth without allocating pixels.
      options.inJustDecodeBounds = true

      BitmapFactory.decodeFile(file.path, options)

      // 宽度超过1920的图片先按比例缩小并缓存为jpg再插入
      val filePath = if (options.outWidth.also {
            Log.d(logTag, "calculateWidthSampleSize old width:$it target width:1920")
          } > 1920) {
        // Rounded ratio to 1920: a width of 4000 gives 2.08, so 2; a width of 2500 gives 1.30, so
        // 1, which skips scaling and keeps the original file.
        val sampleSize = Math.round(options.outWidth / 1920F)

        if (sampleSize > 1) {
          options.inJustDecodeBounds = false
          options.inSampleSize = sampleSize

          val bitmap = BitmapFactory.decodeFile(file.path, options)

          // Prefers the external cache directory, then the internal one; with neither, the
          // original file is inserted.
          if (activity?.externalCacheDir ?: activity?.cacheDir != null) {
            // The name up to its first dot plus .jpg, so photo.v2.png becomes photo.jpg. Images
            // with the same stem share one cache file, which is deleted before it is rewritten.
            val cacheFile = "${(activity?.externalCacheDir ?: activity?.cacheDir)?.path}${File.separator}${file.name.substringBefore('.')}.jpg"
            val cacheBitmapFile = File(cacheFile)

            if (cacheBitmapFile.exists()) {
              cacheBitmapFile.delete()
            }

            cacheBitmapFile.outputStream().use {
              // Written at quality 100, so the size reduction comes only from sampling.
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            cacheBitmapFile.path
          } else {
            file.path
          }
        } else {
          file.path
        }
      } else {
        file.path
      }

      WhiteBoardAPI.insertFile(filePath)
    }
  }

  private fun insertImageFile(imagePath: String?) {
    // A null path, a missing file or a type other than jpeg or png all produce the
    // unsupported-image toast; a valid image is handed off and inserted asynchronously.
    val isImage = if (imagePath == null) {
      false
    } else {
      val file = File(imagePath)

      if (file.exists() && IMAGE_MIME_TYPES.contains(FileUtils.getMimeType(file).lowercase())) {
        insertCompressedImage(file)

        true
      } else {
        false
      }
    }

    if (!isImage) {
      Toast.makeText(activity, R.string.prompt_not_supported_image_type, Toast.LENGTH_SHORT).show()
    }
  }

  private fun saveFileToDocuments(path: String?) {
    // Does nothing while the activity is finishing or destroyed.
    if (activity?.isFinishing != true && activity?.isDestroyed != true) {
      if (path.isNullOrBlank()) {
        Toast.makeText(activity, R.string.failed_file_not_exist, Toast.LENGTH_SHORT).show()

        return
      }

      val file = File(path)

      if (!file.exists() || !file.isFile) {
        Toast.makeText(activity, R.string.failed_file_not_exist, Toast.LENGTH_SHORT).show()

        return
      }

      // When external storage isn't mounted, nothing is saved or shown.
      if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), file.name)

        // A file of the same name is not overwritten; the code below reports it as saved with the
        // same message.
        if (!target.exists()) {
          thread {
            try {
              file.copyTo(target)
            } catch (e: IOException) {
              // A copy that fails (no room, no right to write) is told, and nothing was saved.
              activity?.runOnUiThread { Toast.makeText(activity, R.string.failed_update, Toast.LENGTH_SHORT).show() }
              return@thread
            }

            // The activity may end during the copy, so it is checked again before the toast is
            // posted.
            if (activity?.isFinishing != true && activity?.isDestroyed != true) {
              activity!!.runOnUiThread(SaveFileToastTask(this, file))
            }
          }

          return
        }

        val msg = String.format(getString(R.string.prompt_file_save_to_format), Environment.DIRECTORY_DOCUMENTS + File.separator + file.name)

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Returns true for every item, so the click is consumed even when no id matches.
   */
  private inner class MenuItemClickListener: PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
      when (item.itemId) {
        R.id.menu_meeting_file_upload_camera  -> takePhoto()
        R.id.menu_meeting_file_upload_picture -> pickImage()
        R.id.menu_meeting_file_upload_file    -> pickFile()
      }

      return true
    }
  }

  private inner class WhiteBoardChangeListener: OnWhiteBoardChangeListener {
    /**
     * The setter runs first and hides pen, tool, save and back-pass. The loop then re-shows only
     * the buttons whose codes appear in info.actions, so reversing the order would hide them
     * again. Codes not listed in the when are ignored.
     */
    override fun onEnterSingleViewMode(info: WidgetInfo) {
      isSingleViewMode = true

      Log.d(logTag, "onEnterSingleViewMode action:${Arrays.toString(info.actions)}")

      info.actions.forEach {
        when (it) {
          0  -> actionState?.penVisible = true
          1  -> actionState?.toolVisible = true
          5  -> actionState?.saveVisible = true
          16 -> actionState?.backPassVisible = true
        }
      }
    }

    override fun onLeaveSingleViewMode() {
      // Through the setter, this restores pen, tool and magnifier and the horizontal layout.
      isSingleViewMode = false
    }

    override fun onSaveFile(path: String?) {
      // 保存白板文件到Documents目录
      saveFileToDocuments(path)
    }
  }

  /**
   * Although an inner class, it takes the fragment explicitly and reads strings and the activity
   * through it.
   */
  private inner class SaveFileToastTask(private val fragment: WhiteBoardActionFragment,
                                        private val file: File): Runnable {
    override fun run() {
      val msgFormatRes = fragment.getString(R.string.prompt_file_save_to_format)
      val msg = String.format(msgFormatRes, Environment.DIRECTORY_DOCUMENTS + File.separator + file.name)

      Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * 展示最新的屏幕快照，关闭快照，并释放VirtualDisplay、停止投射屏幕
   */
  private inner class ScreenCaptureTask(private val reader: ImageReader,
                                        private val virtualDisplay: Ref.ObjectRef<VirtualDisplay>,
                                        private val projection: MediaProjection?): Runnable {
    /**
     * acquireLatestImage returns null when no frame has arrived yet; the cleanup below still runs
     * in that case.
     */
    override fun run() {
      // 得到最新的ImageReader快照
      val image = reader.acquireLatestImage()

      if (image != null) {
        showScreenShot(this@WhiteBoardActionFragment, image)
        // Closed right after the copy into a bitmap, since the reader holds only one image.
        image.close()
      }

      // 释放投影实例，以及停止获取屏幕
      virtualDisplay.element?.release()

      // The display, projection and reader are freed on every run, so each capture starts again
      // from a new consent intent.
      projection?.stop()
      reader.close()
    }
  }

  /**
   * Nested rather than inner, so it works only with what its constructor receives.
   */
  class ScreenMirrorTask constructor(private val c1: Ref.ObjectRef<VirtualDisplay>,
                                     private val projection: MediaProjection,
                                     private val reader: ImageReader): Runnable {
    /**
     * 创建投影实例，用于将屏幕投影到ImageReader上
     */
    override fun run() {
      // Uses the same size as the reader so each frame fills its surface; AUTO_MIRROR copies the
      // default display's content onto the reader's surface.
      val screenWidth = DeviceUtil.screenWidth
      val screenHeight = DeviceUtil.screenHeight
      val metrics = Resources.getSystem().displayMetrics

      c1.element = projection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null)
    }
  }

  private fun showScreenShot(fragment: WhiteBoardActionFragment, image: Image) {
    val width = image.width
    val height = image.height
    val planes = image.planes
    val buffer = planes[0].buffer
    val pixelStride = planes[0].pixelStride
    val rowStride = planes[0].rowStride
    // Rows may carry padding. With a width of 1080, a pixel stride of 4 and a row stride of 4352,
    // the padding is 32 bytes, so the temporary bitmap is 1088 wide to match the buffer and is
    // then cropped to 1080.
    val rowPadding = rowStride - pixelStride * width
    val bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
    bmp.copyPixelsFromBuffer(buffer)
    val bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height)
    val popupContentView = LayoutInflater.from(fragment.context).inflate(R.layout.popup_screen_short, null)
    (popupContentView.findViewById<View>(R.id.screen_short) as ImageView).setImageBitmap(bitmap)
    // Outside touches are enabled with a transparent background; the popup also closes itself
    // after 1000 ms below.
    val popupWindow = PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    popupWindow.isTouchable = true
    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popupWindow.showAtLocation(fragment.contentView, Gravity.CENTER, 0, 0)
    val msg = fragment.getString(R.string.prompt_screen_shot_success)
    Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show()
    val handler = Handler()
    handler.postDelayed({ popupWindow.dismiss() }, 1000)
  }
}
