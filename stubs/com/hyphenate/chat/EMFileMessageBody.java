// Stand-in for the Hyphenate chat SDK's file message body.
package com.hyphenate.chat;

public final class EMFileMessageBody {
    public enum EMDownloadStatus {
        FAILED
    }
}
