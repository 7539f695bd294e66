/*
 * Enumerates express tracking states. Gson maps a JSON value such as "2" to its constant through
 * @SerializedName, and each constant also carries that number as an int code and a display
 * message.
 */
package com.elvitro.ilamp.data.remote.model.enums;

import com.google.gson.annotations.SerializedName;

/*
* 0 -- 暂无轨迹
* 2 -- 在途中
* 3 -- 签收
* 4 -- 问题件
*
* */

public enum ExpressStatus {
    @SerializedName(value = "0")
    None(0, "暂无轨迹"),
    @SerializedName(value = "2")
    InTransit(2, "在途中"),
    @SerializedName(value = "3")
    Signed(3, "已签收"),
    @SerializedName(value = "4")
    Problem(4, "问题件");

 final private int code;
final private String msg;

ExpressStatus(int code, String msg) {
    this.code = code;
    this.msg = msg;
}

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
