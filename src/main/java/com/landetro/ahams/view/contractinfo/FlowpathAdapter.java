/*
 * Fills a list of process steps, each row showing an icon, the step name and a time. A step with a
 * finished time gets the done icon and its actual completion time in red. Any other step gets the
 * other icon and its planned time, or a no-plan text, in gray. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.landetro.ahams.view.contractinfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Flowpath;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FlowpathAdapter extends BaseAdapter {

	private Context context;
	private List<Flowpath> list;
	

	public FlowpathAdapter(Context context, List<Flowpath> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so its layout parameters come from the list
			// when it is attached.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flowpath_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.flowpath_img);
			holder.stepname = (TextView) convertView.findViewById(R.id.flowpath_stepname);
			holder.time = (TextView) convertView.findViewById(R.id.flowpath_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Flowpath item = list.get(position);
		if(item != null){
			Resources resource = context.getResources();
			// Both colors are looked up again on every bind.
			ColorStateList red = resource.getColorStateList(R.color.red);
			ColorStateList gray = resource.getColorStateList(R.color.gray);
			
			holder.stepname.setText(item.getStepname());
			if(item.getFinishedspecificime() != null && item.getFinishedspecificime().length() > 0){
				// Both time fields hold epoch milliseconds as text; a value that is not a number
				// throws NumberFormatException here.
				// Each branch sets its icon, as a recycled row may have shown the other one.
				holder.img.setImageResource(R.drawable.shape_done);
				Long milliseconds = Long.parseLong(item.getFinishedspecificime());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
				// Formatted in the device's default time zone; for example, 0 ms shows as 70-01-01
				// 00:00 under UTC.
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
				holder.time.setText("实际完成：" + sdf.format(calendar.getTime()));
				holder.stepname.setTextColor(red);
				holder.time.setTextColor(red);
			}else{
				holder.img.setImageResource(R.drawable.ghlc_05);
				if(item.getPlanfinishedtime() != null && item.getPlanfinishedtime().length() > 0){
					Long milliseconds = Long.parseLong(item.getPlanfinishedtime());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliseconds);
					SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
					holder.time.setText("计划完成：" + sdf.format(calendar.getTime()));
				}else{
					// With neither time set, the row still states that no plan exists rather than
					// keeping a recycled row's old time.
					holder.time.setText("计划完成：无计划");
				}
				// Colors are set in both branches so a recycled row that was red turns gray again.
				holder.stepname.setTextColor(gray);
				holder.time.setTextColor(gray);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;// 图标
		TextView stepname;// 步骤名称
		TextView time;//时间
	}
}
