/* Stand-in for Support v4's android.support.v4.view.PagerAdapter (support library not served): supplies the pages
 * of a ViewPager. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for position to container and returns the object that stands for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Called after a round of instantiateItem/destroyItem calls. */
    public void finishUpdate(ViewGroup container) {
    }
}
