// Stand-in for kotlin.jvm.functions.Function1 (shrunk name U7.l_2): a one-argument function.
package U7;

public interface l_2 {
    Object a(Object arg);
}
