/**
 * Holds a strike area tagged with its owning player, plus a counter of game-loop passes it has
 * lived and a flag for whether it has landed a hit.
 */
public class AttackHitbox extends Hitbox{
	private int lifetime = 0;
	private boolean used = false;
	/**
	 * The owner's number, 1 or 2; the game loop never lets a box damage its own owner.
	 */
	private int player = 0;	
	
	public AttackHitbox(int newX, int newY, int width, int height, int player) {
		super(newX, newY, width, height);
		this.player = player;
	}
	
	public int getLifetime() {
		return lifetime;
	}
	
	public void increaseLifetime() {
		lifetime++;
	}
	public void collidedWith() {}

	public int getPlayer() {
		return player;
	}

	public void setUsed(boolean newUsed) {
		used = newUsed;
	}
	
	public boolean isUsed() {
		return used;
	}
}
