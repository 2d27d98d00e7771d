// Stand-in for the Flutter engine (no Dart, no rendering): keeps what the app registers by channel name and delivers the Dart side's method calls, event subscriptions and platform-view creations to it.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import channel.ChannelResultReporter;
import channel.EventChannelListener;
import channel.EventSink;
import io.flutter.plugin.platform.PlatformView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import keystore.InMemoryKeyStore;
import messaging.EventSink2;

public final class FlutterEngine {
    public interface ViewFactory {
        PlatformView create(Context context, int id, Object args);
    }

    // What Dart gets back from a method call.
    public static final class Reply extends ChannelResultReporter {
        public volatile boolean done;
        public Object result;
        public String error;

        @Override
        public void success(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            error = code;
            result = message;
            done = true;
        }
    }

    public final Context context;
    public final Map<String, EventSink2> methodChannels = new HashMap<>();
    public final Map<String, EventChannelListener> eventChannels = new HashMap<>();
    public final Map<String, ViewFactory> viewFactories = new HashMap<>();

    public FlutterEngine(Context context) {
        this.context = context;
        InMemoryKeyStore.install();
    }

    // The method channel of that name (MethodChannel role); its handler answers the calls.
    public EventSink2 methodChannel(String name) {
        return methodChannels.computeIfAbsent(name, n -> new EventSink2());
    }

    // As Flutter does, a call without a handler answers MissingPluginException and a handler's
    // exception, of any kind, answers "error".
    public Reply invokeMethod(String channel, String method, Object args) {
        Reply reply = new Reply();
        EventSink2 ch = methodChannels.get(channel);
        if (ch == null || ch.handler == null) {
            reply.error("MissingPluginException", "No implementation found for " + method + " on " + channel, null);
        } else {
            try {
                ch.handler.onMethodCall(method, args, reply);
            } catch (Exception e) {
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    // Subscribes to an event channel; the returned list collects its events ("error:<code>" for errors).
    public List<Object> listen(String channel) {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        eventChannels.get(channel).onListen(new EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String code, String message, Object details) {
                events.add("error:" + code);
            }
        });
        return events;
    }

    public void cancel(String channel) {
        eventChannels.get(channel).onCancel();
    }

    // The created view is attached to the activity, as the embedding attaches it to its view tree.
    public PlatformView createView(String viewType, int id, Object args) {
        PlatformView view = viewFactories.get(viewType).create(context, id, args);
        if (context instanceof Activity) {
            ((Activity) context).addContentView(view.getView(), new ViewGroup.LayoutParams(-1, -1));
        }
        return view;
    }
}
