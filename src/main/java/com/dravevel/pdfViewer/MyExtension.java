package com.dravevel.pdfViewer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Initializer of the extension. The last context created is kept in AS3_CONTEXT, which
 * AirCommand dispatches its events through.
 */
public class MyExtension implements FREExtension {

	public static FREContext AS3_CONTEXT;

	public void initialize() {}

	@Override
	public FREContext createContext(String s) {
		AS3_CONTEXT = new FREContext() {
			@Override
			public Map<String, FREFunction> getFunctions() {
				Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
				functions.put("command", new AirCommand());
				return functions;
			}

			public void dispose() {}
		};
		return AS3_CONTEXT;
	}

	public void dispose() {}
}
