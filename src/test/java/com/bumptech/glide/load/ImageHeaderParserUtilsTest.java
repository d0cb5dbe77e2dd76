/*
 * Exercises ImageHeaderParserUtils, which asks a list of header parsers in order over streams,
 * byte buffers and file descriptors and returns the first known answer. The list holds a Fake that
 * knows nothing, a Fake that answers from the first byte, and a parser that fails if it is ever
 * reached, so each test also proves the search stops at the first answer. Each Fake reads two
 * bytes, so a later parser only gets byte 6 if the utilities rewind the input between parsers.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.ParcelFileDescriptor;
import app.data.FileDescriptorFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageHeaderParserUtilsTest {
    /**
     * A first byte of 6 makes a knowing Fake report PNG and orientation 6.
     */
    static final byte[] DATA = {6, 7, 8, 9};
    final ArrayPool pool = new LruArrayPool();

    /** Reads two bytes; a knowing parser answers from the first (orientation = byte, type PNG for 6). */
    static final class Fake implements ImageHeaderParser {
        final boolean knows;
        Fake(boolean knows) { this.knows = knows; }
        /**
         * Any first byte other than 6 gives JPEG, so a PNG result shows that the parser read from
         * the very start of the data.
         */
        ImageType type(int b) { return !knows ? UNKNOWN : b == 6 ? PNG : JPEG; }
        public ImageType getType(InputStream is) throws IOException { int b = is.read(); is.read(); return type(b); }
        public ImageType getType(ByteBuffer buf) { int b = buf.get(); buf.get(); return type(b); }
        public int getOrientation(InputStream is, ArrayPool p) throws IOException { int b = is.read(); is.read(); return knows ? b : UNKNOWN_ORIENTATION; }
        public int getOrientation(ByteBuffer buf, ArrayPool p) { return UNKNOWN_ORIENTATION; }
    }

    /**
     * Placed last: reaching it means a known answer from an earlier parser was passed over.
     */
    static final ImageHeaderParser THROWS = new ImageHeaderParser() {
        public ImageType getType(InputStream is) { throw new AssertionError("asked after an answer"); }
        public ImageType getType(ByteBuffer buf) { throw new AssertionError("asked after an answer"); }
        public int getOrientation(InputStream is, ArrayPool p) { throw new AssertionError("asked after an answer"); }
        public int getOrientation(ByteBuffer buf, ArrayPool p) { throw new AssertionError("asked after an answer"); }
    };

    /**
     * The order matters, because the unknowing Fake consumes two bytes before the knowing Fake
     * must still see byte 6.
     */
    final List<ImageHeaderParser> parsers = Arrays.asList(new Fake(false), new Fake(true), THROWS);

    @Test
    public void streamAnswersComeFromTheStartForEachParser() throws IOException {
        // With mark unsupported, this stream cannot be rewound directly, yet the knowing Fake must
        // still read 6 after the unknowing one has taken two bytes.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(DATA)) {
            @Override public boolean markSupported() { return false; }
        };
        assertEquals(6, ImageHeaderParserUtils.getOrientationFromStream(parsers, unmarkable, pool));
        ByteArrayInputStream markable = new ByteArrayInputStream(DATA);
        assertEquals(PNG, ImageHeaderParserUtils.getTypeFromStream(parsers, markable, pool));
        // After the type lookup the markable stream is back at its start, so reading it again
        // gives 6.
        assertEquals(6, markable.read());
    }

    @Test
    public void bufferAndDescriptorAnswer() throws IOException {
        // subList(1, 3) starts at the knowing Fake, so the wrapped buffer yields PNG from its
        // first byte without a skipped parser.
        assertEquals(PNG, ImageHeaderParserUtils.getTypeFromBuffer(parsers.subList(1, 3), ByteBuffer.wrap(DATA)));
        File f = File.createTempFile("hdr", ".bin");
        Files.write(f.toPath(), DATA);
        // The descriptor path reads the same four bytes from a temp file, so the same answers
        // prove it reaches the file's start.
        FileDescriptorFetcher fetcher = new FileDescriptorFetcher(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers.subList(1, 3), fetcher, pool));
        fetcher = new FileDescriptorFetcher(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
        assertEquals(PNG, ImageHeaderParserUtils.getType(parsers.subList(1, 3), fetcher, pool));
    }

    @Test
    public void nothingKnownGivesUnknown() throws IOException {
        List<ImageHeaderParser> none = Collections.singletonList(new Fake(false));
        // A null stream or buffer gives the unknown result without consulting any parser, not even
        // THROWS.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParserUtils.getOrientationFromStream(parsers, null, pool));
        assertEquals(UNKNOWN, ImageHeaderParserUtils.getTypeFromStream(parsers, null, pool));
        assertEquals(UNKNOWN, ImageHeaderParserUtils.getTypeFromBuffer(parsers, null));
        // A list whose only parser knows nothing gives unknown, and an empty list does too.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParserUtils.getOrientationFromStream(none, new ByteArrayInputStream(DATA), pool));
        assertEquals(UNKNOWN, ImageHeaderParserUtils.getTypeFromStream(Collections.emptyList(), new ByteArrayInputStream(DATA), pool));
    }
}
