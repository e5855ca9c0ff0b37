package com.fennelia.pixelize;

import android.view.animation.Interpolator;

/** A damped bounce that starts at 0 and settles at 1: 1 - e^(-t/amplitude) * cos(frequency * t). */
class BounceInterpolator implements Interpolator {
    private final double amplitude, frequency;

    BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
