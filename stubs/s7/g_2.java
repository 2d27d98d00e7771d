// Stand-in for the Flutter embedding's EventChannel.EventSink (shrunk name g_2); b is success.
package s7;

public interface g_2 {
    void b(Object event);
}
