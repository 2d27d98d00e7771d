package app.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stateless concat, hash and log helpers.
public final class Formatter {
    public static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static void appendAndLog(Exception e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    public static List<Object> create() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    public static String l(String a, String b) {
        return a + b;
    }

    public static String n(String a, String b, StringBuilder sb) {
        return sb.append(a).append(b).toString();
    }

    public static int f(int acc, int mult, String s) {
        return (acc + s.hashCode()) * mult;
    }

    public static int g(int acc, int mult, boolean b) {
        return (acc + Boolean.hashCode(b)) * mult;
    }
}
