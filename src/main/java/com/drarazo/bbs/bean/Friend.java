/*
 * Holds one conversation row filled through setters. uid is an int and reads 0 when never set,
 * while the string fields stay null.
 */
package com.drarazo.bbs.bean;

/**
 * One conversation of the message list. uid is the peer's id as a number.
 */
public class Friend {
    
    /**
     * An int, unlike the String uid of Chat and the other beans, so comparing it with those ids
     * needs a conversion on one side.
     */
    private int uid;
    
    private String user;
    
    private String avatar;
    
    private String update_time;
    
    private String ps;
    
    private String c;
    
    /**
     * Set-only: it defaults to false and has no getter here.
     */
    private boolean ol;
    
    public void setUid(int uid){
        this.uid = uid;
    }
    public int getUid(){
        return this.uid;
    }
    public void setUser(String user){
        this.user = user;
    }
    public String getUser(){
        return this.user;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public String getAvatar(){
        return this.avatar;
    }
    public void setUpdate_time(String update_time){
        this.update_time = update_time;
    }
    public String getUpdate_time(){
        return this.update_time;
    }
    public void setPs(String ps){
        this.ps = ps;
    }
    public String getPs(){
        return this.ps;
    }
    public void setC(String c){
        this.c = c;
    }
    public String getC(){
        return this.c;
    }
    public void setOl(boolean ol){
        this.ol = ol;
    }
}
