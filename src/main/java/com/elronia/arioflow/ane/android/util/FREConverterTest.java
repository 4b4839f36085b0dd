/*
 * Round-trips a Date, Boolean, Double and String through FREConverter.toASObject and back through
 * fromASObject, logging to Android Log. Each test catches and logs its own exception, so one
 * failing conversion does not stop the next, and test() runs them in a fixed order between start
 * and end markers.
 */
package com.elronia.arioflow.ane.android.util;

import android.util.Log;

import com.adobe.fre.FREObject;

import java.util.Date;

public class FREConverterTest
{
	private static final String TAG = "FREConverterTest";
	
	public static void test()
	{
		try
		{
			Log.i( TAG, "FLAG START TEST" );
			testDateConversion();
			testBooleanConversion();
			testNumberConversion();
			testStringConversion();
			Log.i( TAG, "FLAG END TEST" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Log.e( TAG, e.getMessage() );
		}
	}
	
	public static void testDateConversion()
	{
		try
		{
			Date d = new Date();
			FREObject fd = FREConverter.toASObject( d );
			// toASObject stores the date by setting the ActionScript "time" property, so reading
			// that property should give the Java millisecond count.
			Double val = fd.getProperty( "time" ).getAsDouble();
			
			Log.i( "testDateConversion", "Java " + d.getTime() );
			Log.i( "testDateConversion", "FRE " + val );
			
			// The comparison is in whole milliseconds, so a Java time of 1500 passes only if the
			// property reads back as 1500.0.
			if ( val == null || d.getTime() != val.longValue() )
			{
				throw new Exception( "Date : Error while converting java to fre" );
			}
			
			// To come back as a Date, getFREObjectType must have each of the Boolean, double, int
			// and String probes fail with a type mismatch before it reads the constructor name.
			// parseFREDate then rebuilds the value from the UTC fields, down to the millisecond.
			Object od = FREConverter.fromASObject( fd );
			if ( !d.equals( od ) )
			{
				throw new Exception( "Date : Error while converting fre to java" );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Log.e( "testDateConversion", e.getMessage() );
		}
	}
	
	public static void testBooleanConversion()
	{
		try
		{
			Boolean d = true;
			FREObject fd = FREConverter.toASObject( d );
			
			if ( d.booleanValue() != fd.getAsBool() ) throw new Exception( "Boolean : Error while converting java to fre" );
			
			Object od = FREConverter.fromASObject( fd );
			if ( !d.equals( od ) ) throw new Exception( "Boolean : Error while converting fre to java" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Log.e( "testBooleanConversion", e.getMessage() );
		}
	}
	
	public static void testNumberConversion()
	{
		try
		{
			// A non-integer value shows whether the double survives both directions without
			// rounding.
			Double d = 42.424242424242;
			FREObject fd = FREConverter.toASObject( d );
			
			if ( d.doubleValue() != fd.getAsDouble() ) throw new Exception( "Number : Error while converting java to fre" );
			
			Object od = FREConverter.fromASObject( fd );
			// Double.equals compares exact values, and fromASObject returns the boxed result of
			// getAsDouble when the value is classed as a Number.
			if ( !d.equals( od ) ) throw new Exception( "Number : Error while converting fre to java" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Log.e( "testNumberConversion", e.getMessage() );
		}
	}
	
	public static void testStringConversion()
	{
		try
		{
			String d = "42!";
			FREObject fd = FREConverter.toASObject( d );
			
			Log.i( "testStringConversion", "Java " + d );
			Log.i( "testStringConversion", "FRE " + fd.getAsString() );
			
			if ( !d.equals( fd.getAsString() ) ) throw new Exception( "String : Error while converting java to fre" );
			
			Object od = FREConverter.fromASObject( fd );
			// This passes only if fromASObject's type probing returns the text itself, which is
			// not certain because its Boolean and Number probes run before the String one.
			if ( !d.equals( od ) ) throw new Exception( "String : Error while converting fre to java" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Log.e( "testStringConversion", e.getMessage() );
		}
	}
}
