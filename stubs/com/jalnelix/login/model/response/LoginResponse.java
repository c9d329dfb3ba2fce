/*
 * Stand-in for the maker's sign-in SDK (com.jalnelix.login), a sign-in service that is not rebuilt:
 * the signed-in user as the module reads it.
 */
package com.jalnelix.login.model.response;

import java.util.HashMap;
import java.util.Map;

public class LoginResponse {
    public String userId;
    public UserInfo info = new UserInfo();
    public User user = new User();
    public Map<String, String> infoMap = new HashMap<>();

    public static class UserInfo {
        public String userId;
        public String nickName;
        public String headImgUrl;
    }

    public static class User {
        public String phone;
    }
}
