/*
 * Shows one forum thread: the opening post, its attachment, its board and a paged list of replies.
 * The thread id comes from the launching intent, and the first article request fills the header
 * view and creates the reply adapter in one pass. That pass also starts a second request for board
 * data and builds the title-bar menu, whose entries depend on whether the stored uid matches the
 * author's. Further pages are appended through the load-more listener, which uses the shared pager
 * counter. Likes are kept in a local table keyed by thread id.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.CommentAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Filelist;
import com.drarazo.bbs.bean.Forumlist;
import com.drarazo.bbs.bean.Postlist;
import com.drarazo.bbs.bean.Theme;
import com.drarazo.bbs.custom.CustomAttachPopup;
import com.drarazo.bbs.dialog.Inputdialog;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.JsonUtils;
import com.drarazo.bbs.widget.RichEditor;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class DetailsActivity extends BaseActivity {
	//声明视图
	private TitleBar mTitleBar;
	/**
	 * Holds the reply list; the post header is added to it as a header view once the first page
	 * arrives.
	 */
	private ByRecyclerView mByRecyclerView;
	/**
	 * Created only in setPostlist, so load-more results can be appended only after the first page
	 * has loaded.
	 */
	private CommentAdapter mAdapter;
	private TextView view_title,view_information,view_goods,view_user;
	private RichEditor view_summary;
	private CardView view_input;
	private ImageView  view_avatar,view_asAttachList;
	private LottieAnimationView view_good;
	
	/**
	 * Header view holding the title, body, like button, attachment card and board card; it is
	 * inflated in initView and attached in setPostlist.
	 */
	private View layout;
	/**
	 * Page number of the last page asked for; starts at 1 for the first request and is shared with
	 * the load-more listener.
	 */
	private int pager =1;
	/**
	 * Thread id from the intent extras; every request, report, share link and like record uses it.
	 */
	private String tid;
	/**
	 * Entries of the title-bar menu, chosen in Settheme by comparing uids; the selection handler
	 * matches on these texts.
	 */
	private String[] menu;
	/**
	 * Kept after the first load because the input dialog, avatar click and copy actions read the
	 * author, uid, title and summary from it.
	 */
	private Theme theme;
	//附件视图
	private CardView view_file_main;
	private TextView view_filename,view_fileinfo;
	
	//板块视图
	private ImageView view_forum_avatar;
	private TextView view_forum_name,view_forum_threads;
	private CardView view_forum_onclick;
	
	//板块内容
	private Forumlist msg=new Forumlist();
	
	//举报内容
	private String[] jubao = {"诱导行为","欺炸","色情","违法犯罪","骚扰","其他"};
	
	@Override
	protected boolean 是否沉浸状态栏 () {
		return false;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_details;
	}
	@Override
	protected void initView() {
		//获取视图
		mTitleBar = findViewById(R.id.details_bar);
		view_user = findViewById(R.id.details_username);
		view_avatar = findViewById(R.id.details_avatar);
		view_input = findViewById(R.id.details_input);
		mByRecyclerView = findViewById(R.id.details_by);
		//注册头部视图
		layout = getLayoutInflater().inflate(R.layout.layout_details, (ViewGroup) mByRecyclerView.getParent(), false);
		view_title = layout.findViewById(R.id.details_title);
		view_information = layout.findViewById(R.id.details_information);
		view_summary = layout.findViewById(R.id.details_summary);
		view_good = layout.findViewById(R.id.details_good);
		view_goods = layout.findViewById(R.id.details_goods);
		view_asAttachList = layout.findViewById(R.id.details_asAttachList);
		view_file_main = layout.findViewById(R.id.details_file_main);
		view_filename = layout.findViewById(R.id.details_filename);
		view_fileinfo = layout.findViewById(R.id.details_fileinfo);
		//板块数据
		view_forum_avatar = layout.findViewById(R.id.tx6);
		view_forum_name = layout.findViewById(R.id.wb12);
		view_forum_threads = layout.findViewById(R.id.wb13);
		view_forum_onclick = layout.findViewById(R.id.details_forum_onclick);
		
	}
	@Override
	protected void initData() {
		//加载头部
		loadview(mByRecyclerView);
		//隐藏内容
		showLoadingLayout();
		//接收内容
		receive();
		//获取数据
		Getdate();
		
	}
	//获取数据
	private void Getdate(){
		
		// First page, newest first; pager is still 1 here, so the request asks for pageid=1.
		OkGo.<String>get(HYBBS.getUrl()+"api/article.html?tid="+tid+"&pageid="+pager+"&order=DESC")
				.execute(new StringCallback() {
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						showErrorLayout();
					}

					@Override
					public void onSuccess(Response<String> response) {
						//将数据转换成Map
						JsonMap jsonMap = new JsonMap(response.body());
						//是否查询到帖子数据
						boolean error = jsonMap.getBoolean( "error" );
						//如果有帖子判断是真或假
						if(error!=false){
							// The attachment, thread and replies are all read from the same
							// response, so one request fills the whole header and the first page
							// of replies.
							Filelist file = JsonUtils.getInstance().getfilelist(jsonMap);
							Setfile(file);
							//主题
							theme = JsonUtils.getInstance().gettheme(jsonMap);
							//赋值到主题控件
							Settheme(theme);
							//回复
							List<Postlist> postlist = JsonUtils.getInstance().getpostlist(jsonMap);
							setPostlist(postlist);
						}else{
							// A false "error" flag is taken to mean the thread is gone, so the
							// screen closes instead of showing an empty page.
							ToastUtils.show("帖子已被删除");
							finish();
						}

					}
				});
	}
	//赋值需要的参数
	private void receive(){
		// Requires the intent to carry extras with a "tid" string; reading it off a missing bundle
		// would fail before any request is made.
		Bundle bundle = getIntent().getExtras();
		tid = bundle.getString( "tid" );
	}
	@Override
	protected void initEvent() {
		// Load-more is switched off while the list does not fill the screen, so a short thread
		// does not request page 2 on its own.
		mByRecyclerView.setNotFullScreenNoLoadMore();
		view_asAttachList.setOnClickListener(new onclick());
		
		mByRecyclerView.setOnLoadMoreListener(new OnLoadMore());
		view_input.setOnClickListener(new onclick());
		isGoods();
	}
	//适配器
	private void setPostlist(List<Postlist> postlist){
		// Runs once per screen after the first page; the header goes in before the adapter is set
		// so it appears above the replies.
		mByRecyclerView.setLayoutManager( new LinearLayoutManager( activity ) );
		mAdapter = new CommentAdapter( postlist );
		mByRecyclerView.addHeaderView( layout );
		mByRecyclerView.setAdapter(mAdapter);
		showSuccessLayout();
	}
	//主题赋值
	private void Settheme(Theme theme){
		view_title.setText( theme.getTitle() );
		// Shows the view count and the time joined by a middle dot, e.g. "浏览 120·…".
		view_information.setText( "浏览 "+theme.getViews()+"·"+theme.getAtime() );
		view_summary.setHtml( theme.getSummary() );
		// The rich editor is used read-only to render the HTML body; tapping an image opens a
		// full-screen viewer that uses the avatar view as its source view.
		view_summary.setInputEnabled( false );
		view_summary.setImageClickListener( new RichEditor.ImageClickListener() {
			@Override
			public void onImageClick( String imageUrl ) {
				new XPopup.Builder(activity)
						.asImageViewer(view_avatar, imageUrl,new SmartGlideImageLoader())
						.show();
			}
		} );
		// The like count is shown as plain text; showGoods later parses this text back into an
		// int.
		view_goods.setText(theme.getGoods());
		view_user.setText(theme.getUser());
		view_user.setVisibility( View.VISIBLE );
		view_avatar.setVisibility( View.VISIBLE );
		if (!activity.isFinishing()) {
			Glide.with(activity).load(theme.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view_avatar);
		}

		// The signed-in uid is read from kv; the author gets six menu entries (edit and delete
		// first), everyone else gets four.
		if(kv.decodeString( "uid" ).equals( theme.getUid() )){
			menu = new String[]{"修改帖子","删除帖子","举报","分享","复制标题","复制全文"};
		}else {
			menu = new String[]{"举报","分享","复制标题", "复制全文"};
		}
		//判断uid和帖子发布的用户来判断是否显示能操作的按钮
		//点击监听
		mTitleBar.setRightIcon( R.drawable.icon_more );
		mTitleBar.setOnTitleBarListener(new onTitle());
		view_avatar.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				 Bundle bundle = new Bundle();
				bundle.putString("name", theme.getUser());
				bundle.putString("uid", theme.getUid());
				Intent intent = new Intent(activity, SpaceActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} );
		//请求板块数据
		getforum(theme.getFid());
	}
	//获取板块数据
	private void getforum(String id){
		// Fetches the full board list and picks the thread's board by id instead of asking for one
		// board.
		OkGo.<String>get(HYBBS.getUrl() + "api/forum.html")
				.tag(activity)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						JsonMap json = new JsonMap(response.body());
						JsonList list = json.getList("forumlist");
						// Every entry is checked; if several share the id the last one wins, and
						// if none match msg keeps its earlier values.
						for (int u = 0; u < list.size(); u++) {
							JsonMap data = list.getJsonMap(u);
							if(data.getString("id").equals(id)){
								msg.setId(data.getString("id"));
								msg.setFgid(data.getString("fgid"));
								msg.setName(data.getString("name"));
								msg.setThreads(data.getString("threads"));
								msg.setIcon(data.getString("icon"));
							}
						}
						//获取完成后显示在控件上
						Glide.with(activity).load(msg.getIcon()).into(view_forum_avatar);
						view_forum_name.setText(msg.getName());
						view_forum_threads.setText("帖子数"+msg.getThreads());
						view_forum_onclick.setOnClickListener( new View.OnClickListener() {
							@Override
							public void onClick( View view ) {
								Bundle bundle = new Bundle();
								bundle.putString("fid", msg.getId());
								//传递到板块页面
								Intent intent = new Intent(activity, BankuaiActivity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);

							}
						} );

					}
				});
	}
	//附件赋值
	private void Setfile(Filelist file){
		// With no attachment name the card's children are removed, so the card stays but shows
		// nothing.
		if (TextUtils.isEmpty(file.getName())){
			view_file_main.removeAllViews();
		}else{
			view_filename.setText(file.getName());//文件名
			// Joins size, download count and price in gold into one line, e.g. "文件大小：2MB 下载次数：5
			// 售价：10金币".
			view_fileinfo.setText("文件大小："+file.getSize()+" 下载次数："+file.getDowns()+" 售价："+file.getGold()+"金币");//文件简介
		}

	}
	/**
	 * One listener shared by the attachment button and the reply box, told apart by view id.
	 */
	private class onclick implements View.OnClickListener{

		@Override
		public void onClick( View view ) {
			switch (view.getId()){
				case R.id.details_asAttachList://附件列表
					new XPopup.Builder(activity)
							.hasShadowBg(false) // 去掉半透明背景
							.atView(view_asAttachList)
							.asCustom(new CustomAttachPopup(activity,DetailsActivity.this,tid))
							.show();
					break;
				case R.id.details_input:
					new XPopup.Builder( activity )
							.autoOpenSoftInput( true )
							.asCustom( new Inputdialog(activity,tid,theme.getUser()) )
							.show();
					
					break;
			}
			
		}
	}
	//页面销毁时关闭请求
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the requests tagged with this activity stop; other screens keep theirs.
		OkGo.getInstance().cancelTag(activity); // 取消本页请求
	}
	//加载下一页
	private class OnLoadMore implements ByRecyclerView.OnLoadMoreListener {
		@Override
		public void onLoadMore() {
			// Raised before the request is sent; the second load asks for pageid=2. A failed
			// request steps it back, so the retry asks for the same page.
			pager++;//页数+1
			OkGo.<String>get(HYBBS.getUrl()+"api/article.html?tid="+tid+"&pageid="+pager+"&order=DESC").tag( activity ).execute(new StringCallback() {
				@Override
				public void onError( Response<String> response ) {
					super.onError( response );
					pager--;
					mByRecyclerView.loadMoreFail();
				}

				@Override
				public void onSuccess( Response<String> response ) {
					//将数据转换成Map
					JsonMap jsonMap = new JsonMap(response.body());
					//回复
					List<Postlist> postlist = JsonUtils.getInstance().addpostlist(jsonMap);
					// An empty page means there are no more replies, so the list stops asking;
					// otherwise rows are appended and loading is armed again.
					if(postlist.size()==0){
						//加载到底部时修改状态
						mByRecyclerView.loadMoreEnd();
					}else{
						mAdapter.addData(postlist);
						//加载完成时修改状态
						mByRecyclerView.loadMoreComplete();
					}

				}
			});

		}
	}
	private class onTitle implements OnTitleBarListener{
		@Override
		public void onLeftClick( View view ) {
			finish();
		}

		@Override
		public void onTitleClick( View view ) {

		}

		@Override
		public void onRightClick( View view ) {
			// Builds a bottom list from menu and dispatches on the chosen text, not the position,
			// because the two menus place the same entries at different positions.
			new XPopup.Builder(activity)
					.asBottomList("", menu,
							new OnSelectListener() {
								@Override
								public void onSelect( int position, String text ) {
									switch ( text ){
										case "修改帖子":
											Bundle bundle = new Bundle();
											// Passes the title and HTML body as they are currently
											// shown to the edit screen.
											bundle.putString( "title",view_title.getText().toString() );
											bundle.putString( "content",view_summary.getHtml() );
											Intent intent = new Intent(activity, EditActivity.class);
											intent.putExtras(bundle);
											activity.startActivity(intent);

											break;
										case "删除帖子":
											// On success the thread no longer exists, so the
											// screen closes after the toast.
											HYBBS.删除帖子(tid, new HYBBS.Result() {
												@Override
												public void onTrue() {
													ToastUtils.show("删除成功");
													finish();
												}
		
												@Override
												public void onFalse(String info) {
													ToastUtils.show(info);
												}
		
												@Override
												public void onError() {
													ToastUtils.show("网络错误");
												}
											});

											break;
										
										case "举报":
											new XPopup.Builder(activity)
													.asBottomList("举报原因", jubao,
															new OnSelectListener() {
																@Override
																public void onSelect(int index, String reason) {
																	HYBBS.getInstance();
																	// The chosen reason's position is sent one-based,
																	// e.g. index 0 is sent as 1; a network error is
																	// reported to the user as an earlier report.
																	HYBBS.jubao(字符, tid, index + 1, new HYBBS.Result() {
																		@Override
																		public void onTrue() {
																			ToastUtils.show("举报成功");
																		}

																		@Override
																		public void onFalse(String info) {
																			ToastUtils.show(info);
																		}

																		@Override
																		public void onError() {
																			ToastUtils.show("您已举报过");
																		}
																	});
																}
															})
													.show();
													break;
										case "分享":
											
										    Intent share_intent = new Intent();
										    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
										    share_intent.setType("text/plain");//设置分享内容的类型
										    share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");//添加分享内容标题
										    // The shared link is the site base URL followed by the
										    // thread id, e.g. tid "12" gives the base URL plus
										    // "12.html".
										    share_intent.putExtra(Intent.EXTRA_TEXT, HYBBS.getUrl()+tid+".html");//添加分享内容
										    //创建分享的Dialog
										    share_intent = Intent.createChooser(share_intent, "分享到");
										    startActivity(share_intent);
											break;
										case "复制标题":
											系统.jqbxr(theme.getTitle());
											ToastUtils.show("复制成功");
											break;
										case "复制全文":
											系统.jqbxr(theme.getSummary());
											ToastUtils.show( "复制成功" );
											break;

									}

								}
							})
					.show();
		}
	}

	//点赞
	public void showGoods(){
		// The local table "dianzan" holds one row per liked thread; exactly one row counts as
		// already liked and only replays the animation.
		List<DBData> result = DB.getTable("dianzan").whereEqual("tid",tid).find();
		if(result.size()==1){
			view_good.playAnimation();//播放动画
			ToastUtils.show("你已经点赞过了");

		}else {
			String size = view_goods.getText().toString();
			// Needs the shown count to be a plain integer; text such as "7" becomes 8 and is
			// written back before the row is stored.
			int msgsize = Integer.valueOf(size);
			msgsize++;
			view_goods.setText(msgsize+"");
			view_good.playAnimation();//播放动画
			DB.getTable("dianzan").add(new DBData().set("tid", tid));
			ToastUtils.show("点赞成功");
		}
	}
	/**
	 * Replays the like animation when this thread already has exactly one row in the local table,
	 * so a past like shows on opening the screen.
	 */
	public void isGoods(){
		List<DBData> result = DB.getTable("dianzan").whereEqual("tid",tid).find();
		if(result.size()==1){
			view_good.playAnimation();//播放动画

		}
	}
}
