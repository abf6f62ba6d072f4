/*
 * Binds a list of HouseMatch records to ListView rows built from the house_match_item layout.
 * getView inflates a row only when no recycled view is offered. It caches the row's child views in
 * a ViewHolder stored as the view's tag, then fills them from the record at that position. Count
 * and items are read straight from the list given to the constructor, so callers change that list
 * and then notify the adapter.
 */
package com.landetro.ahams.view.inquiry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landetro.ahams.R;
import com.landetro.ahams.db.model.HouseMatch;
import com.landetro.ahams.util.Utils;

import java.math.BigDecimal;
import java.util.List;

public class HouseMatchAdapter extends BaseAdapter{
	
	private Context context;
	private List<HouseMatch> list;
	
	public HouseMatchAdapter(Context context,List<HouseMatch> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		 if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(R.layout.house_match_item,null);
	            holder= new ViewHolder();
	            holder.coverphoto=(SimpleDraweeView) convertView.findViewById(R.id.match_coverphoto);
	            holder.estatename=(TextView) convertView.findViewById(R.id.match_estatename);
	            holder.price=(TextView) convertView.findViewById(R.id.match_price);
	            holder.square=(TextView) convertView.findViewById(R.id.match_square);
	            holder.count=(TextView) convertView.findViewById(R.id.match_count);
	            holder.tradetype=(TextView) convertView.findViewById(R.id.match_tradetype);
	            holder.region=(TextView) convertView.findViewById(R.id.match_region);
	            convertView.setTag(holder);
	        }else {
	            holder = (ViewHolder)convertView.getTag();
	     }
		 
		 HouseMatch item=list.get(position);
		 if(item!=null){
			 holder.estatename.setText(item.getEstatename());
			 // Sale listings, matched ignoring case, show the sell price with a 万 suffix; any
			 // other trade type shows the rent price with a 元 suffix.
			 if("出售".equalsIgnoreCase(item.getTradetype())){
				 BigDecimal sellprice=item.getSellprice();
				 holder.price.setText(Utils.formatNumber(sellprice)+"万");
			 }else{
				 BigDecimal rentprice=item.getRentprice();
				 holder.price.setText(Utils.formatNumber(rentprice)+"元");
			 }
			 holder.square.setText(Utils.formatNumber(item.getSquare())+"㎡");
			 // A missing count prints as a dash, so countf 3 with countt null gives "3室-厅".
			 holder.count.setText((item.getCountf()==null?"-":item.getCountf())+"室"+(item.getCountt()==null?"-":item.getCountt())+"厅");
			 holder.tradetype.setText(item.getTradetype());
			// Null district or area names become empty strings, leaving only the separating space.
			holder.region.setText((item.getDstrictname()==null?"":item.getDstrictname())+" "+(item.getAreaname()==null?"":item.getAreaname()));
			holder.coverphoto.setTag(item.getCoverphoto());
			String url=item.getCoverphoto();
			// A non-empty URL is loaded through the Fresco view; a null or empty one shows
			// house_default, which also replaces any picture left on a recycled row.
			if(url!=null&&url.length()>0&&holder.coverphoto.getTag().equals(url)){
				Uri uri = Uri.parse(item.getCoverphoto());
				holder.coverphoto.setImageURI(uri);
			}else {
			    holder.coverphoto.setImageResource(R.drawable.house_default);
	        }
		 }
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		SimpleDraweeView coverphoto;
        TextView estatename;
        TextView price;
        TextView square;
        TextView count;
        TextView tradetype;
        TextView region;
    }

}
