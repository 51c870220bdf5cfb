/*
 * Keeps the AppInfo passed in and has no other members.
 */
package zenrovia.app;

public class u7cfbu7edf
{
	final AppInfo appInfo;
	public u7cfbu7edf(AppInfo a)
	{
		appInfo=a;
	}
}
