/*
 * Builds its view tree once in the constructor, attaches the click handlers and enters state 0;
 * after that only data and visibility change. receive maps incoming messages to showImage,
 * setResult, setProgress and setState, and setState alone decides which parts are visible. The
 * share button renders a bitmap from portraitView and summaryView, dispatches it in a pooled
 * Message together with shareKey, then releases the Message.
 */
package app.faceshape.share;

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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrenix.face.R;
import com.selrenix.face.common.net.bean.FaceDataBean;

import ads.AdViewFactory;
import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;
import app.event.EventBundle;
import app.event.Message;
import app.faceview.FaceImageView;
import app.faceview.HighlightTextView;
import app.faceview.IconCaptionView;
import app.faceview.IconTextView;
import app.faceview.ScoreProgressView;
import app.util.ResourceHelper;

/**
 * Body of the beauty-test result screen (and, through ShareResultOverlayContent, of the skin
 * analysis screen). It takes the task's messages 2000 (image shown, path under key 2), 2001
 * (result, FaceDataBean under key 5), 2002 (progress, Float under key 4) and 2003 (failed), and
 * dispatches 2000 (add photo), 2002 (share: bitmap under key 6, file name under key 7) and 2003
 * (retake). States: 0 add photo, 1 photo with progress, 2 result, 3 no result.
 */
public class ResultView extends FrameLayout implements CommandReceiver {
    public CommandDispatcher dispatcher;

    public LinearLayout rootLayout;
    public TitleBar header;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public FrameLayout imageContainer;
    public FaceImageView portraitView;
    public ScoreProgressView progressView;
    public IconCaptionView addPhotoButton;
    public HighlightTextView summaryView;
    public IconTextView infoView;
    public LinearLayout actionBar;
    public TextView retakeButton;
    public TextView shareButton;

    /**
     * Stays -1 only until the constructor's setState(0); setState does not check its argument, so
     * any value above 2 also shows the action bar.
     */
    public int state = -1;
    /**
     * Written by setResult and kept through reset; nothing else in this class reads it.
     */
    public FaceDataBean result;
    /**
     * Keeps this default until the first 2001 message replaces it with a time-based name.
     */
    public String shareKey = "share";

    public ResultView(Context context, CommandDispatcher dispatcher) {
        super(context);
        this.dispatcher = dispatcher;
        // initViews must come first because bindListeners and setState use the views it creates.
        initViews();
        bindListeners();
        setState(0);
    }

    /** Top colour of the background gradient and of the share picture. */
    public int getBgStartColor() {
        return 0xFFFE4B83;
    }

    /** Bottom colour of the background gradient and of the share picture. */
    public int getBgEndColor() {
        return 0xFF8254F5;
    }

    @Override
    public boolean receive(int what, EventBundle eb, EventBundle response) {
        switch (what) {
            case 2000:
                // Called with a bundle for 2000, since get is called on eb without a null check.
                showImage((String) eb.get(2));
                return true;
            case 2001: {
                FaceDataBean bean = (FaceDataBean) eb.get(5);
                // A new share name for every result; a null result leaves the state as it is.
                shareKey = System.currentTimeMillis() + "_share";
                if (bean != null) {
                    setResult(bean);
                }
                return true;
            }
            case 2002: {
                // A missing key 4 makes the unboxing throw. post queues the update on the view's
                // thread, so a 2002 handled after reset still sets progress on the hidden bar.
                final float progress = (Float) eb.get(4);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(progress);
                    }
                });
                return true;
            }
            case 2003:
                // State 3 keeps the photo and shows the action bar, but the summary stays hidden.
                setState(3);
                return true;
            default:
                return false;
        }
    }

    /** Back to the add-photo state; the last image and result stay for the share picture. */
    public void reset() {
        // Changes only visibility; the portrait bitmap, result and shareKey remain.
        setState(0);
    }

    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    public void showImage(String path) {
        // An undecodable file gives a null bitmap: only the grey square is drawn.
        portraitView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Moves to state 1, where the progress bar lies over the lower edge of the photo.
        setState(1);
    }

    public void setResult(FaceDataBean result) {
        this.result = result;
        portraitView.setData(result.getTotalScore(), result.getDetailScores(), result.getGender(),
                result.getFaceRectangle());
        String score = result.getScoreString();
        // Falls back to the numeric total when the score string is null or empty; a total of 87
        // gives "87".
        if (TextUtils.isEmpty(score)) {
            score = String.valueOf(result.getTotalScore());
        }
        // A null ranking becomes empty text so the format never shows the word null.
        String ranking = result.getRankingString() == null ? "" : result.getRankingString();
        // Both values are HTML-escaped, so characters such as angle brackets or ampersands in the
        // strings reach the format as entities.
        summaryView.setFormattedText(ResourceHelper.getInstance().getString(R.string.result_summary),
                TextUtils.htmlEncode(score), TextUtils.htmlEncode(ranking));
        if (!TextUtils.isEmpty(result.getResultDescribe())) {
            // Appended after a blank line, and skipped when the description is null or empty.
            summaryView.append("\n\n" + result.getResultDescribe());
        }
        setState(2);
    }

    public void setState(int state) {
        this.state = state;
        // Visible by state: 0 shows only the add-photo button, 1 photo and progress, 2 photo,
        // summary and action bar, 3 photo and action bar.
        addPhotoButton.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        summaryView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        actionBar.setVisibility(state >= 2 ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the photo area's height behind the add-photo button.
        portraitView.setVisibility(state == 0 ? View.INVISIBLE : View.VISIBLE);
        // For states 0 and 1 the portrait keeps whatever state it was last given.
        if (state >= 2) {
            // The score header, face box and detail bars are drawn only in the view's state 2.
            portraitView.setState(state);
        }
    }

    /**
     * A 750 px wide picture: the photo block (750×804, as FaceImageView draws it on screen), the
     * summary card and the footer, over the background gradient.
     */
    public Bitmap renderShareImage() {
        // The card spans x 40 to 710 and the text starts at x 80, so a 590 px layout leaves 40 px
        // of padding on both sides inside the card.
        int width = 750;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(28);
        textPaint.setColor(0xFF333333);
        // Outside state 2 the text is empty and the card is only its 80 px of vertical padding.
        CharSequence text = state == 2 ? summaryView.getText() : "";
        StaticLayout textLayout = new StaticLayout(text, textPaint, 590, Layout.Alignment.ALIGN_NORMAL,
                1.2f, 0, false);
        // Example: a 300 px text layout gives cardH 380, footerTop 75 + 804 + 40 + 380 + 40 =
        // 1339, and a bitmap height of 1449.
        int cardH = textLayout.getHeight() + 80;
        // 75 top, 804 photo, 40 gap, card, 40 gap, 60 footer, 50 bottom.
        int footerTop = 75 + 804 + 40 + cardH + 40;
        int height = footerTop + 60 + 50;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient spans the full bitmap height, so a longer summary stretches it.
        paint.setShader(new LinearGradient(width / 2f, 0, width / 2f, height,
                new int[]{getBgStartColor(), getBgEndColor()}, null, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, height, paint);
        // Cleared so the card fill and footer text use plain colours.
        paint.setShader(null);

        // save and restore wrap the translations, so the footer below is drawn in plain bitmap
        // coordinates.
        canvas.save();
        canvas.translate(0, 75);
        portraitView.drawFace(canvas, width, 804);
        // The origin moves from y 75 to 919, the card's top, past the 804 px photo and the 40 px
        // gap.
        canvas.translate(0, 804 + 40);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(40, 0, 710, cardH), 20, 20, paint);
        // Text starts 40 px inside the card on both the left and the top, matching the 40 px
        // bottom padding in cardH.
        canvas.translate(80, 40);
        textLayout.draw(canvas);
        canvas.restore();

        String footer = ResourceHelper.getInstance().getString(R.string.share_footer);
        paint.setTextSize(26);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerY = footerTop + 30;
        // centerY + (bottom − top) / 2 − bottom is the baseline that centres the text box on
        // footerTop + 30, the middle of the 60 px footer row.
        canvas.drawText(footer, width / 2f, centerY + (fm.bottom - fm.top) / 2 - fm.bottom, paint);
        Drawable logo = ResourceHelper.getInstance().getDrawable(R.drawable.share_logo);
        // The logo ends 20 px left of the centred text: with text 300 px wide, 375 − 150 − 20 − 60
        // = 145, so the logo spans 145 to 205.
        int logoLeft = (int) (width / 2f - paint.measureText(footer) / 2f - 60 - 20);
        logo.setBounds(new Rect(logoLeft, footerTop, logoLeft + 60, footerTop + 60));
        logo.draw(canvas);
        return bitmap;
    }

    private void initViews() {
        Context context = getContext();
        ResourceHelper res = ResourceHelper.getInstance();
        // Uses the same two colours as the share bitmap, so the screen and the shared picture
        // match.
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getBgStartColor(), getBgEndColor()}));
        // Top padding of the status bar height keeps the header below the status bar while the
        // gradient fills behind it.
        setPadding(0, AdViewFactory.getStatusBarHeight(context), 0, 0);

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        header = new TitleBar(context, dispatcher);
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, res.dp(44)));
        header.setTitle(res.getString(R.string.result_title));

        scrollView = new ScrollView(context);
        // Weight 1 lets the scroll view take the height left between the 44 dp header and the 50
        // dp action bar.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageContainer = new FrameLayout(context);
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // FaceImageView forces its height to 1.072 × width.
        portraitView = new FaceImageView(context);
        FrameLayout.LayoutParams portraitLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100);
        portraitLp.topMargin = res.dp(10);
        portraitView.setLayoutParams(portraitLp);

        progressView = new ScoreProgressView(context);
        // Pinned to the bottom of the image container, so the 100 px bar overlaps the photo's
        // lower edge with translucent black behind it.
        FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100);
        progressLp.gravity = Gravity.BOTTOM;
        progressView.setLayoutParams(progressLp);
        progressView.setBackgroundColor(0x4D000000);

        addPhotoButton = new IconCaptionView(context);
        // A 180 dp square centred over the photo area, which keeps its height while the photo is
        // invisible.
        FrameLayout.LayoutParams addLp = new FrameLayout.LayoutParams(res.dp(180), res.dp(180));
        addLp.gravity = Gravity.CENTER;
        addPhotoButton.setLayoutParams(addLp);

        summaryView = new HighlightTextView(context);
        LinearLayout.LayoutParams summaryLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        summaryLp.leftMargin = summaryLp.rightMargin = summaryLp.topMargin = res.dp(20);
        summaryView.setLayoutParams(summaryLp);

        infoView = new IconTextView(context);
        LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLp.topMargin = infoLp.bottomMargin = res.dp(20);
        infoView.setLayoutParams(infoLp);

        actionBar = new LinearLayout(context);
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setBackgroundColor(Color.WHITE);
        actionBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, res.dp(50)));
        retakeButton = createButton(res.getString(R.string.retake), 0xFF666666);
        View divider = new View(context);
        // A 1 dp line inset 10 dp at top and bottom between the two weighted buttons.
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(res.dp(1), LayoutParams.MATCH_PARENT);
        dividerLp.topMargin = dividerLp.bottomMargin = res.dp(10);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(0xFFD8D8D8);
        shareButton = createButton(res.getString(R.string.share), 0xFFFB3B77);
        actionBar.addView(retakeButton);
        actionBar.addView(divider);
        actionBar.addView(shareButton);

        imageContainer.addView(portraitView);
        imageContainer.addView(progressView);
        // Last, so the add-photo button lies above the photo and the progress.
        imageContainer.addView(addPhotoButton);
        contentLayout.addView(imageContainer);
        contentLayout.addView(summaryView);
        contentLayout.addView(infoView);
        scrollView.addView(contentLayout);
        rootLayout.addView(header);
        rootLayout.addView(scrollView);
        rootLayout.addView(actionBar);
        addView(rootLayout);
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        // Both buttons have weight 1, so the width left after the divider is shared between them.
        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        // sp already returns pixels, so the size is set in PX to avoid scaling it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    private void bindListeners() {
        addPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with no bundles; the photo choice is handled by whoever receives 2000.
                dispatcher.dispatch(2000, null, null);
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share bitmap is rendered on the UI thread at click time, so it reflects the
                // current state and summary.
                Message msg = Message.obtain();
                msg.put(6, renderShareImage());
                msg.put(7, shareKey);
                // Receivers must take what they need during dispatch: after release the bundle is
                // emptied and may be reused by another obtain.
                dispatcher.dispatch(2002, msg, null);
                // Released as soon as dispatch returns.
                msg.release();
            }
        });
        retakeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is back in the add-photo state before the retake command is handled.
                reset();
                dispatcher.dispatch(2003, null, null);
            }
        });
    }
}
