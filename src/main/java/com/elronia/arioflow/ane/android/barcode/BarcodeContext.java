/*
 * Holds one static runtime context for barcode results; null means no caller is waiting for a
 * result.
 */
package com.elronia.arioflow.ane.android.barcode;

import com.adobe.fre.FREContext;

public class BarcodeContext {

	private static FREContext context;
	
	public static FREContext getContext() {
		return context;
	}

	public static void setContext(FREContext theContext) {
		context = theContext;
	}
}
