/*
 * Shows one inquiry's details. The inquiry record is always read from local storage. Matched
 * houses and three follow-up lists come from the network when connected, and from local storage
 * otherwise. Each load is an AsyncTask: its background step queries a service, and onPostExecute
 * fills TextViews or refills a shared list and notifies that list's adapter. Follow-up type
 * strings "1", "2" and "3" select inquiryFollowList, otherFollowList and sysFollowList, matching
 * the mode number given to each adapter. Returning from the add-follow-up screen reloads the
 * matching list from the network.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.HouseMatch;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.db.model.InquiryInfo;
import com.landetro.ahams.service.HouseMatchService;
import com.landetro.ahams.service.InquiryFollowService;
import com.landetro.ahams.service.InquiryListService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.inquiry.HouseMatchAdapter;
import com.landetro.ahams.view.inquiry.InquiryFollowAdapter;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetailsActivity extends BaseActivity{

	private Context mContext;
	/**
	 * Taken from the "inquiryid" intent extra and used by every task as its query key, so it must
	 * be read before the tasks start at the end of onCreate.
	 */
	private String inquiryid;
	private final String INQUIRY =  "inquiry";
	
	private TextView inquiryno,inquirytrust,custname,trade,squre,price,count,propertyusage,custmobile,custaddress,qualityinquiryflag;
	private View addtsgj,addxsgj,call,inquiryinfoScroll;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Set only when the local record loads; if that query returns null it stays null.
	 */
	private InquiryInfo inquiryInfo;
	
	private ListView matchlistView,followlistView,otherfollowlistView,sysfollowlistView;
	private List<HouseMatch> matchList;
	private HouseMatchAdapter houseMatchAdapter;
	
	/**
	 * These list instances are the ones the adapters hold, so tasks clear and refill them in place
	 * and never reassign them.
	 */
	private List<InquiryFollow> inquiryFollowList,otherFollowList,sysFollowList;
	private InquiryFollowAdapter followAdapter,otherfollowAdapter,sysfollowAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.inquiryinfo);
		
		
		mContext = this;
		inquiryno	=	(TextView) findViewById(R.id.inquiryinfo_inquiryno);
		inquirytrust	=	(TextView) findViewById(R.id.inquiryinfo_inquirytrust);
		custname	=	(TextView) findViewById(R.id.inquiryinfo_custname);
		trade	=	(TextView) findViewById(R.id.inquiryinfo_trade);
		squre	=	(TextView) findViewById(R.id.inquiryinfo_squre);
		price	=	(TextView) findViewById(R.id.inquiryinfo_price);
		count	=	(TextView) findViewById(R.id.inquiryinfo_count);
		propertyusage	=	(TextView) findViewById(R.id.inquiryinfo_propertyusage);
		custmobile	=	(TextView) findViewById(R.id.inquiryinfo_custmobile);
		custaddress	=	(TextView) findViewById(R.id.inquiryinfo_custaddress);
		qualityinquiryflag	=	(TextView) findViewById(R.id.inquiryinfo_qualityinquiryflag);
		
		followlistView	=	(ListView) findViewById(R.id.inquiryinfo_followlist);
		otherfollowlistView	=	(ListView) findViewById(R.id.inquiryinfo_otherfollowlist);
		sysfollowlistView	=	(ListView) findViewById(R.id.inquiryinfo_sysfollowlist);
		matchlistView	=	(ListView) findViewById(R.id.inquiryinfo_matchlist);
		
		addtsgj	=	findViewById(R.id.inquiryinfo_addtsgj);
		addxsgj	=	findViewById(R.id.inquiryinfo_addxsgj);
		call	=	findViewById(R.id.inquiryinfo_call);
        
		inquiryinfoScroll = findViewById(R.id.inquiryinfo);
		
		// getStringExtra returns null when the extra is absent, and that null is then passed to
		// every service query.
		inquiryid	=	getIntent().getStringExtra("inquiryid");
		
		// The lists are created before the adapters so each adapter is bound to the same list the
		// tasks later fill.
		matchList	=	new ArrayList<HouseMatch>();
		inquiryFollowList	=	new ArrayList<InquiryFollow>();
		otherFollowList	=	new ArrayList<InquiryFollow>();
		sysFollowList	=	new ArrayList<InquiryFollow>();
		
		houseMatchAdapter	=	new HouseMatchAdapter(mContext, matchList);
		matchlistView.setAdapter(houseMatchAdapter);
		
		followAdapter	=	new InquiryFollowAdapter(mContext, inquiryFollowList,1);
		followlistView.setAdapter(followAdapter);
		
		otherfollowAdapter	=	new InquiryFollowAdapter(mContext, otherFollowList,2);
		otherfollowlistView.setAdapter(otherfollowAdapter);
		
		sysfollowAdapter	=	new InquiryFollowAdapter(mContext, sysFollowList,3);
		sysfollowlistView.setAdapter(sysfollowAdapter);
		
        inquiryinfoScroll.setFocusable(true);      
        inquiryinfoScroll.setFocusableInTouchMode(true);      
        inquiryinfoScroll.requestFocus();
		
		
		// The record load runs whatever the network state; only the match and follow-up loads
		// switch between network and local sources.
		new InquiryinfoLocation().execute();
		
		// Exactly one branch runs, so matchList starts empty for whichever match task appends to
		// it.
		if(NetworkUtil.isConnected(mContext)){
			new MatchHouseNet().execute();
			new InquiryFollowNet("1").execute();
			new InquiryFollowNet("2").execute();
			new InquiryFollowNet("3").execute();
		}else{
			new MatchHouseLocation().execute();
			new InquiryFollowLocation("1").execute();
			new InquiryFollowLocation("2").execute();
			new InquiryFollowLocation("3").execute();
		}
		
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is the follow type that ToSaveInquiryFollow parsed from its string, so
		// code 1 refreshes inquiryFollowList and code 2 refreshes otherFollowList. The reload
		// happens whatever resultCode is, and always from the network.
		if(requestCode==1){
			new InquiryFollowNet("1").execute();
		}
		if(requestCode==2){
			new InquiryFollowNet("2").execute();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	//local query
	class InquiryinfoLocation extends AsyncTask<Void, Void, InquiryInfo>
	{
	
		@Override
		protected InquiryInfo doInBackground(Void... params) {
			
			InquiryListService inquiryListService = new InquiryListService<InquiryInfo>(
					mContext, InquiryInfo.class);
			
			return inquiryListService.getInquiryInfoLocationByid(inquiryid);
		}
	
		@Override
		protected void onPostExecute(InquiryInfo result) {
			
			// On a null record the TextViews keep their layout text, and the call and add buttons
			// get no listener, so tapping them does nothing.
			if (result != null) {
				inquiryInfo	=	result;
				inquiryno.setText(result.getInquiryno());
				inquirytrust.setText(result.getInquirytrust());
				custname.setText(result.getCustname());
				trade.setText(result.getTrade());
				// Only the minimum area is shown, formatted by Utils.formatNumber with a
				// square-metre suffix.
				squre.setText(Utils.formatNumber(result.getSquremin())+"㎡");
				
				// The price field and its unit depend on the trade value. Any trade other than
				// these two literals leaves the price text unchanged.
				if(result.getTrade().equals("求购")){
					price.setText(Utils.formatNumber(result.getPricemaxforbuy())+"万");
				}else if(result.getTrade().equals("求租")){
					price.setText(Utils.formatNumber(result.getPricemaxforrent())+"元");
				}
				
				// A null room or hall count shows as "-"; for example countf 3 and countt null
				// give "3室-厅".
				count.setText((result.getCountf()==null?"-":result.getCountf())+"室"+(result.getCountt()==null?"-":result.getCountt())+"厅");
				propertyusage.setText(result.getPropertyusage());
				custmobile.setText(result.getCustmobile());
				custaddress.setText(result.getCustaddress());
				qualityinquiryflag.setText(result.getQualityinquiryflag());
				
				// Listeners are attached only after the record loads, so they use the record's own
				// id, mobile number and name.
				call.setOnClickListener(new CallMobile(mContext, true , result.getInquiryid(), result.getCustmobile(), result.getCustname(), INQUIRY));
				// addxsgj opens the add screen with type "1" and addtsgj with type "2";
				// onActivityResult relies on these values.
				addxsgj.setOnClickListener(new ToSaveInquiryFollow(result.getInquiryid(), "1"));
				addtsgj.setOnClickListener(new ToSaveInquiryFollow(result.getInquiryid(), "2"));
				
			}
			super.onPostExecute(result);
		}
	}
	
	class InquiryFollowLocation extends AsyncTask<Void, Void, List<InquiryFollow>>{
		
		private String type;
		
		public InquiryFollowLocation(String type){
			this.type	=	type;
		}

		@Override
		protected List<InquiryFollow> doInBackground(Void... params) {
			InquiryFollowService followService	=	new InquiryFollowService<InquiryFollow>(mContext, InquiryFollow.class);
			
			return followService.getInquiryFollowLocation(inquiryid, type);
		}
		
		@Override
		protected void onPostExecute(List<InquiryFollow> result) {
			
			// A null or empty result leaves the current list and its contents untouched rather
			// than clearing it.
			if(result != null && result.size()> 0){
				if("1".equals(type)){
					inquiryFollowList.clear();
					inquiryFollowList.addAll(result);
					followAdapter.notifyDataSetChanged();
				}
				if("2".equals(type)){
					otherFollowList.clear();
					otherFollowList.addAll(result);
					otherfollowAdapter.notifyDataSetChanged();
				}
				
				if("3".equals(type)){
					sysFollowList.clear();
					sysFollowList.addAll(result);
					sysfollowAdapter.notifyDataSetChanged();
				}
				
			}
			
			super.onPostExecute(result);
		}
	}
	
	//网络查询匹配房源
	class MatchHouseNet extends AsyncTask<Void, Void, List<HouseMatch>>{

		@Override
		protected List<HouseMatch> doInBackground(Void... params) {
			
			HouseMatchService houseMatchService	=	new HouseMatchService<HouseMatch>(mContext, HouseMatch.class);
			
			//根据客源id查询
			return houseMatchService.getMatchHouseByInquiryid(inquiryid);
		}
		
		@Override
		protected void onPostExecute(List<HouseMatch> result) {
			
			// Results are appended, not replaced. This is correct because onCreate starts only one
			// match task, so the list starts empty.
			if(result!= null && result.size()> 0){
				matchList.addAll(result);
				houseMatchAdapter.notifyDataSetChanged();
			}
			
			
			
			super.onPostExecute(result);
		}
		
	}
	//本地查询客源匹配房源
	class MatchHouseLocation extends AsyncTask<Void, Void, List<HouseMatch>>{
		
		@Override
		protected List<HouseMatch> doInBackground(Void... params) {
			
			HouseMatchService houseMatchService	=	new HouseMatchService<HouseMatch>(mContext, HouseMatch.class);
			
			//根据客源id查询
			return houseMatchService.getMatchHouseByLocation(inquiryid);
		}
		
		@Override
		protected void onPostExecute(List<HouseMatch> result) {
			
			if(result != null && result.size() > 0){
				matchList.addAll(result);
				houseMatchAdapter.notifyDataSetChanged();
			}
			
			super.onPostExecute(result);
		}
		
	}	
	
	//网络查询客源跟进
	class InquiryFollowNet extends AsyncTask<Void, Void, List<InquiryFollow>>{
		private String type  ;
		
		
		public InquiryFollowNet(String type){
			this.type	=	type;
		}
		
		@Override
		protected List<InquiryFollow> doInBackground(Void... params) {
			InquiryFollowService followService	=	new InquiryFollowService<InquiryFollow>(mContext, InquiryFollow.class);
			
			return followService.getInquiryFollowList(inquiryid, type);
		}
		
		@Override
		protected void onPostExecute(List<InquiryFollow> result) {
			
			 if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			 }
			 
			if(result!= null && result.size()> 0){
				if("1".equals(type)){
					inquiryFollowList.clear();
					inquiryFollowList.addAll(result);
					followAdapter.notifyDataSetChanged();
				}
				if("2".equals(type)){
					otherFollowList.clear();
					otherFollowList.addAll(result);
					otherfollowAdapter.notifyDataSetChanged();
				}
				
				if("3".equals(type)){
					sysFollowList.clear();
					sysFollowList.addAll(result);
					sysfollowAdapter.notifyDataSetChanged();
				}
					
				
			}
			
			super.onPostExecute(result);
		}
	}
	
	class ToSaveInquiryFollow implements View.OnClickListener{
		
		private String inquiryid;
		private String followtype;
		
		
		
		public ToSaveInquiryFollow(String inquiryid, String followtype) {
			super();
			this.inquiryid = inquiryid;
			this.followtype = followtype;
			
		}

		@Override
		public void onClick(View v) {
			
			Intent intent	=	new Intent(mContext, AddFollowActivity.class);
			intent.putExtra("inquiryid", inquiryid);
			intent.putExtra("type", followtype);
			// The follow type doubles as the request code. For example, "2" becomes 2, which
			// onActivityResult maps back to the otherFollowList refresh. A non-numeric type would
			// throw NumberFormatException here.
			startActivityForResult(intent, Integer.parseInt(followtype));
			
		}
		
	}
	

	
}
