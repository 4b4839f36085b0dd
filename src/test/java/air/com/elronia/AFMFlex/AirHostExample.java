/*
 * Drives both extensions end to end as a host app would: each extension is initialized, its
 * context gets a built activity, and its functions are fetched by name and called with
 * ActionScript values. The service context runs first, covering device info, the auto-boot flag
 * and a Lua form script. Then the viewer context shares a small file, and the started intent and
 * the dispatched events are printed. Nothing is asserted; the printed lines are the whole output.
 */
package air.com.elronia.AFMFlex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.pdfViewer.MyExtension;
import com.elronia.arioflow.ane.android.ANEService;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR app's part: loads both extensions, hands their contexts the app's activity, calls
 * functions by name with ActionScript values and prints what comes back.
 * Run with: mvn -q test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	/**
	 * The activity is attached before the context is returned, so every later function call on it
	 * finds getActivity set.
	 */
	private static FREContext load(FREExtension extension, Activity activity) {
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void run() throws Exception {
		// setup() takes the activity through its lifecycle up to resumed, so it has a files dir
		// and can start other activities.
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();

		FREContext service = load(new ANEService(), activity);
		Map<String, FREFunction> functions = service.getFunctions();
		print("getDeviceInfos", functions.get("getDeviceInfos").call(service, new FREObject[0]).getAsString());
		// The setAutoBoot result is ignored; only its effect is read back by the next call.
		functions.get("setAutoBoot").call(service, new FREObject[] { FREObject.newObject(true) });
		print("isAutoBootEnabled", functions.get("isAutoBootEnabled").call(service, new FREObject[0]).getAsBool());

		// A small form: price and qty fields, one Lua script computing total.
		final Map<String, FREObject> fields = new HashMap<String, FREObject>();
		fields.put("price", FREObject.newObject(2.5));
		fields.put("qty", FREObject.newObject(4));
		// The script is expected to reach the form as f, so total should come to 2.5 * 4 = 10.
		final FREObject script = FREObject.newObject("Object", null).setMethod("getScript",
				a -> FREObject.newObject("function run() f:setNumber(\"total\", f:getNumber(\"price\") * f:getNumber(\"qty\")) end"));
		final FREObject rule = FREObject.newObject("Object", null);
		FREArray params = FREArray.newArray(1);
		params.setObjectAt(0, script);
		rule.setProperty("params", params);
		// rules answers the form's context queries: a locale, an index of 0, and the rule whose
		// params array holds the script.
		final FREObject rules = FREObject.newObject("Object", null)
				.setMethod("getLocale", a -> FREObject.newObject("fr_FR"))
				.setMethod("getIndice", a -> FREObject.newObject(0))
				.setMethod("getRule", a -> rule);
		rules.setProperty("formId", FREObject.newObject("order"));
		// getNumber and setNumber read and write the shared fields map, so the script's result
		// lands there under total.
		FREObject form = FREObject.newObject("Object", null)
				.setMethod("getContext", a -> rules)
				.setMethod("getNumber", a -> fields.get(a[0].getAsString()))
				.setMethod("setNumber", a -> fields.put(a[0].getAsString(), a[1]));
		// Arguments are the script function to call, the form, and false for the reload flag.
		FREObject ran = functions.get("runScript").call(service,
				new FREObject[] { FREObject.newObject("run"), form, FREObject.newObject(false) });
		print("runScript run", ran.getAsBool() + ", total = " + fields.get("total").getAsDouble());

		FREContext viewer = load(new MyExtension(), activity);
		// Only a PDF header is written, so the file is a PDF by name and first bytes alone.
		File file = new File(activity.getFilesDir(), "docs/report.pdf");
		file.getParentFile().mkdirs();
		new FileWriter(file).append("%PDF-1.4").close();
		// The share call takes five arguments: the command, the file path, a null third slot, the
		// app id, and true for the air prefix on the provider authority.
		FREObject shared = viewer.getFunctions().get("command").call(viewer, new FREObject[] {
				FREObject.newObject("share"), FREObject.newObject(file.getPath()), null,
				FREObject.newObject("com.elronia.AFMFlex"), FREObject.newObject(true) });
		print("command share", shared.getAsBool());
		print("started", shadowOf(activity).getNextStartedActivity().getDataString());
		// Events are the "code:level" strings recorded by dispatchStatusEventAsync; AirCommandTest
		// expects one "onOpen:" per successful share.
		print("MyExtension events", viewer.getStatusEvents());
	}
}
