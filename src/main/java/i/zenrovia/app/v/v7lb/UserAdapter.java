package i.zenrovia.app.v.v7lb;

import java.util.ArrayList;

/**
 * Row data of a list: one HashMap per row, read by u6570u636e$u5217u8868 from a row's tag.
 */
public class UserAdapter
{
	public ArrayList list_S=new ArrayList();
}
