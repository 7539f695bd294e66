/*
 * Pairs a user bean with a signature string for serialization, with plain accessors. It declares
 * no serialVersionUID, so Java derives one from the class's shape.
 */
package com.elvitro.ilamp.ui.resultsBean;

import java.io.Serializable;

public class ResultsFriendscommonBean implements Serializable {

    private ResultsUserBean user;
    private String sgin;

    public ResultsUserBean getUser() {
        return user;
    }

    public void setUser(ResultsUserBean user) {
        this.user = user;
    }

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }
}
