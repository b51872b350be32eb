/*
 * Holds one account's login identity and app credentials, filled through the nested builder and
 * read back through getters; the builder creates a single ClientUser up front and writes each
 * value straight into it.
 */
package com.melvera.rtc.control;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * The account the library logs in with. Built through UserBuilder; password, phone and auth type
 * stay null unless set, and login then uses the app token alone.
 */
public class ClientUser {

    /**
     * Set only through the constructor, which the builder calls with its first argument.
     */
    private String userId;
    private String userName;
    private String userPhone;
    private String appKey;
    private String appToken;
    private String password;
    private ECInitParams.LoginAuthType loginAuthType;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getPassword() {
        return password;
    }

    /**
     * null when no auth type was set, so the SDK keeps its own default.
     */
    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public static class UserBuilder {

        private final ClientUser user;

        public UserBuilder(String userId, String displayName) {
            // Setters change this instance in place and build() returns it, so two build() calls
            // give the same object, and a setter used afterwards changes a user already handed
            // out.
            user = new ClientUser(userId);
            user.userName = displayName;
        }

        public UserBuilder setAppKey(String appKey) {
            user.appKey = appKey;
            return this;
        }

        public UserBuilder setAppToken(String appToken) {
            user.appToken = appToken;
            return this;
        }

        public ClientUser build() {
            return user;
        }
    }
}
