import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/*
 * Game engine for Alleyway Combatents
 */

public class Game extends Canvas { 


	/**
	 * Created only after the canvas sits in a packed, visible frame, since createBufferStrategy
	 * needs a displayable component.
	 */
	private BufferStrategy strategy;	   // take advantage of accelerated graphics
	private boolean waitingForKeyPress = true;  // true if waiting for user to start playing
	private boolean gameRunning = true;    // checks if game is playing
	private volatile boolean startRequested = false; // set by a typed key, acted on by the game loop
	private ArrayList<Entity> entities = new ArrayList<Entity>(); // list of entities in the game
	private ArrayList<Entity> removeEntities = new ArrayList<Entity>(); // entities to be removed during each cycle of the game

	private PlayerEntity player1; 
	private PlayerEntity player2;
	private double player1Health = 0;
	private double player2Health = 0;
	ArrayList<AttackHitbox> hitboxes = new ArrayList<AttackHitbox>();
	PlayerHitbox p1box = null;
	PlayerHitbox p2box = null;
	private long p1LastFire = 0;
	private long p2LastFire = 0;
	private long globalFireCooldown = 500;		  // interval between shots (ms)
	private int winner = 0;
	private int screen = 0;
	private static long specialsTime = 300;
	private long lastD = 0;
	private long lastA = 0;
	private long lastLeft = 0;
	private long lastRight = 0;
	private boolean p1AttackingThisLoop = false;
	private boolean p2AttackingThisLoop = false;
	private boolean p1CanAttackThisPress = false;
	private boolean p2CanAttackThisPress = false;
	private boolean p1shotThisPress = false;
	private boolean p2shotThisPress = false;
	private boolean p1InAnimation = false;
	private boolean p2InAnimation = false;

	private static Image title;
	private static Image key;
	private static Image xeonWin;
	private static Image sorloWin;
	private static Image bg;
	private static Image instruc;
	
	
	//	 Construct our game and set it running.
	 
	public Game() {
		// create a frame to contain our game
		JFrame container = new JFrame("Alleyway Combatents");
		// get hold the content of the frame
		JPanel panel = (JPanel) container.getContentPane();
		// set up the resolution of the game
		panel.setPreferredSize(new Dimension(1200,537));
		panel.setLayout(null);
		// set up canvas size (this) and add it to the frame container
		setBounds(0,0,1280,537);
		panel.add(this);
		// Tell AWT not to bother repainting our canvas since we're
		// going to do that our self in accelerated mode
		setIgnoreRepaint(true);
		// create our title
		Toolkit tk = Toolkit.getDefaultToolkit();
		URL url = Game.class.getResource("sprites/Title.png");
		title = tk.getImage(url);
		// create the rest of the game images
		url = Game.class.getResource("sprites/PressAnyKey.png");
		key = tk.getImage(url);
		
		url = Game.class.getResource("sprites/Xeon-Wins.png");
		xeonWin = tk.getImage(url);
		
		url = Game.class.getResource("sprites/Sorlo-Wins.png");
		sorloWin = tk.getImage(url);
		
		url = Game.class.getResource("sprites/grid_bg.png");
		bg = tk.getImage(url);
		
		url = Game.class.getResource("sprites/instruc1.png");
		instruc = tk.getImage(url);
		
		// Pack frame and make visible
		container.pack();
		container.setResizable(false);
		container.setVisible(true);
		container.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// gameLoop never returns while gameRunning stays true, so closing the window has
				// to end the whole process.
				System.exit(0);
			}
		});
		// Key events arrive on the AWT event thread while gameLoop runs on the constructing
		// thread, and both read and write the press flags.
		addKeyListener(new KeyInputHandler());
		// request focus so key events come our way
		requestFocus();
		// create the buffering strategy which we're going to use
		createBufferStrategy(2);
		strategy = getBufferStrategy();
		// initialize entities
		initEntities();
		// start the game
		gameLoop();
	} 

	/*
	 * Initializes both the players and their hitboxes
	 */
	private void initEntities() {
		// create both players
		player1 = new XeonPlayerEntity(this,"sprites/playerEmpty.png",50,379,true);
		player2 = new SorloPlayerEntity(this, "sprites/playerEmpty.png",1010,367, false);

		// These offsets last only until the first loop pass, which realigns the boxes to x+34 and
		// x+25.
		p1box = new PlayerHitbox(player1.getX(), player1.getY(), 75, 130, 1);
		p2box = new PlayerHitbox(player2.getX() + 9, player2.getY(), 85, 145, 2);

		/*
		 * add both players to the entity list
		 */
		entities.add(player1);
		// Players share this list with shots, but only ShotEntity items are drawn and collided
		// through it.
		entities.add(player2);

	}

	/**
	 * if an entity is removed from the list
	 * @param entity The entity that should be removed
	 */
	public void removeEntity(Entity entity) {
		// Removal is deferred and applied after the collision passes, so list indices stay stable
		// while they run.
		removeEntities.add(entity);
	}

	/**
	 * this ends the game
	 * @param deadPlayer The player that was defeated
	 */
	public void endGame(int deadPlayer) {
		// The winner is set only while a match is running, so repeated reports after a death keep
		// the first result.
		if (deadPlayer == 1 && !waitingForKeyPress) {
			winner = 2;
		} else if (deadPlayer == 2 && !waitingForKeyPress) {
			winner = 1;
		}
		waitingForKeyPress = true;
	}
	/**
	 * Used to do a player projectile move
	 * @param player the player firing the projectile
	 */
	public void tryToFire(int player) {
		if (player == 1) {
			// Strictly longer than 500 ms: a shot at t=1000 allows the next one from t=1501.
			// Firing also clears the punch permission until the key is released.
			if (System.currentTimeMillis()- p1LastFire > globalFireCooldown) {
				p1LastFire = System.currentTimeMillis();
				ShotEntity proj = new ShotEntity(this, "sprites/shotEmpty.png", player1.getX() + player1.getWidth() / 2, 
												 player1.getY() + player1.getHeight() / 2, 300, 1);
				entities.add(proj);
				p1CanAttackThisPress = false;
			}
		} else if (player == 2){
			if (System.currentTimeMillis()- p2LastFire > globalFireCooldown) {
				p2LastFire = System.currentTimeMillis();
				ShotEntity proj = new ShotEntity(this, "sprites/shotEmpty.png", player2.getX() - player2.getWidth()/16, 
						 player2.getY() + player2.getHeight()/2, -500, 2);
				entities.add(proj);
				p2CanAttackThisPress = false;
			}
		}
	}

	/**
	 * this tries to see if a player has hit the other player
	 * @param player for the attack
	 */
	public void tryToAttack(int player) {
		// This only arms a flag; the strike box is created later in the loop, once the punch
		// animation reaches its strike frame.
		if (player == 1) {
			if (p1CanAttackThisPress)
				p1AttackingThisLoop = true;
		} else if (player == 2) {
			if (p2CanAttackThisPress)
				p2AttackingThisLoop = true;
		}
	}


	//	 Main game loop where the game is run

	public void gameLoop() {
		long lastLoopTime = System.currentTimeMillis();
		// keep looping round until the game ends

		while (gameRunning) {
			// a match starts here, between passes, so its lists and players are never replaced
			// while this thread is using them
			if (startRequested) {
				startRequested = false;
				startGame();
			}
			/* 
			 * if a player's health is gone the game ends
			 */
			player1.update();
			player2.update();
			// Player 1 is checked first, so if both reach 0 in one pass, player 2 wins.
			if (player1.getHealth() <= 0) {
				endGame(1);
			} else if (player2.getHealth() <= 0) {
				endGame(2);
			}

			 //works out how long its been since the last loop

			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime = System.currentTimeMillis();
			// Get hold of a graphics context for the accelerated
			// surface and blank it out
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			g.setColor(Color.black);
			g.fillRect(0,0,1300,600);// make the game have a black background
			/*
			 * Draws the background
			 */
			g.drawImage(bg, 0, -50, null);
			
			// Sprites are drawn at the animation's midpoint, while hitboxes are placed from x.
			g.drawImage(player1.getSprite(), player1.getMid(), player1.getY(), null);

			g.drawImage(player2.getSprite(),player2.getMid(), player2.getY(), null);

			// health bar
			g.setColor(Color.red);
			// health bar math
			player1Health = player1.getHealth() / player1.getMaxHealth();
			player1Health *= 400;
			player2Health = player2.getHealth() / player2.getMaxHealth();
			player2Health *= 400;

			// gradient on both health bars
			GradientPaint gp= new GradientPaint(100.0f, 50.0f, Color.red, 450.0f, 50.0f, Color.GREEN);
			g.setPaint(gp);	
			g.fillRect(50, 50, (int)player1Health, 25); // player one health bar

			gp= new GradientPaint(750.0f, 50.0f, Color.green, 1100.0f, 50.0f, Color.red);
			g.setPaint(gp);	
			// Player 2's bar is anchored at x 1150 and grows leftward: 240 px starts at x 910.
			g.fillRect(1150 - (int)player2Health, 50, (int)player2Health, 25); // player 2 health bar (reversed)

			for (int i=0;i<entities.size();i++) {
				Entity entity = entities.get(i);
				// Players are also in this list, so each is moved here as well as by the calls
				// below.
				entity.move(delta); // used to load the movement of the ShotEntity

				// update, animate and draw each shot
				if (entities.get(i) instanceof ShotEntity && ((ShotEntity) entities.get(i)).getPlayer() == 2) {
					ShotEntity shot = (ShotEntity)entities.get(i);   
					shot.update();
					shot.start();
					g.drawImage(shot.getSprite(), shot.getX(), shot.getY(), this);
				} else if (entities.get(i) instanceof ShotEntity && ((ShotEntity) entities.get(i)).getPlayer() == 1) {
					ShotEntity shot = (ShotEntity)entities.get(i);   
					shot.update();
					shot.start();
					g.drawImage(shot.getSprite(), shot.getX(), shot.getY(), this);
				} 
			}
			/*
			 * move both players, then let each player's attack hitboxes damage the other
			 */
			player1.move(delta);
			player2.move(delta);

			// Lifetime counts loop passes, not milliseconds. A box never hurts its owner, and
			// being marked used removes it later in this pass.
			for (int i=0;i<hitboxes.size();i++) {
				AttackHitbox attackBox = hitboxes.get(i);
				attackBox.increaseLifetime();
				if (p1box.collidesWith(attackBox) && attackBox.getPlayer() != 1) {
					player1.reduceHealth(8);
					attackBox.setUsed(true);
				}

				if (p2box.collidesWith(attackBox) && attackBox.getPlayer() != 2) {
					player2.reduceHealth(8);
					attackBox.setUsed(true);
				}
			}
			/*
			 * remove used or expired attack hitboxes (they dont show on screen)
			 */
			for (int i=0;i<hitboxes.size();i++) {
				AttackHitbox box = hitboxes.get(i);	
				if (box.isUsed()) {
					hitboxes.remove(i--); // removes a hitbox when needed; the next one moves into its place
				} else if (box.getLifetime() > 250) {
					hitboxes.remove(i--);
				}
			}

			// Any two overlapping shots cancel each other, including two from the same player.
			for (int i=0;i<entities.size();i++) {
				for (int j=i+1;j<entities.size();j++) {
					if (entities.get(i) instanceof ShotEntity && entities.get(j) instanceof ShotEntity) {
						ShotEntity shot1 = (ShotEntity)entities.get(i)  ;
						ShotEntity shot2 = (ShotEntity)entities.get(j)  ;
						if (shot1.collidesWith(shot2)) {
							removeEntities.add(shot1);
							removeEntities.add(shot2);
						}
					}	
				}	
			}

			/*
			 * at this point the player projectiles will remove when they hit the other player
			 */
			for (int k=0;k<entities.size();k++) {
				if (entities.get(k) instanceof ShotEntity) {
					ShotEntity se = (ShotEntity)entities.get(k);
					if (se.collidesWith(p1box) && se.getPlayer() != 1) {
						player1.reduceHealth(4);
						entities.remove(entities.get(k));
					} 
					if (se.collidesWith(p2box) && se.getPlayer() != 2) {
						player2.reduceHealth(4);
						entities.remove(entities.get(k));
					}
				}
			}
			// move both player hitboxes for both players
			p1box.move(player1.getX() + 34, player1.getY());
			p2box.move(player2.getX() + 25, player2.getY());

			// removes all entities that are in removeEntities
			entities.removeAll(removeEntities);
			removeEntities.clear();
			/*
			 * attacking logic for player 1
			 */
			if (player1.getAttackState() == 1 && player1.returnCurrentFrame() >= 3) {
				if (p1AttackingThisLoop) {
					AttackHitbox newBox = new AttackHitbox(player1.getX() + player1.getWidth()/2, 
														   player1.getY() + player1.getHeight()/2 - 10, 50, 17, 1);
					hitboxes.add(newBox);
					p1CanAttackThisPress = false;
					p1AttackingThisLoop = false;
				}
			} 
			/*
			 * Attacking logic for p2
			 */
			if (player2.getAttackState() == 1 && player2.returnCurrentFrame() >= 4) { // sorlo attacks 
				if (p2AttackingThisLoop) {
					AttackHitbox newBox = new AttackHitbox(player2.getX() - player2.getWidth()/4 + 2, 
														   player2.getY() + player2.getHeight()/2 + 15, 80, 25, 2);
					hitboxes.add(newBox);
					p2CanAttackThisPress = false;
					p2AttackingThisLoop = false;
				}
			}
			/*
			 * if the game is over it will either show one of the winning screens,
			 * or the title screen
			 */
			if (waitingForKeyPress) {
				GradientPaint gp2= new GradientPaint(0.0f, 0.0f, Color.cyan, 0.0f, 537.0f, Color.pink);
				g.setPaint(gp2);	
				g.fillRect(0, 0, 1300, 600);
				if (winner == 0) {
					g.drawImage(title, 100, 30, this);
					g.drawImage(instruc, 0, 0, this);
				} else if (winner == 1) {
					g.drawImage(xeonWin, 300, 200, this);
					g.drawImage(key, 180, 300, this);
				} else if (winner == 2) {
					g.drawImage(sorloWin, 300, 200, this);
					g.drawImage(key, 180, 300, this);
				}

			} 
 			// finish off the graphics
			g.dispose();
			// flip the buffer
			strategy.show();
			// pause between passes, or the busy loop delays key events so much that a short tap is missed
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}


			// Movement is zeroed every pass and set again below only while a direction is held, so
			// the new value takes effect on the next pass's move.
			player1.setHorizontalMovement(0); 
			player2.setHorizontalMovement(0);

			/*
			 * Sets the appropriate stance to the user
			 * stand left for player facing left, standing still, and player stand right for the right
			 */
			if (player1.getSide() && !p1InAnimation)
				player1.setStandRight();
			player1.start();
			if (!player2.getSide() && !p2InAnimation)
				player2.setStandLeft();
			player2.start();
			/*
			 * walking logic for both player one and player two
			 */
			if ((player1.getLeft()) && (!player1.getRight())) {
				// Stamped every pass the key is held, so the combo compares the latest held times.
				lastA = System.currentTimeMillis();
				if (p1box.collidesWith(p2box)) {
					if (!(p1box.getX() > p2box.getX())) {
						player1.setHorizontalMovement(-player1.getSpeed());
						player1.setWalkRight();
						player1.start();
						player1.setRight();
					}
				} else {
					player1.setHorizontalMovement(-player1.getSpeed());
					player1.setWalkRight();
					player1.start();
					player1.setRight();
				}
			} else if ((player1.getRight()) && (!player1.getLeft())) {
				lastD = System.currentTimeMillis();
				if (p1box.collidesWith(p2box)) {
					if (!(p1box.getX() < p2box.getX())) {
						player1.setHorizontalMovement(player1.getSpeed());
						player1.setRight();
						player1.setWalkRight();
						player1.start();
					}
				} else {
					player1.setHorizontalMovement(player1.getSpeed());
					player1.setRight();
					player1.setWalkRight();
					player1.start();
				}
			}
			/*
			 * These check when walking left and when standing still
			 * also checks to see if the players collide
			 */
			if ((player2.getLeft()) && (!player2.getRight())) {

				if (p2box.collidesWith(p1box)) {
					if (!(p2box.getX() > p1box.getX())) { 
						player2.setHorizontalMovement(-player2.getSpeed());
						player2.setWalkLeft();
						player2.start();
						player2.setLeft();
						lastLeft = System.currentTimeMillis();

					}
				} else {
					player2.setHorizontalMovement(-player2.getSpeed());
					player2.setWalkLeft();
					player2.start();
					player2.setLeft();
					lastLeft = System.currentTimeMillis();

				}
			} else if ((player2.getRight()) && (!player2.getLeft())) {
				if (p2box.collidesWith(p1box)) {
					if (!(p2box.getX() < p1box.getX())) {
						player2.setHorizontalMovement(player2.getSpeed());
						player2.setLeft();
						player2.setWalkLeft();
						player2.start();
						lastRight = System.currentTimeMillis();
					}
				} else {
					player2.setHorizontalMovement(player2.getSpeed());
					player2.setLeft();
					player2.setWalkLeft();
					player2.start();
					lastRight = System.currentTimeMillis();
				} 
			}
			/*
			 * checks to see how each player is facing,
			 * and either casts a special shot (after a quick direction combo) or punches
			 */
			if (player1.getPunch() && !player1.getLeft() && !player1.getRight()) {
				if (player1.getSide()) {
					if (specialCombo(lastA, lastD)) {
						p1shotThisPress = true;
						player1.setCast();
						p1InAnimation = true;
					} else if (!p1shotThisPress) { // if you spam the shoot you cant
						tryToAttack(1);
						player1.setPunchRight();
						p1InAnimation = true;
					}
				}
				// A punch ends at frame 4; a cast ends at frame 5 or later and fires its shot only
				// then.
				if (player1.returnCurrentFrame() ==  4 && !p1shotThisPress) {
					p1InAnimation = false;
					player1.punchUnPressed();
				} else if (player1.returnCurrentFrame() >= 5 && p1shotThisPress) {
					p1InAnimation = false;
					player1.reset();
					player1.punchUnPressed();
					tryToFire(1);
				}
				player1.start();
			}
			/*
			 * view above for thoughts on sorlo shooting
			 */
			if (player2.getPunch() && !player2.getLeft() && !player2.getRight()) {
				// Facing right, player 2 shows the punch pose without arming an attack.
				if (player2.getSide()) {// punches right
					player2.setPunchRight();
				} else if (specialCombo(lastRight, lastLeft)) { // shoots left
					p2shotThisPress = true;
					player2.setCast();
					p2InAnimation = true;
				} else if (!p2shotThisPress){ //reduces the spam
					tryToAttack(2);
					player2.setPunchLeft();
					p2InAnimation = true;
				} 
				if (player2.returnCurrentFrame() >= 5 && p2shotThisPress) {
					p2InAnimation = false;
					tryToFire(2);
					player2.setCast();
					player2.reset();
					player2.punchUnPressed();
				} else if (player2.returnCurrentFrame() == 4 && !p2shotThisPress){
					p2InAnimation = false;
					player2.punchUnPressed();
				}
				player2.start();
			} 
		}
	}

	/**
	 * executes a special move for the players
	 * @param firstKey time the first combo key was last pressed
	 * @param secondKey time the second combo key was last pressed
	 * @return true if both keys were pressed in order within the combo window
	 */
	public static boolean specialCombo(long firstKey, long secondKey) {
		// Keys must come in order, both within 300 ms of now: A at now-250 then D at now-100 gives
		// true. Equal times, or both stamps still 0, give false.
		if (firstKey < secondKey) {
			if ((System.currentTimeMillis() - firstKey) < specialsTime && (System.currentTimeMillis() - secondKey) < specialsTime) {
				return true;
			} else return false;
		}
		return false;
	}

	// Starts a new game with the players resetting health, with new entities created
	private void startGame() {
		// clear out any existing entities and intialise a new set
		entities.clear();
		// New player objects replace the old ones, so the resets below act on the fresh pair.
		initEntities();
		// blank out any keyboard settings we might currently have; a key released while waiting
		// was ignored, so each player may punch again and has no shot pending
		p1CanAttackThisPress = true;
		p1shotThisPress = false;
		player1.leftUnPressed();
		player1.rightUnPressed();
		player1.punchUnPressed();
		player1.resetHealth();
        
		p2CanAttackThisPress = true;
		p2shotThisPress = false;
		player2.leftUnPressed();
		player2.rightUnPressed();
		player2.punchUnPressed();
		player2.resetHealth();

	}

	/**
	 * A class to handle keyboard input
	 */
	private class KeyInputHandler extends KeyAdapter {
		/** The number of key presses we've had while waiting for an "any key" press */
		private int pressCount = 1;
		public void keyPressed(KeyEvent e) {
			// Presses are ignored while waiting and dropped during a player's own animation.
			if (waitingForKeyPress) {
				return;
			}
			if (screen == 2) {
				if (!p1InAnimation) {
					if (e.getKeyCode() == KeyEvent.VK_A) {
						player1.leftPress();
					}
					if (e.getKeyCode() == KeyEvent.VK_D) {
						player1.rightPress();
					}
					if (e.getKeyCode() == KeyEvent.VK_E) {
						player1.punchPress();
					}
				}
				if (!p2InAnimation) {
					if (e.getKeyCode() == KeyEvent.VK_LEFT) {
						player2.leftPress();
					}
					if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
						player2.rightPress();
					}
					if (e.getKeyCode() == KeyEvent.VK_SPACE) {
						player2.punchPress();
					}
				}
			}
		}

		/** Handles a key being released */
		public void keyReleased(KeyEvent e) {
			// if we're waiting for an "any key" press then ignore keys
			if (waitingForKeyPress) {
				return;
			}
			if (!p1InAnimation) {
				if (e.getKeyCode() == KeyEvent.VK_A) {
					player1.leftUnPressed();
				}
				if (e.getKeyCode() == KeyEvent.VK_D) {
					player1.rightUnPressed();
				}
				// Both attack animations are reset to their first frame, leaving cast as the
				// current one, and a new punch is allowed.
				if (e.getKeyCode() == KeyEvent.VK_E) {
					player1.punchUnPressed();
					player1.setPunchRight();
					player1.reset();						
					player1.setCast();
					player1.reset();
					p1CanAttackThisPress = true;
					p1shotThisPress = false;
				}
			}
			if (!p2InAnimation) {
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					player2.leftUnPressed();
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					player2.rightUnPressed(); 
				}
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					player2.punchUnPressed();
					player2.setPunchLeft();
					player2.reset();
					player2.setCast();
					player2.reset();
					p2CanAttackThisPress = true;
					p2shotThisPress = false;
				}
			}
		}

		/**
		 * While waiting, only typed keys are handled here. After a win, one key shows the title,
		 * the next raises pressCount from 0 to 1, and a third starts the match.
		 */
		public void keyTyped(KeyEvent e) {
			// if we're waiting for an "any key" typed then we will process it here
			if (waitingForKeyPress && winner > 0) {
				winner = 0;
				startRequested = true;
			}else if (waitingForKeyPress) {
				if (pressCount == 1) {
					// since we're not playing and are waiting for any key
					// to start the key will set the game running again
					waitingForKeyPress = false;
					startRequested = true;
					pressCount = 0;
					screen = 2;
				} else {
					pressCount++;
				}
			}
			// Escape exits in any state.
			if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
				System.exit(0);
			}
		}
	}

	/**
	 * @param argv The arguments that are passed into our game
	 */
	public static void main(String argv[]) {
		new Game();
	}
}
