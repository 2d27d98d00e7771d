// Stand-in for the Hyphenate Flutter plugin's chat-manager method handler (shrunk name y_2).
package E3;

public final class y_2 {
}
