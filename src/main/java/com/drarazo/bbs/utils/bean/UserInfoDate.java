/*
 * Holds the logged-in user's record as twenty-eight strings, each with a setter and a getter, and
 * is the argument that OnLoginListener.OnDateListener receives. Nothing here converts or validates
 * values. Counts and amounts such as gold, credits, fans and the size fields arrive as text and
 * need parsing, and any field absent from the reply stays null. The object is filled field by
 * field, so it is only complete after every setter the parser calls has run.
 */
package com.drarazo.bbs.utils.bean;

/**
 * The logged-in user's data from the login reply. Every field is a string and stays null until set.
 */
public class UserInfoDate {
    
    private String uid;
    
    private String username;
    
    /**
     * Returned exactly as stored; this class does no hashing or masking.
     */
    private String password;
    
    private String email;
    
    private String age;
    
    private String sex;
    
    private String city;
    
    /**
     * email_state and avatar_state are kept as text, so a check compares strings with equals
     * rather than ints.
     */
    private String email_state;
    
    private String avatar_state;
    
    private String threads;
    
    private String posts;
    
    private String post_ps;
    
    private String atime;
    
    private String gid;
    
    /**
     * gold and credits are text, so parse them before doing arithmetic. For example,
     * Integer.parseInt("120") + 5 gives 125, while "120" + 5 gives "1205".
     */
    private String gold;
    
    private String credits;
    
    private String etime;
    
    private String ps;
    
    private String fans;
    
    private String follow;
    
    private String ctime;
    
    /**
     * file_size and chat_size are text as well, and this class states no unit for them.
     */
    private String file_size;
    
    private String chat_size;
    
    /**
     * ban_post and ban_login are kept as received; this class does not decide what value counts as
     * a ban.
     */
    private String ban_post;
    
    private String ban_login;
    
    private String avatar;
    
    private String mess;
    
    /**
     * Holds the cookie text from the reply; this class does not pass it to OkGo or store it
     * anywhere else.
     */
    private String cookie;
    
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return this.uid;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return this.username;
    }
    public void setPassword(String password){
        this.password = password;
    }
    public String getPassword(){
        return this.password;
    }
    public void setEmail(String email){
        this.email = email;
    }
    public String getEmail(){
        return this.email;
    }
    public void setAge(String age){
        this.age = age;
    }
    public String getAge(){
        return this.age;
    }
    public void setSex(String sex){
        this.sex = sex;
    }
    public String getSex(){
        return this.sex;
    }
    public void setCity(String city){
        this.city = city;
    }
    public String getCity(){
        return this.city;
    }
    public void setEmail_state(String email_state){
        this.email_state = email_state;
    }
    public String getEmail_state(){
        return this.email_state;
    }
    public void setAvatar_state(String avatar_state){
        this.avatar_state = avatar_state;
    }
    public String getAvatar_state(){
        return this.avatar_state;
    }
    public void setThreads(String threads){
        this.threads = threads;
    }
    public String getThreads(){
        return this.threads;
    }
    public void setPosts(String posts){
        this.posts = posts;
    }
    public String getPosts(){
        return this.posts;
    }
    public void setPost_ps(String post_ps){
        this.post_ps = post_ps;
    }
    public String getPost_ps(){
        return this.post_ps;
    }
    public void setAtime(String atime){
        this.atime = atime;
    }
    public String getAtime(){
        return this.atime;
    }
    public void setGid(String gid){
        this.gid = gid;
    }
    public String getGid(){
        return this.gid;
    }
    public void setGold(String gold){
        this.gold = gold;
    }
    public String getGold(){
        return this.gold;
    }
    public void setCredits(String credits){
        this.credits = credits;
    }
    public String getCredits(){
        return this.credits;
    }
    public void setEtime(String etime){
        this.etime = etime;
    }
    public String getEtime(){
        return this.etime;
    }
    public void setPs(String ps){
        this.ps = ps;
    }
    public String getPs(){
        return this.ps;
    }
    public void setFans(String fans){
        this.fans = fans;
    }
    public String getFans(){
        return this.fans;
    }
    public void setFollow(String follow){
        this.follow = follow;
    }
    public String getFollow(){
        return this.follow;
    }
    public void setCtime(String ctime){
        this.ctime = ctime;
    }
    public String getCtime(){
        return this.ctime;
    }
    public void setFile_size(String file_size){
        this.file_size = file_size;
    }
    public String getFile_size(){
        return this.file_size;
    }
    public void setChat_size(String chat_size){
        this.chat_size = chat_size;
    }
    public String getChat_size(){
        return this.chat_size;
    }
    public void setBan_post(String ban_post){
        this.ban_post = ban_post;
    }
    public String getBan_post(){
        return this.ban_post;
    }
    public void setBan_login(String ban_login){
        this.ban_login = ban_login;
    }
    public String getBan_login(){
        return this.ban_login;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public String getAvatar(){
        return this.avatar;
    }
    public void setMess(String mess){
        this.mess = mess;
    }
    public String getMess(){
        return this.mess;
    }
    public void setCookie(String cookie){
        this.cookie = cookie;
    }
    public String getCookie(){
        return this.cookie;
    }
}
