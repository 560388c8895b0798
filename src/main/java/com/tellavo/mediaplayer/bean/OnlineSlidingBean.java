/*
 * Category entry with an id and a display name; OnlineGroupSelectDialog lists it by name.
 */
package com.tellavo.mediaplayer.bean;

public class OnlineSlidingBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
