// Stand-in for the Hyphenate Flutter plugin's chat-manager handler (shrunk name w0_2).
package E3;

public final class w0_2 {
}
