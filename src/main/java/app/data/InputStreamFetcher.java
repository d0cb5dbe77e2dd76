/*
 * Gives Glide asset data as an InputStream; the inherited AssetPathFetcher logic supplies the
 * stored manager and path to loadResource.
 */
package app.data;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each loadResource call returns a new stream from AssetManager.open, and close closes exactly
 * that stream.
 */
public class InputStreamFetcher extends AssetPathFetcher<InputStream> {
      public InputStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
      }

      @Override
      public Class<InputStream> getDataClass() {
        return InputStream.class;
      }

      @Override
      public InputStream loadResource(AssetManager assetManager, String assetPath)
          throws IOException {
        // AssetManager.open throws IOException for a missing path, and that exception passes
        // straight to the caller.
        return assetManager.open(assetPath);
      }

      @Override
      public void close(InputStream data) throws IOException {
        data.close();
      }
    }
