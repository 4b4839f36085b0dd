/*
 * Reads and writes one boolean flag, "autoboot", in a private SharedPreferences file named after
 * the app package. A read returns false while the flag has never been written.
 */
package com.elronia.arioflow.ane.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUtils 
{
	public static Boolean isAutoBootEnabled ( Context theContext )
	{
		SharedPreferences settings = getSharedPreferences( theContext );
		return settings.getBoolean( "autoboot", false );
	}
	
	public static void setAutoBoot( Context theContext, Boolean theIsEnabled )
	{
		SharedPreferences settings = getSharedPreferences( theContext );
		// commit() writes the change to storage before it returns.
		settings.edit().putBoolean( "autoboot", theIsEnabled ).commit();		
	}
	
	private static SharedPreferences getSharedPreferences( Context theContext )
	{
		String applicationId = theContext.getPackageName();
		// The preferences file is named after the package.
		return theContext.getApplicationContext().getSharedPreferences( applicationId, Context.MODE_PRIVATE );
	}
}
