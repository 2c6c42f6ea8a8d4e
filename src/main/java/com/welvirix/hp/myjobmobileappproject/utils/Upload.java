package com.welvirix.hp.myjobmobileappproject.utils;

/**
 * A picked file's record in the database: its name and the URL it can be downloaded from.
 */
public class Upload {

    public String name;
    public String url;

    public Upload(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
