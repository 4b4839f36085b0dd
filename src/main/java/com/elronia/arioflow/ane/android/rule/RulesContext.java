/*
 * Reads an AIR rules-context object once, in the constructor, through its getLocale, getIndice and
 * getRule methods, and keeps the results for later getters. parseRule turns an AIR rule object
 * into a Rule, reading its name and a params array whose elements each supply a script through
 * getScript.
 */
package com.elronia.arioflow.ane.android.rule;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

public class RulesContext 
{	
	private FREObject					asRulesContext;
	private String 						formId = null;
	/**
	 * These defaults survive only as far as the constructor's reads fail. If getIndice throws, the
	 * locale already read is kept but indice and rule stay at their defaults.
	 */
	private String 						locale = "fr_FR";
	private Integer 					indice = Rule.INDICE_DEFAULT;

	private Rule rule;
	
	public RulesContext(FREObject theObject)
	{
		asRulesContext = theObject;
		try
		{
			this.locale = asRulesContext.callMethod("getLocale", null).getAsString();
			this.indice = asRulesContext.callMethod("getIndice", null).getAsInt();

			// The rule is left null when any earlier read threw or when getRule returns null.
			this.rule = parseRule(asRulesContext.callMethod("getRule", null));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	


	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------	
	
	public String getLocale()
	{
		return locale;
	}
	
	public Integer getIndice()
	{
		return indice;
	}

	public Rule getRule()
	{
		return rule;
	}

	public static Rule parseRule(FREObject theInput) throws Exception
	{
		Rule res = null;
		// A null input yields a null Rule rather than an empty one.
		if(theInput == null);
		else
		{
			res =  new Rule();
			
			res.setName(parseRuleName(theInput.getProperty("name")));
			res.setParams(parseRuleParams(theInput.getProperty("params")));
		}
		return res;
	}

	private static String parseRuleName(FREObject theProperty) throws Exception
	{
		if(theProperty == null) return null;
		return theProperty.getAsString();
	}

	private static String[] parseRuleParams(FREObject theProperty) throws Exception
	{
		
		// A missing or non-array params property leaves the rule's params null instead of empty.
		if(theProperty == null || !(theProperty instanceof FREArray)) return null;

		List<String> res = new ArrayList<String>();
		
		Long theSize = ((FREArray)theProperty).getLength();
		// The Long length is unboxed for each comparison. An empty array gives a zero-length
		// params array.
		for(int i = 0; i < theSize; i++)
		{
			// Each element must expose getScript. One failing element makes the whole parse throw
			// to the caller.
			res.add(((FREArray)theProperty).getObjectAt(i).callMethod("getScript", null).getAsString());
		}
		return res.toArray(new String[0]);
	}
}
