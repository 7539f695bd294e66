/*
 * Holds three text values and a boolean flag behind getters and setters. secondText has a setter
 * but no getter, and the fields are package-private, so code in the same package can reach them
 * directly.
 */
package com.elvitro.ilamp.ui.bean;

public class FlaggedTextBean {

    String secondText;
    String firstText;
    String thirdText;
    boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String text1) {
        this.firstText = text1;
    }

    public void setSecondText(String text2) {
        this.secondText = text2;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String text3) {
        this.thirdText = text3;
    }
}
