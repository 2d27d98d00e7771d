/*
 * Receives a future's outcome: the value on success, or the Throwable on failure.
 */
package app.future;

public interface FutureCallback<V> {
   void onSuccess(V result);

   void onFailure(Throwable t);
}
