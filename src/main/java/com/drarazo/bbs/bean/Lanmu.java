package com.drarazo.bbs.bean;

/**
 * One section (board group); its boards carry its id as fgid.
 */
public class Lanmu {
    
    private String id;
    
    private String name;
    
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
}
