/*
 * Wraps one saved search text in a single string that is null until setContent is called.
 */
package com.drarazo.bbs.bean;

/**
 * One saved search text.
 */
public class Label {
    
    private String content;
    
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }
}
