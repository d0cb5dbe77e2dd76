/*
 * Robolectric tests for two Glide DataFetcher types. FileDescriptorFetcher is built by its factory
 * around a ParcelFileDescriptor, and InputStreamFetcher reads from the app's assets. The first
 * test moves the file offset and checks that rewindAndGet resets it. The second collects whatever
 * the callback delivers into one slot and checks for a readable stream or an IOException.
 */
package app.data;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import java.io.File;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchersTest {

    @Test
    public void descriptorIsRewoundBeforeEachUse() throws Exception {
        File f = File.createTempFile("fdf", ".bin");
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        FileDescriptorFetcher fetcher =
                (FileDescriptorFetcher) new FileDescriptorFetcher.FileDescriptorFetcherFactory().build(pfd);
        // Two rounds check that the rewind happens on every call, not just the first. Offset 3
        // lies past the end of the empty temp file, which lseek allows.
        for (int i = 0; i < 2; i++) {
            Os.lseek(pfd.getFileDescriptor(), 3, OsConstants.SEEK_SET);
            assertSame(pfd, fetcher.rewindAndGet());
            // lseek by 0 from SEEK_CUR only reads the current offset, which must be back at 0.
            assertEquals(0, Os.lseek(pfd.getFileDescriptor(), 0, OsConstants.SEEK_CUR));
        }
    }

    @Test
    public void assetStreamIsDeliveredOrTheFailure() throws Exception {
        // A one-element array lets the anonymous callback store its result; it holds either the
        // delivered stream or the failure.
        final Object[] got = new Object[1];
        DataFetcher.DataCallback<InputStream> cb = new DataFetcher.DataCallback<InputStream>() {
            public void onDataReady(InputStream data) { got[0] = data; }
            public void onLoadFailed(Exception e) { got[0] = e; }
        };
        InputStreamFetcher fetcher = new InputStreamFetcher(
                RuntimeEnvironment.getApplication().getAssets(), "images/android-logo-mask.png");
        fetcher.loadData(Priority.NORMAL, cb);
        byte[] sig = new byte[4];
        assertEquals(4, ((InputStream) got[0]).read(sig));
        // The first four bytes of every PNG file are 0x89 followed by 'P', 'N', 'G'.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, sig);
        fetcher.cleanup();
        // The same callback is reused for a missing asset, so got[0] is overwritten with the
        // failure passed to onLoadFailed.
        new InputStreamFetcher(RuntimeEnvironment.getApplication().getAssets(), "no/such.png").loadData(Priority.NORMAL, cb);
        assertTrue(got[0] instanceof java.io.IOException);
    }
}
