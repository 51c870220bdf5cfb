/*
 * Empty class whose constructor ignores the AppInfo it is given.
 */
package zenrovia.app;

public class gj
{
	public gj(AppInfo a)
	{
	}
}
