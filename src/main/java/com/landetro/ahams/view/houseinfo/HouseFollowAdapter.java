/*
 * Renders follow-up records in a list, with rows recycled through a ViewHolder kept in each row's
 * tag. Each row shows the employee name, the content, the follow method, a formatted follow date
 * and an avatar loaded by Fresco's SimpleDraweeView, with a default drawable when no URL is given.
 * Three icons per row open the record's videos, sounds or pictures, found by its follow id,
 * through ViewMediaUtil's inner ViewMedia listener. The constructor's type decides whether that
 * attachment area is hidden.
 */
package com.landetro.ahams.view.houseinfo;

import android.annotation.SuppressLint;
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
import com.landetro.ahams.db.model.HouseFollow;
import com.landetro.ahams.util.ViewMediaUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class HouseFollowAdapter extends BaseAdapter {

	private Context context;
	private List<HouseFollow> list;
	/**
	 * Display mode for the whole adapter. Only the value 3 is checked, and it hides the attachment
	 * icons.
	 */
	private int type;

	public HouseFollowAdapter(Context context,List<HouseFollow> list,int type){
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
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
	@SuppressLint("SimpleDateFormat") 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is fetched before the row is inflated or reused. A null item leaves a recycled
		// row showing its old contents.
		HouseFollow item = list.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.housefollowitem, null);

			holder = new ViewHolder();
			holder.emphead = (SimpleDraweeView) convertView.findViewById(R.id.follow_empimg);
			holder.empname = (TextView) convertView.findViewById(R.id.follow_empname);
			holder.content = (TextView) convertView.findViewById(R.id.follow_content);
			holder.followmethod = (TextView) convertView.findViewById(R.id.follow_followmethod);
			holder.followdate = (TextView) convertView.findViewById(R.id.follow_followdate);

			holder.img = convertView.findViewById(R.id.follow_img);
			holder.video = (ImageView) convertView.findViewById(R.id.follow_img_video);
			holder.voice = (ImageView) convertView.findViewById(R.id.follow_img_voice);
			holder.pic = (ImageView) convertView.findViewById(R.id.follow_img_pic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(item!=null){
			holder.empname.setText(item.getEmpname());
			holder.content.setText(item.getContent());
			holder.followmethod.setText(item.getFollowmethod());
			// followdate must hold epoch milliseconds as a decimal string, or parseLong throws
			// NumberFormatException. It is shown in the device's default time zone with a
			// two-digit year, for example "24-03-05 14:30".
			if(item.getFollowdate()!=null && item.getFollowdate().length()>0){
				Long milliseconds = Long.parseLong(item.getFollowdate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
				holder.followdate.setText(sdf.format(calendar.getTime()));
			}else{
				// The text is cleared so that a recycled row does not keep the previous record's
				// date.
				holder.followdate.setText("");
			}
			
			String url = item.getHeadurl();
			holder.emphead.setTag(url);
			// The tag was just set to url, so the equals test passes whenever url is non-empty.
			// The branch therefore depends only on url being non-null and non-empty.
			if(url!=null && url.length()>0 && holder.emphead.getTag().equals(url)){
				Uri uri = Uri.parse(url);
				holder.emphead.setImageURI(uri);
			}else{
				// A default avatar is set so a recycled row does not show someone else's image.
				holder.emphead.setImageResource(R.drawable.mftx);
			}
			
			// type is the same for every row, so a hidden area never needs to be made visible
			// again on recycled rows.
			if (type == 3) {// 此类型记录不显示附件
				holder.img.setVisibility(View.GONE);
			}
			
			// The outer.new Inner syntax builds a ViewMedia inside a fresh ViewMediaUtil bound to
			// this context. Each icon gets the record's follow id and a media kind: "VIDEO",
			// "SOUNDS" or "PIC".
			holder.video.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(item.getFollowid(), "VIDEO"));
			holder.voice.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(item.getFollowid(), "SOUNDS"));
			holder.pic.setOnClickListener(new ViewMediaUtil(context).new ViewMedia(item.getFollowid(), "PIC"));
		}
		
		return convertView;
	}

	class ViewHolder{
		SimpleDraweeView emphead;
		TextView empname,content,followmethod,followdate;
		ImageView video,voice,pic;
		View img;
	}

}
