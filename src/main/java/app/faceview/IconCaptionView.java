/*
 * Builds a vertical, centred stack on a translucent rounded background: a fixed-size icon above a
 * white caption, both taken from resources. initViews runs from the constructor and assigns the
 * public icon and caption fields, so they are set before any caller can reach them.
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

import app.drawable.RoundedDrawable;

public class IconCaptionView extends LinearLayout{

	public IconCaptionView(Context context) {
		super(context);
		initViews();
		
	}

	public final void initViews() {
		Context context = getContext();

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		int radius = ResourceHelper.getInstance().dp(10.f);
		RoundedDrawable rd = new RoundedDrawable(0x28ffffff,radius,radius);
		setBackgroundDrawable(rd);
		
		icon = new ImageView(context);
		// The icon is 45x42 dp, and its 26 dp bottom margin is the gap above the caption.
		LayoutParams _layoutParams = new LayoutParams(ResourceHelper.getInstance().dp(45.0f),ResourceHelper.getInstance().dp(42.0f));
		int _photocam_pl = ResourceHelper.getInstance().dp(26.0f);
		_layoutParams.bottomMargin = _photocam_pl;
		icon.setLayoutParams(_layoutParams);
		icon.setBackgroundDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.captionicon));
		
		caption= new TextView(context);
		// sp already returns pixels, hence the PX unit.
		caption.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceHelper.getInstance().sp(14.0f));
		_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		caption.setLayoutParams(_layoutParams);
		caption.setTextColor(Color.WHITE);
		caption.setText(ResourceHelper.getInstance().getString(R.string.captiontext));
		
		// Adding the icon first puts it above the caption in the vertical layout.
		addView(icon);
		addView(caption);
	}

	public ImageView icon;
	public TextView caption;
	

}
