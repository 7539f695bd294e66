/*
 * Holds the user fields saved after login. The three flags are kept as the strings received and
 * read back as booleans, so the getters never return the raw string.
 */
package com.elvitro.ilamp.ui.bean;

/**
 * 登录成功后保存的用户信息，含探索地图的显示设置
 */
public class LoginSuccessEntity {

    private String userPhone;
    private String userName;
    /*头像*/
    private String portrait;
    /*地图上是否显示头像 "true"/"false"*/
    private String coordinatePic;
    /*是否在地图上隐藏位置 "true"/"false"*/
    private String coordinateAppear;
    /*是否已通过实名认证 "true"/"false"*/
    private String threeClass;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives true, while
     * "1", "yes" or null give false. The same holds for the other two flags.
     */
    public boolean isCoordinatePic() {
        return Boolean.parseBoolean(coordinatePic);
    }

    public void setCoordinatePic(String coordinatePic) {
        this.coordinatePic = coordinatePic;
    }

    public boolean isCoordinateAppear() {
        return Boolean.parseBoolean(coordinateAppear);
    }

    public void setCoordinateAppear(String coordinateAppear) {
        this.coordinateAppear = coordinateAppear;
    }

    public boolean isThreeClass() {
        return Boolean.parseBoolean(threeClass);
    }

    public void setThreeClass(String threeClass) {
        this.threeClass = threeClass;
    }
}
