package com.beldanor.wookong.custom.view.ToggleButton.kernel;

/**
 * {@code SteppingLooper} is used to execute the integration loop on demand from a single manual call to the step(deltaTime) method. This
 * is used in situations where you want to execute the Spring system from within a different event loop, like a Choreographer based
 * frame ticker or a manual rendering system.
 */
public class SteppingLooper extends SpringLooper {

	private long mLastTime;
	private boolean mStarted;

	@Override
	public void start() {
		mStarted = true;
		mLastTime = 0;
	}

	/**
	 * deltaT is added to a virtual clock starting at 0 on start, so the system only sees time that
	 * callers feed in.
	 */
	public boolean step(long deltaT) {
		// Returns false both when not started and when the system is not idle, so false alone does
		// not mean work remains.
		if (mSpringSystem == null || !mStarted) {
			return false;
		}

		long currentTimeMillis = mLastTime + deltaT;
		mSpringSystem.loop(currentTimeMillis);
		mLastTime = currentTimeMillis;
		// True means the system has nothing left to animate and callers may stop stepping.
		return mSpringSystem.getIsIdle();
	}

	@Override
	public void stop() {
		mStarted = false;
	}
}
