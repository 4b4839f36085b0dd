package com.elronia.arioflow.ane.android.barcode;

/**
 * The scanner's result as its extras give it; only the contents are read.
 */
public class IntentResult {

	private final String contents;

	public IntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
