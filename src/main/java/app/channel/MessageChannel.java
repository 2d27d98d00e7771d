package app.channel;

import app.support.UsageSessionState;

// Message handler of a basic message channel.
public interface MessageChannel {
    void onMessage(Object message, UsageSessionState reply);
}
