/*
 * Declares an empty class in the validation package, with no members.
 */
package com.beldanor.wookong.ui.question.helper.valid.child;

public class ListVerifyValid {
}
