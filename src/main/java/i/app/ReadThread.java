package i.app;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the connection and hands each chunk to 套接字$socketServer.readMessages until the socket is
 * closed, the other side ends the stream, the read times out or a read fails; then closes the
 * connection.
 */
class ReadThread extends Thread
{
	private final 套接字$socketServer server;
	ReadThread(套接字$socketServer server)
	{
		this.server=server;
	}
	
	@Override
	public void run()
	{
		byte[] buffer=new byte[8192];
		try
		{
			InputStream in=server.socket.getInputStream();
			int length;
			while(!server.socket.isClosed()&&(length=in.read(buffer))!=-1)
			{
				if(length>0)套接字$socketServer.readMessages(server,in,length,buffer);
			}
		}catch(IOException e)
		{
			if(!server.socket.isClosed())e.printStackTrace();
		}
		server.关闭();
	}
}
