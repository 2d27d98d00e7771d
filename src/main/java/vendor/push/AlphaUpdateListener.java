package vendor.push;

import android.animation.ValueAnimator;

import com.amap.api.maps.model.Marker;

// Kind 1: the marker's alpha follows the animated float.
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Marker marker;

    public AlphaUpdateListener(Marker marker, int kind) {
        this.marker = marker;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marker.setAlpha((Float) animation.getAnimatedValue());
    }
}
