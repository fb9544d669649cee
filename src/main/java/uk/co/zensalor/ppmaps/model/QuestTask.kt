/*
 * Builds and reads the stored quest task key. key lowercases a task and appends its target, and
 * text splits such a key apart and asks a PinMapper, built from the given task names, for the
 * readable text.
 */
package uk.co.zensalor.ppmaps.model

import java.util.Locale

/**
 * Helpers for the stored quest task key `"<task-lowercase>:<target>"`.
 *
 *  • [key] — `null` when the task is null or empty, else `"<task-lowercase>:<target>"`; a `null`
 *    target defaults to `1`.
 *  • [text] — splits a stored key into task and target and hands both to
 *    [PinMapper.questTask]. A target that is not a number is passed as `null`.
 */
object QuestTask {

    /**
     * Stored key form `"<task-lowercase>:<target>"`, or `null` when there is no task.
     */
    fun key(task: String?, target: Int?): String? {
        // Both null and "" mean no task, so no key is stored for them.
        if (task.isNullOrEmpty()) {
            return null
        }
        // Locale.ROOT keeps the key the same on every device; a Turkish locale would otherwise
        // lower "I" to a dotless i.
        val lower = task.lowercase(Locale.ROOT)
        // For example key("Catch", null) gives "catch:1", and key("Catch", 5) gives "catch:5".
        return "$lower:${target ?: 1}"
    }

    /**
     * Quest task text for a stored key.
     */
    fun text(key: String, questTasks: Map<String, String>): String {
        // substringBefore returns the whole key when it has no colon, so "catch" gives task
        // "catch".
        val task = key.substringBefore(':')
        // With no colon the target part is empty and becomes null, as does a non-numeric target
        // such as "catch:abc".
        val target = key.substringAfter(':', "").toIntOrNull()
        // A new PinMapper is built from questTasks on every call.
        return PinMapper(questTasks).questTask(task, target)
    }
}
