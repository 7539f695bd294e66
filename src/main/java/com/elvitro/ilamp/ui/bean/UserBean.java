/*
 * Models a user that can be built empty, from a UserInfo of the remote model, or from a Parcel. It
 * picks an avatar Uri from its picture fields. writeToParcel writes each field in a fixed order,
 * and the Parcel constructor reads them back in that same order. The nested UserExtraBean list is
 * rebuilt through its own CREATOR.
 */
package com.elvitro.ilamp.ui.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.data.remote.model.UserInfo;
import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBean implements Parcelable, LoginUser {
    /**
     * Dates are raw long values copied as given; no unit or conversion is applied here.
     */
    private long startDate;
    private long endDate;
    private String remark;
    private long createDate;
    private long modifiedDate;
    private String delFlag;

    private String username;
    private String nickname;
    private String password;
    private String headPic;
    private String headPicLevel;
    private String sjPic;
    private String userPhone;
    private String userToken;
    private int userSex;
    private String userEmail;
    private String code;
    private String status;
    private Long userId;
    private String city;
    private String province;
    private String district;
    /**
     * shareUrls holds UserPlaceholder items, which have no fields, and they travel through the
     * Parcel as Serializable values; shareThings uses UserExtraBean's own Parcelable form.
     */
    private List<UserPlaceholder> shareUrls;
    private Long appId;
    private List<UserExtraBean> shareThings;

    public UserBean() {
    }

    /**
     * Copies most fields from info. modifiedDate, appId, shareUrls and shareThings are not set and
     * keep their defaults (0, null, null, null). The result of getDelFlag is cast to String, so
     * any other type throws ClassCastException, while null passes. info must not be null, since
     * the first line already calls it.
     */
    public UserBean(UserInfo info) {
        this.startDate = info.getStartDate();
        this.createDate = info.getCreateDate();
        this.remark = info.getRemark();
        this.startDate = info.getStartDate();
        this.endDate = info.getEndDate();
        this.delFlag = (String) info.getDelFlag();
        this.username = info.getUsername();
        this.nickname = info.getNickname();
        this.password = info.getPassword();
        this.headPic = info.getHeadPic();
        this.headPicLevel = info.getHeadPicLve();
        this.sjPic = info.getSjPic();
        this.userPhone = info.getUserPhone();
        this.userToken = info.getUserToken();
        this.userSex = info.getUserSex();
        this.userEmail = info.getUserEmail();
        this.code = info.getCode();
        this.status = info.getStatus();
        this.userId = info.getId();
        this.city = info.getCity();
        this.province = info.getProvince();
        this.district = info.getDistrict();
    }

    /**
     * Prefers headPicLevel, then headPic, then the drawable resource ic_default_user_portrait. For
     * example, with headPicLevel empty and headPic set, the Uri comes from headPic.
     * ValueUtils.isEmpty decides what counts as empty, and PictureUtils builds the Uri.
     */
    public Uri getAvatarUri() {
        if (!ValueUtils.isEmpty(headPicLevel)) {
            return PictureUtils.toUri(headPicLevel);
        } else if (!ValueUtils.isEmpty(headPic)) {
            return PictureUtils.toUri(headPic);
        } else {
            return PictureUtils.resourceUri(R.drawable.ic_default_user_portrait);
        }
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPicLevel() {
        return headPicLevel;
    }

    public void setHeadPicLevel(String headPicLve) {
        this.headPicLevel = headPicLve;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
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

    public String getSjPic() {
        return sjPic;
    }

    public void setSjPic(String sjPic) {
        this.sjPic = sjPic;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setShareUrls(List<UserPlaceholder> shareUrls) {
        this.shareUrls = shareUrls;
    }

    public void setShareThings(List<UserExtraBean> shareThings) {
        this.shareThings = shareThings;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns 0 because no field written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeString(this.remark);
        dest.writeLong(this.createDate);
        dest.writeLong(this.modifiedDate);
        dest.writeString(this.delFlag);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.password);
        dest.writeString(this.headPic);
        dest.writeString(this.headPicLevel);
        dest.writeString(this.userPhone);
        dest.writeString(this.userToken);
        dest.writeInt(this.userSex);
        dest.writeString(this.userEmail);
        dest.writeString(this.sjPic);
        dest.writeString(this.code);
        dest.writeString(this.status);
        // userId and appId are boxed, so they go through writeValue with a type tag; writeLong
        // would need unboxing and would throw on null.
        dest.writeValue(this.userId);
        dest.writeValue(this.appId);
        // A null shareUrls is written as a -1 count and comes back from readList as an empty list,
        // whereas a null shareThings comes back as null from createTypedArrayList.
        dest.writeList(this.shareUrls);
        dest.writeTypedList(this.shareThings);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * read and gives wrong values or an exception.
     */
    protected UserBean(Parcel in) {
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.remark = in.readString();
        this.createDate = in.readLong();
        this.modifiedDate = in.readLong();
        this.delFlag = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.password = in.readString();
        this.headPic = in.readString();
        this.headPicLevel = in.readString();
        this.userPhone = in.readString();
        this.userToken = in.readString();
        this.userSex = in.readInt();
        this.userEmail = in.readString();
        this.sjPic = in.readString();
        this.code = in.readString();
        this.status = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.appId = (Long) in.readValue(Long.class.getClassLoader());
        // readList appends into an existing list, so one is created first; the UserPlaceholder
        // class loader resolves the serialized elements.
        this.shareUrls = new ArrayList<UserPlaceholder>();
        in.readList(this.shareUrls, UserPlaceholder.class.getClassLoader());
        this.shareThings = in.createTypedArrayList(UserExtraBean.CREATOR);
    }


    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild a UserBean and newArray to
     * size typed arrays.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * Has no fields, so each shareUrls element carries only its type. It is Serializable so that
     * Parcel.writeList can write it.
     */
    public static class UserPlaceholder implements java.io.Serializable {
    }

    /**
     * Parcelable element of shareThings. When Gson reads it, the JSON key app_id fills appId and
     * jsonappGroupMember fills groupMembers.
     */
    public static class UserExtraBean implements Parcelable {
        private String itemId;
        private String itemName;
        private String itemIcon;
        private String itemNickname;
        private String itemContent;
        private String itemThumbnail;
        private String itemSendTime;
        private String itemImageUrl;
        private String itemNotes;
        @com.google.gson.annotations.SerializedName("app_id")
        private Long appId;
        private Long createdTime;
        @com.google.gson.annotations.SerializedName("jsonappGroupMember")
        private List<Object> groupMembers;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.itemId);
            dest.writeString(this.itemName);
            dest.writeString(this.itemIcon);
            dest.writeString(this.itemNickname);
            dest.writeString(this.itemContent);
            dest.writeString(this.itemThumbnail);
            dest.writeString(this.itemSendTime);
            dest.writeString(this.itemImageUrl);
            dest.writeString(this.itemNotes);
            // writeValue keeps a null for appId and createdTime, and readValue gives it back.
            dest.writeValue(appId);
            dest.writeValue(createdTime);
            // Each group member is written with writeValue, so every element must be a type Parcel
            // can write, such as String, Parcelable or Serializable, or writeList throws.
            dest.writeList(this.groupMembers);
        }

        /**
         * Leaves every field null. Such a bean still parcels, since writeString and writeValue
         * accept null and writeList writes a null list as -1.
         */
        public UserExtraBean() {
        }

        protected UserExtraBean(Parcel in) {
            this.itemId = in.readString();
            this.itemName = in.readString();
            this.itemIcon = in.readString();
            this.itemNickname = in.readString();
            this.itemContent = in.readString();
            this.itemThumbnail = in.readString();
            this.itemSendTime = in.readString();
            this.itemImageUrl = in.readString();
            this.itemNotes = in.readString();
            this.appId = (Long) in.readValue(Long.class.getClassLoader());
            this.createdTime = (Long) in.readValue(Long.class.getClassLoader());
            this.groupMembers = new ArrayList<Object>();
            // Elements are resolved with UserExtraBean's own class loader; a null list on the
            // writing side comes back here as an empty list.
            in.readList(this.groupMembers, getClass().getClassLoader());
        }

        /**
         * createTypedArrayList in the UserBean Parcel constructor uses this to rebuild each
         * shareThings element.
         */
        public static final Parcelable.Creator<UserExtraBean> CREATOR = new Parcelable.Creator<UserExtraBean>() {
            @Override
            public UserExtraBean createFromParcel(Parcel source) {
                return new UserExtraBean(source);
            }

            @Override
            public UserExtraBean[] newArray(int size) {
                return new UserExtraBean[size];
            }
        };
    }
}
