/*
 * Abstract clock for a spring system: subclasses decide how start and stop schedule the calls to
 * mSpringSystem.loop.
 */
package com.beldanor.wookong.custom.view.ToggleButton.kernel;

/**
 * {@code SpringLooper} runs the integration loop of a {@link BaseSpringSystem}; the system starts it when a spring begins to move and
 * stops it when every spring is at rest.
 */
public abstract class SpringLooper {

	/**
	 * Set by the {@link BaseSpringSystem} that owns this looper.
	 */
	protected BaseSpringSystem mSpringSystem;

	public abstract void start();

	public abstract void stop();
}
