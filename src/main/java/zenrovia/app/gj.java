package zenrovia.app;

public class gj
{
	final AppInfo appInfo;
	public gj(AppInfo a)
	{
		appInfo=a;
	}
}
