/*
 * Hands the device's Android ID from the secure settings to the AIR caller as a string object. The
 * caller gets null if creating that object throws FREWrongThreadException.
 */
package com.elronia.arioflow.ane.android.functions;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceIdFunction implements FREFunction {
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		FREObject arg = null;
		try {
			String deviceId = Settings.Secure.getString(theContext.getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			arg = FREObject.newObject(deviceId);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return arg;
	}
}
