/**
 * Body area Game realigns to its player every pass for hits.
 */
public class PlayerHitbox extends Hitbox{
	int player = 0; // one for player one, two for player two
	
	public PlayerHitbox(int newX, int newY, int width, int height, int player) {
		super(newX, newY, width, height);
		this.player = player;
	}
	
	@Override
	public void collidedWith() { // no collision response
	}
	
	public int getPlayer() { // for hitdetection
		return player;
	}
}
