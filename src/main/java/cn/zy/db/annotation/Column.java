/*
 * Marks a Model field as a table column. RUNTIME retention lets TableInfo read it by reflection,
 * and only String, numeric and boolean fields become columns.
 */
package cn.zy.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

	/**
	 * Column name; left empty, the field's own name is used.
	 */
	public abstract String name() default "";
}
