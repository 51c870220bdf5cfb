/*
 * Wraps a view that sits inside a list row and reads that row's adapter, data and position from a
 * tag on the view or its nearest tagged ancestor. The private search walks up the parent chain
 * until it finds an Object[] tag of length over one whose element 1 is one of five adapter or
 * holder types, or the string "ivg". Every public reader runs that search, picks a branch by the
 * type of element 1, and returns null or -1 when nothing matches or an exception is caught and
 * printed. Adapter tags keep the row position in element 2, while ListHolder tags keep a ListHost
 * in element 0, the row map in element 2 and the position in element 3.
 */
package zenrovia.app;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;

public class u6570u636e$u5217u8868
{
	final u6570u636e owner;
	/**
	 * Start point of the upward search; both findTagData and 列表项目视图 overwrite it with each
	 * ancestor they visit, so later calls on the same object begin from the last view reached, not
	 * the original one.
	 */
	private View view;
	public u6570u636e$u5217u8868(u6570u636e a,View view_)
	{
		owner=a;
		view=view_;
	}

	/**
	 * Tests the current view first, then climbs one parent at a time. It returns the first
	 * matching tag, or null once the chain ends. Example: a button with no tag inside a row tagged
	 * {x, adapter, 3} fails the first test, moves to the row, and returns {x, adapter, 3}.
	 */
	private Object[] findTagData() {
		Object[] obj=null;
		Object tag=view.getTag();
		// The length check only guarantees element 1 exists; a caller that reads element 2 or 3 of
		// a shorter array throws ArrayIndexOutOfBoundsException, which its own try block catches.
		if((tag instanceof Object[]) && (((Object[]) tag).length > 1 && (
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 || 
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 || 
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.lbs.UserAdapter ||
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter || 
			((Object[]) tag)[1] instanceof i.zenrovia.list.ListHolder || 
				"ivg".equals(((Object[]) tag)[1])))) {
			obj=(Object[])tag;
		}else {
			while(true) {
				ViewParent viewP=view.getParent();
				// The climb stops when getParent is null or is not a View, which is the case at
				// the top of a window's hierarchy.
				if(viewP!=null && (viewP instanceof View)) {
					view=(View)viewP;
					tag=view.getTag();
					if((tag instanceof Object[]) && (((Object[]) tag).length > 1 && (
							((Object[]) tag)[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ||
						((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 || 
						((Object[]) tag)[1] instanceof i.zenrovia.app.v.lbs.UserAdapter ||
						((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter || 
						((Object[]) tag)[1] instanceof i.zenrovia.list.ListHolder || "ivg".equals(((Object[]) tag)[1])))) {
						obj=(Object[])tag;
						break;
					}
				}else {
					break;
				}
			}
		}
		return obj;
	}
	/*
	 *中文:v7列表适配器
	 *解释:返回v7列表适配器对像如果存在
	 */
	public i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 v7列表适配器() {
		try {
			Object[] obj = findTagData();
			// Only the v7 adapter type is accepted here, so a tag from any other adapter or holder
			// gives null.
			if(obj!=null && (obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)) {
				return (i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1];
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	/*
	 *中文:列表数据
	 *解释:返回HashMap类型
	 */
	public Object 列表数据(Object Index,Object key) {
		// Both Index and key go through ValueUtil.toInt, so the row map is looked up with a boxed
		// Integer; a row map keyed by strings returns null. An Index outside the list throws, is
		// caught, and gives null, as does an "ivg" tag, since no branch handles it.
		try {
			Object[] obj = findTagData();
			if(obj!=null) {
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)obj[1]).列表数据.get(i.zenrovia.file.ValueUtil.toInt(Index)))  
							.get(i.zenrovia.file.ValueUtil.toInt(key));
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1]).列表数据.get(i.zenrovia.file.ValueUtil.toInt(Index))) 
							.get(i.zenrovia.file.ValueUtil.toInt(key));
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.lbs.UserAdapter)obj[1]).list_S.get(i.zenrovia.file.ValueUtil.toInt(Index))) 
							.get(i.zenrovia.file.ValueUtil.toInt(key));
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.v7lb.UserAdapter)obj[1]).list_S.get(i.zenrovia.file.ValueUtil.toInt(Index))) 
							.get(i.zenrovia.file.ValueUtil.toInt(key));
				}
				else if((obj[1] instanceof i.zenrovia.list.ListHolder)){
					// For ListHolder tags the rows come from element 0, cast to ListHost, not from
					// the holder in element 1.
					return ((HashMap<Object,Object>)((i.zenrovia.list.ListHost)obj[0]).listData.get(
							i.zenrovia.file.ValueUtil.toInt(Index))).get(i.zenrovia.file.ValueUtil.toInt(key));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList 列表数据() {
		try {
			Object[] obj = findTagData();
			// Returns the list field itself, so the caller and the adapter share one list object.
			if(obj!=null) {
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return ((i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)obj[1]).列表数据;
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return ((i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1]).列表数据;
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return ((i.zenrovia.app.v.lbs.UserAdapter)obj[1]).list_S;
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return ((i.zenrovia.app.v.v7lb.UserAdapter)obj[1]).list_S;
				}else if((obj[1] instanceof i.zenrovia.list.ListHolder)){
					return ((i.zenrovia.list.ListHost)obj[0]).listData;
				}
					
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	/**
	 * Returns the whole map of row index, or null on any failure.
	 */
	public HashMap 列表数据(Object index) {
		try {
			Object[] obj = findTagData();
			if(obj!=null) {
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return (HashMap<Object,Object>)((i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)
							obj[1]).列表数据.get(i.zenrovia.file.ValueUtil.toInt(index)); 
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return (HashMap<Object,Object>)((i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1]).列表数据.
							get(i.zenrovia.file.ValueUtil.toInt(index));
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return (HashMap<Object,Object>)((i.zenrovia.app.v.lbs.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(index)); 
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return (HashMap<Object,Object>)((i.zenrovia.app.v.v7lb.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(index)); 
				}else if((obj[1] instanceof i.zenrovia.list.ListHolder)){
					return (HashMap<Object,Object>)((i.zenrovia.list.ListHost)obj[0]).listData.
							get(i.zenrovia.file.ValueUtil.toInt(index)); 
				}
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 *中文:列表触发位置
	 *解释:返回列表触发位置
	 */
	public int 列表触发位置(){
		try {
			Object[] obj=findTagData();
			// Every adapter branch and the "ivg" branch read the position from element 2, but
			// ListHolder reads element 3; for a tag {host, holder, rowMap, 5} the result is 5. The
			// -1 return marks both "no tag found" and a caught failure.
			if(obj!=null) {
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return i.zenrovia.file.ValueUtil.toInt(obj[2]);
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return i.zenrovia.file.ValueUtil.toInt(obj[2]);
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return i.zenrovia.file.ValueUtil.toInt(obj[2]);
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return i.zenrovia.file.ValueUtil.toInt(obj[2]);
				}else if((obj[1] instanceof i.zenrovia.list.ListHolder)){
					return i.zenrovia.file.ValueUtil.toInt(obj[3]);
				}else if("ivg".equals(obj[1])) {
					return i.zenrovia.file.ValueUtil.toInt(obj[2]);
				}
				
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	public Object 列表触发数据(Object key) {
		try {
			Object[] obj=findTagData();
			if(obj!=null) {
				// Adapter branches use the position in element 2 as a row index into the adapter's
				// list, then look up key as an int. The ListHolder branch treats element 2 as the
				// row map itself.
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)obj[1]).列表数据.get(i.zenrovia.file.ValueUtil.toInt(obj[2]))).get(i.zenrovia.file.ValueUtil.toInt(key));        
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1]).列表数据.get(i.zenrovia.file.ValueUtil.toInt(obj[2]))).get(i.zenrovia.file.ValueUtil.toInt(key));
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.lbs.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]))).get(i.zenrovia.file.ValueUtil.toInt(key));
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return ((HashMap<Object,Object>)((i.zenrovia.app.v.v7lb.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]))).get(i.zenrovia.file.ValueUtil.toInt(key));
				}else if((obj[1] instanceof i.zenrovia.list.ListHolder))
					return ((HashMap<Object,Object>)obj[2]).get(i.zenrovia.file.ValueUtil.toInt(key));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	public HashMap 列表触发数据() {
		try {
			Object[] obj=findTagData();
			if(obj!=null) {
				if((obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 ))
					return (HashMap<Object,Object>)((i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)obj[1]).列表数据.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]));        
				else if((obj[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 ))
					return (HashMap<Object,Object>)((i.zenrovia.app.v.v7u5217u8868.u9002u914du5668)obj[1]).列表数据.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]));
				else if((obj[1] instanceof i.zenrovia.app.v.lbs.UserAdapter )){
					return (HashMap<Object,Object>)((i.zenrovia.app.v.lbs.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]));
				}else if((obj[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter )){
					return (HashMap<Object,Object>)((i.zenrovia.app.v.v7lb.UserAdapter)obj[1]).list_S.
							get(i.zenrovia.file.ValueUtil.toInt(obj[2]));
				}else if((obj[1] instanceof i.zenrovia.list.ListHolder)){
					// A ListHolder tag already carries the row map, so no list lookup is needed.
					return (HashMap<Object,Object>)obj[2];
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/*
	 *中文:列表适配器
	 *解释:返回适配器对像如果存在
	 */
	public i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 列表适配器() {
		try {
			Object[] obj=findTagData();
			// Only the first adapter type is accepted; every other tag kind gives null.
			if(obj!=null && (obj[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)) {
				return (i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668)obj[1];
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/*
	 *中文:列表项目视图
	 *解释:返回列表项目内部视图
	 */
	public View 列表项目视图() {
		// Repeats the search in findTagData but returns the view that carries the matching tag
		// rather than the tag. When the starting view matches, it is returned unchanged. When the
		// climb ends without a match, null is returned, and the view field is left at the last
		// ancestor checked.
		Object[] obj=null;
		Object tag=view.getTag();
		if((tag instanceof Object[]) && (((Object[]) tag).length>1 && (
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 || 
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 || 
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.lbs.UserAdapter ||
				((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter ||
				((Object[]) tag)[1] instanceof i.zenrovia.list.ListHolder || "ivg".equals(((Object[]) tag)[1])))) {
			obj=(Object[])tag;
		}else {
			while(true) {
				ViewParent viewP=view.getParent();
				if(viewP!=null && (viewP instanceof View)) {
					view=(View)viewP;
					tag=view.getTag();
					if((tag instanceof Object[]) && (((Object[]) tag).length>1 && (
							((Object[]) tag)[1] instanceof i.zenrovia.app.v.u5217u8868u64cdu4f5c.u9002u914du5668 || 
							((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7u5217u8868.u9002u914du5668 || 
							((Object[]) tag)[1] instanceof i.zenrovia.app.v.lbs.UserAdapter ||
							((Object[]) tag)[1] instanceof i.zenrovia.app.v.v7lb.UserAdapter ||
							((Object[]) tag)[1] instanceof i.zenrovia.list.ListHolder || "ivg".equals(((Object[]) tag)[1])))) {
							obj=(Object[])tag;
							break;
					}
				}else {
					return null;
				}
			}
			if(obj!=null) {
				return view;
			}else {
				return null;
			}
			
		}
		return view;
	}
	
	
}
