package com.zalbevia.student.response.vo;

/**
 * The student's school.
 */
public class Organization {

    public String name;
    public String abbreviation;
    public String logoUrl;
    public String address;
    public String contactMobile;
    public String homepageUrl;
}
