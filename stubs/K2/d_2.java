// Stand-in for the QQ open SDK's AsynLoadImg (shrunk name d_2): the state of one image download.
package K2;

public final class d_2 {
    public static String f;
    public Object e;
    public Object d;
    public long a;
    public String b;
    public Object c;
}
