/*
 * Tests the viewer extension's single command function through a MyExtension context bound to a
 * built activity. The first argument names the action. isTestVersion shows a non-cancelable demo
 * dialog. share opens a file through the app's content provider and reports an onOpen or onError
 * status event. Any other name throws IllegalArgumentException.
 */
package com.dravevel.pdfViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import air.com.elronia.AFMFlex.AppEntry;

@RunWith(RobolectricTestRunner.class)
public class AirCommandTest {

	private Activity activity;
	private FREContext context;
	private FREFunction command;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		context = new MyExtension().createContext("");
		context.setActivity(activity);
		command = context.getFunctions().get("command");
	}

	/**
	 * Builds the five-argument share call with a null third slot and reads the answer as a
	 * Boolean.
	 */
	private boolean share(String path, String appId, boolean useAirPrefix) throws Exception {
		FREObject[] args = { FREObject.newObject("share"), FREObject.newObject(path), null,
				FREObject.newObject(appId), FREObject.newObject(useAirPrefix) };
		return command.call(context, args).getAsBool();
	}

	@Test
	public void testVersionShowsTheDemoDialog() throws Exception {
		command.call(context, new FREObject[] { FREObject.newObject("isTestVersion") });

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This is a DEMO", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
		// Clicking the positive button and then idling the main looper lets the dismissal run
		// before the dialog is checked again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareViewsTheFileThroughTheAppsProvider() throws Exception {
		// The upper-case .PDF extension makes the application/pdf assertion below show that the
		// type lookup ignores case.
		File file = new File(activity.getFilesDir(), "docs/report.PDF");
		file.getParentFile().mkdirs();
		file.createNewFile();

		assertTrue(share(file.getPath(), "com.elronia.AFMFlex", true));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// With useAirPrefix true, the app id com.elronia.AFMFlex becomes the authority
		// air.com.elronia.AFMFlex.provider, and the path under the files dir follows /files/.
		assertEquals("content://air.com.elronia.AFMFlex.provider/files/docs/report.PDF", view.getDataString());
		assertEquals("application/pdf", view.getType());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());

		// A second share of the same file still succeeds, and each success adds one onOpen event
		// with an empty level.
		assertTrue(share(file.getPath(), "com.elronia.AFMFlex", true));
		assertEquals(Arrays.asList("onOpen:", "onOpen:"), context.getStatusEvents());
	}

	@Test
	public void shareReportsAnErrorWhenItCannot() throws Exception {
		File file = new File(activity.getFilesDir(), "report.pdf");

		// The first call passes a path with no extension. The second names a file that was never
		// created and drops the air prefix. Each returns false and adds one onError event.
		assertFalse(share(activity.getFilesDir() + "/report", "com.elronia.AFMFlex", true));
		assertFalse(share(file.getPath(), "com.elronia.AFMFlex", false));
		assertEquals(Arrays.asList("onError:", "onError:"), context.getStatusEvents());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownCommandThrows() throws Exception {
		command.call(context, new FREObject[] { FREObject.newObject("print") });
	}
}
