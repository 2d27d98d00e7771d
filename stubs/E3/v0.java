// Stand-in for a Hyphenate Flutter plugin handler (shrunk name v0): a gives the conversation the call is about.
package E3;

import com.hyphenate.chat.EMConversation;

public final class v0 {
    private final EMConversation conversation;

    public v0(EMConversation conversation) {
        this.conversation = conversation;
    }

    public EMConversation a() {
        return conversation;
    }
}
