// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

/**
 * An ActionScript Array.
 */
public class FREArray extends FREObject {

	private final List<FREObject> elements = new ArrayList<FREObject>();

	private FREArray() {
		super("Array", null);
	}

	public static FREArray newArray(int numElements) throws FREWrongThreadException {
		FREArray array = new FREArray();
		for (int i = 0; i < numElements; i++) array.elements.add(null);
		return array;
	}

	public long getLength() {
		return elements.size();
	}

	public FREObject getObjectAt(long index) {
		return elements.get((int) index);
	}

	public void setObjectAt(long index, FREObject value) {
		while (elements.size() <= index) elements.add(null);
		elements.set((int) index, value);
	}
}
