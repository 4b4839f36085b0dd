package com.elronia.arioflow.ane.android.util;

import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Cette classe contient des méthode static renvoyant des object de type FREObject et prenant des
 * objet Java en paramètre.
 */
public class FREConverter {

	public static final String AS_BOOL_CLASS	= "Boolean";
	public static final String AS_DATE_CLASS	= "Date";
	public static final String AS_NUMBER_CLASS	= "Number";
	public static final String AS_STRING_CLASS	= "String";
	

	/**
	 * Retourne une version FREObject du paramètre.
	 * @param theValue Object à caster, les différent types possible sont String, Number, Boolean, Date.
	 * @return null si theValue est null ou en cas d'erreur. une instance de FREObject sinon.
	 */
	public static FREObject toASObject( Object theValue ) 
	{
		FREObject res = null;
		
		if( theValue != null )
		{			
			// Date is tested before Number and Boolean. Any other non-null type falls back to its
			// toString().
			if( theValue instanceof Date ) {
				res = parseDate( (Date) theValue);
			}
			else if( theValue instanceof Boolean ) {
				res = parseBool( (Boolean) theValue);
			}
			else if ( theValue instanceof Number ) {
				// Every Number becomes a double, so longs above 2^53 lose precision:
				// 9007199254740993 turns into 9007199254740992.
				res = parseNumber( (Number) theValue);
			}
			else{
				res = parseString( theValue.toString() );
			}
		}
		
		return res;
		
	}
	
	/**
	 * Retourne le FREObject correspondant au Date
	 * @param theValue
	 * @return null si un Exception. un instance de FREObject sinon.
	 */
	public static FREObject parseDate( Date theValue ) {
		FREObject res = null;
		try{			 
			res = FREObject.newObject( AS_DATE_CLASS, null );
			// time holds milliseconds since the epoch, so the instant is kept exactly up to 2^53
			// ms.
			res.setProperty( "time", parseNumber( theValue.getTime() ) );
		}
		catch( Exception e ){
			e.printStackTrace();
			res = null;
		}
		return res;
	} 
	
	/**
	 * Retourne le FREObject correspondant au Number
	 * @param theValue
	 * @return null si un Exception. un instance de FREObject sinon.
	 */
	public static FREObject parseNumber( Number theValue ) {
		FREObject res = null;
		try{
			res = FREObject.newObject( theValue.doubleValue() );
		}
		catch( Exception e ){
			e.printStackTrace();
		}
		return res;
	} 
	
	/**
	 * Retourne le FREObject correspondant au Boolean
	 * @param theValue
	 * @return null si un Exception. un instance de FREObject sinon.
	 */
	public static FREObject parseBool( Boolean theValue ) {
		FREObject res = null;
		try{	
			res = FREObject.newObject( theValue.booleanValue() );
		}
		catch( Exception e ){
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Retourne le FREObject correspondant au String
	 * @param theValue
	 * @return null si un Exception. un instance de FREObject sinon.
	 */
	public static FREObject parseString( String theValue ) {
		FREObject res = null;
		try{
			res = FREObject.newObject( theValue );
		}
		catch( Exception e ){
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Retourne l'objet Java correspondant au FREObject.
	 * @param theObject FREObject à caster
	 * @return null si theObject==null ou que le type n'a pas pu être déterminé. une instance de Object sinon.
	 */
	public static Object fromASObject( FREObject theObject ) {
		Object res = null;
		
		try {
			if( theObject != null ){
				// If getFREObjectType throws, the catch returns null, as for a null input. Any
				// type other than Date, Boolean or Number is read as a string; for a non-string
				// object that throws too, and the result is null.
				String className = getFREObjectType( theObject );				
				if( className.equals( AS_DATE_CLASS ) ){
					res = parseFREDate( theObject );
				}
				else if( className.equals( AS_BOOL_CLASS ) ){
					res = theObject.getAsBool();
				}
				else if( className.equals( AS_NUMBER_CLASS ) ){
					res = theObject.getAsDouble();
				}				
				else{
					// Dans le doute c'est une string
					res = theObject.getAsString();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	
	/**
	 * Retrouve une date AS3 à partir du FREObject
	 * @param theObject
	 * @return
	 * @throws Exception
	 */
	public static Date parseFREDate( FREObject theObject ) throws Exception {
		// Traitement d'une dates
			
			int year;
			// Fields are read in UTC and fed to a UTC calendar, so the instant does not depend on
			// the device time zone. Month is 0-based in both AS3 and Calendar (0 is January) and
			// passes through unchanged.
			int mounth;
			int day;
			int hours;
			int minutes;
			int seconds;
			int miliseconds;
	
			Number value;
			
			// Récupération des paramètres 
			value = theObject.getProperty( "fullYearUTC").getAsDouble();
			year = value.intValue();
			
			value = theObject.getProperty( "monthUTC" ).getAsDouble();
			mounth = value.intValue();
			
			value = theObject.getProperty( "dateUTC" ).getAsDouble();
			day = value.intValue();
			
			value = theObject.getProperty( "hoursUTC" ).getAsDouble();
			hours = value.intValue();
			
			value = theObject.getProperty( "minutesUTC" ).getAsDouble();
			minutes = value.intValue();
			
			value = theObject.getProperty( "secondsUTC" ).getAsDouble();
			seconds = value.intValue();
			
			value = theObject.getProperty( "millisecondsUTC" ).getAsDouble();
			miliseconds = value.intValue();
			
			// The calendar starts at the current time. Setting every field down to milliseconds
			// leaves nothing of it behind.
			Calendar date = new GregorianCalendar( TimeZone.getTimeZone( "UTC" ) );  
			
			date.set( Calendar.YEAR, year );
			date.set( Calendar.MONTH, mounth );
			date.set( Calendar.DAY_OF_MONTH, day );
			date.set( Calendar.HOUR_OF_DAY, hours );
			date.set( Calendar.MINUTE, minutes );
			date.set( Calendar.SECOND, seconds );
			date.set( Calendar.MILLISECOND, miliseconds );
			
			return date.getTime();
		
	}
	
	/**
	 * Retrouve le type d'un FREObject.
	 * @param theObject Object à tester
	 * @return la class correspondant au FREObject.
	 * @throws Exception Peut venir de l'accès à l'objet Actionscript.
	 */
	public static String getFREObjectType(FREObject theObject) throws Exception {
		// Each getAs* throws FRETypeMismatchException when the value is not of that type, so the
		// first probe that succeeds names the type. Boolean is probed first, and the int probe
		// only runs if the double probe failed.
		String res;
		// Boolean
		try{
			theObject.getAsBool();
			res = AS_BOOL_CLASS;
		}
		catch(FRETypeMismatchException e){
			// Number (double)
			try{
				theObject.getAsDouble();
				res = AS_NUMBER_CLASS;
			}
			catch(FRETypeMismatchException e2){
				// Number (Integer)
				try{
					theObject.getAsInt();
					res = AS_NUMBER_CLASS;
				}
				catch(FRETypeMismatchException e3){
					// String
					try{

						theObject.getAsString();
						res = AS_STRING_CLASS;
					}
					// Object
					catch(FRETypeMismatchException e4){
						// Falls back to the constructor's string form, such as "[class Date]",
						// reduced to "Date" by the steps below. Any failure gives "unknown".
						try{
							// Pas très joli mais je n'ai pas trouvé d'autre façon de faire...
							res = theObject.getProperty( "constructor" ).callMethod( "toString", null ).getAsString();
							if( res.contains( "[class" ) &&  res.endsWith( "]" ) ){
								// Drops the trailing "]", then the "[class" prefix: "[class Date]"
								// becomes "[class Date", then "Date".
								res = res.substring(0, res.length()-1);  
								res = res.replace("[class", "").trim();
							}
						}
						catch (Exception e5) {
							e5.printStackTrace();
							res = "unknown";
						}
					}
				}
			}
		}
		return res;
	}	
}
