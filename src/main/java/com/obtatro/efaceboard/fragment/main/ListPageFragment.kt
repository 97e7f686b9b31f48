/*
 * Each instance shows one page, chosen by the "page_tag" argument that newInstance sets. The list
 * is rebuilt on every resume, so it shows the repositories' current contents after the user comes
 * back from another screen.
 */
package com.obtatro.efaceboard.fragment.main

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.activity.contact.ContactInfoActivity
import com.obtatro.efaceboard.activity.project.CreateProjectActivity
import com.obtatro.efaceboard.activity.project.ProjectActivity
import com.obtatro.efaceboard.fragment.base.BaseFragment
import com.obtatro.efaceboard.function.navigation.ActivityLauncher
import com.obtatro.efaceboard.repository.ChatStore
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.ProjectRepository
import org.jetbrains.anko.support.v4.startActivity

/**
 * A page of the main screen that lists one repository's items, the chats, the projects or the
 * contacts, and opens an item's screen on a tap where that screen is in the build.
 */
class ListPageFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_list_page

    private val page: Int
        get() = arguments!!.getInt("page_tag")

    override fun onResume() {
        super.onResume()
        val list = view!!.findViewById<ListView>(R.id.list)
        // Only the three page constants have a branch, and any other value leaves the list without
        // an adapter.
        when (page) {
            PAGE_MESSAGES -> {
                // The click handler indexes the same list that built the adapter, so row positions
                // and chats stay aligned.
                val chats = ChatStore.getChats()
                list.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, chats.map { it.text })
                list.setOnItemClickListener { _, _, position, _ ->
                    ActivityLauncher.launch(context!!, chats[position].chatId, null, false, null, 12)
                }
            }
            PAGE_PROJECTS -> {
                val projects = ProjectRepository.getProjects()
                list.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1,
                    listOf(getString(R.string.title_create_project)) + projects.map { it.name })
                list.setOnItemClickListener { _, _, position, _ ->
                    if (position == 0) startActivity<CreateProjectActivity>()
                    else startActivity<ProjectActivity>("project_id_tag" to projects[position - 1].id)
                }
            }
            PAGE_CONTACTS -> {
                // The map's values are copied into a list once, so the adapter rows and the click
                // handler's index agree.
                val contacts = ContactRepository.contacts.values.toList()
                list.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1,
                    contacts.map { if (it.remarkName.isNullOrEmpty()) it.name else it.remarkName })
                list.setOnItemClickListener { _, _, position, _ ->
                    startActivity<ContactInfoActivity>("contact_tag" to contacts[position])
                }
            }
        }
    }

    companion object {
        const val PAGE_MESSAGES = 0
        const val PAGE_PROJECTS = 2
        const val PAGE_CONTACTS = 3

        @JvmStatic
        fun newInstance(page: Int) = ListPageFragment().apply { arguments = Bundle().apply { putInt("page_tag", page) } }
    }
}
