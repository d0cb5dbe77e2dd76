package app.faceshape.share;

import android.content.Context;

import app.constants.DrawableIds;
import app.constants.StringIds;
import app.controller.CommandDispatcher;
import app.resource.ResourceManager;

public class ShareResultOverlayContent extends ResultView {

	public ShareResultOverlayContent(Context ctx, CommandDispatcher dispatcher) {
		super(ctx,dispatcher);
		// The theme and title are applied after the super constructor, so portraitView and header
		// must already exist when it returns.
		portraitView.applyTheme(ResourceManager.getInstance().getDrawable(DrawableIds.OVERLAY_ICON),
				0xFFE6295F, 0xFFFFB76C, 0xFFFF9C81,
				0xFFF44D7D, ResourceManager.getInstance().getString(StringIds.OVERLAY_CAPTION));
		header.setTitle(ResourceManager.getInstance().getString(StringIds.OVERLAY_TITLE));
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
