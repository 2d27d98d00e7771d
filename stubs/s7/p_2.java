// Stand-in for a Flutter plugin-common type (shrunk name p_2) held but never read by QqShareController.
package s7;

public interface p_2 {
}
