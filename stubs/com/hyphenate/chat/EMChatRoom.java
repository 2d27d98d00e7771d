// Stand-in for the Hyphenate chat SDK's chat room.
package com.hyphenate.chat;

public final class EMChatRoom {
}
