/*
 * Holds one contact's display data for a relationship list: name, phone, avatar, a selection flag
 * and a relationship status, with plain getters and setters for each.
 */
package com.elvitro.ilamp.ui.relationship.bean;

public class ContactsBean {

    private String name;
    private String phone;
    private boolean selected;
    private String avatar;
    /**
     * Starts as NU_REGISTER, so a bean whose status is never set reads as that value rather than
     * null; setStatus will still accept null and replace it.
     */
    private RelationshipStatus status = RelationshipStatus.NU_REGISTER;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public RelationshipStatus getStatus() {
        return status;
    }

    public void setStatus(RelationshipStatus status) {
        this.status = status;
    }

    public enum RelationshipStatus {
        NU_REGISTER,
        MY_FRIEND,
        REGISTER
    }


}
