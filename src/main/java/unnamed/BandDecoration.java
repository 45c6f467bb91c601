package unnamed;

import java.awt.image.BufferedImage;

/**
 * Decoration of a time band or side strip: a bevel or outline style and an image with its
 * alignment (4 and 5 centre it on the left or right edge). A plain decoration has neither.
 */
public final class BandDecoration {

    private ChartTheme bevelStyle = null;
    private ChartTheme outlineStyle = null;
    private BufferedImage image = null;
    private int alignment = 0;

    public final ChartTheme getBevelStyle() {
        return bevelStyle;
    }

    public final ChartTheme getOutlineStyle() {
        return outlineStyle;
    }

    public final BufferedImage getImage() {
        return image;
    }

    public final int getAlignment() {
        return alignment;
    }
}
