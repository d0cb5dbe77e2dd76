package app.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Every rewindAndGet call rewinds the wrapped descriptor to offset 0 first, so each consumer
 * reads from the start. This holds even if an earlier consumer left the position elsewhere.
 */
public final class FileDescriptorFetcher implements DataRewinder<ParcelFileDescriptor> {
      public static final class FileDescriptorFetcherFactory implements DataRewinder.Factory<ParcelFileDescriptor> {

        @Override
        public Class<ParcelFileDescriptor> getDataClass() {
          return ParcelFileDescriptor.class;
        }

        @Override
        public DataRewinder<ParcelFileDescriptor> build(ParcelFileDescriptor model) {
          return new FileDescriptorFetcher(model);
        }
      }

      public final RewindableDescriptor rewinder;

      public FileDescriptorFetcher(ParcelFileDescriptor descriptor) {
        rewinder = new RewindableDescriptor(descriptor);
      }

      public static boolean isSeekable() {
        return true;
      }

      @Override
      public ParcelFileDescriptor rewindAndGet() {
        return rewinder.rewindAndGet();
      }

      @Override
      public void cleanup() {
        // Do nothing.
      }

      /**
       * Encapsulates a {@link ParcelFileDescriptor} that can have its data rewound using {@link
       * android.system.Os#lseek(java.io.FileDescriptor, long, int)}.
       */
      public static final class RewindableDescriptor {

        public final ParcelFileDescriptor descriptor;

        public RewindableDescriptor(ParcelFileDescriptor descriptor) {
          this.descriptor = descriptor;
        }

        @SneakyThrows
        public ParcelFileDescriptor rewindAndGet() {
          try {
            Os.lseek(descriptor.getFileDescriptor(), /* offset= */ 0L, OsConstants.SEEK_SET);
          } catch (ErrnoException e) {
            throw new IOException(e);
          }

          return descriptor;
        }
      }
    }
