/*
 * Draws a filled, anti-aliased circle centered in the view in a settable color, red by default,
 * used as a dot or bubble marker.
 */
package app.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 颜色圆形提示视图（红点、气泡）
 */
public class ColorCircleView extends View {
    public int color = 0xFFFF0000;
    public Paint paint;
    
    public ColorCircleView(Context context){
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public int getColor(){
        return color;
    }
    
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // The radius is half the canvas width, so in a square view the circle touches all four
        // edges.
        canvas.drawCircle(canvas.getWidth() / 2, getHeight() / 2, canvas.getWidth() / 2, paint);
    }
    
    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
