package com.drarazo.bbs.bean;

/**
 * One banner page: its image URL and title.
 */
public class mbanner {

    private String image;

    private String title;

    public mbanner(String image, String title){
        this.image = image;
        this.title = title;
    }
}
