/*
 * A shared stateless mapper that turns each CharSequence into a String through toString. A null
 * input throws NullPointerException, and a non-CharSequence input throws ClassCastException.
 */
package com.elvitro.ilamp.ui.realname.activity;

import rx.functions.Func1;

final class ToStringMapper implements Func1
{
    private static final ToStringMapper INSTANCE = new ToStringMapper();


    private ToStringMapper() {

    }

    public static Func1 getInstance() {

        return INSTANCE;
    }

    @Override
    public Object call(Object o) {

        return ((CharSequence) o).toString();
    }
}
