/*
 * A plain mutable holder for one relationship entry, with a name, phone, checked flag, sign label
 * and integer type. Each field has a getter and a setter with no validation, and unset fields keep
 * Java's null, false or 0.
 */
package com.elvitro.ilamp.ui.relationship.model;

public class RelationshipInfo {

    private String name;
    private String phone;
    private boolean checked; //是否选中
    private String sign; //关系标签
    private int type;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
