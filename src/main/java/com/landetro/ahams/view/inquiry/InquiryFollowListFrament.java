/*
 * Shows the current employee's inquiry follow-ups in a pull-to-refresh list, filled first from
 * local storage and then from the network page by page. onCreate builds the view once and attaches
 * a hidden "view more" footer and an adapter over mDataList. It then starts the local load, and if
 * that finds nothing a network load of page 1 follows. Pull-to-refresh reloads page 1 and replaces
 * the rows, while the footer fetches page currentnum+1 and appends it. Background tasks write
 * currentnum and pagecont, onPostExecute reads them to show or hide the footer, and getMsg reports
 * the row count to the hosting InquiryInfoActivity.
 */
package com.landetro.ahams.view.inquiry;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.activities.InquiryInfoActivity;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.db.model.InquiryFollowList;
import com.landetro.ahams.service.InquiryFollowService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.util.ViewMediaUtil;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InquiryFollowListFrament extends Fragment {
	
	private Context mContext;
	private View mView;
	private PullToRefreshListView mListView;
	private MyInquiryFollowAdapter followAdapter;
	/**
	 * Single backing list shared with followAdapter; every task changes it only in onPostExecute,
	 * on the main thread, and then notifies the adapter.
	 */
	private List<InquiryFollowList> mDataList;
	private View listviwfootlayoutview;
	private LoadingDialog mLoadingDialog;
	private boolean mIsTimeOut = false;
	/**
	 * Page count and last loaded page as reported by the service; the footer stays visible while
	 * currentnum is below pagecont.
	 */
	private int pagecont=0;
	private int currentnum=0;
	
	private Message msg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The view is inflated here rather than in onCreateView, so the list, footer and loaded
		// rows survive the fragment's view being recreated.
		mView = LayoutInflater.from(mContext).inflate(R.layout.inquiry_followlist_frament, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.ky3_list);
		mListView.setDivider(null);
		//为mListView添加脚布局
		 listviwfootlayoutview=LayoutInflater.from(mContext).inflate(R.layout.listviwfootlayout, null);
	     listviwfootlayoutview.setVisibility(View.GONE);
	     TextView viewmore_t=(TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
	     viewmore_t.setOnClickListener(new ViewMoreClickListener());
	     // The footer is added before setAdapter because older ListView versions reject
	     // addFooterView once an adapter is set.
	     mListView.addFooterView(listviwfootlayoutview);
	    //适配器
		mDataList = new ArrayList<InquiryFollowList>();
		followAdapter=new MyInquiryFollowAdapter(mContext, mDataList);
		mListView.setAdapter(followAdapter);
	   //设置下拉刷新
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
			   // Refresh always reloads page 1 from the network and replaces the current rows.
			   new InquiryFollowNetDataGetTask().execute();			
			}
		});
		//加载数据
		new InquiryFollowLocalDataGetTask().execute();		
	}
		

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		//删除已有的view
		ViewGroup parent = (ViewGroup) mView.getParent();
		// A view can have only one parent, and mView is reused, so it must be detached before
		// being returned.
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}
	
	private void getMsg(){
		// A new Message is built on every call because a Message already sent to a handler cannot
		// be sent again. Key "posion" carries 2 and "titlename" carries the row count as text, for
		// example "12" for twelve rows.
		msg=new Message();
		Bundle b=new Bundle();
		b.putInt("posion",2);
		b.putString("titlename",String.valueOf(mDataList.size()));
		msg.setData(b);
		// A screen left before the load finished has no host to tell.
		if (getActivity() != null) {
			((InquiryInfoActivity) getActivity()).mHandler.sendMessage(msg);
		}
	}

	// 本地数据加载
	class InquiryFollowLocalDataGetTask extends AsyncTask<Void, Void, List<InquiryFollowList>> {

		@Override
		protected List<InquiryFollowList> doInBackground(Void... params) {
			InquiryFollowService followService = new InquiryFollowService<InquiryFollow>(
					mContext, InquiryFollow.class);
			return followService.getFollowListLocation();
		}

		@Override
		protected void onPostExecute(List<InquiryFollowList> result) {

			// Local rows are appended and the count is reported to the host. A null or empty
			// result falls through to a network load of page 1, which is skipped once the fragment
			// is detached.
			if (result != null && result.size() > 0) {
				mDataList.addAll(result);
				listviwfootlayoutview.setVisibility(View.GONE);
				followAdapter.notifyDataSetChanged();
				getMsg();
			} else if (getActivity() != null) {// 无数据
				new InquiryFollowNetDataGetTask().execute();
			}
			super.onPostExecute(result);
		}
	}
	
	// 数据获取
	class InquiryFollowNetDataGetTask extends
			AsyncTask<Void, Void, List<InquiryFollowList>> {

		@Override
		protected void onPreExecute() {

			// 没有网络
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				// One LoadingDialog is created on first use and shared by both network tasks.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected List<InquiryFollowList> doInBackground(Void... params) {
			
			List<InquiryFollowList> pDataList = null;

				if (NetworkUtil.isConnected(mContext)) {

					InquiryFollowService followService = new InquiryFollowService<InquiryFollow>(
							mContext, InquiryFollow.class);
					// If getMyInquiryFollowList throws, the exception is printed and pDataList
					// stays null, so onPostExecute keeps the existing rows.
					try {
						pDataList = followService.getMyInquiryFollowList(PreferenceUtil.getEmpid(), 1);
						// The service's paging state is copied into the fragment fields on the
						// background thread; onPostExecute reads them only after this method
						// returns.
						currentnum=followService.getCurrentnum();
						pagecont=followService.getPagecount();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
      
			return pDataList;		
			
		}

		@Override
		protected void onPostExecute(List<InquiryFollowList> result) {

			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试",
						Toast.LENGTH_SHORT).show();
			}

			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}

			// A non-null result replaces every row with page 1. For example, currentnum 1 with
			// pagecont 3 shows the footer, while pagecont 1 hides it.
			if (result != null) {
				mDataList.clear();
				mDataList.addAll(result);
				if(currentnum<pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				followAdapter.notifyDataSetChanged();
			}

			// The refresh header is closed and the host is updated even when the request returned
			// null.
			mListView.onRefreshComplete();
			getMsg();
			super.onPostExecute(result);
		}

	}

	// 查看更多
	class ViewMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			   // An AsyncTask instance can run only once, so each click creates a new task for the
			   // next page.
			   new ViewMoreIfollowNetDataGetTask().execute();
		
		}
	}
	
	class ViewMoreIfollowNetDataGetTask extends AsyncTask<Void, Void, List<InquiryFollowList>> {

		@Override
		protected void onPreExecute() {
			// 没有网络
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		
		@Override
		protected List<InquiryFollowList> doInBackground(Void... params) {
			List<InquiryFollowList> mList = null;
					if (NetworkUtil.isConnected(mContext)){
						InquiryFollowService followService=new InquiryFollowService<InquiryFollow>(mContext, InquiryFollow.class);
					    // Requests the page after the last one loaded, for example page 3 when
					    // currentnum is 2, then takes the service's updated paging values.
					    mList =followService.getMoreMyInquiryFollowList(PreferenceUtil.getEmpid(),currentnum+1);
					    currentnum=followService.getCurrentnum();
					    pagecont=followService.getPagecount();
					}		
		     return mList;
		}
		
		@Override
		protected void onPostExecute(List<InquiryFollowList> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试",
						Toast.LENGTH_SHORT).show();
			}

			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			
			// Unlike a refresh, the returned page is appended, and getMsg runs only when a page
			// came back.
			if(result!=null){
				mDataList.addAll(result);
				if(currentnum<pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
			   followAdapter.notifyDataSetChanged();
			   getMsg();
			}
			
		}
		
		
	}
    
	
	class MyInquiryFollowAdapter extends BaseAdapter {
		private Context mContext;
		private List<InquiryFollowList> list;
		private LayoutInflater mInflater;

		public MyInquiryFollowAdapter(Context mContext,
				List<InquiryFollowList> list) {
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {

			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			SimpleDateFormat sdf;

			if (convertView == null) {
				// The inflater is looked up on the first inflation and kept for later rows.
				if (mInflater == null) {
					mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				}
				// Inflating against parent with attachToRoot false applies the row's XML layout
				// params without adding the row to the list itself.
				convertView = mInflater.inflate(R.layout.followitem, parent,
						false);
				holder = new ViewHolder();
				
				holder.followinfo=convertView.findViewById(R.id.myfollow_info);
				holder.emphead = (SimpleDraweeView) convertView.findViewById(R.id.myfollow_image);
				holder.empname = (TextView) convertView.findViewById(R.id.myfollow_empname);
				holder.name = (TextView) convertView.findViewById(R.id.myfollow_name);
				holder.propertyno = (TextView) convertView.findViewById(R.id.myfollow_propertyno);
				holder.count = (TextView) convertView.findViewById(R.id.myfollow_count);
				holder.square = (TextView) convertView.findViewById(R.id.myfollow_square);
				holder.price = (TextView) convertView.findViewById(R.id.myfollow_price);
				holder.followmethod = (TextView) convertView.findViewById(R.id.myfollow_followmethod);
				holder.followdate = (TextView) convertView.findViewById(R.id.myfollow_followdate);
				holder.content = (TextView) convertView.findViewById(R.id.myfollow_content);
				holder.voice = convertView.findViewById(R.id.myfollow_voice);
				holder.voicenum = (TextView) convertView.findViewById(R.id.myfollow_voicenum);
				holder.video = convertView.findViewById(R.id.myfollow_video);
				holder.videonum = (TextView) convertView.findViewById(R.id.myfollow_videonum);
				holder.pic = convertView.findViewById(R.id.myfollow_pic);
				holder.picnum = (TextView) convertView.findViewById(R.id.myfollow_picnum);
				holder.tools = convertView.findViewById(R.id.myfollow_tools);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InquiryFollowList item = list.get(position);
			
			if (item != null) {
				
				holder.empname.setText(item.getEmpname());
				holder.name.setText(item.getCustname());
				holder.propertyno.setText(item.getInquiryno());
				// A missing count prints as a dash, so countf 2 with countt null gives "2室-厅".
				holder.count.setText((item.getCountf()==null?"-":item.getCountf())+"室"+(item.getCountt()==null?"-":item.getCountt())+"厅");
				holder.square.setText(Utils.formatNumber(item.getSquremin())+"㎡");
		    
				// getTrade must be non-null because equals is called on it. "求购" shows the buy
				// maximum with 万, "求租" shows the rent maximum with 元, and any other value leaves
				// the price text untouched.
				if(item.getTrade().equals("求购")){
					holder.price.setText(Utils.formatNumber(item.getPricemaxforbuy())+"万");
				}else if(item.getTrade().equals("求租")){				
					holder.price.setText(Utils.formatNumber(item.getPricemaxforrent())+"元");
				}

				holder.followmethod.setText(item.getFollowmethod());
				// The follow date string holds epoch milliseconds; non-numeric text makes
				// Long.parseLong throw, and an empty or null value blanks the field.
				if (item.getFollowdate() != null && item.getFollowdate().length() > 0) {
					Long milliseconds = Long.parseLong(item.getFollowdate());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliseconds);
				    sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
					holder.followdate.setText(sdf.format(calendar.getTime()));
				} else {
					holder.followdate.setText("");
				}
				
				String url = item.getHeadurl();
				holder.emphead.setTag(url);
				// A null or empty head URL shows the mftx default avatar instead of a picture left
				// on a recycled row.
				if (url != null && url.length() > 0
						&& holder.emphead.getTag().equals(url)) {
					Uri uri = Uri.parse(url);
					holder.emphead.setImageURI(uri);
				} else {
					holder.emphead.setImageResource(R.drawable.mftx);
				}
			
			   holder.content.setText(item.getContent());
			   // The toolbar is collapsed on every bind, so a recycled row does not open with the
			   // previous record's toolbar showing.
			   holder.tools.setVisibility(View.GONE);
			   holder.voice.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(item.getFollowid(),"SOUNDS"));
			   // Media counts are wrapped in parentheses, so a count of 2 reads "(2)".
			   holder.voicenum.setText("("+item.getVoice()+")");
			   holder.video.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(item.getFollowid(),"VIDEO"));
			   holder.videonum.setText("("+item.getVideo()+")");
			   holder.pic.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(item.getFollowid(),"PIC"));
			   holder.picnum.setText("("+item.getPic()+")");
			   // The listener keeps this row's view, so tapping the info area toggles this row's
			   // toolbar only.
			   holder.followinfo.setOnClickListener(new ShowTools(convertView));
				
			}
			return convertView;
		}
		
		class ViewHolder {
			View followinfo;
			SimpleDraweeView emphead;
			TextView empname;
			TextView name;
			TextView propertyno;
			TextView count;
			TextView square;
			TextView price;
			TextView followmethod;
			TextView followdate;
			TextView content;
			View voice;
			TextView voicenum;
			View video;
			TextView videonum;
			View pic;
			TextView picnum;
			View tools;
		}
		
		// 工具栏展示或隐藏
		class ShowTools implements View.OnClickListener {
			/**
			 * Row whose toolbar is toggled; the toolbar is looked up in it again on every click
			 * rather than cached.
			 */
			private View convertView;

			public ShowTools(View convertView) {
				this.convertView = convertView;
			}

			@Override
			public void onClick(View v) {

				View tools = convertView.findViewById(R.id.myfollow_tools);
				int visibility = tools.getVisibility();

				// Only VISIBLE counts as shown. GONE and INVISIBLE both switch to VISIBLE, so
				// repeated taps alternate between VISIBLE and GONE.
				if (visibility == View.VISIBLE) {
					tools.setVisibility(View.GONE);
				} else {
					tools.setVisibility(View.VISIBLE);
				}
			}

		}

	}

}
