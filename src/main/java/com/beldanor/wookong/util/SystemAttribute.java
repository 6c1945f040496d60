package com.beldanor.wookong.util;

import com.beldanor.wookong.tools.SystemAttributeTools;

/**
 * The name the screens use for the device and screen helpers of {@link SystemAttributeTools}.
 */
public class SystemAttribute extends SystemAttributeTools {
}
