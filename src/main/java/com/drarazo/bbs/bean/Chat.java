/*
 * Holds one chat message as plain strings filled through setters. time has a setter but no getter,
 * so only the sender id, content, both avatars and the logged-in id can be read back.
 */
package com.drarazo.bbs.bean;

/**
 * One chat message. uid is the sender, uid1/avatar1 the logged-in user, avatar the peer.
 */
public class Chat {
    
    private String uid;
    
    private String content;
    
    /**
     * Write-only here: it is stored but never read through this class.
     */
    private String time;
    
    private String avatar;
    
    private String avatar1;
    
    private String uid1;
    
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return this.uid;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }
    public void setTime(String time){
        this.time = time;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public String getAvatar(){
        return this.avatar;
    }
    public void setAvatar1(String avatar1){
        this.avatar1 = avatar1;
    }
    public String getAvatar1(){
        return this.avatar1;
    }
    public void setUid1(String uid1){
        this.uid1 = uid1;
    }
    public String getUid1(){
        return this.uid1;
    }
}
