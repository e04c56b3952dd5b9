/*
 * Stand-in for xUtils 2.x ViewUtils (com.lidroid.xutils), which no registry serves.
 * Sets each @ViewInject field to the view that its id finds, at the time of the call.
 */
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		// Only @ViewInject fields are set here, while xUtils also handles resource and event
		// annotations.
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(handler, root.findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
