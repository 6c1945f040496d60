package com.beldanor.wookong.custom.view.ToggleButton.kernel;

/**
 * {@code SpringSystemListener} allows you to listen to global methods of the main integration iterator.
 * 
 */
public interface SpringSystemListener {

	/**
	 * Called immediately before Springs are integrated.
	 */
	void onBeforeIntegrate(BaseSpringSystem springSystem);

	/**
	 * Called immediately after Springs are integrated.
	 */
	void onAfterIntegrate(BaseSpringSystem springSystem);

}
