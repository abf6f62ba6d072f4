/*
 * Shows a pull-to-refresh list of inquiries. It fills the list first from locally stored data, and
 * fetches the first page from the network when nothing is stored. Pulling down reloads page one
 * and replaces the rows, while the footer's "view more" link appends the next page. All three
 * AsyncTasks write into the single mDataList that the adapter reads, and the network tasks update
 * currentnum and pagecont, which decide whether the footer is shown. After each successful load,
 * getMsg sends the row count to the host activity's handler, so the host must be an
 * InquiryInfoActivity.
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
import android.view.View.OnClickListener;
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
import com.landetro.ahams.service.NewInquiryListService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;
import com.landetro.ahams.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InquiryNewListFrament extends Fragment {
	private Context mContext;
	private View mView;
	private PullToRefreshListView mListView;
	private InquiryInfoAdapter infoAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Checked and reset by both network tasks, but never set to true by any code here.
	 */
	private boolean mIsTimeOut = false;
	/**
	 * The adapter holds this same list instance, so tasks change it in place and then call
	 * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<InquiryInfo> mDataList;
	private View listviwfootlayoutview;
	private Message msg;
	/**
	 * Total page count reported by the service after the latest network fetch.
	 */
	private int pagecont=0;
	/**
	 * Last page number loaded; for example, with currentnum 2 and pagecont 5 the footer stays
	 * visible and the next "view more" asks for page 3.
	 */
	private int currentnum=0;
	
	private final String INQUIRY = "inquiry";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Inflated once with no parent, so the same view and its loaded rows survive repeated
		// onCreateView calls.
		mView = LayoutInflater.from(mContext).inflate(R.layout.inquiry_newlist_frament, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.ky2_list);
		mListView.setDivider(null);
		listviwfootlayoutview=LayoutInflater.from(mContext).inflate(R.layout.listviwfootlayout, null);
		// Hidden until a network load reports that more pages remain.
		listviwfootlayoutview.setVisibility(View.GONE);
		TextView viewmore_t=(TextView) listviwfootlayoutview.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		mListView.addFooterView(listviwfootlayoutview);
		mDataList = new ArrayList<InquiryInfo>();
		infoAdapter = new InquiryInfoAdapter(mContext, mDataList);
		mListView.setAdapter(infoAdapter);
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				new InquiryInfoNetDataGetTask().execute();
			}
		});
		// The local load runs at creation; its result decides whether a network fetch follows.
		new InquiryinfoLocalDataGetTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built once in onCreate; detach it from a previous parent before reuse
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) {
			p.removeView(mView);
		}
		return mView;
	}
	
	class ViewMoreClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			new ViewMoreInquiryNetDataGetTask().execute();
		}
	}

	
	/**
	 * Fetches the page after currentnum and appends it to the rows already shown.
	 */
	class ViewMoreInquiryNetDataGetTask extends AsyncTask<Void, Void, List<InquiryInfo>> {
		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The dialog is created lazily and shared by both network tasks.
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
			// Connectivity is checked again off the UI thread; when offline the task returns null
			// and onPostExecute leaves the list unchanged.
			if (NetworkUtil.isConnected(mContext)) {
				NewInquiryListService inquiryListService = new NewInquiryListService<InquiryInfo>(
						mContext, InquiryInfo.class);				
				// The service is asked for page currentnum+1 and then reports the new current page
				// and page count, which overwrite the fields read in onPostExecute.
				mList = inquiryListService.getMoreNewInquiryListNet(PreferenceUtil.getEmpid(),currentnum+1);
				currentnum=inquiryListService.getCurrentnum();
				pagecont=inquiryListService.getPagecount();
			} 
			return mList;
		}

		@Override
		protected void onPostExecute(List<InquiryInfo> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Appends, unlike the refresh task, which clears the list first.
				mDataList.addAll(result);
				// The footer stays visible only while pages remain beyond the one just loaded.
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();
				getMsg();
			}
		}
	}
	
	/**
	 * Reloads from page one and replaces the whole list; it runs on pull-to-refresh or when local
	 * storage is empty.
	 */
	class InquiryInfoNetDataGetTask extends AsyncTask<Void, Void, List<InquiryInfo>> {
		@Override
		protected void onPreExecute() {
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
		protected List<InquiryInfo> doInBackground(Void... params) {
			List<InquiryInfo> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				NewInquiryListService inquiryListService = new NewInquiryListService<InquiryInfo>(
						mContext, InquiryInfo.class);				
				// Always page 1, so a refresh also resets currentnum to whatever the service
				// reports for the first page.
				mList = inquiryListService.getNewInquiryListNet(PreferenceUtil.getEmpid(),1);
				currentnum=inquiryListService.getCurrentnum();
				pagecont=inquiryListService.getPagecount();
			} 
			return mList;
		}

		@Override
		protected void onPostExecute(List<InquiryInfo> result) {
			super.onPostExecute(result);
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Clearing and refilling keeps the list instance the adapter holds.
				mDataList.clear();
				mDataList.addAll(result);
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}else{
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();
				getMsg();
			}
			// Runs even when result is null, so the pull header is reset after a failed or offline
			// refresh too.
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Reads the locally stored inquiries on a background thread.
	 */
	class InquiryinfoLocalDataGetTask extends AsyncTask<Void, Void, List<InquiryInfo>> {
		@Override
		protected List<InquiryInfo> doInBackground(Void... params) {
			NewInquiryListService inquiryListService = new NewInquiryListService<InquiryInfo>(
					mContext, InquiryInfo.class);

			return inquiryListService.getInquiryListLocation();
		}

		@Override
		protected void onPostExecute(List<InquiryInfo> result) {
			if (result != null && result.size() > 0) {
				mDataList.addAll(result);
				// Rows from local storage carry no page counts, so the footer stays hidden until a
				// network load sets them.
				listviwfootlayoutview.setVisibility(View.GONE);
				infoAdapter.notifyDataSetChanged();
				getMsg();
			} else if (getActivity() != null) {
				// Nothing stored locally, so the first page is fetched from the network instead
				// while the screen is open.
				new InquiryInfoNetDataGetTask().execute();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Sends a message whose "titlename" is the current row count as text, for example "25" for 25
	 * rows, along with "posion" set to 1.
	 */
	private void getMsg() {
		msg = new Message();
		Bundle b = new Bundle();
		b.putInt("posion", 1);
		b.putString("titlename",String.valueOf(mDataList.size()));
		msg.setData(b);
		// A screen left before the load finished has no host to tell.
		if (getActivity() != null) {
			((InquiryInfoActivity) getActivity()).mHandler.sendMessage(msg);
		}
	}

	/**
	 * Binds each InquiryInfo to a recycled row and wires the row's buttons to that item.
	 */
	class InquiryInfoAdapter extends BaseAdapter {
		private Context mContext;
		private List<InquiryInfo> list;
		private LayoutInflater mInflater;

		public InquiryInfoAdapter(Context mContext, List<InquiryInfo> list) {
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of an exception.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no view to recycle; recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				if (mInflater == null) {
					mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = mInflater.inflate(R.layout.inquiry_list_item, parent, false);
				holder = new ViewHolder();
				holder.headpic = (ImageView) convertView.findViewById(R.id.inquiry_headpic);
				holder.custname = (TextView) convertView.findViewById(R.id.inquiry_custname);
				holder.price = (TextView) convertView.findViewById(R.id.inquiry_price);
				holder.propertyusage = (TextView) convertView.findViewById(R.id.inquiry_propertyusage);
				holder.count = (TextView) convertView.findViewById(R.id.inquiry_count);
				holder.squre = (TextView) convertView.findViewById(R.id.inquiry_squre);
				holder.custaddress = (TextView) convertView.findViewById(R.id.inquiry_custaddress);
				holder.showtools = convertView.findViewById(R.id.inquiryimg_showtools);
				holder.mobile = convertView.findViewById(R.id.inquiryimg_mobile);
				holder.follow = convertView.findViewById(R.id.inquiryimg_follow);
				holder.tools = convertView.findViewById(R.id.inquiry_tools);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InquiryInfo item = list.get(position);
			if (item != null) {
				// Any sex other than exactly "女" falls back to the default head shape.
				if ("女".equals(item.getSex())) {
					holder.headpic.setImageResource(R.drawable.img_women);
				} else {
					holder.headpic.setImageResource(R.drawable.shape_head);
				}
				holder.custname.setText(item.getCustname());
				// Buy inquiries show the buy price range with 万, all others the rent range with 元;
				// for example, buy prices 100 and 150 produce "100-150万", assuming formatNumber
				// returns them unchanged.
				if ("求购".equals(item.getTrade())) {
					holder.price.setText(Utils.formatNumber(item.getPriceminforbuy()) + "-"
							+ Utils.formatNumber(item.getPricemaxforbuy()) + "万");
				} else {
					holder.price.setText(Utils.formatNumber(item.getPriceminforrent()) + "-"
							+ Utils.formatNumber(item.getPricemaxforrent()) + "元");
				}
				holder.propertyusage.setText(item.getPropertyusage());
				// Missing room counts print as "-", so countf "3" with a null countt gives "3室-厅".
				holder.count.setText((item.getCountf() == null ? "-" : item.getCountf()) + "室"
						+ (item.getCountt() == null ? "-" : item.getCountt()) + "厅");
				holder.squre.setText(Utils.formatNumber(item.getSquremin()) + "-"
						+ Utils.formatNumber(item.getSquremax()) + "㎡");
				// A null district or area becomes empty text, leaving just the separating space
				// when both are missing.
				holder.custaddress.setText((item.getDstrictname() == null ? "" : item.getDstrictname())
						+ " " + (item.getAreaname() == null ? "" : item.getAreaname()));
				// A recycled row may still have its tools panel open from an earlier item, so it
				// is reset to hidden.
				holder.tools.setVisibility(View.GONE);
				// Listeners are rebuilt on every bind so that clicks on a recycled row act on the
				// item now shown, not the one shown before.
				holder.showtools.setOnClickListener(new ShowTools(convertView));
				holder.mobile.setOnClickListener(new CallMobile(mContext, true, item.getInquiryid(), item
						.getCustmobile(), item.getCustname(), INQUIRY));
				holder.follow.setOnClickListener(new ToSaveInquiryFollow(item.getInquiryid()));
				convertView.setOnClickListener(new ToInquiryInfo(item.getInquiryid()));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView headpic;
			TextView custname;
			TextView count;
			TextView price;
			TextView squre;
			TextView propertyusage;
			TextView custaddress;
			View showtools;
			View mobile;
			View follow;
			View tools;
		}

		class ShowTools implements OnClickListener {
			View convertView;

			public ShowTools(View convertView) {
				this.convertView = convertView;
			}

			@Override
			public void onClick(View v) {
				// The panel is found through the captured row view, so each click toggles the
				// panel of the row that was bound.
				View tools = convertView.findViewById(R.id.inquiry_tools);
				int visibility = tools.getVisibility();
				if (visibility == View.VISIBLE) {
					tools.setVisibility(View.GONE);
				} else {
					tools.setVisibility(View.VISIBLE);
				}
			}

		}

		/**
		 * Opens the details screen for the captured inquiry id.
		 */
		class ToInquiryInfo implements OnClickListener {
			private String inquiryid;

			public ToInquiryInfo(String inquiryid) {
				this.inquiryid = inquiryid;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InquiryDetailsActivity.class);
				intent.putExtra("inquiryid", inquiryid);
				getActivity().startActivity(intent);
			}
		}

		/**
		 * Opens the follow-up screen for the captured inquiry id.
		 */
		class ToSaveInquiryFollow implements OnClickListener {
			private String inquiryid;

			public ToSaveInquiryFollow(String inquiryid) {
				this.inquiryid = inquiryid;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddFollowActivity.class);
				intent.putExtra("inquiryid", inquiryid);
				getActivity().startActivity(intent);
			}
		}
	}

}
