/*
 * Shows the signed-in employee's contract list in a fragment, first from the local cache and then
 * from the network in pages. onCreate builds the view once and starts a cache load; if the cache
 * yields no rows it falls back to a network load of page 1. Pull-to-refresh reloads page 1 and
 * replaces the rows, while the footer's view-more link appends the next page. Both network tasks
 * write the shared paging fields currentnum and pagecont on their worker thread, and their
 * onPostExecute reads them to decide whether the footer shows. After each successful load, getMsg
 * sends the row count to the host ContractinfoActivity's handler.
 */
package com.landetro.ahams.view.contractinfo;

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
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.activities.ContractDetailsActivity;
import com.landetro.ahams.activities.ContractinfoActivity;
import com.landetro.ahams.db.model.Contractinfo;
import com.landetro.ahams.service.ContractListService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContractinfoListFrament extends Fragment {

	private LoadingDialog mLoadingDialog;
	private View mView;
	private Context mContext;
	private boolean mIsTimeOut = false;
	private PullToRefreshListView mListView;
	private ContractinfoAdapter infoAdapter;
	private List<Contractinfo> mDataList;
	private Message msg;
	/**
	 * Page count and last loaded page, as reported by ContractListService after each network call;
	 * the footer stays visible while currentnum < pagecont.
	 */
	private int pagecont = 0;
	private int currentnum = 0;
	/**
	 * Footer holding the view-more link, hidden until a network load reports more pages than have
	 * been loaded.
	 */
	private View listviwfootlayoutview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The whole view is built here rather than in onCreateView, so the same view and list
		// survive when the fragment's view is recreated.
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.contract_list_frament, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.ht1_list);
		mListView.setDivider(null);
		listviwfootlayoutview = LayoutInflater.from(mContext).inflate(
				R.layout.listviwfootlayout, null);
		// Hidden at first because a cache load carries no page counts.
		listviwfootlayoutview.setVisibility(View.GONE);
		TextView viewmore_t = (TextView) listviwfootlayoutview
				.findViewById(R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		mListView.addFooterView(listviwfootlayoutview);
		mDataList = new ArrayList<Contractinfo>();
		// The adapter holds this same list object, so adding to or clearing mDataList followed by
		// notifyDataSetChanged is what updates the screen.
		infoAdapter = new ContractinfoAdapter(mContext, mDataList);
		mListView.setAdapter(infoAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new ContractInfoNetDataGetTask().execute();
					}
				});
		// The cache is read before any network call; see the fallback in its onPostExecute.
		new ContractinfoLocalDataGetTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The same mView is returned every time, so it must be detached from any earlier parent,
		// or adding it again throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	class ViewMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new ViewMoreContractNetDataGetTask().execute();
		}

	}

	/**
	 * 本地信息获取
	 */
	class ContractinfoLocalDataGetTask extends AsyncTask<Void, Void, List<Contractinfo>> {

		@Override
		protected List<Contractinfo> doInBackground(Void... params) {
			ContractListService contractListService = new ContractListService<Contractinfo>(mContext, Contractinfo.class);
			return contractListService.getContractinfoListLocation();
		}

		@Override
		protected void onPostExecute(List<Contractinfo> result) {
			// Cached rows are appended and the footer stays hidden, since paging is only known
			// after a network load.
			if (result != null && result.size() > 0) {
				mDataList.addAll(result);
				listviwfootlayoutview.setVisibility(View.GONE);
				infoAdapter.notifyDataSetChanged();
				getMsg();
			} else if (getActivity() != null) {
				// A null or empty cache result falls through to a full network load of page 1
				// while the screen is open.
				new ContractInfoNetDataGetTask().execute();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 网络信息获取
	 */
	class ContractInfoNetDataGetTask extends AsyncTask<Void, Void, List<Contractinfo>> {

		@Override
		protected void onPreExecute() {
			// Offline, only a toast is shown and no dialog opens; doInBackground checks again and
			// returns null, so the list is left unchanged.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				// One dialog is created lazily and reused by both network tasks.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(ContractinfoListFrament.this.getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Contractinfo> doInBackground(Void... params) {
			List<Contractinfo> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				ContractListService contractListService = new ContractListService<Contractinfo>(mContext,Contractinfo.class);
				// Always asks for page 1; the service's page counters are copied right after the
				// call so onPostExecute can set the footer.
				mList = contractListService.getMyContractList(
						PreferenceUtil.getEmpid(), 1);
				currentnum = contractListService.getCurrentnum();
				pagecont = contractListService.getPagecount();
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Contractinfo> result) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
			// The dialog is closed whatever the result, including when it was never shown.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Clearing first makes a refresh replace every row, cached ones included, instead
				// of duplicating them.
				mDataList.clear();
				mDataList.addAll(result);
				// For example, page 1 of 3 gives 1 < 3 and shows the footer; page 3 of 3 hides it.
				if (currentnum < pagecont) {
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				} else {
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();
				getMsg();
			}
			// Called even when the result is null, so the pull header resets after a failed or
			// offline refresh.
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the page after currentnum and appends it to the rows already shown; started only from
	 * the footer link.
	 */
	class ViewMoreContractNetDataGetTask extends AsyncTask<Void, Void, List<Contractinfo>> {

		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(ContractinfoListFrament.this.getActivity());
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Contractinfo> doInBackground(Void... params) {
			List<Contractinfo> mList = null;
			if (NetworkUtil.isConnected(mContext)) {
				ContractListService contractListService = new ContractListService<Contractinfo>(mContext, Contractinfo.class);
				// After pages 1 and 2 have loaded, currentnum is 2 and this asks for page 3.
				mList = contractListService.getMyContractList(
						PreferenceUtil.getEmpid(), currentnum + 1);
				currentnum = contractListService.getCurrentnum();
				pagecont = contractListService.getPagecount();
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Contractinfo> result) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT)
						.show();
			}

			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null) {
				// Rows are appended, not replaced; no onRefreshComplete follows because no pull
				// started this load.
				mDataList.addAll(result);
				if (currentnum < pagecont) {
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				} else {
					listviwfootlayoutview.setVisibility(View.GONE);
				}
				infoAdapter.notifyDataSetChanged();
				getMsg();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Binds each Contractinfo row to contract_list_item views, reusing recycled rows through a
	 * ViewHolder kept in the view's tag.
	 */
	class ContractinfoAdapter extends BaseAdapter {

		private Context mContext;
		private List<Contractinfo> list;
		private LayoutInflater mInflater;

		public ContractinfoAdapter(Context context, List<Contractinfo> list) {
			mContext = context;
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

			if (convertView == null) {
				if (mInflater == null) {
					// The inflater is fetched on first use and kept for later rows.
					mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = mInflater.inflate(R.layout.contract_list_item,
						parent, false);
				holder = new ViewHolder();
				holder.contractno = (TextView) convertView
						.findViewById(R.id.contract_contractno);
				holder.estatename = (TextView) convertView
						.findViewById(R.id.contract_estatename);
				holder.price = (TextView) convertView
						.findViewById(R.id.contract_price);
				holder.contracttype = (TextView) convertView
						.findViewById(R.id.contract_contracttype);
				holder.owername = (TextView) convertView
						.findViewById(R.id.contract_owername);
				holder.custname = (TextView) convertView
						.findViewById(R.id.contract_custname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Contractinfo info = list.get(position);
			if (info != null) {
				holder.contractno.setText(info.getContractno());

				holder.estatename.setText(info.getEstatename());
				// A trade type equal to the sale value shows the sell price with the 万 unit; any
				// other value, null included, shows the rent price per month.
				if ("出售".equals(info.getTradetype()))
					holder.price.setText(Utils.formatNumber(info
							.getSellprice()) + "万");
				else
					holder.price.setText(Utils.formatNumber(info.getRentprice())
							+ "元/月");
				holder.contracttype.setText(info.getContracttype());
				holder.owername.setText(info.getOwername());
				holder.custname.setText(info.getCustname());
				// A fresh listener is set on every bind so a recycled row opens the contract it
				// now shows.
				convertView.setOnClickListener(new ToContractinfo(info
						.getContractinfoid()));
			}
			return convertView;
		}

		class ToContractinfo implements View.OnClickListener {

			private String contractinfoid;

			public ToContractinfo(String contractinfoid) {
				this.contractinfoid = contractinfoid;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ContractDetailsActivity.class);
				// The detail screen receives the contract id under the key contractinfoid.
				intent.putExtra("contractinfoid", contractinfoid);
				getActivity().startActivity(intent);
			}

		}

		class ViewHolder {
			TextView contractno;
			TextView estatename;
			TextView price;// 售金额 租 租金
			TextView contracttype;// 合同类型
			TextView owername;// 业主
			TextView custname;// 客户

		}
	}

	/**
	 * Builds a message whose titlename is the current row count as text (25 rows give "25") and
	 * whose posion is 0. The cast requires the host activity to be ContractinfoActivity.
	 */
	private void getMsg() {
		msg = new Message();
		Bundle b = new Bundle();
		b.putInt("posion", 0);
		b.putString("titlename", String.valueOf(mDataList.size()));
		msg.setData(b);
		// A screen left before the load finished has no host to tell.
		if (getActivity() != null) {
			((ContractinfoActivity) getActivity()).mHandler.sendMessage(msg);
		}
	}

}
