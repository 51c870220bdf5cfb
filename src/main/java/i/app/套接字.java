/*
 * Runs either as a listening server or as one outgoing client, chosen by the constructor (mode 1
 * or 2), and keeps each wrapper it creates in connections. 开始 does the blocking work: in server
 * mode it accepts until the listener times out or closes, wrapping and reporting each connection;
 * in client mode it makes one connection. sendObject writes plain serialized data, sendTyped
 * writes a protocol header then the body, and the public 输出 methods broadcast these to open
 * connections. 关闭 tears the sockets down, and 重启 rebuilds them and calls 开始 again.
 */
package i.app;

import android.content.Context;

import i.zenrovia.file.FileUtils;
import i.zenrovia.file.ProtocolUtil;
import i.zenrovia.file.SerializeUtil;
import i.zenrovia.file.ValueUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class 套接字 
{
	List connections=new ArrayList();
	private ServerSocket serverSocket=null;
	public boolean 接受请求=true;
	private int soTimeout=0;
	int 读取超时时间=0;
	public String 编码="utf-8";
	private 套接字$socketServer client=null;
	private Context context;
	套接字$OnMessagesListener listener=null;
	private String ip;
	private int port;
	private int mode=0;//模式：单服、作为一个独立的客户端而存在。0:无 1:服务 2:客户
	/**
	 * 侦听服务构造函数
	 * @param port 侦听的端口
	 * @param soTimeout 侦听的超时时间
	 * @param 读取超时时间 连接的读取超时时间 毫秒
	 * @param 接受请求 侦听到连接后，如果参数为假，则自动关闭该连接
	 * @param listener 侦听器
	 */
	public 套接字(Context context, int port,int soTimeout,int 读取超时时间,boolean 接受请求,套接字$OnMessagesListener listener)
	{
		mode=1;
		this.context=context;
		try
		{
			// Binding happens here, so a busy port fails construction rather than 开始.
			serverSocket=new ServerSocket(port);
		}catch(IOException e)
		{
			throw new UncheckedIOException(e);//端口被占用等：无法侦听
		}

		if(soTimeout>0)
		{
			try 
			{
				serverSocket.setSoTimeout(soTimeout);
			} catch (SocketException e) 
			{
				e.printStackTrace();
			}
		}
		this.port=port;
		this.soTimeout=soTimeout;
		this.读取超时时间=读取超时时间;
		this.接受请求=接受请求;
		this.listener=listener;
	}
	/**
	 * 连接服务器构造函数
	 * @param context 传入上下文对象
	 * @param ip 服务器ip
	 * @param port 服务器端口号
	 * @param 读取超时时间 超时时间 毫秒
	 * @param listener 监听器
	 */
	public 套接字(Context context, String ip,int port,int 读取超时时间,套接字$OnMessagesListener listener)
	{
		mode=2;
		this.context=context;
		
		this.ip=ip;
		this.port=port;
		this.读取超时时间=读取超时时间;
		this.listener=listener;
	}
	
	public void 开始()
	{
		if(mode==1)
		{
			// Blocks the calling thread. A SocketTimeoutException from accept, possible only when
			// soTimeout was positive, ends the loop and closes the listener; other IOExceptions
			// are printed and accepting continues.
			for(;;)
			{
				if(serverSocket.isClosed())break;
				try 
				{
					Socket s=serverSocket.accept();
					// With 接受请求 false, connections are still accepted but closed at once.
					if(!接受请求)
					{
						s.close();
					}else
					{
						if(this.读取超时时间>0)s.setSoTimeout(this.读取超时时间);//设置连接的读取超时时间
						套接字$socketServer server=new 套接字$socketServer(this,s);
						connections.add(server);
						listener.Accept(this,server);
					}
				} catch (SocketTimeoutException e) 
				{

					e.printStackTrace();
					break;
				}catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			try
			{
				serverSocket.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}else if(mode==2)
		{
				try {
					Socket socket=new Socket();
					// The connect timeout is fixed at 10000 ms whatever 读取超时时间 is; a failure is
					// only printed, leaving client as it was and adding nothing to connections.
					socket.connect(new InetSocketAddress(ip,port),10000);
					if(读取超时时间!=0) socket.setSoTimeout(读取超时时间);//设置超时时间
					client=new 套接字$socketServer(this, socket);
					connections.add(client);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	boolean sendObject(套接字$socketServer server, Object data)
	{
		byte[] bytes=SerializeUtil.toBytes(data,编码,null);
		if(bytes!=null)
			return writeBytes(server.socket, bytes);
		return false;
	}
	
	final boolean sendTyped(套接字$socketServer server, Object type, Object data)
	{
		int i=ValueUtil.toInt(type);
		File file=null;
		//类型2：发送文件
		if(i==2)
		{
			if(data instanceof File)file=(File)data;
			else file=new File(FileUtils.resolvePath(context, data.toString()));
			data=file;
			if(!file.exists())return false;
			if(!file.isFile())return false;
		}
		// Header and body go out as two writes; the header is built from the serialized body, the
		// type and the file, and the body is written only if the header write succeeded.
		byte[] bytes=SerializeUtil.toBytes(data,编码,null);
		if(bytes!=null)
			if(writeBytes(server.socket, ProtocolUtil.pack(bytes,i,file)))//写入头
				if(writeBytes(server.socket, bytes))//写入数据
					return true;
		return false;
	}
	
	private static boolean writeBytes(Socket s,byte[] a)
	{
		try {
			s.getOutputStream().write(a);
			s.getOutputStream().flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 不再接受连接请求，关闭全部连接和侦听
	 */
	public void 关闭()
	{
		接受请求=false;
		// Iterates a copy because each connection's 关闭 removes itself from connections, which
		// would break an iterator over the live list.
		Iterator it=new ArrayList(connections).iterator();
		while(it.hasNext())
		{
			套接字$socketServer server=(套接字$socketServer)it.next();
			try
			{
				server.关闭();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		connections.clear();
		
		if(serverSocket!=null)
		{
			if(!serverSocket.isClosed())
			{
				try
				{
					serverSocket.close();
				}catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean 是否关闭()
	{
		if(serverSocket!=null)
			return serverSocket.isClosed();
		if(client!=null)
			return client.是否关闭();
		// Also true in client mode before 开始 has connected, or when the connect failed.
		return true;
	}
	/**
	 * 服务对象引用
	 */
	public ServerSocket 服务器对象()
	{
		return serverSocket;
	}
	
	public String 本机ip()
	{
		if(serverSocket!=null)return "127.0.0.1";//侦听模式直接返回回环地址
		if(client!=null)return client.socket.getLocalAddress().getHostAddress();
		return null;
	}
	
	public int 本机端口()
	{
		if(serverSocket!=null)return serverSocket.getLocalPort();
		if(client!=null)return client.socket.getLocalPort();
		return -1;
	}
	
	//输出到全部客户端
	public int 输出(Object 数据)
	{
		int n=0;
		// Counts only connections that were open and whose send returned true.
		Iterator it=new ArrayList(connections).iterator();
		while(it.hasNext())
		{
			套接字$socketServer client=(套接字$socketServer)it.next();
			if(client.是否关闭())continue;
			if(sendObject(client,数据))n++;
		}
		return n;
	}
	
	public int 输出(Object 类型,Object 数据)
	{
		int n=0;
		Iterator it=new ArrayList(connections).iterator();
		while(it.hasNext())
		{
			套接字$socketServer client=(套接字$socketServer)it.next();
			if(client.是否关闭())continue;
			if(sendTyped(client,类型,数据))n++;
		}
		return n;
	}
	
	public 套接字$socketServer 连接(Object 索引)
	{
		int i=ValueUtil.toInt(索引);
		// Out-of-range indices give null rather than throwing.
		if((i<0)||(connections.size()<=i))return null;
		return (套接字$socketServer)connections.get(i);
	}
	public List 连接()
	{
		// Returns the live list, so changes made by callers affect broadcasting and closing.
		return connections;
	}
	public int 连接总数()
	{
		return connections.size();
	}
	public void 连接清空()
	{
		// Only server mode clears connections; in client mode this does nothing.
		if(serverSocket!=null)
		{
			Iterator it=new ArrayList(connections).iterator();
			while(it.hasNext())
			{
				套接字$socketServer server=(套接字$socketServer)it.next();
				try
				{
					server.关闭();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			connections.clear();
		}
	}
	/**
	 * 重新侦听一个同样端口号或重新连接之后，运行开始函数
	 */
	public void 重启()
	{
		if(mode==1)
		{
			// A still-open listener returns without calling 开始. After a failed rebind,
			// serverSocket is still the closed one, so 开始 exits at once.
			if(!serverSocket.isClosed())return;
			try
			{
				serverSocket=new ServerSocket(port);
			}catch(IOException e)
			{
				e.printStackTrace();
			}

			if(soTimeout>0)
			{
				try 
				{
					serverSocket.setSoTimeout(soTimeout);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}else if(mode==2)
		{
			// An open client connection is left alone; otherwise 开始 makes a fresh connection and a
			// new wrapper rather than reusing the old one.
			if(client!=null&&!client.是否关闭())return;
		}
		开始();
	}
}
