/*
 * Binds a list of contract follow-up records to rows of the housefollowitem layout for a ListView.
 * Each row shows the staff name, content, follow-up method, a formatted date and a head image.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, so the views are
 * looked up only once per inflated row. The adapter reads the list it was given and never copies
 * or changes it.
 */
package com.landetro.ahams.view.contractinfo;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.db.model.ContractFollow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ContractFollowAdapter extends BaseAdapter{
	private Context context;
	private List<ContractFollow> list;
	
	public ContractFollowAdapter(Context context,List<ContractFollow> list)
	{
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list != null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			// The row is inflated without a parent, so its root layout parameters come from the
			// ListView when it is attached.
			convertView = LayoutInflater.from(context).inflate(R.layout.housefollowitem, null);
			holder = new ViewHolder();
			holder.emphead = (SimpleDraweeView)convertView.findViewById(R.id.follow_empimg);
			holder.empname = (TextView)convertView.findViewById(R.id.follow_empname);
			holder.content = (TextView)convertView.findViewById(R.id.follow_content);
			holder.followmethod = (TextView)convertView.findViewById(R.id.follow_followmethod);
			holder.followdate = (TextView)convertView.findViewById(R.id.follow_followdate);
			holder.followimg = convertView.findViewById(R.id.follow_img);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// the next bind.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		ContractFollow item = list.get(position);
		
		// The follow image is hidden on every bind, so a recycled row never keeps it visible.
		holder.followimg.setVisibility(View.GONE);
		if(item!=null){
			holder.empname.setText(item.getUpdatestaff());
			holder.content.setText(item.getUpdatecontent());
			holder.followmethod.setText(item.getUpdatetype());
			// updatedate holds epoch milliseconds as text and is shown in the device time zone;
			// for example "0" shows as 70-01-01 00:00 in UTC. A non-numeric value makes
			// Long.parseLong throw NumberFormatException.
			if(item.getUpdatedate()!=null&&item.getUpdatedate().length()>0){
				Long milliseconds = Long.parseLong(item.getUpdatedate());
				Calendar calendar = Calendar.getInstance();  
				calendar.setTimeInMillis(milliseconds);  
				SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");  
				holder.followdate.setText(sdf.format(calendar.getTime()));
			}else{
				holder.followdate.setText("");
			}
			
			String url=item.getHeadurl();
			
			// The tag is set to the url just before the check, so a non-empty url is always
			// loaded; a null or empty url gets the default mftx drawable.
			holder.emphead.setTag(url);
			if(url!=null&&url.length()>0&&holder.emphead.getTag().equals(url)) {
				 Uri uri = Uri.parse(url);
				 holder.emphead.setImageURI(uri);
			}else{
				 holder.emphead.setImageResource(R.drawable.mftx);
			}
		}
		
		return convertView;
	}
	class ViewHolder
	{
		SimpleDraweeView emphead;
		TextView empname;
		TextView content;
		TextView followmethod;
		TextView followdate;
		View followimg;
	}
	
}
