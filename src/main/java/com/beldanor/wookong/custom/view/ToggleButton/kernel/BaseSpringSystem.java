/*
 * Tracks the moving springs and drives them from a looper clock. activateSpring adds a spring and,
 * for the first one, resets the clock and starts the looper. Each loop call turns the elapsed
 * clock time into seconds, advances every active spring, drops those that came to rest, and stops
 * the looper once none are left.
 */
package com.beldanor.wookong.custom.view.ToggleButton.kernel;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * {@code BaseSpringSystem} keeps the springs that are moving and integrates them each time its {@link SpringLooper} calls
 * {@link #loop(long)}.
 */
public class BaseSpringSystem {

	/**
	 * A copy-on-write set, so a listener may start a spring while the loop walks the set.
	 */
	private final Set<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
	private final SpringLooper mLooper;
	private boolean mIdle = true;
	private long mLastTime;

	public BaseSpringSystem(SpringLooper looper) {
		mLooper = looper;
		// Back-link so the looper can call loop; if one looper were given to two systems, only the
		// last would be driven.
		mLooper.mSpringSystem = this;
	}

	public Spring createSpring() {
		return new Spring(this);
	}

	/**
	 * True while no spring is moving.
	 */
	public boolean getIsIdle() {
		return mIdle;
	}

	/**
	 * currentTimeMillis is the looper's clock, which starts again at 0 each time the looper is started.
	 */
	public void loop(long currentTimeMillis) {
		// Example: calls at 16 and then 32 each give 0.016 s. mLastTime is zeroed on activation so
		// it matches the restarted clock.
		double seconds = (currentTimeMillis - mLastTime) / 1000.0;
		mLastTime = currentTimeMillis;
		for (Spring spring : mActiveSprings) {
			if (spring.advance(seconds)) {
				mActiveSprings.remove(spring);
			}
		}
		if (mActiveSprings.isEmpty()) {
			mIdle = true;
			mLooper.stop();
		}
	}

	/**
	 * Called by a spring whose end value changed; the first moving spring starts the looper.
	 */
	void activateSpring(Spring spring) {
		mActiveSprings.add(spring);
		if (mIdle) {
			mIdle = false;
			mLastTime = 0;
			mLooper.start();
		}
	}
}
