package zenrovia.app;

public class u6570u636e$u8f6cu6362
{
	final u6570u636e owner;
	final Object value;
	public u6570u636e$u8f6cu6362(u6570u636e a)
	{
		this(a,null);
	}
	public u6570u636e$u8f6cu6362(u6570u636e a,Object value_)
	{
		owner=a;
		value=value_;
	}
}
