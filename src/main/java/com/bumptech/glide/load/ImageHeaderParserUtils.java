/*
 * Finds an image's orientation or format by giving the same image data to each parser in a list,
 * in order, and keeping the first answer that is not unknown. The entry points differ only in how
 * they supply the data. A file descriptor is rewound and wrapped in a new buffered stream for each
 * parser. A stream is marked once and reset after each parser. A byte buffer is passed on
 * unchanged. parseOrientation and parseType run the shared loop, and the two small interfaces let
 * each entry point plug in its own per-parser read.
 */
package com.bumptech.glide.load;

import app.data.FileDescriptorFetcher;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageHeaderParserUtils {
    /**
     * One read of the image by one parser; the parse loop calls it once per list entry, with the
     * source prepared so that every call starts from the same position.
     */
    public interface OrientationParser {
        int parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public interface TypeParser {
        ImageHeaderParser.ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets its own stream, opened from the descriptor right after a rewind, so it
     * starts at the first byte no matter what the previous parser consumed. The finally block
     * closes that stream and ignores close errors. It then rewinds once more so the fetcher is
     * left at the start. If building the stream throws, the close is skipped but the rewind still
     * runs.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final FileDescriptorFetcher fileDescriptorFetcher, final ArrayPool arrayPool) throws IOException {
        return parseOrientation(list, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorFetcher.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(inputStream, arrayPool);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    // rewound again once the stream is closed
                    fileDescriptorFetcher.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream gives UNKNOWN_ORIENTATION without asking any parser. Otherwise the stream is
     * marked once and reset after every parser, so each parser reads from the position the stream
     * had on entry. A parser that reads past the mark limit may leave reset unable to return
     * there, and the resulting IOException ends the search.
     */
    public static int getOrientationFromStream(List<ImageHeaderParser> list, final InputStream stream, final ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        InputStream recyclableBufferedInputStream;
        if (stream.markSupported()) {
            recyclableBufferedInputStream = stream;
            // The read limit is 5242880 bytes, which is 5 × 1024 × 1024. The caller's own stream
            // is used directly, so it ends up reset to its entry position after the last parser.
            stream.mark(5242880);
        } else {
            // A stream without mark support is wrapped in a pooled buffering stream so that mark
            // and reset work.
            recyclableBufferedInputStream = new RecyclableBufferedInputStream(stream, arrayPool);
            recyclableBufferedInputStream.mark(5242880);
        }
        // The local above is assigned on two branches, so it is not effectively final; the
        // anonymous class can only capture this final copy.
        final InputStream inputStream2 = recyclableBufferedInputStream;
        return parseOrientation(list, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    int orientation = imageHeaderParser.getOrientation(inputStream2, arrayPool);
                    return orientation;
                } finally {
                    // Runs even when the parser throws, so the position is restored before the
                    // exception propagates.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Returns the first answer that is not UNKNOWN_ORIENTATION. An empty list, or all-unknown
     * answers, give UNKNOWN_ORIENTATION. Example: with parsers A, B and C, if A answers unknown
     * and B answers 6, the result is 6 and C is never called. An exception from any parser
     * propagates and ends the loop.
     */
    public static int parseOrientation(List<ImageHeaderParser> list, OrientationParser orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = orientationParser.parse(list.get(i));
            if (parse != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return parse;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Same per-parser rewind, fresh stream, close and final rewind as getOrientation, but asks
     * each parser for the image type.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final FileDescriptorFetcher fileDescriptorFetcher, final ArrayPool arrayPool) throws IOException {
        return parseType(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorFetcher.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getType(inputStream);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                    // rewound again once the stream is closed
                    fileDescriptorFetcher.rewindAndGet();
                }
            }
        });
    }

    /**
     * Mirrors getOrientationFromStream: a null stream gives UNKNOWN; otherwise the stream is
     * marked once with the same limit and reset after each parser.
     */
    public static ImageHeaderParser.ImageType getTypeFromStream(List<ImageHeaderParser> list, final InputStream stream, final ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream recyclableBufferedInputStream;
        if (stream.markSupported()) {
            recyclableBufferedInputStream = stream;
            stream.mark(5242880);
        } else {
            recyclableBufferedInputStream = new RecyclableBufferedInputStream(stream, arrayPool);
            recyclableBufferedInputStream.mark(5242880);
        }
        final InputStream inputStream2 = recyclableBufferedInputStream;
        return parseType(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream2);
                    return type;
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * The same buffer object goes to each parser in turn; a null buffer gives UNKNOWN without
     * asking any parser.
     */
    public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return parseType(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Same first-not-unknown search as parseOrientation, over ImageType: an empty list gives
     * UNKNOWN, and a parser exception ends the search.
     */
    public static ImageHeaderParser.ImageType parseType(List<ImageHeaderParser> list, TypeParser typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeParser.parse(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
