/*
 * Hosts two swipeable pages, house entrusts and inquiry entrusts, under a sliding tab strip. The
 * titles list given to the pager adapter is the same object that FreshFrameTitleHandler edits. A
 * message to the public mHandler therefore renames a tab in place, and the strip redraws from that
 * shared list.
 */
package com.landetro.ahams.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.landetro.ahams.R;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.PagerSlidingTabStrip;
import com.landetro.ahams.view.entrust.HouseEntrustFrament;
import com.landetro.ahams.view.entrust.InquiryEntrustFrament;

import java.util.ArrayList;
import java.util.List;

/**
 *委托
 */
public class EntrustActivity extends BaseActivity {
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mViewPager;
	private MyPagerAdapter myPagerAdapter;
	List<Fragment> list;
	private List<String> titles = null;
	public FreshFrameTitleHandler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.entrust_main);
		mViewPager = (ViewPager) findViewById(R.id.entrust_main_pager);
		list = new ArrayList<Fragment>();
		// Page order fixes the tab indexes: 0 is house entrusts and 1 is inquiry entrusts,
		// matching the titles added below.
		list.add(new HouseEntrustFrament());
		list.add(new InquiryEntrustFrament());
		titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.houseentrust));
		titles.add(getResources().getString(R.string.inquiryentrust));

		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list,
				titles);
		mViewPager.setAdapter(myPagerAdapter);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.entrust_main_tabs);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mHandler = new FreshFrameTitleHandler();
	}

	
	class MyPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> mList;
		/**
		 * Holds a reference to the activity's titles list, not a copy, so edits by the handler
		 * show up in getPageTitle.
		 */
		List<String> titles;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list,
				List<String> mtitles) {
			super(fm);
			titles = mtitles;
			this.mList = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int arg0) {
			return mList != null ? mList.get(arg0) : null;
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}
	}
	

	/**
	 * 处理主页签名称
	 * 
	 */
	public class FreshFrameTitleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int posion = b.getInt("posion");
			String lstitle = b.getString("titlename");
			if ((-1 != posion) && (null != lstitle) && (lstitle.length() > 0)) {
				String srcts = titles.get(posion);
				if (srcts.indexOf("(") < 0) {
					String mls = srcts + "(" + lstitle + ")";
					titles.set(posion, mls);
				} else {
					String mls = srcts.substring(0, srcts.indexOf("("));
					mls += "(" + lstitle + ")";
					titles.set(posion, mls);
				}
			}
			mPagerSlidingTabStrip.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	}

}
