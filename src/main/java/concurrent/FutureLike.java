/*
 * Minimal future contract: a blocking get that returns the value or throws.
 */
package concurrent;

import java.util.concurrent.ExecutionException;

public interface FutureLike {
    Object get() throws InterruptedException, ExecutionException;
}
