/*
 * Runs FREConverterTest's round trips. It passes only if no error-level line was logged under any
 * tag and the second FREConverterTest log line is the end flag.
 */
package com.elronia.arioflow.ane.android.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FREConverterSelfCheckTest {

	@Test
	public void roundTripsLogNoError() {
		FREConverterTest.test();

		List<String> errors = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == Log.ERROR) errors.add(item.tag + ": " + item.msg);
		}
		assertEquals(new ArrayList<String>(), errors);
		// The end message at index 1 shows the run reached its end rather than stopping after the
		// first line.
		assertEquals("FLAG END TEST", ShadowLog.getLogsForTag("FREConverterTest").get(1).msg);
	}
}
