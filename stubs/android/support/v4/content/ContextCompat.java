/* Stand-in for Support v4's android.support.v4.content.ContextCompat (support library not served). */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
