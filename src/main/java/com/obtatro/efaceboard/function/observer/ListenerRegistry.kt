package com.obtatro.efaceboard.function.observer

import com.obtatro.efaceboard.repository.ChatStore
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.repository.DepartmentRepository
import com.obtatro.efaceboard.repository.ProjectRepository
import com.obtatro.efaceboard.repository.TopicRepository

/**
 * The repositories' listeners, kept by the key of their owner.
 */
object ListenerRegistry {
    /** Removes the listeners kept under the key from every repository. */
    @JvmStatic
    fun unregister(key: String) {
        // A key absent from a repository is ignored there. The owner must unregister with the same
        // key it registered under, or its listeners stay.
        TopicRepository.listeners.remove(key)
        ProjectRepository.listeners.remove(key)
        DepartmentRepository.listeners.remove(key)
        ContactRepository.listeners.remove(key)
        ChatStore.imListeners.remove(key)
    }
}
