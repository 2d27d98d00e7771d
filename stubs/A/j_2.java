// Stand-in for R8-outlined helpers (shrunk name A.j_2): a data-class hash step, a concat, the pigeon error builder.
package A;

public final class j_2 {
    public static int g(int acc, int mult, boolean v) {
        return (acc + Boolean.hashCode(v)) * mult;
    }

    public static String l(String a, String b) {
        return a + b;
    }

    public static Object w(String code, String message, String details) {
        return app.bridge.ErrorFactory.create(code, message, details);
    }
}
