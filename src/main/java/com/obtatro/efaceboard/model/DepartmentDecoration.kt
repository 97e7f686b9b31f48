package com.obtatro.efaceboard.model

import android.databinding.ObservableBoolean
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

/**
 * A department as a row of the contact picker: whether it is checked and whether that can be changed.
 */
class DepartmentDecoration(@JvmField val department: Department) : BaseIndexPinyinBean() {
    @JvmField
    val selected = ObservableBoolean()

    @JvmField
    val enabled = ObservableBoolean(true)

    /**
     * Indexed by name; a null name gives "".
     */
    override fun getTarget(): String = department.name.orEmpty()
}
