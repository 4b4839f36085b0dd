// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	private Activity activity;
	private final List<String> statusEvents = new ArrayList<String>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(code + ":" + level);
	}

	// -------------------------------------------------------------------------
	// Host side: the AIR app hands the activity and reads the events.
	// -------------------------------------------------------------------------

	public void setActivity(Activity theActivity) {
		activity = theActivity;
	}

	/**
	 * Each dispatched event as "code:level", in order.
	 */
	public List<String> getStatusEvents() {
		return statusEvents;
	}
}
