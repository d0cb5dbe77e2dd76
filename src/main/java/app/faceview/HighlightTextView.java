/*
 * A rounded light-pink text box whose setFormattedText fills a template: every "%s" becomes elem1
 * and every "%r" becomes elem2, each wrapped in a larger pink font tag, and the result is parsed
 * as HTML, e.g. "Score %s" shows elem1 highlighted.
 */
package app.faceview;

import app.util.ResourceHelper;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import app.drawable.RoundedDrawable;

public class HighlightTextView extends TextView {

	public HighlightTextView(Context context) {
		super(context);
		int plzboxBackgroundRadius = ResourceHelper.getInstance().dp(10.0f);
		RoundedDrawable roundedDrawable = new RoundedDrawable(0xfffdeef0,plzboxBackgroundRadius,plzboxBackgroundRadius);
		setBackgroundDrawable(roundedDrawable);
		int textSize = ResourceHelper.getInstance().sp(14.0f);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setTextColor(0xff333333);
		int plzboxPadding = ResourceHelper.getInstance().dp(20.0f);
		setPadding(plzboxPadding, plzboxPadding, plzboxPadding, plzboxPadding);
	}
	
	public void setFormattedText(String format, String elem1, String elem2){
		// Any null argument clears the text rather than showing a partial message.
		if(null == format || null == elem1 || null == elem2){
			setText("");
			return;
		}
		String t1 = "<font color='#FB3B77'><big>" + elem1 +"</big>" + "</font>";
		String t2 = "<font color='#FB3B77'><big>" + elem2 + "</big>"+ "</font>";
		format = format.replace("%s", t1);
		format = format.replace("%r", t2);
		setText(Html.fromHtml(format));
	}
}
