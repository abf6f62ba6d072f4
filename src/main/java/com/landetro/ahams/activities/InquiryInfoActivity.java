/*
 * Hosts three inquiry list fragments in a ViewPager with a sliding tab strip, and lets a Handler
 * message rewrite one tab title with a bracketed suffix. The activity passes its titles list
 * itself to MyPagerAdapter, so edits made by FreshFrameTitleHandler reach getPageTitle once the
 * strip redraws. mHandler is created last in onCreate, so it is null until setup has finished.
 */
package com.landetro.ahams.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.landetro.ahams.R;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.PagerSlidingTabStrip;
import com.landetro.ahams.view.inquiry.InquiryFollowListFrament;
import com.landetro.ahams.view.inquiry.InquiryListFrament;
import com.landetro.ahams.view.inquiry.InquiryNewListFrament;

import java.util.ArrayList;
import java.util.List;

public class InquiryInfoActivity extends BaseActivity implements View.OnClickListener{
	   
	private ViewPager mViewPager;
	private MyPagerAdapter myPagerAdapter;
	List<Fragment> list;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	/**
	 * Fragment order in list must match this order, because the adapter pairs them by position.
	 */
	private List<String> titles = null;
	
	public FreshFrameTitleHandler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_inquiry_info);
                
        mViewPager = (ViewPager) findViewById(R.id.inquiry_main_pager);
        
        list = new ArrayList<Fragment>();
        list.add(new InquiryListFrament());
        list.add(new InquiryNewListFrament());
        list.add(new InquiryFollowListFrament());
        titles=new ArrayList<String>();
        titles.add(getResources().getString(R.string.inquirylist));
        titles.add(getResources().getString(R.string.newinquirylist));
        titles.add(getResources().getString(R.string.myinquiryfollowlist));
        // The adapter keeps this same titles instance, which is why title edits in the handler
        // need no adapter update.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),list,titles);
        mViewPager.setAdapter(myPagerAdapter);
        
        mPagerSlidingTabStrip = ( PagerSlidingTabStrip ) findViewById(R.id.inquiry_main_tabs);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mHandler=new FreshFrameTitleHandler();
       
	}

	@Override
	public void onClick(View v) {
		
	}
	class MyPagerAdapter extends FragmentPagerAdapter{
		
		List<Fragment> mList;
		
		List<String> titles;

		public  MyPagerAdapter(FragmentManager fm,List<Fragment> list,List<String> titles) {
			super(fm);	
			this.titles=titles;
			mList=list;
		}
		  @Override 
		    public CharSequence getPageTitle(int position) { 
		        return titles.get(position); 

		    }  

		@Override
		public Fragment getItem(int arg0) {
			// Position indexes straight into mList; the null guard only covers a missing list, not
			// an out-of-range position.
			return mList!=null?mList.get(arg0):null;
		}

		@Override
		public int getCount() {
			return mList!=null?mList.size():0;
		}
		
	}
	/**
	 * 刷新标题名称
	 * 带参数 posion 要改变的标题名索引 lstitle 需刷新的名称
	 */
	 public class FreshFrameTitleHandler extends Handler  
	  {  		  	
	        @Override  
	        public void handleMessage(Message msg) {  
	        	Bundle b = msg.getData();  
	        	// Bundle.getInt returns 0 when "posion" is missing, so a message without it
	        	// updates the first tab.
	        	int posion=b.getInt("posion");
	        	String lstitle=b.getString("titlename");
	        	//posion为-1不执行
	        	if(-1!=posion&&null!=lstitle&&lstitle.length()>0){
	        		//包含"("，表示以前已经改过标题，这次只要在原来的基础去掉原来的，再加需求改变的标题
	        		String srcts=titles.get(posion);
	        		// A title with no "(" gets the suffix appended, for example "List" with "5"
	        		// becomes "List(5)". Otherwise everything from the first "(" is replaced, so a
	        		// later "7" turns "List(5)" into "List(7)" instead of stacking suffixes.
	        		if(srcts.indexOf("(")<0){
	        			String mls=srcts+"("+lstitle+")";
	        			titles.set(posion, mls);
	        		}else{
	        			String mls=srcts.substring(0, srcts.indexOf("("));
	        			mls=mls+"("+lstitle+")";
	        			titles.set(posion, mls);
	        		}
	        	}
	      	  	// The strip redraws even when the update was skipped for position -1 or an empty
	      	  	// title.
	      	  	mPagerSlidingTabStrip.notifyDataSetChanged();
	        	
	            super.handleMessage(msg);  
	        }  
	  }  
}
