/*
 * Shows a searchable list of employees, each row with name, mobile number, department and position
 * plus call and message buttons. getView draws rows from the list field. getFilter hands out a
 * single filter whose matching builds a new result list, and publishResults swaps that list into
 * the field and refreshes the view. Searches run against a snapshot taken on the first filtering,
 * so later queries are not limited to the rows a previous query left.
 */
package com.landetro.ahams.view.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Emplyee;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.SendMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	private List<Emplyee> list;
	private EmplyeeFilter filter;
	/**
	 * Snapshot that every query is matched against; filled once, on the first filtering while it
	 * is empty, from whatever the list field holds at that moment.
	 */
	private List<Emplyee> temp = new ArrayList<Emplyee>();

	public ContactAdapter(Context context, List<Emplyee> list)
	{
		this.context = context;
		// The caller's list is stored as given; publishResults later replaces this field with each
		// result list.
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

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			holder = new ViewHolder();
			holder.chname = (TextView) convertView.findViewById(R.id.contact_chname);
			holder.mobile = (TextView) convertView.findViewById(R.id.contact_mobile);
			holder.deptname = (TextView) convertView.findViewById(R.id.contact_deptname);
			holder.positionname = (TextView) convertView.findViewById(R.id.contact_positionname);
			holder.call = (ImageView) convertView.findViewById(R.id.contact_call);
			holder.msg = (ImageView) convertView.findViewById(R.id.contact_msg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Emplyee item = list.get(position);
		if (item != null)
		{
			holder.chname.setText(item.getChname());
			holder.mobile.setText(item.getMobile());
			holder.deptname.setText(item.getDepname());
			holder.positionname.setText(item.getPositionname());

			// Listeners are set again on every bind because a recycled row would otherwise call or
			// message the number of the item it showed before.
			holder.call.setOnClickListener(new CallMobile(context, item.getMobile()));
			holder.msg.setOnClickListener(new SendMsg(context, item.getMobile()));

		}
		return convertView;
	}

	class ViewHolder
	{
		TextView chname;
		TextView mobile;
		TextView deptname;
		TextView positionname;
		ImageView call;
		ImageView msg;

	}

	@Override
	public Filter getFilter()
	{
		// Built once and then reused, so an empty query always restores the list held when the
		// filter was first requested, even after results have replaced the field.
		if (filter == null)
		{
			filter = new EmplyeeFilter(list);
		}
		return filter;
	}

	private class EmplyeeFilter extends Filter
	{
		private List<Emplyee> emplist;

		public EmplyeeFilter(List<Emplyee> emplist)
		{
			this.emplist = emplist;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// If the first query narrows 10 rows to 3, the next query still scans all 10 here,
			// because the list field by then holds only the 3.
			if (temp.size() == 0)
			{
				//初始化temp集合，方便多次过滤操作
				temp.addAll(list);
			}

			FilterResults results = new FilterResults();
			// A null or empty query returns the list the filter was built with rather than the
			// snapshot.
			if (constraint == null || constraint.length() == 0)
			{
				results.values = emplist;
				results.count = emplist.size();

			}
			else
			{
				List<Emplyee> mList = new ArrayList<Emplyee>();
				// Prefix matching, and a null field throws. The spelling matches in any case: with
				// spell "ZhangSan", "zh", "ZH" and "Zh" all match.
				for (Emplyee r : temp)
				{
					//根据输入过滤模糊搜索
					if ((r.getMobile().startsWith(constraint.toString()))
							|| (r.getChname().startsWith(constraint.toString()))
							|| (r.getDepname().startsWith(constraint.toString()))
							|| (r.getPositionname().startsWith(constraint.toString()))
							//都转换成大写或小写进行匹配
							|| (r.getSpell().toLowerCase(Locale.getDefault()).startsWith(constraint.toString().toLowerCase(Locale.getDefault())))
							|| (r.getSpell().toUpperCase(Locale.getDefault()).startsWith(constraint.toString())))
					{
						mList.add(r);
					}
				}
				results.values = mList;
				results.count = mList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Runs after performFiltering; a zero count invalidates the view instead of just
			// refreshing it.
			list = (List<Emplyee>) results.values;
			if (results.count > 0)
			{
				notifyDataSetChanged();
			}
			else
			{
				notifyDataSetInvalidated();
			}
		}

	}

}
