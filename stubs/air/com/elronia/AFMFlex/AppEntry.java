// Stand-in for the AIR app's launcher activity (the AIR runtime is a host program, not served).
package air.com.elronia.AFMFlex;

import android.app.Activity;

public class AppEntry extends Activity {
}
