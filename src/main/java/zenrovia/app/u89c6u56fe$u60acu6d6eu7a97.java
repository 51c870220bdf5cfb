/*
 * Shows a view as an overlay window through a WindowManager. The constructor builds the layout
 * rules, including window type, pixel format, top-left gravity, size, position and non-touchable
 * flags, then adds the view right away. Setters change only the shared 规则 object, so changes reach
 * a window that is already showing only when 更新 passes 规则 back to updateViewLayout. 移除 and 添加 take
 * the view off the screen and put it back, and any failure from the WindowManager is printed
 * rather than thrown.
 */
package zenrovia.app;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import i.zenrovia.file.ValueUtil;

public class u89c6u56fe$u60acu6d6eu7a97 {
	final u89c6u56fe owner;
	private WindowManager windowManager;
	private View view;//接收传入的控件
	//一个控制布局位置的对象
	public WindowManager.LayoutParams 规则;
	public u89c6u56fe$u60acu6d6eu7a97(u89c6u56fe a,WindowManager windowManager_,View view_,int width,int height,int x,int y) {
		owner=a;
		windowManager = windowManager_;
		view=view_;
		//初始化布局规则对象
		规则 = new WindowManager.LayoutParams();
		// The window type depends on the SDK level: from O on it is an application overlay, and on
		// levels M up to but not including N_MR1 it is a toast window. Every other level,
		// including N_MR1 itself, uses a system alert.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			规则.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			规则.type = WindowManager.LayoutParams.TYPE_TOAST;
		}else {
			规则.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		
		//设置图片格式
		规则.format = PixelFormat.RGBA_8888;
		//停靠在左上角
		规则.gravity = Gravity.LEFT | Gravity.TOP;
		
		//参数： 窗口宽度 窗口高度 左边 顶部
		宽高(width,height);
		// Size and position are set before addView, so the first layout already uses them.
		xy(x,y);
		//不可聚焦且不接收触摸
		规则.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
			                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			
		//将悬浮窗控件添加到WindowsManager      	
		try {
			windowManager.addView(view, 规则);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	/*
	 *中文:xy
	 *参数<1>:左边
	 *参数<2>:顶边
	 */
	public void xy(Object l,Object t) {
		// Changes only 规则; a window that is already showing moves only after 更新.
		规则.x = ValueUtil.toPixels(owner.appInfo, l);
		规则.y = ValueUtil.toPixels(owner.appInfo, t);
	}
	
	public void 宽高(Object w,Object h) {
		规则.width=ValueUtil.toPixels(owner.appInfo, w);
		规则.height=ValueUtil.toPixels(owner.appInfo, h);
	}
	
	public void 对齐方式(Object g) {
		规则.gravity=ValueUtil.toInt(g);
	}
	
	public void 更新() {
		try {
			windowManager.updateViewLayout(view, 规则);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void 添加() {
		try {
			// Used to show the view again after 移除; while the view is still attached, addView
			// throws, and the exception is only printed.
			windowManager.addView(view, 规则);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//响应事件时:真,不响应事件时:假
	public void 相应事件(Object r) {
		// Only a Boolean true, or an object equal to it, enables touch; the string "true" is not
		// equal to Boolean true and so takes the non-touchable branch. Either branch replaces the
		// whole flags value, and the window must be refreshed with 更新 for the change to apply.
		if(r.equals(true)) {
			//不可聚焦，窗口外的触摸交给其他窗口
			规则.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}else {
			//不可聚焦且不接收触摸
			规则.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | 
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		
	}
	
	public void 移除() {
		try {
			windowManager.removeView(view);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
