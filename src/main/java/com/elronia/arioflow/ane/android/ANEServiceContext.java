/*
 * Maps each name the AIR side may call to a native function object, and the runtime uses these
 * keys to route calls. A fresh map with fresh function objects is built on every getFunctions
 * call, so no function state is shared between maps.
 */
package com.elronia.arioflow.ane.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ANEServiceContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys must match the names passed from the AIR side exactly; a name not put here has no
		// function to run.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		
		functions.put("getDeviceId", new com.elronia.arioflow.ane.android.functions.GetDeviceIdFunction());
		functions.put("getDeviceManufacturer", new com.elronia.arioflow.ane.android.functions.GetDeviceManufacturerFunction());
		functions.put("getDeviceModel", new com.elronia.arioflow.ane.android.functions.GetDeviceModelFunction());
		functions.put("getDeviceOS", new com.elronia.arioflow.ane.android.functions.GetDeviceOSFunction());
		
		functions.put("setAutoBoot", new com.elronia.arioflow.ane.android.functions.SetAutoBootFunction());
		functions.put("isAutoBootEnabled", new com.elronia.arioflow.ane.android.functions.IsAutoBootFunction());
		
		functions.put("showPopUp", new com.elronia.arioflow.ane.android.functions.ShowPopUpFunction());
		
		functions.put("getDeviceInfos", new com.elronia.arioflow.ane.android.functions.GetDeviceInfos());
		functions.put("openWithDefaultApp", new com.elronia.arioflow.ane.android.functions.OpenWithDefaultApp());
		functions.put("scanBarcode", new com.elronia.arioflow.ane.android.functions.ScanBarcodeFunction());
		functions.put("runScript", new com.elronia.arioflow.ane.android.functions.RunScriptFunction());

		
		return functions;
	}
	
	public void dispose() {}

}
