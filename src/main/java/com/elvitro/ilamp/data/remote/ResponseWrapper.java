/*
 * Generic envelope that Gson fills from each JSON reply: an integer status, a message, and a
 * payload whose type T comes from the service method's declared return type, such as
 * ResponseWrapper<List<Demand>>.
 */
package com.elvitro.ilamp.data.remote;

import com.google.gson.annotations.SerializedName;

public class ResponseWrapper<T> {

    /**
     * Gson sets these fields directly; a missing key leaves status at 0 and msg or data at null.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    @Override
    public String toString() {
        // Prints status under the label code.
        return "ResponseWrapper{" +
                "code=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
