/* Stand-in for Fresco's common.internal.Objects (not served), obfuscated names as the callers use them:
 * toStringHelper(object) = a(object), add(name, value) = a(name, value). Prints "Name{key=value, ...}". */
package com.facebook.common.d;

public class h {

    /** toStringHelper(object) */
    public static ToStringHelper a(Object object) {
        return new ToStringHelper(object.getClass().getSimpleName());
    }

    public static class ToStringHelper {
        private final StringBuilder text;
        private boolean first = true;

        ToStringHelper(String className) {
            text = new StringBuilder(className).append('{');
        }

        /** add(name, value) */
        public ToStringHelper a(String name, Object value) {
            if (!first) {
                text.append(", ");
            }
            first = false;
            text.append(name).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return text.toString() + '}';
        }
    }
}
