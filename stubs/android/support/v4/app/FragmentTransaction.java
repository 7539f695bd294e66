/* Stand-in for Support v4's android.support.v4.app.FragmentTransaction (support library not served): a framework
 * transaction on the Hosts of the support fragments. */
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment.host);
        return this;
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        framework.commitNowAllowingStateLoss();
    }
}
