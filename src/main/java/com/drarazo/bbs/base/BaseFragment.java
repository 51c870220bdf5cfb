/*
 * Gives fragments a base lifecycle. onCreateView inflates getContentViewId and passes the view to
 * initView. The helper objects, initData and initEvent wait for the first onResume and never run
 * again for that instance. The fragment shares the default MMKV store and can wrap a view in a
 * StatusLayoutManager.
 */
package com.drarazo.bbs.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;

import zenrovia.app.AppInfo;
import zenrovia.app.gj;
import zenrovia.app.wj;
import zenrovia.app.wl;
import zenrovia.app.xt;
import zenrovia.app.zf;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public abstract class BaseFragment extends Fragment {
    /**
     * 控制器提供
     */
    public final BaseFragment me = this;
    
    public xt 系统;
    public wl 网络;
    public wj 文件;
    public gj 工具;
	public zf 字符;
    
    public final MMKV kv = MMKV.defaultMMKV();

    private Context mContext;

    private boolean isFirstLoad = true;
    
    public StatusLayoutManager mstatusLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is stored here and used as the inflater's context in onCreateView.
        mContext = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(getContentViewId(), null);
        // initView runs before the first onResume, while 系统 and the other helpers are still null,
        // so it must not use them.
        initView(view);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (isFirstLoad) {
            系统 = new xt(new AppInfo(getActivity(), getActivity()));
            网络 = new wl(new AppInfo(getActivity(), getActivity()));
            文件 = new wj(new AppInfo(getActivity(), getActivity()));
            工具 = new gj(new AppInfo(getActivity(), getActivity()));
            字符 = new zf(new AppInfo(getActivity(), getActivity()));
            
            initData();
            initEvent();
            // The flag is cleared only here and never reset, so returning to the fragment skips
            // this block.
            isFirstLoad = false;
        }
    }
    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();
      
    
    public void loadview(View view) {
        mstatusLayoutManager = new StatusLayoutManager.Builder(view)
                .setDefaultLoadingText(" ")
                .setDefaultLayoutsBackgroundColor(Color.WHITE)
                .build();
                // Unlike the activity version, this shows the loading layout at once.
                mstatusLayoutManager.showLoadingLayout();
    }
   
}
