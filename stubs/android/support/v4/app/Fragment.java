// Stand-in for the Android support library's Fragment: a framework Fragment, hosted by the
// framework FragmentManager.
package android.support.v4.app;

/**
 * The library's Fragment does not extend the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
