/* Stand-in for xUtils 2.x @ViewInject (com.lidroid.xutils), which no registry serves. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * xUtils adds a parentId element, which this stub lacks.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/** The id of the view that goes into the field. */
	int value();
}
