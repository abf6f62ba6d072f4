/*
 * Shows a list of information items with pull-to-refresh and a "view more" footer for paging. When
 * the intent's "isRefresh" extra is true, it loads from the network at once. Otherwise it tries
 * local data first and falls back to the network only if that is empty and a connection exists.
 * The network tasks store the current page and the page count from the service in shared fields.
 * Those fields decide whether the footer shows and which page it requests next. Every task writes
 * into the single list the adapter was given.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Information;
import com.landetro.ahams.service.InformationService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.PullToRefreshListView;
import com.landetro.ahams.view.tools.InformationAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {
	private Context mContext;
	private PullToRefreshListView mListView;
	private LoadingDialog mLoadingDialog;
	private boolean mIsTimeOut = false;
	private List<Information> mList;
	private InformationAdapter infoAdapter;
	private Boolean isRefresh;
	private View listviwfootlayoutview;
	/**
	 * Written by the network tasks in doInBackground, then read in onPostExecute and by the next
	 * view-more request. Both start at 0.
	 */
	private int pagecont=0;
	private int currentnum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.information_list);
		mContext = this;
		mListView = (PullToRefreshListView) findViewById(R.id.information_list);
		mListView.setDivider(null);
		mList = new ArrayList<Information>();
		infoAdapter = new InformationAdapter(mContext, mList);
		mListView.setAdapter(infoAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new InformationList().execute();
			}
		});
		// Inflated without a parent and hidden at first. It becomes visible only after a network
		// load reports that more pages remain.
		listviwfootlayoutview = LayoutInflater.from(mContext).inflate(
				R.layout.listviwfootlayout, null);
		listviwfootlayoutview.setVisibility(View.GONE);
		TextView viewmore_t=(TextView) listviwfootlayoutview.findViewById(com.landetro.ahams.R.id.viewmore);
		viewmore_t.setOnClickListener(new ViewMoreClickListener());
		mListView.addFooterView(listviwfootlayoutview);
		isRefresh = getIntent().getBooleanExtra("isRefresh", false);
		if (isRefresh) {
			new InformationList().execute();
		} else {
			new InformationListLocal().execute();
		}
	}

	/**
	 * Loads page 1 from the network and replaces the list. It is used for the first network load
	 * and for every pull-to-refresh.
	 */
	class InformationList extends AsyncTask<Void, Void, List<Information>> {

		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Information> doInBackground(Void... params) {
			InformationService<Information> service = new InformationService<Information>(
					mContext, Information.class);
			List<Information> list = service.getInformationListNet(1);
			currentnum=service.getCurrentnum();
			pagecont=service.getPagecount();
			return list;
		}

		@Override
		protected void onPostExecute(List<Information> result) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			// A null or empty result leaves the old rows and the footer unchanged, so an empty
			// refresh does not wipe what is shown.
			if (result != null && result.size() > 0) {
				mList.clear();
				mList.addAll(result);
				infoAdapter.notifyDataSetChanged();
				// The footer shows while pages remain: currentnum 1 with pagecont 3 shows it, and
				// currentnum 3 with pagecont 3 hides it.
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}
               else{
            	   listviwfootlayoutview.setVisibility(View.GONE);
               }

			} 
			// Called whatever the result, so the pull-to-refresh header always leaves its
			// refreshing state.
			mListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
	class ViewMoreClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			new ViewMoreInfoNetDataGetTask().execute();
		}
		
	}
	class ViewMoreInfoNetDataGetTask extends AsyncTask<Void, Void, List<Information>> {
		@Override
		protected void onPreExecute() {
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Information> doInBackground(Void... params) {
			InformationService<Information> service = new InformationService<Information>(
					mContext, Information.class);
			// Requests the page after the last one loaded, for example page 2 after page 1. It
			// then takes the page numbers the service reports, which drive the footer check below.
			List<Information> list = service.getMoreInformationListNet(currentnum+1);
			currentnum=service.getCurrentnum();
			pagecont=service.getPagecount();
			return list;
		}

		@Override
		protected void onPostExecute(List<Information> result) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null && result.size() > 0) {
				// Appends rather than clearing, so the new page follows the rows already shown.
				mList.addAll(result);
				infoAdapter.notifyDataSetChanged();
				if(currentnum < pagecont){
					listviwfootlayoutview.setVisibility(View.VISIBLE);
				}
               else{
            	   listviwfootlayoutview.setVisibility(View.GONE);
               }

			} 
			super.onPostExecute(result);
		}

	}
	class InformationListLocal extends AsyncTask<Void, Void, List<Information>> {
		@Override
		protected List<Information> doInBackground(Void... params) {
			InformationService<Information> service = new InformationService<Information>(
					mContext, Information.class);
			return service.getInformationLocal();
		}

		@Override
		protected void onPostExecute(List<Information> result) {
			// The connection is checked only when the local result is null or empty. Offline it
			// shows a toast; online it starts a full network load of page 1.
			if (result != null && result.size() > 0) {
				mList.clear();
				mList.addAll(result);
				infoAdapter.notifyDataSetChanged();
			} else {
				if (!NetworkUtil.isConnected(mContext)) {
					Toast.makeText(mContext, "请连接网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					new InformationList().execute();
				}
			}
			super.onPostExecute(result);
		}

	}
}
