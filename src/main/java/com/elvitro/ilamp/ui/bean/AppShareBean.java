/*
 * Holds one shared-app entry read from JSON by Gson and exposes the parsed values through plain
 * getters. Several @SerializedName annotations tie fields to JSON keys that differ from the field
 * names. Three nested lists carry comments, URL entries and things; the last two use the inner
 * types AppShareUrl and AppShareThing.
 */
package com.elvitro.ilamp.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppShareBean implements Serializable {

    /**
     * Every String field starts as "", and Gson builds the bean through its default constructor,
     * so a key missing from the JSON leaves "" rather than null. The three lists have no
     * initializer and stay null when their key is absent.
     */
    public String title = "";
    public String summary = "";
    @com.google.gson.annotations.SerializedName("app_id")
    public String appId = "";
    /**
     * Gson fills appName from the key remarks, appIcon from createDate, appUrl from userPhone and
     * appType from content, so any change to the wire names belongs in these annotations.
     */
    @com.google.gson.annotations.SerializedName("remarks")
    public String appName = "";
    @com.google.gson.annotations.SerializedName("createDate")
    public String appIcon = "";
    public String note = "";
    public String remark = "";
    @com.google.gson.annotations.SerializedName("userPhone")
    public String appUrl = "";
    @com.google.gson.annotations.SerializedName("content")
    public String appType = "";
    public String tag = "";
    public String category = "";
    public String source = "";
    public String extra = "";
    public String version = "";
    public String owner = "";
    public String platform = "";
    public String language = "";
    @com.google.gson.annotations.SerializedName("appShareComment")
    public ArrayList<Object> shareComments;
    @com.google.gson.annotations.SerializedName("appShareUrl")
    public ArrayList<AppShareUrl> shareUrls;
    @com.google.gson.annotations.SerializedName("appShareThing")
    public ArrayList<AppShareThing> shareThings;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppType() {
        return appType;
    }

    public ArrayList<Object> getShareComments() {
        return shareComments;
    }

    public ArrayList<AppShareUrl> getShareUrls() {
        return shareUrls;
    }

    public ArrayList<AppShareThing> getShareThings() {
        return shareThings;
    }

    /**
     * Inner rather than static, so each instance keeps a hidden reference to an enclosing
     * AppShareBean.
     */
    public class AppShareUrl implements Serializable {
        String url;

        public String getUrl() {
            return url;
        }
    }

    public class AppShareThing implements Serializable {
        @com.google.gson.annotations.SerializedName("thing")
        String name;

        public String getName() {
            return name;
        }
    }
}
