/*
 * Lists the signed-in employee's new-house records in a pull-to-refresh list that fills first from
 * local storage and then from the network. onCreate builds the view once and starts the local
 * load; an empty local result, a pull-to-refresh, or the footer's "view more" tap starts a network
 * fetch. Refresh and the first fetch replace the rows with page 1, while "view more" appends the
 * next page. The shared list, the page counters and the footer's visibility are updated together
 * in each onPostExecute, and the new row count is then sent to the host activity's handler. Row
 * buttons open detail, follow-up or survey screens, or call the owner.
 */
package com.landetro.ahams.view.houseinfo;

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
import android.view.View.OnClickListener;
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
import com.landetro.ahams.service.NewHouseManageService;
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

/*
 *我的跟进象开房源｜新房列表
 */
public class HouseLastNewListFrament extends Fragment{
	
	/**
	 * Checked and cleared after each network load, so its timeout toast shows at most once per
	 * time it is set.
	 */
	private boolean mIsTimeOut = false;
	private Context mContext;
	private View mView;
	private LoadingDialog mLoadingDialog;
	private PullToRefreshListView mListView;
	private HouseListAdapter mListAdapter;
	private List<Houseinfo> mDataList;
	/**
	 * A fresh Message is built for each send, because Android rejects sending a Message that is
	 * already queued on a Handler.
	 */
	private Message msg;
	/**
	 * Page count and current page come from the service after every network fetch, and the footer
	 * shows only while currentnum < housepagecont. For example, page 1 of 3 shows it, and after
	 * two "view more" loads currentnum is 3 and it hides. Both are written on a background thread
	 * and read in onPostExecute.
	 */
	private int housepagecont = 0;
	private int currentnum = 0;
	/**
	 * The "view more" footer, shown or hidden after each load.
	 */
	private View listviwfootlayoutview;
	/**
	 * Passed to CallMobile to tag the call as being about a house.
	 */
	private final String HOUSE = "house";
	/**
	 * The view tree, list and adapter are built here rather than in onCreateView, so they outlive
	 * view recreation and the loaded rows survive. The adapter holds the same list object as
	 * mDataList, so clearing or adding to mDataList and then calling notifyDataSetChanged is how
	 * every load redraws the rows.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HouseListFrament", "onCreate()");
		

		mContext = getActivity();
		mView = LayoutInflater.from(mContext).inflate(R.layout.houselastnewlistframent, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.fm2_list);
		mListView.setDivider(null);
		
		//每次加载完后看手否有更多房源
		listviwfootlayoutview = LayoutInflater.from(mContext).inflate(R.layout.listviwfootlayout, null);
		TextView viewmore_t = (TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());

		// The footer is added before setAdapter because ListView on platform versions before API
		// 19 accepted footers only in that order.
		mListView.addFooterView(listviwfootlayoutview);
		
		mDataList = new ArrayList<Houseinfo>();
		
		mListAdapter = new HouseListAdapter(mContext, mDataList);
		mListView.setAdapter(mListAdapter);
		
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new HouseFmNetDataGetTask().execute();
			}

		});
		
		// Local data is shown first, and the network is used only when the local store returns
		// nothing or the user pulls to refresh.
		new HouseFmLocalDataGetTask().execute();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mView is inflated once in onCreate and reused whenever the view is recreated, so it must
		// be detached from its previous parent before it is returned again. Only mView is removed,
		// so the old parent keeps its other children.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if(parent != null){
			parent.removeView(mView);
		}
		return mView;

	}
	
	class ViewMoreClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			new ViewMoreHouseNetDataGetTask().execute();
		}
		
	}
	/**
	 * Reads stored records off the main thread, then, on the main thread, either shows them or
	 * falls back to the network fetch.
	 */
	class HouseFmLocalDataGetTask extends AsyncTask<Void, Void, List<Houseinfo>>{

		@Override
		protected List<Houseinfo> doInBackground(Void... arg0) {
			NewHouseManageService<Houseinfo> housemanageservice = new NewHouseManageService<Houseinfo>(mContext, Houseinfo.class);
			return housemanageservice.getMyNewHouseFrmLocal();
		}

		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			if(result != null && result.size() > 0){
				mDataList.clear();
				mDataList.addAll(result);
				// The footer stays hidden after a local load because the local path never sets the
				// page counters.
				listviwfootlayoutview.setVisibility(View.INVISIBLE);
				mListAdapter.notifyDataSetChanged();
				msg = new Message();
				Bundle b = new Bundle();// 存放数据
				// The host reads position 1 and the row count as a string, for example "12" for
				// twelve rows, to update its title.
				b.putInt("posion", 1);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b);
				// A screen left before the load finished has no host to tell.
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);// 向Activity传递数据的id
				}

			}else if (getActivity() != null) {
				// An empty cache falls through to the network so the first screen is never left
				// blank while the device is online and the screen open.
				new HouseFmNetDataGetTask().execute();
			}
			
			super.onPostExecute(result);
		}
	}

	/*
	通过异步处理控制进度条。
	 */
	class HouseFmNetDataGetTask extends AsyncTask<Void, Void, List<Houseinfo>> {

		/**
		 * When offline, shows a toast and no dialog, and doInBackground then returns null. The
		 * single LoadingDialog is created lazily and shared with the "view more" task.
		 */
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
		protected List<Houseinfo> doInBackground(Void... arg0) {
			List<Houseinfo> pDataList = null;

			if (NetworkUtil.isConnected(mContext)) {
				NewHouseManageService<Houseinfo> housemanageservice = new NewHouseManageService<Houseinfo>(mContext, Houseinfo.class);
				// Always asks for page 1. The counters are read from the same service instance
				// after the call, because they reflect the fetch just made.
				pDataList = housemanageservice.getMyNewHouseFrmNet(PreferenceUtil.getEmpid(),1);
				currentnum = housemanageservice.getCurrentnum();
				housepagecont = housemanageservice.getHousePageCount();
			}
			
			return pDataList;
		}
		/*
		功能：网络数据获取后，在界面显示
		*/
		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			
			// A null result, as when offline, leaves the existing rows untouched.
			if (result != null) {
				mDataList.clear();
				mDataList.addAll(result);
				//如果分页大于一则出现查看更多的导航条
				if(currentnum < housepagecont){
				listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.INVISIBLE);
				}
				mListAdapter.notifyDataSetChanged();
				
				msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("posion", 1);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b);
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);// 向Activity传递数据的id
				}
			}
			
			// Runs even on failure, so the pull-to-refresh header never stays stuck in its
			// refreshing state.
			mListView.onRefreshComplete();
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches the page after currentnum and appends it, growing the list without clearing it.
	 */
	class ViewMoreHouseNetDataGetTask extends  AsyncTask<Void, Void, List<Houseinfo>>{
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
		protected List<Houseinfo> doInBackground(Void... params) {
			List<Houseinfo> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				NewHouseManageService<Houseinfo> housemanageservice = new NewHouseManageService<Houseinfo>(mContext,
						Houseinfo.class);
				// Requests currentnum+1, so with currentnum 2 it asks for page 3. The service then
				// reports the new current page and total page count.
				mList = housemanageservice.getMoreMyNewHouseFrmNet(PreferenceUtil.getEmpid(), currentnum+1);
				currentnum = housemanageservice.getCurrentnum();
				housepagecont = housemanageservice.getHousePageCount();
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Houseinfo> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Unlike a refresh, rows are appended, so earlier pages stay above the new ones.
				mDataList.addAll(result);
				//如果分页大于一则出现查看更多的导航条
				if(currentnum < housepagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.INVISIBLE);
				}
				mListAdapter.notifyDataSetChanged();

				msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("posion", 1);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b);
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);// 向Activity传递数据的id
				}
			}
		}
	}
	
	/**
	 * Binds each Houseinfo from the shared list to a houseitem row, reusing recycled views through
	 * ViewHolder.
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
			// Child views are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			ViewHolder holder = null;

			if (convertView == null) {
				// The inflater is fetched on the first inflation and reused for later rows.
				if (mInflater == null) {
					mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = mInflater.inflate(R.layout.houseitem, parent, false);
				
				holder = new ViewHolder();
				holder.house_title = (TextView) convertView.findViewById(R.id.text_house_title);
				holder.typevalue = (TextView) convertView.findViewById(R.id.typevalue);
				holder.pricevalue = (TextView) convertView.findViewById(R.id.pricevalue);
				holder.layoutvalue = (TextView) convertView.findViewById(R.id.layoutvalue);
				holder.decorationvalue = (TextView) convertView.findViewById(R.id.decorationvalue);
				holder.floorvalue = (TextView) convertView.findViewById(R.id.floorvalue);
				holder.renovationvalue = (TextView) convertView.findViewById(R.id.renovationvalue);
				holder.lastfollowindate = (TextView) convertView.findViewById(R.id.lastfollowindate);
				holder.houseimage = (SimpleDraweeView) convertView.findViewById(R.id.img_housesample);
				
				holder.showtools = convertView.findViewById(R.id.houseimg_showtools);
				holder.mobile = convertView.findViewById(R.id.houseimg_mobile);
				holder.follow = convertView.findViewById(R.id.houseimg_follow);
				holder.survey = convertView.findViewById(R.id.houseimg_survey);
				holder.tools = convertView.findViewById(R.id.house_tools);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Houseinfo item = mList.get(position);
			//title
			holder.house_title.setText(item.getEstatename());
			
			//type
			holder.typevalue.setText(item.getTradetype());
			
			//price
			if ("出售".equalsIgnoreCase(item.getTradetype())) {
				BigDecimal sellprice = item.getSellprice();
				holder.pricevalue.setText(Utils.formatNumber(sellprice) + "万");
			} else {
				BigDecimal rentprice = item.getRentprice();
				holder.pricevalue.setText(Utils.formatNumber(rentprice) + "元");
			}
			
			//layout
			holder.layoutvalue.setText((item.getCountf() == null ? "-" : item.getCountf()) + "室" + (item.getCountt() == null ? "-" : item.getCountt()) + "厅");

			//decoration
			holder.decorationvalue.setText(item.getPropertydirction());

			//floor
			holder.floorvalue.setText((item.getFloor() == null ? "-" : item.getFloor()) + "/" + (item.getFloorall() == null ? "-" : item.getFloorall()));
			
			//renovation
			holder.renovationvalue.setText(item.getPropertydecoration());

			//lastfollowindate
			if((item.getLastfollowdate() != null) && (item.getLastfollowdate().length() > 0)){
				Long milliseconds = Long.parseLong(item.getLastfollowdate());
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
            	holder.lastfollowindate.setText(sdf.format(calendar.getTime()));
			}else{
				holder.lastfollowindate.setText("");
			}
			
			//houseimage
			holder.houseimage.setTag(item.getCoverphoto());
			String url = item.getCoverphoto();
			if(url != null && url.length() > 0 && holder.houseimage.getTag().equals(url)) {
		        Uri uri = Uri.parse(url);
		        holder.houseimage.setImageURI(uri);
		    } else {
		    	holder.houseimage.setImageResource(R.drawable.house_default);
		    }
			
			/******************Tools******************************/
			holder.tools.setVisibility(View.GONE);
			
			// All listeners are rebuilt on each bind so they capture this position's house rather
			// than the one the recycled row last showed.
			holder.showtools.setOnClickListener(new ShowTools(convertView));
			
			// Dials the owner through the shared CallMobile helper, passing this house's id, the
			// owner's phone number and the owner's name.
			holder.mobile.setOnClickListener(new CallMobile(mContext, true, item.getHouseid(), item.getOwnemobile(),item.getOwername(),HOUSE,"1"));
			
			holder.follow.setOnClickListener(new ToSaveHouseFollow(item.getHouseid()));
			
			holder.survey.setOnClickListener(new ToSaveHouseSurvey(item.getHouseid()));
			
			// Tapping the cover image opens the detail screen for this house and its type.
			holder.houseimage.setOnClickListener(new ToHouseinfoClick(item.getHouseid(), item.getType()));
			return convertView;
		}
		

		class ViewHolder {
			TextView house_title;
			TextView typevalue;
			TextView pricevalue;
			TextView layoutvalue;
			TextView decorationvalue;
			TextView floorvalue;
			TextView renovationvalue;
			TextView lastfollowindate;
			
			SimpleDraweeView houseimage;
			
			View showtools;
			View mobile;
			View follow;
			View survey;
			
			View tools;
		}
	}
	
	//显示隐藏ToolsClass
	class  ShowTools implements OnClickListener{
		View convertView;
		public ShowTools(View convertView) {
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			// The panel is looked up inside the row captured at bind time, so the toggle affects
			// only that row.
			View tools = convertView.findViewById(R.id.house_tools);
			int visibility = tools.getVisibility();
			if (visibility == View.VISIBLE) {
				tools.setVisibility(View.GONE);
			} else {
				tools.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//跳转房源详情页
	class ToHouseinfoClick implements OnClickListener{

		private String houseid;
		private Integer type;

		public ToHouseinfoClick(String houseid, Integer type) {
			this.houseid = houseid;
			this.type = type;
		}

		/**
		 * Opens HouseDetailsActivity with the house id and type as extras named "houseid" and
		 * "type".
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), HouseDetailsActivity.class);
			intent.putExtra("houseid", houseid);
			intent.putExtra("type", type);
			getActivity().startActivity(intent);
		}
	}
	
	//跳转带看页
	class ToSaveHouseSurvey implements OnClickListener{
		
		private String houseid;
		
		public ToSaveHouseSurvey(String houseid) {
			this.houseid = houseid;
		}

		/**
		 * Opens AddSurveyActivity with the house id under "houseid".
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, AddSurveyActivity.class);
			intent.putExtra("houseid", houseid);
			getActivity().startActivity(intent);
		}
	}
	
	//跳转添加跟进页
	class ToSaveHouseFollow implements OnClickListener{
		private String houseid;
		
		public ToSaveHouseFollow(String houseid) {
			this.houseid = houseid;
		}

		/**
		 * Opens AddFollowActivity with the house id under "houseid".
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, AddFollowActivity.class);
			intent.putExtra("houseid", houseid);
			getActivity().startActivity(intent);
		}
	}

}
