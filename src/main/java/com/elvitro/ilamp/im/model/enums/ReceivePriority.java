package com.elvitro.ilamp.im.model.enums;

/**
 * Declared from highest to lowest priority and carry no numeric codes.
 */
public enum ReceivePriority {
    /**
     * High，高优先级
     */
    HIGH,

    /**
     * Standard, 普通优先级
     */
    STANDARD,

    /**
     * Low, 低优先级
     */
    LOW
}
