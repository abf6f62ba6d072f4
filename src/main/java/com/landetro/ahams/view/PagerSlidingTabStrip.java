/*
 * Builds one text tab per adapter page, switches the pager when a tab is tapped, and recolours the
 * tabs on every page change. The tabs always mirror the pager's adapter and current item, so the
 * strip needs the pager before it can show anything.
 */
package com.landetro.ahams.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签栏：每页一个标题，点击切换到该页，当前页标记为选中
 */
public class PagerSlidingTabStrip extends LinearLayout {

	private ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * The pager's adapter must be set before this call, since notifyDataSetChanged reads it
	 * straight away; every call adds one more page listener.
	 */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markCurrent();
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * 按适配器的页标题重建页签
	 */
	public void notifyDataSetChanged() {
		// Call again after the adapter's pages change; old tabs are removed first so counts never
		// mix.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of i for the click listener to capture.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		markCurrent();
	}

	private void markCurrent() {
		// Every child is cast to TextView, so only the tabs built above may live in this layout.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean current = i == pager.getCurrentItem();
			tab.setSelected(current);
			tab.setTextColor(current ? Color.WHITE : Color.DKGRAY);
			tab.setBackgroundColor(current ? Color.rgb(30, 90, 168) : Color.rgb(230, 230, 230));
		}
	}
}
