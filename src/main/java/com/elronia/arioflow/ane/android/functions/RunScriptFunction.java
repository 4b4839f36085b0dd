/*
 * Dispatches the "run" and "destroy" actions from the AIR caller to ScriptValidator instances
 * cached per form id. "run" wraps the second argument in a ScriptObject, picks or builds that
 * form's validator and applies the script. "destroy" drops the cached validator for a form id. The
 * cache lives in this function instance, so validators persist between calls on the same object.
 */
package com.elronia.arioflow.ane.android.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elronia.arioflow.ane.android.rule.script.ScriptObject;
import com.elronia.arioflow.ane.android.rule.script.ScriptValidator;

import java.util.HashMap;

public class RunScriptFunction implements FREFunction
{
	/**
	 * Maps a form id to the validator built for it. Entries are only added by runScript and
	 * removed by destroyScript.
	 */
	private HashMap<String, ScriptValidator> _validatorMap = new HashMap<String, ScriptValidator>();

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------	
	
	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs)
	{
		FREObject res = null;
		
		try
		{
			Log.i("ApplyObjectRulesFunction", "FLAG START");
			// An action other than "run" or "destroy" does nothing and is still answered with
			// true.
			String theAction = theArgs[0].getAsString();
			if("run".equals(theAction)) runScript(theArgs);
			else if("destroy".equals(theAction)) destroyScript(theArgs);
			Log.i("ApplyObjectRulesFunction", "FLAG END");
			// True means the action finished without an exception. Any failure, including missing
			// arguments, turns into false.
			res = FREObject.newObject(true);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			try
			{
				res = FREObject.newObject(false);
			}
			catch (FREWrongThreadException e){}
		}
		return res;
	}

	/**
	 * The arguments are the action, the script object and a reload flag, read as boolean from
	 * index 2.
	 */
	public void runScript(FREObject[] theArgs) throws Exception
	{
		Log.i("ApplyObjectRulesFunction", "FLAG RUN");
		ScriptObject theScript = new ScriptObject(theArgs[1]);
		boolean shouldReloadScript = theArgs[2].getAsBool();
		
		String theFormId = theScript.getFormId();
		ScriptValidator theValidator = _validatorMap.get(theFormId);
		// A reload always builds a fresh validator, even when one is cached for this form id.
		if(shouldReloadScript || theValidator == null) theValidator = new ScriptValidator(theFormId);
		// a validator built for a reloaded script is not cached
		if(!shouldReloadScript) _validatorMap.put(theFormId, theValidator);
		
		// The validator also receives the reload flag, so it can react to a reload beyond being
		// rebuilt.
		theValidator.apply(theScript, shouldReloadScript);
	}

	public void destroyScript(FREObject[] theArgs) throws Exception
	{
		Log.i("ApplyObjectRulesFunction", "FLAG DESTROY");
		
		String theFormId = theArgs[1].getAsString();
		// Removing an id that isn't cached is a no-op. A later "run" for that form builds a new
		// validator.
		_validatorMap.remove(theFormId);
	}
	
}
