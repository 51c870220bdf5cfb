/*
 * Attaches click, focus, touch, long-press and key listeners to one wrapped view. Each method
 * returns true when the view exists and false when it is null. Because a View holds one listener
 * of each kind, a second call of the same method replaces the first listener.
 */
package zenrovia.app;

import android.view.View;

public class u89c6u56feu4e8bu4ef6 {
	private View view=null;
	public u89c6u56feu4e8bu4ef6(View view_) {
		view=view_;
	}
	/*
	 *中文:单击
	 *解释:返回布尔
	 */
	public boolean 单击(View.OnClickListener event) {
		// A null view is accepted by the constructor, so each method checks it and reports false
		// instead of throwing.
		if(view!=null) {
			view.setOnClickListener(event);
			return true;
		}
		return false;
		
	};
	/*
	 *中文:获得焦点
	 *解释:返回布尔
	 */
	public boolean 获得焦点(View.OnFocusChangeListener event) {
		if(view!=null) {
			view.setOnFocusChangeListener(event);
			return true;
		}
		return false;
		
	};
	/*
	 *中文:触屏
	 *解释:返回布尔
	 */
	public boolean 触屏(View.OnTouchListener event) {
		if(view!=null) {
			view.setOnTouchListener(event);
			return true;
		}
		return false;
		
	};
	/*
	 *中文:触屏长按
	 *解释:返回布尔
	 */
	public boolean 触屏长按(View.OnLongClickListener event) {
		if(view!=null) {
			view.setOnLongClickListener(event);
			return true;
		}
		return false;
		
	};
	/*
	 *中文:键盘触发
	 *解释:返回布尔
	 */
	public boolean 键盘触发(View.OnKeyListener event) {
		if(view!=null) {
			view.setOnKeyListener(event);
			return true;
		}
		return false;
		
	};
}
