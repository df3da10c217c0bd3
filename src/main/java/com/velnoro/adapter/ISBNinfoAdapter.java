/*
 * Lists ISBN results, each in an expandable view that reports taps on its entries back to this
 * adapter. getView binds the model and stores the row's position as that view's tag. onRead reads
 * the tag back to find the model, joins the chosen entry's fields into one string, and opens the
 * read detail screen in ISBN audio mode.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnoro.R;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.model.ISBNModel;
import com.velnoro.view.ISBNExpandedView;

import java.util.List;

public class ISBNinfoAdapter extends BaseAdapter implements ISBNExpandedView.onISBNReadListener{
	private List<ISBNModel> mModels;
	private Context mContext;
	
	public ISBNinfoAdapter(Context context, List<ISBNModel> models){
		mContext = context;
		mModels = models;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_isbn, parent, false);
			vh.EV_content = (ISBNExpandedView)convertView.findViewById(R.id.item_isbn_expandedview);
			
			// The holder is stored under a keyed tag, leaving the row view's plain tag unused by
			// it.
			convertView.setTag(R.id.tag_holderinfo,vh);
		}else{
			vh = (ViewHolder)convertView.getTag(R.id.tag_holderinfo);
		}
		
		vh.EV_content.setDisplayData(mModels.get(position));
		// onRead reads this back, so it is reset on every bind to keep recycled rows pointing at
		// their current model.
		vh.EV_content.setTag(position);
		// The adapter itself listens for every row and tells the rows apart by this tag.
		vh.EV_content.setOnISBNReadListener(this);
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}
	
	private class ViewHolder{
		ISBNExpandedView EV_content;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onRead(View v, int readPosition) {
		// v is the expanded view tagged in getView, and readPosition picks the entry within that
		// model.
		int itemPosition = (Integer)v.getTag();
		ISBNModel model = mModels.get(itemPosition);
		
		// Any field containing "&&" would add an extra separator to the joined string. Own books
		// carry an empty audio-platform URL, so the string then ends with "&&".
		String audioName = model.getName();
		// Fields joined with "&&" and passed to the read detail screen as one extra
		String mix = model.getFrom() + "&&" +model.getCateAudioID(readPosition) + "&&" +  audioName + "&&" + model.getAudioRelated(readPosition) + "&&" + model.getCover() + "&&" + model.getXmlyMp3(); 
		
		Intent toReadDetail = new Intent(mContext, ReadDetailActivity.class);
		// The mode constant and the joined string travel as two separate extras.
		toReadDetail.putExtra("EXTRA_MODE", "AUDIO_MODE_ISBN");
		toReadDetail.putExtra("EXTRA", mix);
		
		mContext.startActivity(toReadDetail);
	}

}
