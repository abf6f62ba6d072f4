/*
 * Builds and shows one of three dialogs for photo, voice or video, each made the same way: inflate
 * its layout, wrap it in a new Dialog, stretch the window to full width with a vertical offset
 * equal to the display height, show it, then wire its buttons. The two action buttons of each
 * dialog both go to the caller's listener, and the cancel button dismisses its own dialog. Callers
 * use the single instance from getInstance, whose dialog field holds the most recently shown
 * dialog for closeDialog, and whose button fields are overwritten on every show.
 */
package com.landetro.ahams.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.landetro.ahams.R;

public class SelectDialog {
	/**
	 * Created on the first getInstance call and returned from then on.
	 */
	private static SelectDialog instance;
	 /**
	  * Replaced by each show call; a dialog shown earlier stays open unless its own cancel button
	  * or an outside touch closes it.
	  */
	 private Dialog dialog;
	 private Button takebtn,pickbtn,cancel;

	 public static SelectDialog getInstance(){
		 if (instance==null) {
			 instance=new SelectDialog();
		}
		 return instance;
	 }
	 public void showPicDialog(Activity context, WindowManager manager, View.OnClickListener listener){
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		 View outerView = inflater.inflate(R.layout.photo_choose_dialog, null);
		 // The final local lets the cancel listener capture this particular dialog instead of
		 // reading the field later.
		 final Dialog shown = dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		 // The layout params are given explicitly because the view was inflated without a parent.
		 dialog.setContentView(outerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         Window window = dialog.getWindow();
		 window.setWindowAnimations(R.style.main_menu_animstyle);
		 WindowManager.LayoutParams wl = window.getAttributes();
		 wl.x = 0;
		 // The display height is in pixels, so the offset places the window at the far edge of the
		 // screen, within what the window manager allows.
		 wl.y = manager.getDefaultDisplay().getHeight();
		 wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
         wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         // Pushes the edited attributes to the window before it is shown.
         dialog.onWindowAttributesChanged(wl);
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
         // Buttons are looked up on the inflated view, so this works whether it runs before or
         // after show.
         takebtn=(Button) outerView.findViewById(R.id.btn_take_photo);
         pickbtn=(Button) outerView.findViewById(R.id.btn_pick_photo);
         cancel=(Button) outerView.findViewById(R.id.btn_cancel_photo);
         takebtn.setOnClickListener(listener);
         pickbtn.setOnClickListener(listener);
         cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses the dialog this button sits in, even when a newer one was shown since.
				shown.dismiss();
			}
		});
	 }
	 /**
	  * Same construction as showPicDialog, using the voice layout and its button ids.
	  */
	 public void showVoiceDialog(Activity context, WindowManager manager, View.OnClickListener listener){
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		 View outerView = inflater.inflate(R.layout.voice_choose_dialog, null);
		 final Dialog shown = dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		 dialog.setContentView(outerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         Window window = dialog.getWindow();
		 window.setWindowAnimations(R.style.main_menu_animstyle);
		 WindowManager.LayoutParams wl = window.getAttributes();
		 wl.x = 0;
		 wl.y = manager.getDefaultDisplay().getHeight();
		 wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
		 takebtn=(Button) outerView.findViewById(R.id.btn_take_voice);
		 pickbtn=(Button) outerView.findViewById(R.id.btn_pick_voice);
		 cancel=(Button) outerView.findViewById(R.id.btn_cancel_voice);
        takebtn.setOnClickListener(listener);
        pickbtn.setOnClickListener(listener);
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
	 }
	 /**
	  * Same construction as showPicDialog, using the video layout and its button ids.
	  */
	 public void showVideoDialog(Activity context, WindowManager manager, View.OnClickListener listener){
		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		 View outerView = inflater.inflate(R.layout.video_choose_dialog, null);
		 final Dialog shown = dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		 dialog.setContentView(outerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         Window window = dialog.getWindow();
		 window.setWindowAnimations(R.style.main_menu_animstyle);
		 WindowManager.LayoutParams wl = window.getAttributes();
		 wl.x = 0;
		 wl.y = manager.getDefaultDisplay().getHeight();
		 wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
		 takebtn=(Button) outerView.findViewById(R.id.btn_take_video);
		 pickbtn=(Button) outerView.findViewById(R.id.btn_pick_video);
		 cancel=(Button) outerView.findViewById(R.id.btn_cancel_video);
        takebtn.setOnClickListener(listener);
        pickbtn.setOnClickListener(listener);
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
	 }
	 /**
	  * Dismisses only the dialog from the most recent show call through this instance.
	  */
	 public void closeDialog(){
		 dialog.dismiss();
	 }
}
