/*
 * Shows a title-less dialog from the customdialog layout with a message text and two buttons, and
 * hands each button tap to the dialogOnClickListener given at construction. An optional title
 * replaces the layout's message text before any other check runs. If the resulting text equals the
 * cooking-in-progress string and AirfryerUtility.isDaily returns true, the low-fryer variant is
 * shown instead. The button handlers only call the listener and never dismiss the dialog, so
 * closing it is left to the listener.
 */
package com.philips.cl.di.kitchenappliances.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

/**
 * This class will display X dailog message in xml file
 */
public class XDialog extends Dialog {

	/**
	 * Called from both button handlers, so it must be set before the user can tap either button.
	 */
	public dialogOnClickListener mListener;
	private String dialogTitle;
	
	public XDialog(Context context, dialogOnClickListener listener) {
		super(context);
		this.mListener = listener;
		}
	
	public XDialog(Context context, dialogOnClickListener listener, String dialogTitle) {
        super(context);
        this.mListener = listener;
        this.dialogTitle = dialogTitle;
        }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
        XTextView titleTextView = (XTextView)findViewById(R.id.txt_dia);
        
        if(dialogTitle != null){
        	titleTextView.setText(dialogTitle);
        }
        
        // Compares the text after the optional override, so the swap applies whether the message
        // came from the layout or from dialogTitle.
        if ((titleTextView.getText().equals(getContext().getResources().getString(R.string.kcookingalreadyinprogressmessage)))
                && (AirfryerUtility.isDaily(getContext()))) {
            titleTextView.setText(getContext().getResources().getString(R.string.kCookingAlreadyInProgressMessageLowFryer));
        }
		Button ok = (Button)findViewById(R.id.btn_yes);
        	ok.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			mListener.onOkButtonClick();
        		}
        	});	
		Button cancel = (Button)findViewById(R.id.btn_cancel);
        	cancel.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			mListener.onCancelButtonClick();
        		}
        	});	
	}
	
	/**
	 * Interface for cancel and ok click listeners
	 * 
	 */
	public interface dialogOnClickListener{
		public void onCancelButtonClick();
		public void onOkButtonClick();
	}
}
