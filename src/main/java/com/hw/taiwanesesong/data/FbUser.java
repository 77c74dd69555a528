/*
 * A plain holder that can be filled field by field through the empty constructor, or all at once
 * through the three-argument one.
 */
package com.hw.taiwanesesong.data;

/**
 * A Facebook user with the thumbs the user has received.
 */
public class FbUser {
    public String fid;
    public String name;
    public int totalThumb;

    public FbUser() {
    }

    public FbUser(String fid, String name, int totalThumb) {
        this.fid = fid;
        this.name = name;
        this.totalThumb = totalThumb;
    }
}
