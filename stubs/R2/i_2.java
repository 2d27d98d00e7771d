// Stand-in for the callback of a camera call (shrunk name i_2; library unknown).
package R2;

public interface i_2 {
    void onError(Exception error);
}
