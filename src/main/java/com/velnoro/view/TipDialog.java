/*
 * Wraps a Dialog that shows a tip text with one or two action buttons, each tagged 0 or 1 so one
 * click handler can report which was pressed. The dialog is built once in the constructor at 28/36
 * of the screen width. show and showSeriousTip differ only in whether back or an outside touch can
 * cancel it. A button click first hides the dialog and then passes the tag to the listener, and
 * dismissing the dialog calls onDismissAction.
 */
package com.velnoro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

/**
 * 自定义的提示对话框
 */
public class TipDialog implements DialogInterface.OnDismissListener, View.OnClickListener
{
	private Dialog mDialog;
	private Button BTN_default;
	private Button BTN_extra;
	private onActionClickListener mListener;
	
	public TipDialog(Context context)
	{
		mDialog=new Dialog(context, R.style.dialog);
		// e.g. a 1080-pixel-wide screen gives 1080*28/36 = 840 pixels.
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(Math.round(ViewUtil.getScreenWidth()*28/36f), ViewGroup.LayoutParams.WRAP_CONTENT);
		View view=LayoutInflater.from(context).inflate(R.layout.view_tip_action, null);
		mDialog.setContentView(view, lp);
		BTN_default=(Button) mDialog.findViewById(R.id.btn_action);
		BTN_extra=(Button) mDialog.findViewById(R.id.btn_extra);
		// These tags are the option values onClick passes to onClickAction: 0 for the default
		// button, 1 for the extra one.
		BTN_default.setTag(0);
		BTN_extra.setTag(1);
		BTN_default.setOnClickListener(this);
		BTN_extra.setOnClickListener(this);
		mDialog.setOnDismissListener(this);
	}
	
	/**
	 * 显示额外的按钮组件
	 */
	public void showExtraCompontent()
	{
		// The split view appears along with the extra button.
		mDialog.findViewById(R.id.view_split).setVisibility(View.VISIBLE);
		BTN_extra.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置操作选项名字
	 * @param name  default action
	 */
	public void setActionName(String name)
	{
		BTN_default.setText(name);
	}
	
	/**
	 * 设置操作选项名字
	 * @param defaultName default action
	 * @param extraName   extra action
	 */
	public void setActionName(String defaultName, String extraName)
	{
		BTN_default.setText(defaultName);
		BTN_extra.setText(extraName);
	}
	
	/**
	 * 显示提示
	 * @param tip 提示内容
	 */
	public void show(String tip)
	{
		if(mDialog!=null)
		{
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);
			((TextView)mDialog.findViewById(R.id.tv_tip)).setText(tip);
			mDialog.show();
		}
	}
	
	/**
	 * 显示一个较严重的提示，用户无法消除它，直到提示完毕页面才消失
	 * @param tip 提示内容
	 */
	public void showSeriousTip(String tip)
	{
		if(mDialog!=null)
		{
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			((TextView)mDialog.findViewById(R.id.tv_tip)).setText(tip);
			mDialog.show();
		}
	}
	
	/**
	 * 隐藏提示
	 */
	public void hide()
	{
		if(mDialog!=null)
			if(mDialog.isShowing())
				mDialog.hide();
	}
	
	/**
	 * 设置Action
	 * @param mListener
	 */
	public void setOnActionClickListener(onActionClickListener mListener)
	{
		this.mListener=mListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if(mListener!=null)
			mListener.onDismissAction();
	}

	@Override
	public void onClick(View v)
	{
		hide();
		if(mListener!=null)
			mListener.onClickAction((Integer)v.getTag());
	}
	
	public interface onActionClickListener
	{
		void onDismissAction();
		void onClickAction(int option);
	}

}
