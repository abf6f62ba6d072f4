/*
 * Opens the attachments of one owner id and file type for viewing. A click through ViewMedia
 * starts MediaLocal, which looks them up with getAttaLocal; if that finds none, it falls back to
 * MediaNet, which uses getAttaByid behind the shared loading dialog. Pictures go to
 * PreviewActivity as a list of attachurl values, while sound and video open the first attachment's
 * local file with ACTION_VIEW. The inner classes are non-static and share the outer Context and
 * LoadingDialog.
 */
package com.landetro.ahams.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.landetro.ahams.activities.PreviewActivity;
import com.landetro.ahams.db.model.Attachment;
import com.landetro.ahams.service.AttachmentService;
import com.landetro.ahams.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewMediaUtil {

	private Context mContext;
	private LoadingDialog mLoadingDialog;

	public ViewMediaUtil(Context context) {
		mContext = context;
		// Created once and reused by every MediaNet run started from this instance.
		mLoadingDialog = new LoadingDialog(mContext, "数据加载中，请稍等..");
	}

	public class ViewMedia implements View.OnClickListener {
		private String belongid;
		private String filetype;

		public ViewMedia(String belongid, String filetype) {
			this.belongid = belongid;
			this.filetype = filetype;
		}

		@Override
		public void onClick(View v) {
			// A fresh task per click, since an AsyncTask instance can only be executed once.
			new MediaLocal(belongid, filetype).execute();
		}
	}

	public class MediaLocal extends AsyncTask<Void, Void, List<Attachment>> {
		private String belongid;
		private String filetype;

		public MediaLocal(String belongid, String filetype) {
			this.belongid = belongid;
			this.filetype = filetype;
		}

		@Override
		protected List<Attachment> doInBackground(Void... params) {
			AttachmentService<Attachment> service = new AttachmentService<Attachment>(
					mContext, Attachment.class);
			// Runs off the UI thread; a null or empty list here sends onPostExecute into the
			// fallback path.
			return service.getAttaLocal(belongid, filetype);
		}

		@Override
		protected void onPostExecute(List<Attachment> result) {
			if (result == null || result.size() <= 0) {
				// With no connection only a toast is shown; on a non-WiFi connection only VIDEO
				// asks for confirmation first, so e.g. PIC on mobile data goes straight to
				// MediaNet.
				if (!NetworkUtil.isConnected(mContext)) {
					Toast.makeText(mContext, "网络未连接，请连接后重试",
							Toast.LENGTH_SHORT).show();
				} else if (!NetworkUtil.isCurrentWifi(mContext)) {
					if (filetype.equals("VIDEO")) {
						Dialog dialog = new AlertDialog.Builder(mContext)
								.setMessage("当前检测不在WIFI环境,此操作可能会消耗大量流量!是否继续?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// MediaNet starts only when the positive button is
												// chosen; the negative button just closes the
												// dialog.
												new MediaNet(belongid, filetype)
														.execute();
											}
										}).setNegativeButton("取消", null)
								.create();
						dialog.show();
					} else {
						new MediaNet(belongid, filetype).execute();
					}
				} else {
					new MediaNet(belongid, filetype).execute();
				}
			} else {
				try {
					// Every found attachment's attachurl is passed, not its local path, so the
					// preview receives URLs even for locally found rows.
					if ("PIC".equals(filetype)) {
						ArrayList<String> pathlist = new ArrayList<String>();
						for (Attachment atta : result) {
							pathlist.add(atta.getAttachurl());
						}
						Intent intent = new Intent(mContext,
								PreviewActivity.class);
						intent.putStringArrayListExtra("pathlist", pathlist);
						mContext.startActivity(intent);
					} else if ("SOUNDS".equals(filetype)) {
						// Only the first attachment is opened, from its local path; the rest of
						// the list is ignored.
						Attachment atta = result.get(0);
						File file = new File(atta.getPath());
						if (!file.exists()) {
							Toast.makeText(mContext, "文件未找到", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							// A wildcard audio type lets the system choose any installed player.
							intent.setDataAndType(uri, "audio/*");
							mContext.startActivity(intent);
						}
					} else if ("VIDEO".equals(filetype)) {
						Attachment atta = result.get(0);
						File file = new File(atta.getPath());
						if (!file.exists()) {
							Toast.makeText(mContext, "文件未找到", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, "video/*");
							mContext.startActivity(intent);
						}
					}
				} catch (Exception e) {
					// Covers failures while starting an activity, such as no app handling the
					// intent, and reports them with a toast instead of crashing the click.
					e.printStackTrace();
					Toast.makeText(mContext, "无法播放文件", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	public class MediaNet extends AsyncTask<Void, Void, List<Attachment>> {
		private String belongid;
		private String filetype;

		public MediaNet(String belongid, String filetype) {
			this.belongid = belongid;
			this.filetype = filetype;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background lookup so the user sees progress.
			mLoadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<Attachment> doInBackground(Void... params) {
			AttachmentService<Attachment> service = new AttachmentService<Attachment>(
					mContext, Attachment.class);
			// The second lookup; its result has no further fallback.
			return service.getAttaByid(belongid, filetype);
		}

		@Override
		protected void onPostExecute(List<Attachment> result) {
			// Dismissed before any result handling, so it closes on empty results and errors too.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
			}
			if (result == null || result.size() <= 0) {
				// An empty second lookup ends the flow with this toast.
				Toast.makeText(mContext, "没有找到文件", Toast.LENGTH_SHORT).show();
			} else {
				try {
					if ("PIC".equals(filetype)) {
						ArrayList<String> pathlist = new ArrayList<String>();
						for (Attachment atta : result) {
							pathlist.add(atta.getAttachurl());
						}
						Intent intent = new Intent(mContext,
								PreviewActivity.class);
						intent.putStringArrayListExtra("pathlist", pathlist);
						mContext.startActivity(intent);
					} else if ("SOUNDS".equals(filetype)) {
						Attachment atta = result.get(0);
						// Even after the second lookup, sound and video still need the file at the
						// attachment's local path; otherwise the "not found" toast is shown.
						File file = new File(atta.getPath());
						if (!file.exists()) {
							Toast.makeText(mContext, "文件未找到", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, "audio/*");
							mContext.startActivity(intent);
						}
					} else if ("VIDEO".equals(filetype)) {
						Attachment atta = result.get(0);
						File file = new File(atta.getPath());
						if (!file.exists()) {
							Toast.makeText(mContext, "文件未找到", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, "video/*");
							mContext.startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "无法播放文件", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}
}
