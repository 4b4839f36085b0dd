/*
 * Extension entry point that returns a new ANEServiceContext for every context request, whatever
 * type name is passed.
 */
package com.elronia.arioflow.ane.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ANEService implements FREExtension {

	public void initialize() {}
	
	@Override
	public FREContext createContext(String s) {
		return new ANEServiceContext();
	}
	
	public void dispose() {}
}
