/*
 * Mutable data holder for one contact's profile, status and account details. Every field is
 * package-private with a getter and setter pair that only reads or writes it, with no validation
 * or conversion. Unset fields keep Java defaults: null for strings, 0 for userSex and false for
 * both booleans.
 */
package com.elvitro.ilamp.ui.bean;

/**
 * 描述：联系人实体类
 */

public class ContactBean {

    String userName;//用户姓名

    /**
     * Sex is kept as an int, and nothing in this class maps it to a meaning.
     */
    int userSex;//用户性别

    String headPicLve;

    String sgin; //签名

    String ship;

    /**
     * The group chat ID is a String, so IDs are stored as given and never parsed or checked here.
     */
    String appGroupID;//群聊ID

    /**
     * The count is kept as text, so callers must parse it before doing arithmetic on it.
     */
    String friendsNumber; //好友数量

    String userCharacters;//用户个性

    String userCapital;//用户资本

    String remarks;//备注

    String headPic;//头像

    String userPhone;//电话


    /**
     * Nothing keeps this flag in step with userCapital; each must be set on its own.
     */
    boolean userCapitalFlag;//是否有用户资本

    /**
     * The timestamp is stored as a raw string, and no date format is applied or checked.
     */
    String updateDate; //更新时间

    String status;//用户状态

    /**
     * The setter is named setExistUser, not setIsExistUser, so reflection or bean tools that
     * derive names from the field may not pair it with isExistUser().
     */
    boolean isExistUser;//用户是否存在

    String content;

    String userEmail; //邮箱

    public boolean isUserCapitalFlag() {
        return userCapitalFlag;
    }

    public void setUserCapitalFlag(boolean userCapitalFlag) {
        this.userCapitalFlag = userCapitalFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCharacters() {
        return userCharacters;
    }

    public void setUserCharacters(String userCharacters) {
        this.userCharacters = userCharacters;
    }

    public String getUserCapital() {
        return userCapital;
    }

    public void setUserCapital(String userCapital) {
        this.userCapital = userCapital;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isExistUser() {
        return isExistUser;
    }

    /**
     * The parameter has a different name from the field, so no this. prefix is needed here.
     */
    public void setExistUser(boolean existUser) {
        isExistUser = existUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    /**
     * The getter and setter above use this field, and Java allows that even though it is declared
     * later in the class.
     */
    String loginUserName;//当前登陆用户的userName

    /**
     * Like loginUserName, this field is declared after the accessors that read and write it.
     */
    String sjPic;

    public String getFriendsNumber() {
        return friendsNumber;
    }

    public void setFriendsNumber(String friendsNumber) {
        this.friendsNumber = friendsNumber;
    }

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getAppGroupID() {
        return appGroupID;
    }

    public void setAppGroupID(String appGroupID) {
        this.appGroupID = appGroupID;
    }

}
