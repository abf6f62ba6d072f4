/*
 * Shows one house listing, picked by the "houseid" intent extra, with its fields, a paged photo
 * gallery with indicator dots, an AMap marker and three follow-up record lists. onCreate binds the
 * views and adapters, then starts AsyncTasks whose onPostExecute methods fill the shared fields
 * and lists on the UI thread. The house record is read locally first and fetched from the network
 * only when the local lookup returns null. Photos and follow-ups come from the network when
 * connected, otherwise from local storage. The MapView gets the activity's create, resume, pause
 * and destroy calls forwarded.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.HouseFollow;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.service.AttachmentService;
import com.landetro.ahams.service.HouseFollowService;
import com.landetro.ahams.service.HouseManageService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.OneKeyShareUtils;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.houseinfo.HouseFollowAdapter;
import com.landetro.ahams.view.houseinfo.ImagePageAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseDetailsActivity extends BaseActivity {

	private Context mContext;
	private LoadingDialog mLoadingDialog;

	/**
	 * Outer container of the detail layout; onCreate gives it focus.
	 */
	private View houseinfoScroll;
	private boolean mIsTimeOut = false;
	private TextView propertyno;
	private TextView price;
	private TextView priceunit;
	private TextView count;
	private TextView square;
	private TextView propertydirction;
	private TextView propertydecoration;
	private TextView propertyusage;
	private TextView completeyear;
	private TextView owername;
	private ViewGroup imageCircleGroup;
	private TextView floor;
	private View owercall;
	private View owercall2;

	private View addxsgj;
	private View addtsgj;

	private ListView followlist;
	private HouseFollowAdapter followAdapter;
	/**
	 * The adapter built in onCreate holds this same list object, so the tasks must change it in
	 * place with clear and addAll rather than assign a new list.
	 */
	private List<HouseFollow> houseFollowList;

	private ListView otherfollowlist;
	private HouseFollowAdapter otherfollowAdapter;
	private List<HouseFollow> otherFollowList;

	private ListView sysfollowlist;
	private HouseFollowAdapter sysfollowAdapter;
	private List<HouseFollow> sysFollowList;

	private String houseid;
	/**
	 * Last record loaded by either house task; the share button reads it when clicked, not when
	 * the listener is set.
	 */
	private Houseinfo houseinfo;
	private ArrayList<SimpleDraweeView> imagePageViews;
	private ViewPager imageViewPager;
	private View housecircle;
	/**
	 * One dot per gallery page, with the array index matching the pager position; built in
	 * initImageViewPager.
	 */
	private ImageView[] circleImages;
	private View map_n;
	private View map_y;
	private MapView mapView;
	/**
	 * Stays null until initMap first gets usable coordinates; the null check there makes sure the
	 * marker and camera are set only once.
	 */
	private AMap aMap;

	private View share;
	/**
	 * Passed to every CallMobile as the kind of record the call belongs to.
	 */
	private final String HOUSE = "house";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.houseinfo);
		mContext = this;

		propertyno = (TextView) findViewById(R.id.house_propertyno);
		price = (TextView) findViewById(R.id.house_price);
		priceunit = (TextView) findViewById(R.id.house_priceunit);
		count = (TextView) findViewById(R.id.house_count);
		square = (TextView) findViewById(R.id.house_square);
		floor = (TextView) findViewById(R.id.house_floor);
		propertydirction = (TextView) findViewById(R.id.house_propertydirction);
		propertydecoration = (TextView) findViewById(R.id.house_propertydecoration);
		propertyusage = (TextView) findViewById(R.id.house_propertyusage);
		completeyear = (TextView) findViewById(R.id.house_completeyear);
		owername = (TextView) findViewById(R.id.house_owername);
		owercall = findViewById(R.id.houseinfo_ower_call);
		owercall2 = findViewById(R.id.houseinfo_ower_call2);
		
		addtsgj = findViewById(R.id.houseinfo_addtsgj);
		addxsgj = findViewById(R.id.houseinfo_addxsgj);
		share = findViewById(R.id.houseinfo_share);
		followlist = (ListView) findViewById(R.id.houseinfo_followlist);
		otherfollowlist = (ListView) findViewById(R.id.houseinfo_otherfollowlist);
		sysfollowlist = (ListView) findViewById(R.id.houseinfo_sysfollowlist);

		imageViewPager = (ViewPager) findViewById(R.id.house_imgs);
		imageCircleGroup = (ViewGroup) findViewById(R.id.house_circle_imgs);
		houseinfoScroll = findViewById(R.id.houseinfo);
		housecircle = findViewById(R.id.house_circle);
		map_n = findViewById(R.id.houseinfo_map_n);
		map_y = findViewById(R.id.houseinfo_map_y);

		mapView = (MapView) findViewById(R.id.houseinfo_map);
		// The MapView must receive the saved state here, before the map is used; the other
		// lifecycle methods below forward the matching calls.
		mapView.onCreate(savedInstanceState);
		// Every task and listener below reads this field rather than taking the id as a parameter.
		houseid = getIntent().getStringExtra("houseid");

		houseFollowList = new ArrayList<HouseFollow>();
		otherFollowList = new ArrayList<HouseFollow>();
		sysFollowList = new ArrayList<HouseFollow>();

		// The third argument matches the follow type string "1", "2" or "3" that the load tasks
		// use to choose which list to fill.
		followAdapter = new HouseFollowAdapter(mContext, houseFollowList, 1);
		followlist.setAdapter(followAdapter);
		otherfollowAdapter = new HouseFollowAdapter(mContext,
				otherFollowList, 2);
		otherfollowlist.setAdapter(otherfollowAdapter);
		sysfollowAdapter = new HouseFollowAdapter(mContext, sysFollowList, 3);
		sysfollowlist.setAdapter(sysfollowAdapter);
		
		// Requesting focus on the outer container makes it, rather than one of the child lists,
		// the focused view when the screen opens.
		houseinfoScroll.setFocusable(true);
		houseinfoScroll.setFocusableInTouchMode(true);
		houseinfoScroll.requestFocus();
		
		// The type string also becomes the request code in ToSaveHouseFollow, which lets
		// onActivityResult tell which list to reload.
		addxsgj.setOnClickListener(new ToSaveHouseFollow(houseid, "1"));
		addtsgj.setOnClickListener(new ToSaveHouseFollow(houseid, "2"));

		// Reads the local record first; its onPostExecute starts getHouseinfoNetByid only when
		// that read returns null.
		new getHouseinfoLocationByid().execute();
		
		// Connectivity is checked once, at creation, to pick the network or the local source for
		// photos and follow-ups.
		if (NetworkUtil.isConnected(mContext)) {
			new HouseImages().execute();
		} else {
			new HouseImagesLocal().execute();
		}

		// Each of the three tasks writes only the list for its own type, so the order in which
		// they finish does not matter.
		if (NetworkUtil.isConnected(mContext)) {
			new getHouseFollowNet("1").execute();
			new getHouseFollowNet("2").execute();
			new getHouseFollowNet("3").execute();
		} else {
			new getHouseFollowLocation("1").execute();
			new getHouseFollowLocation("2").execute();
			new getHouseFollowLocation("3").execute();
		}
	}
	//初始化地图
	private void initMap(Houseinfo info) {
		// The map needs both coordinates as numbers, and either one positive; a missing, empty or
		// non-numeric coordinate shows the no-map panel.
		BigDecimal cox = coordinate(info.getCox()), coy = coordinate(info.getCoy());
		// Example: cox "113.2" and coy "23.1" give a marker, while "0" and "0" fail the positive
		// check and show the no-map panel.
		if (cox != null && coy != null
				&& (cox.compareTo(BigDecimal.ZERO) > 0 || coy.compareTo(BigDecimal.ZERO) > 0)) {
			// A repeated call keeps the existing marker and camera position.
			if (aMap == null) {
				aMap = mapView.getMap();
				MarkerOptions markerOptions = new MarkerOptions();
				// Latitude comes from coy and longitude from cox, parsed from the same strings
				// that passed coordinate().
				LatLng latLng = new LatLng(Double.parseDouble(info.getCoy()),
						Double.parseDouble(info.getCox()));
				markerOptions.position(latLng);
				markerOptions.title(info.getEstatename());
				// Centres on the house at zoom level 14 before the marker is added.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
				aMap.addMarker(markerOptions);
			}
		} else {
			// map_n is the panel shown when there is nothing to map; the map container map_y is
			// removed from the layout.
			map_n.setVisibility(View.VISIBLE);
			map_y.setVisibility(View.GONE);
		}
	}
	/** A coordinate as a number, or null when it is missing or not a number. */
	private static BigDecimal coordinate(String text) {
		// The catch covers a NullPointerException for a null string and a NumberFormatException
		// for empty or non-numeric text.
		try {
			return new BigDecimal(text);
		} catch (RuntimeException e) {
			return null;
		}
	}
	/**
	 * Click handler for the two add-follow buttons; each instance carries its own house id and
	 * follow type.
	 */
	class ToSaveHouseFollow implements View.OnClickListener {
		private String houseid;
		private String followtype;

		public ToSaveHouseFollow(String houseid, String followtype) {
			this.houseid = houseid;
			this.followtype = followtype;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext, AddFollowActivity.class);
			intent.putExtra("houseid", houseid);
			intent.putExtra("type", followtype);
			// Example: type "2" starts the form with request code 2, and onActivityResult then
			// reloads list 2.
			startActivityForResult(intent, Integer.parseInt(followtype));
		}
	}
	//销毁地图
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	//恢复地图
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	//暂停地图
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	//根据requestCode来标识刷新哪个列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded from the network whatever resultCode is, so it also reloads when
		// the form was cancelled.
		if (requestCode == 1) {
			new getHouseFollowNet("1").execute();
		}
		if (requestCode == 2) {
			new getHouseFollowNet("2").execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Image URLs in the same order as imagePageViews, handed to ImagePageAdapter together with the
	 * views.
	 */
	private ArrayList<String> pathlist = new ArrayList<String>();

	private void initImageViewPager(List<Attachment> result) {
		// A null result, which the image tasks return when loading throws, goes to the
		// default-image branch just as an empty list does.
		if (result != null && result.size() > 0) {
			imagePageViews = new ArrayList<SimpleDraweeView>();
			for (Attachment atta : result) {
				String imgurl = atta.getAttachurl();
				pathlist.add(imgurl);
				SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
		        // Progressive rendering lets progressive JPEGs show gradually while they download.
		        ImageRequest imageRequest = ImageRequestBuilder
		                .newBuilderWithSource(Uri.parse(imgurl))
		                .setProgressiveRenderingEnabled(true)
		                .build();
		        DraweeController controller = Fresco.newDraweeControllerBuilder()
		                .setImageRequest(imageRequest)
		                .build();
		        draweeView.setController(controller);
				imagePageViews.add(draweeView);
			}
			ImagePageAdapter imageAdapter = new ImagePageAdapter(mContext,
					imagePageViews, pathlist);
			imageViewPager.setAdapter(imageAdapter);
			if (imagePageViews.size() > 0) {
				circleImages = new ImageView[imagePageViews.size()];
				for (int i = 0; i < imagePageViews.size(); i++) {
					ImageView circle = new ImageView(mContext);
					circleImages[i] = circle;
					// The pager opens on page 0, so the first dot starts selected.
					if (i == 0) {
						circleImages[i]
								.setBackgroundResource(R.drawable.dot_selected);
					} else {
						circleImages[i]
								.setBackgroundResource(R.drawable.dot_none);
					}
					// Each dot is wrapped in its own padded LinearLayout before it is added to the
					// indicator row.
					imageCircleGroup.addView(getLinearLayout(circleImages[i]));
				}
				imageViewPager.setOnPageChangeListener(new ImagePageChangeListener());
			}
		} else {
			// 没有图片时显示默认图片
			imagePageViews = new ArrayList<SimpleDraweeView>();
			SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
			draweeView.setImageResource(R.drawable.house_img);
			imagePageViews.add(draweeView);
			ImagePageAdapter imageAdapter = new ImagePageAdapter(mContext,
					imagePageViews, pathlist);
			imageViewPager.setAdapter(imageAdapter);
			imageCircleGroup.setVisibility(View.GONE);
			housecircle.setVisibility(View.GONE);
		}
	}

	class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int positon) {
		}

		@Override
		public void onPageScrolled(int positon, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Example: with three pages, selecting position 2 marks dot 2 selected and resets dots
			// 0 and 1.
			circleImages[position]
					.setBackgroundResource(R.drawable.dot_selected);
			for (int i = 0; i < circleImages.length; i++) {
				if (position != i) {
					circleImages[i].setBackgroundResource(R.drawable.dot_none);
				}
			}
		}

	}

	/**
	 * Wraps a dot in a LinearLayout with weight 1 and 5-pixel side padding, which spaces the dots
	 * evenly in the indicator row.
	 */
	private View getLinearLayout(View view) {
		LinearLayout linerLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		linerLayout.setPadding(5, 0, 5, 0);
		linerLayout.addView(view, linerLayoutParames); 	 
		return linerLayout;
	}

	/**
	 * Loads the house photos from the network service; any exception is printed and turned into a
	 * null result.
	 */
	class HouseImages extends AsyncTask<Void, Void, List<Attachment>> {

		@Override
		protected List<Attachment> doInBackground(Void... arg0) {
			List<Attachment> images = null;
			AttachmentService<Attachment> service = new AttachmentService<Attachment>(mContext,
					Attachment.class);
			try {
				images = service.getHouseImages(houseid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return images;
		}

		@Override
		protected void onPostExecute(List<Attachment> result) {
			initImageViewPager(result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Offline version of HouseImages, reading stored attachments of category "HOUSEPIC" for this
	 * house.
	 */
	class HouseImagesLocal extends AsyncTask<Void, Void, List<Attachment>> {

		@Override
		protected List<Attachment> doInBackground(Void... arg0) {
			List<Attachment> images = null;
			AttachmentService<Attachment> service = new AttachmentService<Attachment>(mContext,
					Attachment.class);
			try {
				images = service.getAttaLocal(houseid, "HOUSEPIC");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return images;
		}

		@Override
		protected void onPostExecute(List<Attachment> result) {
			initImageViewPager(result);
			super.onPostExecute(result);
		}
	}
	//获取本地跟进记录
	class getHouseFollowLocation extends
			AsyncTask<Void, Void, List<HouseFollow>> {
		private String type;

		public getHouseFollowLocation(String type) {
			super();
			this.type = type;
		}

		@Override
		protected List<HouseFollow> doInBackground(Void... arg) {
			HouseFollowService followService = new HouseFollowService(mContext);
			return followService.getHouseFollowLocation(houseid, type);
		}

		@Override
		protected void onPostExecute(List<HouseFollow> result) {
			// A null or empty result leaves the list and the adapter as they were, so earlier rows
			// stay on screen.
			if (result != null && result.size() > 0) {
				if ("1".equals(type)) {
					houseFollowList.clear();
					houseFollowList.addAll(result);
					followAdapter.notifyDataSetChanged();
				}
				if ("2".equals(type)) {
					otherFollowList.clear();
					otherFollowList.addAll(result);
					otherfollowAdapter.notifyDataSetChanged();
				}
				if ("3".equals(type)) {
					sysFollowList.clear();
					sysFollowList.addAll(result);
					sysfollowAdapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Network version of getHouseFollowLocation; it is also the task that onActivityResult starts.
	 */
	class getHouseFollowNet extends AsyncTask<Void, Void, List<HouseFollow>> {
		private String type;

		public getHouseFollowNet(String type) {
			super();
			this.type = type;
		}

		@Override
		protected List<HouseFollow> doInBackground(Void... arg) {
			HouseFollowService followService = new HouseFollowService(mContext);
			return followService.getHouseFollowList(houseid, type);
		}

		@Override
		protected void onPostExecute(List<HouseFollow> result) {
			// The loading dialog is shared with getHouseinfoNetByid, so whichever task finishes
			// first closes it.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result != null && result.size() > 0) {
				if ("1".equals(type)) {
					houseFollowList.clear();
					houseFollowList.addAll(result);
					followAdapter.notifyDataSetChanged();
				}
				if ("2".equals(type)) {
					otherFollowList.clear();
					otherFollowList.addAll(result);
					otherfollowAdapter.notifyDataSetChanged();
				}
				if ("3".equals(type)) {
					sysFollowList.clear();
					sysFollowList.addAll(result);
					sysfollowAdapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the house record from local storage and fills the detail views; getHouseinfoNetByid
	 * repeats the same filling for the network record.
	 */
	class getHouseinfoLocationByid extends AsyncTask<Void, Void, Houseinfo> {

		@Override
		protected Houseinfo doInBackground(Void... arg0) {
			HouseManageService manageService = new HouseManageService(mContext);
			return manageService.getHouseinfoLocationByid(houseid);
		}

		@Override
		protected void onPostExecute(final Houseinfo info) {
			if (info != null) {
				houseinfo = info;
				propertyno.setText(info.getPropertyno());
				// A trade type of "出售" shows the sale price in 万 and the unit price in 元; any
				// other value, including null, shows the rent prices.
				if ("出售".equals(info.getTradetype())) {
					price.setText(Utils.formatNumber(info.getSellprice()) + "万");
					priceunit.setText(Utils.formatNumber(info.getSellpriceunit())
							+ "元");
				} else {
					price.setText(Utils.formatNumber(info.getRentprice()) + "元");
					priceunit.setText(Utils.formatNumber(info.getRentpriceunit())
							+ "元");
				}
				// Missing room or hall counts become "-", e.g. countf 3 with countt null gives
				// "3室-厅", and floor 5 of 18 gives "5/18".
				count.setText((info.getCountf() == null ? "-" : info.getCountf())
						+ "室" + (info.getCountt() == null ? "-" : info.getCountt()) + "厅");
				square.setText(Utils.formatNumber(info.getSquare()) + "㎡");
				floor.setText((info.getFloor() == null ? "-" : info.getFloor())
						+ "/" + (info.getFloorall() == null ? "-" : info.getFloorall()));
				propertydirction.setText(info.getPropertydirction());
				propertydecoration.setText(info.getPropertydecoration());
				propertyusage.setText(info.getPropertyusage());
				completeyear.setText(info.getCompleteyear());
				owername.setText(info.getOwername());
				owercall.setOnClickListener(new CallMobile(mContext, true,info.getHouseid(), info.getOwnemobile(), info
						.getOwername(),HOUSE,"1"));
				// The second call button is made visible only when a non-empty landline number
				// exists; otherwise it keeps the layout's visibility.
				if (info.getOwnertel() != null && info.getOwnertel().length() > 0) {
					owercall2.setVisibility(View.VISIBLE);
					owercall2.setOnClickListener(new CallMobile(mContext,true,info.getHouseid(), info.getOwnertel(), info
							.getOwername(),HOUSE,"2"));
				}
				// The shared link is built from the client site setting and this house's id, with
				// the record's title and cover photo.
				share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("titel", houseinfo.getTitle());
						params.put("siteUrl", PreferenceUtil.getClientSite());
						params.put(
								"titleUrl",
								PreferenceUtil.getClientSite()
										+ "/weixin/secondhand!getHouseinfoByid.do?wxHouseVO.houseid="
										+ houseid);
						params.put("imageUrl", houseinfo.getCoverphoto());
						OneKeyShareUtils.showShare(mContext, params);
					}
				});
				initMap(info);
			} else {
				// Without a local record, the network fetch fills the same views.
				new getHouseinfoNetByid().execute();
			}
			super.onPostExecute(info);
		}
	}

	class getHouseinfoNetByid extends AsyncTask<Void, Void, Houseinfo> {

		@Override
		protected void onPreExecute() {
			// When offline, only a toast is shown; doInBackground still runs and tries the network
			// fetch.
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
		protected Houseinfo doInBackground(Void... arg0) {
			HouseManageService manageService = new HouseManageService(mContext);
			return manageService.getHouseinfoNetByid(houseid);
		}

		@Override
		protected void onPostExecute(final Houseinfo info) {
			if (mIsTimeOut) {
				mIsTimeOut = false;
				Toast.makeText(mContext, "网络超时，稍后再试", Toast.LENGTH_SHORT).show();
			}
			// A null network result leaves the views as they were and skips the map setup.
			if (info != null) {
				houseinfo = info;
				propertyno.setText(info.getPropertyno());
				if ("出售".equals(info.getTradetype())) {
					price.setText(Utils.formatNumber(info.getSellprice()) + "万");
					priceunit.setText(Utils.formatNumber(info.getSellpriceunit())
							+ "元");
				} else {
					price.setText(Utils.formatNumber(info.getRentprice()) + "元");
					priceunit.setText(Utils.formatNumber(info.getRentpriceunit())
							+ "元");
				}
				count.setText((info.getCountf() == null ? "-" : info.getCountf())
						+ "室" + (info.getCountt() == null ? "-" : info.getCountt()) + "厅");
				square.setText(Utils.formatNumber(info.getSquare()) + "㎡");
				floor.setText((info.getFloor() == null ? "-" : info.getFloor())
						+ "/" + (info.getFloorall() == null ? "-" : info.getFloorall()));
				propertydirction.setText(info.getPropertydirction());
				propertydecoration.setText(info.getPropertydecoration());
				propertyusage.setText(info.getPropertyusage());
				completeyear.setText(info.getCompleteyear());
				owername.setText(info.getOwername());
				owercall.setOnClickListener(new CallMobile(mContext, true,info.getHouseid(), info.getOwnemobile(), info
						.getOwername(),HOUSE,"1"));
				if (info.getOwnertel() != null && info.getOwnertel().length() > 0) {
					owercall2.setVisibility(View.VISIBLE);
					owercall2.setOnClickListener(new CallMobile(mContext,true,info.getHouseid(), info.getOwnertel(), info
							.getOwername(),HOUSE,"2"));
				}
				share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("titel", houseinfo.getTitle());
						params.put("siteUrl", PreferenceUtil.getClientSite());
						params.put(
								"titleUrl",
								PreferenceUtil.getClientSite()
										+ "/weixin/secondhand!getHouseinfoByid.do?wxHouseVO.houseid="
										+ houseid);
						params.put("imageUrl", houseinfo.getCoverphoto());
						OneKeyShareUtils.showShare(mContext, params);
					}
				});
				initMap(info);
			}
			// Cancelled whatever the result, as the follow tasks may have finished already.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			super.onPostExecute(info);
		}
	}

}
