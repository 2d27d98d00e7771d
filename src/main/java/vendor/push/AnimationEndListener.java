package vendor.push;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Runs onEnd when the animation ends (a cancelled animation ends too).
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final TaskRunner onEnd;

    public AnimationEndListener(TaskRunner onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd.run();
    }
}
