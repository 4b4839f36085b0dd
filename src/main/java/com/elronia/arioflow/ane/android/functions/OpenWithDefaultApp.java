/*
 * Opens the file at a path given by the AIR caller in an app the user picks from a system chooser.
 * It uses a VIEW intent whose MIME type comes from the file extension.
 */
package com.elronia.arioflow.ane.android.functions;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class OpenWithDefaultApp implements FREFunction {

	@Override
	public FREObject call(FREContext theContext, FREObject[] theArgs) 
	{
		try 
		{
			String theFilePath = theArgs[0].getAsString();				
			System.out.println("filePath :" + theFilePath);
		
			Intent theIntent = new Intent(Intent.ACTION_VIEW);
			File theFile = new File(theFilePath);
			String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(theFile).toString());
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if(!extension.equalsIgnoreCase("") && mimeType!=null)
			{
				theIntent.setDataAndType(Uri.fromFile(theFile), mimeType);
			}
			else
			{
				theIntent.setDataAndType(Uri.fromFile(theFile), "text/*");
			}			
			// setFlags replaces any flags set before, so the write grant must come after it
			// through addFlags.
			theIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			theIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);	
			
			// a default VM policy lets file:// URIs be passed to other apps
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			
			// Any exception, such as a bad argument or no activity to start, is only printed to
			// the stack trace.
			theContext.getActivity().startActivity(Intent.createChooser(theIntent, "Choose an Application:"));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// The caller always gets its own path argument back, whether or not the chooser opened.
		return theArgs[0];		
	}
}
