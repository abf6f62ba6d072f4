/*
 * Feeds a ViewPager with ready-made image views, one per page, and opens the preview screen with
 * the full path list when an image is tapped.
 */
package com.landetro.ahams.view.houseinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.activities.PreviewActivity;

import java.util.ArrayList;

/**
 * 房源图片翻页，点击图片打开大图浏览
 */
public class ImagePageAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * The same view objects are handed out on each instantiate, so a view must leave its container
	 * before it is added again, which destroyItem ensures.
	 */
	private ArrayList<SimpleDraweeView> views;
	private ArrayList<String> pathlist;

	public ImagePageAdapter(Context context, ArrayList<SimpleDraweeView> views, ArrayList<String> pathlist) {
		mContext = context;
		this.views = views;
		this.pathlist = pathlist;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, since instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SimpleDraweeView view = views.get(position);
		// The listener is set again on every instantiate; every page starts the same preview with
		// the whole list, not just its own image.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有图片时显示的默认图片不打开浏览
				if (pathlist.size() > 0) {
					Intent intent = new Intent(mContext, PreviewActivity.class);
					// Sent under the key pathlist, which the preview screen reads.
					intent.putStringArrayListExtra("pathlist", pathlist);
					mContext.startActivity(intent);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
