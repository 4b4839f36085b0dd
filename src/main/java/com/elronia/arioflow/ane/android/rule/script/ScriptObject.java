/*
 * Bridges rule code running in Java to an ActionScript script object through the AIR native
 * extension API. Most methods wrap their Java arguments as FREObjects, call the ActionScript
 * method of the same name on the stored object, and turn the result back into a Java value. When a
 * call fails, the stack trace is printed and a fixed fallback such as null, 0, false, "" or true
 * is returned, so callers see no exception. The constructor must succeed first, because it fetches
 * the context and form id once and later methods read them. A few methods, including isNone,
 * addYear, isFieldEquals and isListsChanged, work out their answer in Java.
 */
package com.elronia.arioflow.ane.android.rule.script;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.rule.RulesContext;
import com.elronia.arioflow.ane.android.util.FREConverter;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScriptObject {
	
	/**
	 * The ActionScript object that receives the bridged calls by name. It is set once in the
	 * constructor and never reassigned.
	 */
	private FREObject asScriptObject;
	/**
	 * Wraps the object returned by the ActionScript getContext call. getIndice and addYear read
	 * from it instead of calling ActionScript again.
	 */
	private RulesContext context;
	/**
	 * Read once from the context's formId property. The Java String is a snapshot, so later
	 * changes on the ActionScript side are not seen here.
	 */
	private String _formId;
	
	/**
	 * Unlike the other methods, this one catches nothing. A missing getContext, a null context or
	 * a formId that is not a string throws out to the caller, so an instance never exists without
	 * a context.
	 */
	public ScriptObject(FREObject theObject) throws Exception {
		asScriptObject = theObject;
		// A null argument array calls the ActionScript method with no arguments.
		FREObject contextObject = asScriptObject.callMethod("getContext",null);
		context = new RulesContext(contextObject);	
		_formId =  contextObject.getProperty("formId").getAsString();
	}
	
	
	public String getFormId()
	{
		return _formId;
	}
	
	public RulesContext getContext() {
		return context;
	}
	
	/**
	 * Taken from the device clock in Java, not from ActionScript. It is milliseconds since the
	 * Unix epoch in UTC, whatever either time zone offset below says.
	 */
	public Long getCurrentTime() {
		return new Date().getTime();
	}
	
	/**
	 * A null result and a failed call both give 0.0, which a caller cannot tell apart from a real
	 * zero offset.
	 */
	public Double getTimeZoneOffset() {
		
		try {
			
			FREObject res = asScriptObject.callMethod("getTimeZoneOffset",null);
			return res == null ? 0.0 : res.getAsDouble(); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0.0;
	}
	
	/**
	 * Same fallbacks as getTimeZoneOffset; the two differ only in which ActionScript method is
	 * asked.
	 */
	public Double getUserTimeZoneOffset() {
		
		try {
			
			FREObject res = asScriptObject.callMethod("getUserTimeZoneOffset",null);
			return res == null ? 0.0 : res.getAsDouble(); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0.0;
	}
	
	/**
	 * Returns null, not a number, when ActionScript returns nothing or the call fails, so callers
	 * must check before unboxing.
	 */
	public Double getTime(String[] theArgs)
	{
		Double time = null;
		try {
			
			FREArray argsArray = null;
			// A null theArgs is not turned into an empty array. ActionScript still receives one
			// argument, and it is null.
			if (theArgs != null) {
				argsArray = FREArray.newArray(theArgs.length);
				for (int i = 0; i< theArgs.length; i++) {
					argsArray.setObjectAt(i, FREObject.newObject(theArgs[i]));
				}
				
			}
			FREObject res = asScriptObject.callMethod("getTime",new FREObject[]{argsArray});
			if (res != null) {
				time = res.getAsDouble();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	/**
	 * theTime is unboxed and widened to a double, so a null Long throws inside the try and ends in
	 * the empty-string fallback. A null result from ActionScript ends there too, because
	 * getAsString is called on it.
	 */
	public String parseDate(String theFormat, Long theTime, float theTimeZoneOffset) {
		try {

			FREObject formatObj = FREObject.newObject(theFormat);
			FREObject timeObj = FREObject.newObject(theTime);
			FREObject offsetObj = FREObject.newObject(theTimeZoneOffset);
			FREObject res = asScriptObject.callMethod("parseDate",new FREObject[]{formatObj,timeObj, offsetObj});
			return res.getAsString();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * A failed call is printed and swallowed, so timing a rule cannot interrupt it.
	 */
	public void logChrono(String theLabel, Long theStartTime) {
		try {
			FREObject labelObj = FREObject.newObject(theLabel);
			FREObject startObj = FREObject.newObject(theStartTime);
			asScriptObject.callMethod("logChrono",new FREObject[]{labelObj, startObj});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean isServer() {
		
		return false;
		
	}
	
	/**
	 * Works on any type through toString. For example, null, "" and "   " give true, while 0 and
	 * false give false because their text "0" and "false" is not blank.
	 */
	public boolean isNone(Object theValue) {
		
		return theValue == null || theValue.toString().trim().length() == 0;
		
	}
	
	/**
	 * The field and alert code are sent to ActionScript. A failure is only printed, so the rule
	 * cannot tell whether the error was recorded.
	 */
	public void addError(String theFieldName, String theAlertCode, String[] theParamValues) {
		
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject codeObj = FREObject.newObject(theAlertCode);
			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addError",new FREObject[]{fieldObj, codeObj,paramValuesObj});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * theFieldNames must not be null: a null array throws at its length and the call is skipped
	 * after printing the trace. An empty array still sends an empty ActionScript array.
	 */
	public void addErrors(String[] theFieldNames, String theAlertCode, String[] theParamValues) {
		
		try {
			FREArray fieldsArray = FREArray.newArray(theFieldNames.length);
			for (int i = 0; i< theFieldNames.length; i++) {
				fieldsArray.setObjectAt(i, FREObject.newObject(theFieldNames[i]));
			}
			FREObject codeObj = FREObject.newObject(theAlertCode);

			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addErrors",new FREObject[]{fieldsArray, codeObj, paramValuesObj});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	
	
	public void addWarning(String theFieldName, String theAlertCode, String[] theParamValues) {
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject codeObj = FREObject.newObject(theAlertCode);
			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addWarning",new FREObject[]{fieldObj, codeObj,paramValuesObj});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void addInfo(String theFieldName, String theAlertCode, String[] theParamValues) {
		
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject codeObj = FREObject.newObject(theAlertCode);
			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addInfo",new FREObject[]{fieldObj, codeObj,paramValuesObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * theSeverity is passed through unchanged as an int, with no range check on the Java side.
	 */
	public void addAlert(String theFieldName, String theAlertCode, int theSeverity, String[] theParamValues) {
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject codeObj = FREObject.newObject(theAlertCode);
			FREObject severityObj = FREObject.newObject(theSeverity);
			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addAlert",new FREObject[]{fieldObj, codeObj,severityObj,paramValuesObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the field array exactly as addErrors does, so a null theFieldNames skips the call in
	 * the same way.
	 */
	public void addAlerts(String[] theFieldNames, String theAlertCode, int theSeverity, String[] theParamValues)
	{
		try {
			FREArray fieldsArray = FREArray.newArray(theFieldNames.length);
			for (int i = 0; i< theFieldNames.length; i++) {
				fieldsArray.setObjectAt(i, FREObject.newObject(theFieldNames[i]));
			}
			FREObject codeObj = FREObject.newObject(theAlertCode);
			FREObject severityObj = FREObject.newObject(theSeverity);
			FREObject paramValuesObj = null;
			asScriptObject.callMethod("addAlerts",new FREObject[]{fieldsArray, codeObj,severityObj,paramValuesObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The failure defaults point opposite ways: isEmpty answers true while hasValue answers false,
	 * so a broken call treats the field as blank in both. A null result also reaches this
	 * fallback, because unboxing null for the primitive boolean return throws inside the try.
	 */
	public boolean isEmpty(String theField) {
		
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("isEmpty",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsBool();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return true;
	}
	
	public boolean hasValue(String theField) {
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("hasValue",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsBool();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isInkValue(String theFieldName) {
	
		return false;
	}
	
	/**
	 * A null result or a failure gives 0; a null result gets there through the same unboxing throw
	 * as in isEmpty. theFieldNames must not be null.
	 */
	public int countValues(String[] theFieldNames)
	{
		try {
			FREArray fieldsArray = FREArray.newArray(theFieldNames.length);
			for (int i = 0; i< theFieldNames.length; i++) {
				fieldsArray.setObjectAt(i, FREObject.newObject(theFieldNames[i]));
			}
			FREObject res = asScriptObject.callMethod("countValues",new FREObject[]{fieldsArray});
			return res == null ? null : res.getAsInt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}


	
	/**
	 * Identical to countValues in Java apart from the ActionScript method name. Any difference
	 * between the two counts therefore comes from the ActionScript side.
	 */
	public int countFieldsValues(String[] theFieldNames)
	{
		try {
			FREArray fieldsArray = FREArray.newArray(theFieldNames.length);
			for (int i = 0; i< theFieldNames.length; i++) {
				fieldsArray.setObjectAt(i, FREObject.newObject(theFieldNames[i]));
			}
			FREObject res = asScriptObject.callMethod("countFieldsValues",new FREObject[]{fieldsArray});
			return res == null ? null : res.getAsInt();		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public void checkMandatory(String theFieldName, int theSeverity)
	{	
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject severityObj = FREObject.newObject(theSeverity);
			asScriptObject.callMethod("checkMandatory",new FREObject[]{fieldObj, severityObj});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The result must answer getTime. If it does not, the call throws and null is returned; null
	 * is also returned when ActionScript gives nothing.
	 */
	public Date getModified(String theField)
	{
		Date date = null;
		
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getModified",new FREObject[]{fieldObj});
			if (res != null) {
				// The ActionScript Date is reduced to its millisecond value, a Number.
				FREObject timeObject = res.callMethod("getTime",null);
				// The cast truncates any fraction of a millisecond. For example, 1234.9 becomes
				// 1234.
				date = new Date((long) timeObject.getAsDouble());
			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * Turning the ActionScript value into a Java object is left to FREConverter. Only a failure
	 * here gives null.
	 */
	public Object getObject(String theField)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getObject",new FREObject[]{fieldObj});
			return FREConverter.fromASObject(res);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * A null result gives false through the unboxing throw caught below.
	 */
	public boolean getBoolean(String theField) {
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getBoolean",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsBool();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * A null result gives 0 in the same way, so a missing number and a real zero look alike.
	 */
	public double getNumber(String theField) {
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getNumber",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsDouble();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns the ActionScript result as text, or null when there is none or the call fails.
	 * theFields must not be null.
	 */
	public String getNumberTab(String[] theFields)
	{
		String value = null;
		
		try {
			FREArray fieldsArray = FREArray.newArray(theFields.length);
			for (int i = 0; i< theFields.length; i++) {
				fieldsArray.setObjectAt(i, FREObject.newObject(theFields[i]));
			}
			
			FREObject res = asScriptObject.callMethod("getNumberTab",new FREObject[]{fieldsArray});
			if (res != null) {
				value = res.getAsString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Falls back to 0 both for a null result and for a failed call.
	 */
	public int getInteger(String theField)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getInteger",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsInt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Uses the same conversion as getModified: the ActionScript Date becomes milliseconds, is
	 * truncated to a long and is wrapped in a Java Date. Null is returned when nothing comes back.
	 */
	public Date getDate(String theField)
	{
		Date date = null;
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getDate",new FREObject[]{fieldObj});
			if (res != null) {
				FREObject timeObject = res.callMethod("getTime",null);
				date = new Date((long) timeObject.getAsDouble());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Null, not "", signals a missing result or a failure, which isNone also treats as empty.
	 */
	public String getString(String theField)
	{
		String value = null;
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getString",new FREObject[]{fieldObj});
			if (res != null) {
				value = res.getAsString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Returns 0 on a null result or a failure, so it is indistinguishable from an empty field.
	 */
	public int getLength(String theField)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getLength",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsInt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getLineNb(String theField)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getLineNb",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsInt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * The setters below give no return value; a failed call is only printed and the rule carries
	 * on.
	 */
	public void setNumber(String theField, double theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("setNumber",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * The value reaches ActionScript as an int, unlike setNumber, which sends a double.
	 */
	public void setInteger(String theField, int theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("setInteger",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void setBoolean(String theField, boolean theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("setBoolean",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds an ActionScript Date with no constructor arguments, then moves it with setTime, so
	 * the exact millisecond value is carried without any date parsing. A null theValue throws at
	 * getTime, and the ActionScript setDate is never called.
	 */
	public void setDate(String theField, Date theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject dateObj = FREObject.newObject("Date",null);
			// The long from getTime is widened to a double for newObject, which stays exact for
			// any millisecond count up to 2^53.
			dateObj.callMethod("setTime", new FREObject[]{FREObject.newObject(theValue.getTime())});
			asScriptObject.callMethod("setDate",new FREObject[]{fieldObj, dateObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Arbitrary Java values go through FREConverter rather than newObject, so the types supported
	 * are those the converter handles.
	 */
	public void setObject(String theField, Object theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREConverter.toASObject(theValue);		
			asScriptObject.callMethod("setObject",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void setString(String theField, String theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("setString",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void setRequired(String theField, boolean theValue) {
		
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("setRequired",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void addString(String theField, String theValue)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject valueObj = FREObject.newObject(theValue);
			asScriptObject.callMethod("addString",new FREObject[]{fieldObj, valueObj});
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * theVariables must not be null. Each entry becomes a string element in the same order, and
	 * null is returned when there is no result or the call fails.
	 */
	public String fetch(String theDefKey, String[] theVariables) {
		String value = null;
		try {
			FREObject keyObj = FREObject.newObject(theDefKey);
			FREArray variablesArray = FREArray.newArray(theVariables.length);
			for (int i = 0; i< theVariables.length; i++) {
				variablesArray.setObjectAt(i, FREObject.newObject(theVariables[i]));
			}
			FREObject res = asScriptObject.callMethod("fetch",new FREObject[]{keyObj,variablesArray});
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return value;
	}
	
	
	/**
	 * The result is wrapped in a ScriptInputData only when ActionScript returns one; otherwise, or
	 * on failure, null is returned.
	 */
	public ScriptInputData getInputData(String theInputId) {
		ScriptInputData data = null;
		try {
			FREObject inputObj = FREObject.newObject(theInputId);
			FREObject res = asScriptObject.callMethod("getInputData",new FREObject[]{inputObj});
			if (res != null) {
				data= new ScriptInputData(res);
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Returns null both for a missing result and for a failed call.
	 */
	public String getInputString(String theInputId,String theField) {
		String value = null;
		try {
			FREObject inputObj = FREObject.newObject(theInputId);
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("getInputString",new FREObject[]{inputObj,fieldObj});
			if (res != null) {
				value = res.getAsString();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * A null result or a failure gives false, the null case through the unboxing throw.
	 */
	public boolean copyInput(String theInputId, String theField)
	{
		try {
			FREObject inputObj = FREObject.newObject(theInputId);
			FREObject fieldObj = FREObject.newObject(theField);
			FREObject res = asScriptObject.callMethod("copyInput",new FREObject[]{inputObj,fieldObj});
			return res == null ? null : res.getAsBool();	
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Same fallbacks as copyInput, with separate source and target field names.
	 */
	public boolean copyInput2(String theInputId, String theSrcField, String theTargetField) {
		try {
			FREObject inputObj = FREObject.newObject(theInputId);
			FREObject srcObj = FREObject.newObject(theSrcField);
			FREObject targetObj = FREObject.newObject(theTargetField);
			FREObject res = asScriptObject.callMethod("copyInput2",new FREObject[]{inputObj,srcObj,targetObj});
			return res == null ? null : res.getAsBool();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isHwrValue(String theFieldName)
	{
		return false;
	}
	
	/**
	 * A null result or a failure gives false.
	 */
	public boolean isComputedValue(String theFieldName) {
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res = asScriptObject.callMethod("isComputedValue",new FREObject[]{fieldObj});
			return res == null ? null : res.getAsBool();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Computed in Java with a Calendar, and a null date gives null. Calendar.add clamps the day,
	 * so a leap day moved into a non-leap year becomes the last day of February.
	 */
	public Date addYear(Date theSrc, int theYearsToAdd) {
		Date date;
		if(theSrc==null){
			date = null; 
		}else{
			// The context's locale string is passed as the Locale language. The Calendar uses the
			// JVM's default time zone.
			Calendar cal = Calendar.getInstance(new Locale (context.getLocale()));
			cal.setTime(theSrc);
			cal.add(Calendar.YEAR,theYearsToAdd);
			date = cal.getTime();
		}
		return date;
	}
	
	/**
	 * Compares in Java using the value converted by getObject. A missing field matches null or any
	 * value whose text is empty. Otherwise equals decides, so the result depends on the Java type
	 * the converter produced; for example, a Double 1.0 does not equal an Integer 1.
	 */
	public boolean isFieldEquals(String theFieldName,Object theValue)
	{
		try
		{
			Object fieldValue = getObject(theFieldName);
			if (fieldValue == null)
			{
				return theValue == null || theValue.toString().isEmpty();
			}
			else{
				return fieldValue.equals(theValue);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	    return false;
	}
	
	/**
	 * A null result or a failure gives false.
	 */
	public boolean contains(String theFieldName, String theValue) {
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject valueObj = FREObject.newObject(theValue);
			FREObject res = asScriptObject.callMethod("contains",new FREObject[]{fieldObj,valueObj});
			return res== null? null :res.getAsBool();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	
	/**
	 * Read from the context kept since construction, with no ActionScript call.
	 */
	public int getIndice(){
		return context.getIndice();
	}
	
	public String getOwnerFullName()
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getOwnerFullName",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public String getOwnerEmail()
	{
		log("Lua Method getOwnerEmail is not supported yet!");
		return null;
	}
	
	public String getOwnerOfficePhone()
	{
		log("Lua Method getOwnerOfficePhone is not supported yet!");
		return null;
	}
	
	public String getOwnerMobilePhone()
	{
		log("Lua Method getOwnerMobilePhone is not supported yet!");
		return null;
	}
	
	public String getAddress()
	{
		log("Lua Method getAddress is not supported yet!");
		return null;
	}
		
	public Date getDocCreated()
	{
		log("Lua Method getDocCreated is not supported yet!");
		return null;
		
	}
	
	public String getPersonIdByUserName(String theUserName)
	{
		log("Lua Method getPersonIdByUserName is not supported yet!");
		return null;
	}
	
	/**
	 * This and the following getters up to getInputLocale share one pattern: no arguments, the
	 * ActionScript result as a string, and null when there is no result or the call fails.
	 */
	public String getUserName()
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getUserName",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String getRequesterId() 
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getRequesterId",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String getOrgId()
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getOrgId",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String getOrgName()
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getOrgName",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String getUILocale(){
		
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getUILocale",null);
			if (res != null) {
				value = res.getAsString();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	
	public String getFormLocale(){
	
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getFormLocale",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String getInputLocale()
	{
		String value = null;
		try {
			FREObject res = asScriptObject.callMethod("getInputLocale",null);
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * A null result or a failure gives false, so an unanswered role check denies.
	 */
	public boolean hasRole(String theRole) {
		try {
			FREObject roleObj = FREObject.newObject(theRole);
			FREObject res = asScriptObject.callMethod("hasRole",new FREObject[]{roleObj});
			return res == null? null : res.getAsBool();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public String getOwnerUsername() {
		log("Lua Method getOwnerUsername is not supported yet!");
		
		return null;
	}
	
	public String getOwnerId() {
		log("Lua Method getOwnerId is not supported yet!");
		return null;
	}
	
	/**
	 * There are three outcomes: the ActionScript text; null when ActionScript returns nothing;
	 * and, only when packing or the call throws, the value's own toString, or "" for null. For
	 * example, format(12.5, p) falls back to "12.5" when the call fails.
	 */
	public String format(Object theValue, String thePattern)
	{
		try {
			FREObject valueObj = FREConverter.toASObject(theValue);
			FREObject patternObj = FREObject.newObject(thePattern);
			FREObject res = asScriptObject.callMethod("format",new FREObject[]{valueObj,patternObj});
			return res == null ? null : res.getAsString();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return theValue == null? "" : theValue.toString();
	}

	public int getCounter(String theKey)
	{
		log("Lua Method getCounter is not supported yet!");
		return 0;
	}
	
	public int incrementCounter(String theKey)
	{
		log("Lua Method incrementCounter is not supported yet!");
		return 0;
	}
	
	public Object searchForms(String theQuery)
	{
		log("Lua Method searchForms is not supported yet!");
		return null;
	}
	
	public Object newForm(String theTemplateName, String theViewName)
	{
		log("Lua Method newForm is not supported yet!");
		
		return null;
	}
	
	public boolean createForm(Object theNewForm)
	{
		log("Lua Method createForm is not supported yet!");
		
		return false;
	}
	
	public boolean isCreating() {
		log("Lua Method isCreating is not supported yet!");
		return false;
	}
	
	public boolean isUpdating() {
		log("Lua Method isUpdating is not supported yet!");
		
		return false;
	}
	
	/**
	 * Several methods in this class report through this call. A failure here is only printed, so
	 * logging cannot throw back into a rule.
	 */
	public void log(String theMessage) {
		try {
			FREObject messageObj = FREObject.newObject(theMessage);
			asScriptObject.callMethod("log",new FREObject[]{messageObj});
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same shape as log, sent to the ActionScript logError method instead.
	 */
	public void logError(String theMessage) {
		try {
			FREObject messageObj = FREObject.newObject(theMessage);
			asScriptObject.callMethod("logError",new FREObject[]{messageObj});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Return true if the value of the field (theFieldName) have changed
	 */
	public Boolean isFieldChanged(String theFieldName)
	{
		Boolean changed;
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res  = asScriptObject.callMethod("isFieldChanged",new FREObject[]{fieldObj}); 
			changed= res== null? null : res.getAsBool();
		}catch(Exception e) {
			// A failed call counts as changed, while a null result is passed on as null through
			// the boxed return type.
			changed = true;
			e.printStackTrace();
		}
		return changed;
	}
	
	/**
	 * Same fallbacks as isFieldChanged: a failure gives true and a null result gives null.
	 */
	public Boolean isListChanged(String theListName) {
		Boolean changed;
		try {
			FREObject listObj = FREObject.newObject(theListName);
			FREObject res  = asScriptObject.callMethod("isListChanged",new FREObject[]{listObj}); 
			changed= res== null? null : res.getAsBool();
		}catch(Exception e) {
			changed = true;
			e.printStackTrace();
		}
		return changed;
	}
	
	/**
	 * Stops at the first changed list. A list without a result counts as unchanged. An empty
	 * array gives false.
	 */
	public Boolean isListsChanged(String[] theNamesOfList) {
		Boolean changed = false;
		for (String nameOfList : theNamesOfList) {
			// Boolean.TRUE.equals lets null results be skipped without unboxing them.
			if(Boolean.TRUE.equals(isListChanged(nameOfList))){
				changed = true;
				break;
			}
		}
		return changed;
	}
	
	
	/**
	 * The result is wrapped in a ScriptTable only when ActionScript returns one; otherwise, or on
	 * failure, null is returned.
	 */
	public ScriptTable getList(String theFieldName) {	
		ScriptTable table = null;
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res  = asScriptObject.callMethod("getList",new FREObject[]{fieldObj}); 
			if (res != null) {
				table = new ScriptTable(res);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return table;
	}
	
	/**
	 * A null result gives 0 through the unboxing throw caught below, the same value as a failure.
	 */
	public double sum(String theFieldName) {
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res  = asScriptObject.callMethod("sum",new FREObject[]{fieldObj}); 
			return  res == null? null: res.getAsDouble();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Same fallbacks as sum: 0 for both a null result and a failure.
	 */
	public double mult(String theFieldName)
	{
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res  = asScriptObject.callMethod("mult",new FREObject[]{fieldObj}); 
			return  res == null? null: res.getAsDouble();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Unlike sum, the boxed return lets a null result come back as null, while only a failure
	 * gives 0.
	 */
	public Integer count(String theFieldName) {
		Integer count;
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res  = asScriptObject.callMethod("count",new FREObject[]{fieldObj});
			count  = res == null ? null : res.getAsInt();
		}catch(Exception e)
		{
			count = 0;
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Returns null when there is no result or the call fails.
	 */
	public String concat(String theFieldName) {
		String value = null;
		try {
			FREObject fieldObj = FREObject.newObject(theFieldName);
			FREObject res = asScriptObject.callMethod("concat",new FREObject[]{fieldObj});
			if (res != null) {
				value = res.getAsString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
