/*
 * Turns parsed forum replies held in `JsonMap` into beans: the first attachment of a thread, the
 * thread body, and pages of replies. Each converter reads fixed key paths under `data` and formats
 * `atime` with `TimeUtils.getShortTime`. `getfilelist` formats the attachment size with
 * `getPrintSize`, which turns a byte count into a short B/KB/MB/GB string.
 */
package com.drarazo.bbs.utils;

import android.text.TextUtils;

import com.drarazo.bbs.bean.Filelist;
import com.drarazo.bbs.bean.Forumlist;
import com.drarazo.bbs.bean.Postlist;
import com.drarazo.bbs.bean.Theme;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static JsonUtils inst;

    /**
     * Creates the shared instance lazily; the static converters do not use it.
     */
    public static JsonUtils getInstance() {
        if (inst == null) {
            inst = new JsonUtils();
        }
        return inst;
    }

    /**
     * Only the first entry of `data.filelist` is read; an empty list yields a `Filelist` with no
     * fields set.
     */
    public static Filelist getfilelist(JsonMap map)
    {
        JsonMap date = map.getJsonMap("data");
        JsonList filelist = date.getList("filelist");
        if (!filelist.isEmpty()) {
            JsonMap files = filelist.getJsonMap(0);
            Filelist bean = new Filelist();
            bean.setFileid(files.getString("fileid"));
            bean.setTid(files.getString("tid"));
            bean.setUid(files.getString("uid"));
            bean.setGold(files.getString("gold"));
            bean.setHide(files.getString("hide"));
            bean.setMess(files.getString("mess"));
            bean.setShow(files.getBoolean("show"));
            // `size` must be a numeric byte count; for example "1572864" becomes "1.50MB".
            long size = Long.parseLong(files.getString("size"));
            bean.setSize(getPrintSize(size));
            bean.setName(files.getString("name"));
            bean.setDowns(files.getString("downs"));
            return bean;
        }else {
            return new Filelist();
        }
    }

    /**
     * Builds a `Theme` from `data.thread_data`, with the post HTML from `data.post_data.content`
     * stored as the summary.
     */
    public static Theme gettheme(JsonMap map)
    {
        JsonMap date = map.getJsonMap("data");
        JsonMap Post_data = date.getJsonMap("post_data");
        JsonMap thread_data = date.getJsonMap("thread_data");
        Theme bean = new Theme();
        bean.setTid(thread_data.getString("tid"));
        bean.setFid(thread_data.getString("fid"));
        bean.setUid(thread_data.getString("uid"));
        bean.setPid(thread_data.getString("pid"));
        bean.setTitle(thread_data.getString("title"));
        String content = Post_data.getString("content");
        // Single quotes are turned into double quotes first so the image replacements below also
        // match tags written with single quotes. For example, `<img src='a.jpg'>` becomes `<img
        // src="a.jpg">` and then `<img src="a.jpg" alt="dachshund" width="100%">`. Apostrophes in
        // ordinary text are changed as well.
        String content2 = content.replace("'","\"");
        String content3 = content2.replace(".jpg\">",".jpg"+"\" alt="+"\"dachshund\""+" width="+"\"100%\">");
        String content4 = content3.replace(".jpeg\">",".jpeg"+"\" alt="+"\"dachshund\""+" width="+"\"100%\">");
        String content5 = content4.replace(".png\">",".png"+"\" alt="+"\"dachshund\""+" width="+"\"100%\">");
        bean.setSummary(content5);
        long lo = Long.parseLong(thread_data.getString("atime"));
        bean.setAtime(TimeUtils.getShortTime(lo));
        bean.setViews(thread_data.getString("views"));
        bean.setPosts(thread_data.getString("posts"));
        bean.setGoods(thread_data.getString("goods"));
        bean.setImg(thread_data.getString("img"));
        bean.setUser(thread_data.getString("user"));
        JsonMap avatar = thread_data.getJsonMap("avatar");
        // The avatar path is stored as returned, with no base prefix.
        bean.setAvatar(avatar.getString("a"));
        return bean;
    }

    public static List<Postlist> getpostlist(JsonMap map)
    {
        // Here `PostList` is an object keyed "1", "2" and so on, not an array.
        JsonMap date = map.getJsonMap("data").getJsonMap("PostList");
        List<Postlist> postlistList = new ArrayList<>();
        // Only keys "1" to "10" are read; any higher keys are ignored.
        for (int i = 1; i < 11; i++) {
            JsonMap post = date.getJsonMap(i+"");
            // An entry whose text form is two characters long, such as "{}", is skipped, so gaps
            // in the keys give a shorter list.
            if (post.toString().length()!=2) {
                if (!TextUtils.isEmpty(post+"")) {
                    Postlist item = new Postlist();
                    item.setUid(post.getString("uid"));
                    item.setFid(post.getString("fid"));
                    item.setPid(post.getString("pid"));
                    item.setTid(post.getString("tid"));
                    long lo = Long.parseLong(post.getString("atime"));
                    item.setAtime(TimeUtils.getShortTime(lo));
                    item.setAvatar(post.getJsonMap("avatar").getString("a"));
                    item.setUser(post.getString("user"));
                    item.setGoods(post.getString("goods"));
                    item.setPosts(post.getString("poots"));
                    item.setContent(post.getString("content"));
                    postlistList.add(item);
                }
            }
        }
        return postlistList;
    }

    public static List<Postlist> addpostlist(JsonMap map)
    {
        // Used when `PostList` comes back as a JSON array; every element is read in order.
        JsonMap date = map.getJsonMap("data");
        JsonList list = date.getList("PostList");
        List<Postlist> postlistList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JsonMap post = list.getJsonMap(i);
            Postlist item = new Postlist();
            item.setUid(post.getString("uid"));
            item.setFid(post.getString("fid"));
            item.setPid(post.getString("pid"));
            item.setTid(post.getString("tid"));
            long lo = Long.parseLong(post.getString("atime"));
            item.setAtime(TimeUtils.getShortTime(lo));
            item.setAvatar(post.getJsonMap("avatar").getString("a"));
            item.setUser(post.getString("user"));
            item.setGoods(post.getString("goods"));
            item.setPosts(post.getString("poots"));
            item.setContent(post.getString("content"));
            postlistList.add(item);
        }
        return postlistList;
    }

    public static Forumlist getforuminfo(String tid)
    {
        OkGo.<String>get(HYBBS.getUrl()+"api/forum.html").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
        return new Forumlist();
    }

     /**
      * Uses whole-number division at every step, so digits below the shown precision are dropped,
      * not rounded.
      */
     public static String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            // From here on, `size` holds kilobytes; 1536 bytes becomes 1 and returns "1KB".
            size = size / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //因为还没有到达要使用另一个单位的时候
        //接下去以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        if (size < 1024 * 1024) {
            //因为如果以MB为单位的话，要保留最后2位小数，
            //因此，把KB数乘以100除于1024之后再取余
            size = size * 100 / 1024;
            // A remainder below 10 gets a leading zero, so 1034 KB gives 100 and prints "1.00MB",
            // not "1.0MB".
            return String.valueOf((size / 100)) + "."
                    + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "MB";
        } else {
            //否则如果要以GB为单位的，再除于1024再作同样的处理
            size = size * 100 / 1024 / 1024;
            // The same two-decimal method applied to gigabytes: 2097152 KB gives 200 and prints
            // "2.00GB".
            return String.valueOf((size / 100)) + "."
                    + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "GB";
        }
    }

}
