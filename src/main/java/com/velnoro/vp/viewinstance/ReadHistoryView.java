/*
 * Wraps the reading-history screen. It inflates the layout and hands out its grid and its edit
 * checkbox, and acts as the grid's item-click listener. onItemClick reads the checkbox field, so
 * getEditView must have been called before the first tap. In normal mode the last cell opens the
 * barcode scanner. With edit checked, every cell opens its read record.
 */
package com.velnoro.vp.viewinstance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;

import com.velnoro.R;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.model.ReadHistoryModel;
import com.zxing.view.CaptureActivity;

public class ReadHistoryView implements OnItemClickListener{
	
	private View 			content;
	private Context			mContext;
	private GridView 		GV_content;
	private CheckBox		CHK_edit;
	
	public ReadHistoryView(Context context){
		this.mContext = context;
		
		content = LayoutInflater.from(context).inflate(R.layout.layout_history_record_content, null);
	}
	
	public View getLayoutContent(){
		return content;
	}
	
	/**
	 * Registers this object as the grid's click listener, so taps reach onItemClick.
	 */
	public GridView getGridView(){
		GV_content = (GridView) content.findViewById(R.id.history_record_activity_gv_content);
		GV_content.setOnItemClickListener(this);
		
        return GV_content;
	}
	
	/**
	 * Caches the checkbox in CHK_edit, which onItemClick depends on.
	 */
	public CheckBox getEditView(){
		CHK_edit = (CheckBox)content.findViewById(R.id.history_record_activity_chk_operation);
		
		return CHK_edit;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// in normal mode the last grid cell opens the scanner, the others open the read record
		if(position < parent.getAdapter().getCount()-1 || CHK_edit.isChecked()){
			// For example, with an adapter count of 5, positions 0 to 3 reach here; position 4
			// reaches here only when edit is checked. The item must be a ReadHistoryModel, or the
			// cast fails.
			ReadHistoryModel model = (ReadHistoryModel)parent.getAdapter().getItem(position);
			Intent toReadDetailIntent = new Intent(mContext, ReadDetailActivity.class);
			Bundle bundle = new Bundle();
			// The model travels as a Serializable inside the bundle, next to a fixed mode string.
			toReadDetailIntent.putExtra("EXTRA_MODE", "AUDIO_MODE_ITEM");
			bundle.putSerializable("EXTRA", model);
			toReadDetailIntent.putExtras(bundle);
			mContext.startActivity(toReadDetailIntent);
		}else{
			mContext.startActivity(new Intent(mContext,CaptureActivity.class));
		}
	}
}
