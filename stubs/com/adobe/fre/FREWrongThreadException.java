// Stand-in for the AIR runtime's Java API (a host program, not served): only what this project calls.
package com.adobe.fre;

/**
 * The runtime throws it for a call made outside the thread of an extension function; this
 * stand-in never does.
 */
public class FREWrongThreadException extends Exception {
}
