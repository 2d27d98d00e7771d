package chat;

import channel.ChannelResultReporter;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import java.util.HashMap;

// Chat plugin wrapper holding its method channel to Dart.
public final class ChannelSession {
    // Flutter MethodChannel role.
    public interface Channel {
        void invokeMethod(String method, Object arguments, ChannelResultReporter result);
    }

    public Channel channel;

    // Message map with the file body's download status set.
    public static Object toMessageMap(EMFileMessageBody.EMDownloadStatus status, EMMessage message, boolean thumbnail) {
        HashMap map = (HashMap) MessageConverter.toMap(message);
        map.put(thumbnail ? "thumbnailStatus" : "fileStatus", status.name());
        return map;
    }
}
