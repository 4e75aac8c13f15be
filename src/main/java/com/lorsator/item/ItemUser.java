/*
 * Holds one user's six string fields, all set by the constructor; setters exist for id, name,
 * email and mobile, while authId and loginType change only by building a new instance. It
 * implements Serializable with no explicit serialVersionUID.
 */
package com.lorsator.item;

import java.io.Serializable;

public class ItemUser implements Serializable {

    /**
     * Constants builds its placeholder user with all fields empty and loginType set to
     * LOGIN_TYPE_NORMAL.
     */
    private String userId,name,email,mobile,authId,loginType;

    public ItemUser(String id, String name, String email, String mobile, String authId, String loginType) {
        super();
        this.userId = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.authId = authId;
        this.loginType = loginType;
    }

    public String getAuthID() {
        return authId;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.userId = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
