/*
 * Wraps one head-picture string that Gson fills from the JSON key headPic, because the field
 * carries no SerializedName.
 */
package com.elvitro.ilamp.data.remote.model;

/**
 * Model
 * 我的 头像
 */
public class HeadPic {

    private String headPic;

    @Override
    public String toString() {
        return "HeadPic{" +
                "headPic='" + headPic + '\'' +
                '}';
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
