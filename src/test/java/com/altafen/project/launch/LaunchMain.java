/*
 * Runs the LaunchScreen test class with JUnit from a plain main method, prints every failure's
 * stack trace to standard error, then exits with 0 on success and 1 otherwise.
 */
package com.altafen.project.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command: opens the app's launcher screen under Robolectric (see LaunchScreen). */
public class LaunchMain {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves a non-daemon thread behind
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
