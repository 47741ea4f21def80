/*
 * Stand-in for the report engine's com.fr.base.Base64: an image as Base64 text.
 */
package com.fr.base;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Base64 {

    private Base64() {
    }

    /**
     * The image encoded in the given format (e.g. "png"), as Base64 text.
     */
    public static String encode(RenderedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
