/*
 * Holds one rule: its name, its script parameters and a map of per-key levels. Constants name the
 * severity levels, the indice values and the rule kinds.
 */
package com.elronia.arioflow.ane.android.rule;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Rule
{
	/**
	 * Severities rise from NONE (-1) through INFO and WARNING to ERROR (2), so a larger value
	 * means a more serious result.
	 */
	public static final int SEVERITY_NONE = -1;
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;
	
	/**
	 * INDICE_DEFAULT is the indice RulesContext keeps when the AIR side gives no value.
	 */
	public static final int INDICE_DEFAULT = 0;
	public static final int INDICE_DRAFT = 1;
	public static final int INDEX_DEFAULT = 0;
	
	/**
	 * These names identify the kind of rule and are compared against the name set through setName.
	 */
	public static final String RULE_DEFAULT ="default";
	public static final String RULE_MANDATORY ="mandatory";
	public static final String RULE_MANDATORYIF ="mandatoryif";
	public static final String RULE_LENGTH ="length";
	public static final String RULE_PATTERN ="pattern";
	public static final String RULE_FORMAT = "format";
	public static final String RULE_CALC = "calc";
	public static final String RULE_CALCIF = "calcif";
	public static final String RULE_DICO = "dico";
	public static final String RULE_ALERT = "alert";
	public static final String RULE_CLAZZ = "clazz";
	public static final String RULE_READONLYIF = "readonlyif";
		
	private String _name;
	private String[] _params;
	/**
	 * A sparse map from int keys to int values, likely paired with the SEVERITY constants, is only
	 * stored and handed out here.
	 */
	private SparseIntArray _levels;
	
	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------	
	
	public String getName(){
		return _name;
	}
	
	public void setName(String theName)
	{
		_name = theName;
	}

	public String[] getParams(){
		// Returns the stored array itself, so changes a caller makes to it show up in this rule.
		return _params;
	}
	
	public void setParams(String[] theParams)
	{
		_params = theParams;
	}	

	public SparseIntArray getLevels()
	{
		return _levels;
	}

	public void setLevels(SparseIntArray theLevels)
	{
		_levels = theLevels;
	}	
	
	/**
	 * Copies the current params into a list, appends the new entry and stores a new array. Null
	 * params become ["s"], and ["a"] plus "b" becomes ["a","b"]. An array passed earlier to
	 * setParams is never modified by this.
	 */
	public void addParam(String theScript)
	{
		List<String> theList = new ArrayList<String>();
		if(null == _params){}
		else theList = new ArrayList<String>(Arrays.asList(_params));
		theList.add(theScript);
		_params = theList.toArray(new String[theList.size()]);
	}
}
