/*
 * Part of the backend stand-in: answers every image URL with a picture. An uploaded image is
 * kept under /uploads/<its field name and time> and served back; any other image path gets a plain
 * square in a colour taken from its path, so that different images look different.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {

    static final Map<String, byte[]> UPLOADS = new HashMap<>();

    private Images() {
    }

    static void register(StubServer server) {
        server.route((host, path, params) -> {
            String lower = path.toLowerCase();
            if (!lower.matches(".*\\.(png|jpe?g|gif)$")) {
                return null;
            }
            byte[] upload = UPLOADS.get(path);
            return new StubServer.Reply(upload != null ? "image/jpeg" : "image/png", upload != null ? upload : square(host + path));
        });
    }

    /** Keeps an uploaded file and gives the URL it is served under. */
    static String keep(String field, byte[] content) {
        String path = "/uploads/" + field + System.nanoTime() + ".jpg";
        UPLOADS.put(path, content);
        return "http://www.community-portal.example" + path;
    }

    static byte[] square(String key) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
