/*
 * Plain mutable holder for a file record's atime, filesize, filename and tid strings, read and
 * written only through its getters and setters.
 */
package com.drarazo.bbs.bean;

public class File {
    
    private String atime;
    
    /**
     * Every field, including filesize, stays a raw string and is null until set.
     */
    private String filesize;
    
    private String filename;
    
    private String tid;
    
    public void setAtime(String atime){
        this.atime = atime;
    }
    public String getAtime(){
        return this.atime;
    }
    public void setFilesize(String filesize){
        this.filesize = filesize;
    }
    public String getFilesize(){
        return this.filesize;
    }
    public void setFilename(String filename){
        this.filename = filename;
    }
    public String getFilename(){
        return this.filename;
    }
    public void setTid(String tid){
        this.tid = tid;
    }
    public String getTid(){
        return this.tid;
    }
}
