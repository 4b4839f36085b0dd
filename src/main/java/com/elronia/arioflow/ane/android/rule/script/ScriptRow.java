package com.elronia.arioflow.ane.android.rule.script;

import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.util.FREConverter;

import java.util.Date;

/**
 * Wrapper around an ActionScript row object. No method throws: when the runtime call fails,
 * getters fall back to null or 0 and setters do nothing.
 */
public class ScriptRow
{
	/**
	 * Références sur l'objet Actionscript
	 */
	private FREObject fre;
	
	public ScriptRow( FREObject theObject )
	{
		fre = theObject;
	}
	
	public String getId()
	{
		// A null argument array calls the ActionScript method with no arguments.
		try
		{
			// On appel getId directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getId", null );
			return res == null ? null : res.getAsString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public String getName()
	{
		try
		{
			// On appel getName directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getName", null );
			return res == null ? null : res.getAsString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Affecte une valeur de type chaîne de caractère sur un champ
	 * @param theFieldName
	 * @param theValue
	 */
	public void setString( String theFieldName, String theValue )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theFieldName );
			FREObject arg2 = FREObject.newObject( theValue );

			// On appel setString directement sur l'objet ScriptRow
			fre.callMethod( "setString", new FREObject[] { arg1, arg2 } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrouuve la valeur d'un champ à partir de son nom 
	 * @param theFieldName
	 * @return
	 */
	public int getInteger ( String theFieldName )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theFieldName );
	
			// On appel getInteger directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getInteger", new FREObject[] { arg1 } );
			// 0 is returned both for a missing value and for a failure, so a stored 0 cannot be
			// told apart from an error.
			return res == null ? 0 : res.getAsInt();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Retrouuve la valeur d'un champ à partir de son nom 
	 * @param theFieldName
	 * @return
	 */
	public double getNumber ( String theFieldName )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theFieldName );
	
			// On appel getNumber directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getNumber", new FREObject[] { arg1 } );
			// Same rule as getInteger: 0 stands for a missing value, a failure or a real 0.
			return res == null ? 0 : res.getAsDouble();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Retrouuve la valeur d'un champ à partir de son nom 
	 * @param theFieldName
	 * @return
	 */
	public String getString ( String theFieldName )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theFieldName );
	
			// On appel getString directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getString", new FREObject[] { arg1 } );
			return res == null ? null : res.getAsString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * @param theField
	 * @param theValue
	 */
	public void setDate( String theField, Date theValue )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theField );
			// The ActionScript Date is built with no arguments and then set from the millisecond
			// timestamp, so the instant carries over regardless of time zone. A null theValue
			// throws at getTime, and the field is left unchanged.
			FREObject arg2 = FREObject.newObject( FREConverter.AS_DATE_CLASS, null );
			arg2.callMethod( "setTime", new FREObject[] { FREObject.newObject( theValue.getTime() ) } );

			// On appel setDate directement sur l'objet ScriptRow
			fre.callMethod( "setDate", new FREObject[] { arg1, arg2 } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @param theField
	 * @param theValue
	 */
	public void setNumber( String theField,  double theValue )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theField );
			FREObject arg2 = FREObject.newObject( theValue );

			// On appel setNumber directement sur l'objet ScriptRow
			fre.callMethod( "setNumber", new FREObject[] { arg1, arg2 } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @param theField
	 * @return
	 */
	public Object getObject( String theField )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theField );

			// On appel getObject directement sur l'objet ScriptRow
			FREObject res = fre.callMethod( "getObject", new FREObject[] { arg1 } );
			// FREConverter infers the Java type: Date, Boolean, Double, otherwise String. The
			// result is null when the call returns null or the conversion fails.
			return FREConverter.fromASObject( res );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * @param theField
	 * @param theValue
	 */
	public void setObject( String theField, Object theValue )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theField );
			// Null is passed as a null argument. Numbers are sent as doubles, and unknown types as
			// their toString().
			FREObject arg2 = FREConverter.toASObject( theValue );
			fre.callMethod( "setObject", new FREObject[] { arg1, arg2 } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
