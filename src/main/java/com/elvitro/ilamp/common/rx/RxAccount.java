/*
 * Declares the three kinds of account: VIP, general and guest.
 */
package com.elvitro.ilamp.common.rx;

public class RxAccount {
    public enum UserType {
        VIP,
        GENERAL,
        GUEST
    }
}
