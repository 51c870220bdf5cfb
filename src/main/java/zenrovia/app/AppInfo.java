/*
 * Bundles the context and activity that the other zenrovia.app classes receive; st finds a view in
 * that activity by numeric id or by resource name.
 */
package zenrovia.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AppInfo
{
	public Context context;
	public Activity activity;
	public AppInfo(Context context_,Activity activity_)
	{
		context=context_;
		activity=activity_;
	}
	
	/*
	 *中文:视图
	 *解释:按id或id名找到活动中的视图
	 */
	public View st(Object id)
	{
		if(id instanceof Number)
			return activity.findViewById(((Number)id).intValue());
		// A name is first resolved to a resource of type "id" in the app's own package; an unknown
		// name resolves to 0.
		return activity.findViewById(getIdentifier(String.valueOf(id),"id"));
	}
	
	public int getIdentifier(String name,String type)
	{
		return context.getResources().getIdentifier(name,type,context.getPackageName());
	}
}
