/*
 * Asks an ordered list of image header parsers for an image's orientation or type and returns the
 * first answer that is not the "unknown" marker: -1 for orientation, `ImageType.UNKNOWN` for type.
 * Each public entry point wraps its source in a small operation object, and `getFirstOrientation`
 * or `getFirstType` applies that operation to each parser in list order. Between parsers the
 * source is returned to its start, so every parser reads from the beginning. Stream sources do
 * this by resetting to a mark. Descriptor sources rewind and open a fresh buffered stream for each
 * parser. An exception from any parser propagates and stops the loop.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageHeaderReader {

    private interface OrientationOperation {
        int apply(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeOperation {
        ImageHeaderParser.ImageType apply(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * For each parser, the descriptor is rewound to offset zero and wrapped in a `FileInputStream`
     * through the Sentry factory. That stream is then buffered with pooled arrays from
     * `arrayPool`, so each parser gets its own stream starting at the image's first byte.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getFirstOrientation(list, new OrientationOperation() {
            public int apply(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                int orientation;
                try {
                    FileDescriptor fileDescriptor = parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor();
                    inputStream = new RecyclableBufferedInputStream(SentryFileInputStream.Factory.create(new FileInputStream(fileDescriptor), fileDescriptor), arrayPool);
                    orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                // After a successful read the stream is closed and the descriptor rewound again,
                // leaving it at offset zero for the next parser or the caller.
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A null stream yields -1 without asking any parser.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // `reset` between parsers needs mark support, so a stream without it is wrapped in a
        // buffered stream that provides it.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The mark stays valid while a parser reads up to 5,242,880 bytes past it. Beyond that,
        // `reset` may not be able to return to the start.
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        final ArrayPool arrayPool2 = arrayPool;
        return getFirstOrientation(list, new OrientationOperation() {
            public int apply(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, arrayPool2);
                } finally {
                    // The reset runs in `finally`, so the stream is back at the mark whether the
                    // parser returned or threw.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Returns the first result other than -1. For example, if parsers answer -1, then 6, the
     * result is 6 and the third parser is never asked. An empty list, or all parsers answering -1,
     * gives -1.
     */
    private static int getFirstOrientation(List<ImageHeaderParser> list, OrientationOperation orientationOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationOperation.apply(list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same descriptor handling as the orientation variant: a fresh buffered stream per parser,
     * closed afterwards, with the descriptor rewound on both success and failure.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getFirstType(list, new TypeOperation() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    FileDescriptor fileDescriptor = parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor();
                    inputStream = new RecyclableBufferedInputStream(SentryFileInputStream.Factory.create(new FileInputStream(fileDescriptor), fileDescriptor), arrayPool);
                    type = imageHeaderParser.getType(inputStream);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * Mirrors the stream orientation variant: null gives `UNKNOWN`, the stream is wrapped if it
     * lacks mark support, and it is reset after each parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return getFirstType(list, new TypeOperation() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * A null buffer yields `UNKNOWN` without asking any parser; otherwise the same buffer object
     * is handed to each parser in turn.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getFirstType(list, new TypeOperation() {
            public ImageHeaderParser.ImageType apply(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Returns the first type other than `UNKNOWN`. An empty list, or every parser answering
     * `UNKNOWN`, gives `UNKNOWN`.
     */
    private static ImageHeaderParser.ImageType getFirstType(List<ImageHeaderParser> list, TypeOperation typeOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeOperation.apply(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
