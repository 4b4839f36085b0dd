/*
 * Starts the barcode scanning activity unless a scan is already pending, as marked by a stored
 * BarcodeContext. It passes an optional barcode type as an intent extra.
 */
package com.elronia.arioflow.ane.android.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.barcode.BarcodeActivity;
import com.elronia.arioflow.ane.android.barcode.BarcodeContext;

public class ScanBarcodeFunction implements FREFunction {

	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		try{
			// While BarcodeContext holds a context, further calls do nothing, so a second scan
			// can't start until that context is cleared.
			if(BarcodeContext.getContext()==null){
				Intent intent = new Intent(theContext.getActivity(), BarcodeActivity.class);
				if(theArgs.length > 0){
					String type = theArgs[0].getAsString();
					intent.putExtra("BARCODE_TYPE", type);
				}
				// The context is stored before startActivity, so the pending-scan marker is
				// already set when the activity launches.
				BarcodeContext.setContext(theContext);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);			
				theContext.getActivity().startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null on every path. Any result has to reach the caller some other way than this
		// return value.
		return null;
	}
}
