/*
 * In-app browser. It loads the "url" extra into a ByWebView placed in webParent, shows the current
 * address as the title, and offers share, copy and open-in-browser from the title bar's right
 * button. The url field is shared state: it is set from the intent in initData, replaced with each
 * finished page's address, and read by all three menu actions, so those actions use the last page
 * that finished loading. Pause, resume, destroy and key events are passed on to the web view.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import me.jingbin.web.ByWebView;
import me.jingbin.web.OnByWebClientCallback;
import me.jingbin.web.OnTitleProgressCallback;

public class WebActivity extends BaseActivity {

    private String url;
    private ByWebView byWebView;
    private LinearLayout webParent;
    private TitleBar mTitleBar;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        webParent = findViewById(R.id.web_main);
        mTitleBar = findViewById(R.id.activity_webcom_hjq_bar_TitleBar);
    }

    @Override
    protected void initData() {
        接收参数();
    }

    private void 接收参数() {
        url = getIntent().getStringExtra("url");

    }

    @Override
    protected void initEvent() {
        // Until a page finishes loading, the title shows the requested URL.
        mTitleBar.setTitle(url);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                String[] texts = new String[3];
                texts[0] = "分享";
                texts[1] = "复制链接";
                texts[2] = "在浏览器中打开";
                // The bottom list has an empty title. The selected position, 0 to 2, picks the
                // action in the same order as texts.
                new XPopup.Builder(activity).asBottomList("", texts, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                //设置分享主题
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                                //设置分享内容
                                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                                // A plain-text share with the URL as the body, wrapped in a
                                // chooser so the user picks the target app.
                                shareIntent = Intent.createChooser(shareIntent, "分享到");
                                startActivity(shareIntent);
                                break;
                            case 1:
                                // Appending "" turns url into a String, so a null url becomes the
                                // text "null".
                                系统.jqbxr(url + "");
                                ToastUtils.show("复制成功");
                                break;
                            case 2:
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Any app that handles VIEW for this URI can open it; Uri.parse
                                // needs a non-null url.
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
            }
        });
        // The web view is built here, after url has been read in initData. The progress bar uses
        // colorAccent, and a failed load shows by_load_url_error with its message.
        byWebView = ByWebView.with(this)
                .setWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useWebProgress(ContextCompat.getColor(this, R.color.colorAccent))
                .setOnTitleProgressCallback(onTitleProgressCallback)
                .setOnByWebClientCallback(onByWebClientCallback)
                .setErrorLayout(R.layout.by_load_url_error, "无法打开网页")
                .loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        byWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        byWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, while the activity is still intact.
        byWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the web view first. Only when it does not handle the key does the
        // default handling run, which for back closes the activity.
        if (byWebView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private OnTitleProgressCallback onTitleProgressCallback = new OnTitleProgressCallback() {
        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onProgressChanged(int newProgress) {

        }
    };

    private OnByWebClientCallback onByWebClientCallback = new OnByWebClientCallback() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Keeps url on the finished page, so the title and the menu actions follow links and
            // redirects.
            WebActivity.this.url = url;
            mTitleBar.setTitle(url);
        }

        @Override
        public boolean isOpenThirdApp(String url) {
            return false;
        }
    };

}
