/*
 * Shows a face-shape analysis screen and renders its result as one shareable bitmap.
 * ShareResultPage hosts a single ShareContent, forwards page messages to it and resets it on every
 * resume. ShareContent turns incoming messages (image path, analysis result, progress, failure)
 * into one of four states, and updateVisibility maps each state to the child views that show. The
 * result and failed states are also pushed into FacePreviewView, which draws the face outline and
 * banner only in the result state. The share button calls renderShareImage, which paints the
 * preview, shape card and footer onto a 750px-wide bitmap and dispatches it together with shareId.
 */
package app.faceshape.share;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;
import app.drawable.RoundedDrawable;
import app.event.EventBundle;
import app.event.Message;
import app.faceview.IconCaptionView;
import app.faceview.IconTextView;
import app.faceview.ScoreProgressView;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;
import ads.AdViewFactory;
import com.selrenix.face.common.net.bean.FaceRectangle;
import com.selrenix.face.common.net.bean.FaceShapeAnalysisResultBean;

public class ShareResultPage extends SwipeBackPage {
    @Override
    public ActionBarView createActionBar() {
        return null;
    }

    /**
     * Assigned only in createContainer; onResume and onMessage dereference it, so they rely on
     * createContainer having been called first.
     */
    public ShareContent content;

    /**
     * Every resume puts the body back in STATE_IDLE, so the add-photo button shows again.
     * analysisResult and the decoded image are kept; the preview is only made invisible.
     */
    @Override
    public void onResume() {
        super.onResume();
        content.reset();
    }

    @Override
    public ViewGroup createContainer() {
        content = new ShareContent(getContext());
        return content;
    }

    @Override
    public AbstractPageBase createContent() {
        return null;
    }

    /**
     * Returns true only for the four message codes that ShareContent handles, and false for any
     * other code.
     */
    @Override
    public boolean onMessage(int i, EventBundle eb, EventBundle response) {
        return content.receive(i, eb, response);
    }

    @Override
    public View createHeader() {
        return null;
    }

    public ShareResultPage(Context ctx, CommandDispatcher dispatcher) {
        super(ctx, dispatcher);
    }


    /**
     * Page body. The four state values decide which of the photo button, progress bar, shape card,
     * action bar and preview are visible.
     */
    public class ShareContent extends FrameLayout implements CommandReceiver {
        /**
         * Codes accepted by receive; each one reads its payload from a different EventBundle key:
         * 2 for the image path, 5 for the result and 4 for the progress value.
         */
        private static final int MSG_IMAGE = 2000;
        private static final int MSG_RESULT = 2001;
        private static final int MSG_PROGRESS = 2002;
        private static final int MSG_FAILED = 2003;

        /**
         * updateVisibility checks these values. FacePreviewView also compares its own state
         * against STATE_RESULT, so the two classes must keep sharing these constants.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_LOADING = 1;
        private static final int STATE_RESULT = 2;
        private static final int STATE_FAILED = 3;

        public int state;

        public FacePreviewView previewView;
        public ScoreProgressView progressView;
        public IconCaptionView addPhotoButton;
        // 人脸形状
        public FaceShapeCard shapeCard;
        public IconTextView infoView;
        public ShareActionBar actionBar;
        public ScrollView scrollView;
        public LinearLayout rootLayout;
        public TitleBar titleBar;
        public LinearLayout scrollContent;
        public FrameLayout imageContainer;

        /**
         * Last non-null result delivered by MSG_RESULT. renderShareImage reads it and falls back
         * to empty strings while it is null.
         */
        public FaceShapeAnalysisResultBean.DataBean analysisResult;

        /**
         * Sent with the share image under key 7. It starts as "share" and is replaced with a new
         * timestamp-based id on every MSG_RESULT.
         */
        public String shareId;

        public ShareContent(Context ctx) {
            super(ctx);
            shareId="share";
            // -1 matches no case in updateVisibility. The real first state is set only after
            // initViews, because updateVisibility changes the visibility of views that initViews
            // creates.
            state = -1;
            initViews();
            bindListeners();
            setState(STATE_IDLE);
        }

        @Override
        public boolean receive(int what, EventBundle eb, EventBundle response) {
            boolean f = false;
            switch (what) {
                case MSG_IMAGE:
                    f = true;
                    // Key 2 must hold a file path String; showImage describes what happens when
                    // the file does not decode.
                    showImage((String) eb.get(2));
                    break;
                case MSG_RESULT:

                    f = true;
                    final FaceShapeAnalysisResultBean.DataBean result = (FaceShapeAnalysisResultBean.DataBean) eb.get(5);

                    // The id is renewed before the null check, so a result message that carries no
                    // result still changes the id while leaving the state as it was.
                    shareId=System.currentTimeMillis()+"_share";
                    if(result!=null)
                    setResult(result);
                    break;
                case MSG_PROGRESS:
                    f = true;
                    // The cast and unboxing require key 4 to hold a Float.
                    final float progress = (Float) eb.get(4);
                    // The bar update is posted to the view's message queue, so it runs on the UI
                    // thread whichever thread delivered the message.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(progress);
                        }
                    });
                    break;
                case MSG_FAILED:
                    f = true;
                    setState(STATE_FAILED);
                    break;
            }
            return f;
        }

        /**
         * Called on every page resume and by the retake button; it changes only visibility, not
         * the stored result or image.
         */
        public void reset() {
            setState(STATE_IDLE);
        }
        public void setProgress(float progress) {
            progressView.setProgress(progress);
        }

        /**
         * Stores the result, then shows it. showResult moves to STATE_FAILED when given null.
         */
        public void setResult(FaceShapeAnalysisResultBean.DataBean result) {
            analysisResult = result;
            showResult();
        }

        public void setState(int state) {
            this.state = state;
            updateVisibility();
        }

        private void showResult() {
            // setState runs first, so updateVisibility pushes STATE_RESULT into previewView before
            // the face rect is set. setFaceRect invalidates, so the preview redraws with the
            // outline and banner.
            if (analysisResult != null) {
                setState(STATE_RESULT);
                previewView.setFaceRect(analysisResult.getFaceRectangle());
                shapeCard.bind(analysisResult.getFaceShapeType(), analysisResult.getFaceShapeName(), analysisResult.getFaceShapeDescribe());
            } else {
                setState(STATE_FAILED);
            }
        }

        public void showImage(String filePath) {
            // decodeFile returns null when the file cannot be decoded. In that case the preview
            // draws only its tinted square, and the state still moves to STATE_LOADING.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            previewView.setImage(bitmap);
            setState(STATE_LOADING);
        }
        /**
         * Paints everything in fixed pixel units on a 750px-wide bitmap, independent of screen
         * density. Its height grows with the number of description lines, so the lines are counted
         * before the bitmap is created.
         */
        public Bitmap renderShareImage() {
            String describe = analysisResult != null ? analysisResult.getFaceShapeDescribe() : null;
            if (describe == null) {
                describe = "";
            }

            // 计算文字折行
            Paint measurePaint = new Paint();
            // This Paint measures with the same text size and default typeface that the drawing
            // loop below uses, so both loops measure characters identically.
            measurePaint.setAntiAlias(true);
            measurePaint.setTextSize(28);
            float totalWidth = 0;
            int lineCount = 0;
            // Each character advances 2px plus its own width. The character that takes the running
            // width past 575 ends its line, and a final partial line is counted at the last index.
            // For three characters that each measure 28px, the totals are 30, 60 and 90, none over
            // 575, so the last index gives lineCount 1. An empty description gives 0 lines and
            // textH 0.
            for (int i = 0; i < describe.length(); i++) {
                float charW = measurePaint.measureText(describe.substring(i, i + 1));
                totalWidth = totalWidth + 2 + charW;
                if (totalWidth > 575) {
                    lineCount++;
                    totalWidth = 0;
                } else if (i == describe.length() - 1) {
                    lineCount++;
                }
            }

            // Vertical layout: a 75 gap, the 804 preview (750 × 1.072, the ratio
            // FacePreviewView.onMeasure uses), a 40 gap, a card of 388 + textH, a 40 gap, a 60
            // footer and 50 below it. With one line, textH is 40, the card spans 919 to 1347, the
            // footer spans 1387 to 1447, and totalH is 1497.
            int width = 750;
            int previewH = 804;
            int textH = lineCount * 40;
            int cardH = textH + 388;
            int footerTop = textH + 1347;
            int footerH = 60;
            int footerBottom = textH + 1407;
            int totalH = textH + 1457;

            Bitmap bitmap = Bitmap.createBitmap(width, totalH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // 背景渐变
            LinearGradient bgGradient = new LinearGradient(
                    width / 2f, 0, width / 2f, totalH,
                    new int[]{0xFFFF4F8A, 0xFFFFAABD},
                    null,
                    Shader.TileMode.REPEAT);
            paint.setShader(bgGradient);
            // With a shader set, the paint's colour contributes only its alpha, so opaque black
            // keeps the gradient fully opaque.
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, width, totalH, paint);

            // 预览图区域
            canvas.save();
            // This translation pairs with the restore after the description loop. The preview and
            // the card are drawn in shifted coordinates, while the footer uses absolute ones.
            canvas.translate(0, 75);
            // Inside drawPreview the photo square starts at 804 - 750 = 54, and in STATE_RESULT
            // the banner covers the top.
            previewView.drawPreview(canvas, width, previewH);

            // 结果卡片
            canvas.translate(0, previewH);
            // After the 804 preview and this 40 gap, y 0 is the card's top edge, at absolute y
            // 919.
            canvas.translate(0, 40);
            RectF cardRect = new RectF(40, 0, 710, cardH);
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(cardRect, 20, 20, paint);

            // 形状图标
            Drawable shapeDrawable = shapeCard.getShapeDrawable();
            // A new instance from the constant state gets its own bounds, so the setBounds below
            // leaves the drawable that shapeIcon shows as its background untouched. shapeDrawable
            // stays null until FaceShapeCard has applied a non-empty shape type.
            Drawable drawableCopy = shapeDrawable != null ? shapeDrawable.getConstantState().newDrawable() : null;
            if (drawableCopy != null) {
                // The icon is a 300px square on the card's left, and its vertical centre is y 178.
                drawableCopy.setBounds(new Rect(68, 28, 368, 328));
                drawableCopy.draw(canvas);
            }

            // 形状名称
            String shapeName = analysisResult != null ? analysisResult.getFaceShapeName() : null;
            if (shapeName == null) {
                shapeName = "";
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF333333);
            paint.setShader(null);
            paint.setColor(0xFF333333);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(40);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // x 539 is the midpoint between the icon's right edge (368) and the card's right edge
            // (710). The offset textHeight/2 - fm.bottom centres the font box on y 178, the icon's
            // vertical centre.
            canvas.drawText(shapeName, 539, 178 + (textHeight / 2 - fm.bottom), paint);

            // 形状描述文字
            float descY = 388;
            // The first baseline sits at card y 388, and each further line is 40px lower, within
            // the textH band that cardH adds below 388.
            float lineHeight = 40;
            // Same size and typeface as measurePaint, so this loop breaks at the same characters
            // the measuring loop counted. Changing one without the other would make the text
            // overrun the card or leave empty space in it.
            paint.setTextSize(28);
            paint.setShader(null);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.DEFAULT);
            float curX = 0;
            int curLine = 0;
            for (int i = 0; i < describe.length(); i++) {
                String ch = describe.substring(i, i + 1);
                canvas.drawText(ch, 80 + curX, descY + curLine * lineHeight, paint);
                float charW = paint.measureText(ch);
                curX = curX + 2 + charW;
                // Each character is drawn before the check, so the character that crosses 575
                // still finishes its line. Every line starts again at x 80.
                if (curX > 575) {
                    curLine++;
                    curX = 0;
                }
            }
            // Drops both translations, so the footer coordinates below are measured from the top
            // of the bitmap.
            canvas.restore();

            // 底部Logo行
            String footerText = ResourceHelper.getInstance().getString(R.string.share_footer);
            paint.setTextSize(26);
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            fm = paint.getFontMetrics();
            float footerTextHeight = fm.bottom - fm.top;
            // Centres the text horizontally on x 375 and vertically on footerTop + 30, the middle
            // of the 60px footer.
            canvas.drawText(footerText, width / 2f, footerTop + footerH / 2f + (footerTextHeight / 2 - fm.bottom), paint);
            float footerTextWidth = paint.measureText(footerText);
            Drawable footerLogo = ResourceHelper.getInstance().getDrawable(R.drawable.share_logo);
            int logoSize = 60;
            // The logo ends 20px left of where the centred text begins. With text 200px wide,
            // logoX = 375 - 100 - 60 - 20 = 195, so the logo spans 195 to 255 and the text starts
            // at 275. Its height runs from footerTop to footerBottom, so it is a 60px square.
            int logoX = (int) (width / 2f - footerTextWidth / 2f - logoSize - 20);
            footerLogo.setBounds(new Rect(logoX, footerTop, logoX + logoSize, footerBottom));
            footerLogo.draw(canvas);

            return bitmap;
        }

        // ========== 以下为私有方法 ==========
        // 初始化内部View
        private void initViews() {
            // Builds a vertical stack: a 44dp title bar, a scroll view that takes the remaining
            // height through weight 1, and a 50dp action bar. It is inset by the status-bar
            // height, over the same gradient colours that renderShareImage paints.
            Context ctx = getContext();
            setBackgroundDrawable(new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFFFF4F8A, 0xFFFFAABD}));
            setPadding(0, AdViewFactory.getStatusBarHeight(ctx), 0, 0);

            rootLayout = new LinearLayout(ctx);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams. That
            // is the type this view, the ScrollView and imageContainer expect, so the gravity
            // settings on the children take effect.
            LayoutParams rootParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rootParam);

            titleBar = new TitleBar(ctx, ShareResultPage.this.dispatcher);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getInstance().dp(44));
            titleBar.setLayoutParams(titleParam);
            titleBar.setTitle(ResourceHelper.getInstance().getString(R.string.face_shape_title));

            scrollView = new ScrollView(ctx);
            LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            scrollView.setLayoutParams(scrollParam);

            scrollContent = new LinearLayout(ctx);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            LayoutParams scrollContentParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            scrollContent.setLayoutParams(scrollContentParam);

            imageContainer = new FrameLayout(ctx);
            LinearLayout.LayoutParams imageContainerParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageContainer.setLayoutParams(imageContainerParam);

            addPhotoButton = new IconCaptionView(ctx);
            LayoutParams faceParam = new LayoutParams(
                    ResourceHelper.getInstance().dp(180), ResourceHelper.getInstance().dp(180));
            faceParam.gravity = Gravity.CENTER;
            addPhotoButton.setLayoutParams(faceParam);

            previewView = new FacePreviewView(ctx);
            LayoutParams snapParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 100);
            snapParam.topMargin = ResourceHelper.getInstance().dp(10);
            previewView.setLayoutParams(snapParam);

            progressView = new ScoreProgressView(ctx);
            LayoutParams progressParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 100);
            // Gravity BOTTOM pins the 100px bar with its translucent black background over the
            // lower edge of the preview.
            progressParam.gravity = Gravity.BOTTOM;
            progressView.setLayoutParams(progressParam);
            progressView.setBackgroundColor(0x4D000000);

            shapeCard = new FaceShapeCard(ctx);
            LinearLayout.LayoutParams shapeCardParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int m = ResourceHelper.getInstance().dp(20);
            shapeCardParam.leftMargin = shapeCardParam.rightMargin = shapeCardParam.topMargin = m;
            shapeCard.setLayoutParams(shapeCardParam);

            infoView = new IconTextView(ctx);
            LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            infoParam.topMargin = infoParam.bottomMargin = ResourceHelper.getInstance().dp(20);
            infoView.setLayoutParams(infoParam);

            actionBar = new ShareActionBar(ctx);
            LinearLayout.LayoutParams actionBarParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getInstance().dp(50));
            actionBar.setLayoutParams(actionBarParam);

            // FrameLayout draws later children on top, so the add-photo button lies above the
            // progress bar, which lies above the preview.
            imageContainer.addView(previewView);
            imageContainer.addView(progressView);
            imageContainer.addView(addPhotoButton);
            scrollContent.addView(imageContainer);
            scrollContent.addView(shapeCard);
            scrollContent.addView(infoView);
            scrollView.addView(scrollContent);
            rootLayout.addView(titleBar);
            rootLayout.addView(scrollView);
            rootLayout.addView(actionBar);
            addView(rootLayout);
        }

        private void bindListeners() {
            addPhotoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends command 2000 with no bundles; the page itself changes no state here.
                    ShareResultPage.this.dispatcher
                            .dispatch(2000, null, null);
                }
            });
        }
        private void updateVisibility() {
            // IDLE shows only the add button; LOADING shows the preview and progress bar; RESULT
            // shows the preview, shape card and action bar; FAILED shows the preview and action
            // bar. Only RESULT and FAILED push the state into previewView, because in LOADING the
            // preview already received STATE_LOADING from setImage. Any other value, such as the
            // initial -1, changes nothing.
            switch (this.state) {
                case STATE_IDLE:
                    addPhotoButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    shapeCard.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);
                    // INVISIBLE, not GONE, keeps the preview's measured height, so the container
                    // stays the same size around the centred addPhotoButton.
                    previewView.setVisibility(View.INVISIBLE);
                    break;
                case STATE_LOADING:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    shapeCard.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);
                    previewView.setVisibility(View.VISIBLE);
                    break;
                case STATE_RESULT:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    shapeCard.setVisibility(View.VISIBLE);
                    actionBar.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setState(STATE_RESULT);
                    break;
                case STATE_FAILED:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    shapeCard.setVisibility(View.GONE);
                    actionBar.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                    previewView.setState(STATE_FAILED);
                    break;
            }
        }



        // ========== 内部Widget ==========

        public class FacePreviewView extends View {
            /**
             * A translucent tint drawn over the whole photo square first, so it shows wherever a
             * fitted image leaves margins.
             */
            private static final int BACKGROUND_COLOR = 0x15000000;
            /**
             * The face outline and banner are drawn only while this equals the outer STATE_RESULT.
             */
            public int state;
            /**
             * Coordinates are in the decoded photo's pixels; drawPreview scales them onto the
             * fitted image.
             */
            public FaceRectangle face;
            public Paint paint;
            public Bitmap image;
            public Drawable logoDrawable;
            public String footerText;

            public FacePreviewView(Context ctx) {
                super(ctx);
                state = -1;
                paint = new Paint();
                paint.setAntiAlias(true);
                logoDrawable = ResourceHelper.getInstance().getDrawable(R.drawable.preview_banner);
                footerText = ResourceHelper.getInstance().getString(R.string.preview_banner_text);
            }

            /**
             * Draws into a width × height area whose bottom width × width square holds the photo.
             * onDraw uses the view's canvas size, and renderShareImage uses 750 × 804, so the
             * on-screen preview and the shared image share one layout.
             */
            public void drawPreview(Canvas canvas, int width, int height) {
                int imgTop = height - width;
                Rect bgRect = new Rect(0, imgTop, width, height);
                paint.setShader(null);
                paint.setColor(BACKGROUND_COLOR);
                canvas.drawRect(bgRect, paint);

                Bitmap img = image;
                if (img != null) {
                    int imgW = img.getWidth();
                    int imgH = img.getHeight();
                    // A zero dimension skips the photo and the outline, but the background and
                    // banner are still drawn.
                    if (imgW != 0 && imgH != 0) {
                        Rect drawRect;
                        float ratio = imgW / (float) imgH;
                        Rect srcRect = new Rect(0, 0, imgW, imgH);

                        // A landscape image fits the width and is centred vertically. For a
                        // 1000×500 photo at width 750 with imgTop 54, the ratio is 2, dh is 375
                        // and dy = (int)(54 + 187.5) = 241, so the image spans y 241 to 616.
                        if (ratio > 1) {
                            int dh = (int) (width / ratio);
                            int dw = width;
                            int dx = 0;
                            int dy = (int) (imgTop + (width - dh) / 2.0f);
                            drawRect = new Rect(dx, dy, dx + dw, dy + dh);
                        } else {
                            // A square or portrait image fills the square's height and is centred
                            // horizontally. For a 600×800 photo at width 750, the ratio is 0.75,
                            // dw is 562 and dx is 94.
                            int dh = width;
                            int dw = (int) (width * ratio);
                            int dx = (int) ((width - dw) / 2.0f);
                            int dy = imgTop;
                            drawRect = new Rect(dx, dy, dx + dw, dy + dh);
                        }

                        paint.setColor(Color.BLACK);
                        canvas.drawBitmap(img, srcRect, drawRect, paint);

                        if (state == STATE_RESULT && face != null) {
                            // Converts the face edges to fractions of the photo size so they map
                            // onto drawRect at whatever scale it was drawn. Right and bottom are
                            // capped at 1, so the outline never passes the photo's right or bottom
                            // edge.
                            float l = face.getLeft() / (float) imgW;
                            float r = face.getRight() / (float) imgW;
                            float t = face.getTop() / (float) imgH;
                            float b = face.getBottom() / (float) imgH;
                            if (r > 1) r = 1;
                            if (b > 1) b = 1;
                            Rect faceRect = new Rect(
                                    (int) (drawRect.left + drawRect.width() * l),
                                    (int) (drawRect.top + drawRect.height() * t),
                                    (int) (drawRect.left + drawRect.width() * r),
                                    (int) (drawRect.top + drawRect.height() * b));
                            paint.setColor(Color.WHITE);
                            // The stroke style stays on the shared paint, but the banner branch
                            // below always runs in STATE_RESULT and sets FILL again. As a result,
                            // the next call's background rect is filled.
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(4);
                            canvas.drawRect(faceRect, paint);
                        }
                    }
                }

                if (state == STATE_RESULT) {
                    int logoW = logoDrawable.getIntrinsicWidth();
                    int logoH = logoDrawable.getIntrinsicHeight();
                    // The banner height applies the drawable's aspect ratio to the full width; for
                    // example, a 100×20 drawable at width 750 gives 150.
                    int logoTop = (int) (logoH / (float) logoW * width);
                    int logoLeft = 0;
                    Rect logoRect = new Rect(logoLeft, 0, logoLeft + width, logoTop);
                    logoDrawable.setBounds(logoRect);
                    logoDrawable.draw(canvas);

                    float textX = width * 0.21733333f;
                    float textY = (int) (logoTop / 2.0f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setShader(null);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize((int) (logoTop * 0.7037037f));
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    float textHeight = fm.bottom - fm.top;
                    // The font box is centred on textY, then raised by logoH / 20, an integer
                    // division on the drawable's intrinsic height rather than the scaled banner
                    // height.
                    canvas.drawText("0&0", (int) textX, (textHeight / 2 - fm.bottom) + textY - logoH / 20, paint);

                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setShader(null);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize((int) (logoTop * 0.5f));
                    fm = paint.getFontMetrics();
                    textHeight = fm.bottom - fm.top;
                    float footerTextY = textY;
                    // footerText uses half the banner height as its size and is centred at two
                    // thirds of the width on the same line as the first text.
                    canvas.drawText(footerText, (int) (width * 0.6666667f), footerTextY + (textHeight / 2 - fm.bottom), paint);
                }
            }

            public void setFaceRect(FaceRectangle faceRect) {
                this.face = faceRect;
                invalidate();
            }

            /**
             * Resetting the state to STATE_LOADING hides the outline and banner of any earlier
             * result until setState(STATE_RESULT) is called.
             */
            public void setImage(Bitmap bitmap) {
                this.image = bitmap;
                setState(STATE_LOADING);
            }

            public void setState(int state) {
                this.state = state;
                invalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                drawPreview(canvas, canvas.getWidth(), canvas.getHeight());
            }

            // 高度固定为宽度的 1.072 倍
            @Override
            public void onMeasure(int widthSpec, int heightSpec) {
                // The height spec becomes an exact width × 1.072 whatever the parent asked for. A
                // width of 750 gives 804, the preview height that renderShareImage passes.
                super.onMeasure(widthSpec,
                        View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthSpec) * 1.072f), View.MeasureSpec.EXACTLY));
            }
        }


        /**
         * Shows the shape icon and the name in one row above the description. bind stores the
         * three values, and applyShape pushes them into the views.
         */
        public class FaceShapeCard extends LinearLayout {
            public LinearLayout topRow;
            public ImageView shapeIcon;
            public TextView shapeNameView;
            public TextView shapeDescView;
            public String shapeType;
            public String shapeName;
            public String shapeDescribe;
            /**
             * The drawable last set as shapeIcon's background, which renderShareImage copies. It
             * stays null until a non-empty type has been applied.
             */
            public Drawable shapeDrawable;

            public FaceShapeCard(Context ctx) {
                super(ctx);
                initViews();
            }

            public final void applyShape() {
                // An empty type leaves the previous icon and shapeDrawable in place. A non-empty
                // type that isn't listed falls back to face_normal.
                if (!TextUtils.isEmpty(shapeType)) {
                    // Starts as face_normal, so a type that none of the branches below matches
                    // still gets an icon.
                    Drawable drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_normal);
                    if ("pointed_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_pointed);
                    } else if ("oval_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_oval);
                    } else if ("diamond_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_diamond);
                    } else if ("round_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_round);
                    } else if ("long_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_long);
                    } else if ("square_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_square);
                    } else if ("normal_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_normal);
                    } else if ("asymmetric_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_asymmetric);
                    } else if ("pear_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_pear);
                    } else if ("long_square_face".equals(shapeType)) {
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.face_long_square);
                    }
                    shapeDrawable = drawable;
                    shapeIcon.setBackgroundDrawable(drawable);
                }

                // An empty name or description leaves the previous text, so a result with blank
                // fields keeps the earlier card's text.
                if (!TextUtils.isEmpty(shapeName)) {
                    shapeNameView.setText(shapeName);
                }

                if (!TextUtils.isEmpty(shapeDescribe)) {
                    shapeDescView.setText(shapeDescribe);
                }

            }

            public Drawable getShapeDrawable() {
                return shapeDrawable;
            }

            public final void initViews() {
                Context ctx = getContext();
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                setBackground(new RoundedDrawable(Color.WHITE, ResourceHelper.getInstance().dp(10), ResourceHelper.getInstance().dp(10)));

                topRow=new LinearLayout(ctx);
                topRow.setOrientation(LinearLayout.HORIZONTAL);
                topRow.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams topRowParam = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The 14dp margins on all four sides of the row keep the icon and name off the
                // card's rounded edges.
                topRowParam.topMargin =topRowParam.bottomMargin=topRowParam.leftMargin=topRowParam.rightMargin=ResourceHelper.getInstance().dp(14);
                topRow.setLayoutParams(topRowParam);

                shapeIcon = new ImageView(ctx);
                LayoutParams iconParam = new LayoutParams(
                        ResourceHelper.getInstance().dp(150), ResourceHelper.getInstance().dp(150));
                shapeIcon.setLayoutParams(iconParam);

                shapeNameView = new TextView(ctx);
                shapeNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shapeNameView.setGravity(Gravity.CENTER);
                shapeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(20));
                LayoutParams nameParam = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
                shapeNameView.setLayoutParams(nameParam);
                shapeNameView.setTextColor(0xFF333333);

                shapeDescView = new TextView(ctx);
                shapeDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(14));
                LayoutParams descParam = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                descParam.bottomMargin=descParam.leftMargin=descParam.rightMargin=ResourceHelper.getInstance().dp(20);
                shapeDescView.setLayoutParams(descParam);
                shapeDescView.setTextColor(0xFF333333);

                topRow.addView(shapeIcon);
                topRow.addView(shapeNameView);
                addView(topRow);//加入线性布局
                addView(shapeDescView);

            }


            /**
             * Stores all three values, including null or empty ones, then applies them.
             */
            public void bind(String shapeType, String shapeName, String shapeDesc) {
                this.shapeType = shapeType;
                this.shapeName = shapeName;
                shapeDescribe = shapeDesc;
                applyShape();
            }
        }

        // 底部操作栏
        public class ShareActionBar extends LinearLayout {
            public View divider;
            public TextView retakeButton;
            public TextView shareButton;

            /**
             * initViews must run before bindListeners, because the listeners are attached to the
             * buttons that initViews creates.
             */
            public ShareActionBar(Context ctx) {
                super(ctx);
                initViews();
                bindListeners();
            }

            public final TextView createButton() {
                TextView btn = new TextView(getContext());
                btn.setTextColor(0xFF666666);
                // Both buttons get weight 1, so they share equally the width left after the 1dp
                // divider and their own text widths.
                btn.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT, 1));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16));
                btn.setGravity(Gravity.CENTER);
                return btn;
            }

            public final void initViews() {
                Context ctx = getContext();
                setBackgroundColor(Color.WHITE);
                setOrientation(LinearLayout.HORIZONTAL);

                retakeButton = createButton();
                retakeButton.setText(ResourceHelper.getInstance().getString(R.string.retake));

                divider = new View(ctx);
                LayoutParams divParam = new LayoutParams(
                        ResourceHelper.getInstance().dp(1), LayoutParams.MATCH_PARENT);
                // The 10dp top and bottom margins keep the divider shorter than the bar.
                divParam.topMargin =divParam.bottomMargin=ResourceHelper.getInstance().dp(10);
                divider.setLayoutParams(divParam);
                divider.setBackgroundColor(0xFFD8D8D8);

                shareButton = createButton();
                shareButton.setText(ResourceHelper.getInstance().getString(R.string.share));
                shareButton.setTextColor(0xFFFB3B77);

                addView(retakeButton);
                addView(divider);
                addView(shareButton);
            }

            public final void bindListeners() {
                shareButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bitmap is rendered at click time from the current analysisResult and
                        // shape drawable, then sent under key 6 with shareId under key 7 as
                        // command 2002.
                        Bitmap image = renderShareImage();
                        Message msg = Message.obtain();
                        msg.put(6, image);
                        msg.put(7, shareId);
                        ShareResultPage.this.dispatcher
                                .dispatch(2002, msg, null);
                        msg.release();
                    }
                });

                retakeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reset is ShareContent.reset, since neither this class nor
                        // LinearLayout declares one. The body returns to STATE_IDLE before command
                        // 2003 is dispatched.
                        reset();
                        ShareResultPage.this.dispatcher
                                .dispatch(2003, null, null);
                    }
                });
            }
        }
    }
}
