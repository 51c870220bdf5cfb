/*
 * Shows a bottom popup that posts typed text to api/post.html under HYBBS.getUrl() via OkGo, with
 * the tid it was given as the id parameter. It then reads the JSON reply with JsonMap.
 */
package com.drarazo.bbs.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lxj.xpopup.core.BottomPopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class Inputdialog extends BottomPopupView {
	
	private String hint;
	private EditText medittext;
	private CardView onclick;
	private String tid;
	
	public Inputdialog(@NonNull Context mcontext,String tid,String hint) {
		super(mcontext);
		this.hint = hint;
		this.tid = tid;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.dialog_input;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		initview();
		set();
	}
	
	private void set(){
		// The constructor's hint argument is appended after a fixed prefix.
		medittext.setHint("正在回复 "+hint);
		onclick.setOnClickListener(new View.OnClickListener(){


		    	public void onClick(View p1)
				{
					
					
					// The text is read at click time, and each click sends a new request. The call
					// is asynchronous, so the popup stays open until the callback handles the
					// reply.
					String content = medittext.getText().toString();
					OkGo.<String>post(HYBBS.getUrl() + "api/post.html")
						.params("id", tid)
						.params("content", content)
						.execute(new StringCallback(){

							@Override
							public void onSuccess(Response<String> response) {
								// The body is parsed as JSON, and error and msg are read from its
								// top level.
								JsonMap Json = new JsonMap(response.body());
								if (Json.getBoolean("error")) {
									dismiss();
								}else {
									ToastUtils.show(Json.getString("msg"));
								}
							}

						});
				}

		    });
	}
	
		
	private void initview() {
		medittext = findViewById(R.id.activity_chatEditText);
		onclick = findViewById(R.id.chat_onclick);
	}
}
