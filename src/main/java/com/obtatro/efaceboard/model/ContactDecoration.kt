package com.obtatro.efaceboard.model

import android.databinding.ObservableBoolean
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

/**
 * A contact as a row of the contact picker: whether it is checked and whether that can be changed.
 */
class ContactDecoration(@JvmField val contact: Contact) : BaseIndexPinyinBean() {
    @JvmField
    val selected = ObservableBoolean()

    @JvmField
    val enabled = ObservableBoolean(true)

    /** Whether the contact was added where a search found it. */
    @JvmField
    val added = ObservableBoolean()

    /**
     * The index letter comes from the remark name when it is set and not empty, and otherwise from
     * the name. A null name gives "".
     */
    override fun getTarget(): String = if (contact.remarkName.isNullOrEmpty()) contact.name.orEmpty() else contact.remarkName
}
