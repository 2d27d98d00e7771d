package sync;

import logging.LogController;

// Holds the shared LogController that serves as a completion monitor.
public final class SyncHolder {
    public final LogController controller;

    public SyncHolder(LogController controller) {
        this.controller = controller;
    }
}
