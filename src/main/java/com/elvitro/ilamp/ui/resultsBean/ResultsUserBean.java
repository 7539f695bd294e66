/*
 * Holds one user's profile as Serializable data. It is the nested user record of friend requests,
 * friend query results, groups and group members. Every field has a getter and a setter except
 * threeClass, which can only be read. toString prints six identity and display fields and leaves
 * out the rest.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;

/**
 * 用户详细信息（好友、群成员、好友请求发起人）
 */
public class ResultsUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /*用户编码*/
    String app_id;
    /*备注（当前用户给他的备注或群昵称）*/
    String remarks;
    /*创建时间*/
    long createDate;
    /*更新时间*/
    long updateDate;
    /*删除标记*/
    String delFlag;
    /*神灯号*/
    String loginUserName;
    /*昵称*/
    String userName;
    /*手机号*/
    String userPhone;
    /*头像*/
    String headPic;
    /*头像（高清）*/
    String headPicLve;
    /*世界背景*/
    String sjPic;
    /*IM token*/
    String userToken;
    /*性别 1男 2女*/
    Integer userSex;
    /*邮箱*/
    String userEmail;
    /*个性签名*/
    String status;
    /*用户状态*/
    Integer userStatus;
    String code;
    String province;
    String city;
    String district;
    /*是否通过实名认证 "true"/"false"*/
    String threeClass;

    // 以下仅在本地使用：好友列表的首字母分组、搜索结果的好友状态
    String userCapital;
    /**
     * A primitive boolean, so it stays false until a caller sets it.
     */
    boolean userCapitalFlag;
    /**
     * A primitive int that is 0 until set; no value meanings are defined in this class.
     */
    int relationshipStatus;

    @Override
    public String toString() {
        // Lists only app_id, remarks, login name, name, phone and head picture. The token, email,
        // location and local fields never reach logged text.
        return "ResultsUserBean{" +
                "app_id='" + app_id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", loginUserName='" + loginUserName + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", headPic='" + headPic + '\'' +
                '}';
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Primitive long timestamps read as 0 when missing, while the boxed Integer fields userSex and
     * userStatus stay null.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPicLve() {
        return headPicLve;
    }

    public void setHeadPicLve(String headPicLve) {
        this.headPicLve = headPicLve;
    }

    public String getSjPic() {
        return sjPic;
    }

    public void setSjPic(String sjPic) {
        this.sjPic = sjPic;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * May return null; assigning the result to an int throws NullPointerException, so callers test
     * for null before comparing with 1 or 2.
     */
    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same as getUserSex: a null value throws NullPointerException when unboxed.
     */
    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returned as text, so callers compare it as a string; Boolean.parseBoolean would treat null
     * or any other text as false.
     */
    public String getThreeClass() {
        return threeClass;
    }

    /**
     * userCapital and userCapitalFlag are plain holders. Nothing here derives the letter from
     * userName, so they stay null and false until a caller sets them.
     */
    public String getUserCapital() {
        return userCapital;
    }

    public void setUserCapital(String userCapital) {
        this.userCapital = userCapital;
    }

    public boolean isUserCapitalFlag() {
        return userCapitalFlag;
    }

    public void setUserCapitalFlag(boolean userCapitalFlag) {
        this.userCapitalFlag = userCapitalFlag;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }
}
