package com.beldanor.wookong.custom.view.ToggleButton.kernel;

/**
 * {@code SpringListener} listens to the state changes of a {@code Spring}. An object that needs to change in accordance with the
 * springy motion them pull them from the state changes of a {@code Spring} can register as a {@code SpringListener} to receive these
 * update events.
 */
public interface SpringListener {

	/**
	 * Called whenever the spring moving it's coordinate values and a new one has been calculated.
	 */
	void onSpringUpdate(Spring spring);

	/**
	 * Called when the spring goes from not being at rest to being at rest.
	 */
	void onSpringAtRest(Spring spring);

	/**
	 * Called when the spring is activated. The spring is now subject to spring force and updating based on its configuration.
	 */
	void onSpringActivate(Spring spring);

	/**
	 * Called when the spring's end state changes. This means that both the currentValue and the endValue of the spring were set to the
	 * same value as a result of a call to setEndVal on the spring that it is attached to. The spring internally is now at rest.
	 */
	void onSpringEndStateChange(Spring spring);
}
