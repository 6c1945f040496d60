/*
 * Marks a view field for runtime injection; value() defaults to ZYConstant.ID_NONE when no id is
 * written.
 */
package cn.zy.inject.inter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cn.zy.constant.ZYConstant;

/**
 * 控件注解：value为控件ID，不设置时ZYInject按字段名查找R.id.字段名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FindView {

	public abstract int value() default ZYConstant.ID_NONE;
}
