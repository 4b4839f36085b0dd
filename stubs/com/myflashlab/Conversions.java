// Replacement for a closed dependency that is not served: only what this project calls.
package com.myflashlab;

import com.adobe.fre.FREObject;

/**
 * Converts between ActionScript and Java values; a value that cannot be converted gives null.
 */
public class Conversions {

	public static String AirToJava_String(FREObject value) {
		try {
			return value.getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	public static Boolean AirToJava_Boolean(FREObject value) {
		try {
			return value.getAsBool();
		} catch (Exception e) {
			return null;
		}
	}

	public static FREObject JavaToAir_Boolean(boolean value) {
		try {
			return FREObject.newObject(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static FREObject JavaToAir_String(String value) {
		try {
			return FREObject.newObject(value);
		} catch (Exception e) {
			return null;
		}
	}
}
