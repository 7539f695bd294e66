/*
 * Names three task states, START, PROGRESS and FINISH, with no extra data.
 */
package com.elvitro.ilamp.data.remote.model.enums;

public enum TaskStatus {
    START, PROGRESS, FINISH
}
