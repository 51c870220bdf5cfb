/*
 * Plain mutable holder for a journal record with atime, content, credits, gold, uid and id, all
 * kept as strings and set and read through paired accessors.
 */
package com.drarazo.bbs.bean;

public class Journal {
    
    private String atime;
    
    private String content;
    
    /**
     * credits and gold are kept as text, so any arithmetic on them needs parsing by the caller.
     * Unset fields are null.
     */
    private String credits;
    
    private String gold;
    
    private String uid;
    
    private String id;
    
    public void setAtime(String atime){
        this.atime = atime;
    }
    public String getAtime(){
        return this.atime;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }
    public void setCredits(String credits){
        this.credits = credits;
    }
    public String getCredits(){
        return this.credits;
    }
    public void setGold(String gold){
        this.gold = gold;
    }
    public String getGold(){
        return this.gold;
    }
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return this.uid;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
