package i.zenrovia.app.v.u5217u8868u64cdu4f5c;

import java.util.ArrayList;

/**
 * Row data of a list: one HashMap per row, read by u6570u636e$u5217u8868 from a row's tag.
 */
public class u9002u914du5668
{
	public ArrayList 列表数据=new ArrayList();
}
