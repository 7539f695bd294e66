package com.valtetro.video.recorder;

import com.c.a.a.RecordException;
import com.c.a.a.RecordResult;

/**
 * Told once how a recording started by LinkActivity ended.
 */
public interface RecordResultListener {

    void onSuccess(RecordResult result);

    void onFailure(RecordException e);
}
