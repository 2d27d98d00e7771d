// Stand-in for the Hyphenate chat SDK's user info.
package com.hyphenate.chat;

public final class EMUserInfo {
}
