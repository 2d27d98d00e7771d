/*
 * Wraps the string id of one piece of work; the id is fixed at construction.
 */
package app.workqueue;

public final class WorkSpecId {
    public final String id;

    public WorkSpecId(String id) {
        this.id = id;
    }
}
