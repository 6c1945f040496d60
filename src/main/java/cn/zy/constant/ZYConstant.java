/*
 * Constants for reflective view injection: the resource type name, the -1 sentinel meaning no id
 * was given, and the Activity method names looked up by reflection.
 */
package cn.zy.constant;

public class ZYConstant {

	public final static String ID = "id";
	public final static int ID_NONE = -1;
	public static final String METHOD_FIND_VIEW_BY_ID = "findViewById";
	public static final String METHOD_SET_CONTENTVIEW = "setContentView";
}
