/*
 * Hosts a three-page pager of house listings under a sliding tab strip. onCreate builds the
 * fragment list and the title list in matching order, so index i of each describes the same page.
 * The title list is handed to the adapter by reference. When the handler rewrites an entry and
 * refreshes the strip, getPageTitle returns the new text.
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
import com.landetro.ahams.view.houseinfo.HouseLastNewListFrament;
import com.landetro.ahams.view.houseinfo.HouseListFrament;
import com.landetro.ahams.view.houseinfo.HousrMyFollowinfoListFrament;

import java.util.ArrayList;
import java.util.List;

/***
 * 房源信息
 */
public class HouseInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Serves pages and titles from the two lists it is given. The titles list needs at least
	 * getCount() entries, because getPageTitle indexes it without a bounds check.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		List<String> titles;
		List<Fragment> mList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list,
				List<String> mtitles) {
			super(fm);
			titles = mtitles;
			mList = list;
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

	private ViewPager mViewPager;
	List<Fragment> list;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private List<String> TITLES = null;
	/**
	 * Created in onCreate on the main thread with the no-argument Handler constructor. Its
	 * messages are therefore handled on the UI thread, where TITLES and the tab strip are touched.
	 */
	public FreshFrameTitleHandler mHandler;
	private MyPagerAdapter mypageradapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_house_info);
		mViewPager = (ViewPager) findViewById(R.id.main_pager);
		list = new ArrayList<Fragment>();
		list.add(new HouseListFrament());
		list.add(new HouseLastNewListFrament());
		list.add(new HousrMyFollowinfoListFrament());
		TITLES = new ArrayList<String>();
		TITLES.add(getResources().getString(R.string.houselist));
		TITLES.add(getResources().getString(R.string.houselastnewlist));
		TITLES.add(getResources().getString(R.string.housemyfollowlist));
		mypageradapter = new MyPagerAdapter(getSupportFragmentManager(), list,
				TITLES);
		mViewPager.setAdapter(mypageradapter);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mHandler=new FreshFrameTitleHandler();
	}

	@Override
	public void onClick(View v) {
	}

	/** Appends a count in parentheses to the tab title at the given position. */
	public class FreshFrameTitleHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Bundle.getInt returns 0 when the key is absent, so a message without "posion"
			// updates the first tab. A value of -1 changes no title, but the strip is still
			// refreshed.
			int posion = b.getInt("posion");
			String lstitle = b.getString("titlename");
			if (-1 != posion) {
				if (null != lstitle && lstitle.length() > 0) {
					String srcts = TITLES.get(posion);
					// Only the text before the first "(" is kept, so repeated updates replace the
					// suffix: "Sale" with "5" becomes "Sale(5)", then with "3" becomes "Sale(3)".
					// A base title that itself contains "(" would be cut at that point.
					if (srcts.indexOf("(") < 0) {
						String mls = srcts + "(" + lstitle + ")";
						TITLES.set(posion, mls);
					} else {
						String mls = srcts.substring(0, srcts.indexOf("("));
						mls = mls + "(" + lstitle + ")";
						TITLES.set(posion, mls);
					}
				}
			}

			mPagerSlidingTabStrip.notifyDataSetChanged();
			super.handleMessage(msg);
		}

	}

}
