/*
 * Wraps one SQLite database for the owner object. Construction opens the database writable at
 * once, keeps the handle in sjk, and sets xj when the file had to be created. The table and row
 * helpers build SQL text from their arguments, bind row values as parameters and report the
 * outcome as a boolean. scsjk and sfsjk close the helper, so sjk then refers to a closed database.
 */
package zenrovia.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Map;

import i.zenrovia.file.ValueUtil;

/**
 * Opens (or creates) the database dbname in the app's database folder. The table methods print
 * a failure and return false.
 */
public class sj$sjk extends SQLiteOpenHelper
{
	final u6570u636e owner;
	public SQLiteDatabase sjk;
	public boolean xj;
	public sj$sjk(u6570u636e a,String dbname)
	{
		super(a.info.context,dbname,null,1);
		owner=a;
		// Opening here runs onCreate right away for a new file, so xj is already set when the
		// constructor returns.
		sjk=getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// xj has no initializer, so it stays false when an existing database is opened.
		xj=true;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
	}
	
	/*
	 *中文:创建数据
	 *解释:表名,列名(数组、列表或"a,b"),值(数组或列表)
	 */
	public boolean cjsj(Object table,Object columns,Object values)
	{
		try {
			// Null values yield a null array, so the length read below throws and the call returns
			// false.
			Object[] v=ValueUtil.toObjectArray(values);
			String[] marks=new String[v.length];
			for(int i=0;i<v.length;i++) {
				marks[i]="?";
			}
			// Example: columns {"a","b"} and values {1,"x"} give INSERT INTO t (a,b) VALUES (?,?),
			// with 1 and "x" bound. The value count must match the column count, or SQLite rejects
			// the statement.
			sjk.execSQL("INSERT INTO "+table+" ("+TextUtils.join(",",ValueUtil.toObjectArray(columns))+") VALUES ("+TextUtils.join(",",marks)+")",v);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 *中文:创建数据表
	 *解释:表名,列定义(数组、列表或"a text,b integer")
	 */
	public boolean cjsjb(Object table,Object columns)
	{
		try {
			sjk.execSQL("CREATE TABLE "+table+" ("+TextUtils.join(",",ValueUtil.toObjectArray(columns))+")");
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 *中文:删除数据
	 *解释:表名,条件(null为全部行)
	 */
	public boolean scsj(Object table,Object where)
	{
		try {
			sjk.delete(table.toString(),where==null?null:where.toString(),null);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean scsjk()
	{
		// The helper is closed before its file is deleted, and the result is whatever
		// deleteDatabase reports.
		close();
		return owner.info.context.deleteDatabase(getDatabaseName());
	}
	
	public boolean scsjb(Object table)
	{
		try {
			sjk.execSQL("DROP TABLE "+table);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean czsjb(Object table)
	{
		try {
			// The name is bound as a parameter and matched only against table entries in
			// sqlite_master.
			Cursor c=sjk.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",new String[]{table.toString()});
			boolean r=c.getCount()>0;
			c.close();
			return r;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 *中文:更新数据
	 *解释:表名,列名到新值的Map,条件(null为全部行)
	 */
	public boolean gxsj(Object table,Object values,Object where)
	{
		try {
			// A non-Map argument throws ClassCastException here, which yields false.
			Map<?,?> map=(Map<?,?>)values;
			StringBuilder sql=new StringBuilder("UPDATE "+table+" SET ");
			Object[] args=new Object[map.size()];
			int i=0;
			for(Map.Entry<?,?> e:map.entrySet()) {
				// Keys and values come from the same pass, so each ? lines up with its value;
				// {a:1,b:2} gives SET a=?,b=?. An empty map leaves SET with nothing after it, so
				// the statement fails.
				sql.append(i==0?"":",").append(e.getKey()).append("=?");
				args[i++]=e.getValue();
			}
			if(where!=null) {
				sql.append(" WHERE ").append(where);
			}
			sjk.execSQL(sql.toString(),args);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean sfsjk()
	{
		close();
		return true;
	}
}
