package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads images from a folder of the jar; blank() makes the placeholder for art the game lacks.
 */
public final class ImageLoader {
    private final String folder;

    public ImageLoader(String folder) {
        this.folder = folder;
    }

    public final Image load(String name) throws java.io.IOException {
        // The folder is joined with "/". Example: folder "/img" and "a.png" load "/img/a.png".
        return Image.createImage(this.folder + "/" + name);
    }

    /** A blank placeholder image of the given size. */
    public static Image blank(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Alpha 0x30 gives a faint white. The true flag keeps that alpha.
            pixels[i] = 0x30FFFFFF;
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
