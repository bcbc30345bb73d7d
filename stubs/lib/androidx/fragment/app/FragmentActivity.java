// A small working replacement for androidx.fragment.app.FragmentActivity (Google's repository is
// not reachable here): an android.app.Activity whose platform FragmentManager hosts the
// androidx.fragment.app.Fragment stand-ins (they are platform fragments).
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
