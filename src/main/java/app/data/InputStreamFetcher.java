package app.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each openAsset call returns a new stream from AssetManager.open, and closeStream closes exactly
 * that stream.
 */
public class InputStreamFetcher extends AssetFetcher<InputStream> {
      public InputStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
      }

      @Override
      public Class<InputStream> getDataClass() {
        return InputStream.class;
      }

      @Override
      public InputStream openAsset(AssetManager assetManager, String assetPath)
          throws IOException {
        return assetManager.open(assetPath);
      }

      @Override
      public void closeStream(InputStream data) throws IOException {
        data.close();
      }
    }
