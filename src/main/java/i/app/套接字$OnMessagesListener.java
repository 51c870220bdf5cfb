/*
 * Receives socket events: each accepted connection, then each received message with its type.
 */
package i.app;

public interface 套接字$OnMessagesListener
{
	/**
	 * 侦听服务接受了一个连接
	 */
	void Accept(套接字 socket,套接字$socketServer server);
	/**
	 * 收到一条消息。type 0:普通数据,name为null;1:文本,name为其文本;2:文件,name为文件名
	 */
	void Message(套接字$socketServer server,int type,String name,byte[] data);
}
