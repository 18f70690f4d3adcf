package com.norneto.gt;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays the engine's part, with Robolectric as the Android host. It launches the app as
 * Android does, prints the log lines as they come, then sends each line of the file named by
 * -Dcalls to GtActivity: split at '|' it is msgs, msgs[0] the method; a line that starts with '?'
 * goes to GetNativeData and its answer is printed, any other to OnGtEntryHandlerCall. A pending
 * permission request is answered as a user who grants it.
 * Run as: mvn -q test -Dtest=EngineRun -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRun {

	@Test
	public void run() throws Exception {
		ShadowLog.getLogs().forEach(item -> System.out.println("I/" + item.tag + ": " + item.msg));
		ShadowLog.stream = System.out;
		ActivityController<GtActivity> controller = Robolectric.buildActivity(GtActivity.class).create().start().resume();
		GtActivity activity = controller.get();
		PermissionsRequest answered = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			if (line.startsWith("?")) {
				System.out.println("< " + GtActivityTest.data(activity, line.substring(1)));
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				GtActivityTest.call(activity, line);
			}
			PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null && request != answered) {
				answered = request;
				GtActivityTest.answer(activity, PackageManager.PERMISSION_GRANTED);
			}
		}
		controller.pause().stop().destroy();
	}
}
