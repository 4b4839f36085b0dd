/*
 * Native function that reads a command name from args[0] and either shows a demo notice or opens a
 * local file in another app. For share, it builds a content URI through a FileProvider whose
 * authority comes from the passed app id. It then looks up the MIME type by extension and starts a
 * view intent, which is kept in a field across calls. The outcome goes both to a status event and
 * to the boolean return value.
 */
package com.dravevel.pdfViewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.myflashlab.Conversions;

import java.io.File;

import nativeTestPdf.ExConsts;

public class AirCommand implements FREFunction {
	private enum commands {
		isTestVersion, 
		share
	}
	// now get onClick event on the alert box :)
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;
	
	private Intent _intent;
		
	/**
	 * Shows the dialog only if the license id was not yet compared and does not match.
	 */
	private void showTestVersionDialog(FREContext context) {
		if (com.myflashlab.dependency.overrideAir.MyExtension.isAneLabIdAlreadyCompared() == false && com.myflashlab.dependency.overrideAir.MyExtension.doesAneLabIdMatch() == false){			
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context.getActivity());	
			
			dialogBuilder.setTitle("This is a DEMO");
			dialogBuilder.setMessage("You are using the demo license of MyFlashLabs.com Products.");
			dialogBuilder.setCancelable(false);
			
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	dialog.dismiss();
		        	isDialogClicked = true;
		        }
		    });
			
			AlertDialog myAlert = dialogBuilder.create();
			myAlert.show();
			isDialogCalled = true;
		}
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		String command = Conversions.AirToJava_String(args[0]);
    	FREObject result = null;
		
		// valueOf throws for any text that is not exactly a constant name.
		switch(commands.valueOf(command)) {
			case isTestVersion:
				showTestVersionDialog(context);
				break;
			
			case share:
			
				if (_intent == null) {
					_intent = new Intent(Intent.ACTION_VIEW);
					toTrace("New Intent created");
				} else {
					// Clearing extras means the reused intent keeps nothing from an earlier share
					// call.
					_intent.replaceExtras((Bundle)null);
					toTrace("Old intent updated");
				}
				
			
				try {
					String fileURL = Conversions.AirToJava_String(args[1]);
					File file = new File(fileURL);
					
					toTrace("file: " + fileURL + " exists: " + file.exists());
					
					MimeTypeMap myMime = MimeTypeMap.getSingleton();
					// For Doc.PDF?v=2, fileExt gives .pdf and substring drops the dot, so pdf is
					// looked up.
					String type = myMime.getMimeTypeFromExtension(fileExt(file.getPath()).substring(1));
					
					String appId = Conversions.AirToJava_String(args[3]);
					Boolean useAirPrefixForAndroid = Conversions.AirToJava_Boolean(args[4]);
					
                    				if(useAirPrefixForAndroid){
						appId = "air." + appId;
					}
					
					// App id my.app with the prefix flag set becomes the authority
					// air.my.app.provider.
					appId = appId +".provider";
					
					Uri u =  FileProvider.getUriForFile(context.getActivity().getApplicationContext(), appId, file);
					_intent.setDataAndType(u, type);
					// setFlags replaces any earlier flags, leaving only the read grant the viewer
					// needs for the URI.
					_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.getActivity().startActivity(_intent);

					MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onOpen", "");
					result = Conversions.JavaToAir_Boolean(true);
					
					toTrace("Intent is working :)");
				} catch (Exception e) {
					
					// Reached when no provider has the authority or no app can view the file.
					MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onError", "");
					result = Conversions.JavaToAir_Boolean(false);
					
					toTrace("Exception: " + e.toString());
				}
				break;
				
			default:
				result = Conversions.JavaToAir_String("command not found");
				break;
		}
		return result;
	}
	
	private void loopThrough(File file)
	{
		File[] files = file.listFiles();
		
		for (int i = 0; i < files.length; i++)
		{
		   if(files[i].isDirectory())
			{
				loopThrough(files[i]);
			}
			else
			{
				toTrace(files[i].getAbsolutePath());
			}
		}
	}
	
	/**
	 * Cuts a query at ?, takes the text from the last dot, trims it at % or / and lowercases it;
	 * a.b/c gives .b, and a path with no dot gives null.
	 */
	private String fileExt(String url) {
		if (url.indexOf("?")>-1) {
			url = url.substring(0,url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%")>-1) {
				ext = ext.substring(0,ext.indexOf("%"));
			}
			if (ext.indexOf("/")>-1) {
				ext = ext.substring(0,ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}
	
	private void toTrace(String msg) {
		com.myflashlab.dependency.overrideAir.MyExtension.toTrace(ExConsts.ANE_NAME, getClass().getSimpleName(), msg);
	}
}
