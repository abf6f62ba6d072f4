/*
 * Lets the user record good and bad points about the house named by the "houseid" intent extra,
 * attach photos, and submit the survey. On creation, UploadPicNum asks HouseManageService how many
 * more pictures are allowed and stores the answer in picnum. The add-picture button compares that
 * against attaList. Photos come back through onActivityResult, are saved locally through FileUtils
 * and appended to attaList, which AttachmentAdapter displays. SaveSurvey sends the text fields,
 * houseid, employee id and attaList to saveHouseSurvey, then closes the activity whatever the
 * outcome.
 */
package com.landetro.ahams.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.service.HouseManageService;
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

public class AddSurveyActivity extends BaseActivity{
	
	private EditText goodpoint,badpoint;
	private ImageView addpic;
	private View save;
	private TextView picnumtext;
	private ListView piclist;
	private Context mContext;
	private String houseid;
	private List<Attachment> attaList;
	private AttachmentAdapter attaAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Starts at zero, so until UploadPicNum delivers a non-null count every add-picture click is
	 * refused (0 attachments >= 0 allowed).
	 */
	private Long picnum=0L;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.add_survey);
		mContext=this;
		houseid=getIntent().getStringExtra("houseid");
		goodpoint=(EditText)findViewById(R.id.house_survey_goodpoint);
		badpoint=(EditText)findViewById(R.id.house_survey_badpoint);
		addpic=(ImageView)findViewById(R.id.house_survey_addpic);
		picnumtext=(TextView)findViewById(R.id.house_survey_picnum);
		save=findViewById(R.id.house_survey_save);
		piclist=(ListView)findViewById(R.id.house_survey_piclist);
		attaList=new ArrayList<Attachment>();
		attaAdapter=new AttachmentAdapter(mContext, attaList);
		piclist.setAdapter(attaAdapter);
		piclist.setDivider(null);
		
		// Assigned here because both the add-picture listener and picOnClick call methods on this
		// dialog.
		dialog = SelectDialog.getInstance();
		addpic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Refuses once the list has reached the allowance: with picnum 3 and three
				// attachments, 3 >= 3 shows the toast instead of the picker.
				if(attaList.size()>=picnum){
					Toast.makeText(mContext, "系统限制最多只能再上传"+String.valueOf(picnum)+"张照片", Toast.LENGTH_SHORT).show();
				}else{
					dialog.showPicDialog(AddSurveyActivity.this,getWindowManager(),picOnClick);	
				}
			}
		});
		save.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!NetworkUtil.isConnected(mContext)){
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				}else{
					// A fresh task is created per click because an AsyncTask instance can be
					// executed only once.
					new SaveSurvey().execute();
				}
			}
			
		});
		new UploadPicNum().execute();
	}
	class UploadPicNum extends AsyncTask<Void, Void, Long>{
		@Override
		protected Long doInBackground(Void... params) {
			HouseManageService service=new HouseManageService(mContext);
			return service.getUploadPicNum(houseid);
		}

		@Override
		protected void onPostExecute(Long result) {
			// A null count leaves picnum at its previous value, but the label is still refreshed
			// with that value.
			if(result!=null){
				picnum=result;
			}
			picnumtext.setText("(最多还可上传"+String.valueOf(picnum)+"张照片)");
			super.onPostExecute(result);
		}
	}
	class SaveSurvey extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			// Connectivity is checked again here; when disconnected only the toast is shown and no
			// loading dialog appears, yet doInBackground still runs.
			if(!NetworkUtil.isConnected(mContext)){
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			}else{
				// The loading dialog is created lazily on the first save and reused afterwards.
				if(null==mLoadingDialog){
					mLoadingDialog=new LoadingDialog(mContext, "保存中..");
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(Void... params) {
			HouseManageService service=new HouseManageService(mContext);
			// Request fields read straight from the two EditTexts on the background thread, plus
			// the employee id stored in preferences.
			HashMap<String, String> params1=new HashMap<String,String>();
			params1.put("houseid", houseid);
			params1.put("belongtable", "ta_house");
			params1.put("goodpoint", goodpoint.getText().toString());
			params1.put("badpoint", badpoint.getText().toString());
			params1.put("uid", PreferenceUtil.getEmpid());
			return service.saveHouseSurvey(params1,attaList);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(null!=mLoadingDialog&&mLoadingDialog.isShowing()){
				mLoadingDialog.cancel();
			}
			if(result){
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
			// The activity closes after both success and failure, so a failed survey is not kept
			// for retry here.
			finish();
		}
		
	}
	//###############################################照片选择弹出框定义#########
	private Uri fileUri;
	private String tempFilePath;
	private Attachment atta;
	private SelectDialog dialog;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int  IMAGE_RESULT_CODE = 1;
	private static final int  IMAGE_PICK_RESULT_CODE = 2;
	
	private OnClickListener picOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chooser is closed before dispatching, whichever button was pressed.
			dialog.closeDialog();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					// 从相机拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to this URI; its path is kept in
					// tempFilePath because onActivityResult reads the file from there.
					fileUri = FileUtils.getOutputMediaFileUri(mContext,1);
					tempFilePath = fileUri.getPath();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, IMAGE_RESULT_CODE);
					break;
				case R.id.btn_pick_photo:
					// 从相册图片
					Intent intentPick;
					// Below KitKat (API 19) the generic content picker is used; from API 19 on,
					// the storage access framework's open-document picker is used.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						intentPick = new Intent(Intent.ACTION_GET_CONTENT);
					} else {
						intentPick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					}
					intentPick.addCategory(Intent.CATEGORY_OPENABLE);
					intentPick.setType("image/*");
					startActivityForResult(intentPick, IMAGE_PICK_RESULT_CODE);
					break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IMAGE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
			// Decodes the captured file, saves a copy through FileUtils, and uses element 0 of the
			// returned list as the attachment name and element 1 as its path.
			Bitmap bitmap = FileUtils.getPicByPath(tempFilePath, 0);
			List<String> path = FileUtils.savePictureToLocal(mContext,bitmap);
			addAttachment(path.get(1), path.get(0),"PIC");
			
		}
		if (requestCode == IMAGE_PICK_RESULT_CODE&& resultCode == Activity.RESULT_OK){
			// The picked content URI is first resolved to a file path so it can go through the
			// same decode-and-save steps as a camera photo.
			Uri uri = data.getData();
			String filepath = FileUtils.getPath(mContext, uri);

			Bitmap bitmap = FileUtils.getPicByPath(filepath, 0);
			List<String> path = FileUtils.savePictureToLocal(mContext,bitmap);
			addAttachment(path.get(1), path.get(0),"PIC");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void addAttachment(String path,String filename,String filetype) {
		// A new Attachment each call, marked as not yet uploaded; the atta field only ever holds
		// the most recently added one.
		atta=new Attachment();
		atta.setAttachname(filename);
		atta.setPath(path);
		atta.setIsup(false);
		atta.setFiletype(filetype);
		attaList.add(atta);
		attaAdapter.notifyDataSetChanged();
	}
}
