/*
 * Bundles three unrelated callbacks behind one Function1, chosen by kind at construction. Kind 0
 * turns a package name into a DayUsage built from two maps. Kind 1 sends a result either to an
 * error sink or to a JavaScript prompt, and any other kind calls a completer. The first and second
 * fields hold whatever each branch casts them to, so their types must match the kind or invoke
 * throws ClassCastException.
 */
package vendor.push;

import android.webkit.JsPromptResult;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 分发函数类
 */
public final class DispatchFunction implements Function1 {
    /**
     * Branch selector: 0 and 1 have their own cases, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                String packageName = (String) argument;
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                // A package missing from the first map leaves usage null, and the steps below then
                // fall back to zero or to the session totals.
                UsageAggregate usage = (UsageAggregate) ((LinkedHashMap) this.first).get(packageName);
                List<ForegroundSession> foregroundSessionsOrEmpty =
                        (List<ForegroundSession>) ((LinkedHashMap) this.second).get(packageName);
                if (foregroundSessionsOrEmpty == null) {
                    foregroundSessionsOrEmpty = CollectionsKt.emptyList();
                }

                long computedForegroundMillis = 0L;
                Iterator<ForegroundSession> sessionIterator = foregroundSessionsOrEmpty.iterator();
                while (sessionIterator.hasNext()) {
                    ForegroundSession session = sessionIterator.next();
                    computedForegroundMillis += session.durationMillis;
                }

                // Session durations win unless the list is empty, where the aggregate total is
                // used. Example: sessions of 1000 and 2500 ms give 3500 even if usage says 9000;
                // with no sessions the result is 9000, and with no sessions and no usage it is 0.
                long foregroundMillis = foregroundSessionsOrEmpty.isEmpty() && usage != null ?
                        usage.foregroundMillis : computedForegroundMillis;

                long fallbackForegroundMillis = usage != null ? usage.foregroundMillis : 0L;
                long fallbackLastUsedMillis = usage != null ? usage.lastUsedMillis : 0L;

                // Finds the latest session end; endTimestamp stays null for an empty list and then
                // counts as 0.
                Iterator<ForegroundSession> endIterator = foregroundSessionsOrEmpty.iterator();
                Long endTimestamp = null;
                if (endIterator.hasNext()) {
                    endTimestamp = endIterator.next().endMillis;
                    while (endIterator.hasNext()) {
                        Long laterEnd = endIterator.next().endMillis;
                        if (endTimestamp.compareTo(laterEnd) < 0) {
                            endTimestamp = laterEnd;
                        }
                    }
                }

                long sessionLastUsedMillis = endTimestamp != null ? endTimestamp : 0L;
                // Takes the later of the aggregate's last use and the latest session end, e.g.
                // max(100, 80) = 100.
                long lastUsedMillis = Math.max(fallbackLastUsedMillis, sessionLastUsedMillis);

                return new DayUsage(packageName, foregroundMillis, fallbackForegroundMillis,
                        lastUsedMillis, foregroundSessionsOrEmpty);
            }

            case 1: {
                F7.J_2 result = (F7.J_2) argument;
                F7.Q_2 resultHolder = (F7.Q_2) this.first;
                // When result.d is set, result.c must be non-null or requireNonNull throws before
                // anything is logged.
                if (result.d) {
                    registry.ErrorSink errorSink = resultHolder.b.a;
                    Throwable throwable = result.c;
                    Objects.requireNonNull(throwable);
                    errorSink.getClass();
                    registry.ErrorSink.logError(throwable);
                } else {
                    String value = (String) result.b;
                    JsPromptResult jsPromptResult = (JsPromptResult) this.second;
                    // A null string cancels the prompt, otherwise it confirms with the value; this
                    // branch returns null rather than Unit.
                    if (value != null) {
                        jsPromptResult.confirm(value);
                    } else {
                        jsPromptResult.cancel();
                    }
                }
                return null;
            }

            default: {
                Throwable throwable = (Throwable) argument;
                k8.c_2 taskHolder = (k8.c_2) this.second;
                taskHolder.getClass();
                k8.d_2 completer = (k8.d_2) this.first;
                // The completer is called with null whatever throwable arrived.
                completer.e(null);
                return Unit.INSTANCE;
            }
        }
    }
}
