package com.obtatro.efaceboard.function.listener

import com.obtatro.efaceboard.model.Topic

/**
 * What the rows of a task's screen do when tapped, and how its status button shows.
 */
interface TopicActionListener {
    fun onTopicNameClick(topic: Topic)

    fun onTopicLabelClick(topic: Topic)

    fun onTopicDateClick(topic: Topic)

    /**
     * checked is the flag's state after the change.
     */
    fun onTopicFlagChanged(topic: Topic, checked: Boolean)

    /** Starts, pauses or continues the task. */
    fun onTopicStatusClick(topic: Topic)

    /** Chooses the task's director. */
    fun onTopicPrimaryAction(topic: Topic)

    fun onDeleteTopic(topic: Topic)

    /**
     * The text of the status button for the task's current state.
     */
    fun getStatusLabel(topic: Topic): String

    fun getStatusVisibility(topic: Topic): Int
}
