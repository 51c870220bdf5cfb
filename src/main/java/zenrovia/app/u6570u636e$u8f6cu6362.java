/*
 * Empty class; both constructors ignore their arguments and keep nothing.
 */
package zenrovia.app;

public class u6570u636e$u8f6cu6362
{
	public u6570u636e$u8f6cu6362(u6570u636e a)
	{
	}
	public u6570u636e$u8f6cu6362(u6570u636e a,Object value_)
	{
	}
}
