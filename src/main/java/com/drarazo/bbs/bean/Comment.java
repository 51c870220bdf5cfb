package com.drarazo.bbs.bean;

/**
 * A post of one user's reply list: a Postlist plus the thread title and the isthread flag.
 */
public class Comment extends Postlist {
    
    private String title;
    
    private String isthread;
    
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setIsthread(String isthread){
        this.isthread = isthread;
    }
    public String getIsthread(){
        return this.isthread;
    }
}
