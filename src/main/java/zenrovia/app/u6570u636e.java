/*
 * Builds helper objects tied to one AppInfo: list readers for a view found through appInfo.st,
 * database wrappers, drawables looked up by id or by name, and converter objects. It also reads
 * extras from the current activity's launching Intent and caches the Bundle once it has been read
 * as non-null. Each call to 列表, 数据库 or 转换 returns a new wrapper.
 */
package zenrovia.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

public class u6570u636e extends sj
{
	private AppInfo appInfo = null;
	private Bundle bundle=null;
	public u6570u636e(AppInfo a)
	{
		super(a);
		appInfo=a;
	}
	
	/*
	 *中文:取MD5
	 */
	@Override
	public String md5(Object object)
	{
		return super.md5(object);
	}
	
	/*
	 *中文:列表
	 *解释:返回u6570u636e$u5217u8868
	 */
	public u6570u636e$u5217u8868 列表(Object object)
	{
		// appInfo.st resolves the argument to a View; when it finds none, no list wrapper is built
		// and null is returned.
		View view=appInfo.st(object);
		if(view!=null)
			return new u6570u636e$u5217u8868(this,view);
		else 
			return null;
	}
	
	/*
	 *中文:数据库
	 *解释:返回u6570u636e$u6570u636eu5e93
	 */
	public u6570u636e$u6570u636eu5e93 数据库(Object dbname)
	{
		// Each call builds a new database wrapper and helper for the name, even when one already
		// exists for the same name.
		return new u6570u636e$u6570u636eu5e93(this,dbname.toString());
	}
	
	/*
	 *中文:绘制
	 *解释:返回位图通过资源方式
	 */
	public Drawable 绘制(int id)
	{
		return appInfo.context.getResources().getDrawable(id);
	}
	
	/*
	 *中文:绘制
	 *解释:返回位图通过资源方式
	 */
	public Drawable 绘制(String id)
	{
		// The name is resolved as a resource of type "drawable" before loading.
		return appInfo.context.getResources().getDrawable(appInfo.getIdentifier(id,"drawable"));
	}
	
	/*
	 *中文:获取uri
	 */
	public String 获取uri(Object id) {
		return super.hquri(id);
	}
	/*
	 *中文:获取跳转
	 *解释:获取上一页面跳转的数据
	 */
	public Bundle 获取跳转() {
		// When the Intent has no extras, bundle stays null, so the next call reads the Intent
		// again instead of caching the empty result.
		if(bundle==null) {
			if(appInfo.activity==null) {
				return null;
			}
			bundle = appInfo.activity.getIntent().getExtras();
			if(bundle!=null) {
				return bundle;
			}else {
				return null;
			}
		}else {
			return bundle;
		}
	}
	/*
	 *中文:获取跳转
	 *解释:获取上一页面跳转的数据
	 */
	public String 获取跳转(Object j) {
		if(bundle==null) {
			if(appInfo.activity==null) {
				return null;
			}
			bundle = appInfo.activity.getIntent().getExtras();
			if(bundle!=null) {
				// The key is turned into text with String.valueOf, so a key of 5 looks up "5"; a
				// missing key gives null.
				return bundle.getString(String.valueOf(j));
			}else {
				return null;
			}
		}else {
			return 	bundle.getString(String.valueOf(j));
		}
		
	}
	/*
	 *中文:转换
	 */
	public u6570u636e$u8f6cu6362 转换() {
		return new u6570u636e$u8f6cu6362(this);
	}
	/*
	 *中文:转换
	 */
	public u6570u636e$u8f6cu6362 转换(Object a) {
		return new u6570u636e$u8f6cu6362(this,a);
	}
}
