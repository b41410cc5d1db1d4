/*
 * Plain data holder for a medal: credit, name, two images and an unlocked flag.
 */
package com.zalbevia.student.response.vo;

public class Medal {

    public int id;
    public int credit;
    public String name;
    public String tip;
    public String imageLockedUrl;
    public String imageUnlockedUrl;
    public boolean unlocked;
    public long createTime;

}
