/*
 * Tests the service extension's functions by name against a context bound to a built activity. It
 * covers device identity from Build and the secure ANDROID_ID setting, the auto-boot flag and its
 * effect on a boot broadcast, showPopUp, and the chooser that openWithDefaultApp starts. The call
 * helper passes its varargs straight through, so calling with no arguments sends an empty array.
 */
package com.elronia.arioflow.ane.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import air.com.elronia.AFMFlex.AppEntry;

@RunWith(RobolectricTestRunner.class)
public class ANEServiceTest {

	private Activity activity;
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		context = new ANEService().createContext("");
		context.setActivity(activity);
		functions = context.getFunctions();
	}

	private FREObject call(String name, FREObject... args) {
		return functions.get(name).call(context, args);
	}

	@Test
	public void deviceFunctionsAnswerTheDevicesIdentity() throws Exception {
		// Build values are set through the shadow so the expected strings are known. getDeviceOS
		// prefixes the release with "Android ", and getDeviceInfos joins manufacturer and model
		// with one space.
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		ShadowBuild.setVersionRelease("15");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		assertEquals("a1b2c3", call("getDeviceId").getAsString());
		assertEquals("Acme", call("getDeviceManufacturer").getAsString());
		assertEquals("X1", call("getDeviceModel").getAsString());
		assertEquals("Android 15", call("getDeviceOS").getAsString());
		assertEquals("Acme X1", call("getDeviceInfos").getAsString());
	}

	@Test
	public void autoBootIsStoredAndReadBack() throws Exception {
		assertFalse(call("isAutoBootEnabled").getAsBool());

		// setAutoBoot answers null. A fresh context on a second activity still reads true, so the
		// flag is stored outside any one context.
		assertNull(call("setAutoBoot", FREObject.newObject(true)));
		FREContext other = new ANEService().createContext("");
		other.setActivity(Robolectric.buildActivity(AppEntry.class).setup().get());
		assertTrue(other.getFunctions().get("isAutoBootEnabled").call(other, new FREObject[0]).getAsBool());

		// Called with no argument, setAutoBoot leaves the stored value as it was and does not
		// fail.
		assertNull(call("setAutoBoot"));
		assertTrue(call("isAutoBootEnabled").getAsBool());
		call("setAutoBoot", FREObject.newObject(false));
		assertFalse(call("isAutoBootEnabled").getAsBool());
	}

	@Test
	public void bootStartsTheAppOnlyWithAutoBootOn() throws Exception {
		Application app = activity.getApplication();
		// Idling the main looper lets the boot receiver run before the check; with the flag off,
		// nothing is started.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		call("setAutoBoot", FREObject.newObject(true));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// With the flag on, the started intent targets the launcher activity and carries
		// CATEGORY_LAUNCHER.
		assertEquals(AppEntry.class.getName(), started.getComponent().getClassName());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void showPopUpAnswersTrue() throws Exception {
		assertTrue(call("showPopUp").getAsBool());
	}

	@Test
	public void openWithDefaultAppStartsAChooserWithTheFilesType() throws Exception {
		String path = activity.getFilesDir() + "/a.pdf";
		FREObject arg = FREObject.newObject(path);
		// openWithDefaultApp answers with the very object it was given.
		assertSame(arg, call("openWithDefaultApp", arg));

		// The chooser wraps a view intent. The path is used as a file URI, and the type comes from
		// the .pdf extension.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose an Application:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + path, view.getDataString());
		assertEquals("application/pdf", view.getType());

		call("openWithDefaultApp", FREObject.newObject(activity.getFilesDir() + "/notes.zzz"));
		view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/*", view.getType());
	}
}
