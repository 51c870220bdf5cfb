/*
 * Carries one reply of a thread as strings with plain accessors, and Comment extends it with the
 * thread title and flag. uid, fid and pid can be set but have no getters here, so this class
 * stores them without reading them back.
 */
package com.drarazo.bbs.bean;

/**
 * One post (a reply) of a thread. Every field is a string and stays null until set.
 */
public class Postlist {
    
    private String uid;
    
    private String fid;
    
    private String pid;
    
    private String tid;
    
    private String atime;
    
    private String avatar;
    
    private String user;
    
    private String goods;
    
    private String posts;
    
    /**
     * Kept as received: nothing here escapes, trims or checks it.
     */
    private String content;
    
    /**
     * uid, fid and pid are write-only. tid, atime, avatar, user, goods, posts and content each
     * have a getter.
     */
    public void setUid(String uid){
        this.uid = uid;
    }
    public void setFid(String fid){
        this.fid = fid;
    }
    public void setPid(String pid){
        this.pid = pid;
    }
    public void setTid(String tid){
        this.tid = tid;
    }
    public String getTid(){
        return this.tid;
    }
    public void setAtime(String atime){
        this.atime = atime;
    }
    public String getAtime(){
        return this.atime;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public String getAvatar(){
        return this.avatar;
    }
    public void setUser(String user){
        this.user = user;
    }
    public String getUser(){
        return this.user;
    }
    public void setGoods(String goods){
        this.goods = goods;
    }
    public String getGoods(){
        return this.goods;
    }
    public void setPosts(String posts){
        this.posts = posts;
    }
    public String getPosts(){
        return this.posts;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }
}
