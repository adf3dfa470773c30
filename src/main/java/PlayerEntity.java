import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Holds one player's held-key flags, health and current animation, which Game reads every pass.
 */
public class PlayerEntity extends Entity {
	
	/*
	 * the game
	 * booleans for movement and punching
	 */
	private Game game;
	/**
	 * True means facing right; Game chooses the stand pose and punch direction from it.
	 */
	private boolean side = false;
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private boolean punchPressed = false;
	private boolean bigPunchPressed = false;
	private double moveSpeed = 100; // move speed for players
 	/**
 	 * Health has no lower bound; Game treats 0 or below as defeat.
 	 */
 	private double health = 100; // current health
	private final double MAX_HEALTH = 100;
	protected int attackState = 0; 
	private Rectangle me = new Rectangle();
	private Rectangle him = new Rectangle();
	private Animation standRight; 
	private Animation standLeft;
	private Animation walkRight;
	private Animation walkLeft;
	private Animation punchRight;
	private Animation punchLeft;
	private Animation bigPunchLeft;
	private Animation bigPunchRight;
	private Animation castLeft;
	protected Animation animation; 

	
	/**
	 * Creates a player sprite in the requested position
	 * @param newGame The game this player is being created in
	 * @param spritePath The reference to the sprite for this player on the classpath
	 * @param newX The initial x location of this entity
	 * @param newY The initial y location of this entity
	 */
	public PlayerEntity(Game newGame, String spritePath,int newX,int newY) {
		super(spritePath,newX,newY);
		game = newGame;
		
	}
	
	public void heavyPress() {
		bigPunchPressed = true;
	}
	
	public void heavyUnPress() {
		bigPunchPressed = false;
	}
 	public boolean getHeavy() {
		return bigPunchPressed;
	}
	
	public double getMaxHealth() {
		return MAX_HEALTH;
	}
	
	public double getHealth() {
		return health;
	}
 
	/**
	 * No clamp: an 8-damage hit at 4 health leaves -4, which makes the health bar width negative.
	 */
	public void reduceHealth(int damage) {
		health -= damage;
	}
	
	public void resetHealth() {
		health = MAX_HEALTH;
	}

	public boolean getSide() {
		return side;
	}
	
	public void setRight() {
		side = true;
	}

	public void setLeft() {
		side = false;
	}
	
	public boolean getLeft() {
		return leftPressed;
	}
	

	
	public void leftPress() {
		leftPressed = true;
	}
	
	public void leftUnPressed() {
		leftPressed = false;
	}
	
	
	public boolean getRight() {
		return rightPressed;
	}
	
	public void rightPress() {
		rightPressed = true;
	}
	
	public void rightUnPressed() {
		rightPressed = false;
	}
	
	public boolean getPunch() {
		return punchPressed;
	}

	public void punchPress() {
		punchPressed = true;
	}
	

	public void punchUnPressed() {
		punchPressed = false;
	}
 
	/**
	 * Width and height follow the current animation, so spawn points computed from them change
	 * with the pose.
	 */
	public int getWidth() {
		return animation.getWidth();
	}
	
	public int getHeight() {
		return animation.getHeight();
	}
	
	public double getSpeed() {
	 	return moveSpeed;
	}
	
	
	public void start() {
		animation.start();
	}
	public void stop() {
		animation.stop();
	}
	
	public int getAttackState() { // current attack state
		return attackState;
	}
	
	 
	/**
	 * used to see what stage an animation is at
	 * @return the then current frame
	 */
	public int returnCurrentFrame() {
		return animation.returnCurrentFrame();
	} 
	
	/** 
	 * used to reset an animation 
	 */
	public void reset() {
		animation.reset();
	}
	

	public void restart() {
		animation.restart();
	}
	/** 
	 * Updated each animation cycle
	 */
	public void update() {
		animation.update();
	}
	
	/**
	 * gets the midpoint for a given animation
	 * @return the middle of an entity
	 */
	public int getMid() {
		return animation.getMid(this);
	}
	
	/**
	 * get sprite for an animation
	 * @return buffered image
	 */
	public BufferedImage getSprite() {
		return animation.getSprite();
	}
	
	/**
	 * Switching animations does not rewind them; Game calls reset and start itself.
	 */
	public void setWalkRight() {
		animation = walkRight;
	}
	
	public void setWalkLeft() {
		animation = walkLeft;
	}
	
	public void setStandRight() {
		animation = standRight;
	}
	
	public void setStandLeft() {
		animation = standLeft;
	}
	
	public void setPunchRight() {
		animation = punchRight;
	}
	
	public void setPunchLeft() {
		animation = punchLeft;
	}
	
	/**
	 * The cast animation is used whichever way the player faces.
	 */
	public void setCast() {
		animation = castLeft;
	}
	
	/** 
	 * Request that the player move itself based on an elapsed ammount of
	 * time
	 */
	public void move(long delta) { 
		// if we're moving left and have reached the left hand side
		// of the screen dont move
		if ((dx < 0) && (x < 0)) { 
			return;
		}
		// if we're moving right and have reached the right hand side
		// of the screen dont move
		if ((dx > 0) && (x > 1100)) {
			return;
		}
	 	// otherwise move normally
		super.move(delta);
	}
	
	/** 
	 * No per-frame logic for players
	 */
	public void doLogic() {
	}
	
	/**
	 * Players do not react to collisions here
	 */
	public void collidedWith(Entity other) {
	}
}
