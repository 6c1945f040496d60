/*
 * Class-level annotation kept at runtime that carries a layout resource id; value has no default,
 * so every use must give one.
 */
package cn.zy.inject.inter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局注解：value为Activity的布局ID
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetContentView {

	public abstract int value();
}
