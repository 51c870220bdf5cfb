/*
 * Keeps the AppInfo and uses its context to build resource URIs; it also offers text hashing.
 */
package zenrovia.app;

import java.security.MessageDigest;

public class sj
{
	final AppInfo info;
	public sj(AppInfo a)
	{
		info=a;
	}
	
	/*
	 *中文:取MD5
	 *解释:文本的UTF-8字节的MD5,32位小写十六进制
	 */
	public String md5(Object object)
	{
		try {
			byte[] digest=MessageDigest.getInstance("MD5").digest(String.valueOf(object).getBytes("UTF-8"));
			StringBuilder sb=new StringBuilder();
			for(byte b:digest) {
				// Masking to 0..255 makes a negative byte print as ff rather than with a sign, so
				// 16 bytes give 32 digits.
				sb.append(String.format("%02x",b&0xff));
			}
			return sb.toString();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 *中文:获取uri
	 *解释:资源id或"类型/名称"的android.resource地址
	 */
	public String hquri(Object id)
	{
		// The id is appended as text after the package name.
		return "android.resource://"+info.context.getPackageName()+"/"+id;
	}
}
