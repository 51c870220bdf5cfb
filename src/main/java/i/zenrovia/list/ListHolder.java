package i.zenrovia.list;

/**
 * Marks a row's tag {ListHost, ListHolder, row map, position} as list row data.
 */
public class ListHolder
{
}
