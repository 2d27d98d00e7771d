/*
 * Reports every MediaPlayer error as handled by returning true, so the player does not go on to
 * call its completion listener.
 */
package media;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
