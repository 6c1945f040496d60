/*
 * An empty class that declares no fields or methods at all.
 */
package com.beldanor.wookong.bean.question;

public class Date {
}
