/*
 * Keeps the AppInfo and writes text to the system clipboard through its context.
 */
package zenrovia.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class xt
{
	final AppInfo appInfo;
	public xt(AppInfo a)
	{
		appInfo=a;
	}
	
	/*
	 *中文:剪切板写入
	 */
	public void jqbxr(Object text)
	{
		ClipboardManager cm=(ClipboardManager)appInfo.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label, and null text is stored as "null".
		cm.setPrimaryClip(ClipData.newPlainText(null,String.valueOf(text)));
	}
}
