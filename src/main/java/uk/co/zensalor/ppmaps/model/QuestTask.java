package uk.co.zensalor.ppmaps.model;

import java.util.Locale;
import java.util.Map;

import unnamed.ix2;
import unnamed.px2;

/**
 * Helpers for the stored quest task key {@code "<task-lowercase>:<target>"}.
 *
 * <ul>
 *   <li>{@link #key(String, Integer)} — {@code null} when the task is null or empty, else
 *       {@code "<task-lowercase>:<target>"}; a {@code null} target defaults to {@code 1}.</li>
 *   <li>{@link #text(String, Map)} — splits a stored key into task and target and hands both to
 *       {@link PinMapper#questTask(String, Integer)}. A target that is not a number is passed as
 *       {@code null}.</li>
 * </ul>
 */
public final class QuestTask {

    public static final int $stable = 0;

    public static final QuestTask INSTANCE = new QuestTask();

    private QuestTask() {
    }

    /**
     * Stored key form `"<task-lowercase>:<target>"`, or `null` when there is no task.
     */
    public final String key(String task, Integer target) {
        // Both null and "" mean no task, so no key is stored for them.
        if (task == null || task.length() == 0) {
            return null;
        }
        // Locale.ROOT keeps the key the same on every device; a Turkish locale would otherwise
        // lower "I" to a dotless i.
        String lower = task.toLowerCase(Locale.ROOT);
        // For example key("Catch", null) gives "catch:1", and key("Catch", 5) gives "catch:5".
        return lower + ":" + (target != null ? target : 1);
    }

    /**
     * Quest task text for a stored key.
     */
    public final String text(String key, Map<String, String> questTasks) {
        String task = ix2.j0(key, ':');
        Integer target = px2.J(ix2.g0(key, ':', ""));
        return new PinMapper(questTasks).questTask(task, target);
    }
}
