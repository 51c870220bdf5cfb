/*
 * Shows a centered popup that edits the shared Enclosure settings. onCreate finds the views, fills
 * them from Enclosure and wires the controls. The switch writes its hide flags straight into
 * Enclosure. The save button copies money and description back and closes the popup. The delete
 * button closes it and resets every Enclosure field.
 */
package com.drarazo.bbs.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Enclosure;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 附件设置
 */
public class Filedialog extends CenterPopupView {
	
	public Filedialog(@NonNull Context context) {
		super(context);
		
	}
	
    private SwitchCompat 开关;
    private TextView mTextview;
    private EditText 金钱;
    private EditText 描述;
    private CardView 删除;
    private CardView 保存;

	@Override
	protected int getImplLayoutId() {
		return R.layout.dialog_file;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		
		initview();
		
		设置数据();
		
		
	}

	

	private void 设置数据() {
		
		// The name is only shown; nothing in this dialog writes it back.
		mTextview.setText(Enclosure.getInstance().getName());
		金钱.setText(Enclosure.getInstance().getMoney());
		描述.setText(Enclosure.getInstance().getDescribe());
		// The switch is set before its listener is attached, so this initial state does not fire
		// the listener.
		if(Enclosure.getInstance().ishide()){
			开关.setChecked(true);
		}else{
		 开关.setChecked(false);
		}
		
		开关.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton compoundButton,boolean state) {
				ToastUtils.show(state);
				// Both forms of the flag change at once, without waiting for save, so they persist
				// even if the popup is closed without pressing save.
				if(state){
					Enclosure.getInstance().setHide("1");
					Enclosure.getInstance().setIshide(true);
				}else{
					Enclosure.getInstance().setHide("0");
					Enclosure.getInstance().setIshide(false);
				}

			}});
			
		删除.setOnClickListener(new View.OnClickListener(){

				public void onClick(View p1)
				{
					dismiss();
					// delete resets every Enclosure field, including name, id and isfile, not only
					// those shown here.
					Enclosure.getInstance().delete();
				}
		    	
		    });
		保存.setOnClickListener(new View.OnClickListener(){

				public void onClick(View p1)
				{
					// Money and description are stored exactly as typed, including empty text.
					Enclosure.getInstance().setMoney(金钱.getText().toString());
					Enclosure.getInstance().setDescribe(描述.getText().toString());
					ToastUtils.show("保存成功");
					dismiss();
				}
		    	
		    });
    }

    
    private void initview() {
		mTextview = findViewById(R.id.dialogfileTextView1);
		金钱 = findViewById(R.id.dialogfileEditText1);
		描述 = findViewById(R.id.dialogfileEditText2);
		开关 = findViewById(R.id.dialogfileSwitchCompat1);
		删除 = findViewById(R.id.shanchu);
		保存 = findViewById(R.id.baocun);
	}
	
	@Override
	protected int getMaxWidth() {
		return super.getMaxWidth();
	}
	
	
	@Override
	protected int getMaxHeight() {
		return super.getMaxHeight();
	}
	
	
	@Override
	protected PopupAnimator getPopupAnimator() {
		return super.getPopupAnimator();
	}
	
	
	@Override
	protected int getPopupWidth() {
		return 0;
	}
	
	@Override
	protected int getPopupHeight() {
		return 0;
	}
}
