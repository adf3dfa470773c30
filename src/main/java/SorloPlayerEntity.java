/*
 * Defines the Sorlo fighter by cutting frames from one sprite sheet into animations. Each movement
 * or attack setter swaps the drawn animation and sets attackState together, so the two always
 * agree. Health, maximum health and speed reach callers through the PlayerEntity overrides, and
 * reduceHealth is the only method that changes health.
 */
import java.awt.image.BufferedImage;

public class SorloPlayerEntity extends PlayerEntity {
	
	// Attack state --> 0 = moving and no attack, 1 = melee, 3 = cast
	
	private double health = 100;
	private final double MAX_HEALTH = 100;
	private int attackState = 0;
	
	private double moveSpeed = 400.0;

	/**
	 * Every frame below is cut from this sheet: rows 0 and 1 stand right and left, 2 and 3 walk
	 * right and left, 4 and 5 punch left and right, and row 9 casts.
	 */
	private String Sorlo = "sprites/SorloSpriteSheet";
	private BufferedImage[] standingRight = {
			Sprite.getSprite(0,0,Sorlo,146,146),
			Sprite.getSprite(1,0,Sorlo,146,146),
			Sprite.getSprite(2,0,Sorlo,146,146)};
	
	private BufferedImage[] standingLeft = {
			Sprite.getSprite(0,1,Sorlo,146,146),
			Sprite.getSprite(1,1,Sorlo,146,146),
			Sprite.getSprite(2,1,Sorlo,146,146)};
	
	private BufferedImage[] walkingRight = {
			Sprite.getSprite(0,2,Sorlo,146,146),
			Sprite.getSprite(1,2,Sorlo,146,146),
			Sprite.getSprite(2,2,Sorlo,146,146),
			Sprite.getSprite(3,2,Sorlo,146,146)};
	
	private BufferedImage[] walkingLeft = {
			Sprite.getSprite(0,3,Sorlo,146,146),
			Sprite.getSprite(1,3,Sorlo,146,146),
			Sprite.getSprite(2,3,Sorlo,146,146),
			Sprite.getSprite(3,3,Sorlo,146,146)};
	
	/**
	 * Punch frames are 259 wide instead of 146. Column 3 is listed twice, so this animation holds
	 * five frames while its sheet row supplies four.
	 */
	private BufferedImage[] punchingLeft = {
			Sprite.getSprite(0,4,Sorlo,259,146),
			Sprite.getSprite(1,4,Sorlo,259,146),
			Sprite.getSprite(2,4,Sorlo,259,146),
			Sprite.getSprite(3,4,Sorlo,259,146),
			Sprite.getSprite(3,4,Sorlo,259,146)};
	
	private BufferedImage[] punchingRight = {
			Sprite.getSprite(0,5,Sorlo,259,146),
			Sprite.getSprite(1,5,Sorlo,259,146),
			Sprite.getSprite(2,5,Sorlo,259,146),
			Sprite.getSprite(3,5,Sorlo,259,146),
			Sprite.getSprite(3,5,Sorlo,259,146)};

	private BufferedImage[] castingLeft = {
			Sprite.getSprite(0,9,Sorlo,182,146),
			Sprite.getSprite(1,9,Sorlo,182,146),
			Sprite.getSprite(2,9,Sorlo,182,146),
			Sprite.getSprite(3,9,Sorlo,182,146),
			Sprite.getSprite(4,9,Sorlo,182,146),
			Sprite.getSprite(5,9,Sorlo,182,146),
			Sprite.getSprite(6,9,Sorlo,182,146),
			Sprite.getSprite(6,9,Sorlo,182,146)};
	
	/**
	 * Each width and height passed here matches the size its frame array was cut at above.
	 */
	private Animation walkLeft = new Animation(walkingLeft,640,146,146);
	private Animation walkRight = new Animation(walkingRight,640,146,146);
	private Animation standRight = new Animation(standingRight,480,146,146);
	private Animation standLeft = new Animation(standingLeft,480,146,146);
	private Animation punchRight = new Animation(punchingRight,480,259,146);
	private Animation punchLeft = new Animation(punchingLeft,480,259,146);
	
	private Animation castLeft = new Animation(castingLeft,600,182,146);
	
	/**
	 * When side is true the fighter starts standing right, otherwise standing left, and
	 * attackState keeps its starting 0.
	 */
	public SorloPlayerEntity(Game g, String spritePath, int newX, int newY, boolean side) {
		super(g,spritePath, newX, newY);
		
		if(side) animation = standRight;
		else animation = standLeft;
	}
	
	@Override
	public int getAttackState() {
		return attackState;
	}
	
	@Override
	public double getHealth() {
		return health;
	}
	
	@Override
	public double getMaxHealth() {
		return MAX_HEALTH;
	}
	
	/**
	 * Health has no floor here, so health 10 hit by 25 becomes -15.
	 */
	@Override
	public void reduceHealth(int damage) {
		health -= damage;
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
	@Override
	public void setPunchLeft() {
		animation = punchLeft;
		attackState = 1;
	}
	/**
	 * Only a left-facing cast exists, so a cast shows castLeft whichever way Sorlo faced, and
	 * attackState becomes 3.
	 */
	@Override
	public void setCast() {
		animation = castLeft;
		attackState = 3;
	}
}
