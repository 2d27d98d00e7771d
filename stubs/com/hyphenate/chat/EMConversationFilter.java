// Stand-in for the Hyphenate chat SDK's conversation filter.
package com.hyphenate.chat;

public interface EMConversationFilter {
}
