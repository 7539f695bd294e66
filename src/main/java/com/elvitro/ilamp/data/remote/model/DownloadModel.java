/*
 * A mutable progress record for one download: its status, its total and current byte counts and
 * its target file. getTotalQuantity reports an unknown size as -1 instead of 0 or a negative
 * value, so callers can tell a missing size from a real total.
 */
package com.elvitro.ilamp.data.remote.model;

import com.elvitro.ilamp.data.remote.model.enums.TaskStatus;

import java.io.File;

public class DownloadModel {

    /**
     * 当前下载状态
     */
    private TaskStatus status;
    /**
     * 文件总字节数
     */
    private long totalQuantity;
    /**
     * 当前下载字节数
     */
    private long currentQuantity;
    /**
     * 下载目标路径
     */
    private File target;

    @Override
    public String toString() {
        return "DownloadModel{" +
                "status=" + status +
                ", totalQuantity=" + totalQuantity +
                ", currentQuantity=" + currentQuantity +
                ", target=" + target +
                '}';
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public long getTotalQuantity() {
        // Zero or negative totals become -1; with a stored 0, getTotalQuantity returns -1, so
        // progress code dividing current by total must handle -1 or it gets a negative ratio.
        return totalQuantity <= 0 ? -1l : totalQuantity
                ;
    }

    public void setTotalQuantity(long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public long getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(long currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public File getTarget() {
        return target;
    }

    public void setTarget(File target) {
        this.target = target;
    }

}
