/*
 * Plain mutable holder for a forum entry's fgid, icon, threads, name and id, each kept as a string
 * with no parsing or checks.
 */
package com.drarazo.bbs.bean;

public class Forumlist {
    
    private String fgid;
    
    private String icon;
    
    /**
     * threads is held as text even if it carries a number, so callers parse it themselves. Like
     * every field, it is null until set.
     */
    private String threads;
    
    private String name;
    
    private String id;
    
    public void setFgid(String fgid){
        this.fgid = fgid;
    }
    public String getFgid(){
        return this.fgid;
    }
    public void setIcon(String icon){
        this.icon = icon;
    }
    public String getIcon(){
        return this.icon;
    }
    public void setThreads(String threads){
        this.threads = threads;
    }
    public String getThreads(){
        return this.threads;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
