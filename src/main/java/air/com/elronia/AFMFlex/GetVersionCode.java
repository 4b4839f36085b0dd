/*
 * Prints the fixed version string 4.3.12 to standard output.
 */
package air.com.elronia.AFMFlex;

public class GetVersionCode {
	public static void main(String []args) {
    
     	System.out.println("4.3.12");
	}
}
