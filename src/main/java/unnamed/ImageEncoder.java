package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Writes a chart image as a GIF to a stream.
 */
public final class ImageEncoder {

    private final OutputStream out;

    public ImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * Encodes the image with the GIF writer of javax.imageio and closes the stream, also when the
     * image cannot be written.
     *
     * @param image the image to write
     *
     * @exception IOException if the stream fails or no GIF writer accepts the image
     */
    public final void write(BufferedImage image) throws IOException {
        try {
            if (!ImageIO.write(image, "gif", out)) {
                throw new IOException("no GIF writer for this image");
            }
        } finally {
            out.close();
        }
    }
}
