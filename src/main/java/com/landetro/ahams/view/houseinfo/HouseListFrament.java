/*
 * Shows a list of houses and keeps it filled from two sources. On creation, a background task
 * reads a local cache; if that yields nothing, it falls back to fetching the first page from the
 * network. Pull-to-refresh reloads page one, and the footer's "view more" link appends the next
 * page. The page counters currentnum and housepagecont are written on worker threads and read on
 * the UI thread. mDataList is the same list the adapter renders. After a load, the row count is
 * posted to the host HouseInfoActivity's mHandler, and row buttons open other activities with the
 * row's house id.
 */
package com.landetro.ahams.view.houseinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.activities.AddFollowActivity;
import com.landetro.ahams.activities.AddSurveyActivity;
import com.landetro.ahams.activities.HouseDetailsActivity;
import com.landetro.ahams.activities.HouseInfoActivity;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.service.HouseManageService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The whole view tree is built once in onCreate rather than in onCreateView, so the list and its
 * data outlive view recreation; the suppression covers inflating with a null parent.
 */
@SuppressLint("InflateParams")
public class HouseListFrament extends Fragment {
	private Context mContext;
	private View mView;
	private PullToRefreshListView mListView;
	private boolean mIsTimeOut = false;
	private HouseListAdapter mListAdapter;
	private List<Houseinfo> mDataList;
	/**
	 * Reassigned each time a count is posted to the host handler, so it only ever holds the latest
	 * message.
	 */
	private Message msg;
	private LoadingDialog mLoadingDialog;
	/**
	 * The "view more" footer; the network tasks make it visible only while the current page is
	 * below the page total.
	 */
	private View listviwfootlayoutview;
	/**
	 * Both counters are copied from HouseManageService after each network fetch and compared once
	 * the list is updated.
	 */
	private int housepagecont=0;//总页数
	private int currentnum=0;//当前第几页
	/**
	 * Passed to CallMobile as the category of the record being called about.
	 */
	private final String HOUSE="house"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HouseListFrament", "onCreate()");
		mContext = getActivity();
		// No container exists yet in onCreate, so the layout is inflated with a null parent;
		// onCreateView later detaches and returns this same view.
		mView = LayoutInflater.from(mContext).inflate(R.layout.houselistframent, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.fm1_list);
		mListView.setDivider(null);
		//底部下拉显示加载更多
		listviwfootlayoutview=LayoutInflater.from(mContext).inflate(R.layout.listviwfootlayout,null);
		//先将其隐藏掉
		listviwfootlayoutview.setVisibility(View.INVISIBLE);
		TextView viewmore_t = (TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		// The footer is added before setAdapter, which ListView requires for footers on older
		// platform versions.
		mListView.addFooterView(listviwfootlayoutview);
		
		mDataList = new ArrayList<Houseinfo>();
		// The adapter keeps a reference to this same list, so mDataList must be changed in place
		// (clear/addAll) and never reassigned, or the list would stop updating.
		mListAdapter = new HouseListAdapter(mContext, mDataList);
		mListView.setAdapter(mListAdapter);
		// 下拉刷新
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// An AsyncTask instance can run only once, so each pull creates a new task.
				HouseFmNetDataGetTask mHouseNetDataGetTask = new HouseFmNetDataGetTask();
				mHouseNetDataGetTask.execute();
			}
		});
		// 进入界面立即加载本地缓存数据
		HouseFmLocalDataGetTask mHouseLocalDataGetTask = new HouseFmLocalDataGetTask();
		// The local task's result decides whether a network fetch follows.
		mHouseLocalDataGetTask.execute();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mView persists across view recreation and may still sit in the old container; detaching
		// it avoids the "child already has a parent" error when it is added again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	/**
	 * 本地加载数据
	 */
	class HouseFmLocalDataGetTask extends
			AsyncTask<Void, Void, List<Houseinfo>> {
		@Override
		protected List<Houseinfo> doInBackground(Void... params) {
			HouseManageService housemanageservice = new HouseManageService(mContext);
			return housemanageservice.getMyFaviruteHouseFrmLocal();
		}

		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			// A null or empty cache counts as no data; the network fallback runs only while the
			// fragment is still attached.
			if (result != null&&result.size()>0) {
				mDataList.clear();
				mDataList.addAll(result);
				//将其隐藏掉
				listviwfootlayoutview.setVisibility(View.INVISIBLE);
				mListAdapter.notifyDataSetChanged();
				// 刷新数量
				msg = new Message();
				Bundle b = new Bundle();
				// The host handler receives position 0 and the count as a string; for example, 12
				// cached houses send "12".
				b.putInt("posion", 0);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b); // 将b压入到msg中,构造函数MSG来进行传递数据

				// 得到主界面进行更新
				// A screen left before the load finished has no host to tell.
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
				}
			} else if (getActivity() != null) {
				HouseFmNetDataGetTask houseFmNet=new HouseFmNetDataGetTask();
				houseFmNet.execute();

			}
			super.onPostExecute(result);
		}
	}
	
	//单击点击查看更多
	class ViewMoreClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A new task is made per click, since each AsyncTask can execute only once.
			ViewMoreHouseNetDataGetTask viewMoreNet=new ViewMoreHouseNetDataGetTask();
			viewMoreNet.execute();
			
		}
	}
	
	class ViewMoreHouseNetDataGetTask extends AsyncTask<Void, Void, List<Houseinfo>> {
		@Override
		protected void onPreExecute() {
			// When offline, only a toast is shown; doInBackground then returns null and
			// onPostExecute leaves the list as it was.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else { // 网络已连接
				if (mLoadingDialog == null) {
					// Created lazily and shared by both network tasks, so one dialog instance
					// serves every load.
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected List<Houseinfo> doInBackground(Void... params) {
			List<Houseinfo> mList=null;
			if (NetworkUtil.isConnected(mContext)) {
				HouseManageService housemanageservice = new HouseManageService(
						mContext);
				// Requests the page after the current one; with currentnum at 1 it asks for page
				// 2.
				mList = housemanageservice
						.getMoreMyFaviruteHouseFrmNet(PreferenceUtil.getEmpid(),
								currentnum + 1);
				// The service reports the page it just fetched and the page total; both fields are
				// written here on the worker thread.
				currentnum=housemanageservice.getCurrentnum();
				housepagecont=housemanageservice.getHousePageCount();
			}
			return mList;
		}
		
		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			super.onPostExecute(result);
			// 超时
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}

			// 取消dialog
			if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}

			// Results are appended, not replacing the list; a null result changes nothing and
			// sends no count.
			if (result != null) {
				mDataList.addAll(result);
				// For example, currentnum 2 of 5 pages shows the footer, while 5 of 5 hides it.
				if(currentnum<housepagecont){
					//如果当前页<总页数 则显示下拉显示更多
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.INVISIBLE);
				}
				mListAdapter.notifyDataSetChanged();
				
				// 刷新数量
				msg = new Message();
				Bundle b = new Bundle();
				b.putInt("posion", 0);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b); // 将b压入到msg中,构造函数MSG来进行传递数据

				// 得到主界面进行更新
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
				}
			} 
		}
	}
	
	
	/**
	 * 网络加载数据
	 */
	class HouseFmNetDataGetTask extends
			AsyncTask<Void, Void, List<Houseinfo>> {
		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else { // 网络已连接
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Houseinfo> doInBackground(Void... params) {
			List<Houseinfo> pDataList = null;
			if (NetworkUtil.isConnected(mContext)) {
				HouseManageService housemanageservice = new HouseManageService(
						mContext);
				// A refresh always restarts from page 1; the service's reported page then resets
				// currentnum.
				pDataList = housemanageservice
						.getMyFaviruteHouseFrmNet(PreferenceUtil.getEmpid(),
								1);
				currentnum=housemanageservice.getCurrentnum();
				housepagecont=housemanageservice.getHousePageCount();
			}
			return pDataList;
		}

		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			// 超时
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}

			// 取消dialog
			if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}

			if (result != null) {
				mDataList.clear();
				mDataList.addAll(result);
				
				if(currentnum<housepagecont){
					//如果当前页<总页数 则显示下拉显示更多
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.INVISIBLE);
				}
				
				mListAdapter.notifyDataSetChanged();
			} else {
				// A failed or offline refresh empties the list, so the posted count becomes "0".
				mDataList.clear();
				mListAdapter.notifyDataSetChanged();
			}
			// Ends the pull-to-refresh animation whatever the outcome, so the header never stays
			// in the loading state.
			mListView.onRefreshComplete();
			// 刷新数量
			msg = new Message();
			Bundle b = new Bundle();
			b.putInt("posion", 0);
			b.putString("titlename", String.valueOf(mDataList.size()));
			msg.setData(b); // 将b压入到msg中,构造函数MSG来进行传递数据

			// 得到主界面进行更新
			if (getActivity() != null) {
				((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Renders each Houseinfo into a reusable row, using a view holder and rebinding per-row click
	 * handlers on every bind.
	 */
	class HouseListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<Houseinfo> mList;

		public HouseListAdapter(Context context, List<Houseinfo> list) {
			this.mContext = context;
			this.mList = list;
		}
		
		@Override
		public int getCount() {
			// A null list is treated as empty rather than failing.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a fresh row inflates and looks up its children; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				if (mInflater == null) {
					mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				// Passing the parent with attach set to false gives correct layout params without
				// adding the row to the list itself.
				convertView = mInflater.inflate(R.layout.houseitem, parent,false);
				holder = new ViewHolder();
				holder.house_title = (TextView) convertView.findViewById(R.id.text_house_title);
				holder.typevalue = (TextView) convertView.findViewById(R.id.typevalue);
				holder.pricevalue = (TextView) convertView.findViewById(R.id.pricevalue);
				holder.layoutvalue = (TextView) convertView.findViewById(R.id.layoutvalue);
				holder.decorationvalue = (TextView) convertView.findViewById(R.id.decorationvalue);
				holder.floorvalue = (TextView) convertView.findViewById(R.id.floorvalue);
				holder.renovationvalue = (TextView) convertView.findViewById(R.id.renovationvalue);
				holder.lastfollowindate=(TextView) convertView.findViewById(R.id.lastfollowindate);
				
				holder.houseimage= (SimpleDraweeView) convertView.findViewById(R.id.img_housesample);
				
				//底部显示图标操作
				holder.showtools=convertView.findViewById(R.id.houseimg_showtools);
				holder.mobile=convertView.findViewById(R.id.houseimg_mobile);
				holder.follow=convertView.findViewById(R.id.houseimg_follow);
				holder.survey=convertView.findViewById(R.id.houseimg_survey);
				holder.tools=convertView.findViewById(R.id.house_tools);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Houseinfo item = mList.get(position);
			holder.house_title.setText(item.getEstatename());
			holder.typevalue.setText(item.getTradetype());
			// A trade type of 出售 shows the sell price with a 万 suffix; any other type shows the
			// rent price with 元.
			if("出售".equalsIgnoreCase(item.getTradetype())){
				BigDecimal sellprice=item.getSellprice();
				holder.pricevalue.setText(Utils.formatNumber(sellprice) + "万");
			}else {
				BigDecimal rentprice=item.getRentprice();
				holder.pricevalue.setText(Utils.formatNumber(rentprice) + "元");
			}
			
			// Missing room counts become "-"; for example, 3 rooms and a null hall count render as
			// "3室-厅".
			holder.layoutvalue.setText((item.getCountf() == null ? "-" : item.getCountf()) + "室" + (item.getCountt() == null ? "-" : item.getCountt()) + "厅");
			holder.decorationvalue.setText(item.getPropertydirction());
			// Renders floor over total floors; for example, floor 5 of 18 gives "5/18", with "-"
			// for either missing value.
			holder.floorvalue.setText((item.getFloor() == null ? "-" : item.getFloor()) + "/" + (item.getFloorall() == null ? "-" : item.getFloorall()));
			holder.renovationvalue.setText(item.getPropertydecoration());
			
			
			if(item.getLastfollowdate()!=null && item.getLastfollowdate().length()>0){
				// The date is stored as epoch milliseconds in a string and is shown as a two-digit
				// year-month-day in the default locale; a non-numeric string would make parseLong
				// throw.
				Long milliseconds = Long.parseLong(item.getLastfollowdate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
				holder.lastfollowindate.setText(sdf.format(calendar.getTime()));
			}else {
				holder.lastfollowindate.setText("");
			}
			
			holder.houseimage.setTag(item.getCoverphoto());
			String url=item.getCoverphoto();
			// The tag was just set to this same URL, so the branch depends only on the URL being
			// non-empty; otherwise the default image is shown.
			if(url!=null&&url.length()>0&& holder.houseimage.getTag().equals(url)){
				Uri uri=Uri.parse(item.getCoverphoto());
				holder.houseimage.setImageURI(uri);
			}else{
				holder.houseimage.setImageResource(R.drawable.house_default);
			}
			
			// Collapsing on every bind keeps a recycled row from showing the tool panel left open
			// by a previous item.
			holder.tools.setVisibility(View.GONE);
			// Listeners are recreated on each bind so they carry the current item's id rather than
			// the id of the row's previous item.
			holder.showtools.setOnClickListener(new ShowTools(convertView));
			holder.mobile.setOnClickListener(new CallMobile(mContext,true,item.getHouseid(),item.getOwnemobile(),item.getOwername(),HOUSE,"1"));
			holder.follow.setOnClickListener(new ToSaveHouseFollow(item.getHouseid()));
			holder.survey.setOnClickListener(new ToSaveHouseSurvey(item.getHouseid()));
			holder.houseimage.setOnClickListener(new ToHouseinfoClick(item.getHouseid(),item.getType()));
			return convertView;
		}
		
		class ViewHolder{
			TextView house_title,typevalue,pricevalue,layoutvalue,decorationvalue,floorvalue,renovationvalue,lastfollowindate;
			View showtools,mobile,follow,survey,tools;
			SimpleDraweeView houseimage;
		}

	}
	
	/**
	 * Toggles the tool panel of the row it was created for between VISIBLE and GONE.
	 */
	class ShowTools implements View.OnClickListener{
		View convertView;
		public ShowTools(View convertView) {
			this.convertView=convertView;
		}
		@Override
		public void onClick(View v) {
			// The panel is looked up from the stored row on each click, so the toggle acts on that
			// row only.
			View tools=convertView.findViewById(R.id.house_tools);
			int visibility=tools.getVisibility();
			
			if(visibility==View.VISIBLE){
				tools.setVisibility(View.GONE);
			}else{
				tools.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//点击图片进入详情
	class ToHouseinfoClick implements View.OnClickListener{
		private String houseid;
		private Integer type;
		public ToHouseinfoClick(String houseid,Integer type){
			this.houseid=houseid;
			this.type=type;
		}
		@Override
		public void onClick(View v) {
			// Opens the detail screen with the house id and type as extras; this needs the
			// fragment to be attached, since getActivity is used.
			Intent intent = new Intent(getActivity(),
					HouseDetailsActivity.class);
			intent.putExtra("houseid", houseid);
			intent.putExtra("type", type);
			getActivity().startActivity(intent);
		}
		
	}
	
	
	class ToSaveHouseFollow implements View.OnClickListener{
		private String houseid;
		public ToSaveHouseFollow(String houseid){
			this.houseid=houseid;
		}
		@Override
		public void onClick(View v) {
			// Opens the follow-up entry screen for this house, passing only its id.
			Intent intent = new Intent(mContext,
					AddFollowActivity.class);
			intent.putExtra("houseid", houseid);
			getActivity().startActivity(intent);
		}
		
	}
	
	class ToSaveHouseSurvey implements View.OnClickListener{
		private String houseid;
		public ToSaveHouseSurvey(String houseid){
			this.houseid=houseid;
		}
		@Override
		public void onClick(View v) {
			// Opens the survey entry screen for this house, passing only its id.
			Intent intent = new Intent(mContext,
					AddSurveyActivity.class);
			intent.putExtra("houseid", houseid);
			getActivity().startActivity(intent);
			
		}
		
	}

}
