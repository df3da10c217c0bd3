/*
 * Book introduction page: an abstract that toggles between 3 and 200 lines, author and publishing
 * details, and a catalogue list that can be expanded. The model comes from the constructor or,
 * after a rebuild, from JSON in the arguments. onCreateView only binds views and listeners;
 * onResume fills them on every resume and splits the catalogue string on "<br/>". The catalogue
 * adapter is built on first expansion from the array onResume produced.
 */
package com.velnoro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.adapter.BookDetailCatalogListAdapter;
import com.velnoro.model.BookInfoModel;
import com.google.gson.Gson;

import org.apache.http.util.TextUtils;

public class BookDetailFragment extends BaseFragment implements View.OnClickListener {
	
	private 	TextView	TV_abstract;
	private 	TextView	TV_more;
	private 	ImageView	IV_arrow_down;
	private 	ImageView	IV_arrow_right;
	private 	ListView	LV_catalogList;
	
	
	/**
	 * Expanded states of the abstract and catalogue; isInitCatalogList makes sure the catalogue
	 * adapter is set once.
	 */
	private boolean isABSspread;
	private boolean isCATAspread;
	private boolean isInitCatalogList;
	
	/**
	 * Line limits for the abstract when expanded and collapsed.
	 */
	private		final	int	MaxLine=200;
	private		final	int MinLine=3;
	private		final	int		WORDSLIMITE=50;
	private		final	String	SPLIT="<br/>";
	
	private		BookInfoModel	mModel;
	private		String[]  catalogList;
	
	/** 系统重建碎片时调用，图书数据从参数中取回 */
	public BookDetailFragment() {
	}
	
	public BookDetailFragment(BookInfoModel mModel) {
		this.mModel=mModel;
		Bundle args=new Bundle();
		args.putString("EXTRA", new Gson().toJson(mModel));
		setArguments(args);
	}
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(mModel==null)
			mModel=new Gson().fromJson(getArguments().getString("EXTRA"), BookInfoModel.class);
		View view=LayoutInflater.from(getContext()).inflate(R.layout.fragment_bookinfo_introduction, null);
		view.findViewById(R.id.LAY_ABS_title).setOnClickListener(this);
		view.findViewById(R.id.LAY_CATA_title).setOnClickListener(this);
		LV_catalogList=(ListView) view.findViewById(R.id.LV_catalog_list);
		
		TV_abstract=(TextView) view.findViewById(R.id.TV_Abstract);
		TV_more=(TextView) view.findViewById(R.id.TV_more);
		IV_arrow_down=(ImageView) view.findViewById(R.id.IV_arrow_down);
		IV_arrow_right=(ImageView) view.findViewById(R.id.IV_arrow_right);
		TV_more.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		TV_abstract.setText(Html.fromHtml(mModel.getContent()));
		// Length is measured on the raw content, HTML tags included; 40 characters hides the
		// abstract title row, using INVISIBLE so its space is kept.
		if(mModel.getContent().length()<WORDSLIMITE){
			getView().findViewById(R.id.LAY_ABS_title).setVisibility(View.INVISIBLE);
		}
		((TextView) getView().findViewById(R.id.TV_author)).setText("作者:"+mModel.getAuthor());
		((TextView) getView().findViewById(R.id.TV_publish)).setText("出版社:"+mModel.getPublish());
		((TextView) getView().findViewById(R.id.TV_translator)).setText("译者:"+mModel.getTranslator());
		((TextView) getView().findViewById(R.id.TV_pages)).setText("页数:"+mModel.getPage());
		
		String catalog=mModel.getCataLog();
		
		int catalogCount=0;
		
		// "A<br/>B<br/>C" gives 3 entries; a null or empty catalogue shows 0 and leaves
		// catalogList unassigned.
		if(catalog!=null&&!TextUtils.isEmpty(catalog)){
			catalogList=catalog.split(SPLIT);
			catalogCount=catalogList.length;
		}
		
		((TextView) getView().findViewById(R.id.TV_catalog)).setText("目录("+catalogCount+")");
		
	}
	
	/** 初始化分割 目录 **/
	private void splitCatalogListData(){
		// The adapter reuses catalogList from the latest onResume; later expansions only show the
		// list again.
		if(!isInitCatalogList){
			isInitCatalogList=true;
			LV_catalogList.setAdapter(new BookDetailCatalogListAdapter(getContext(), catalogList));
		}
		LV_catalogList.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LAY_ABS_title:
		case R.id.TV_more:
			// The title row and the "more" label share one toggle; fill-after keeps the arrow
			// rotated until the collapse animation turns it back.
			if(!isABSspread){
				isABSspread=true;
				TV_more.setText(getResources().getString(R.string.integrate));
				TV_abstract.setMaxLines(MaxLine);
				
				Animation anim=AnimationUtils.loadAnimation(getContext(),R.anim.rotate_180);
				anim.setFillEnabled(true);
				anim.setFillAfter(true);
				IV_arrow_down.startAnimation(anim);
			}else{
				isABSspread=false;
				TV_more.setText(getResources().getString(R.string.spread));
				TV_abstract.setMaxLines(MinLine);
				
				IV_arrow_down.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_00));
			}
			break;
		case R.id.LAY_CATA_title:{
			// The first expansion builds the list, and collapsing hides it with GONE so it takes
			// no space.
			if(!isCATAspread){
				splitCatalogListData();
				isCATAspread=true;
				Animation anim=AnimationUtils.loadAnimation(getContext(), R.anim.rotate_90);
				anim.setFillAfter(true);
				IV_arrow_right.startAnimation(anim);
			}else{
				LV_catalogList.setVisibility(View.GONE);
				isCATAspread=false;
				IV_arrow_right.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_00_90));
			}
			break;
		}
		}
	}
	
}
