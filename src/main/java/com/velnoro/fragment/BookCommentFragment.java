/*
 * Shows a book's comment list and its comment count. The book model comes from the one-argument
 * constructor, or, when the system rebuilds the fragment with the no-argument constructor, from
 * JSON stored in the arguments under "EXTRA". With no comments, an empty-state tip replaces the
 * list.
 */
package com.velnoro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.adapter.BookCommentListAdapter;
import com.velnoro.model.BookCommentModel;
import com.velnoro.model.BookInfoModel;
import com.google.gson.Gson;

import java.util.List;

public class BookCommentFragment extends BaseFragment {

	private		ListView	LV_commentlist;
	
	private		BookInfoModel	mModel;
	private		List<BookCommentModel>	mCommentModels;
	
	/** 系统重建碎片时调用，图书数据从参数中取回 */
	public BookCommentFragment() {
	}
	
	/**
	 * Stores the model as JSON in the arguments so a rebuilt instance can restore it.
	 */
	public BookCommentFragment(BookInfoModel mModel) {
		this.mModel=mModel;
		Bundle args=new Bundle();
		args.putString("EXTRA", new Gson().toJson(mModel));
		setArguments(args);
	}
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mModel is null only for an instance built by the no-argument constructor.
		if(mModel==null)
			mModel=new Gson().fromJson(getArguments().getString("EXTRA"), BookInfoModel.class);
		View view=LayoutInflater.from(getContext()).inflate(R.layout.fragment_bookinfo_comment, null);
		LV_commentlist=(ListView) view.findViewById(R.id.LV_commentlist);
		
		String buzzvalue="";
		int commentcount=0;
		
		mCommentModels=mModel.getCommentList();
		
		// The count is the list size: 5 comments show "5人评价"; a null or empty list shows 0 and the
		// empty tip.
		if(mCommentModels!=null&&mCommentModels.size()>0){
			LV_commentlist.setAdapter(new BookCommentListAdapter(getContext(), mModel.getCommentList()));
			commentcount=mCommentModels.size();
		}else{
			view.findViewById(R.id.LAY_emptyTip_rootlayout).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.TV_emptyTip)).setText("暂时无评论");
		}
		
		((TextView) view.findViewById(R.id.TV_commentcount)).setText(commentcount+"人评价");
		((TextView) view.findViewById(R.id.TV_recommend)).setText(buzzvalue);
		return view;
	}
	
}
