// Stand-in for the Hyphenate chat SDK's group shared file.
package com.hyphenate.chat;

public final class EMMucSharedFile {
}
