/*
 * Reports the OS as "Android" followed by the release string, as an object for the AIR caller.
 */
package com.elronia.arioflow.ane.android.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceOSFunction implements FREFunction {
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		FREObject deviceVersion = null;
		try {
			// A release of "10" gives "Android 10". If wrapping fails on the wrong thread, null is
			// returned.
			deviceVersion = FREObject.newObject("Android "
					+ Build.VERSION.RELEASE);
		} catch (FREWrongThreadException e) {
		}
		return deviceVersion;
	}
}
