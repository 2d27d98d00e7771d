// Stand-in for the Hyphenate Flutter plugin's user-info handler (shrunk name d1_2).
package E3;

public final class d1_2 {
}
