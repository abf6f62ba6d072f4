/*
 * Shows a list of buy and rent inquiries. On create it reads cached records from the local
 * database, and only when none come back does it fetch page 1 from the network. Pulling down to
 * refresh replaces the list with page 1 from the network, and the "view more" footer appends the
 * next page. All three loaders write into the one mDataList that backs the adapter, and only in
 * onPostExecute, on the main thread. After each successful load, getMsg sends the new item count
 * to the host InquiryInfoActivity's handler.
 */
package com.landetro.ahams.view.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.activities.AddFollowActivity;
import com.landetro.ahams.activities.InquiryDetailsActivity;
import com.landetro.ahams.activities.InquiryInfoActivity;
import com.landetro.ahams.db.model.InquiryInfo;
import com.landetro.ahams.service.InquiryListService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购求租
 * 
 * 
 */
public class InquiryListFrament extends Fragment {
	/**
	 * The host activity, captured in onCreate; the adapter and the tasks use it for inflating,
	 * toasts and starting activities.
	 */
	private Context mContext;
	private PullToRefreshListView mListView;
	private View mView;
	private LoadingDialog mLoadingDialog;
	private List<InquiryInfo> mDataList;
	private InquiryInfoAdapter infoAdapter;
	private boolean mIsTimeOut = false;
	private Message msg;
	private View listviwfootlayoutview;
	
	/**
	 * pagecont is the total page count and currentnum the last page loaded, both as reported by
	 * InquiryListService after each network fetch. The footer shows while currentnum < pagecont:
	 * with 2 and 5 it is visible, with 5 and 5 it is hidden.
	 */
	private int pagecont = 0;
	private int currentnum = 0;
	/**
	 * Passed to CallMobile as the record type of every call made from this list.
	 */
	private final String INQUIRY = "inquiry";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.inquiry_list_frament, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.ky1_list);
		mListView.setDivider(null);
		
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		listviwfootlayoutview = LayoutInflater.from(mContext).inflate(
				R.layout.listviwfootlayout, null);
		 // 默认不显示
		listviwfootlayoutview.setVisibility(View.GONE);
		TextView viewmore_t = (TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		mListView.addFooterView(listviwfootlayoutview); // 添加“查看更多”
		
		// This same list instance is given to the adapter; the tasks change it in place and then
		// call notifyDataSetChanged, so it must never be reassigned.
		mDataList = new ArrayList<InquiryInfo>();
		infoAdapter = new InquiryInfoAdapter(mContext, mDataList);
		mListView.setAdapter(infoAdapter);
		// 添加下拉刷新事件
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new InquiryInfoNetDataGetTask().execute();
			}
		});
		
		new InquiryinfoLocalDataGetTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}


	/** 发送消息到主界面 - 更新"求购求租"数字 */
	private void getMsg() {

		msg = new Message();
		Bundle b = new Bundle();
		b.putInt("posion", 0);
		b.putString("titlename", String.valueOf(mDataList.size()));
		msg.setData(b);
		// A screen left before the load finished has no host to tell.
		if (getActivity() != null) {
			((InquiryInfoActivity) getActivity()).mHandler.sendMessage(msg);
		}
	}

	/** 适配求购求租列表 */
	class InquiryInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<InquiryInfo> list;

		/**
		 * Keeps a reference to the fragment's list rather than a copy, so in-place changes show
		 * after notifyDataSetChanged.
		 */
		public InquiryInfoAdapter(Context context, List<InquiryInfo> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return (list != null) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (list != null) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				if (mInflater == null)
					mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.inquiry_list_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.headpic = (ImageView) convertView
						.findViewById(R.id.inquiry_headpic);
				viewHolder.custname = (TextView) convertView
						.findViewById(R.id.inquiry_custname);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.inquiry_price);
				viewHolder.propertyusage = (TextView) convertView
						.findViewById(R.id.inquiry_propertyusage);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.inquiry_count);
				viewHolder.squre = (TextView) convertView
						.findViewById(R.id.inquiry_squre);
				viewHolder.custaddress = (TextView) convertView
						.findViewById(R.id.inquiry_custaddress);

				viewHolder.showtools = convertView
						.findViewById(R.id.inquiryimg_showtools);
				viewHolder.mobile = convertView
						.findViewById(R.id.inquiryimg_mobile);
				viewHolder.follow = convertView
						.findViewById(R.id.inquiryimg_follow);
				viewHolder.tools = convertView
						.findViewById(R.id.inquiry_tools);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			InquiryInfo info = list.get(positon);

			// If info is null, the recycled row keeps its previous texts, listeners and toolbar
			// state, because every reset below happens inside this block.
			if (info != null) {
				// 头像
				if ("女".equals(info.getSex())) {
					viewHolder.headpic.setImageResource(R.drawable.img_women);
				} else {
					viewHolder.headpic.setImageResource(R.drawable.shape_head);
				}
				// 客户姓名
				viewHolder.custname.setText(info.getCustname());
				// 意向价格
				if("求购".equals(info.getTrade())){
					// Purchase prices are in units of ten thousand and are suffixed 万; any other
					// trade value is treated as rent in 元. For example, a minimum of 80 and a
					// maximum of 120 read as the two formatted numbers joined by "-" and followed
					// by 万.
					viewHolder.price.setText(Utils.formatNumber(info
							.getPriceminforbuy()) // 购房（单位：万元）
							+ "-"
							+ Utils.formatNumber(info.getPricemaxforbuy())
							+ "万");
				}else{
					viewHolder.price.setText(Utils.formatNumber(info
							.getPriceminforrent()) // 租房（单位：元）
							+ "-"
							+ Utils.formatNumber(info.getPricemaxforrent())
							+ "元");
				}
				// 求购物业类型
				viewHolder.propertyusage.setText(info.getPropertyusage());
				// 室
				viewHolder.count.setText((info.getCountf() == null ? "-" : info
						.getCountf())
						+ "室"
						+ (info.getCountt() == null ? "-" : info.getCountt())
						+ "厅");
				// 面积
				viewHolder.squre.setText(Utils.formatNumber(info.getSquremin())
						+ "-" + Utils.formatNumber(info.getSquremax()) + "㎡");
				// 区域 板块
				viewHolder.custaddress.setText((info.getDstrictname() == null ? ""
						: info.getDstrictname())
						+ " "
						+ (info.getAreaname() == null ? "" : info.getAreaname()));

				// 默认-工具栏隐藏
				viewHolder.tools.setVisibility(View.GONE);

				// 显示工具栏
				viewHolder.showtools
						.setOnClickListener(new ShowTools(convertView));
				// 打电话
				viewHolder.mobile.setOnClickListener(new CallMobile(mContext,
						true, info.getInquiryid(), info.getCustmobile(),
						info.getCustname(), INQUIRY));
				// 写跟进
				viewHolder.follow.setOnClickListener(new ToSaveInquiryFollow(
						info.getInquiryid()));
				// 进入客源详情
				viewHolder.headpic.setOnClickListener(new ToInquiryInfo(info
						.getInquiryid()));

			}
			return convertView;
		}

		class ViewHolder {
			ImageView headpic;
			TextView custname, price, propertyusage, count, squre, custaddress;
			View showtools, follow, tools, mobile;
		}

		/** 显示工具条 */
		class ShowTools implements View.OnClickListener {
			View convertView;

			public ShowTools(View view) {
				this.convertView = view;
			}

			@Override
			public void onClick(View v) {
				View tools = convertView.findViewById(R.id.inquiry_tools);

				int visibility = tools.getVisibility();
				if (visibility == View.VISIBLE) {
					tools.setVisibility(View.GONE);
				} else {
					tools.setVisibility(View.VISIBLE);
				}
			}
		}

		/** 进入客源详情 */
		class ToInquiryInfo implements View.OnClickListener {
			private String inquiryid;

			public ToInquiryInfo(String inquiryid) {
				this.inquiryid = inquiryid;
			}

			@Override
			public void onClick(View v) {
				// Opens the detail screen for this row, with the id passed as the "inquiryid"
				// extra.
				Intent intent = new Intent(getActivity(),
						InquiryDetailsActivity.class);
				intent.putExtra("inquiryid", inquiryid);
				getActivity().startActivity(intent);
			}
		}

		/** 写跟进 */
		class ToSaveInquiryFollow implements View.OnClickListener {
			private String inquiryid;

			public ToSaveInquiryFollow(String inquiryid) {
				this.inquiryid = inquiryid;
			}

			@Override
			public void onClick(View v) {
				// Opens the follow-up editor for this inquiry, using the same "inquiryid" extra
				// key as the detail screen.
				Intent intent = new Intent(mContext, AddFollowActivity.class);
				intent.putExtra("inquiryid", inquiryid);
				getActivity().startActivity(intent);
			}
		}

	}

	

	/** 通过网络请求获取求购求租服务列表 */
	class InquiryInfoNetDataGetTask extends
			AsyncTask<Void, Void, List<InquiryInfo>> {

		@Override
		protected void onPreExecute() {

			if (!NetworkUtil.isConnected(mContext)) {// 网络是否连接
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {// 开始请求
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<InquiryInfo> doInBackground(Void... params) {

			List<InquiryInfo> mList = null;

			if (NetworkUtil.isConnected(mContext)) {
				InquiryListService inquiryListService = new InquiryListService(
						mContext, InquiryInfo.class);
				mList = inquiryListService.getFavoriteInquiryListNet(PreferenceUtil.getEmpid(), 1);
				currentnum = inquiryListService.getCurrentnum();
				pagecont = inquiryListService.getPagecount();
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<InquiryInfo> result) {

			super.onPostExecute(result);

			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				mDataList.clear();
				mDataList.addAll(result);
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();

				// 发送消息到主界面 - 更新"求购求租"数字
				getMsg();
			}
			mListView.onRefreshComplete();
		}
	}

	
	/** 进入程序 - 从本地DB获取求购求租列表 */
	class InquiryinfoLocalDataGetTask extends AsyncTask<Void, Void, List<InquiryInfo>>{

		@Override
		protected List<InquiryInfo> doInBackground(Void... params) {
			InquiryListService inquiryListService = new InquiryListService<InquiryInfo>(mContext,InquiryInfo.class);
			
			return inquiryListService.getInquiryListLocation();
		}

		@Override
		protected void onPostExecute(List<InquiryInfo> result) {
			
			// A non-empty cache is shown without any network call, and the footer stays hidden
			// because no paging counters exist yet. An empty or null result starts a network
			// fetch, but only while the fragment is still attached.
			if(result != null && result.size()>0){
				mDataList.addAll(result);
				listviwfootlayoutview.setVisibility(View.GONE);
				infoAdapter.notifyDataSetChanged();
				getMsg();	// 发送消息到主界面 - 更新"求购求租"数字
			}else if (getActivity() != null) {
				new InquiryInfoNetDataGetTask().execute();
			}
			super.onPostExecute(result);
		}
		
	}	
	
	/** 查看更多点击监听 */
	class ViewMoreClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Each click starts a separate task that loads the page after currentnum.
			new ViewMoreInquiryNetDataGetTask().execute();
		}
		
	}
	
	/** 通过网络请求获取更多求购求租服务列表 */
	class ViewMoreInquiryNetDataGetTask extends AsyncTask<Void, Void, List<InquiryInfo>>{

		@Override
		protected void onPreExecute() {

			if (!NetworkUtil.isConnected(mContext)) {// 网络是否连接
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {// 开始请求
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}
		
		@Override
		protected List<InquiryInfo> doInBackground(Void... params) {
			List<InquiryInfo> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				InquiryListService inquiryListService = new InquiryListService(
						mContext, InquiryInfo.class);
			
				mList = inquiryListService.getMoreFavoriteInquiryListNet(PreferenceUtil.getEmpid(), currentnum+1);
				currentnum = inquiryListService.getCurrentnum();
				pagecont = inquiryListService.getPagecount();
			}
			return mList;
		}
		
		@Override
		protected void onPostExecute(List<InquiryInfo> result) {

			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {

				mDataList.addAll(result);
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();

				// 发送消息到主界面 - 更新"求购求租"数字
				getMsg();
			}

		
		}
		
	}
	
}
