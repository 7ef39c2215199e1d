package tea;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes pictures as GIF through the JDK's GIF writer.
 */
public class GIFOutputStream {
    /**
     * Writes image to out as a GIF in which every pixel of the colour transparent is transparent.
     * The int is accepted and not used.
     */
    public static void writeGIF(OutputStream out, BufferedImage image, int unused, Color transparent)
            throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        int clear = transparent.getRGB() & 0xFFFFFF;
        BufferedImage gif = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y) & 0xFFFFFF;
                // The GIF writer keeps one palette entry for the pixels with alpha 0.
                gif.setRGB(x, y, rgb == clear ? 0 : 0xFF000000 | rgb);
            }
        }
        if (!ImageIO.write(gif, "gif", out)) {
            throw new IOException("no GIF writer");
        }
    }
}
