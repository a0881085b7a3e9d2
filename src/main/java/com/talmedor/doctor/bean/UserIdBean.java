/*
 * Holds one conversation id, which DatabaseHelper.save stores with a timestamp.
 */
package com.talmedor.doctor.bean;

/**
 * 收到过消息的会话对象 id，存入本地库
 */
public class UserIdBean {

    private String id;

    public UserIdBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
