/*
 * Holds one thread's list and details data as seventeen strings with plain accessors. FoumTop
 * extends it and fills only tid and title, so every other field of a pinned thread stays null.
 * Counts such as views, posts and goods are text, so a caller must parse them, and handle null,
 * before doing arithmetic.
 */
package com.drarazo.bbs.bean;

/**
 * One thread of a list or of the details screen. Every field is a string and stays null until set.
 */
public class Theme {
    
    private String tid;
    
    private String fid;
    
    private String uid;
    
    private String pid;
    
    private String title;
    
    private String summary;
    
    private String atime;
    
    /**
     * views, posts and goods are stored as text. Compare them as numbers only after parsing,
     * because string order puts "10" before "9".
     */
    private String views;
    
    private String posts;
    
    private String goods;
    
    /**
     * Null when not set, as for any FoumTop, so a caller that loads it must allow for that case.
     */
    private String img;
    
    private String user;
    
    private String avatar;
    
    private String sex;
    
    private String tuzhang;
    
    private String gname;
    
    private String lv;
    
    public void setTid(String tid){
        this.tid = tid;
    }
    public String getTid(){
        return this.tid;
    }
    public void setFid(String fid){
        this.fid = fid;
    }
    public String getFid(){
        return this.fid;
    }
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return this.uid;
    }
    /**
     * Write-only: there is no getPid, so the value is stored but never read back through this
     * class.
     */
    public void setPid(String pid){
        this.pid = pid;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setSummary(String summary){
        this.summary = summary;
    }
    public String getSummary(){
        return this.summary;
    }
    public void setAtime(String atime){
        this.atime = atime;
    }
    public String getAtime(){
        return this.atime;
    }
    public void setViews(String views){
        this.views = views;
    }
    public String getViews(){
        return this.views;
    }
    public void setPosts(String posts){
        this.posts = posts;
    }
    public String getPosts(){
        return this.posts;
    }
    public void setGoods(String goods){
        this.goods = goods;
    }
    public String getGoods(){
        return this.goods;
    }
    public void setImg(String img){
        this.img = img;
    }
    public String getImg(){
        return this.img;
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
    public void setSex(String sex){
        this.sex = sex;
    }
    public String getSex(){
        return this.sex;
    }
    public void setTuzhang(String tuzhang){
        this.tuzhang = tuzhang;
    }
    public String getTuzhang(){
        return this.tuzhang;
    }
    public void setGname(String gname){
        this.gname = gname;
    }
    public String getGname(){
        return this.gname;
    }
    public void setLv(String lv){
        this.lv = lv;
    }
    public String getLv(){
        return this.lv;
    }
}
