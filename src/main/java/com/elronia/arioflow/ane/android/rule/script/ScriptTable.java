/*
 * Wraps an ActionScript table object and forwards each call by method name through
 * FREObject.callMethod, wrapping returned rows in ScriptRow so callers reach their fields through
 * the same bridge. Each method catches any exception, prints it and returns null, 0 or nothing, so
 * a missing row and a failed call look the same to the caller.
 */
package com.elronia.arioflow.ane.android.rule.script;

import com.adobe.fre.FREObject;

public class ScriptTable
{
	/**
	 * Références sur l'objet Actionscript
	 */
	private FREObject fre;
	
	public ScriptTable( FREObject theObject )
	{
		fre = theObject;
	}
	
	public ScriptRow getRowById( String theId )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theId );
			FREObject res = fre.callMethod( "getRowById", new FREObject[] { arg1 } );
			// A null reply from the ActionScript side gives null instead of a ScriptRow around
			// null.
			return res == null ? null : new ScriptRow( res );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public void deleteRowById( String theId )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theId );
			fre.callMethod( "deleteRowById", new FREObject[] { arg1 } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public int size()
	{
		try
		{
			FREObject res = fre.callMethod( "size", null );
			// Both an empty table and a failed call report 0.
			return res == null ? 0 : res.getAsInt();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	public void clear()
	{
		try
		{
			fre.callMethod( "clear", null );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public ScriptRow addRow()
	{
		try
		{
			FREObject res = fre.callMethod( "addRow", null );
			return res == null ? null : new ScriptRow( res );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public ScriptRow getRow( int theIndex )
	{
		try
		{
			FREObject arg1 = FREObject.newObject( theIndex );
			FREObject res = fre.callMethod( "getRow", new FREObject[] { arg1 } );
			return res == null ? null : new ScriptRow( res );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
}
