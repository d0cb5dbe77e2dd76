/*
 * Shows the result of a face-score contest on one photo and turns it into a shareable picture. The
 * page builds a ResultView as its container and hands every dispatcher message to it.
 * ResultView.receive loads the chosen photo, shows progress, stores the ranked result and switches
 * among visibility states 0 to 3. FaceImageView draws the photo, with boxes and rank tags on the
 * top three faces, and PodiumView draws those faces cropped into circles on a podium.
 * renderShareImage draws both views onto one 750 by 1609 bitmap, and the bottom bar's share label
 * sends that bitmap out with a per-result key.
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
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrenix.face.common.net.bean.CompeteBeautyResultBean;
import com.selrenix.face.common.net.bean.FaceRectangle;

import java.util.List;

import ads.AdViewFactory;
import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;
import app.event.EventBundle;
import app.event.Message;
import app.faceview.IconCaptionView;
import app.faceview.IconTextView;
import app.faceview.ScoreProgressView;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;

/**
 * 颜值PK结果页
 */
public class CompeteResultPage extends SwipeBackPage {
    /**
     * Set only in createContainer; onResume and onMessage dereference it, so they rely on
     * createContainer having run first.
     */
    public ResultView contentView;

    public CompeteResultPage(Context context, CommandDispatcher presenter) {
        super(context, presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only visibility goes back to state 0 here; the stored result, photo and share key are
        // kept.
        contentView.reset();
    }

    @Override
    public AbstractPageBase createContent() {
        return null;
    }

    @Override
    public ViewGroup createContainer() {
        contentView = new ResultView(getContext());
        return contentView;
    }

    @Override
    public ActionBarView createActionBar() {
        return null;
    }

    @Override
    public View createHeader() {
        return null;
    }

    @Override
    public boolean onMessage(int message, EventBundle param1, EventBundle param2) {
        return contentView.receive(message, param1, param2);
    }

    /**
     * Holds every on-screen widget of the page. state picks which widgets are visible (see
     * updateVisibility), result holds the last ranking received, and shareKey tags the next shared
     * image.
     */
    public class ResultView extends FrameLayout implements CommandReceiver {
        public LinearLayout rootLayout;
        public TitleBar titleBar;
        public ScrollView scrollView;
        public LinearLayout contentLayout;
        public FrameLayout imageContainer;
        public FaceImageView faceView;
        public IconCaptionView addPhotoButton;
        public ScoreProgressView progressView;
        public PodiumView podiumView;
        public IconTextView infoView;
        public BottomBarView actionBar;
        /**
         * Stays -1 until the constructor calls setState(0); updateVisibility has no case for
         * values outside 0 to 3, so such a value leaves visibility unchanged.
         */
        public int state = -1;

        public CompeteBeautyResultBean.DataBean result;

        /**
         * Replaced with the current time in milliseconds followed by _share whenever message 2001
         * arrives, even when that message carries no bean.
         */
        public String shareKey = "share";

        public ResultView(Context context) {
            super(context);

            // initViews must run first, because bindListeners attaches to addPhotoButton and
            // setState touches every view that initViews creates.
            initViews();
            bindListeners();

            setState(0);
        }

        private void initViews() {
            Context context = getContext();

            // Uses the same two colours, top to bottom, as the gradient that renderShareImage
            // paints behind the share image.
            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFFFF6666,0xFFFEA84B}
            );
            setBackgroundDrawable(drawable);
            // Pads the top by the status bar height, so the content starts below that height.
            setPadding(0, AdViewFactory.getStatusBarHeight(context),0,0);

            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams rootLl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            rootLayout.setLayoutParams(rootLl);

            titleBar = new TitleBar(context, dispatcher);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getInstance().dp(44)
            );
            titleBar.setLayoutParams(titleLp);
            titleBar.setTitle(ResourceHelper.getInstance().getString(R.string.compete_title));

            scrollView = new ScrollView(context);
            // WRAP_CONTENT height with weight 1 lets the scroll area take whatever height is left
            // between the 44 dp title bar and the 50 dp bottom bar in the vertical root layout.
            LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1
            );
            scrollView.setLayoutParams(scrollLp);

            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            contentLayout.setLayoutParams(ll);

            imageContainer = new FrameLayout(context);
            LinearLayout.LayoutParams icll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            imageContainer.setLayoutParams(icll);

            addPhotoButton = new IconCaptionView(context);
            FrameLayout.LayoutParams apll = new FrameLayout.LayoutParams(
                    ResourceHelper.getInstance().dp(180),ResourceHelper.getInstance().dp(180)
            );
            apll.gravity = Gravity.CENTER;
            addPhotoButton.setLayoutParams(apll);

            faceView = new FaceImageView(context);
            // The 100 here is in pixels, but FaceImageView.onMeasure replaces the height with
            // 1.072 times the width.
            FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    100
            );
            fll.topMargin = ResourceHelper.getInstance().dp(10);
            faceView.setLayoutParams(fll);

            progressView = new ScoreProgressView(context);
            FrameLayout.LayoutParams pll = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    100
            );
            // Pinned to the bottom of the image container, over the face view; the 0x4d alpha
            // makes its black backing about 30 percent opaque.
            pll.gravity = Gravity.BOTTOM;
            progressView.setLayoutParams(pll);
            progressView.setBackgroundColor(0x4d000000);

            podiumView = new PodiumView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            podiumView.setLayoutParams(lp);

            infoView = new IconTextView(context);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            ilp.topMargin = ilp.bottomMargin = ResourceHelper.getInstance().dp(20);
            infoView.setLayoutParams(ilp);

            actionBar = new BottomBarView(context);
            LinearLayout.LayoutParams albp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getInstance().dp(50)
            );
            actionBar.setLayoutParams(albp);

            // Children are drawn in the order they are added, so the add-photo button sits above
            // both the face view and the progress bar.
            imageContainer.addView(faceView);
            imageContainer.addView(progressView);
            imageContainer.addView(addPhotoButton);

            contentLayout.addView(imageContainer);
            contentLayout.addView(podiumView);
            contentLayout.addView(infoView);

            scrollView.addView(contentLayout);

            rootLayout.addView(titleBar);
            rootLayout.addView(scrollView);
            rootLayout.addView(actionBar);

            addView(rootLayout);
        }

        private void bindListeners() {
            addPhotoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends code 2000 with no payloads through the page's dispatcher.
                    dispatcher.dispatch(2000,null,null);
                }
            });
        }

        /**
         * Chooses state 2 when a result is stored and state 3 when it is null. setState(2) also
         * sets the face view's own state to 2, so its face boxes and crown are drawn once the
         * faces arrive.
         */
        private void updateResult() {
            if (result != null) {
                setState(2);
                faceView.setFaces(result.getRankingFaces());
                // The podium gets the face view's current photo, because it copies regions of that
                // bitmap using the face rectangles' pixel coordinates.
                podiumView.setData(faceView.photo, result.getRankingFaces());
            } else {
                setState(3);
            }
        }

        /**
         * Maps state to visibility. In 0 only the add-photo button shows, and the face view is
         * INVISIBLE, so it keeps its space. In 1 the photo shows with the progress bar. In 2 the
         * podium and bottom bar are added. In 3 the bottom bar shows without the podium. The title
         * bar and info view are never changed here.
         */
        private void updateVisibility() {
            switch (state) {
                case 1:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    podiumView.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);

                    faceView.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    podiumView.setVisibility(View.VISIBLE);
                    actionBar.setVisibility(View.VISIBLE);

                    faceView.setVisibility(View.VISIBLE);
                    // Only states 2 and 3 are passed to the face view here; it gets state 1
                    // through setPhoto.
                    faceView.setState(2);
                    break;

                case 3:
                    addPhotoButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    podiumView.setVisibility(View.GONE);
                    actionBar.setVisibility(View.VISIBLE);

                    faceView.setVisibility(View.VISIBLE);
                    faceView.setState(3);
                    break;

                case 0:
                    addPhotoButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    podiumView.setVisibility(View.GONE);
                    actionBar.setVisibility(View.GONE);

                    faceView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public boolean receive(int message, EventBundle param1, EventBundle param2) {
            boolean ret = true;

            switch (message) {
                case 2000:
                    // The payload under key 2 is cast to String and decoded as a file path.
                    loadPhoto((String)param1.get(2));
                    break;

                case 2001: {
                    // Each result message makes a new share key, so every result is shared under
                    // its own key. A null bean leaves the current result and state untouched.
                    CompeteBeautyResultBean.DataBean bean = (CompeteBeautyResultBean.DataBean)param1.get(5);
                    shareKey = System.currentTimeMillis() + "_share";
                    if (bean != null) {
                        setResult(bean);
                    }
                }break;

                case 2002: {
                    // Key 4 carries the progress as a boxed float, which the cast unboxes.
                    final float progress = (float)param1.get(4);
                    // The update is posted to this view's message queue instead of being applied
                    // at once, so it runs on the UI thread.
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(progress);
                        }
                    });
                }break;

                case 2003: {
                    setState(3);
                }break;

                default:
                    // Unknown codes return false, and onMessage passes that back to report the
                    // message as unhandled.
                    ret = false;
                    break;
            }

            return ret;
        }

        public void reset() {
            // Returns to the initial layout with the add-photo button; result, photo and shareKey
            // stay as they are.
            setState(0);
        }

        public void setProgress(float progress) {
            progressView.setProgress(progress);
        }

        public void setResult(CompeteBeautyResultBean.DataBean result) {
            this.result = result;
            // Goes through updateResult, so passing null switches to state 3.
            updateResult();
        }

        public void setState(int state) {
            this.state = state;
            // Each state change re-applies visibility at once.
            updateVisibility();
        }

        public void loadPhoto(String path) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded; the face view
            // then draws only its faint backdrop square.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            faceView.setPhoto(bitmap);
            setState(1);
        }

        /**
         * Paints a fixed 750 by 1609 bitmap. The gradient fills the whole image, the face view's
         * content covers y 75 to 879, the podium covers 879 to 1459, and the footer text and icon
         * are centred on y 1529. Both views are drawn at width 750, so each podium leader line
         * starts where the matching face-view line ends.
         */
        public Bitmap renderShareImage() {
            Bitmap ret;

            //渲染底步高度为60,顶部为75px
            int imageWidth = 750;
            int imageHeight = 1609;
            int bottomHeight = 60;

            int countX = imageWidth / 2;
            // 1499 + 60 / 2.0 = 1529, the vertical centre of the footer row that the text and the
            // icon share.
            int countY = (int)(1499 + bottomHeight / 2.0f);

            ret = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ret);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // The gradient spans exactly the filled rectangle, from top to bottom, so REPEAT
            // tiling never shows; null positions spread the two colours evenly.
            Shader shader = new LinearGradient(
                    imageWidth / 2.0f, 0,
                    imageWidth / 2.0f, imageHeight,
                    new int[]{0xFFFF6666, 0xFFFEA84B},
                    null, Shader.TileMode.REPEAT
            );
            paint.setShader(shader);
            paint.setColor(0xFF000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, imageWidth, imageHeight, paint);

            // save and restore wrap the two translations, so the footer is then drawn in
            // untranslated coordinates.
            canvas.save();

            canvas.translate(0, 75);
            faceView.drawContent(canvas, 750, 804);
            // Moves down by the face view's 804 height, so the podium starts right under it at y
            // 879.
            canvas.translate(0, 804);

            podiumView.drawPodium(canvas, 750, 580);

            canvas.restore();

            String string = ResourceHelper.getInstance().getString(R.string.share_footer);
            paint.setTextSize(26.0f);
            paint.setShader(null);
            paint.setColor(0xFFFFFFFF);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The offset moves the baseline so the middle of the font's top-to-bottom span lands
            // on countY. For top -24 and bottom 6 it is 15 - 6 = 9, which puts the text from
            // countY - 15 to countY + 15.
            float textOffset =
                    (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
            canvas.drawText(string, countX, countY + textOffset, paint);

            float textWidth = paint.measureText(string);

            int size = 60;

            int spacing = 20;

            Drawable drawable = ResourceHelper.getInstance()
                    .getDrawable(R.drawable.footer_icon);
            // The 60 px icon sits 20 px to the left of the centred text. With a text width of 200,
            // left = 375 - 100 - 60 - 20 = 195, which gives bounds 195 to 255 across and 1499 to
            // 1559 down.
            int left = (int)(countX - textWidth / 2.0f - size - spacing);
            Rect bounds = new Rect(
                    left,
                    countY - size / 2,
                    left + size,
                    countY + size / 2
            );

            drawable.setBounds(bounds);
            drawable.draw(canvas);

            return ret;
        }

        /**
         * A white horizontal bar with a retry label, a 1 dp divider and a share label; its click
         * handlers call the enclosing ResultView's reset and renderShareImage and read its
         * shareKey.
         */
        public class BottomBarView extends LinearLayout {
            public TextView leftText;
            public View divider;
            public TextView rightText;

            public BottomBarView(Context context) {
                super(context);
                // initViews must come first, because bindListeners sets listeners on the labels it
                // creates.
                initViews();
                bindListeners();
            }

            public final TextView createLabel() {
                TextView tv = new TextView(getContext());
                tv.setTextColor(0xFF666666);
                // WRAP_CONTENT width with weight 1 on both labels splits the bar's leftover width
                // equally between them, on either side of the divider.
                tv.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT,
                        1
                ));
                // The value from sp(16) is applied as a raw pixel size because of COMPLEX_UNIT_PX.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }

            public final void initViews() {
                Context context = getContext();

                setBackgroundColor(Color.WHITE);
                setOrientation(HORIZONTAL);

                leftText = createLabel();
                leftText.setText(ResourceHelper.getInstance().getString(R.string.retry));

                divider = new View(context);
                LayoutParams sdlp = new LayoutParams(
                        ResourceHelper.getInstance().dp(1),
                        LayoutParams.MATCH_PARENT
                );
                sdlp.topMargin = sdlp.bottomMargin = ResourceHelper.getInstance().dp(10);
                divider.setLayoutParams(sdlp);
                divider.setBackgroundColor(0xFFd8d8d8);

                rightText = createLabel();
                rightText.setText(ResourceHelper.getInstance().getString(R.string.share));
                rightText.setTextColor(0xFFFB3B77);

                addView(leftText);
                addView(divider);
                addView(rightText);
            }

            public final void bindListeners() {
                rightText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image is rendered again on each tap from the views' current photo
                        // and faces.
                        Bitmap bitmap = renderShareImage();

                        // A pooled Message carries the bitmap under key 6 and the current shareKey
                        // under key 7 with code 2002; it is released as soon as dispatch returns.
                        Message message = Message.obtain();
                        message.put(6, bitmap);
                        message.put(7, shareKey);

                        dispatcher.dispatch(2002, message, null);

                        message.release();
                    }
                });

                leftText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to state 0 before sending code 2003 with no payloads.
                        reset();
                        dispatcher.dispatch(2003, null, null);
                    }
                });
            }
        }

        /**
         * Draws a background image and then, for up to the first three ranked faces, a badge, a
         * score box, a coloured leader line and the face cropped into a ringed circle. Every
         * position is a fraction of the width and height passed to drawPodium, so the same code
         * draws on screen and at 750 by 580 in the share image.
         */
        public class PodiumView extends View {
            public List faces;
            public Bitmap photo;

            public float firstRatio = 0.5f;
            public float secondRatio = 0.20666666f;
            public float thirdRatio = 0.20666666f;

            /**
             * Shared by every drawing step, which is why each step sets style, colour, shader and
             * text size again before using it.
             */
            public Paint paint;

            public Drawable backgroundIcon;
            public Drawable firstBadge;
            public Drawable secondBadge;
            public Drawable thirdBadge;
            public Drawable scoreFrame;

            public PodiumView(Context context) {
                super(context);

                paint = new Paint();
                paint.setAntiAlias(true);

                backgroundIcon = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.podium_background);

                firstBadge = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.badge_center);

                secondBadge = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.badge_left);

                thirdBadge = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.badge_right);

                scoreFrame = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.score_frame);
            }

            /**
             * Draws only the background until both faces and photo are set; each entry of faces is
             * cast to RankingFace.
             */
            public final void drawPodium(Canvas canvas, int width, int height) {
                Rect bounds;

                bounds = new Rect(0,0, width, height);
                backgroundIcon.setBounds(bounds);
                backgroundIcon.draw(canvas);

                if (faces != null && photo != null) {
                    for (int i = 0; i < faces.size(); ++i) {
                        int radus=0, x2 = 0, y2 = 0, startX = 0,endX = 0,startY = 0,endY = 0;
                        CompeteBeautyResultBean.RankingFace face = (CompeteBeautyResultBean.RankingFace)faces.get(i);

                        // Only the first three faces are placed. Index 0 goes in the centre with
                        // firstBadge, index 1 on the left with secondBadge, and index 2 on the
                        // right with thirdBadge.
                        if (i <= 2) {
                            FaceRectangle rect = face.getFaceRectangle();

                            String score = String.valueOf(face.getTotalScore());

                            // y0 is the top of the square score box used at all three places, fw
                            // is its side and baseY its vertical centre. With width 750, fw = 40
                            // and the text size is 38.
                            int y0 = (int)(height * 0.8637931f);
                            int fw = (int)(width * 0.053333335f);
                            int baseY = (int)(y0 + fw / 2.0f);
                            int textHeight = (int)(width * 0.050666668f);

                            // Centre place: with width 750 the photo square spans x 305 to 445,
                            // and its centre, 375, equals startX, so the leader line runs straight
                            // down the middle.
                            if (i == 0) {
                                x2 = (int)(width * 0.40666667f);
                                startX = width / 2;
                                radus = (int)(width * 0.18666667f);

                                startY = (int)(height * 0.23620689f);
                                endY = (int)(height * 0.05172414f);

                                firstBadge.setBounds(
                                        (int)(width * 0.41466665f),
                                        (int)(height * 0.06896552f),
                                        (int)(width * 0.584f),
                                        (int)(height * 0.23965517f)
                                );
                                firstBadge.draw(canvas);

                                scoreFrame.setBounds(
                                        (int)(width * 0.412f),
                                        y0,
                                        (int)(width * 0.412f) + fw,
                                        y0 + fw
                                );
                                scoreFrame.draw(canvas);

                                //绘制分数
                                paint.setTextAlign(Paint.Align.LEFT);
                                paint.setShader(null);
                                paint.setColor(0xFFFFFFFF);
                                paint.setTextSize(textHeight);

                                Paint.FontMetrics metrics = paint.getFontMetrics();
                                float textOffset =
                                        (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;

                                // The score text starts just right of its box: the box spans 0.412
                                // to about 0.465 of the width and the text begins at about 0.475.
                                canvas.drawText(
                                        score,
                                        (int)(width * 0.47466666f),
                                        baseY + textOffset,
                                        paint
                                );
                                endX = startX;
                            } else if (i == 1) {
                                x2 = (int)(width * 0.12f);
                                radus = (int)(width * 0.17333333f);
                                startX = (int)(width * 0.20666666f);

                                endY = (int)(height * 0.23275863f);
                                startY = (int)(height * 0.36724138f);

                                secondBadge.setBounds(
                                        (int)(width * 0.144f),
                                        (int)(height * 0.24310344f),
                                        (int)(width * 0.26933333f),
                                        (int)(height * 0.37068966f)
                                );
                                secondBadge.draw(canvas);

                                scoreFrame.setBounds(
                                        (int)(width * 0.14933333f),
                                        y0,
                                        (int)(width * 0.14933333f) + fw,
                                        y0 + fw
                                );
                                scoreFrame.draw(canvas);

                                //绘制分数
                                paint.setTextAlign(Paint.Align.LEFT);
                                paint.setShader(null);
                                paint.setColor(0xFFFFFFFF);
                                paint.setTextSize(textHeight);

                                Paint.FontMetrics metrics = paint.getFontMetrics();
                                float textOffset =
                                        (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;

                                canvas.drawText(
                                        score,
                                        (int)(width * 0.216f),
                                        baseY + textOffset,
                                        paint
                                );
                                endX = startX;
                            } else if (i == 2) {
                                x2 = (int)(width * 0.7133333f);
                                radus = (int)(width * 0.16f);

                                startX = (int)(width * 0.79333335f);
                                endY = (int)(height * 0.23275863f);
                                startY = (int)(height * 0.37413794f);

                                thirdBadge.setBounds(
                                        (int)(width * 0.73066664f),
                                        (int)(height * 0.25f),
                                        (int)(width * 0.856f),
                                        (int)(height * 0.37758622f)
                                );
                                thirdBadge.draw(canvas);

                                scoreFrame.setBounds(
                                        (int)(width * 0.6853333f),
                                        y0,
                                        (int)(width * 0.6853333f) + fw,
                                        y0 + fw
                                );
                                scoreFrame.draw(canvas);

                                //绘制分数
                                paint.setTextAlign(Paint.Align.LEFT);
                                paint.setShader(null);
                                paint.setColor(0xFFFFFFFF);
                                paint.setTextSize(textHeight);

                                Paint.FontMetrics metrics = paint.getFontMetrics();
                                float textOffset =
                                        (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;

                                canvas.drawText(
                                        score,
                                        (int)(width * 0.748f),
                                        baseY + textOffset,
                                        paint
                                );
                                endX = startX;
                            }

                            // x2 held the left edge of the photo square; adding radus turns it
                            // into the right edge, and y2 is the bottom, so endRect is a
                            // radus-by-radus square whose top is startY.
                            x2 += radus;
                            y2 = startY + radus;

                            // startRect is the face's expanded rectangle, read as pixel
                            // coordinates in photo; it is the part of the photo copied into the
                            // circle.
                            Rect startRect = new Rect(
                                    rect.getExpansionLeft(),rect.getExpansionTop(),
                                    rect.getExpansionRight(),rect.getExpansionBottom()
                            );
                            Rect endRect = new Rect(
                                    x2 - radus, startY,
                                    x2, y2
                            );

                            paint.setStyle(Paint.Style.STROKE);
                            Path path = new Path();
                            // The leader line runs from the top edge at startX, where
                            // FaceImageView's line for the same rank ends, down to endY.
                            path.moveTo(startX, 0);
                            path.lineTo(endX, endY);

                            if (i == 0) {
                                paint.setColor(0xFFF9FD21);
                                paint.setStrokeWidth(4);
                                canvas.drawPath(path, paint);

                                paint.setStyle(Paint.Style.FILL);

                                int cx = endRect.centerX();
                                int cy = endRect.centerY();
                                // This filled circle's radius is 5 px larger than the photo circle
                                // drawn next, so it shows as a ring in the rank colour. With radus
                                // 140 the photo radius is 70 and the ring radius 75.
                                float r = endRect.width() / 2.0f + 5;
                                canvas.drawCircle(cx, cy, r, paint);
                            } else if (i == 1) {
                                paint.setColor(0xFFACBCCC);
                                paint.setStrokeWidth(4);
                                canvas.drawPath(path, paint);

                                paint.setStyle(Paint.Style.FILL);
                                int cx = endRect.centerX();
                                int cy = endRect.centerY();
                                float r = endRect.width() / 2.0f + 5;
                                canvas.drawCircle(cx, cy, r, paint);
                            } else if (i == 2) {
                                paint.setColor(0xFFF1D9BE);
                                paint.setStrokeWidth(4);
                                canvas.drawPath(path, paint);

                                paint.setStyle(Paint.Style.FILL);

                                int cx = endRect.centerX();
                                int cy = endRect.centerY();
                                float r = endRect.width() / 2.0f + 5;
                                canvas.drawCircle(cx, cy, r, paint);
                            }

                            //画圆圈
                            Path circle = new Path();
                            circle.addCircle(endRect.centerX(), endRect.centerY(),
                                    (int)(endRect.width() / 2.0f), Path.Direction.CW);

                            //裁剪图片
                            canvas.save();
                            canvas.clipPath(circle);
                            canvas.drawBitmap(photo, startRect, endRect, paint);
                            canvas.restore();
                        }
                    }
                }
            }

            /**
             * photo must be the bitmap the face rectangles were measured on, since drawPodium
             * copies regions of it by those coordinates.
             */
            public void setData(Bitmap photo, List faces) {
                this.photo = photo;
                this.faces = faces;
                invalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                drawPodium(canvas, canvas.getWidth(), canvas.getHeight());
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the height to 0.7733333 of the width, which is 580 for a width of 750,
                // the same size renderShareImage uses.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.7733333f),
                        MeasureSpec.EXACTLY
                ));
            }
        }

        /**
         * Draws the photo fitted into a square at the bottom of its area. In state 2 it also draws
         * outlines and rank tags for the top three faces, leader lines toward the podium, and a
         * crown banner across the top with the winning score.
         */
        public class FaceImageView extends View {
            public Paint paint;
            /**
             * Stays -1 until setPhoto sets 1 or ResultView.updateVisibility passes 2 or 3; only
             * state 2 turns on the face marks and the crown.
             */
            public int state = -1;
            public Bitmap photo;
            public List faces;

            public Drawable crownIcon;
            public String scoreLabel;

            public FaceImageView(Context context) {
                super(context);
                paint = new Paint();
                paint.setAntiAlias(true);

                crownIcon = ResourceHelper.getInstance()
                        .getDrawable(R.drawable.crown_banner);

                scoreLabel = ResourceHelper.getInstance()
                        .getString(R.string.compete_title);
            }

            public void setFaces(List faces) {
                this.faces = faces;
                invalidate();
            }

            public void setPhoto(Bitmap photo) {
                this.photo = photo;
                setState(1);
            }

            public void setState(int state) {
                this.state = state;
                invalidate();
            }

            public void drawContent(Canvas canvas, int w, int h) {
                // The photo area is the w-by-w square at the bottom; at 750 by 804 it spans y 54
                // to 804, which leaves the strip above it for the crown.
                Rect bounds = new Rect(0, h - w, w, h);
                paint.setShader(null);
                paint.setColor(0x15000000);
                canvas.drawRect(bounds, paint);

                if (photo != null) {
                    int bitmapWidth = photo.getWidth();
                    int bitmapHeight = photo.getHeight();

                    if (bitmapWidth != 0 && bitmapHeight != 0) {
                        // The photo keeps its aspect ratio inside the square. A 1000 by 500 photo
                        // (ratio 2) at w 750 gets dh 375 and top 54 + 187 = 241. A 600 by 800
                        // photo (ratio 0.75) gets dw 562 and left 94.
                        float ratio = bitmapWidth / (float)bitmapHeight;

                        int dw = w;
                        int dh = w;
                        int left = 0;
                        int top = h - w;

                        Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);

                        if (ratio > 1.0f) {
                            dh = (int)(dw / ratio);

                            top += (w - dh) / 2.0f;
                        } else {
                            dw = (int)(dh * ratio);
                            left = (int)((w - dw) / 2.0f);
                        }

                        Rect dst = new Rect(left, top, left + dw, top + dh);

                        paint.setColor(0xFF000000);
                        canvas.drawBitmap(photo, src, dst, paint);

                        if (state == 2) {
                            if (faces != null) {
                                for (int i = 0; i < faces.size(); ++i) {
                                    CompeteBeautyResultBean.RankingFace face =
                                            (CompeteBeautyResultBean.RankingFace)faces.get(i);
                                    Rect textBounds;
                                    Rect faceRect;
                                    int lineColor;
                                    float centerX;
                                    float centerY;

                                    // Faces after the third are skipped.
                                    if (i > 2) {
                                        continue;
                                    }

                                    FaceRectangle rectangle = face.getFaceRectangle();
                                    if (i == 0) {
                                        lineColor = 0xFFF9FD21;
                                    } else if (i == 1) {
                                        lineColor = 0xFFACBCCC;
                                    } else if (i == 2) {
                                        lineColor = 0xFFF1D9BE;
                                    } else {
                                        lineColor = 0xFFFFFFFF;
                                    }

                                    // Face coordinates are divided by the bitmap size to get
                                    // fractions, then mapped into dst. Right and bottom are capped
                                    // at 1, so the box ends at the photo's edge at most.
                                    float left1 = rectangle.getLeft() / (float)bitmapWidth;
                                    float top1 = rectangle.getTop() / (float)bitmapHeight;
                                    float right = rectangle.getRight() / (float)bitmapWidth;
                                    float bottom = rectangle.getBottom() / (float)bitmapHeight;
                                    if (right > 1.0f) {
                                        right = 1.0f;
                                    }

                                    if (bottom > 1.0f) {
                                        bottom = 1.0f;
                                    }

                                    faceRect = new Rect(
                                            (int)(left + dw * left1),
                                            (int)(top + dh * top1),
                                            (int)(left + dw * right),
                                            (int)(top + dh * bottom)
                                    );

                                    paint.setColor(lineColor);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(4);
                                    canvas.drawRect(faceRect, paint);

                                    // The rank tag scales with w: for w 750, ltw = 84 and llh =
                                    // 36.
                                    float ltw = (int)(w * 0.112f);
                                    float llh = (int)(0.42857143f * ltw);
                                    int tsize = (int)(llh * 0.8333333f);

                                    float xbase = 0;
                                    float ybase = 0;
                                    xbase = faceRect.centerX();
                                    ybase = faceRect.bottom;

                                    // The tag hangs below the face box, centred on its bottom
                                    // edge, and is filled in the rank colour.
                                    textBounds = new Rect(
                                            (int)(xbase - ltw / 2.0f),
                                            (int)ybase,
                                            (int)(xbase + ltw / 2.0f),
                                            (int)(ybase + llh)
                                    );
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawRect(textBounds, paint);

                                    int lineStartX = textBounds.centerX();
                                    float lineStartY = (float)textBounds.bottom;
                                    String text;
                                    if (i == 0) {
                                        text = "1st";
                                        // These centerX values match PodiumView's startX fractions
                                        // and centerY is the bottom edge, so in the share image
                                        // each line continues into the podium line for the same
                                        // rank.
                                        centerX = (float)(w / 2);
                                        centerY = (float)h;
                                    } else if (i == 1) {
                                        text = "2nd";
                                        centerX = (int)(w * 0.20666666f);
                                        centerY = h;
                                    } else if (i == 2) {
                                        text = "3rd";
                                        centerX = (int)(w * 0.79333335f);
                                        centerY = h;
                                    } else {
                                        text = "";
                                        centerX = 0.0F;
                                        centerY = h;
                                    }

                                    Path linePath = new Path();
                                    linePath.moveTo(lineStartX, lineStartY);
                                    linePath.lineTo(centerX, centerY);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(4);
                                    canvas.drawPath(linePath, paint);

                                    paint.setTextAlign(Paint.Align.CENTER);
                                    paint.setShader(null);
                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setColor(0xFF333333);
                                    paint.setTextSize(tsize);
                                    Paint.FontMetrics metrics = paint.getFontMetrics();
                                    float textOffset =
                                            (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
                                    float baseY = textBounds.centerY() + textOffset;
                                    canvas.drawText(text, textBounds.centerX(), baseY, paint);
                                }
                            }
                        }
                    }
                }

                // The crown is drawn whenever state is 2, with or without a photo, scaled to the
                // full width with its intrinsic aspect ratio.
                if (state == 2) {
                    int cw = crownIcon.getIntrinsicWidth();
                    int ch = crownIcon.getIntrinsicHeight();

                    int swidth = w;
                    int sheight = (int)((ch / (float)cw) * swidth);

                    Rect ibounds = new Rect(0,0, swidth, sheight);
                    crownIcon.setBounds(ibounds);
                    crownIcon.draw(canvas);

                    int sx = 0;
                    float offset = 0;
                    sx = (int)(swidth * 0.21733333f);
                    offset = sheight;

                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFFFFFFF);
                    paint.setTextSize((int)(offset * 0.7037037f));
                    Paint.FontMetrics metrics = paint.getFontMetrics();
                    float textOffset =
                            (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
                    // The score is centred in the banner height and then lifted by a twentieth of
                    // the crown's intrinsic height. It shows the first face's total score, or an
                    // empty string when faces is null or empty.
                    float baseY = (int)(offset / 2.0f) + textOffset - (int)(ch / 20.0f);
                    canvas.drawText(
                            faces != null && faces.size() > 0 ?
                                    String.valueOf(
                                            ((CompeteBeautyResultBean.RankingFace)faces.get(0)).getTotalScore()
                                    ) : "", sx, baseY, paint
                    );

                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setShader(null);
                    paint.setColor(0xFFFFFFFF);
                    paint.setTextSize((int)(offset * 0.5f));
                    metrics = paint.getFontMetrics();
                    textOffset = (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
                    baseY = (int)(offset / 2.0f) + textOffset;

                    // scoreLabel, the compete title string, is centred at two thirds of the width,
                    // with a text size of half the banner height.
                    canvas.drawText(
                            scoreLabel,
                            (int)(swidth * 0.6666667f), baseY,
                            paint
                    );
                }
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                drawContent(canvas, canvas.getWidth(), canvas.getHeight());
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the height to 1.072 times the width, which is 804 for a width of 750, the
                // same size renderShareImage uses.
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(
                                (int)(MeasureSpec.getSize(widthMeasureSpec) * 1.072f),
                                MeasureSpec.EXACTLY
                        )
                );
            }
        }
    }
}
