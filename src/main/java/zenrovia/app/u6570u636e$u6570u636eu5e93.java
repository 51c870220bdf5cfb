package zenrovia.app;

import android.database.sqlite.SQLiteDatabase;

import i.zenrovia.file.QueryUtil;

public class u6570u636e$u6570u636eu5e93
{
	final u6570u636e owner;
	private sj$sjk dbHelper;
	public SQLiteDatabase 数据库;
	public boolean 新建;
	
	/**
	 * 数据库 and 新建 are read from dbHelper once here, so they don't follow later changes to the
	 * helper.
	 */
	public u6570u636e$u6570u636eu5e93(u6570u636e a,String dbname) {
		owner=a;
		dbHelper=new sj$sjk(a,dbname);
		数据库=dbHelper.sjk;
		新建 =dbHelper.xj;
	}
	/*
	 *中文:创建数据
	 *解释:返回布尔
	 */
	public boolean  创建数据(Object obj1,Object obj2,Object obj3) {
		return dbHelper.cjsj(obj1,obj2,obj3);
	}
	/*
	 *中文:创建数据表
	 *解释:返回布尔
	 */
	public boolean 创建数据表(Object obj1,Object obj2) {
		return dbHelper.cjsjb(obj1,obj2);
	}
	
	public boolean 删除数据(Object obj1,Object obj2) {
		return dbHelper.scsj(obj1,obj2);
	}
	
	public boolean 删除数据库() {
		return dbHelper.scsjk();
	}
	
	public boolean 删除数据表(Object obj1) {
	    return dbHelper.scsjb(obj1);
	}
	
	public boolean 存在数据表(Object obj1) {
		return dbHelper.czsjb(obj1);
	}
	
	public boolean 更新数据(Object bj1,Object obj2,Object obj3) {
		return dbHelper.gxsj(bj1,obj2,obj3);
	}
	public u6570u636e$u67e5u8be2u6570u636e 查询数据(Object obj1) {
		try {
			// The text runs as raw SQL with no bound arguments. On any failure the error is
			// printed and null is returned.
			return new u6570u636e$u67e5u8be2u6570u636e(owner,数据库.rawQuery(obj1.toString(),null));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	};
	public u6570u636e$u67e5u8be2u6570u636e 查询数据(Object obj1,Object obj2,Object obj3) {
		try {
			// Note the order: obj2 is passed to QueryUtil.query before obj1. obj3 may be null.
			return new u6570u636e$u67e5u8be2u6570u636e(owner,QueryUtil.query(数据库,
					obj2.toString(),obj1.toString(),(obj3==null?null:obj3.toString())));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	};
	/*
	 *中文:释放数据库
	 */
	public boolean 释放数据库() {
		return dbHelper.sfsjk();
	}
}
