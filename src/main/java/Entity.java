import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Anything that moves across the screen, with a position, a horizontal speed and a size for
 * collisions.
 */
public abstract class Entity {
	protected double x;
	protected double y;
	protected double dx; // horizontal speed in pixels per second
	private int width;
	private int height;

	/**
	 * Creates an entity whose collision size is that of an image
	 * @param ref The reference to the image on the classpath
	 * @param x The initial x location of this entity
	 * @param y The initial y location of this entity
	 */
	public Entity(String ref, int x, int y) {
		this.x = x;
		this.y = y;
		BufferedImage image = Sprite.getImage(ref);
		width = image.getWidth();
		height = image.getHeight();
	}

	/**
	 * Moves the entity by its speed over the elapsed time
	 * @param delta The milliseconds since the last move
	 */
	public void move(long delta) {
		x += dx * delta / 1000;
	}

	public void setHorizontalMovement(double newDx) {
		dx = newDx;
	}

	public int getX() {
		return (int) x;
	}

	public int getY() {
		return (int) y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean collidesWith(Entity other) {
		return bounds().intersects(other.bounds());
	}

	public boolean collidesWith(Hitbox other) {
		return bounds().intersects(other.box);
	}

	private Rectangle bounds() {
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	/**
	 * Notification that this entity collided with another
	 * @param other The entity it collided with
	 */
	public abstract void collidedWith(Entity other);
}
