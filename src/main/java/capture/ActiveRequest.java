/*
 * Pairs a request id with its state holder; both are fixed at construction and the getters return
 * them unchanged.
 */
package capture;

import androidx.lifecycle.A_2;

// A tracked capture request with observable state.
public final class ActiveRequest {
    private final String id;
    private final A_2 stateData;

    public ActiveRequest(String id, A_2 stateData) {
        this.id = id;
        this.stateData = stateData;
    }

    public String getId() {
        return id;
    }

    public A_2 getStateData() {
        return stateData;
    }
}
