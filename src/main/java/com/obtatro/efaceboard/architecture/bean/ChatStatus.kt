package com.obtatro.efaceboard.architecture.bean

import android.databinding.BaseObservable
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.value.CommandCode
import com.obtatro.sdk.whiteboard.value.InputMode

/**
 * The whiteboard's page bar (whether it shows, the current page of all) and its tool bar (which
 * buttons show, the magnifier, the tool in use).
 */
class ChatStatus : BaseObservable() {
    /**
     * These plain fields do not notify on their own; whoever sets them calls notifyPropertyChanged
     * with the field's binding id.
     */
    @JvmField
    var showPage = false

    @JvmField
    var currentPage = 0

    @JvmField
    var totalPage = 0

    @JvmField
    var enabled = true

    @JvmField
    var interactive = true

    /**
     * Each setter below notifies all bindings through notifyChange, even when the value is
     * unchanged.
     */
    var penVisible = true
        set(value) = changed { field = value }
    var toolVisible = true
        set(value) = changed { field = value }
    var magnifierVisible = true
        set(value) = changed { field = value }
    var saveVisible = false
        set(value) = changed { field = value }
    var backPassVisible = false
        set(value) = changed { field = value }
    var uploadVisible = true
        set(value) = changed { field = value }
    var magnifierOpen = false
        set(value) = changed { field = value }

    /** 0 the pen, which draws; 1 the tool, which selects. */
    var toolType = 0
        set(value) = changed {
            field = value
            WhiteBoardAPI.updateInputMode(if (value == 0) CommandCode.COMMAND_DRAW else InputMode.INPUT_MODE_SELECT)
        }

    private inline fun changed(set: () -> Unit) {
        set()
        notifyChange()
    }
}
