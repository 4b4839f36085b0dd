/*
 * Joins the build manufacturer and model into one string and returns it to the AIR caller. The
 * result is null when the object can't be created on the current thread.
 */
package com.elronia.arioflow.ane.android.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetDeviceInfos implements FREFunction {
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		FREObject asObject = null;
		try {
			asObject = FREObject.newObject(getInfos());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return asObject;
	}

	/**
	 * A space separates the two parts, so manufacturer "Acme" and model "X1" give "Acme X1".
	 */
	private String getInfos() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
