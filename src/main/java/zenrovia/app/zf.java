/*
 * Text helpers whose constructor ignores its AppInfo: slicing between markers or by position,
 * literal splitting, trimming and literal replacing.
 */
package zenrovia.app;

import java.util.regex.Pattern;

public class zf
{
	public zf(AppInfo a)
	{
	}
	
	/*
	 *中文:取出
	 *解释:第一个start之后到其后第一个end之前的文本。start为null从头开始,end为null取到末尾,找不到标记时返回""
	 */
	public String qc(String s,String start,String end)
	{
		int a=0;
		if(start!=null) {
			a=s.indexOf(start);
			if(a<0) return "";
			a+=start.length();
		}
		int b=s.length();
		if(end!=null) {
			// The end marker is searched from just after the start marker. For s="a[b]c" with
			// markers "[" and "]", a=2 and b=3, which gives "b".
			b=s.indexOf(end,a);
			if(b<0) return "";
		}
		return s.substring(a,b);
	}
	
	/*
	 *中文:取出
	 *解释:按位置取出,同substring
	 */
	public String qc(String s,int start,int end)
	{
		return s.substring(start,end);
	}
	
	/*
	 *中文:分割
	 *解释:按文本m分割(不是正则),末尾的空项不保留
	 */
	public String[] fg(String s,String m)
	{
		return s.split(Pattern.quote(m));
	}
	
	/*
	 *中文:去除头尾空格
	 */
	public String qctwkg(String s)
	{
		return s.trim();
	}
	
	/*
	 *中文:替换
	 *解释:替换全部的文本a(不是正则)
	 */
	public String th(String s,String a,String b)
	{
		return s.replace(a,b);
	}
}
