package com.obtatro.efaceboard.function.third

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper
import net.sourceforge.pinyin4j.PinyinHelper

/**
 * Gives the items of an indexed list the pinyin of their names, Chinese characters turned into
 * pinyin by pinyin4j, and the letter that it starts with ("#" for any other), and sorts them by it.
 */
class PinyinIndexDataHelper : IIndexBarDataHelper {
    override fun convert(data: List<BaseIndexPinyinBean>) = apply {
        data.forEach { bean -> bean.baseIndexPinyin = bean.target.orEmpty().map { pinyinOf(it) }.joinToString("") }
    }

    override fun fillInexTag(data: List<BaseIndexPinyinBean>) = apply {
        data.forEach { bean ->
            val first = bean.baseIndexPinyin.firstOrNull()?.uppercaseChar()
            // The tag is the uppercase first letter of the pinyin: "zhang" gives "Z", while a
            // digit, a symbol or an empty name gives "#".
            bean.baseIndexTag = if (first != null && first in 'A'..'Z') first.toString() else "#"
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun sortSourceDatas(data: List<BaseIndexPinyinBean>) = apply {
        // Converts and tags first, then puts "#" items last and the rest by pinyin, ignoring case;
        // the list must be mutable.
        convert(data).fillInexTag(data)
        (data as MutableList<BaseIndexPinyinBean>).sortWith(compareBy({ it.baseIndexTag == "#" }, { it.baseIndexPinyin.lowercase() }))
    }

    /**
     * Takes the first reading of a character with several and drops the tone digits; non-Chinese
     * characters stay as they are.
     */
    private fun pinyinOf(char: Char): String =
        PinyinHelper.toHanyuPinyinStringArray(char)?.firstOrNull()?.filter { it.isLetter() } ?: char.toString()
}
