/* Stand-in for Support v4's android.support.v4.app.FragmentManager (support library not served): wraps the
 * framework FragmentManager, in which each support Fragment is represented by its Host. */
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = framework.findFragmentByTag(tag);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).owner : null;
    }
}
