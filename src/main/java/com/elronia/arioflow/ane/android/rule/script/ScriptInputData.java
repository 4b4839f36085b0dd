package com.elronia.arioflow.ane.android.rule.script;

import com.adobe.fre.FREObject;

/**
 * <p>Cette classe ici exposée dans les scripts qui ont pour but de traiter la saisie</p>
 * <p>Elle permet de récupérer les valeur des champs du formulaire.</p>
 */
public class ScriptInputData
{
	/**
	 * Référence sur l'objet Actionscript 
	 */
	private FREObject asScriptInputData;
	
	/**
	 * Constructeur
	 * @param theObject
	 */
	public ScriptInputData ( FREObject theObject )
	{
		asScriptInputData = theObject;
	}
	
	/**
	 * Retrouuve la valeur d'un champ à partir de son nom 
	 * @param theFieldName
	 * @return
	 */
	public String getString ( String theFieldName )
	{
		// Any failure in the ActionScript call is logged and turned into null, so null means
		// either an absent field or a failed call.
		try
		{
			FREObject arg1 = FREObject.newObject( theFieldName );
	
			// On appel getString directement sur l'objet CRHScriptInputData
			FREObject res = asScriptInputData.callMethod( "getString", new FREObject[] { arg1 } );
			return res == null ? null : res.getAsString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Appelle searchNearestKey, renvois par pair une clef proche de theKeyValue
	 * @param theKeyValue
	 * @param smallerIfEquidistant indique s'il faut renvoyer la clef plus petite lorsque l'on est equidistant des valeur sup/inf
	 * @return
	 */
	public Double searchNearestKey( Double theKeyValue,  boolean smallerIfEquidistant )
	{
		try
		{
			// A null theKeyValue throws here and also ends in the catch, so the method returns
			// null.
			FREObject arg1 = FREObject.newObject( theKeyValue.doubleValue() );
			FREObject arg2 = FREObject.newObject( smallerIfEquidistant );

			// On appel searchNearestKey directement sur l'objet CRHScriptInputData
			FREObject res = asScriptInputData.callMethod( "searchNearestKey", new FREObject[] { arg1, arg2 } );
			// A null result from the runtime throws here and is caught, so the method returns null
			// in that case too.
			return res.getAsDouble();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
}
