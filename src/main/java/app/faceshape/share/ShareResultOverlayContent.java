/*
 * Configures a ResultView for the share overlay. The constructor gives portraitView an overlay
 * icon, four header colours and a caption, and titles the header. The two overrides return fixed
 * start and end colours for the background gradient.
 */
package app.faceshape.share;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;

import app.controller.CommandDispatcher;

public class ShareResultOverlayContent extends ResultView {

	public ShareResultOverlayContent(Context ctx, CommandDispatcher dispatcher) {
		super(ctx,dispatcher);
		portraitView.setHeaderStyle(ResourceHelper.getInstance().getDrawable(R.drawable.overlay_icon),
				0xFFE6295F, 0xFFFFB76C, 0xFFFF9C81,
				0xFFF44D7D, ResourceHelper.getInstance().getString(R.string.overlay_caption));
		header.setTitle(ResourceHelper.getInstance().getString(R.string.overlay_title));
	}

	@Override
	public int getBgStartColor() {
		return 0xFFEC4272;
	}

	@Override
	public int getBgEndColor() {
		return 0xFFFF9C81;
	}
}
