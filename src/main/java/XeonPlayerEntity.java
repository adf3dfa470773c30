/*
 * Defines the Xeon fighter, with 150 health and a speed of 100 against Sorlo's 100 and 400. Its
 * frames come from one sheet, and each movement or attack setter swaps the drawn animation and
 * sets the inherited attackState together. It has a right-facing punch and a left-facing cast but
 * no left punch.
 */
import java.awt.image.BufferedImage;

public class XeonPlayerEntity extends PlayerEntity {
	private double health = 150;
	private final double MAX_HEALTH = 150;
	private double moveSpeed = 100.0;
	private String Xeon = "sprites/XeonSpriteSheet";
	/**
	 * Rows 0 and 1 stand right and left, rows 2 and 3 walk, row 4 punches right and row 6 casts.
	 * Frames are 140 square except the 240-wide punch and the 182-wide cast.
	 */
	private BufferedImage[] standingRight = { Sprite.getSprite(0, 0, Xeon, 140, 140),
			Sprite.getSprite(1, 0, Xeon, 140, 140), Sprite.getSprite(2, 0, Xeon, 140, 140) };

	private BufferedImage[] standingLeft = { Sprite.getSprite(0, 1, Xeon, 140, 140),
			Sprite.getSprite(1, 1, Xeon, 140, 140), Sprite.getSprite(2, 1, Xeon, 140, 140) };

	private BufferedImage[] walkingRight = { Sprite.getSprite(0, 2, Xeon, 140, 140),
			Sprite.getSprite(1, 2, Xeon, 140, 140), Sprite.getSprite(2, 2, Xeon, 140, 140),
			Sprite.getSprite(3, 2, Xeon, 140, 140) };

	private BufferedImage[] walkingLeft = { Sprite.getSprite(0, 3, Xeon, 140, 140),
			Sprite.getSprite(1, 3, Xeon, 140, 140), Sprite.getSprite(2, 3, Xeon, 140, 140),
			Sprite.getSprite(3, 3, Xeon, 140, 140) };

	/**
	 * Column 4 appears twice, so the punch holds six frames while the row supplies five.
	 */
	private BufferedImage[] punchingRight = { Sprite.getSprite(0, 4, Xeon, 240, 140),
			Sprite.getSprite(1, 4, Xeon, 240, 140), Sprite.getSprite(2, 4, Xeon, 240, 140),
			Sprite.getSprite(3, 4, Xeon, 240, 140), Sprite.getSprite(4, 4, Xeon, 240, 140),
			Sprite.getSprite(4, 4, Xeon, 240, 140) };

	private BufferedImage[] castingLeft = { Sprite.getSprite(0, 6, Xeon, 182, 140),
			Sprite.getSprite(1, 6, Xeon, 182, 140), Sprite.getSprite(2, 6, Xeon, 182, 140),
			Sprite.getSprite(3, 6, Xeon, 182, 140), Sprite.getSprite(4, 6, Xeon, 182, 140),
			Sprite.getSprite(4, 6, Xeon, 182, 140) };

	private Animation walkLeft = new Animation(walkingLeft, 640, 140, 140);
	private Animation walkRight = new Animation(walkingRight, 640, 140, 140);
	private Animation standRight = new Animation(standingRight, 480, 140, 140);
	private Animation standLeft = new Animation(standingLeft, 480, 140, 140);
	private Animation punchRight = new Animation(punchingRight, 480, 240, 140);
	private Animation castLeft = new Animation(castingLeft, 250, 182, 140);
	/**
	 * Facing right also calls the inherited setRight, which Sorlo's constructor does not do.
	 * Facing left sets only the animation.
	 */
	public XeonPlayerEntity(Game g, String spritePath, int newX, int newY, boolean side) {
		super(g, spritePath, newX, newY);

		if(side) {
			animation = standRight;
			setRight();
		} else animation = standLeft;
	}
	
	@Override
	public double getHealth() {
		return health;
	}
	
	/**
	 * Health has no floor, so 150 health hit by 160 leaves -10.
	 */
	@Override
	public void reduceHealth(int damage) {
		health -= damage;
	}
	
	@Override
	public double getMaxHealth() {
		return MAX_HEALTH;
	}
	
	@Override
	public double getSpeed() {
		return moveSpeed;
	}

	@Override
	public void setWalkRight() {
		animation = walkRight;
		attackState = 0;
	}

	@Override
	public void setWalkLeft() {
		animation = walkLeft;
		attackState = 0;
	}

	@Override
	public void setStandRight() {
		animation = standRight;
		attackState = 0;
	}

	@Override
	public void setStandLeft() {
		animation = standLeft;
		attackState = 0;
	}

	@Override
	public void setPunchRight() {
		animation = punchRight;
		attackState = 1;
	}

	/**
	 * A cast sets attackState to 2 here, while SorloPlayerEntity uses 3, so code that reads the
	 * state gets a different cast value for each fighter.
	 */
	@Override
	public void setCast() {
		animation = castLeft;
		attackState = 2;
	}

	/**
	 * Contact with another Entity does nothing here, so it changes neither health nor state.
	 */
	@Override
	public void collidedWith(Entity other) {

	}
}
