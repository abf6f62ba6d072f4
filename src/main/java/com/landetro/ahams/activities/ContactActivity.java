/*
 * Shows the employee contact list, with filtering as the user types in the search box. On
 * creation, ContactListLocal loads contacts from local storage through ContactService. If that
 * yields nothing and the network is up, ContactListNet fetches them from the server. The refresh
 * button also runs ContactListNet. Both tasks fill the shared empList behind ContactAdapter: the
 * local load appends, while a non-empty network result replaces the list. Both tasks share one
 * lazily created LoadingDialog.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Emplyee;
import com.landetro.ahams.service.ContactService;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.tools.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity{
	private EditText search;
	private ImageView refresh;
	private Context mContext;
	private LoadingDialog mLoadingDialog;
	private ContactAdapter contactAdapter;
	private ListView list;
	private List<Emplyee> empList;
	private boolean mIsTimeOut = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.contact_list);
		mContext=this;
		search=(EditText)findViewById(R.id.contact_search);
		refresh=(ImageView)findViewById(R.id.contact_refresh);
		list=(ListView)findViewById(R.id.contact_list);
		
		empList=new ArrayList<Emplyee>();
		contactAdapter=new ContactAdapter(mContext, empList);
		list.setAdapter(contactAdapter);
		
		new ContactListLocal().execute();
		refresh.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				new ContactListNet().execute();
			}
		});
		// watcher is a field initialized at construction, so it is already set when registered
		// here.
		search.addTextChangedListener(watcher);
	}
	private TextWatcher watcher = new TextWatcher() { 
        @Override 
        public void onTextChanged(CharSequence s, int start, int before,int count) { 
        	// Every keystroke re-runs the adapter's filter with the full current text; clearing
        	// the box passes an empty string.
        	contactAdapter.getFilter().filter(s.toString());
        	
            
        } 
        @Override 
        public void beforeTextChanged(CharSequence s, int start, int count,  int after) { 

        } 
        @Override 
        public void afterTextChanged(Editable s) { 

        } 
	}; 
	
	@SuppressWarnings("unchecked")
	class ContactListLocal extends AsyncTask<Void, Void, List<Emplyee>>{

		@Override
		protected void onPreExecute() {
			if(null==mLoadingDialog){
				mLoadingDialog=new LoadingDialog(mContext);
			}
			mLoadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<Emplyee> doInBackground(Void... params) {
			List<Emplyee> result=null;
			// Any exception is swallowed, leaving result null, which onPostExecute treats the same
			// as an empty list.
			try {
				ContactService contactService=new ContactService(mContext,Emplyee.class);
				result=contactService.getEmplyeeContactLocal();
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Emplyee> result) {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
		}
			if(null!=result&&result.size()>0){
				// Appends rather than replaces; this task runs only at creation, when empList is
				// still empty.
				empList.addAll(result);
				contactAdapter.notifyDataSetChanged();
			}else{
				// With no stored contacts and no connection, the list stays empty without any
				// message.
				if(NetworkUtil.isConnected(mContext)){
					new ContactListNet().execute();
				}
			}
			super.onPostExecute(result);
		}
		
	}
	@SuppressWarnings("unchecked")
	class ContactListNet extends AsyncTask<Void, Void, List<Emplyee>>{

		@Override
		protected void onPreExecute() {
			// When disconnected only the toast is shown; doInBackground still runs afterwards.
			if (!NetworkUtil.isConnected(mContext)) {
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
			} else {
				if(null==mLoadingDialog){
					mLoadingDialog=new LoadingDialog(mContext);
				}
				mLoadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected List<Emplyee> doInBackground(Void... params) {
			List<Emplyee> result=null;
			try {
				ContactService contactService=new ContactService(mContext,Emplyee.class);
				result=contactService.getEmplyeeContactNet();
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Emplyee> result) {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
		}
			// A null or empty network result keeps the current list instead of clearing it.
			if(null!=result&&result.size()>0){
				// Cleared first so a refresh replaces the contacts rather than duplicating them.
				empList.clear();
				empList.addAll(result);
				contactAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
		
	}

}
