/*
 * Opens a database through a helper created with the owner and name, and copies the helper's
 * database handle and its new-database flag into public fields once, when the object is built.
 * Create, update, delete and table checks are passed straight to the helper, which returns its own
 * boolean result. The two query methods wrap the resulting Cursor in a query-result object and
 * return null when building the query throws.
 */
package zenrovia.app;

import android.database.sqlite.SQLiteDatabase;

import i.zenrovia.file.QueryUtil;

public class u6570u636e$u6570u636eu5e93
{
	final u6570u636e owner;
	private sj$sjk dbHelper;
	public SQLiteDatabase 数据库;
	public boolean 新建;
	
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
	public boolean  创建数据(Object table,Object columns,Object values) {
		return dbHelper.cjsj(table,columns,values);
	}
	/*
	 *中文:创建数据表
	 *解释:返回布尔
	 */
	public boolean 创建数据表(Object table,Object columns) {
		return dbHelper.cjsjb(table,columns);
	}
	
	public boolean 删除数据(Object table,Object where) {
		return dbHelper.scsj(table,where);
	}
	
	public boolean 删除数据库() {
		return dbHelper.scsjk();
	}
	
	public boolean 删除数据表(Object table) {
	    return dbHelper.scsjb(table);
	}
	
	public boolean 存在数据表(Object table) {
		return dbHelper.czsjb(table);
	}
	
	public boolean 更新数据(Object table,Object values,Object where) {
		return dbHelper.gxsj(table,values,where);
	}
	public u6570u636e$u67e5u8be2u6570u636e 查询数据(Object sql) {
		try {
			// The SQL text is run with no selection arguments, so any values must already be
			// written into the string.
			return new u6570u636e$u67e5u8be2u6570u636e(owner,数据库.rawQuery(sql.toString(),null));
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	};
	public u6570u636e$u67e5u8be2u6570u636e 查询数据(Object table,Object columns,Object where) {
		try {
			// Note the order: columns is passed to QueryUtil.query before table. where may be null.
			return new u6570u636e$u67e5u8be2u6570u636e(owner,QueryUtil.query(数据库,
					columns.toString(),table.toString(),(where==null?null:where.toString())));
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
