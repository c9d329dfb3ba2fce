/*
 * Flags from a new-user check: whether the user is new to the app and the lessThanT7User flag,
 * each read and written through a plain getter and setter, both false until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 新用户判定Bean
 **/
public class FollowAppNewUserBean implements Serializable {

    private boolean appNewUser;
    private boolean lessThanT7User;

    public boolean isAppNewUser() {
        return appNewUser;
    }

    public void setAppNewUser(boolean appNewUser) {
        this.appNewUser = appNewUser;
    }

    public boolean isLessThanT7User() {
        return lessThanT7User;
    }

    public void setLessThanT7User(boolean lessThanT7User) {
        this.lessThanT7User = lessThanT7User;
    }
}
