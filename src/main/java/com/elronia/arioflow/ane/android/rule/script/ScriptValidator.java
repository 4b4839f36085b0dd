package com.elronia.arioflow.ane.android.rule.script;

import com.elronia.arioflow.ane.android.rule.Rule;
import com.elronia.arioflow.ane.android.rule.RulesContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * <p>La classe CRHScriptValidator a pour objet de valider les scripts définis dans un formulaire.</p>
 */
public class ScriptValidator 
{
	/**
	 * <p>Identifiant du formulaire à partir duquel la règle est exécutée.</p>
	 */
	private String _formId;
	
	/**
	 * <p>Dictionnaire retenant les scripts Lua pré-compilés.</p>
	 */
	private HashMap<String, Globals > _luaScripts;
	
	
	/**
	 * <p>Constructeur.</p>
	 * @param theFormId Identifiant du formulaire à partir duquel la règle est exécutée.
	 */
	public ScriptValidator( String theFormId )
	{
		_formId = theFormId;
		_luaScripts = new HashMap<String, Globals>();
	}
	
	
	/**
	 * <p>Intitulé de la Validator.</p>
	 * @return
	 */
	public String getName() 
	{ 
		return "script";
	}
	
	
	/**
	 * <p>Identifiant du formulaire à partir duquel la règle est exécutée.</p>
	 * @return
	 */
	public String getFormId()
	{ 
		return _formId;
	}
	
	
	/**
	 * <p> Application de la règle, le plus souvent des scripts</p>
	 * @param theScriptObject Objet CRHScriptObject
	 * @param isScriptReloaded Indique si le script a été rechargé depuis que la règle à été appliqué 
	 */
	public void apply( ScriptObject theScriptObject, boolean isScriptReloaded ) 
	{
		Rule rule = theScriptObject.getContext().getRule();
		
		// On charge les scripts
		String[] scripts = rule.getParams();
		
		// si le tableau est vide on ne fait rien
		if ( scripts.length == 0 ) 
			return;

		// One failing script stops the remaining ones, and the catch below reports a single
		// generic error.
		try
		{
			// On parcours les scripts
			for ( String script : scripts ) 
			{
				// Only scripts ending with "//js" run under Rhino. Every other script is treated
				// as Lua.
				if ( script.endsWith( "//js" ) )
				{
					// un script javascript ( version rhino )
					Context cx = ContextFactory.getGlobal().enterContext();
					cx.setLanguageVersion( Context.VERSION_1_7 );
					// Level -1 makes Rhino interpret the script instead of generating JVM
					// bytecode, which Android cannot load.
					cx.setOptimizationLevel( -1 );
					
					// The standard objects are sealed and shared through the prototype, so a
					// script cannot alter the built-ins.
					ScriptableObject sharedScope = cx.initStandardObjects( null, true );
					
					// Create a new object whose prototype (or parent scope in
					// JavaScript terms) is "sharedScope".
					Scriptable newScope = cx.newObject( sharedScope );
					newScope.setPrototype( sharedScope );
					
					// All top-level objects in JavaScript should have a null
					// parent scope.
					newScope.setParentScope( null );

					// Enregistrer une référence sur theScriptObject
					// Convert the Java object we want to use into a JavaScript
					// object
					Object jsObj = Context.javaToJS( theScriptObject, newScope );

					// Add it as a property
					newScope.put( "f", newScope, jsObj );
					
					// The script must define run(), and the appended call runs it. JS scripts are
					// evaluated again on every apply, unlike Lua.
					try
					{
						cx.evaluateString( newScope, script + "\nrun();", "js", 1, null );
					}
					finally
					{
						Context.exit();
					}
				}
				else
				{
					// un script lua
					Globals g;
					
					// On retrouve le nom du script
					String luaName = getScriptName( script );
					
					// On regarde si le script n'a pas deja été compilé
					if ( isScriptReloaded || !_luaScripts.containsKey( luaName ) )
					{
						// Création de l'environement global Lua
						g = JsePlatform.standardGlobals();
						
						// Enregistrement d'une référence sur theScriptObject
						g.rawset( "f", CoerceJavaToLua.coerce( theScriptObject ) );
						
						// Execution du script
						LuaValue chunck = g.loadString( script, "script" );
					    // Running the chunk only defines its functions, and run() is called
					    // separately afterwards. The Globals are cached by script name, so the f
					    // bound here stays the ScriptObject of the first load until
					    // isScriptReloaded forces a reload. A script without a name header is
					    // cached under its own text.
					    chunck.call();
					    
					    // On enregistre le script dans le dictionary
					    _luaScripts.put( luaName, g);
					}
					else
					{
						// On reprend le scripte deja compilé
						g = _luaScripts.get( luaName );
					}
				    
					// Le script à été chargé, on execute la fonction "run" dans le
					// script lua
					g.get("run").call();
					
				}
			}
		}
		catch ( Exception e )
		{
			// A Lua script without a run function also ends up here, because calling nil throws.
			theScriptObject.addError( null, "scriptError", null );
			theScriptObject.logError("scriptError : " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void validate( RulesContext theRulesContext ) { return; };
	
	/**
	 * Reads the name from a JSON header on the first line, after "//" or "--". For example,
	 * "--{\"name\":\"calc\"}\n..." gives "calc". Without a header, or with JSON lacking "name",
	 * the result is the script itself, so that two unnamed scripts are not taken for one.
	 */
	private String getScriptName ( String theScript )
	{
		final String startTag = "//{";
		String name = theScript;
		
		if ( theScript.startsWith( startTag ) || theScript.startsWith( "--{" ) ) 
		{
			// If the header has no newline after it, indexOf returns -1 and substring throws. That
			// exception is not a JSONException, so it reaches the caller.
			String scriptLine = theScript.substring( 2, theScript.indexOf( "\n" ) );
			scriptLine = scriptLine.trim();
			
			try 
			{
				JSONObject jsonObject = new JSONObject( scriptLine );
				name = (String)jsonObject.get( "name" );
	        } 
			catch ( JSONException e ) 
			{ 
	        	e.printStackTrace(); 
	        }
		}	
		return name;
	}
}
