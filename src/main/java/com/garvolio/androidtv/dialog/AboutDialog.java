/*
 * Builds the about dialog through the shared dialog helper and fills its text view with HTML read
 * from the app's assets. createDialog must run before findCachedView, because that call sets the
 * dialog the lookup searches.
 */
package com.garvolio.androidtv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.TextView;

import com.garvolio.androidtv.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class AboutDialog extends BaseDialog {
	
	public final Dialog createAboutDialog(Activity activity) {
		Dialog about = super.createDialog(activity, R.layout.dialog_about);
		TextView txtAbout = (TextView)findCachedView(R.id.tv_dialog_about_content);
		txtAbout.setText(Html.fromHtml(readAssetText(activity, "about.html")));
		
		return about;
	}

	/**
	 * 读取assets中的文本内容
	 * @param context 用于获取assets的Activity
	 * @param fileName 文件名
	 * @return 文件内容，读取失败时为空字符串
	 */
	private static String readAssetText(final Activity activity, String fileName) {
		String text = "";

	    // Lines are joined with no separator, so the asset's line breaks never reach the HTML
	    // parser.
	    try (InputStreamReader inputReader = new InputStreamReader(activity.getResources().getAssets().open(fileName));
		      BufferedReader bufReader = new BufferedReader(inputReader)) {
		      String line = ""; 
		      while((line = bufReader.readLine()) != null) {
		    	  text += line; 
		      }
	    } catch (Exception e) { 
	    	e.printStackTrace(); 
	    	text = "";
	    } 

	    return text;
    }
}
