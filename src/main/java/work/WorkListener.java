/*
 * Notified when work for a key has run, and whether to reschedule it.
 */
package work;

import model.WorkKey;

public interface WorkListener {
    void onExecuted(WorkKey key, boolean reschedule);
}
