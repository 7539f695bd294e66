/*
 * Holds the user profile returned by login and turns it into the session object the app keeps.
 * Only toLoginSuccessEntity does work: it copies the phone, the display name, one chosen portrait
 * URL, the real-name flag and the two explore-map flags; every other field is reachable only
 * through its getter. These flags arrive as strings rather than booleans and are passed on
 * unchanged.
 */
package com.elvitro.ilamp.data.remote.model;

import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.bean.LoginSuccessEntity;

/**
 * The user returned by login. Gson fills the fields by name; UserBean copies them.
 */
public class UserInfo {

    /**
     * Boxed Long, so an absent id stays null rather than 0.
     */
    private Long id;
    private String userPhone;
    /**
     * Account name (loginUserName).
     */
    private String username;
    /**
     * Display name (userName).
     */
    private String nickname;
    private String password;
    private String headPic;
    private String headPicLve;
    private String sjPic;
    /**
     * IM token.
     */
    private String userToken;
    /**
     * Primitive int, so it reads as 0 until set.
     */
    private int userSex;
    private String userEmail;
    private String code;
    /**
     * Personal signature.
     */
    private String status;
    private String province;
    private String city;
    private String district;
    private String remark;
    private long startDate;
    private long endDate;
    private long createDate;
    private String delFlag;
    /**
     * Real-name certified: "true" / "false".
     */
    private String threeClass;
    /**
     * Explore map settings: portrait shown, position hidden ("true" / "false").
     */
    private String coordinatePic;
    private String coordinateAppear;

    /**
     * The session kept after login: phone, display name, portrait (headPicLve before headPic), real-name state
     * and the explore settings.
     */
    public LoginSuccessEntity toLoginSuccessEntity() {
        // Each call builds a new entity; nothing is cached on this object.
        LoginSuccessEntity entity = new LoginSuccessEntity();
        entity.setUserPhone(userPhone);
        // The session's user name is the display nickname, not the account username.
        entity.setUserName(nickname);
        // headPicLve wins unless ValueUtils.isEmpty reports it empty; for example, headPicLve
        // empty and headPic set gives headPic, both set gives headPicLve, and both empty gives
        // headPic as it is.
        entity.setPortrait(ValueUtils.isEmpty(headPicLve) ? headPic : headPicLve);
        entity.setThreeClass(threeClass);
        entity.setCoordinatePic(coordinatePic);
        entity.setCoordinateAppear(coordinateAppear);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHeadPicLve() {
        return headPicLve;
    }

    public String getSjPic() {
        return sjPic;
    }

    public String getUserToken() {
        return userToken;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userPhone='" + userPhone + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
