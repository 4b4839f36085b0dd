/*
 * Returns true to the AIR caller and does no other work.
 */
package com.elronia.arioflow.ane.android.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class ShowPopUpFunction implements FREFunction 
{
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs)
	{
		FREObject res = null;
		try
		{
			// Only a failure to create the true object leads to false. If that also fails, the
			// caller gets null.
			res = FREObject.newObject(true);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			try
			{
				res = FREObject.newObject(false);
			}
			catch (FREWrongThreadException e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}
}
