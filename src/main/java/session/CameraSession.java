package session;

import android.media.MediaFormat;

import spec.VideoSpec;

// The video encoder factory of a recorder. No codec device runs here: an encoder is the
// MediaFormat it would be configured with.
public final class CameraSession {
    public MediaFormat createEncoder(VideoSpec spec) {
        MediaFormat format = MediaFormat.createVideoFormat(spec.mimeType, spec.resolution.getWidth(), spec.resolution.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, spec.colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, spec.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, spec.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, spec.keyFrameInterval);
        if (spec.profile != -1) {
            format.setInteger(MediaFormat.KEY_PROFILE, spec.profile);
        }
        return format;
    }
}
