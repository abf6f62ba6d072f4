/*
 * Binds InquiryFollow records to housefollowitem rows, showing the employee name, content, follow
 * method, formatted date, avatar and three media buttons. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, and rebinds every field from the record at that position. The
 * type passed to the constructor only decides whether the media icon group is hidden.
 */
package com.landetro.ahams.view.inquiry;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.util.ViewMediaUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InquiryFollowAdapter extends BaseAdapter {

	private Context context;
	private List<InquiryFollow> list;
	/**
	 * Display mode; only the value 3 changes anything, hiding the media icon group of each row.
	 */
	private int type;

	public InquiryFollowAdapter(Context context, List<InquiryFollow> list,
			int type) {
		this.context = context;
		this.list = list;
		this.type = type;

	}

	@Override
	public int getCount() {

		// A null list counts as empty, giving zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		SimpleDateFormat sdf;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.housefollowitem, null);
			holder = new ViewHolder();
			holder.emphead = (SimpleDraweeView) convertView
					.findViewById(R.id.follow_empimg);
			holder.empname = (TextView) convertView
					.findViewById(R.id.follow_empname);
			holder.content = (TextView) convertView
					.findViewById(R.id.follow_content);
			holder.followmethod = (TextView) convertView
					.findViewById(R.id.follow_followmethod);
			holder.followdate = (TextView) convertView
					.findViewById(R.id.follow_followdate);
			holder.img = convertView.findViewById(R.id.follow_img);
			holder.video = (ImageView) convertView
					.findViewById(R.id.follow_img_video);
			holder.voice = (ImageView) convertView
					.findViewById(R.id.follow_img_voice);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.follow_img_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InquiryFollow item = list.get(position);

		if (item != null) {
			holder.empname.setText(item.getEmpname());
			holder.content.setText(item.getContent());
			holder.followmethod.setText(item.getFollowmethod());
			// The follow date is stored as a string of epoch milliseconds. Long.parseLong throws
			// NumberFormatException for non-numeric text, and nothing here catches it; a null or
			// empty value blanks the field.
			if (item.getFollowdate() != null
					&& item.getFollowdate().length() > 0) {
				Long milliseconds = Long.parseLong(item.getFollowdate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
			    // Formats in the device's default time zone as a two-digit year, then month, day,
			    // hour and minute.
			    sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
				holder.followdate.setText(sdf.format(calendar.getTime()));
			} else {
				holder.followdate.setText("");
			}
			String url = item.getHeadurl();
			holder.emphead.setTag(url);
			// A null or empty head URL shows the mftx default avatar, which also clears a picture
			// left on a recycled row.
			if (url != null && url.length() > 0
					&& holder.emphead.getTag().equals(url)) {
				Uri uri = Uri.parse(url);
				holder.emphead.setImageURI(uri);
			} else {

				holder.emphead.setImageResource(R.drawable.mftx);
			}
			if (type == 3) {
				holder.img.setVisibility(View.GONE);
			}
			// Each button gets a new ViewMedia listener built from this row's follow id and a
			// media kind, so a recycled row never keeps the previous record's id.
			holder.video.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(
					item.getFollowid(), "VIDEO"));
			holder.voice.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(
					item.getFollowid(), "SOUNDS"));
			holder.pic.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(
					item.getFollowid(), "PIC"));
		}
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView emphead;
		TextView empname;
		TextView content;
		TextView followmethod;
		TextView followdate;
		View img;
		ImageView video;
		ImageView voice;
		ImageView pic;
	}

}
