/*
 * Wraps one accepted or outgoing TCP connection for its owning 套接字 and starts a reader thread when
 * it is built. readMessages turns the incoming bytes into listener callbacks. Data that starts
 * with a 32-byte ProtocolUtil header is split into typed messages, and headerless data is passed
 * on as type 0. Any bytes left over after one message go back through the same loop as the start
 * of the next. Sending is handed to the owner, and 关闭 and 重启 keep the owner's connections list in
 * step with the socket.
 */
package i.app;

import i.zenrovia.file.ProtocolUtil;
import i.zenrovia.file.ValueUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class 套接字$socketServer 
{
	final 套接字 owner;

	public Object 数据;
	public Object[] 数组数据;
	Socket socket;
	
	/**
	 * The reader thread starts before this constructor returns. It can therefore already be
	 * running, and delivering messages, before the owner has added this object to connections or
	 * called Accept.
	 */
	public 套接字$socketServer(套接字 owner,Socket s)
	{
		this.owner=owner;
		数据=null;
		数组数据=null;
		this.socket=s;
		
		startReading();
	}
	
	private void startReading()
	{
		new ReadThread(this).start();
	}
	
	/**
	 * 处理已读入buffer的length个字节并继续读取。
	 * 带32字节协议头的数据按头中的类型和长度拆分成消息，其余数据按类型0分发。
	 */
	static void readMessages(套接字$socketServer server,InputStream stream,int length,byte[] buffer) throws IOException
	{
		// Each pass treats buffer[0..length) as the start of the next unit of data; a pass ends by
		// returning, by restarting on a header chunk, or by carrying leftover bytes in as a fresh
		// buffer.
		messages: while(true)
		{
			String name=null;
			boolean more=true;
			int index=0;
			if(length<32||!ProtocolUtil.isHeader(buffer))
			{
				// Headerless bytes are merged with whatever is already waiting on the stream until
				// a chunk starts with a header or nothing is available; the merged bytes go out as
				// one type-0 message, and a header chunk then restarts the outer loop.
				ByteArrayOutputStream output=new ByteArrayOutputStream();
				while(true)
				{
					output.write(buffer,0,length);
					while(true)
					{
						if(!server.socket.isClosed()&&stream.available()>0)
						{
							length=stream.read(buffer);
							if(length<=0)continue;
							if(length<32||!ProtocolUtil.isHeader(buffer))break;
						}else
						{
							more=false;
						}
						server.owner.listener.Message(server,0,null,output.toByteArray());
						output.close();
						if(!more)return;
						continue messages;
					}
				}
			}
			byte type=buffer[6];
			int remaining=ProtocolUtil.dataLength(buffer);
			if(type==2)name=ProtocolUtil.fileName(buffer);
			if(remaining<=0)return;
			ByteArrayOutputStream output=new ByteArrayOutputStream();
			int leftLength;
			byte[] leftover;
			body:
			{
				if(length>32)
				{
					// Example: length 100 and a data length of 50 give bodyLength 68, so the
					// message is complete; 50 bytes are dispatched and buffer[82..99] becomes an
					// 18-byte leftover.
					int bodyLength=length-32;
					//整条消息是否已在头所在的数据中
					boolean complete=remaining<=bodyLength;
					if(bodyLength<=remaining)
					{
						output.write(buffer,32,bodyLength);
						if(remaining>bodyLength)remaining-=bodyLength;
					}else
					{
						output.write(buffer,32,remaining);
					}
					if(complete)
					{
						byte[] message=output.toByteArray();
						套接字$OnMessagesListener listener=server.owner.listener;
						// For type 1 the body itself is decoded with the owner's 编码 and passed as
						// the name as well as the data.
						if(type==1)name=new String(message,server.owner.编码);
						listener.Message(server,type,name,message);
						output.close();
						if(bodyLength>remaining)
						{
							//剩余字节属于下一条消息
							leftLength=bodyLength-remaining;
							leftover=new byte[leftLength];
							// Turns the body offset into a buffer index, since the body began
							// after the 32 header bytes.
							remaining+=32;
							for(;remaining<length;remaining++)
							{
								leftover[index]=buffer[remaining];
								index++;
							}
							break body;
						}
						return;
					}
					// Only part of the body arrived; remaining now counts the bytes still owed,
					// and length holds what was consumed for the check after the loop.
					length=bodyLength;
				}
				// Reads until the owed bytes are collected; a read longer than remaining takes
				// just that many, and the rest of buffer starts the next message.
				while(!server.socket.isClosed())
				{
					length=stream.read(buffer);
					if(length==-1)return;//对方在消息未完时结束了流
					if(length<=0)continue;
					if(length>remaining)
					{
						output.write(buffer,0,remaining);
						break;
					}
					output.write(buffer,0,length);
					if(remaining==length)break;
					remaining-=length;
				}
				if(remaining>length)return;
				byte[] message=output.toByteArray();
				套接字$OnMessagesListener listener=server.owner.listener;
				if(type==1)name=new String(message,server.owner.编码);
				listener.Message(server,type,name,message);
				output.close();
				if(length<=remaining)return;
				leftLength=length-remaining;
				leftover=new byte[leftLength];
				for(;remaining<length;remaining++)
				{
					leftover[index]=buffer[remaining];
					index++;
				}
			}
			length=leftLength;
			buffer=leftover;
		}
	}
	public String ip()
	{
		return socket.getInetAddress().getHostAddress();
	}
	public void 关闭()
	{
		if(!socket.isClosed())
		{
			// Removing before closing keeps the owner's broadcasts from reaching this connection;
			// an already-closed socket is left untouched.
			owner.connections.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public Object 数据()
	{
		return 数据;
	}
	public void 数据(Object 数据)
	{
		this.数据=数据;
	}
	public void 数组数据(Object 数据)
	{
		数组数据=ValueUtil.toObjectArray(数据);
	}
	public Object[] 数组数据()
	{
		return 数组数据;
	}
	public boolean 是否关闭()
	{
		return socket.isClosed();
	}
	public String 本机ip()
	{
		return socket.getLocalAddress().getHostAddress();
	}
	
	public int 本机端口()
	{
		return socket.getLocalPort();
	}
	public int 端口()
	{
		return socket.getPort();
	}
	/**
	 * 发送普通数据
	 */
	public boolean 输出(Object 数据)
	{
		return owner.sendObject(this,数据);
	}
	/**
	 * TCP发送数据
	 * @param 类型 2为发送文件
	 * @param 数据 要发送的对象，类型为2时为文件对象或文件路径
	 * @return 发送是否成功
	 */
	public boolean 输出(Object 类型,Object 数据)
	{
		return owner.sendTyped(this,类型,数据);
	}
	
	public Socket 连接对象()
	{
		return socket;
	}
	
	/**
	 * Only a closed socket is replaced. A new one connects to the old remote address, using 读取超时时间
	 * as both connect and read timeout when it is positive. It rejoins connections once and gets a
	 * new reader thread. Returns false when the socket was still open or the connect threw.
	 */
	public boolean 重启()
	{
		try 
		{
			if(socket.isClosed())
			{
				Socket s=new Socket();//关闭的Socket不能再连接，连上新的
				if(owner.读取超时时间>0)
					s.connect(socket.getRemoteSocketAddress(),owner.读取超时时间);
				else
					s.connect(socket.getRemoteSocketAddress());
				if(owner.读取超时时间>0)s.setSoTimeout(owner.读取超时时间);//设置连接的读取超时时间
				socket=s;
				if(!socket.isClosed())
				{
					//否则这句话有可能多次添加连接
					if(!owner.connections.contains(this))
						owner.connections.add(this);
					startReading();
				}
				return true;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return  false;
	}
}
