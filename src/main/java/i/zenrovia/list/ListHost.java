package i.zenrovia.list;

import java.util.ArrayList;

/**
 * Row data of a list: one HashMap per row. A row's tag holds it in slot 0 beside a ListHolder.
 */
public class ListHost
{
	public ArrayList listData=new ArrayList();
}
