/*
 * Keeps the AppInfo passed in and has no other members.
 */
package zenrovia.app;

public class u89c6u56fe
{
	final AppInfo appInfo;
	public u89c6u56fe(AppInfo a)
	{
		appInfo=a;
	}
}
