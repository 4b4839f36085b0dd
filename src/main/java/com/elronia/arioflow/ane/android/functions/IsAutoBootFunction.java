/*
 * Asks ConfigUtils whether auto-boot is enabled for the activity's base context and returns the
 * answer as a boolean object.
 */
package com.elronia.arioflow.ane.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elronia.arioflow.ane.android.util.ConfigUtils;

public class IsAutoBootFunction implements FREFunction {
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) {
		FREObject result = null;
		try {
			result = FREObject.newObject(ConfigUtils.isAutoBootEnabled(theContext
					.getActivity().getBaseContext()));
		} catch (Exception e1) {
			// Any failure, including a lookup error inside ConfigUtils, is reported as false. The
			// caller gets null only when building that false object fails too.
			try {
				result = FREObject.newObject(false);
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
