/*
 * On each broadcast it receives, relaunches the app's own launcher activity, but only when the
 * auto-boot setting read through ConfigUtils is enabled.
 */
package com.elronia.arioflow.ane.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elronia.arioflow.ane.android.util.ConfigUtils;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ConfigUtils.isAutoBootEnabled(context)){
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			PackageManager manager = context.getPackageManager();
			// This launch intent replaces the one built just above, so the package's own entry
			// activity is what gets started.
			mainIntent = manager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(mainIntent);
		}
	}

}
