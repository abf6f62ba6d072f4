/*
 * Full-screen viewer that pages through images whose paths arrive in the "pathlist" intent extra.
 * onCreate calls previewPic, which calls initPicByPath to build one Fresco SimpleDraweeView per
 * path with progressive rendering. initPoint then inflates the pic_page layout, looks up the title
 * TextView and ViewPager in it, and fills titleList with labels such as "2/5". Only after that can
 * previewPic create PicFilePageAdapter, because the adapter's constructor finds the back button in
 * the inflated layout. PicFileChangeListener sets the title to the adapter's page title on each
 * page change.
 */
package com.landetro.ahams.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landetro.ahams.R;
import com.landetro.ahams.util.SysApplication;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends Activity {

	 private Context mContext;  
	 private ViewGroup picPageView;
	 private ViewPager viewPager; 
	 /**
	  * Set by instantiateItem to the position most recently created. ViewPager also creates
	  * neighbouring pages, so this is not always the page on screen.
	  */
	 private int picsite ; //图片当前索引
	 private TextView tvPreviewTitle;
	 private Button btnPreviewComeback;
	 private LayoutInflater inflater;
	 private int picNum;//图片数量
	 /**
	  * Replaced in onCreate by the list from the intent.
	  */
	 private List<String>pathlist=new ArrayList<String>();
	 /**
	  * One prebuilt view per path, in path order. The adapter adds and removes these same objects
	  * rather than creating new ones.
	  */
	 private ArrayList<SimpleDraweeView> picViews = new ArrayList<SimpleDraweeView>();  
	 /**
	  * Index i holds the label for page i, which getPageTitle reads directly.
	  */
	 private  List<String> titleList=new ArrayList<String>();
	 private PicFilePageAdapter picFilePageAdapter;
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 SysApplication.getInstance().addActivity(this);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // The starting intent must carry a "pathlist" string list. picNum is fixed from its size
		 // here.
		 pathlist=getIntent().getStringArrayListExtra("pathlist");
		 picNum=pathlist.size();
		 mContext=getApplicationContext();
		 // This layout is replaced in previewPic by a separately inflated copy of pic_page. The
		 // fields set in initPoint refer to that copy.
		 setContentView(R.layout.pic_page);
		 previewPic();
	 }
	 
	 /**
	  * 返回按钮添加监听器
	  */
	 public void addPreviewComebackListener(){
		 btnPreviewComeback.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					finish();
				}
			});
	 }
	 
	/**
	 * 通过图片路径获取图片，并添加到滚动列表中
	 */
	 public void initPicByPath(){
		// Each path is parsed as a URI and handed to Fresco, which loads it when the view is
		// shown.
		for(String path:pathlist){
			SimpleDraweeView draweeView=new SimpleDraweeView(mContext);
		 	ImageRequest request=ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
					.setProgressiveRenderingEnabled(true)
					.build();
			DraweeController controller=Fresco.newDraweeControllerBuilder()
					  .setImageRequest(request)
					  .build();
			draweeView.setController(controller);
			picViews.add(draweeView);
		}
		// Runs after the loop because the labels are built from the size of picViews.
		initPoint();
	 }
	 /**
	  * 初始化图片下标
	  */
	 private void initPoint() {
		 inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		 picPageView=(ViewGroup)inflater.inflate(R.layout.pic_page, null);
		 tvPreviewTitle=(TextView)picPageView.findViewById(R.id.tvpreviewtitle);
		 viewPager=(ViewPager)picPageView.findViewById(R.id.guidePages);
		 tvPreviewTitle.setText("1/"+picNum);
		 // With 3 paths this adds "1/3", "2/3", "3/3". Both branches give the same format, and i =
		 // 0 yields "1/N".
		 for(int i=0;i<picViews.size();i++){
			 if(i!=0){
				 titleList.add((i+1)+"/"+picNum);
			 }else{
				 titleList.add("1/"+picNum);
			 }
		 }
	 }
	 
	 /**
	  * 图片在界面中的显示
	  */
	 public void previewPic(){
		 initPicByPath();
		 // Shows the inflated group so that the ViewPager and title found in initPoint are the
		 // ones on screen.
		 setContentView(picPageView) ;
		 picPageView.setBackgroundColor(Color.BLACK);
		 // Must follow initPicByPath: the adapter's constructor reads picPageView, which initPoint
		 // sets.
		 picFilePageAdapter=new PicFilePageAdapter();
		 viewPager.setAdapter(picFilePageAdapter);
		 viewPager.setOnPageChangeListener(new PicFileChangeListener()); 
	 }
	 class PicFileChangeListener implements ViewPager.OnPageChangeListener{

		 @Override
		 public void onPageScrollStateChanged(int arg0) {
			
		 }

		 @Override
		 public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		 }

		 @Override
		 public void onPageSelected(int arg0) {
			 //显示图片的下标
			 tvPreviewTitle.setText(picFilePageAdapter.getPageTitle(arg0));			
			 for(int i=0;i<picNum;i++){
				 titleList.add((i+1)+"/"+picNum);
			 }
		 }
		 
	 }
	 class PicFilePageAdapter extends PagerAdapter{
			/**
			 * Updated in setPrimaryItem and returned by getPrimaryItem.
			 */
			private View mCurrentView;
			 public PicFilePageAdapter(){
					btnPreviewComeback=(Button)picPageView.findViewById(R.id.comeback_viewbtn);
					addPreviewComebackListener();
				}
			 
			 @Override
			 public void setPrimaryItem(ViewGroup container, int position,
						Object object) {
					mCurrentView = (View) object;
			 }
			 
			 @Override
			 public int getCount() {
				 //获得图片数量
				 return picViews.size();
			 }
			 
			 public View getPrimaryItem() {
					return mCurrentView;
			 }
			 
			 @Override
			 public boolean isViewFromObject(View view, Object object) {
				 // Each page key is the view itself, because instantiateItem returns the view it
				 // adds.
				 return view==object;
			 }
			 
			 @Override
			 public int getItemPosition(Object object) {
				 return super.getItemPosition(object);
			 }
			 
			 @Override
			 public void startUpdate(View container) {
			 }
	
			 @Override
			 public Object instantiateItem(View container, int position) {
				// Adds the prebuilt view for this position to the pager. destroyItem removes it
				// again, so the same view can be added later.
				if (position < picViews.size()) {
					((ViewPager) container).addView(picViews.get(position));
					picsite=position;
				}else{
					picsite = picViews.size();
				}
				return picViews.get(picsite);
			}

			@Override
			public void destroyItem(View view, int position, Object object) {
				if(position < picViews.size()){
					((ViewPager) view).removeView(picViews.get(position));
				}
			}	
			
			@Override
			public CharSequence getPageTitle(int position) {  
				return titleList.get(position);  
			 } 
			
			@Override
			public void finishUpdate(View container) {
			}
			
			@Override
			public Parcelable saveState() {
				// No state is saved and restoreState does nothing, so after recreation the pages
				// are rebuilt from the intent in onCreate.
				return null;
			}
			
			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}
			 
		 }
}
