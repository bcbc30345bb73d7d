// A small working replacement for androidx.fragment.app.Fragment (Google's repository is not
// reachable here): a platform android.app.Fragment, so the Activity's FragmentManager hosts it
// from a layout <fragment> tag or a transaction; getActivity() etc. are the platform's.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
