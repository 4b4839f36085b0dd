/*
 * Stores the auto-boot setting passed by the AIR caller through ConfigUtils on the application
 * context.
 */
package com.elronia.arioflow.ane.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.util.ConfigUtils;

public class SetAutoBootFunction implements FREFunction {

	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		try {
			// Any exception, such as a missing argument or a ConfigUtils failure, is swallowed,
			// and the caller always gets null.
			Boolean bool = theArgs[0].getAsBool();
			ConfigUtils.setAutoBoot(theContext.getActivity()
					.getApplicationContext(), bool);
		} catch (Exception e) {
		}
		return null;
	}
}
