package messaging;

import channel.ChannelResultReporter;

// Handler of the method calls arriving on an EventSink2 (MethodChannel.MethodCallHandler shape).
public interface MethodCallHandler {
    void onMethodCall(String method, Object arguments, ChannelResultReporter result);
}
