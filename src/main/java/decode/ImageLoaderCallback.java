/*
 * Decoder callbacks: one when a bitmap is decoded, passed together with a bitmap pool, and one
 * after the bounds are obtained.
 */
package decode;

import android.graphics.Bitmap;

import bitmappool.BitmapPool;

// Glide Downsampler.DecodeCallbacks shape.
public interface ImageLoaderCallback {
    void onDecodeComplete(Bitmap bitmap, BitmapPool bitmapPool);

    void onObtainBounds();
}
