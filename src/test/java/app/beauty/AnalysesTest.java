package app.beauty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.selrenix.face.HomeActivity;
import com.selrenix.face.R;
import com.selrenix.face.TestApp;
import com.selrenix.face.common.net.bean.CompeteBeautyResultBean;
import com.selrenix.face.common.net.bean.DetailScore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import ads.AdManager;
import app.event.Message;
import app.faceshape.share.CompeteResultPage;
import app.faceshape.share.ResultPage;
import app.faceshape.share.ResultView;
import app.faceshape.share.ShareResultOverlayPage;
import app.faceshape.share.ShareResultPage;
import app.faceview.ScoreProgressView;
import app.home.GalleryImageLoader;
import app.home.HomeController;
import app.page.Page;
import app.view.Screen;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prefs.AppPrefs;
import startup.AppInitializer;
import util.FileUtils;

/**
 * The four photo analyses end to end against the stand-in server: menu item -> task page and
 * result screen, gallery, upload with progress, the server's result on the screen, share, retake,
 * no face, back; the gallery result and image share of HomeController; the interstitial cadence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysesTest {
    private final Locale locale = Locale.getDefault();
    private HomeActivity activity;
    private HomeController home;

    /** What the shared flow clicks and reads on one result screen. */
    private static final class Body {
        View add, retake, share, back;
        ScoreProgressView progress;
        IntSupplier state;
        Supplier<Bitmap> image;
    }

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.US);
        AppInitializer.getInstance().interstitialCounter = -1;
        TestApp.startServer();
        AppPrefs.getInstance().setAgreementDialogShown(true);
        // PictureSelector ignores a second open within 600 ms of elapsedRealtime, kept statically
        // across tests, while Robolectric's clock starts at 100 ms each test.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        Locale.setDefault(locale);
    }

    private void launch() throws InterruptedException {
        activity = TestApp.launch();
        home = TestApp.home(activity);
        assertTrue(TestApp.await(() -> !AppPrefs.getInstance().getConfig().isEmpty()));
    }

    private Screen screen() {
        return home.layout.contentView.peekScreen();
    }

    /** A JPEG in the cache dir: skin-coloured ovals (faces) at the given left edges on blue. */
    private File picture(String name, int... faces) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200 + 200 * Math.max(1, faces.length), 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF2050C0);
        Paint paint = new Paint();
        paint.setColor(0xFFE0AC90);
        for (int left : faces) {
            canvas.drawOval(new RectF(left, 100, left + 170, 340), paint);
        }
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        return file;
    }

    /** What the gallery hands back for one picked picture. */
    private static ArrayList<LocalMedia> selection(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return list;
    }

    /**
     * A pick in PictureSelector's gallery, another activity: add photo starts it, HomeActivity
     * pauses and stops while it is in front, the listener that the app handed it gets the file,
     * then HomeActivity resumes. The open task's screen stays in front.
     */
    private void pick(View add, File file) {
        Screen open = screen();
        add.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());
        TestApp.controller.pause().stop();
        // The time spent in the gallery: PictureSelector ignores an open within 600 ms of the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(selection(file.getPath()));
        SelectorProviders.getInstance().destroy();
        TestApp.controller.restart().resume();
        assertSame(open, screen());
    }

    /** The server's own answer for the picture the app uploaded last (the compressed file). */
    private JsonObject serverResult(String call) throws IOException {
        File upload = new File(activity.getCacheDir(), "upload").listFiles()[0];
        OkHttpClient client = new OkHttpClient();
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), upload);
        client.newCall(new Request.Builder().url(TestApp.server.url() + "upload").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file", "check.jpg", file).build()).build()).execute().close();
        try (Response response = client.newCall(new Request.Builder().url(TestApp.server.url() + call + "?fileName=check.jpg")
                .post(RequestBody.create(null, new byte[0])).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * One analysis from its menu code: the task page and its result screen open; add photo starts
     * the gallery; a .txt file gives typeMsg; a face photo shows with progress, then result checks
     * the screen against the server's answer; share saves a JPEG under the save dir (savedMsg +
     * path, media scan); retake returns to add photo; a face-less photo gives noFaceMsg and the
     * failed state; the title bar back returns to MainPage.
     */
    private void analysis(int item, Page task, Class<? extends Screen> screenClass, Function<Screen, Body> body,
                          String call, int faces, int typeMsg, int noFaceMsg, int savedMsg, BiConsumer<Screen, JsonObject> result) throws Exception {
        launch();
        home.dispatch(item, null, null);
        ShadowLooper.idleMainLooper();
        assertSame(task, home.navigator.top());
        Screen screen = screen();
        assertTrue(screenClass.isInstance(screen));
        Body b = body.apply(screen);
        assertEquals(0, b.state.getAsInt());
        assertEquals(View.VISIBLE, b.add.getVisibility());

        pick(b.add, new File(activity.getCacheDir(), "notes.txt"));
        assertEquals(text(typeMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, b.state.getAsInt());

        int[] lefts = new int[faces];
        for (int i = 0; i < faces; i++) {
            lefts[i] = 115 + 200 * i;
        }
        pick(b.add, picture("face.jpg", lefts));
        assertTrue(TestApp.await(() -> b.state.getAsInt() == 2));
        assertNotNull(b.image.get());
        assertEquals(0.9f, b.progress.ring.progress, 0.001f);
        result.accept(screen, serverResult(call));
        // The result as the screen draws it (face box, bars, ranking or shape card).
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        b.share.performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith(text(savedMsg) + FileUtils.getSaveDir()));
        String path = saved.substring(text(savedMsg).length());
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Uri.parse("file://" + path), broadcasts.get(broadcasts.size() - 1).getData());

        b.retake.performClick();
        assertEquals(0, b.state.getAsInt());
        assertEquals(View.VISIBLE, b.add.getVisibility());

        pick(b.add, picture("blue.jpg"));
        assertTrue(TestApp.await(() -> b.state.getAsInt() == 3));
        assertEquals(text(noFaceMsg), ShadowToast.getTextOfLatestToast());

        b.back.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(MainPage.getInstance(), home.navigator.top());
        assertFalse(screenClass.isInstance(screen()));
    }

    private static Body resultViewBody(ResultView view) {
        Body b = new Body();
        b.add = view.addPhotoButton;
        b.retake = view.retakeButton;
        b.share = view.shareButton;
        b.back = view.header.backView;
        b.progress = view.progressView;
        b.state = () -> view.state;
        b.image = () -> view.portraitView.bitmap;
        return b;
    }

    /** Score, gender, face box, the four detail bars and the texts of a ResultView. */
    private static void checkScores(ResultView view, JsonObject data, String... types) {
        assertEquals(View.VISIBLE, view.summaryView.getVisibility());
        String summary = view.summaryView.getText().toString();
        assertTrue(summary, summary.contains(data.get("scoreString").getAsString()));
        assertTrue(summary, summary.contains(data.get("rankingString").getAsString()));
        assertTrue(summary, summary.contains(data.get("resultDescribe").getAsString()));
        assertEquals(2, view.portraitView.state);
        assertEquals(data.get("gender").getAsString(), view.portraitView.gender);
        assertEquals(data.get("totalScore").getAsFloat(), Float.parseFloat(view.portraitView.score), 0.01f);
        JsonObject rect = data.getAsJsonObject("faceRectangle");
        assertEquals(rect.get("left").getAsInt(), view.portraitView.faceRect.getLeft());
        assertEquals(rect.get("bottom").getAsInt(), view.portraitView.faceRect.getBottom());
        JsonArray details = data.getAsJsonArray("detailScores");
        assertEquals(types.length, view.portraitView.details.size());
        for (int i = 0; i < types.length; i++) {
            DetailScore detail = (DetailScore) view.portraitView.details.get(i);
            assertEquals(types[i], detail.type);
            assertEquals(details.get(i).getAsJsonObject().get("score").getAsFloat(), detail.getScore(), 0.01f);
        }
    }

    @Test
    public void beautyTest() throws Exception {
        analysis(1000, BeautyTestTask.getInstance(), ResultPage.class, s -> resultViewBody(((ResultPage) s).contentView),
                "beautyTest", 1, R.string.err_file_type, R.string.err_no_face, R.string.share_saved,
                (s, data) -> checkScores(((ResultPage) s).contentView, data, "eye", "nose", "mouth", "face"));
    }

    @Test
    public void skinAnalysis() throws Exception {
        analysis(1004, SkinAnalyzePage.getInstance(), ShareResultOverlayPage.class,
                s -> resultViewBody(((ShareResultOverlayPage) s).contentView), "skinAnalyze", 1,
                R.string.unsupported_format, R.string.no_face_error, R.string.share_saved_prefix,
                (s, data) -> checkScores(((ShareResultOverlayPage) s).contentView, data, "stain", "acne", "darkCircle", "health"));
    }

    @Test
    public void beautyContest() throws Exception {
        analysis(1006, CompeteBeautyTask.getInstance(), CompeteResultPage.class, s -> {
            CompeteResultPage.ResultView view = ((CompeteResultPage) s).contentView;
            Body b = new Body();
            b.add = view.addPhotoButton;
            b.retake = view.actionBar.leftText;
            b.share = view.actionBar.rightText;
            b.back = view.titleBar.backView;
            b.progress = view.progressView;
            b.state = () -> view.state;
            b.image = () -> view.faceView.photo;
            return b;
        }, "competeBeauty", 2, R.string.err_file_type, R.string.err_no_face, R.string.share_saved, (s, data) -> {
            CompeteResultPage.ResultView view = ((CompeteResultPage) s).contentView;
            JsonArray ranked = data.getAsJsonArray("rankingFaces");
            assertEquals(2, ranked.size());
            assertEquals(View.VISIBLE, view.podiumView.getVisibility());
            assertSame(view.faceView.photo, view.podiumView.photo);
            for (int i = 0; i < 2; i++) {
                JsonObject expected = ranked.get(i).getAsJsonObject();
                CompeteBeautyResultBean.RankingFace shown = (CompeteBeautyResultBean.RankingFace) view.podiumView.faces.get(i);
                assertEquals(expected.get("ranking").getAsInt(), shown.getRanking());
                assertEquals(expected.get("totalScore").getAsFloat(), shown.getTotalScore(), 0.01f);
                assertEquals(expected.getAsJsonObject("faceRectangle").get("left").getAsInt(), shown.getFaceRectangle().getLeft());
            }
            assertEquals(2, view.faceView.state);
            assertSame(view.podiumView.faces, view.faceView.faces);
        });
    }

    @Test
    public void faceShape() throws Exception {
        analysis(1007, FaceShapeAnalysisPage.getInstance(), ShareResultPage.class, s -> {
            ShareResultPage.ShareContent view = ((ShareResultPage) s).content;
            Body b = new Body();
            b.add = view.addPhotoButton;
            b.retake = view.actionBar.retakeButton;
            b.share = view.actionBar.shareButton;
            b.back = view.titleBar.backView;
            b.progress = view.progressView;
            b.state = () -> view.state;
            b.image = () -> view.previewView.image;
            return b;
        }, "faceShapeAnalysis", 1, R.string.unsupported_format, R.string.no_face_error, R.string.share_saved_prefix, (s, data) -> {
            ShareResultPage.ShareContent view = ((ShareResultPage) s).content;
            assertEquals(View.VISIBLE, view.shapeCard.getVisibility());
            assertEquals(data.get("faceShapeName").getAsString(), view.shapeCard.shapeNameView.getText().toString());
            assertEquals(data.get("faceShapeDescribe").getAsString(), view.shapeCard.shapeDescView.getText().toString());
            assertEquals(data.get("faceShapeType").getAsString(), view.shapeCard.shapeType);
            assertNotNull(view.shapeCard.getShapeDrawable());
            assertEquals(data.getAsJsonObject("faceRectangle").get("top").getAsInt(), view.previewView.face.getTop());
        });
    }

    /**
     * The gallery's result intent, a content URI copied through UriUtil; a cancel. The
     * gallery's image engine decodes a picture itself (not through Glide).
     */
    @Test
    public void galleryResultGoesToTheOpenTask() throws Exception {
        launch();
        home.dispatch(1000, null, null);
        ShadowLooper.idleMainLooper();
        ResultView view = ((ResultPage) screen()).contentView;
        File face = picture("face.jpg", 115);
        ImageView thumb = new ImageView(activity);
        GalleryImageLoader.create().loadGridImage(activity, face.getPath(), thumb);
        assertTrue(TestApp.await(() -> thumb.getDrawable() != null));

        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(face));
        Intent data = new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, selection(uri.toString()));
        TestApp.controller.pause().stop();
        home.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, data);
        TestApp.controller.restart().resume();
        assertTrue(TestApp.await(() -> view.state == 2));
        assertTrue(new File(activity.getCacheDir(), "picked").listFiles().length > 0);

        home.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(text(R.string.cancelled), ShadowToast.getTextOfLatestToast());
    }

    /** Failures before a result: a .jpg that is no picture stops at compressing; no server fails the upload. */
    @Test
    public void failuresBeforeAResultShowTheirMessages() throws Exception {
        launch();
        home.dispatch(1000, null, null);
        ShadowLooper.idleMainLooper();
        ResultView view = ((ResultPage) screen()).contentView;
        File broken = new File(activity.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        pick(view.addPhotoButton, broken);
        assertTrue(TestApp.await(() -> text(R.string.err_preparing).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, view.state);

        TestApp.stopServer();
        pick(view.addPhotoButton, picture("face.jpg", 115));
        assertTrue(TestApp.await(() -> view.state == 3));
        assertEquals(text(R.string.err_upload), ShadowToast.getTextOfLatestToast());
    }

    /** Host 5 with a path starts a chooser for the image. */
    @Test
    public void shareImageStartsChooser() throws Exception {
        launch();
        Message msg = Message.obtain();
        msg.put(2, "/sdcard/Pictures/FaceTest/1_share.jpg");
        home.receive(5, msg, null);
        msg.release();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("/sdcard/Pictures/FaceTest/1_share.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * In the CN region each task page sends host 7 (an ad) by the CN config's cadence: on
     * opening, then on every fourth retake. Elsewhere the GP config gates it (host 6): served
     * closed here, it never starts the counter.
     */
    @Test
    public void taskPagesShowInterstitialByTheRegionsCadence() throws Exception {
        Files.writeString(TestApp.settings, "{\"config\":{\"cnAdConfig\":{\"effectHighestVersionCode\":100,"
                + "\"interstitialIntervalCount\":3},\"gpAdConfig\":{\"effectHighestVersionCode\":0}}}");
        launch();
        for (Locale region : new Locale[]{Locale.CHINA, Locale.US}) {
            Locale.setDefault(region);
            for (int item : new int[]{1000, 1004, 1006, 1007}) {
                AppInitializer.getInstance().interstitialCounter = -1;
                int shown = AdManager.getInstance().shownCount;
                home.dispatch(item, null, null);
                ShadowLooper.idleMainLooper();
                for (int retake = 0; retake <= 4; retake++) {
                    if (retake > 0) {
                        home.dispatch(2003, null, null);
                    }
                    if (region == Locale.CHINA) {
                        assertEquals(retake < 4 ? shown + 1 : shown + 2, AdManager.getInstance().shownCount);
                    } else {
                        assertEquals(-1, AppInitializer.getInstance().interstitialCounter);
                    }
                }
                home.dispatch(-1, null, null);
                ShadowLooper.idleMainLooper();
                assertSame(MainPage.getInstance(), home.navigator.top());
            }
        }
    }
}
