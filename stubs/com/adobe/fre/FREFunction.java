// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
