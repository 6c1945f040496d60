/*
 * Each advance integrates in 1 ms steps, updating the velocity first and then moving the value
 * with that new velocity. It then reports to the listeners and tells the system whether to drop
 * the spring.
 */
package com.beldanor.wookong.custom.view.ToggleButton.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * A damped spring of mass 1 pulling its current value towards its end value; it moves only while its {@link BaseSpringSystem}
 * loops.
 */
public class Spring {

	// Origami tension 50 and friction 7 (a quick switch with a small bounce) in physical units.
	private static final double TENSION = 266.4;
	private static final double FRICTION = 22;
	// Fixed 1 ms integration step, in seconds.
	private static final double STEP = 0.001;
	/**
	 * Below this in both speed and distance the spring snaps to its end value, so the last few
	 * thousandths of travel jump in a single frame.
	 */
	private static final double REST_THRESHOLD = 0.005;

	private final BaseSpringSystem mSpringSystem;
	private final List<SpringListener> mListeners = new ArrayList<>();
	private double mCurrentValue;
	private double mEndValue;
	private double mVelocity;

	/**
	 * Package-private, so springs come only from BaseSpringSystem.createSpring and each one is
	 * tied to a system.
	 */
	Spring(BaseSpringSystem springSystem) {
		mSpringSystem = springSystem;
	}

	public Spring addListener(SpringListener listener) {
		mListeners.add(listener);
		return this;
	}

	public double getCurrentValue() {
		return mCurrentValue;
	}

	/**
	 * Sets the value the spring moves to and starts it moving there.
	 */
	public Spring setEndValue(double endValue) {
		// Same target: no events and no reactivation, so a resting spring stays idle.
		if (endValue == mEndValue) {
			return this;
		}
		// Rest is judged against the old target, so onSpringActivate fires only for a spring that
		// was resting before this change.
		boolean wasAtRest = isAtRest();
		mEndValue = endValue;
		for (SpringListener listener : mListeners) {
			listener.onSpringEndStateChange(this);
			if (wasAtRest) {
				listener.onSpringActivate(this);
			}
		}
		// Registers with the system even when the spring is already active; the set keeps one
		// entry per spring.
		mSpringSystem.activateSpring(this);
		return this;
	}

	public boolean isAtRest() {
		return Math.abs(mVelocity) < REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) < REST_THRESHOLD;
	}

	/**
	 * Integrates the given time in fixed steps; returns true once the spring has come to rest, snapped to its end value.
	 */
	boolean advance(double seconds) {
		// Example: 0.016 s gives about 16 steps of 0.001 s each. t is summed in floating point, so
		// the count can come out one higher.
		for (double t = 0; t < seconds; t += STEP) {
			mVelocity += (TENSION * (mEndValue - mCurrentValue) - FRICTION * mVelocity) * STEP;
			mCurrentValue += mVelocity * STEP;
		}
		boolean atRest = isAtRest();
		if (atRest) {
			// Snapping leaves the value at exactly the end value, so the final frame draws the
			// exact on or off state.
			mCurrentValue = mEndValue;
			mVelocity = 0;
		}
		for (SpringListener listener : mListeners) {
			listener.onSpringUpdate(this);
			if (atRest) {
				listener.onSpringAtRest(this);
			}
		}
		return atRest;
	}
}
