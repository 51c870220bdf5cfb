package com.drarazo.bbs.bean;

/**
 * One daily task cut from the task page. state is the badge text, "已完成" when done.
 */
public class Task {
    
    private String title;
    
    private String content;
    
    private String state;
    
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }
    public void setState(String state){
        this.state = state;
    }
    public String getState(){
        return this.state;
    }
}
