/*
 * Tests the scan flow. scanBarcode starts BarcodeActivity, which asks the scanner app for a scan
 * and turns its reply into a BARCODE_SUCCESS or BARCODE_FAILED status event on the service
 * context. BarcodeContext holds the pending scan, which blocks a second scanBarcode until a result
 * arrives, so it is cleared before each test.
 */
package com.elronia.arioflow.ane.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.ANEService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import air.com.elronia.AFMFlex.AppEntry;

@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {

	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		// Cleared first so that a scan left pending by an earlier test does not block this one.
		BarcodeContext.setContext(null);
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		context = new ANEService().createContext("");
		context.setActivity(activity);
	}

	/**
	 * Registers the scanner package with the package manager so that BarcodeActivity finds it
	 * installed.
	 */
	private void installScanner() {
		PackageInfo scanner = new PackageInfo();
		scanner.packageName = "com.google.zxing.client.android";
		shadowOf(activity.getPackageManager()).installPackage(scanner);
	}

	/** Calls scanBarcode and starts the activity it asked for, as Android would. */
	private BarcodeActivity scan(FREObject... args) {
		context.getFunctions().get("scanBarcode").call(context, args);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The recorded intent is replayed into a new BarcodeActivity because the shadow only
		// records started activities and does not launch them.
		return Robolectric.buildActivity(BarcodeActivity.class, started).setup().get();
	}

	@Test
	public void scanReportsTheScannersResult() throws Exception {
		installScanner();
		BarcodeActivity barcode = scan(FREObject.newObject("EAN_13"));

		Intent request = shadowOf(barcode).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
		assertEquals("EAN_13", request.getStringExtra("SCAN_FORMATS"));
		// The reply carries the code in the SCAN_RESULT extra, and it is reported with
		// BARCODE_SUCCESS as the code and the scanned value as the level.
		shadowOf(barcode).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));

		assertEquals(Collections.singletonList("BARCODE_SUCCESS:4006381333931"), context.getStatusEvents());
		assertTrue(barcode.isFinishing());
		// A delivered result releases the pending scan, so a new scanBarcode starts
		// BarcodeActivity again.
		context.getFunctions().get("scanBarcode").call(context, new FREObject[0]);
		assertEquals(BarcodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledScanWithoutFormatReportsFailure() {
		installScanner();
		BarcodeActivity barcode = scan();

		Intent request = shadowOf(barcode).getNextStartedActivity();
		// Without a format argument no SCAN_FORMATS extra is sent. A cancelled reply reports a
		// fixed failure message.
		assertFalse(request.hasExtra("SCAN_FORMATS"));
		shadowOf(barcode).receiveResult(request, Activity.RESULT_CANCELED, null);

		assertEquals(Collections.singletonList("BARCODE_FAILED:Barcode scan failed!"), context.getStatusEvents());
	}

	@Test
	public void missingScannerOffersTheInstallAndFails() {
		// With no scanner installed, an install prompt is shown and the failure is reported at
		// once.
		scan();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Install Barcode Scanner?", dialog.getTitle());
		assertEquals(Arrays.asList("BARCODE_FAILED:Barcode scanner not installed!"), context.getStatusEvents());
	}

	@Test
	public void secondScanWhilePendingStartsNothing() {
		context.getFunctions().get("scanBarcode").call(context, new FREObject[0]);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		// The first scan never gets a result and stays pending, so the second call starts nothing.
		context.getFunctions().get("scanBarcode").call(context, new FREObject[0]);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
