/*
 * Describes a thread attachment by extending File. name and size are not stored here; they are
 * forwarded to File's filename and filesize, so both accessor pairs read and write the same
 * values.
 */
package com.drarazo.bbs.bean;

/**
 * The attachment of a thread: an uploaded File (name and size are its filename and filesize)
 * with the attachment's price, downloads and settings.
 */
public class Filelist extends File {
    
    private String fileid;
    
    private String uid;
    
    private String gold;
    
    private String hide;
    
    private String mess;
    
    /**
     * The only non-string field, so it is false until setShow is called.
     */
    private boolean show;
    
    private String downs;
    
    /**
     * fileid, uid, hide, mess and show have setters only, so this class stores them but never
     * reads them back.
     */
    public void setFileid(String fileid){
        this.fileid = fileid;
    }
    public void setUid(String uid){
        this.uid = uid;
    }
    public void setGold(String gold){
        this.gold = gold;
    }
    public String getGold(){
        return this.gold;
    }
    public void setHide(String hide){
        this.hide = hide;
    }
    public void setMess(String mess){
        this.mess = mess;
    }
    public void setShow(boolean show){
        this.show = show;
    }
    public void setDowns(String downs){
        this.downs = downs;
    }
    public String getDowns(){
        return this.downs;
    }
    /**
     * Alias for setFilename, so a parser that fills name writes File's filename.
     */
    public void setName(String name){
        setFilename(name);
    }
    public String getName(){
        return getFilename();
    }
    public void setSize(String size){
        setFilesize(size);
    }
    public String getSize(){
        return getFilesize();
    }
}
