import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Cuts animation frames from sprite sheets on the classpath; each image is read once and kept.
 */
public class Sprite {
	private static HashMap<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	/**
	 * @param col The column of the cell
	 * @param row The row of the cell
	 * @param sheet The sheet's path on the classpath, without ".png"
	 * @param width The width of one cell
	 * @param height The height of one cell
	 * @return the cell at (col * width, row * height)
	 */
	public static BufferedImage getSprite(int col, int row, String sheet, int width, int height) {
		return getImage(sheet + ".png").getSubimage(col * width, row * height, width, height);
	}

	/**
	 * @param ref The image's path on the classpath
	 * @return the image, read the first time it is asked for
	 */
	static synchronized BufferedImage getImage(String ref) {
		BufferedImage image = images.get(ref);
		if (image == null) {
			try {
				image = ImageIO.read(Sprite.class.getResource(ref));
			} catch (IOException e) {
				throw new IllegalStateException("Can't load " + ref, e);
			}
			images.put(ref, image);
		}
		return image;
	}
}
