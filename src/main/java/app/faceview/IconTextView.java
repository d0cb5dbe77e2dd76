/*
 * Lays out a row: a 32 dp square icon with a 6 dp right margin, then a white label, centred in a
 * horizontal LinearLayout. initViews runs from the constructor and fills the public icon and label
 * fields, through which callers can change the image or text.
 */
package app.faceview;

import com.selrenix.face.R;
import app.util.ResourceHelper;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class IconTextView extends LinearLayout{

	public IconTextView(Context context) {
		super(context);
		initViews();
	}
	
	public final void initViews() {
		Context context = getContext();
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		icon = new ImageView(context);
		int side = ResourceHelper.getInstance().dp(32.0f);
		int iconMargin = ResourceHelper.getInstance().dp(6.0f);
		LayoutParams _layoutParams = new LayoutParams(side, side);
		// This right margin is the only gap between icon and label.
		_layoutParams.rightMargin = iconMargin;
		icon.setLayoutParams(_layoutParams);
		icon.setBackgroundDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.rowicon));
		
		label= new TextView(context);
		_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(_layoutParams);
		label.setTextColor(Color.WHITE);
		// sp already returns pixels, so the size is set in PX to avoid scaling it twice.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(13.0f));
		label.setText(ResourceHelper.getInstance().getString(R.string.rowtext));
		
		// The icon is added first so it sits left of the label.
		addView(icon);
		addView(label);
	}

	public ImageView icon;

	public TextView label;

	
}
