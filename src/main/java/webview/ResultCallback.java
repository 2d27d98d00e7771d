package webview;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import vendor.push.DispatchFunction2;

// Reply of a pigeon WebViewClient callback sent to Dart: turns the reply into a Result (Unit, or a
// failure) for the callback. kind tells which callback was sent.
public final class ResultCallback implements Function1 {
    public final DispatchFunction2 callback;
    public final int kind;

    public ResultCallback(DispatchFunction2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    // A reply list of 2 or more is [code, message, details]; any other list is success; no list
    // means no Dart handler answered.
    @Override
    public Object invoke(Object reply) {
        Object result;
        if (!(reply instanceof List)) {
            result = ResultKt.createFailure(new IllegalStateException("channel-error: Unable to establish connection on channel: "
                    + "'dev.flutter.pigeon.webview_flutter_android.WebViewClient." + method() + "'."));
        } else {
            List list = (List) reply;
            result = list.size() > 1 ? ResultKt.createFailure(new IllegalStateException(list.get(0) + ": " + list.get(1)))
                    : Unit.INSTANCE;
        }
        callback.invoke(result);
        return Unit.INSTANCE;
    }

    private String method() {
        switch (kind) {
            case 1:
                return "onReceivedClientCertRequest";
            case 2:
                return "requestLoading";
            case 4:
                return "onReceivedRequestError";
            case 7:
                return "onFormResubmission";
            case 8:
                return "onReceivedSslError";
            case 27:
                return "onReceivedHttpError";
            default:
                return String.valueOf(kind);
        }
    }
}
