import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Cuts animation frames from sprite sheets on the classpath; each sheet is read once and kept.
 */
public class Sprite {
	private static HashMap<String, BufferedImage> sheets = new HashMap<String, BufferedImage>();

	/**
	 * @param col The column of the cell
	 * @param row The row of the cell
	 * @param sheet The sheet's path on the classpath, without ".png"
	 * @param width The width of one cell
	 * @param height The height of one cell
	 * @return the cell at (col * width, row * height)
	 */
	public static synchronized BufferedImage getSprite(int col, int row, String sheet, int width, int height) {
		BufferedImage image = sheets.get(sheet);
		if (image == null) {
			try {
				image = ImageIO.read(Sprite.class.getResource(sheet + ".png"));
			} catch (IOException e) {
				throw new IllegalStateException("Can't load " + sheet, e);
			}
			sheets.put(sheet, image);
		}
		return image.getSubimage(col * width, row * height, width, height);
	}
}
