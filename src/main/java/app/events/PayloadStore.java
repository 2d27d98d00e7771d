/*
 * Storage contract for tracker payloads: add, remove by long key, count and snapshot.
 */
package app.events;

import app.payload.TrackerPayload;

import vendor.push.CallbackRouter;

// Event store contract.
public interface PayloadStore {
    void addPayload(TrackerPayload payload);

    boolean removePayload(long key);

    long size();

    CallbackRouter snapshot();
}
