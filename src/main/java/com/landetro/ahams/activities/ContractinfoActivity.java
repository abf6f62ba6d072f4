/*
 * Hosts two swipeable pages, the contract list and the contract follow-up list, under a sliding
 * tab strip. The same titles list object goes to the pager adapter and to mHandler, which edits it
 * in place. A message posted to the public mHandler therefore rewrites a tab title, and the strip
 * redraws from the changed list.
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
import com.landetro.ahams.view.contractinfo.ContractinfoFollowListFrament;
import com.landetro.ahams.view.contractinfo.ContractinfoListFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同
 */
public class ContractinfoActivity extends BaseActivity {
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mViewPager;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Fragments are created once here, in tab order, and the adapter serves these same instances.
	 */
	List<Fragment> list;
	private List<String> titles = null;
	public FreshFrameTitleHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_contract_info);
		mViewPager = (ViewPager) findViewById(R.id.contract_main_pager);
		list = new ArrayList<Fragment>();
		list.add(new ContractinfoListFrament());
		list.add(new ContractinfoFollowListFrament());
		// Index i here is the title of fragment i; FreshFrameTitleHandler addresses tabs by this
		// index.
		titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.contractinfolist));
		titles.add(getResources().getString(R.string.contractfollowlist));

		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list,
				titles);
		mViewPager.setAdapter(myPagerAdapter);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.contract_main_tabs);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mHandler = new FreshFrameTitleHandler();
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> mList;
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
			// A null list makes the pager report zero pages instead of throwing.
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
