// Stand-in for a shrunk coroutine/future task holder (k8.c_2, library uncertain): callers only null-check it.
package k8;

public final class c_2 {
}
