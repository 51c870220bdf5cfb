/*
 * Wraps a Cursor and turns each call on it into a sentinel result: -1 for counts and position,
 * false for moves, and null for text whenever the call throws. A Cursor starts before its first
 * row, so a move such as 第一行 or 下一行 must succeed before 数据 can read a column. 释放 closes the Cursor
 * and should come last.
 */
package zenrovia.app;

import android.database.Cursor;

import i.zenrovia.file.ValueUtil;

public class u6570u636e$u67e5u8be2u6570u636e
{
	final u6570u636e owner;
	public Cursor 光标=null;
	public u6570u636e$u67e5u8be2u6570u636e(u6570u636e a,Cursor c) {
		owner=a;
		光标=c;
	}
	

	/*
	 *中文:查询列数
	 *解释:返回整数  
	 */
	public int 查询列数() {
		try {
			return 光标.getColumnCount();
		}catch(Exception e) {
			e.printStackTrace();
		}
		// -1 also covers a null Cursor, since the NullPointerException is caught here.
		return -1;
	}
	/*
	 *中文:查询行数
	 *解释:返回整数  
	 */
	public int 查询行数() {
		try {
			return 光标.getCount();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/*
	 *中文:上一行
	 *解释:返回布尔 
	 */
	public boolean 上一行() {
		try {
			return 光标.moveToPrevious();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	/*
	 *中文:第一行
	 *解释:返回布尔 
	 */
	public boolean 第一行() {
		try {
			return 光标.moveToFirst();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/*
	 *中文:下一行
	 *解释:返回布尔 
	 */
	public boolean 下一行() {
		try {
			return 光标.moveToNext();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 *中文:最后一行
	 *解释:返回布尔 
	 */
	public boolean 最后一行() {
		try {
			return 光标.moveToLast();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 *中文:获取位置
	 *解释:返回整数 
	 */
	public int 获取位置() {
		try {
			return 光标.getPosition();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/*
	 *中文:指定位置
	 *解释:返回布尔,指定后的数据请用"光标.数据"来获取 
	 */
	public boolean 指定位置(Object j) {
		try {
			// j goes through ValueUtil.toInt; the Cursor returns false for a position outside zero
			// to count minus one.
			return 光标.moveToPosition(ValueUtil.toInt(j));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/*
	 *中文:数据
	 *解释:获取文本
	 */
	public String 数据(Object j) {
		try {
			// j is a column index, not a column name, and is read from the row the Cursor is on
			// now.
			return 光标.getString(ValueUtil.toInt(j));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void 释放() {
		// Without this null check, closing a wrapper built around a null Cursor would throw.
		if(光标!=null) {
		光标.close();
		}
	}
}
