/*
 * Collects a feedback report, made of a module, a type, free text, a phone number and a signature,
 * and submits it in the background through FeedbackService. A tap on save checks connectivity
 * first. It then maps the checked radio buttons to the Chinese labels stored in feedbackmodule and
 * feedbacktype, and starts SaveFeedback only when both groups have a selection. SaveFeedback sends
 * those fields plus a fixed source label, shows a toast with the outcome, and closes the screen
 * whether or not the submission succeeded.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.service.FeedbackService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	private Context mContext;
	/**
	 * Written by the save click handler and read by SaveFeedback; stays null until a matching
	 * radio button has been seen.
	 */
	private String feedbackmodule;
	private String feedbacktype;
	private RadioGroup module, type;
	private EditText content, clienttel, clientsign;
	private View cancel, save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.feedback);
		mContext=this;
		module=(RadioGroup) findViewById(R.id.feedback_module);
		type=(RadioGroup) findViewById(R.id.feedback_type);
		content=(EditText) findViewById(R.id.feedback_content);
		clienttel=(EditText) findViewById(R.id.feedback_clienttel);
		clientsign=(EditText) findViewById(R.id.feedback_clientsign);
		cancel=findViewById(R.id.feedback_cancel);
		save=findViewById(R.id.feedback_save);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
				
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetworkUtil.isConnected(mContext)){
					Toast.makeText(mContext, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
				}else{
					// getCheckedRadioButtonId gives -1 when nothing is checked, which falls to
					// default and leaves the previous label in place.
					int moduleId = module.getCheckedRadioButtonId();
					switch (moduleId) {
					case R.id.feedback_module_fy:
						feedbackmodule="房源";
						break;
					case R.id.feedback_module_ky:
						feedbackmodule="客源";
						break;
					case R.id.feedback_module_ht:
						feedbackmodule="合同";
						break;
					case R.id.feedback_module_wt:
						feedbackmodule="委托";
						break;
					case R.id.feedback_module_gj:
						feedbackmodule="工具";
						break;
					case R.id.feedback_module_sz:
						feedbackmodule="设置";
						break;
					default:
						break;
					}
					
					int typeId = type.getCheckedRadioButtonId();
					switch (typeId) {
					case R.id.feedback_type_jm:
						feedbacktype="界面";
						break;
					case R.id.feedback_type_gn:
						feedbacktype="功能";
						break;
					case R.id.feedback_type_qt:
						feedbacktype="其他";
						break;
					default:
						break;
					}
					
					// The check comes after both switches, so an unselected group only blocks
					// submission; it never sends a stale or null label.
					if(moduleId < 0){
						Toast.makeText(mContext, "请选择反馈模块", Toast.LENGTH_SHORT).show();
					}else if(typeId < 0){
						Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
					}else{
						new SaveFeedback().execute();
					}
					
				}
				
			}
		});
	}
	
	class SaveFeedback extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			FeedbackService service=new FeedbackService(mContext);
			// These six keys make up the payload saveFeedback sends; the text fields are sent as
			// typed, empty strings included.
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("feedbacksource", "Android手机APP");
			map.put("feedbackmodule", feedbackmodule);
			map.put("feedbacktype", feedbacktype);
			map.put("feedbackcontent", content.getText().toString());
			map.put("clienttel", clienttel.getText().toString());
			map.put("clientsign", clientsign.getText().toString());
			return service.saveFeedback(map);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(mContext, "谢谢您的反馈!我们会尽快处理您的问题!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
			}
			// The screen closes after failure too, so on "提交失败" the user has to open it again and
			// re-enter the feedback.
			FeedbackActivity.this.finish();
		}
		
	}
}
