/*
 * Combines a centred ring gauge with an IndexIndicatorView along the bottom inside a square frame.
 * setProgress passes the value to the ring, which clamps it to 0..1 and draws an arc and a
 * percentage, and also picks a level bucket for the indicator, so one call updates both views.
 */
package app.faceview;

import app.util.ResourceHelper;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;


public class ScoreProgressView extends FrameLayout {

	public ScoreProgressView(Context context) {
		super(context);
		initViews();
	}
	
	public final void initViews(){
		Context context = getContext();
		
		indicator = new IndexIndicatorView(context);
		LayoutParams _layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dp(100.0f));
		_layoutParams.gravity = Gravity.BOTTOM;
		_layoutParams.bottomMargin = ResourceHelper.getInstance().dp(10.0f);
		
		indicator.setLayoutParams(_layoutParams);
		
		ring = new RingProgressView(context);
		 _layoutParams = new LayoutParams(ResourceHelper.getInstance().dp(65.0f),ResourceHelper.getInstance().dp(65.0f));
		 _layoutParams.gravity = Gravity.CENTER;
		ring.setLayoutParams(_layoutParams);
		
		addView(indicator);
		addView(ring);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = MeasureSpec.getSize(widthMeasureSpec);
		// Height is made equal to width, keeping the frame square.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setProgress(float progress){
		ring.setProgress(progress);
		// Buckets are 0.2 wide: 0.45 gives index 2, two values plus the third title; 0.8 and
		// above, including values over 1, gives 4; anything below 0.2, including negatives, gives
		// 0.
		if(progress<0.2f){
			indicator.setIndex(0);
		}else if(progress >= 0.2f && progress < 0.4f){
			indicator.setIndex(1);
		}else if(progress >= 0.4f && progress < 0.6f){
			indicator.setIndex(2);
		}else if(progress >= 0.6f && progress < 0.8f){
			indicator.setIndex(3);
		}else{
			indicator.setIndex(4);
		}	}
	
	public IndexIndicatorView indicator;
	public RingProgressView ring;


	
	public class RingProgressView extends View{

		public RingProgressView(Context context) {
			super(context);
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);	
			// The oval is inset by half the stroke width so the 5 px stroke stays inside the view;
			// a grey full circle is the track and the white arc starts at 270 degrees, the top,
			// sweeping clockwise by progress times 360.
			RectF rectF = new RectF(strokeWidth / 2f, strokeWidth / 2f,width - strokeWidth / 2f,height - strokeWidth / 2f);
			paint.setColor(0x4d000000);
			canvas.drawArc(rectF, 0, 360, false, paint);
			paint.setColor(Color.WHITE);
			canvas.drawArc(rectF, 270, 360 * progress, false, paint);
			
			// reset() clears the stroke settings, which is why stroke width, anti-alias and style
			// are set again at the start of every draw.
			paint.reset();
			paint.setColor(Color.WHITE); 
			paint.setTextSize(textSize); 
			paint.setTextAlign(Paint.Align.CENTER);
			String progressText = null;
			// Two decimals then a percent sign: 0.4567 becomes "45.67%".
			progressText = String.format("%.2f", 100 * progress);
			progressText +=  "%";
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float baseLine = (fontMetrics.bottom - fontMetrics.top) / 2
					- fontMetrics.bottom;
			canvas.drawText(progressText, width / 2f, height / 2 + baseLine,paint);

		}

		public void setProgress(float progress){
			if(progress < 0){
				this.progress = 0;
			}else if(progress > 1){
				this.progress = 1;
			}else{
				this.progress = progress;
			}
			invalidate();
		}
		public float progress = 0;
		public int textSize = ResourceHelper.getInstance().sp(16.0f);
		public float strokeWidth = 5;
		public Paint paint = new Paint();
	}



	

}
