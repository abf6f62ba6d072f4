/*
 * Binds information entries to list rows showing title, send time, sender, content and a type
 * icon. getView reuses each row's holder, turns the stored creation time into text and picks the
 * icon by comparing the type text with fixed labels. The adapter only reads the list given to its
 * constructor and never replaces it.
 */
package com.landetro.ahams.view.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Information;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InformationAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Read on every call; when it is null getCount reports no rows.
	 */
	private List<Information> list;

	public InformationAdapter(Context context, List<Information> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{

		// Every row reports id 0, as in the contact list.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so the views are looked up only
		// when a row is inflated.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.information_list_item, null);
			holder = new ViewHolder();
			holder.type = (ImageView) convertView.findViewById(R.id.info_type);
			holder.title = (TextView) convertView.findViewById(R.id.info_title);
			holder.time = (TextView) convertView.findViewById(R.id.info_time);
			holder.sendemp = (TextView) convertView.findViewById(R.id.info_sendemp);
			holder.content = (TextView) convertView.findViewById(R.id.info_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Information item = list.get(position);
		if (item != null)
		{
			holder.title.setText(item.getIntelligencetitle());
			// The creation time is held as text of epoch milliseconds; text that is not a whole
			// number, or null, makes parseLong throw NumberFormatException.
			Long milliseconds = Long.parseLong(item.getCreatetime());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(milliseconds);
			// A new formatter is made for each row and uses the default time zone; the pattern
			// gives a two-digit year and 24-hour time, so half past two in the afternoon shows as
			// 14:30.
			SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
			holder.time.setText(sdf.format(calendar.getTime()));
			holder.sendemp.setText(item.getSendempname());
			holder.content.setText(item.getContent());

			// The icon is set only on an exact match; an unknown or empty type shows the plain one.
			holder.type.setImageResource(R.drawable.shape_info);
			// The default icon set just above also clears the icon a recycled row kept from its
			// previous item. The checks are separate ifs with distinct labels, so at most one
			// matches and overrides that default.
			if (item.getInformationtype() != null && item.getInformationtype().length() > 0)
			{
				if ("留言".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_ly);
				}
				if ("出售".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_cs);
				}
				if ("出租".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_cz);
				}
				if ("求购".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_qg);
				}
				if ("求租".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_qz);
				}
				if ("告示".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_gs);
				}
				if ("管理".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_gl);
				}
				if ("参考".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_ck);
				}
				if ("其他".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_qt);
				}
				if ("转介".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_zj);
				}
				if ("集中看房".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_kf);
				}
				if ("播报".equals(item.getInformationtype()))
				{
					holder.type.setImageResource(R.drawable.qb_bb);
				}

			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views in its tag so that getView does not search the layout again on
	 * reuse.
	 */
	class ViewHolder
	{
		ImageView type;
		TextView title;
		TextView time;
		TextView sendemp;
		TextView content;
	}

}
