import java.awt.image.BufferedImage;

/**
 * A projectile that moves horizontally and removes itself once it is off-screen or has hit the
 * other player.
 */
public class ShotEntity extends Entity {
	protected boolean used = false;
	
	// The game in which the entity exists
	private Game game;
	
	private int player = 0;

	private String sorlo = "sprites/SorloFireball";
	private BufferedImage[] sorloShotAni = { Sprite.getSprite(0,0,sorlo,52,34),
											 Sprite.getSprite(1,0,sorlo,52,34),
											 Sprite.getSprite(2,0,sorlo,52,34)};
	
	private String xeon = "sprites/XeonBall";
	private BufferedImage[] xeonShotAni = {
			Sprite.getSprite(0,0,xeon,70,42),
			Sprite.getSprite(1,0,xeon,70,42),
			Sprite.getSprite(2,0,xeon,70,42),
			Sprite.getSprite(3,0,xeon,70,42)
			};
	
	private Animation sorloShot = new Animation(sorloShotAni,500,52,34);
	private Animation xeonShot = new Animation(xeonShotAni,500,70,42);
	private Animation animation;
	
	public ShotEntity(Game g, String spritePath, int newX, int newY, int spd,int player) {
		super(spritePath,newX,newY);
		game = g;
		
		// Horizontal speed of shot is variable
		dx = spd;
		
		// Saves the player who shot the ball
		this.player = player;
		
		
		// player must be 1 or 2; any other value leaves animation null, so every animation method
		// below would throw NullPointerException.
		if(player == 1) {
			animation = xeonShot;
		}else if(player == 2) {
			animation = sorloShot;
		}
	}
	
	@Override
	public void move(long delta) {
		
		// Move the rect based on horizontal speed
		super.move(delta);
		
		// If shot off-screen or already used
		if (x < -100 || x > 1300 || used) { 
			// used is only set in collidedWith, so a shot that hits is removed on its next move
			// rather than immediately.
			game.removeEntity(this); // Remove this shot
		}
	}
	
	public int getPlayer() {
		return player;
	}
	@Override
	public void collidedWith(Entity other) {}

	/**
	 * The cast assumes every Hitbox given here is a PlayerHitbox; any other subtype throws
	 * ClassCastException.
	 */
	public void collidedWith(Hitbox other) {
		// Ensure the player is not being shot by itself
		PlayerHitbox phb = (PlayerHitbox) other;
		// A hit on the shooter's own hitbox is ignored; only another player's hitbox marks the
		// shot used.
		if(!(phb.getPlayer() == player)) {
			used = true;
		}
		
	}	
	
	public void reduceHealth(int damage) {}
	
	public void start() {
		animation.start();
	}

	public void stop() {
		animation.stop();
	}
	public int returnCurrentFrame() {
		return animation.returnCurrentFrame();
	}
	
	public void reset() {
		animation.reset();
	}
	
	public void restart() {
		animation.restart();
	}
	
	public void update() {
		animation.update();
	}
	
	public int getMid() {
		return animation.getMid(this);
	}
	
	public BufferedImage getSprite() {
		return animation.getSprite();
	}
	
}
