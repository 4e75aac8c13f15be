package com.lorsator.item;

import java.io.Serializable;

public class ItemUser implements Serializable {

    private String userId,name,email,mobile,authId,loginType;

    public ItemUser(String ID, String title, String description, String catid, String authId, String type) {
        super();
        this.userId = ID;
        this.name = title;
        this.email = description;
        this.mobile = catid;
        this.authId = authId;
        this.loginType = type;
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

    public void setEmail(String description) {
        this.email = description;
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
