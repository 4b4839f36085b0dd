/*
 * Tests runScript on forms built from plain ActionScript objects. A rules object answers
 * getContext with a form id, a locale, an index and a rule whose params array holds script
 * objects, and the form's typed getters and setters share the fields map. Scripts run as Lua,
 * except the JavaScript case, which marks its text with a trailing //js line; a leading --{json}
 * comment names a Lua script. The validator built for a form id is reused across runs until
 * runScript gets reload true or a destroy command for that id.
 */
package com.elronia.arioflow.ane.android.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elronia.arioflow.ane.android.ANEService;
import com.elronia.arioflow.ane.android.util.FREConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunScriptFunctionTest {

	/**
	 * The shared body sets total = price * qty, which with the fixture's 2.5 and 4 gives 10. The
	 * JavaScript test swaps ':' for '.' to call the same methods.
	 */
	private static final String CALC = "f:setNumber(\"total\", f:getNumber(\"price\") * f:getNumber(\"qty\"))";

	private FREContext context;
	private FREFunction runScript;
	private FREObject form;
	private FREArray scripts;
	/**
	 * Field values the form reads and writes, fresh for each test.
	 */
	private final Map<String, FREObject> fields = new HashMap<String, FREObject>();
	/**
	 * Each recorded method call as its name followed by its converted arguments, in call order.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** A plain ActionScript object whose typed getters and setters share one field map. */
	private FREObject record(final Map<String, FREObject> values) throws Exception {
		FREObject record = FREObject.newObject("Object", null);
		for (String type : new String[] { "Number", "String", "Date", "Object" }) {
			record.setMethod("get" + type, a -> values.get(a[0].getAsString()));
			record.setMethod("set" + type, a -> values.put(a[0].getAsString(), a[1]));
		}
		return record;
	}

	/**
	 * Replaces the named form method with one that records the call and answers null. The
	 * arguments are rendered through FREConverter.fromASObject, and the alert test expects a nil
	 * argument to show as null.
	 */
	private FREObject logged(final String name) {
		return form.setMethod(name, a -> {
			String call = name;
			for (FREObject arg : a) call += " " + FREConverter.fromASObject(arg);
			calls.add(call);
			return null;
		});
	}

	@Before
	public void setUp() throws Exception {
		context = new ANEService().createContext("");
		runScript = context.getFunctions().get("runScript");

		// The params array starts empty, and each script() call appends at its current length.
		scripts = FREArray.newArray(0);
		FREObject rule = FREObject.newObject("Object", null);
		rule.setProperty("name", FREObject.newObject("script"));
		rule.setProperty("params", scripts);
		FREObject rules = FREObject.newObject("Object", null);
		rules.setProperty("formId", FREObject.newObject("form1"));
		rules.setMethod("getLocale", a -> FREObject.newObject("fr_FR"));
		rules.setMethod("getIndice", a -> FREObject.newObject(0));
		rules.setMethod("getRule", a -> rule);

		fields.put("price", FREObject.newObject(2.5));
		fields.put("qty", FREObject.newObject(4));
		// getContext hands back rules, which carries the form id that the destroy test uses to
		// drop the cached validator.
		form = record(fields).setMethod("getContext", a -> rules);
		// addError, addWarning and logError are recorded so that error reporting can be checked.
		for (String name : new String[] { "addError", "addWarning", "logError" }) logged(name);
	}

	private void script(String text) throws Exception {
		FREObject script = FREObject.newObject("Object", null);
		script.setMethod("getScript", a -> FREObject.newObject(text));
		scripts.setObjectAt(scripts.getLength(), script);
	}

	private boolean run(boolean reload) throws Exception {
		// Arguments are the script function to call, the form, and the reload flag.
		FREObject[] args = { FREObject.newObject("run"), form, FREObject.newObject(reload) };
		return runScript.call(context, args).getAsBool();
	}

	@Test
	public void luaScriptSetsTheFormsResult() throws Exception {
		// The leading --{...} line names this script calc.
		script("--{\"name\":\"calc\"}\nfunction run() " + CALC + " end");

		assertTrue(run(false));
		assertEquals(10.0, fields.get("total").getAsDouble(), 0);
	}

	@Test
	public void javaScriptSetsTheFormsResult() throws Exception {
		script("function run() { " + CALC.replace(':', '.') + "; }\n//js");

		assertTrue(run(false));
		assertEquals(10.0, fields.get("total").getAsDouble(), 0);
	}

	@Test
	public void scriptReachesListsInputDatesAndAlerts() throws Exception {
		Map<String, FREObject> row0 = new HashMap<String, FREObject>();
		row0.put("amount", FREObject.newObject(12.0));
		Map<String, FREObject> added = new HashMap<String, FREObject>();
		FREObject list = FREObject.newObject("Object", null);
		list.setMethod("getRow", a -> record(row0));
		list.setMethod("addRow", a -> record(added));
		Map<String, FREObject> input = new HashMap<String, FREObject>();
		input.put("name", FREObject.newObject("Dupont"));
		// Only the Date's time property is checked below, so both copies must carry the same
		// milliseconds.
		FREObject start = FREObject.newObject("Date", null);
		start.setProperty("time", FREObject.newObject(1700000000123.0));
		fields.put("start", start);
		form.setMethod("getList", a -> list);
		form.setMethod("getInputData", a -> record(input));
		// Only price counts as changed, so the warning for price fires and the alert for the
		// unchanged qty fires too.
		form.setMethod("isFieldChanged", a -> FREObject.newObject("price".equals(a[0].getAsString())));
		logged("addAlert");
		script("function run()\n"
				+ " local lines = f:getList(\"lines\")\n"
				+ " lines:addRow():setString(\"label\", f:getInputData(\"in1\"):getString(\"name\"))\n"
				+ " f:setNumber(\"sum\", lines:getRow(0):getNumber(\"amount\"))\n"
				+ " f:setDate(\"copy\", f:getDate(\"start\"))\n"
				+ " f:setObject(\"when\", f:getObject(\"start\"))\n"
				+ " if f:isFieldChanged(\"price\") then f:addWarning(\"price\", \"changed\", nil) end\n"
				+ " if not f:isFieldChanged(\"qty\") then f:addAlert(\"qty\", \"check\", 2, nil) end\n"
				+ "end");

		assertTrue(run(false));
		assertEquals("Dupont", added.get("label").getAsString());
		assertEquals(12.0, fields.get("sum").getAsDouble(), 0);
		assertEquals(1700000000123.0, fields.get("copy").getProperty("time").getAsDouble(), 0);
		assertEquals(1700000000123.0, fields.get("when").getProperty("time").getAsDouble(), 0);
		// Nil arguments arrive as null, and the Lua number 2 arrives as 2.0.
		assertEquals("[addWarning price changed null, addAlert qty check 2.0 null]", calls.toString());
	}

	@Test
	public void unnamedLuaScriptsEachRunTheirOwnCode() throws Exception {
		// Two unnamed scripts both define run, and both results appear, so neither overwrites the
		// other.
		script("function run() f:setNumber(\"a\", 1) end");
		script("function run() f:setNumber(\"b\", 2) end");

		run(false);
		assertEquals(1.0, fields.get("a").getAsDouble(), 0);
		assertEquals(2.0, fields.get("b").getAsDouble(), 0);
	}

	@Test
	public void listWithoutAnswerCountsAsUnchanged() throws Exception {
		// isListChanged answers null for lines and true for anything else. The null counts as
		// unchanged, but taxes counts as changed, so isListsChanged is true and total is set to 0.
		form.setMethod("isListChanged", a -> "lines".equals(a[0].getAsString()) ? null : FREObject.newObject(true));
		script("function run() if f:isListsChanged({\"lines\", \"taxes\"}) then f:setNumber(\"total\", 0) end end");

		run(false);
		// Nothing was recorded, so no error or warning was raised.
		assertTrue(calls.isEmpty());
		assertEquals(0.0, fields.get("total").getAsDouble(), 0);
	}

	@Test
	public void failingScriptReportsScriptError() throws Exception {
		// The script defines calc but not run, so the run call fails. runScript still answers
		// true, and reports through addError with the code scriptError and through logError with a
		// message after "scriptError : ".
		script("function calc() " + CALC + " end");

		assertTrue(run(false));
		assertEquals("addError null scriptError null", calls.get(0));
		assertTrue(calls.get(1).startsWith("logError scriptError : "));
	}

	@Test
	public void validatorIsCachedPerFormUntilReloadOrDestroy() throws Exception {
		// n is a global in the script, so its count carries over only while the same validator is
		// reused.
		script("--{\"name\":\"count\"}\nfunction run() n = (n or 0) + 1 f:setNumber(\"runs\", n) end");

		// Two runs on the cached validator count up to 2. reload true builds a new validator, so
		// the count restarts at 1.
		run(false);
		run(false);
		assertEquals(2.0, fields.get("runs").getAsDouble(), 0);
		run(true);
		assertEquals(1.0, fields.get("runs").getAsDouble(), 0);

		// destroy with the form id drops the cached validator, so the next run also starts from 1.
		runScript.call(context, new FREObject[] { FREObject.newObject("destroy"), FREObject.newObject("form1") });
		run(false);
		assertEquals(1.0, fields.get("runs").getAsDouble(), 0);
	}
}
