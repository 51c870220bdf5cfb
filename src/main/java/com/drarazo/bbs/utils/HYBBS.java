/*
 * Wraps the forum server's HTTP API in static methods that each send one asynchronous OkGo request
 * and report the outcome through a listener interface instead of a return value. Every request
 * path is appended to the shared static base address `url`, so `init` or `setUrl` has to run
 * before any call. Successful bodies are read with `JsonMap`/`JsonList` into beans such as `Theme`
 * and `UserInfoDate`, or checked against a server message or page title. Login also writes the
 * returned profile to the local `user` table before notifying its listener.
 */
package com.drarazo.bbs.utils;

import com.drarazo.bbs.bean.Theme;
import com.drarazo.bbs.utils.bean.UserInfoDate;
import com.drarazo.bbs.utils.listener.OnBannerListener;
import com.drarazo.bbs.utils.listener.OnLoginListener;
import com.drarazo.bbs.utils.listener.OnLogonListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import zenrovia.app.zf;

import java.util.ArrayList;
import java.util.List;

public class HYBBS {
    private static HYBBS inst;

    /**
     * Base address shared by every request; paths like "api/vote" are appended with no separator,
     * so the value needs its trailing slash.
     */
    public static String url = "";

    /**
     * Creates the shared instance lazily on first call; none of the static request methods read
     * `inst`.
     */
    public static HYBBS getInstance() {
        if (inst == null) {
            inst = new HYBBS();
        }
        return inst;
    }

    /**
     * Same effect as `setUrl`.
     */
    public static void init(String baseUrl)
    {
        url = baseUrl;
    }

    /**
     * Callbacks for thread lists: `onError` on transport failure, `onTheme` with parsed threads,
     * and `onEmpty` only from `AddTheme`.
     */
    public interface ontheme{
        void onError();
        void onEmpty();
        void onTheme(List<Theme> themelist);


    }
    /**
     * Fetches one page of newest threads; unlike `AddTheme` it never calls `onEmpty` and hands an
     * empty list to `onTheme` when the page has no threads.
     */
    public static void GetTheme(int pager, final ontheme theme)
    {
        OkGo.<String>get(url+"api/index.html?pageid="+pager+"&type=new").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                theme.onError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Each element of `thread_list` becomes one `Theme`, in server order.
                JsonMap date = JsonMap.parse(response.body());
                JsonList array = date.getList("thread_list");
                List<Theme> list = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonMap jsonMap = array.getJsonMap(i);
                    Theme Msg = new Theme();
                    Msg.setTid(jsonMap.getString("tid"));
                    Msg.setFid(jsonMap.getString("fid"));
                    Msg.setUid(jsonMap.getString("uid"));
                    Msg.setPid(jsonMap.getString("pid"));
                    Msg.setTitle(jsonMap.getString("title"));
                    Msg.setSummary(jsonMap.getString("summary"));
                    // `atime` must be a numeric string; anything else throws
                    // `NumberFormatException` inside the callback and no listener method is
                    // called.
                    long lo = Long.parseLong(jsonMap.getString("atime"));
                    Msg.setAtime(TimeUtils.getShortTime(lo));
                    Msg.setViews(jsonMap.getString("views"));
                    Msg.setPosts(jsonMap.getString("posts"));
                    Msg.setGoods(jsonMap.getString("goods"));
                    Msg.setImg(jsonMap.getString("img"));
                    Msg.setUser(jsonMap.getString("user"));
                    JsonMap avatar = jsonMap.getJsonMap("avatar");
                    // The avatar path from `avatar.a` is made absolute by prefixing the base
                    // address, e.g. base + "upload/u1.png".
                    Msg.setAvatar(getUrl() + avatar.getString("a"));
                    JsonMap userdata = jsonMap.getJsonMap("userdata");
                    Msg.setSex(userdata.getString("sex"));
                    JsonMap tuzhang = jsonMap.getJsonMap("tuzhang");
                    Msg.setTuzhang(tuzhang.getString("tuzhang"));
                    JsonMap userdate = jsonMap.getJsonMap("userdata");
                    Msg.setGname(userdate.getString("gname"));
                    Msg.setLv(userdate.getString("lv"));
                    list.add(Msg);
                }
                // Called even when `thread_list` is empty.
                theme.onTheme(list);
            }
        });
    }

    /**
     * Same request and mapping as `GetTheme`, but an empty page goes to `onEmpty` instead of
     * `onTheme`, which lets a caller appending later pages tell when there is nothing more.
     */
    public static void AddTheme(int pager, final ontheme theme)
    {
        OkGo.<String>get(url+"api/index.html?pageid="+pager+"&type=new").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                theme.onError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonMap date = JsonMap.parse(response.body());
                JsonList array = date.getList("thread_list");
                // Checked before building the list, so `onTheme` never receives an empty list from
                // this method.
                if (array.size() < 1)
                {
                    theme.onEmpty();
                }else {
                    List<Theme> list = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JsonMap jsonMap = array.getJsonMap(i);
                        Theme Msg = new Theme();
                        Msg.setTid(jsonMap.getString("tid"));
                        Msg.setFid(jsonMap.getString("fid"));
                        Msg.setUid(jsonMap.getString("uid"));
                        Msg.setPid(jsonMap.getString("pid"));
                        Msg.setTitle(jsonMap.getString("title"));
                        Msg.setSummary(jsonMap.getString("summary"));
                        long lo = Long.parseLong(jsonMap.getString("atime"));
                        Msg.setAtime(TimeUtils.getShortTime(lo));
                        Msg.setViews(jsonMap.getString("views"));
                        Msg.setPosts(jsonMap.getString("posts"));
                        Msg.setGoods(jsonMap.getString("goods"));
                        Msg.setImg(jsonMap.getString("img"));
                        Msg.setUser(jsonMap.getString("user"));
                        JsonMap avatar = jsonMap.getJsonMap("avatar");
                        Msg.setAvatar(url + avatar.getString("a"));
                        JsonMap userdata = jsonMap.getJsonMap("userdata");
                        Msg.setSex(userdata.getString("sex"));
                        JsonMap tuzhang = jsonMap.getJsonMap("tuzhang");
                        Msg.setTuzhang(tuzhang.getString("tuzhang"));
                        JsonMap userdate = jsonMap.getJsonMap("userdata");
                        Msg.setGname(userdate.getString("gname"));
                        Msg.setLv(userdate.getString("lv"));
                        list.add(Msg);
                    }
                    theme.onTheme(list);
                }

            }
        });
    }

    /**
     * Outcome callbacks: `onError` for request failures, `onFalse` with the server's message for a
     * refused action, `onTrue` for success.
     */
    public interface Result{
        void onError();
        void onFalse(String message);
        void onTrue();
    }
    //点赞
    public static void dianzan(String tid, final Result result)
    {
        // Votes for a thread by posting its id with type "thread1".
        OkGo.<String>post(getUrl()+"api/vote").params("id",tid)
                .params("type", "thread1").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                result.onError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonMap map = new JsonMap(response.body());
                // Success is decided by an exact match of `msg` with "投票成功"; any other text is
                // passed to `onFalse` unchanged.
                if (map.getString("msg").equals("投票成功"))
                {
                    result.onTrue();
                }else {
                    result.onFalse(map.getString("msg"));
                }
            }
        });
    }
    //举报帖子
    public static void jubao(zf parser, String tid, int state, final Result result) {
        // Reports a thread, sending the reason code `state` and an empty `mess`.
        OkGo.<String>post(getUrl()+"plugins/jubao").params("tid",tid)
                .params("state",state)
                .params("mess","").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                result.onError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                // The reply is an HTML page, not JSON: the body, "<title>" and " - 提示" are passed
                // to `parser.qc`, and only a result equal to "举报成功" counts as success.
                if (parser.qc(data,"<title>"," - 提示").equals("举报成功"))
                {
                    result.onTrue();
                }else {
                    // Any other result goes to `onError`, so the caller gets no message text here.
                    result.onError();
                }
            }
        });
    }

    public static void 删除帖子(String tid,final Result result)
    {
        // Deletes a thread by posting its id to "thread/del".
        OkGo.<String>post(getUrl()+"thread/del").params("id",tid).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                result.onError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonMap jsonmap = new JsonMap(response.body());
                // The success branch is the one where the boolean field `error` is true; otherwise
                // `info` is passed to `onFalse`.
                if (jsonmap.getBoolean("error"))
                {
                    result.onTrue();
                }else {
                    result.onFalse(jsonmap.getString("info"));
                }
            }
        });
    }
    //登录
    public static void 登录(final String username, final String password, final OnLoginListener onLoginListener)
    {
        // Logs in by posting `user` and `pass`; on success the profile under `data.user` is copied
        // into a `UserInfoDate`.
        OkGo.<String>post(getUrl()+"api/login.html").params("user",username).
                params("pass",password).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                onLoginListener.OnErrorListener();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonMap json = new JsonMap(response.body());
                // As in the other JSON replies, a true `error` field selects the success path;
                // otherwise `msg` goes to `OnLoginFailedListener`.
                if (json.getBoolean("error"))
                {
                    JsonMap user = json.getJsonMap("data").getJsonMap("user");
                    UserInfoDate bean = new UserInfoDate();
                    bean.setUid(user.getString("uid"));
                    // Username and password come from the arguments, not from the reply.
                    bean.setUsername(username);
                    bean.setPassword(password);
                    bean.setEmail(user.getString("email"));
                    bean.setAge(user.getString("age"));
                    bean.setSex(user.getString("sex"));
                    bean.setCity(user.getString("city"));
                    bean.setEmail_state(user.getString("email_state"));
                    bean.setAvatar_state(user.getString("avatar_state"));
                    bean.setThreads(user.getString("threads"));
                    bean.setPosts(user.getString("posts"));
                    bean.setPost_ps(user.getString("post_ps"));
                    bean.setAtime(user.getString("atime"));
                    bean.setGid(user.getString("gid"));
                    bean.setGold(user.getString("gold"));
                    bean.setCredits(user.getString("credits"));
                    bean.setEtime(user.getString("etime"));
                    bean.setPs(user.getString("ps"));
                    bean.setFans(user.getString("fans"));
                    bean.setFollow(user.getString("follow"));
                    bean.setCtime(user.getString("ctime"));
                    bean.setFile_size(user.getString("file_size"));
                    bean.setChat_size(user.getString("chat_size"));
                    bean.setBan_post(user.getString("ban_post"));
                    bean.setBan_login(user.getString("ban_login"));
                    bean.setMess(user.getString("mess"));
                    JsonMap avatar = user.getJsonMap("avatar");
                    bean.setAvatar(avatar.getString("a"));
                    // The session cookie is read from `data`, one level above `user`.
                    bean.setCookie(json.getJsonMap("data").getString("cookie"));
                    // Stores every profile field plus the cookie as one row; the password is kept
                    // in the bean but not written to the table.
                    DB.getTable("user")
                            .add(new DBData()
                            .set("uid",bean.getUid())
                            .set("username",bean.getUsername())
                            .set("email",bean.getEmail())
                            .set("age",bean.getAge())
                            .set("sex",bean.getSex())
                            .set("city",bean.getCity())
                            .set("email_state",bean.getEmail_state())
                            .set("avatar_state",bean.getAvatar_state())
                            .set("threads",bean.getThreads())
                            .set("posts",bean.getPosts())
                            .set("post_ps",bean.getPost_ps())
                            .set("atime",bean.getAtime())
                            .set("gid",bean.getGid())
                            .set("gold",bean.getGold())
                            .set("credits",bean.getCredits())
                            .set("etime",bean.getEtime())
                            .set("ps",bean.getPs())
                            .set("fans",bean.getFans())
                            .set("follow",bean.getFollow())
                            .set("ctime",bean.getCtime())
                            .set("file_size",bean.getFile_size())
                            .set("chat_size",bean.getChat_size())
                            .set("ban_post",bean.getBan_post())
                            .set("ban_login",bean.getBan_login())
                            .set("avatar",bean.getAvatar())
                            .set("mess",bean.getMess())
                            .set("cookie",bean.getCookie()));
                    // The bean is delivered before the success signal, so a listener can rely on
                    // having the data when `OnLoginSucceededListener` runs.
                    onLoginListener.OnDateListener(bean);
                    onLoginListener.OnLoginSucceededListener();
                }else {
                    onLoginListener.OnLoginFailedListener(json.getString("msg"));
                }
            }
        });
    }

    //注册
    public static void 注册(String username, String email, String pass1, String pass2, final OnLogonListener onLogonListener)
    {
        // Registers an account; this request reads the field `url` directly, which holds the same
        // value as `getUrl()`.
        OkGo.<String>post(url+"api/adduser.html").params("email",email).params("user",username)
                .params("pass1",pass1).params("pass2",pass2).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                onLogonListener.OnErrorListener();
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonMap map = new JsonMap(response.body());
                // A true `error` field means the account was created; otherwise the server's `msg`
                // is passed on.
                if (map.getBoolean("error"))
                {
                    onLogonListener.OnLogonSucceededListener();
                }else {
                    onLogonListener.OnLogonFailedListener(map.getString("msg"));
                }

            }
        });
    }

    //轮播图
    public static void 轮播图(final OnBannerListener onBannerListener)
    {
        // The three lists are created on each call and filled inside the callback, so each banner
        // keeps the same index in all three.
        List<String> iamges = new ArrayList<>();
        // This local list hides the static field `url`, so the callback below has to use
        // `getUrl()` for the base address.
        List<String> url = new ArrayList<>();
        List<String> title = new ArrayList<>();
        OkGo.<String>get(getUrl()+"api/index_banner.html").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                onBannerListener.OnErrorListener();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The banner reply is a top-level JSON array, not an object.
                JsonList list = new JsonList(response.body());
                for (int i = 0; i < list.size(); i++) {
                    JsonMap Map = list.getJsonMap(i);
                    // Image values that contain "http" are taken as absolute and kept unchanged.
                    if (Map.getString("image").contains("http")) {
                        iamges.add(Map.getString("image"));
                    }else {
                        // A relative path such as "upload/b.jpg" gets the base address prefixed.
                        iamges.add(getUrl()+Map.getString("image"));
                    }
                    url.add(Map.getString("url"));
                    title.add(Map.getString("title"));
                }
                // Called once with all three lists, even when the array is empty.
                onBannerListener.banner(iamges,url,title);
            }
        });
    }

    /**
     * Replaces the base address for every later request; requests already sent are not affected.
     */
    public static void setUrl(String url) {
        HYBBS.url = url;
    }

    public static String getUrl() {
        return url;
    }
}
