// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

/**
 * The initializer that the AIR app loads for an extension.
 */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
