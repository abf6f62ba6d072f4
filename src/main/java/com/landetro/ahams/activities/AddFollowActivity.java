/*
 * Records a follow-up entry against either a house or an inquiry, depending on which id the
 * launching intent supplies. On start, a background task loads the matching records into the
 * spinner, and picking an entry stores its id in tempid. The user picks the xsgj or tsgj radio, a
 * step, some text, and attachments that are captured or picked through external activities; each
 * returns through onActivityResult into attaList. Saving turns the checked radios into followtype
 * and salesstep ids, requires a spinner selection for the xsgj type, then a background task sends
 * the fields and attaList to the house or inquiry service and closes the screen.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.db.model.HouseMatch;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.service.HouseFollowService;
import com.landetro.ahams.service.HouseMatchService;
import com.landetro.ahams.service.InquiryFollowService;
import com.landetro.ahams.util.FileUtils;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.PreferenceUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.SelectDialog;
import com.landetro.ahams.view.houseinfo.AttachmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 楼盘跟进添加或录入
 */
public class AddFollowActivity extends BaseActivity {
	
	/**
	 * The checked one of these two decides which radio group is visible and which follow type the
	 * save click sends.
	 */
	private RadioButton xsgj;
	private RadioButton tsgj;
	/**
	 * Holds the matched customers in house mode or the matched houses in inquiry mode; its
	 * selection listener writes tempid.
	 */
	private Spinner selectcust;
	private TextView selecttext;
	/**
	 * Shown only while xsgj is active, together with xsgjgroup.
	 */
	private View match;
	private EditText followcontent;
	private ImageView video;
	private ImageView voice;
	private ImageView image;
	private ListView attaListView;
	private View saveButton;
	/**
	 * Read from the intent extras; a non-empty houseid or inquiryid picks which list is loaded and
	 * which save task runs.
	 */
	private String houseid;
	private String inquiryid;
	
	private Context mContext;
	
	private RadioGroup xsgjgroup;
	private RadioGroup tsgjgroup;
	/**
	 * Set on the UI thread in the save click before the save task is started, then read by
	 * doInBackground.
	 */
	private String salesstep;
	private String followtype;
	/**
	 * When the extra equals "1", the screen opens with xsgj preselected.
	 */
	private String type;
	
	// 提示框
	private LoadingDialog mLoadingDialog;
	
	// 选择框
	private SelectDialog dialog;
	
	/**
	 * Request codes that onActivityResult uses to tell results apart; capture and pick share one
	 * handling path for video and for voice.
	 */
	private static final int IMAGE_RESULT_CODE = 1;
	private static final int IMAGE_PICK_RESULT_CODE = 2;
	private static final int VIDEO_RESULT_CODE = 3;
	private static final int VIDEO_PICK_RESULT_CODE = 4;
	private static final int VOICE_RESULT_CODE = 5;
	private static final int VOICE_PICK_RESULT_CODE = 6;
	
	/**
	 * Set just before the camera is launched, so the photo's location is still known when the
	 * result comes back.
	 */
	private Uri fileUri;
	private String tempFilePath;
	
	private AttachmentAdapter attaAdapter;
	/**
	 * Owned by this activity; it grows by one per addAttachment call and is passed whole to the
	 * save services.
	 */
	private List<Attachment> attaList;
	
	/**
	 * Holds only the most recently added attachment.
	 */
	private Attachment atta;
	
	/**
	 * Spinner labels, index-aligned with the HouseMatch list given to the selection listener, so a
	 * spinner position maps straight to a record.
	 */
	private String[] strs;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Id of the chosen match; it stays null until the spinner reports a selection, and saving
	 * checks it for the xsgj type.
	 */
	private String tempid;
	
	/**
	 * Read from the EditText on the UI thread so the background save task does not touch the view.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.add_follow);
		mContext = this;
		xsgj = (RadioButton) findViewById(R.id.addfollow_xsgj);
		tsgj = (RadioButton) findViewById(R.id.addfollow_tsgj);
		selectcust = (Spinner) findViewById(R.id.addfollow_select_cust);
		selecttext = (TextView) findViewById(R.id.addfollow_selecttext);
		match = findViewById(R.id.addfollow_match);
		followcontent = (EditText) findViewById(R.id.addfollow_content);
		video = (ImageView) findViewById(R.id.addfollow_video);
		voice = (ImageView) findViewById(R.id.addfollow_voice);
		image = (ImageView) findViewById(R.id.addfollow_img);
		attaListView = (ListView) findViewById(R.id.addfollow_attalist);
		saveButton = findViewById(R.id.addfollow_save);
		xsgjgroup = (RadioGroup) findViewById(R.id.addfollow_xsgjgroup);
		// Default checks let getCheckedRadioButtonId return a mapped id even if the user never
		// touches the groups.
		xsgjgroup.check(R.id.addfollow_fkpp);
		tsgjgroup = (RadioGroup) findViewById(R.id.addfollow_tsgjgroup);
		tsgjgroup.check(R.id.addfollow_xqwj);
		
		houseid = getIntent().getStringExtra("houseid");
		inquiryid = getIntent().getStringExtra("inquiryid");
		type = getIntent().getStringExtra("type");
		
		// 向下跟进录入跟进内容
		
		if (houseid != null && houseid.length() > 0) {
			selecttext.setText("选择客户：");
			// 查询客户
			new MatchInquiryList().execute();
		}
		
		// 向上跟进录入跟进内容
		
		if(inquiryid != null && inquiryid.length() > 0) {
			selecttext.setText("选择房源：");
			// 查询意象楼盘信息
			new MatchHouseList().execute();
		}
		
		// Created before any background result or picker result can arrive, so addAttachment and
		// the adapter always have a list to work on.
		attaList = new ArrayList<Attachment>();
		attaAdapter = new AttachmentAdapter(mContext, attaList);
		
		attaListView.setAdapter(attaAdapter);
		attaListView.setDivider(null);
		
		dialog = SelectDialog.getInstance();
		
		// 录入跟进默认选择向上跟进
		if (type != null && "1".equals(type)) {
			xsgj.setChecked(true);
			xsgjgroup.setVisibility(View.VISIBLE);
			match.setVisibility(View.VISIBLE);
			tsgjgroup.setVisibility(View.GONE);
		}
		
		// 向上跟进
		xsgj.setOnClickListener(new OnClickListener() {
			
			// Switching to xsgj shows its step group and the match row and hides the tsgj group.
			@Override
			public void onClick(View v) {
				xsgjgroup.setVisibility(View.VISIBLE);
				match.setVisibility(View.VISIBLE);
				tsgjgroup.setVisibility(View.GONE);
			}
		});
		
		// 向下跟进
		tsgj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching to tsgj hides the match row, so no spinner choice is needed for this
				// type.
				xsgjgroup.setVisibility(View.GONE);
				match.setVisibility(View.GONE);
				tsgjgroup.setVisibility(View.VISIBLE);
			}
		});
		
		// 选择视频
		video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.showVideoDialog(AddFollowActivity.this, getWindowManager(), videoOnClick);
			}
		});
		
		// 选择录音
		voice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.showVoiceDialog(AddFollowActivity.this, getWindowManager(), voiceOnClick);
			}
		});
		
		// 选择图片
		image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.showPicDialog(AddFollowActivity.this, getWindowManager(), picOnClick);
			}
		});
		
		// 保存
		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 判断网络连接
				if (!NetworkUtil.isConnected(mContext)) {
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					
					// For example, with xsgj checked and addfollow_dk selected, followtype becomes
					// the xsgj constant and salesstep becomes the constant in the dk case.
					if (xsgj.isChecked()) {
						followtype = "4aea439e3e1fd314013e21554a78017d";
						int checkid = xsgjgroup.getCheckedRadioButtonId();
						switch (checkid) {
						case R.id.addfollow_fkpp:
							salesstep = "4aea439e3e1fd314013e2155d5360181";
							break;
						case R.id.addfollow_dk:
							salesstep = "4aea439e3e1fd314013e2155e6a10182";
							break;
						case R.id.addfollow_yycl:
							salesstep = "4aea439e3e1fd314013e2155fc6a0183";
							break;
						case R.id.addfollow_qht:
							salesstep = "4aea439e3e1fd314013e21561b870184";
							break;
						case R.id.addfollow_lyjp:
							salesstep = "4aea439e3e1fd314013e21563b270185";
							break;
						}
					}
					if (tsgj.isChecked()) {
						followtype = "4aea439e3e1fd314013e21556008017e";
						int checkid = tsgjgroup.getCheckedRadioButtonId();
						// Only addfollow_xqwj is mapped in the tsgj group.
						switch (checkid) {
						case R.id.addfollow_xqwj:
							salesstep = "4aea439e3e1fd314013e2155be7f0180";
							break;
						}
					} 
					// Taken here so both save tasks send the same text.
					content = followcontent.getText().toString();
					if (houseid != null && houseid.length() > 0) {
						// Only the xsgj type needs a chosen customer; other types save without
						// tempid.
						if (followtype.equals("4aea439e3e1fd314013e21554a78017d")) {
							if (tempid == null || tempid.length() == 0) {
								Toast.makeText(mContext, "请选择客户", Toast.LENGTH_SHORT).show();
							} else {
								new SaveHouseFollow().execute();
							}
						} else {
							new SaveHouseFollow().execute();
						}
					}
					if (inquiryid != null && inquiryid.length() > 0) {
						// Same rule in inquiry mode: the xsgj type needs a chosen house before
						// saving.
						if (followtype.equals("4aea439e3e1fd314013e21554a78017d")) {
							if (tempid == null || tempid.length() == 0) {
								Toast.makeText(mContext, "请选择房源", Toast.LENGTH_SHORT).show();
							} else {
								new SaveInquiryFollow().execute();
							}
						} else {
							new SaveInquiryFollow().execute();
						}
					}
					
				}
			}
		});
	}
	
	// 视频
	private OnClickListener videoOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The chooser is closed first, whichever button was tapped.
			dialog.closeDialog();
			switch (v.getId()) {
				case R.id.btn_pick_video:
					// 选择视频
					Intent intent;
					// Below API 19 the generic content chooser is used; from API 19 on, the
					// document picker is used. CATEGORY_OPENABLE limits results to content that
					// can be opened as a stream.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
					} else {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					}
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("video/*");
					startActivityForResult(intent, VIDEO_PICK_RESULT_CODE);
					break;
				case R.id.btn_take_video:
					// 拍视频
					Intent takeIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					startActivityForResult(takeIntent, VIDEO_RESULT_CODE);
					break;
			}
		}
	};
	
	// 录音
	private OnClickListener voiceOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.closeDialog();
			switch (v.getId()) {
				case R.id.btn_pick_voice:
					// 选择录音
					Intent intent;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
					} else {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					}
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("audio/*");
					startActivityForResult(intent, VOICE_PICK_RESULT_CODE);
					break;
				case R.id.btn_take_voice:
					// 录音
					Intent takeIntent = new Intent(Media.RECORD_SOUND_ACTION);
					startActivityForResult(takeIntent, VOICE_RESULT_CODE);
					break;
			}
		}
	};
	
	// 图片
	private OnClickListener picOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.closeDialog();
			switch (v.getId()) {
				case R.id.btn_pick_photo:
					// 选择图片
					Intent intent;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
					} else {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					}
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, IMAGE_PICK_RESULT_CODE);
					break;
				case R.id.btn_take_photo:
					// 拍照
					Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to fileUri. Its path is kept in a field because the result
					// intent can be null when EXTRA_OUTPUT is set.
					fileUri = FileUtils.getOutputMediaFileUri(mContext, 1);
					tempFilePath = fileUri.getPath();
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					// start the image capture Intent
					startActivityForResult(takeIntent, IMAGE_RESULT_CODE);
					break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Decodes the photo from the saved path, re-saves it through FileUtils, and attaches the
		// copy.
		if (requestCode == IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
			// 拍照
			Bitmap bitmap = FileUtils.getPicByPath(tempFilePath, 0);
			List<String> picInfo = FileUtils.savePictureToLocal(mContext, bitmap);
			// savePictureToLocal's list holds the name at index 0 and the path at index 1,
			// matching addAttachment's path-then-name order.
			addAttachment(picInfo.get(1), picInfo.get(0), "PIC");
		}
		if (requestCode == IMAGE_PICK_RESULT_CODE && resultCode == RESULT_OK) {
			// 选择图片
			Uri imageUrl = data.getData();
			// A picked image URI is first resolved to a file path, then handled like a captured
			// photo.
			Bitmap bitmap = FileUtils.getPicByPath(FileUtils.getPath(mContext, imageUrl), 0);
			List<String> picInfo = FileUtils.savePictureToLocal(mContext, bitmap);
			addAttachment(picInfo.get(1), picInfo.get(0), "PIC");
		}
		if ((requestCode == VIDEO_RESULT_CODE || requestCode == VIDEO_PICK_RESULT_CODE) && resultCode == RESULT_OK) {
			// 选择视频
			Uri videoUrl = data.getData();
			// Video is attached by its resolved path without re-saving; the display name is taken
			// from that path.
			String videoPath = FileUtils.getPath(mContext, videoUrl);
			String videoName = FileUtils.getFilename(videoPath);
			addAttachment(videoPath, videoName, "VIDEO");
		}
		if ((requestCode == VOICE_RESULT_CODE || requestCode == VOICE_PICK_RESULT_CODE) && resultCode == RESULT_OK) {
			// 选择录音
			Uri voiceUrl = data.getData();
			String voicePath = FileUtils.getPath(mContext, voiceUrl);
			String voiceName = FileUtils.getFilename(voicePath);
			// Audio is tagged "SOUNDS", while images use "PIC" and video uses "VIDEO".
			addAttachment(voicePath, voiceName, "SOUNDS");
		}
		// Called after local handling so the base class also sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 添加附件
	private void addAttachment(String path, String name, String type) {
		atta = new Attachment();
		atta.setAttachname(name);
		atta.setPath(path);
		// Each new attachment starts with isup false.
		atta.setIsup(false);
		atta.setFiletype(type);
		attaList.add(atta);
		// Refreshes the list view so the new row appears at once.
		attaAdapter.notifyDataSetChanged();
	}
	
	// 查询向上跟进匹配的房源
	class MatchHouseList extends AsyncTask<Void, Void, List<HouseMatch>> {

		@Override
		protected List<HouseMatch> doInBackground(Void... params) {
			HouseMatchService matchService = new HouseMatchService<HouseMatch>(mContext, HouseMatch.class);
			List<HouseMatch> result = null;
			try {
				// Any exception leaves result null, and onPostExecute then leaves the spinner
				// unfilled.
				result = matchService.getMatchForInquiryidFollow(inquiryid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<HouseMatch> result) {
			// An empty or null result leaves the spinner without an adapter, so tempid stays null.
			if (result != null && result.size() > 0) {
				// 创建选择框
				strs = new String[result.size()];
				// The adapter is built over strs before it is filled; the loop writes into that
				// same array and notifyDataSetChanged redraws it.
				arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,strs);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectcust.setAdapter(arrayAdapter);
				for (int i = 0; i < result.size(); i++) {
					// Label is estate name and property number joined by a dash, e.g. estate "A"
					// with property "12" gives "A-12".
					strs[i] = result.get(i).getEstatename() + "-" + result.get(i).getPropertyno();
				}
				arrayAdapter.notifyDataSetChanged();
				
				// The listener gets the same list, so position i maps to result.get(i).
				selectcust.setOnItemSelectedListener(new SelectMatchHouse(result));
			}
			super.onPostExecute(result);
		}
	}
	
	// 查询向下跟进匹配的客户
	class MatchInquiryList extends AsyncTask<Void, Void, List<HouseMatch>> {

		@Override
		protected List<HouseMatch> doInBackground(Void... params) {
			HouseMatchService matchService = new HouseMatchService<HouseMatch>(mContext, HouseMatch.class);
			List<HouseMatch> result = null;
			try {
				// Looks up the inquiries matched to houseid.
				result = matchService.getMatchForHouseFollow(houseid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<HouseMatch> result) {
			if (result != null && result.size() > 0) {
				// 创建选择框
				strs = new String[result.size()];
				arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,strs);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectcust.setAdapter(arrayAdapter);
				for (int i = 0; i < result.size(); i++) {
					// Label is customer name and inquiry number joined by a dash, e.g. "Li-7".
					strs[i] = result.get(i).getCustname() + "-" + result.get(i).getInquiryno();
				}
				arrayAdapter.notifyDataSetChanged();
				
				selectcust.setOnItemSelectedListener(new SelectMatchInquiry(result));
			}
			super.onPostExecute(result);
		}
	}
	
	// 保存向下跟进
	class SaveHouseFollow extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// 判断网络连接
			if (!NetworkUtil.isConnected(mContext)) {
				// Offline, only a toast is shown and the loading dialog is not opened.
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					// Created lazily once and reused by both save tasks.
					mLoadingDialog = new LoadingDialog(mContext, "保存中..");
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HouseFollowService followService = new HouseFollowService(mContext);
			HashMap<String,String> params1 = new HashMap<String,String>();
			params1.put("houseid", houseid);
			// The chosen customer's inquiry id is sent only for the xsgj type.
			if (followtype.equals("4aea439e3e1fd314013e21554a78017d")) {
				params1.put("inquiryid", tempid);
			}
			// The request carries belongtable "ta_follow" together with the follow fields and the
			// employee id from preferences.
			params1.put("belongtable", "ta_follow");
			params1.put("content", content);
			params1.put("salesstep", salesstep);
			params1.put("followtype", followtype);
			params1.put("empid", PreferenceUtil.getEmpid());
			// The service's boolean result drives the toast in onPostExecute.
			return followService.saveHouseFollow(params1, attaList);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The dialog is checked before cancelling, since onPreExecute may not have shown it.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result) {
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// The screen closes after both success and failure.
			finish();
		}
	}
	
	// 保存向上跟进
	class SaveInquiryFollow extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// 判断网络连接
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(mContext, "保存中..");
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Mirror of SaveHouseFollow with the ids swapped: inquiryid is always sent and the
			// chosen house goes under "houseid".
			InquiryFollowService followService = new InquiryFollowService<InquiryFollow>(mContext, InquiryFollow.class);
			HashMap<String,String> params1 = new HashMap<String,String>();
			params1.put("inquiryid", inquiryid);
			if (followtype.equals("4aea439e3e1fd314013e21554a78017d")) {
				// The chosen house id is added only for the xsgj type.
				params1.put("houseid", tempid);
			}
			params1.put("belongtable", "ta_follow");
			params1.put("content", content);
			params1.put("salesstep", salesstep);
			params1.put("followtype", followtype);
			params1.put("empid", PreferenceUtil.getEmpid());
			return followService.saveInquiryFollow(params1, attaList);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result) {
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// As with house saves, the activity finishes whatever the result.
			finish();
		}
	}
	
	/**
	 * Used in house mode: turns the spinner position into the matched record's inquiry id in
	 * tempid.
	 */
	class SelectMatchInquiry implements OnItemSelectedListener {

		private List<HouseMatch> list;
		
		public SelectMatchInquiry(List<HouseMatch> list) {
			this.list = list;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The size check keeps an empty list from being indexed.
			if (list.size() > 0) {
				HouseMatch temp = list.get(position);
				tempid = temp.getInquiryid();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * Used in inquiry mode: stores the matched record's house id in tempid.
	 */
	class SelectMatchHouse implements OnItemSelectedListener {

		private List<HouseMatch> list;
		
		public SelectMatchHouse(List<HouseMatch> list) {
			this.list = list;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the label order built in MatchHouseList, so get(position) is the
			// shown entry.
			if (list.size() > 0) {
				HouseMatch temp = list.get(position);
				tempid = temp.getHouseid();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
