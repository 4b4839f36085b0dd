// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * An ActionScript value: a typed Boolean, int, Number or String, or an object of a class with
 * properties and methods. A Date keeps its time in milliseconds.
 */
public class FREObject {

	/**
	 * Host side: the body of an ActionScript method.
	 */
	public interface Method {
		FREObject call(FREObject[] args) throws Exception;
	}

	private static final Map<String, Integer> DATE_FIELDS = new HashMap<String, Integer>();
	static {
		DATE_FIELDS.put("fullYearUTC", Calendar.YEAR);
		DATE_FIELDS.put("monthUTC", Calendar.MONTH);
		DATE_FIELDS.put("dateUTC", Calendar.DAY_OF_MONTH);
		DATE_FIELDS.put("hoursUTC", Calendar.HOUR_OF_DAY);
		DATE_FIELDS.put("minutesUTC", Calendar.MINUTE);
		DATE_FIELDS.put("secondsUTC", Calendar.SECOND);
		DATE_FIELDS.put("millisecondsUTC", Calendar.MILLISECOND);
	}

	private final String type;
	private Object value;
	private final Map<String, FREObject> properties = new HashMap<String, FREObject>();
	private final Map<String, Method> methods = new HashMap<String, Method>();

	protected FREObject(String theType, Object theValue) {
		type = theType;
		value = theValue;
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject("int", value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject("Number", value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject("Boolean", value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject("String", value);
	}

	/**
	 * A new instance of the named class, such as "Object"; a "Date" holds the current time.
	 */
	public static FREObject newObject(String className, FREObject[] args) throws FREWrongThreadException {
		if (!"Date".equals(className)) return new FREObject(className, null);
		final FREObject date = new FREObject(className, (double) System.currentTimeMillis());
		date.setMethod("getTime", new Method() {
			public FREObject call(FREObject[] args) throws Exception {
				return date.getProperty("time");
			}
		});
		date.setMethod("setTime", new Method() {
			public FREObject call(FREObject[] args) throws Exception {
				date.setProperty("time", args[0]);
				return date.getProperty("time");
			}
		});
		return date;
	}

	public int getAsInt() throws FRETypeMismatchException, FREWrongThreadException {
		double number = ((Number) as("int", "Number")).doubleValue();
		if (number != (int) number) throw new FRETypeMismatchException(number + " is not an int");
		return (int) number;
	}

	public double getAsDouble() throws FRETypeMismatchException, FREWrongThreadException {
		return ((Number) as("Number", "int")).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREWrongThreadException {
		return (Boolean) as("Boolean");
	}

	public String getAsString() throws FRETypeMismatchException, FREWrongThreadException {
		return (String) as("String");
	}

	/**
	 * An unset property reads as null (undefined).
	 */
	public FREObject getProperty(String name) throws FRETypeMismatchException, FREWrongThreadException {
		if ("constructor".equals(name)) {
			final String className = "[class " + type + "]";
			return new FREObject("Class", null).setMethod("toString", new Method() {
				public FREObject call(FREObject[] args) throws Exception {
					return newObject(className);
				}
			});
		}
		if ("Date".equals(type) && "time".equals(name)) return newObject((Double) value);
		if ("Date".equals(type) && DATE_FIELDS.containsKey(name)) {
			Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			utc.setTimeInMillis(((Double) value).longValue());
			return newObject((double) utc.get(DATE_FIELDS.get(name)));
		}
		return properties.get(name);
	}

	public void setProperty(String name, FREObject propertyValue) throws FRETypeMismatchException, FREWrongThreadException {
		if ("Date".equals(type) && "time".equals(name)) value = propertyValue.getAsDouble();
		else properties.put(name, propertyValue);
	}

	/**
	 * Runs the object's method; a null argument array means no arguments.
	 */
	public FREObject callMethod(String name, FREObject[] args) throws Exception {
		Method method = methods.get(name);
		if (method == null) throw new NoSuchMethodException(type + "." + name);
		return method.call(args == null ? new FREObject[0] : args);
	}

	/**
	 * Host side: gives this object a method, as an ActionScript class declares one.
	 */
	public FREObject setMethod(String name, Method body) {
		methods.put(name, body);
		return this;
	}

	private Object as(String... types) throws FRETypeMismatchException {
		if (!Arrays.asList(types).contains(type)) throw new FRETypeMismatchException(type + " is not " + types[0]);
		return value;
	}
}
