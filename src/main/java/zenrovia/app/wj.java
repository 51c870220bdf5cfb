package zenrovia.app;

public class wj
{
	final AppInfo appInfo;
	public wj(AppInfo a)
	{
		appInfo=a;
	}
}
