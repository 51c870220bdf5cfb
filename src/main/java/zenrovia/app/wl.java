package zenrovia.app;

public class wl
{
	final AppInfo appInfo;
	public wl(AppInfo a)
	{
		appInfo=a;
	}
}
