/*
 * Shows a stack of level labels drawn as centred text, one row per lineSpacing, growing upward
 * from the bottom. The constructor registers four title/value pairs; setIndex(n) shows the values
 * of the first n pairs and makes pair n current, whose title sits on the bottom row. Each index
 * change restarts a one-second animator whose progress slides the value stack up by one row, and
 * while it runs the listener-set animating flag hides the title.
 */
package app.faceview;

import com.selrenix.face.R;
import app.util.ResourceHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

public class IndexIndicatorView extends View{

	public IndexIndicatorView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		textSize = ResourceHelper.getInstance().sp(14.0f);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		lineSpacing = ResourceHelper.getInstance().dp(20.0f);
		allLabels = new ArrayList<IndexIndicatorView.LabelPair>();
		visibleLabels = new ArrayList<IndexIndicatorView.LabelPair>();
		
		addLabel(ResourceHelper.getInstance().getString(R.string.leveltitle1), ResourceHelper.getInstance().getString(R.string.levelvalue1));
		addLabel(ResourceHelper.getInstance().getString(R.string.leveltitle2), ResourceHelper.getInstance().getString(R.string.levelvalue2));
		addLabel(ResourceHelper.getInstance().getString(R.string.leveltitle3), ResourceHelper.getInstance().getString(R.string.levelvalue3));
		addLabel(ResourceHelper.getInstance().getString(R.string.leveltitle4), ResourceHelper.getInstance().getString(R.string.levelvalue4));
		
		animator = ValueAnimator.ofFloat(0,1);
		animator.setDuration(1000);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation, boolean isReverse) {
				super.onAnimationEnd(animation, isReverse);
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				animating = false;
			}
			
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				animating = true;
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animProgress = (float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}
	
	public final void addLabel(String title, String value){
		LabelPair labelPair= new LabelPair();
		labelPair.setTitle(title);
		labelPair.setValue(value);
		allLabels.add(labelPair);
	}
	
	/**
	 * Centres text horizontally and vertically in the row ending at y, around y - lineSpacing/2;
	 * with lineSpacing 60 and y 300 the glyphs centre on 270.
	 */
	public final void drawLabel(Canvas canvas, int y, Paint paint, String text){
		int width = canvas.getWidth();
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float baseLine = (fontMetrics.bottom - fontMetrics.top) / 2
				- fontMetrics.bottom;
		canvas.drawText(text, width / 2f, y - lineSpacing / 2f + baseLine,paint);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = canvas.getHeight();
				
		if(!animating){
			paint.setColor(Color.WHITE);
			if(null != currentLabel){
				drawLabel(canvas, height, paint, currentLabel.getTitle());	
			}
		}
		
		// Values start one row above the bottom; while animating, the start moves from height at
		// progress 0 up to height - lineSpacing at progress 1, and each later value goes one row
		// higher, so the first value is lowest.
		int y = height - lineSpacing;
		if(animating){
			y = (int) (height - lineSpacing * animProgress);
		}
		paint.setColor(0x4dffffff);
		for(int i=0;i<visibleLabels.size();i++){
			LabelPair lp = visibleLabels.get(i);
			drawLabel(canvas, y, paint, lp.getValue());
			y -= lineSpacing;
		}
	}
	
	public void setIndex(int index){
		// Passing the current index does nothing and skips the animation; since index starts at
		// -1, the first call with 0 or more takes effect.
		if(this.index > allLabels.size()){
			return;
		}
		if(this.index != index){
			this.index = index;
			visibleLabels.clear();
			// An index equal to the label count, 4, shows every value with no current title.
			if(this.index != allLabels.size()){
				currentLabel = allLabels.get(this.index);
			}else{
				currentLabel = null;
			}
			for(int i=0;i<this.index;i++){
				visibleLabels.add(allLabels.get(i));
			}
			// start() replays the slide from progress 0 on every change.
			animator.start();
		}
	}
	
	public class LabelPair{
		public String getValue() {
			return value;
		}
		public String getTitle() {
			return title;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String value;
		public String title;
	}
	public List<LabelPair> allLabels;
	public List<LabelPair> visibleLabels;
	public LabelPair currentLabel;
	
	public int index = -1;
	public Paint paint;
	public int textSize;
	public int lineSpacing;
	public ValueAnimator animator;
	public float animProgress = 0;
	public boolean animating = false;
}
