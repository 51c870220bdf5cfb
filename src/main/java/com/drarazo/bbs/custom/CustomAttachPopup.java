package com.drarazo.bbs.custom;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.dbv3.DB;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * Menu at the details header's icon. 点赞 votes for the thread; the details screen shows a
 * counted vote through showGoods, a refusal shows the server's msg. A thread already in the local
 * "dianzan" table goes straight to showGoods, which says so.
 */
public class CustomAttachPopup extends AttachPopupView {

    private final DetailsActivity details;
    private final String tid;

    public CustomAttachPopup(@NonNull Context context, DetailsActivity details, String tid) {
        super(context);
        this.details = details;
        this.tid = tid;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_attach_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.attach_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A thread this device liked already is answered by showGoods without a second vote.
                if (DB.getTable("dianzan").whereEqual("tid", tid).find().size() == 1) {
                    details.showGoods();
                    return;
                }
                HYBBS.dianzan(tid, new HYBBS.Result() {
                    @Override
                    public void onTrue() {
                        details.showGoods();
                    }

                    @Override
                    public void onFalse(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.show("网络错误");
                    }
                });
            }
        });
    }
}
