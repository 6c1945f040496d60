/*
 * Runtime-visible annotation on a type that gives a table name and an id column name, which is
 * "Id" when omitted.
 */
package cn.zy.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	public final static String DEFAULT_ID_NAME = "Id";

	public abstract String id() default DEFAULT_ID_NAME;

	public abstract String name();
}
