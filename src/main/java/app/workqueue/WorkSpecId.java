package app.workqueue;

public final class WorkSpecId {
}
