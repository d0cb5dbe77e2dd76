/*
 * Draws a photo analysis card on one canvas: the bitmap fitted into a square at the bottom of the
 * view and, once state is 2, a face outline, a full-width header drawable with score text, caption
 * and gender icon, plus one rounded bar per detail score. setImageBitmap moves state to 1, so a
 * caller shows results with setData and then setState(2); both invalidate. onMeasure makes the
 * view 1.072 times as tall as it is wide, and drawFace uses that extra height as the offset of the
 * square. Geometry is scaled from a 750-unit-wide design to the canvas width, and each drawing
 * step reconfigures the one shared Paint before using it.
 */
package app.faceview;

import com.selrenix.face.R;
import app.util.ResourceHelper;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.selrenix.face.common.net.bean.DetailScore;
import com.selrenix.face.common.net.bean.FaceRectangle;


import java.util.Iterator;
import java.util.List;

public class FaceImageView extends View {

	/**
	 * Starts at -1; only the value 2 turns on the face outline, header and detail bars in
	 * drawFace, and setImageBitmap sets it to 1.
	 */
	public int state = 0xffffffff;
	
	public Bitmap bitmap;
	public Paint paint;
	public Drawable headerIcon;
	public Drawable eyeIcon;
	public Drawable faceIcon;
	public Drawable noseIcon;
	public Drawable mouthIcon;
	public Drawable stainIcon;
	public Drawable acneIcon;
	public Drawable darkCircleIcon;
	public Drawable healthIcon;
	public Drawable maleIcon;
	public Drawable femaleIcon;
	
	public String eyeLabel;
	public String mouthLabel;
	public String noseLabel;
	public String faceLabel;
	public String stainLabel;
	public String acneLabel;
	public String darkCircleLabel;
	public String healthLabel;
	
	public String scoreCaption;
	
	/**
	 * Drawn as header text; setData overwrites it using Float.toString, so 8.5f becomes "8.5".
	 */
	public String score = "9.0";
	public List details;
	public String gender = "";
	
	public FaceRectangle faceRect;
	
	public int colorMuted = 0xff9144e7;
	public int colorWarn = 0xfff85d89;
	/**
	 * colorStart and colorEnd are the two ends of the linear gradient that fills the score segment
	 * of every detail bar.
	 */
	public int colorStart = 0xfffe4b83;
	public int colorEnd = 0xff8254f5;
	
	public FaceImageView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		
		headerIcon = ResourceHelper.getInstance().getDrawable(R.drawable.scoreheader);
		eyeIcon = ResourceHelper.getInstance().getDrawable(R.drawable.eyeicon);
		faceIcon = ResourceHelper.getInstance().getDrawable(R.drawable.faceicon);
		noseIcon = ResourceHelper.getInstance().getDrawable(R.drawable.noseicon);
		mouthIcon =  ResourceHelper.getInstance().getDrawable(R.drawable.mouthicon);
		stainIcon =  ResourceHelper.getInstance().getDrawable(R.drawable.stainicon);
		acneIcon = ResourceHelper.getInstance().getDrawable(R.drawable.acneicon);
		darkCircleIcon = ResourceHelper.getInstance().getDrawable(R.drawable.darkcircleicon);
		healthIcon = ResourceHelper.getInstance().getDrawable(R.drawable.healthicon);
		
		maleIcon = ResourceHelper.getInstance().getDrawable(R.drawable.maleicon);
		femaleIcon = ResourceHelper.getInstance().getDrawable(R.drawable.femaleicon);
		
		eyeLabel = ResourceHelper.getInstance().getString(R.string.eyelabel);
		mouthLabel = ResourceHelper.getInstance().getString(R.string.mouthlabel);
		noseLabel = ResourceHelper.getInstance().getString(R.string.noselabel);
		faceLabel = ResourceHelper.getInstance().getString(R.string.facelabel);
		stainLabel = ResourceHelper.getInstance().getString(R.string.stainlabel);
		acneLabel = ResourceHelper.getInstance().getString(R.string.acnelabel);
		darkCircleLabel = ResourceHelper.getInstance().getString(R.string.darkcirclelabel);
		healthLabel = ResourceHelper.getInstance().getString(R.string.healthlabel);
		scoreCaption = ResourceHelper.getInstance().getString(R.string.scorecaption);
	}
	
	/**
	 * Draws one detail bar at vertical offset y for a canvas width side: a translucent dark pill,
	 * a gradient score segment at its right end holding scoreText, a category icon at its left and
	 * the label after it. type picks the icon, label and position in the switch; an unrecognised
	 * type draws nothing.
	 */
	public final void drawItem(Canvas canvas, int y, int side, String type, String scoreText){
		Drawable drawable = null;
		String label = null;
		int sideV = side;
		int barWidth = 0;
		int barX = 0;
		float sideRate1 = 64;
		float sideRate2 = 750;
		// Bar height is 64/750 of the width, e.g. 64 px on a 750 px canvas; the corner radius
		// barH/2 makes both ends fully round.
		final int barH = (int)( sideV * sideRate1 / sideRate2);
		float barW0Rate = 0.34666666f;
		float barXRate1 = 355;
		float barXRate2 = 643;
		float xRate3 = 90;
		float xRate4 = 1;
		float textSizeRate1 = 2;
		float iconSizeRate1 = 46;
		float iconSizeRate2 = 64;
		float iconXRate1 = 20;
		float iconXRate2 = 240;
		float labelXRate1 = 6;
		float labelXRate2 = 240;
		float labelTextSizeRate1 = 24;
		float labelTextSizeRate2 = 64;
				
		
		// Each case sets the bar's design-unit x (barXRate1) and y (barXRate2) and, for some, its
		// width fraction barW0Rate; face keeps the defaults 355, 643 and 0.3467.
		switch(type){
		case "eye":
			drawable = eyeIcon;
			label = eyeLabel;
			barXRate1 = 60;
			barXRate2 = 450;
			break;
		case "face":
			drawable = faceIcon;
			label = faceLabel;
			break;
		case "nose":
			drawable = noseIcon;
			label = noseLabel;
			barXRate1 = 205;
			barXRate2 = 563;
			break;
		case "mouth":
			drawable = mouthIcon;
			label = mouthLabel;
			barXRate1 = 410;
			barXRate2 = 487;
			break;
		case "stain":
			drawable = stainIcon;
			label = stainLabel;
			barW0Rate = 0.40f;
			barXRate1 = 60;
			barXRate2 = 450;
			break;
		case "acne":
			drawable = acneIcon;
			label = acneLabel;
			barW0Rate = 0.40f;
			barXRate1 = 410;
			barXRate2 = 487;
			break;
		case "darkCircle":
			drawable = darkCircleIcon;
			label = darkCircleLabel;
			barW0Rate = 0.48f;
			barXRate1 = 205;
			barXRate2 = 563;
			break;
		case "health":
			drawable = healthIcon;
			label = healthLabel;
			barW0Rate = 0.40f;
			break;
		default:
			return;
		}

		// With side 750 and type stain: barWidth 300, barX 60, barY y + 450, so the bar spans x 60
		// to 360 and y+450 to y+514.
		barWidth = (int) (sideV * barW0Rate);
		barX = (int) (sideV * barXRate1 / sideRate2);
		int barY = (int) (y + sideV * barXRate2 / sideRate2);
		RectF rectF = new RectF(barX,barY,barX + barWidth,barY + barH);
		
		paint.setShader(null);
		paint.setColor(0x9a0e0e0e);
		canvas.drawRoundRect(rectF, barH / 2, barH / 2, paint);
		
		// the score part occupies the right end of the bar
		float gradientRate = xRate3 / (barW0Rate * sideRate2);
		// gradientRate is the segment's share of the bar, 90 units over the bar's width in units,
		// so the segment is about side*90/750 wide: for stain 90/300 = 0.3, sX = 0.7*300 + 60 =
		// 270 and sRight = 360, flush with the bar's right end.
		float sX = (xRate4 - gradientRate) * barWidth + rectF.left;
		float sRight = barWidth * gradientRate + sX;
		RectF sRectF = new RectF(sX,rectF.top,sRight,rectF.bottom);
		LinearGradient linearGradient = new LinearGradient(sX,rectF.top,sRight,rectF.bottom,new int[] { colorStart,colorEnd },
				null, Shader.TileMode.REPEAT);
		paint.setShader(linearGradient);
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(sRectF, barH / 2, barH / 2,paint);
		
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setShader(null);
		paint.setColor(Color.WHITE); 
		paint.setTextSize((int)(barH / textSizeRate1)); 
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Adding half the text height minus the descent to the segment's centre Y puts the
		// baseline where the glyphs come out vertically centred; the same formula is used for
		// every text in this class.
		float baseLine = (fontMetrics.bottom - fontMetrics.top) / 2
				- fontMetrics.bottom;
		baseLine += sRectF.centerY();
		canvas.drawText(scoreText, sRectF.centerX(), baseLine, paint);
		
		// The icon is a square 46/64 of the bar height, inset 20/240 of the bar width and centred
		// vertically: for a 64 px by 300 px bar, a 46 px icon at x 85, 9 px below the bar top.
		int iconSide = (int)(barH * iconSizeRate1 / iconSizeRate2);
		int iconX = (int) (rectF.left + barWidth * iconXRate1 / iconXRate2);
		int iconY = (int) (rectF.top + (barH - iconSide) / 2f);
		Rect rect = new Rect(iconX, iconY, iconX + iconSide, iconY + iconSide);
		drawable.setBounds(rect);
		drawable.draw(canvas);
		
		
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setShader(null);
		paint.setColor(Color.WHITE); 
		paint.setTextSize((int)(barH *labelTextSizeRate1/ labelTextSizeRate2)); 
		fontMetrics = paint.getFontMetrics();
		baseLine = (fontMetrics.bottom - fontMetrics.top) / 2
				- fontMetrics.bottom;
		baseLine += rectF.centerY();
		// The label starts 6/240 of the bar width past the icon's right edge, with text size 24/64
		// of the bar height.
		canvas.drawText(label, (int) (rect.right + barWidth*labelXRate1/labelXRate2), baseLine, paint);
	}
	
	public void drawFace(Canvas c,int side, int height){

		int sideV = side;
		// With onMeasure's ratio a 1000 px wide view is 1072 px high, so offsetV is 72 and the
		// square spans y 72 to 1072; top equals offsetV.
		int offsetV = height - side;
		int bottom = offsetV + sideV;
		int top = bottom - sideV;
		int left = 0;
		Rect rect = new Rect(left,top,left+sideV,top+sideV);
		paint.setShader(null);
		paint.setColor(0x15000000);
		c.drawRect(rect, paint);

		int bmpOriTop = top;
		int bmpOriSide = side;
		int bmpOriLeft = left;
		// A missing or zero-sized bitmap leaves only the faint backdrop, while the header and bars
		// below still draw in state 2.
		if(null != bitmap){
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			if( 0 != bitmapWidth &&  0 != bitmapHeight){
				float rate = (float)bitmapWidth / (float)bitmapHeight;
				Rect bitmapRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
				Rect drawRect = null;
				// Wider than tall: full width, centred vertically, e.g. a 2000x1000 bitmap in a
				// 1000 px square draws 1000x500 starting 250 px below its top; otherwise full
				// height, centred horizontally.
				if(rate > 1){
					int drawHeight = (int)(sideV / rate);
					drawRect = new Rect(bmpOriLeft,(int) (bmpOriTop +(bmpOriSide - drawHeight) / 2f),bmpOriLeft + bmpOriSide,(int) (bmpOriTop +(bmpOriSide - drawHeight) / 2f+ drawHeight));
				}else{
					int drawWidth = (int)(sideV * rate);
					drawRect = new Rect((int)(bmpOriLeft + (bmpOriSide - drawWidth) / 2f), bmpOriTop, (int)(bmpOriLeft + (bmpOriSide - drawWidth) / 2f + drawWidth), bmpOriTop + bmpOriSide);
				}
				paint.setColor(0xff000000);
				c.drawBitmap(bitmap, bitmapRect, drawRect, paint);
				
				if(state == 2 && null!=faceRect){
					
					// faceRect is in bitmap pixels, so each edge becomes a fraction of the bitmap
					// size and is mapped into drawRect; right and bottom are capped at 1 so the
					// outline cannot pass the image's right or lower edge.
					float faceLeftPreRate = (float)faceRect.getLeft() / bitmapWidth;
					float faceRightPreRate = (float)faceRect.getRight() / bitmapWidth;
					float faceTopPreRate = (float)faceRect.getTop() / bitmapHeight;
					float faceBottomPreRate = (float)faceRect.getBottom() / bitmapHeight;
					faceRightPreRate = faceRightPreRate > 1.0f ? 1.0f : faceRightPreRate;
					faceBottomPreRate = faceBottomPreRate > 1.0f ? 1.0f : faceBottomPreRate;
					
					rect = new Rect(
							(int)(drawRect.left + drawRect.width() * faceLeftPreRate),
							(int)(drawRect.top + drawRect.height() * faceTopPreRate),
							(int)(drawRect.left + drawRect.width() * faceRightPreRate),
							(int)(drawRect.top + drawRect.height() * faceBottomPreRate));
					paint.setColor(0xffffffff);
					// The stroke style and width stay on the shared paint; the header code sets
					// FILL again before the later fills.
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(4);
					c.drawRect(rect, paint);
				}
			}
		}

		// The header drawable spans the full width from y 0, with its height following the
		// drawable's intrinsic aspect ratio.
		if(state == 2){
			float widthA = headerIcon.getIntrinsicWidth();
			float heightA = headerIcon.getIntrinsicHeight();
			// E.g. an intrinsic 750x135 drawable on a 1000 px canvas gives a 180 px header.
			int iconSide = (int)(heightA / widthA * sideV);
			rect = new Rect(0, 0, sideV, iconSide);
			headerIcon.setBounds(rect);
			headerIcon.draw(c);
			
			//分数
			int scoreX = (int)(sideV * 163f / 750f);
			int scoreBaseLineX = scoreX;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShader(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE); 
			// Score text is 19/27 of the header height, centred at 163/750 of the width; its
			// baseline is the header's middle raised by one twentieth of the drawable's intrinsic
			// height.
			paint.setTextSize((int)(iconSide * 19f / 27f)); 
			
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2
					- fontMetrics.bottom;		
			baseLineY += (int)(iconSide / 2f);
			baseLineY -= (int) heightA / 20;
		
			// A null score shows "0".
			if(null != score){
				c.drawText(score, scoreBaseLineX, baseLineY, paint);
			}else{
				c.drawText("0", scoreBaseLineX, baseLineY, paint);
			}

			//评分
			scoreX = (int)(sideV * 470f / 750f);
			scoreBaseLineX = scoreX;
			
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShader(null);
			paint.setColor(Color.WHITE); 
			// Caption text is 19/38 of the header height, half the score's size, centred at
			// 470/750 of the width.
			paint.setTextSize((int)(iconSide * 19f/ 38f)); 
			
			fontMetrics = paint.getFontMetrics();
			baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2
					- fontMetrics.bottom;	
			baseLineY += (int)(iconSide / 2f);
			c.drawText(scoreCaption, scoreBaseLineX, baseLineY, paint);
						
	
			//性别
			if(!TextUtils.isEmpty(gender)){
				// Any non-empty gender other than "female" gets the male icon.
				Drawable d = maleIcon;
				if(gender.equals("female")){
					d = femaleIcon;
				}else if(gender.equals("male")){
					d = maleIcon;
				}
				float halfSide = (int)(iconSide / 2f);
				float genderRight = sideV * 650f / 750f;
				// The icon's right edge is at 650/750 of the width; it is halfSide square, centred
				// on the header's middle, e.g. a 180 px header gives a 90 px icon from y 45 to
				// 135.
				rect = new Rect((int)(genderRight - halfSide),(int)(halfSide - halfSide / 2f),(int)genderRight,(int)(halfSide + halfSide / 2f));
				d.setBounds(rect);
				d.draw(c);
			}
			
			// Each non-null entry must be a DetailScore or the cast throws; its type picks the bar
			// and its score becomes text through Float.toString, all anchored at offsetV.
			if(null != details){
				Iterator it = details.iterator();
				while(it.hasNext()){
					DetailScore d = (DetailScore)it.next();
					if(d!=null){
						drawItem(c,offsetV, sideV, d.type, Float.toString(d.getScore()));
					}
				}
			}
		}

	}
/**
 * Stores results and redraws but leaves state unchanged, so none of this appears until state is 2.
 */
public void setData(float score, List details ,String gender, FaceRectangle faceRectangle){
	this.score = Float.toString(score);
	this.details = details;
	this.gender = gender;
	this.faceRect = faceRectangle;
	invalidate();
}

/**
 * Swaps the header drawable, gradient colours and caption without invalidating, so they show on
 * the next draw.
 */
public void setHeaderStyle(Drawable d, int colorMuted, int colorWarn, int colorStart, int colorEnd, String scoreCaption){
	headerIcon = d;
	this.colorMuted = colorMuted;
	this.colorWarn = colorWarn;
	this.colorStart = colorStart;
	this.colorEnd = colorEnd;
	this.scoreCaption = scoreCaption;
}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas width is the side of the square image area; the canvas height sets its
		// vertical offset.
		int side = canvas.getWidth();
		drawFace(canvas, side, canvas.getHeight());
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = MeasureSpec.getSize(widthMeasureSpec);
		// Height is forced to exactly 1.072 times the width, e.g. 1000 becomes 1072, leaving the
		// 72 px strip drawFace offsets the square by.
		side = (int) (1.072f * side);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(side,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A new bitmap drops back to state 1, hiding any overlay until setState(2) is called again.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setState(1);
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}
}
