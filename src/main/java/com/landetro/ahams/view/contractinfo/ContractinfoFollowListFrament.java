/*
 * Shows the current employee's contract follow-up records in a pull-to-refresh list and reports
 * how many are loaded to the host activity. On creation it loads cached records first and falls
 * back to a network load of page 1 when the cache is empty. Pull-to-refresh reloads page 1 and
 * replaces the list. A "view more" footer, shown while the last loaded page is below the page
 * count, appends the next page. All tasks change the shared mDataList, which the inner adapter
 * reads directly, then call notifyDataSetChanged and send the new count to ContractinfoActivity's
 * handler through getMsg.
 */
package com.landetro.ahams.view.contractinfo;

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
import com.landetro.ahams.activities.ContractinfoActivity;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.service.ContractFollowService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContractinfoFollowListFrament extends Fragment{
	private Context mContext;
	private View mView;
	private Message msg;
	
	private List<ContractFollow> mDataList;

	private PullToRefreshListView mListView;
	private LoadingDialog mLoadingDialog;
	private boolean mIsTimeOut = false;
	private View listviwfootlayoutview;
	/**
	 * Both paging values come from the service after each network load. With currentnum 1 and
	 * pagecont 3 the footer shows, a click requests page 2, and after page 3 loads they are equal
	 * and the footer hides.
	 */
	private int pagecont=0;
	private int currentnum=0;
	/**
	 * The adapter holds the same list object as mDataList, so tasks only need to change mDataList
	 * and notify.
	 */
	private MyContractFollowAdapter followAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		// The view is built once here rather than in onCreateView, so the loaded list survives the
		// fragment's view being recreated.
		mView = LayoutInflater.from(mContext).inflate(R.layout.contract_followlist_frament, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.ht2_list);
		mListView.setDivider(null);
		// The footer stays hidden until a network load reports more pages than the current one.
		listviwfootlayoutview=LayoutInflater.from(mContext).inflate(R.layout.listviwfootlayout, null);
		listviwfootlayoutview.setVisibility(View.GONE);
		 TextView viewmore_t=(TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
	     viewmore_t.setOnClickListener(new ViewMoreClickListener());
		 mListView.addFooterView(listviwfootlayoutview);
		

		mDataList = new ArrayList<ContractFollow>();
		followAdapter=new MyContractFollowAdapter(mContext, mDataList);
		mListView.setAdapter(followAdapter);
		

		// Each pull starts a fresh page-1 load; that task calls onRefreshComplete to end the pull
		// indicator.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new ContractFollowNetDataGetTask().execute();	
			}
		});


		// Cached records load first; the network is used only when the cache has nothing.
		new ContractFollowLocalDataGetTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// The same mView is returned on every call, so it must be detached from any previous
		// parent, or adding it again would throw IllegalStateException.
		ViewGroup parent = (ViewGroup)mView.getParent();
		if(parent != null) {
			parent.removeView(mView);
		}
		
		return mView;
	}
	
	/**
	 * 更新页面签约的跟进小计
	 */
	private void getMsg(){
		// The message carries "posion" 1 and "titlename" set to the current record count as text,
		// for example "12" after twelve records load. The cast below requires the host activity to
		// be a ContractinfoActivity.
		msg=new Message();
		Bundle b = new Bundle();
		b.putInt("posion", 1);
		b.putString("titlename", String.valueOf(mDataList.size()));
		msg.setData(b);
		
		// A screen left before the load finished has no host to tell.
		if (getActivity() != null) {
			((ContractinfoActivity) getActivity()).mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 本地跟进信息数据获取
	 *
	 */
	class ContractFollowLocalDataGetTask extends AsyncTask<Void, Void, List<ContractFollow>> {

		@Override
		protected List<ContractFollow> doInBackground(Void... params) {
			
			ContractFollowService followService=new ContractFollowService<ContractFollow>(mContext,ContractFollow.class);
			// The query runs on the background thread; onPostExecute then applies its result on
			// the main thread.
			return followService.getMyContractFollowLocation();
		}

		@Override
		protected void onPostExecute(List<ContractFollow> result) {
			if (result != null && result.size() > 0) {
				// Cached records are appended, not swapped in, so they add to whatever the list
				// already holds.
				mDataList.addAll(result);
				followAdapter.notifyDataSetChanged();
				listviwfootlayoutview.setVisibility(View.GONE);
				getMsg();
			} else if (getActivity() != null) {
				// A null or empty cache falls back to the network load while the screen is open.
				new ContractFollowNetDataGetTask().execute();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 网络获取跟进信息数据
	 *
	 */
	class ContractFollowNetDataGetTask extends AsyncTask<Void, Void, List<ContractFollow>> {
		
				
		@Override
		protected void onPreExecute() {
			
			// When offline only a toast is shown and no dialog opens; the dialog is created once
			// and shared with the view-more task.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			
			super.onPreExecute();
		}

		@Override
		protected List<ContractFollow> doInBackground(Void... params) {
			List<ContractFollow> list =null;
			// Connectivity is checked again on the background thread; when offline the task
			// returns null and the list stays unchanged.
			if(NetworkUtil.isConnected(mContext)){
				ContractFollowService followService=new ContractFollowService<ContractFollow>(mContext,ContractFollow.class);
				list = followService.getMyContractFollow(PreferenceUtil.getEmpid(),1);
				
				// These fields are written on the background thread and read in onPostExecute,
				// which runs after doInBackground returns.
				currentnum = followService.getCurrentnum();
				pagecont= followService.getPagecount();
				
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ContractFollow> result) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// A refresh replaces the whole list with page 1, dropping any appended pages and
				// cached records.
				mDataList.clear();
				mDataList.addAll(result);
				
				// The footer shows only while more pages remain; for example currentnum 2 and
				// pagecont 2 hide it.
				if(currentnum<pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}

				followAdapter.notifyDataSetChanged();
			}
			// The pull indicator ends and the count is sent even when the result is null, for
			// example when offline.
			mListView.onRefreshComplete();
			getMsg();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 网络获取下一页跟进信息数据
	 *
	 */
	class ViewMoreCfollowNetDataGetTask extends AsyncTask<Void, Void, List<ContractFollow>> {

		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<ContractFollow> doInBackground(Void... params) {
			List<ContractFollow> list =null;
			if(NetworkUtil.isConnected(mContext)){
				ContractFollowService followService=new ContractFollowService<ContractFollow>(mContext,ContractFollow.class);
				// The request asks for the page after the last loaded one; the service's reported
				// numbers then overwrite both paging fields.
				list = followService.getMyContractFollow(PreferenceUtil.getEmpid(), currentnum+1);
				currentnum = followService.getCurrentnum();
				pagecont= followService.getPagecount();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ContractFollow> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Pages are appended in arrival order, and the count goes to the activity only
				// when a page actually came back.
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
	/**
	 * 查看更多数据点击方法
	 *
	 */
	class ViewMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click starts a new task.
			new ViewMoreCfollowNetDataGetTask().execute();
		}
	}
	/**
	 * 签约跟进信息
	 *
	 */
	class MyContractFollowAdapter extends BaseAdapter
	{
		/**
		 * The list is the fragment's mDataList by reference, so changes made by the tasks show
		 * after notifyDataSetChanged.
		 */
		private Context mContext;
		private LayoutInflater mInflater;
		private List<ContractFollow> list;
		
		public MyContractFollowAdapter(Context mContext,List<ContractFollow> list)
		{
			this.mContext = mContext;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list != null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list != null?list.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				if(mInflater == null)
				{
					// The inflater is fetched on the first row that must be inflated and kept for
					// later rows.
					mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				// Inflating with the parent but without attaching gives the row the ListView's
				// layout parameters.
				convertView = mInflater.inflate(R.layout.contract_follow_item, parent, false);
				holder = new ViewHolder();
				holder.emphead = (SimpleDraweeView)convertView.findViewById(R.id.cfollow_image);
				holder.empname = (TextView)convertView.findViewById(R.id.cfollow_empname);
				holder.contractno = (TextView)convertView.findViewById(R.id.cfollow_contractno);
				holder.custname = (TextView)convertView.findViewById(R.id.cfollow_custname);
				holder.estatename = (TextView)convertView.findViewById(R.id.cfollow_estatename);
				holder.square = (TextView)convertView.findViewById(R.id.cfollow_square);
				holder.price = (TextView)convertView.findViewById(R.id.cfollow_price);
				holder.followmethod = (TextView)convertView.findViewById(R.id.cfollow_followmethod);
				holder.followdate = (TextView)convertView.findViewById(R.id.cfollow_followdate);
				holder.content = (TextView)convertView.findViewById(R.id.cfollow_content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// The row reads the shared list directly, so the list must only change on the main
			// thread before notifyDataSetChanged.
			ContractFollow item = list.get(position);
			
			if(item!=null){
				holder.empname.setText(item.getUpdatestaff());
				holder.contractno.setText(item.getContractno());
				holder.custname.setText(item.getCustname());
				holder.estatename.setText(item.getEstatename());
				holder.square.setText(Utils.formatNumber(item.getSquare())+"㎡");
				// Sale shows sellprice with 万, and rent shows rentprice with 元/月. Any other trade
				// type shows no price.
				if("出售".equals(item.getTradetype())){
					holder.price.setText(Utils.formatNumber(item.getSellprice())+"万");
				}else if("出租".equals(item.getTradetype())){
					holder.price.setText(Utils.formatNumber(item.getRentprice())+"元/月");
				}else{
					holder.price.setText("");
				}
				
				holder.followmethod.setText(item.getUpdatetype());
				// updatedate is epoch milliseconds as text, shown as yy-MM-dd HH:mm in the device
				// time zone; a non-numeric value makes Long.parseLong throw.
				if(item.getUpdatedate()!=null&&item.getUpdatedate().length()>0){
					Long milliseconds = Long.parseLong(item.getUpdatedate());
					Calendar calendar = Calendar.getInstance();  
					calendar.setTimeInMillis(milliseconds);  
					SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");  
					holder.followdate.setText(sdf.format(calendar.getTime()));
				}else{
					holder.followdate.setText("");
				}
				
				String url=item.getHeadurl();
				
				// The tag is the url itself, so a non-empty url is always loaded through Fresco
				// and an empty or null one shows the default mftx image.
				holder.emphead.setTag(url);
				if(url!=null&&url.length()>0&&holder.emphead.getTag().equals(url)) {
					 Uri uri = Uri.parse(url);
					 holder.emphead.setImageURI(uri);
				}else{
					 holder.emphead.setImageResource(R.drawable.mftx);
				}
				
				holder.content.setText(item.getUpdatecontent());
			}
			
			return convertView;
		}
		/**
		 * Caches the row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder
		{
			SimpleDraweeView emphead;
			TextView empname;
			//跟进方式
			TextView followmethod;
			//跟进内容
			TextView content;
			//跟进日期
			TextView followdate;
			//签约编号
			TextView contractno;
			//客户名称
			TextView custname;
			//楼盘名称
			TextView estatename;
			//面积
			TextView square;
			//价格(售价/租价)
			TextView price;
		}
		
	}

}
