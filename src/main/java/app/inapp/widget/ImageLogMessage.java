/*
 * Produces image widget progress log lines lazily: the owner's tag and a fixed phrase are joined
 * through StringUtils.concat only when invoke is called, so nothing is formatted for messages
 * never requested.
 */
package app.inapp.widget;

import util.StringUtils;

import kotlin.jvm.functions.Function0;

/**
 * Fixed loadGif, loadBitmap and create() messages prefixed with owner.getLogTag(). Indexes 0 to 5 are
 * distinct, and anything else means loadBitmap completed.
 */
public final class ImageLogMessage implements Function0 {

    /**
     * Read on every invoke, so a tag change between construction and logging shows up in the text;
     * a null owner fails only then.
     */
    public final VideoOrImageWidget owner;

    public final int index;

    public ImageLogMessage(VideoOrImageWidget videoOrImageWidget, int i) {
        this.index = i;
        owner = videoOrImageWidget;
    }

    @Override
    public Object invoke() {
        // Each branch starts from a new empty StringBuilder, so repeated invoke calls do not
        // accumulate text across calls.
        switch (index) {
            case 0:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " loadGif() : will load gif in ImageView.");
            case 1:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " loadGif() : completed");
            case 2:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " getImageDimensions() : ");
            case 3:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " create() : Image is of gif type, Glide dependency is missing");
            case 4:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " create() : resizeable gif, creating container");
            case 5:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " loadBitmap() : will load bitmap in ImageView.");
            default:
                return StringUtils.concat(new StringBuilder(), owner.getLogTag(), " loadBitmap() : completed");
        }
    }
}
