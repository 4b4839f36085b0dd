/*
 * Activity that hands barcode scanning to an external scanner app and sends the outcome to the
 * context held in BarcodeContext. On creation it either asks the user to install the scanner or
 * starts a scan for result. The result handler dispatches BARCODE_SUCCESS with the scanned text or
 * BARCODE_FAILED, then clears the shared context and finishes. Because the context is cleared
 * after one result, each scan needs the context set again before this activity starts.
 */
package com.elronia.arioflow.ane.android.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class BarcodeActivity extends Activity {

	private static final String BS_PACKAGE = "com.google.zxing.client.android";

	private static final String FRE_EVENT_COMPLETE = "BARCODE_SUCCESS";
	private static final String FRE_EVENT_ERROR = "BARCODE_FAILED";

	private static final Integer UNIQUE_REQUEST_CODE = 14879356;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isBarcodeAppInstalled()) {
			showDownloadDialog();
			// The error is sent as soon as the install dialog is shown, not after the user answers
			// it.
			if(BarcodeContext.getContext() != null){
				Log.e("BarcodeActivity","Barcode scanner not installed!");
				BarcodeContext.getContext().dispatchStatusEventAsync(FRE_EVENT_ERROR, "Barcode scanner not installed!");
				BarcodeContext.setContext(null);
			}
		} else if (savedInstanceState == null) {
			initScan();
		}
	}

	// Bar code type extra to put in the intent
	public static final String TYPE_EXTRA_TAG = "BARCODE_TYPE";

	public void initScan() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// When the launching intent names formats, the scanner is limited to them.
		if (this.getIntent().getStringExtra(TYPE_EXTRA_TAG) != null) {
			intent.putExtra("SCAN_FORMATS", this.getIntent().getStringExtra(TYPE_EXTRA_TAG));
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		this.startActivityForResult(intent, UNIQUE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only this request code yields an event, but the context is cleared and the activity
		// finished for any result.
		if (requestCode == UNIQUE_REQUEST_CODE) {
			if(BarcodeContext.getContext() != null){
				// A cancelled scan can give a null intent. The exception this raises is sent as
				// BARCODE_FAILED.
				try {
					String contents = intent.getStringExtra("SCAN_RESULT");
					String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
					byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
					// Integer.MIN_VALUE marks a missing orientation, which becomes null below.
					int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
					Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : Integer.valueOf(intentOrientation);
					String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
					IntentResult result = new IntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel);
					// Only the scanned text reaches the AIR side.
					BarcodeContext.getContext().dispatchStatusEventAsync(FRE_EVENT_COMPLETE, result.getContents());
				}catch (Exception e) {
					BarcodeContext.getContext().dispatchStatusEventAsync(FRE_EVENT_ERROR, "Barcode scan failed!");
				}
			}
		}
		BarcodeContext.setContext(null);

		finish();
	}


	private boolean isBarcodeAppInstalled() {

		try {
			// getPackageInfo throws when the package is missing, which maps to false.
			getPackageManager().getPackageInfo(BS_PACKAGE, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Either button finishes the activity; Yes first opens the scanner's store page if an app can
	 * handle that link.
	 */
	private AlertDialog showDownloadDialog() {
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
		downloadDialog.setTitle("Install Barcode Scanner?");
		downloadDialog.setMessage("This application requires Barcode Scanner. Would you like to install it?");
		downloadDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				Uri marketUri = Uri.parse("market://details?id=" + BS_PACKAGE);
				Intent intent = new Intent("android.intent.action.VIEW", marketUri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w("BarcodeActivity", "Google Play is not installed; cannot install " + BS_PACKAGE);
				}
				BarcodeActivity.this.finish();
			}
		});
		downloadDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				BarcodeActivity.this.finish();
			}
		});
		return downloadDialog.show();
	}

}
