/*
 * Returns the build manufacturer name to the AIR caller as a string object.
 */
package com.elronia.arioflow.ane.android.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceManufacturerFunction implements FREFunction {
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		FREObject  res = null;
		try {
			res = FREObject.newObject(android.os.Build.MANUFACTURER);
		} catch (FREWrongThreadException e) {
		}
		// Stays null if FREWrongThreadException was thrown, because the catch block swallows it
		// without logging.
		return res;
	}
}
