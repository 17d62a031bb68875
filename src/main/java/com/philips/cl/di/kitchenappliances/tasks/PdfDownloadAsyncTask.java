/*
 * Runs AirfryerUtility.pdfFilePath for a PDF URL and name in the background while a modal progress
 * dialog is up, then shows the PDF. The dialog is created in onPreExecute and dismissed in
 * onPostExecute before AirfryerUtility.showPDF opens the file by name.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

public class PdfDownloadAsyncTask extends AsyncTask<Void, Void, Void>{
	private ProgressDialog dialog;
	private Context mContext;
	private String pdfName;
	private String pdfUrl;

	public PdfDownloadAsyncTask(Context context, String pdfName,String pdfUrl)
	{
		this.mContext = context;
		this.pdfName = pdfName;
		this.pdfUrl = pdfUrl;
	}

	@Override
	protected void onPreExecute() 
	{
		dialog= ProgressDialog.show(mContext, "", mContext.getString(R.string.recipeguidance_pleasewait),true);
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		// With cancel disabled, back presses cannot close the dialog, so it stays until
		// onPostExecute dismisses it.
		dialog.setCancelable(false);
	}
	@Override
	protected Void doInBackground(Void... params) {
		AirfryerUtility.pdfFilePath(mContext,pdfUrl,pdfName);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		dialog.dismiss();
		AirfryerUtility.showPDF(pdfName,mContext);

	}

}
