// Replacement for a closed dependency that is not served: only what this project calls. Its
// licence check always refuses.
package com.myflashlab.dependency.overrideAir;

import android.util.Log;

public class MyExtension {

	public static boolean isAneLabIdAlreadyCompared() {
		return false;
	}

	public static boolean doesAneLabIdMatch() {
		return false;
	}

	public static void toTrace(String aneName, String className, String message) {
		Log.i(aneName, className + ": " + message);
	}
}
