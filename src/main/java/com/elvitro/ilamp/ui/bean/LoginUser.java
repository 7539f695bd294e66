/*
 * Read-only view of the logged-in user's phone, nickname, head picture and level.
 */
package com.elvitro.ilamp.ui.bean;

/**
 * 当前登录用户在社交圈中用到的信息，由 {@link UserBean} 实现
 */
public interface LoginUser {

    String getUserPhone();

    String getNickname();

    String getHeadPic();

    String getHeadPicLevel();
}
