/*
 * Immutable error code, message and detail; the constructor's trailing flag argument is accepted
 * but not stored.
 */
package app.sdkerror;

// The QQ SDK error handed to RequestCallback.onError.
public final class UiError {
   public final int errorCode;
   public final String errorMessage;
   public final String errorDetail;

   public UiError(int errorCode, String errorMessage, String errorDetail, int flag) {
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
      this.errorDetail = errorDetail;
   }
}
