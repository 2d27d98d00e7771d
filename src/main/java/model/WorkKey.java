/*
 * Pairs a work id with its generation; both fields are fixed at construction.
 */
package model;

// Generational work id (WorkGenerationalId).
public final class WorkKey {
    public final String id;
    public final int generation;

    public WorkKey(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
