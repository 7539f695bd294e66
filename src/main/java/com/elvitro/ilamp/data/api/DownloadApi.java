/*
 * Turns a finished download from DownloadRepository into a DownloadModel in the FINISH state, with
 * total and current size both equal to the file length, so progress reads as complete.
 */
package com.elvitro.ilamp.data.api;

import com.elvitro.ilamp.data.remote.model.DownloadModel;
import com.elvitro.ilamp.data.remote.model.enums.TaskStatus;
import com.elvitro.ilamp.data.repository.DownloadRepository;

import java.io.File;

import rx.Observable;

/**
 * 文件下载，完成后送出一个 FINISH 状态的 DownloadModel
 */
public final class DownloadApi {

    private DownloadApi() { }

    public static Observable<DownloadModel> download(String url) {
        return DownloadRepository.download(url)
                .map(DownloadApi::toFinishedModel);
    }

    static DownloadModel toFinishedModel(File file) {
        DownloadModel model = new DownloadModel();
        model.setStatus(TaskStatus.FINISH);
        model.setTarget(file);
        // File.length returns 0 for a missing file, so both counts would then be 0.
        model.setTotalQuantity(file.length());
        model.setCurrentQuantity(file.length());
        return model;
    }
}
