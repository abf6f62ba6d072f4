/*
 * Lists attachments by name over a list the caller supplies and can change. Rows are recycled, and
 * a ViewHolder stored as each row's tag holds its widgets. Tapping a name opens the local file
 * with an ACTION_VIEW intent whose MIME type comes from the attachment's filetype. Tapping delete
 * removes the entry from the same list object by index and refreshes the view, so the caller's
 * list also loses the item.
 */
package com.landetro.ahams.view.houseinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.Attachment;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

	private Context context;
	private List<Attachment> list;

	public AttachmentAdapter(Context context, List<Attachment> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning here.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached as the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attachment_list_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.attachment_name);
			holder.delete = convertView.findViewById(R.id.attachment_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Attachment item = list.get(position);
		if(item!=null){
			holder.name.setText(item.getAttachname());
			// Listeners are replaced on every bind, so a recycled row always acts on its current
			// item.
			holder.name.setOnClickListener(new ViewMedia(item.getFiletype(), item.getPath()));
			// The position is fixed when the row is bound. After a removal, notifyDataSetChanged
			// rebinds the rows; for example, deleting index 1 of [a,b,c] moves c to index 1, and
			// its row gets a new RemoveAttachment(1).
			holder.delete.setOnClickListener(new RemoveAttachment(position));
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView name;
		View delete;
	}
	
	class RemoveAttachment implements View.OnClickListener {
		
		private int position;
		public RemoveAttachment(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// This is List.remove(int), which removes by index, not by object.
			list.remove(position);
			notifyDataSetChanged();
		}
	
	}
	
	class ViewMedia implements View.OnClickListener{
		
		private String filetype;
		private String path;
		
		public ViewMedia(String filetype, String path) {
			this.filetype = filetype;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(path);
            if("PIC".equals(filetype)){
            	intent.setDataAndType(Uri.fromFile(file), "image/*");
            }else if("SOUNDS".equals(filetype)){
            	intent.setDataAndType(Uri.fromFile(file), "audio/*");
            }else if("VIDEO".equals(filetype)){
            	intent.setDataAndType(Uri.fromFile(file), "video/*");
            }
            
            context.startActivity(intent);
		}
		
	}
	
	
}
