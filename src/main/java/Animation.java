import java.awt.image.BufferedImage;

/**
 * A sequence of frames shown one after another, looping, while the animation runs.
 */
public class Animation {
	private BufferedImage[] frames;
	private long frameTime; // milliseconds each frame is shown
	private int width;
	private int height;
	private int currentFrame = 0;
	private boolean running = false;
	private long lastStep = 0;

	/**
	 * @param frames The frames in the order they are shown
	 * @param duration The milliseconds one pass through all the frames takes
	 * @param width The width the frames are drawn at
	 * @param height The height the frames are drawn at
	 */
	public Animation(BufferedImage[] frames, int duration, int width, int height) {
		this.frames = frames;
		this.frameTime = duration / frames.length;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sets the animation running from its current frame
	 */
	public void start() {
		if (!running) {
			running = true;
			lastStep = System.currentTimeMillis();
		}
	}

	/**
	 * Holds the current frame
	 */
	public void stop() {
		running = false;
	}

	/**
	 * Goes back to the first frame and holds it until started
	 */
	public void reset() {
		running = false;
		currentFrame = 0;
	}

	public void restart() {
		reset();
		start();
	}

	/**
	 * Advances one frame once the current frame has been shown long enough, wrapping after the
	 * last one
	 */
	public void update() {
		long now = System.currentTimeMillis();
		if (running && now - lastStep >= frameTime) {
			currentFrame = (currentFrame + 1) % frames.length;
			lastStep = now;
		}
	}

	public int returnCurrentFrame() {
		return currentFrame;
	}

	public BufferedImage getSprite() {
		return frames[currentFrame];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @param entity The entity this animation is drawn for
	 * @return the x at which a frame centred on the entity is drawn
	 */
	public int getMid(Entity entity) {
		return entity.getX() + entity.getWidth() / 2 - width / 2;
	}
}
