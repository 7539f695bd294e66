package com.elvitro.ilamp.im.model.enums;

/**
 * The operation of a contact notification, by the text RongIM carries for it.
 */
public enum Operation {
    REQUEST("Request"),
    ACCEPT_RESPONSE("AcceptResponse"),
    REJECT_RESPONSE("RejectResponse");

    private final String value;

    Operation(String value) {
        this.value = value;
    }

    /**
     * An unknown or null text gives null.
     */
    public static Operation from(String value) {
        for (Operation operation : values()) {
            if (operation.value.equals(value)) {
                return operation;
            }
        }
        return null;
    }
}
