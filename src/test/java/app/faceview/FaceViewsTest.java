/*
 * Robolectric tests of the faceview widgets, each built inside a plain Activity that has been set
 * up. FaceImageView is measured, given a photo and a face rectangle, and drawn by draw into a
 * bitmap of its measured size, so single pixels can be checked. ScoreProgressView and the text
 * widgets are checked through their exposed fields and the texts they show.
 */
package app.faceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.selrenix.face.R;
import com.selrenix.face.common.net.bean.FaceRectangle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app.faceview widgets of the result screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The photo is fitted into the square under the header band; state 2 adds the face box (bitmap
     *  pixels mapped onto the fitted photo). */
    @Test
    public void faceImageViewFitsPhotoAndDrawsFaceBoxInStateTwo() {
        FaceImageView view = new FaceImageView(activity);
        // A height spec of 0 is UNSPECIFIED, so the view chooses its own height: 536 for a width
        // of 500, which is the 500 square plus a 36 header band.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        assertEquals(536, view.getMeasuredHeight());
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        view.setImageBitmap(photo);
        FaceRectangle face = new FaceRectangle();
        face.setLeft(50);
        face.setTop(25);
        face.setRight(150);
        face.setBottom(75);
        // Passing data moves the view into state 1, where the photo is drawn without the box; the
        // float score 8.5f is kept as the text "8.5".
        view.setData(8.5f, List.of(), "female", face);
        assertEquals(1, view.state);

        // 500 wide, 536 high: square from y 36; the 2:1 photo is drawn 500x250 from y 161.
        assertEquals(Color.BLUE, draw(view).getPixel(125, 286));
        view.setState(2);
        Bitmap shown = draw(view);
        // The face maps by 2.5 to x 125..375 and y 161+62.5=223.5 .. 161+187.5=348.5. The left
        // edge (125) and the top edge (about 223) are white, while the centre (250, 286) stays
        // blue, so the box is an outline.
        assertEquals(Color.WHITE, shown.getPixel(125, 286));
        assertEquals(Color.BLUE, shown.getPixel(250, 286));
        assertEquals(Color.WHITE, shown.getPixel(250, 223));
        assertEquals("8.5", view.score);
    }

    private static Bitmap draw(View view) {
        // The 500x536 size matches the measured view, so the same pixel coordinates hold for every
        // draw.
        Bitmap bitmap = Bitmap.createBitmap(500, 536, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Progress sets the ring (clamped to 0..1) and the level: the passed levels' values, the next one's title. */
    @Test
    public void scoreProgressShowsRingAndLevels() {
        ScoreProgressView view = new ScoreProgressView(activity);
        // At half progress the ring shows 0.5, two levels are listed as passed, and the current
        // label carries the title of the third level.
        view.setProgress(0.5f);
        assertEquals(0.5f, view.ring.progress, 0f);
        assertEquals(activity.getString(R.string.leveltitle3), view.indicator.currentLabel.title);
        assertEquals(2, view.indicator.visibleLabels.size());
        assertEquals(activity.getString(R.string.levelvalue2), view.indicator.visibleLabels.get(1).value);

        // 1.3 is clamped to 1: all four levels are passed and none is current.
        view.setProgress(1.3f);
        assertEquals(1f, view.ring.progress, 0f);
        assertNull(view.indicator.currentLabel);
        assertEquals(4, view.indicator.visibleLabels.size());
    }

    /** The summary box puts both values into the text; a missing one clears it. Captions come from R. */
    @Test
    public void textWidgetsShowTheirTexts() {
        HighlightTextView summary = new HighlightTextView(activity);
        // %s and %r are filled, in order, with the two values.
        summary.setFormattedText("你的颜值%s分，超过了%r的人", "8.5", "90%");
        assertEquals("你的颜值8.5分，超过了90%的人", summary.getText().toString());
        // A null value empties the whole text even though a second value is given.
        summary.setFormattedText("%s", null, "x");
        assertEquals("", summary.getText().toString());
        // Both icon widgets take their default texts from string resources, and the row's icon has
        // a background drawable.
        assertEquals(activity.getString(R.string.captiontext), new IconCaptionView(activity).caption.getText().toString());
        assertEquals(activity.getString(R.string.rowtext), new IconTextView(activity).label.getText().toString());
        assertTrue(new IconTextView(activity).icon.getBackground() != null);
    }
}
