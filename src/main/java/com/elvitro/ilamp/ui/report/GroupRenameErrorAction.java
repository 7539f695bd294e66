package com.elvitro.ilamp.ui.report;

import android.os.Handler;

/**
 * Error callback of renameGroup; it logs the throwable and posts what=5.
 */
final class GroupRenameErrorAction implements rx.functions.Action1 {
    private final Handler handler;

    private GroupRenameErrorAction(Handler handler) {
        this.handler = handler;
    }

    public static rx.functions.Action1 create(Handler value) {
        return new GroupRenameErrorAction(value);
    }

    @Override
    public void call(Object o) {
        GroupRequests.sendRenameError(handler,(Throwable) o);
    }
}
