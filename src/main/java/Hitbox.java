import java.awt.Rectangle;

/**
 * An invisible area on screen that Game checks for hits.
 */
public abstract class Hitbox {
	Rectangle box;

	public Hitbox(int x, int y, int width, int height) {
		box = new Rectangle(x, y, width, height);
	}

	public int getX() {
		return box.x;
	}

	/**
	 * Places the box at a new position
	 */
	public void move(int x, int y) {
		box.setLocation(x, y);
	}

	public boolean collidesWith(Hitbox other) {
		return box.intersects(other.box);
	}

	public abstract void collidedWith();
}
