/*
 * Holds one constant: the extension's name as a string.
 */
package nativeTestPdf;

public class ExConsts {
	public static final String ANE_NAME = "pdfViewer";
}
