/*
 * Holds the wallet summary that Gson fills from a JSON object. Each private field is mapped to the
 * JSON key given in its SerializedName, and the class adds toString for logging plus plain getters
 * and setters.
 */
package com.elvitro.ilamp.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model
 * 钱包基本资料
 */
public class CashboxInfo {
    /** 钱包余额 */
    @SerializedName("money") private double balanceMoney;

    /**
     * Java field names here differ from the JSON keys, so renaming a field is harmless, but
     * changing a SerializedName value stops that key from being read.
     */
    @SerializedName("min") private double incomeMoney;

    @SerializedName("max") private double payMoney;

    /**
     * Gson leaves this at 0 when minTime is missing from the JSON.
     */
    @SerializedName("minTime") private long useTime;

    /** 是否已绑定支付宝 */
    @SerializedName("is_alipay") private boolean isBindAlipay;

    /** 是否已经设置钱包密码 */
    @SerializedName("is_password") private boolean isSetPassword;

    /**
     * Like the other boolean flags, this stays false when its key is absent.
     */
    @SerializedName("is_prints") private boolean isPrints;

    @Override public String toString() {
        return "CashboxInfo{" +
                "balanceMoney=" + balanceMoney +
                ", incomeMoney=" + incomeMoney +
                ", payMoney=" + payMoney +
                ", useTime=" + useTime +
                ", isBindAlipay=" + isBindAlipay +
                ", isSetPassword=" + isSetPassword +
                ", isPrints=" + isPrints +
                '}';
    }

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(double balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public double getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(double incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    /**
     * Boolean accessors drop the is prefix of their field; Gson reads and writes the fields
     * directly, so these method names do not affect the JSON.
     */
    public boolean isBindAlipay() {
        return isBindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        isBindAlipay = bindAlipay;
    }

    public boolean isSetPassword() {
        return isSetPassword;
    }

    public void setSetPassword(boolean setPassword) {
        isSetPassword = setPassword;
    }

    public boolean isPrints() {
        return isPrints;
    }

    public void setPrints(boolean prints) {
        isPrints = prints;
    }
}
