// Stand-in for the Hyphenate Flutter plugin's push handler (shrunk name Z0_2).
package E3;

public final class Z0_2 {
}
