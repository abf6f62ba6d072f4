/*
 * Shows the signed-in employee's house follow-up records in a pull-to-refresh list, reading the
 * local cache first and going to the server when the cache is empty. onCreate builds the view,
 * footer and adapter once and starts the cache task. Pulling down runs the network task, which
 * replaces the list with page 1, and the footer's "view more" runs a task that appends the next
 * page. The tasks share mDataList, the adapter, the loading dialog and the paging counters
 * currentnum and pagecont. After loading, the row count is posted to the host's handler, so the
 * host must be a HouseInfoActivity.
 */
package com.landetro.ahams.view.houseinfo;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.landetro.ahams.activities.HouseInfoActivity;
import com.landetro.ahams.db.model.HouseFollowList;
import com.landetro.ahams.service.HouseFollowService;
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

/****************************************************************************/
/**
 * 房源信息中 -我的跟进
 */
@SuppressLint("InflateParams")
public class HousrMyFollowinfoListFrament extends Fragment {

	/**
	 * Backing list handed to the adapter; the tasks change it only in onPostExecute on the UI
	 * thread and then call notifyDataSetChanged.
	 */
	private List<HouseFollowList> mDataList;
	private PullToRefreshListView mListView;
	/**
	 * Root view inflated once in onCreate with no parent and returned again by every onCreateView,
	 * so rows and scroll state survive view recreation.
	 */
	private View mView;
	private Context mContext;

	private boolean mIsTimeOut = false;
	/**
	 * Created lazily by whichever network task runs first, then shared by both network tasks.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Footer holding the "view more" text; after a network load it is shown only while currentnum
	 * < pagecont.
	 */
	private View listviwfootlayoutview;
	private MyHouseFollowAdapter followAdapter;

	/**
	 * Page count reported by the service on the last network fetch; compared with currentnum to
	 * decide footer visibility.
	 */
	private int pagecont = 0;
	/**
	 * Last page fetched; "view more" asks for currentnum+1. Example: after a refresh reports
	 * currentnum 1 and pagecont 3, the footer shows and the next tap requests page 2.
	 */
	private int currentnum = 0;

	private Message msg;

	/****************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HouseListFrament", "onCreate()");
		mContext = getActivity();
		// Inflated here rather than in onCreateView so the list, adapter and data are built only
		// once per fragment instance.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.housemyfollowlistframent, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.fm3_list);
		mListView.setDivider(null); // 去掉listview的分隔线
		listviwfootlayoutview = LayoutInflater.from(mContext).inflate(
				R.layout.listviwfootlayout, null);
		// Hidden until a network load reports more pages, because the cache gives no paging
		// counts.
		listviwfootlayoutview.setVisibility(View.GONE);
		TextView viewmore_t = (TextView) listviwfootlayoutview
				.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		// The footer is added before setAdapter; on older platform versions ListView requires this
		// order.
		mListView.addFooterView(listviwfootlayoutview);
		mDataList = new ArrayList<HouseFollowList>();
		followAdapter = new MyHouseFollowAdapter(mContext, mDataList);
		mListView.setAdapter(followAdapter);

		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A new task per pull, since an AsyncTask instance can execute only once;
						// it always fetches page 1.
						HouseFollowNetDataGetTask mGetNetTask = new HouseFollowNetDataGetTask();
						mGetNetTask.execute();
					}
				});

		// Cache first; its onPostExecute falls back to the network task when the cache yields
		// nothing.
		HouseFollowLocalDataGetTask mGetLocalTask = new HouseFollowLocalDataGetTask();
		mGetLocalTask.execute();
	}

	/****************************************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mView may still be attached to the container from an earlier view; detaching it first
		// avoids the "child already has a parent" IllegalStateException when the fragment adds it
		// again.
		ViewGroup viewgroup = (ViewGroup) mView.getParent(); // 移除之前添加的VIEW
		if (null != viewgroup) {
			viewgroup.removeView(mView);
		}
		return mView;
	}

	/****************************************************************************/
	/**
	 * 1. 获取本地缓存的跟进列表数据
	 */
	class HouseFollowLocalDataGetTask extends
			AsyncTask<Void, Void, List<HouseFollowList>> {
		@Override
		protected List<HouseFollowList> doInBackground(Void... params) {
			HouseFollowService followService = new HouseFollowService(mContext);
			// Runs on a background thread; the result is applied in onPostExecute.
			return followService.getFollowListLocation();
		}

		@Override
		protected void onPostExecute(List<HouseFollowList> result) {
			if (result != null && result.size() > 0) {
				// Appends rather than replaces; at startup the list is still empty, so this fills
				// it with the cached rows.
				mDataList.addAll(result); // 添加上一次存储的数据
				listviwfootlayoutview.setVisibility(View.GONE);
				followAdapter.notifyDataSetChanged();
				msg = new Message();
				Bundle b = new Bundle(); // 存放数据
				// The host handler receives key "posion" with 2 and the current row count, as a
				// string, under "titlename".
				b.putInt("posion", 2);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b);
				// A screen left before the load finished has no host to tell.
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
				}
			} else if (getActivity() != null) {
				// A null or empty cache triggers a server fetch, but only while the fragment is
				// still attached.
				HouseFollowNetDataGetTask mGetNetTask = new HouseFollowNetDataGetTask();
				mGetNetTask.execute();
			}
			super.onPostExecute(result);
		}
	}

	/****************************************************************************/
	/**
	 * 2. 获取网络跟进列表数据
	 */
	class HouseFollowNetDataGetTask extends
			AsyncTask<Void, Void, List<HouseFollowList>> {
		@Override
		protected void onPreExecute() {
			// Offline, only a toast is shown; doInBackground checks connectivity again and returns
			// null, so no dialog is left open.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show(); // 显示对话框
			}
			super.onPreExecute();
		}

		@Override
		protected List<HouseFollowList> doInBackground(Void... params) {
			List<HouseFollowList> pDataList = null;
			if (NetworkUtil.isConnected(mContext)) { // 有网,从服务器获取第一页
				HouseFollowService followService = new HouseFollowService(
						mContext);
				pDataList = followService.getMyHouseFollowList(
						PreferenceUtil.getEmpid(), 1);
				// The counters are written on the background thread and read in onPostExecute,
				// which runs after doInBackground returns.
				currentnum = followService.getCurrentnum();
				pagecont = followService.getPagecount();
			}
			return pDataList;
		}

		// 启动异步线程 doInBackground（）执行完毕后自动执行此函数
		@Override
		protected void onPostExecute(List<HouseFollowList> result) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			// A null result (offline or nothing from the service) keeps the existing rows and
			// footer state.
			if (result != null) {
				mDataList.clear();
				mDataList.addAll(result); // 添加新数据
				
				if(currentnum<pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				
				followAdapter.notifyDataSetChanged();
			}
			// Runs whatever the result, so the pull-to-refresh header always resets.
			mListView.onRefreshComplete();
			// Unlike the other tasks, the count is posted even when the result is null.
			msg = new Message();
			Bundle b = new Bundle(); // 存放数据
			b.putInt("posion", 2);
			b.putString("titlename", String.valueOf(mDataList.size()));
			msg.setData(b);
			if (getActivity() != null) {
				((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}
	}

	/****************************************************************************/
	class MyHouseFollowAdapter extends BaseAdapter {
		class ViewHolder {
			TextView count;// 几室几厅
			TextView square;// 面积
			TextView name;// 楼盘名称
			TextView price;// 价格
			TextView propertyno;// 编号
			SimpleDraweeView emphead;// 员工头像
			TextView empname;// 跟进人
			TextView followdate;// 跟进日期
			TextView followmethod;// 跟进方式
			TextView content;// 跟进内容
			View voice;// 语音
			TextView voicenum;// 语音数量
			View video;// 视频
			TextView videonum;// 视频数量
			View pic;// 图片
			TextView picnum;// 图片数量
			View followinfo;// 跟进信息栏
			View tools;// 工具栏
		}

		/**
		 * Created lazily on the first getView that has no recycled row.
		 */
		private LayoutInflater mInflater;
		private Context mContext;
		private List<HouseFollowList> list;

		public MyHouseFollowAdapter(Context mContext, List<HouseFollowList> l) {
			this.mContext = mContext;
			this.list = l;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, giving zero rows.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: lookups are done once per inflated row and the holder is kept
			// in the row's tag for reuse.
			if (convertView == null) {
				if (mInflater == null) {
					mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = mInflater.inflate(R.layout.followitem, parent,
						false);
				holder = new ViewHolder();
				holder.followinfo = convertView.findViewById(R.id.myfollow_info);
				holder.emphead = (SimpleDraweeView) convertView
						.findViewById(R.id.myfollow_image);
				holder.empname = (TextView) convertView
						.findViewById(R.id.myfollow_empname);
				holder.name = (TextView) convertView
						.findViewById(R.id.myfollow_name);
				holder.propertyno = (TextView) convertView
						.findViewById(R.id.myfollow_propertyno);
				holder.count = (TextView) convertView
						.findViewById(R.id.myfollow_count);
				holder.square = (TextView) convertView
						.findViewById(R.id.myfollow_square);
				holder.price = (TextView) convertView
						.findViewById(R.id.myfollow_price);
				holder.followmethod = (TextView) convertView
						.findViewById(R.id.myfollow_followmethod);
				holder.followdate = (TextView) convertView
						.findViewById(R.id.myfollow_followdate);
				holder.content = (TextView) convertView
						.findViewById(R.id.myfollow_content);
				holder.voice = convertView.findViewById(R.id.myfollow_voice);
				holder.voicenum = (TextView) convertView
						.findViewById(R.id.myfollow_voicenum);
				holder.video = convertView.findViewById(R.id.myfollow_video);
				holder.videonum = (TextView) convertView
						.findViewById(R.id.myfollow_videonum);
				holder.pic = convertView.findViewById(R.id.myfollow_pic);
				holder.picnum = (TextView) convertView
						.findViewById(R.id.myfollow_picnum);
				holder.tools = convertView.findViewById(R.id.myfollow_tools);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HouseFollowList item = (HouseFollowList) list.get(position);
			if (item != null) {
				holder.empname.setText(item.getEmpname());// 设置跟进人
				holder.name.setText(item.getEstatename());
				holder.propertyno.setText(item.getPropertyno());
				// A null room count shows as "-"; for example countf "3" and countt null gives
				// "3室-厅".
				holder.count.setText((item.getCountf() == null ? "-" : item
						.getCountf())
						+ "室"
						+ (item.getCountt() == null ? "-" : item.getCountt())
						+ "厅");
				holder.square.setText(Utils.formatNumber(item.getSquare()) + "㎡");
				// Sales show sellprice with 万 and rentals show rentprice with 元.
				if (item.getTradetype().equals("出售")) {
					holder.price.setText(Utils
							.formatNumber(item.getSellprice()) + "万");
				} else if (item.getTradetype().equals("出租")) {
					holder.price.setText(Utils
							.formatNumber(item.getRentprice()) + "元");
				}
				holder.followmethod.setText(item.getFollowmethod());
				if(item.getFollowdate() != null && item.getFollowdate().length()>0){
					// The follow date is stored as epoch milliseconds in a string and printed as
					// yy-MM-dd HH:mm in the device's default time zone.
					Long i = Long.parseLong(item.getFollowdate());
					Calendar dd = Calendar.getInstance();
			        dd.setTimeInMillis(i);
			        SimpleDateFormat mydate = new SimpleDateFormat("yy-MM-dd HH:mm");
			        holder.followdate.setText(mydate.format(dd.getTime()));
				}else{
					// Cleared explicitly so a recycled row does not keep another record's date.
					holder.followdate.setText("");
				}
				String url = item.getHeadurl();
				holder.emphead.setTag(url);
				// A non-empty URL is loaded into the Fresco view; otherwise the default avatar
				// drawable is shown.
				if (url != null && url.length() > 0
						&& holder.emphead.getTag().equals(url)) {
					Uri uri = Uri.parse(url);
					holder.emphead.setImageURI(uri);
				} else {
					holder.emphead.setImageResource(R.drawable.mftx);
				}
				holder.content.setText(item.getContent());
				// Collapsed on every bind so a recycled row does not stay expanded from another
				// record.
				holder.tools.setVisibility(View.GONE);
				// Each media button opens ViewMedia for this follow id with the type "SOUNDS",
				// "VIDEO" or "PIC"; its count is shown in parentheses.
				holder.voice.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(
						item.getFollowid(), "SOUNDS"));
				holder.voicenum.setText("(" + item.getVoice() + ")");
				holder.video.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(
						item.getFollowid(), "VIDEO"));
				holder.videonum.setText("(" + item.getVideo() + ")");
				holder.pic.setOnClickListener(new ViewMediaUtil(mContext).new ViewMedia(item
						.getFollowid(), "PIC"));
				holder.picnum.setText("(" + item.getPic() + ")");
				// The listener keeps the row view so a tap on the info bar can find that row's
				// tool bar.
				holder.followinfo.setOnClickListener(new ShowTools(convertView));
			}
			return convertView;
		}

		/**************************************************************************/
		class ShowTools implements View.OnClickListener {
			/**
			 * Row view whose tool bar this listener toggles; with recycling it may be bound to a
			 * different record by the time of the tap.
			 */
			private View convertView;
			public ShowTools(View convertView) {
				this.convertView = convertView;
			}
			
			@Override
			public void onClick(View v) {
				View tools = convertView.findViewById(R.id.myfollow_tools);
				int visibility = tools.getVisibility();
				// Toggles between VISIBLE and GONE; INVISIBLE also counts as not visible and
				// becomes VISIBLE.
				if(visibility==View.VISIBLE){
					tools.setVisibility(View.GONE);
				}else{
					tools.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/****************************************************************************/
	class ViewMoreClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A new task per tap, since an AsyncTask instance runs once.
			ViewMoreFollowNetDataGetTask mGetNetTask = new ViewMoreFollowNetDataGetTask();
			mGetNetTask.execute();
		}
	}
	/****************************************************************************/
	class ViewMoreFollowNetDataGetTask extends
			AsyncTask<Void, Void, List<HouseFollowList>> {

		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show(); // 显示对话框
			}
			super.onPreExecute();
		}

		@Override
		protected List<HouseFollowList> doInBackground(Void... params) {
			List<HouseFollowList> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				HouseFollowService followService = new HouseFollowService(
						mContext);
				// Asks for the page after the last one fetched, then takes the new counters from
				// the service. Example: currentnum 2 and pagecont 3 requests page 3; if the
				// service then reports 3 and 3, the footer hides.
				mList = followService.getMoreHouseFollowList(
						PreferenceUtil.getEmpid(), currentnum+1);	
				currentnum = followService.getCurrentnum();
				pagecont = followService.getPagecount();
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<HouseFollowList> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Appends the page to the rows already shown instead of replacing them.
				mDataList.addAll(result); // 添加新数据
				
				if(currentnum<pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				
				followAdapter.notifyDataSetChanged();
				// The updated count is posted only when a page arrived; a null result leaves the
				// list, footer and host unchanged.
				msg = new Message();
				Bundle b = new Bundle(); // 存放数据
				b.putInt("posion", 2);
				b.putString("titlename", String.valueOf(mDataList.size()));
				msg.setData(b);
				if (getActivity() != null) {
					((HouseInfoActivity) getActivity()).mHandler.sendMessage(msg);
				}
			}
		}
	}
}
