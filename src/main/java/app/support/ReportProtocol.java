package app.support;

// Kind 3: the QQAuth holder; shareContext is an app.auth.ShareContext, loginRequester an
// app.auth.LoginRequester.
public final class ReportProtocol {
   public Object shareContext;
   public Object loginRequester;

   public ReportProtocol(int kind) {
   }
}
