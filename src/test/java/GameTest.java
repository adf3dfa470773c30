/*
 * Drives a running Game from JUnit. Each test opens the real window, with the game loop on a
 * daemon thread, and sends key events to the game's canvas on the event dispatch thread. It then
 * polls the game's private fields through reflection until the expected state appears or a
 * deadline passes. Because the loop keeps running on its own thread, tests sleep and poll rather
 * than step it. After each test the window is disposed, which ends the loop.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Plays each job of the game through a real Game window, by key events sent to its canvas.
 */
public class GameTest {
	private Game game;
	private JFrame frame;
	/**
	 * The thread that runs the Game constructor, and with it the game loop; close joins it.
	 */
	private Thread loop;
	/**
	 * Written by the test thread and read by the loop thread's exception handler, hence volatile.
	 */
	private volatile boolean closing = false;

	/**
	 * Starts a Game as Game.main does, on a thread of its own since its loop never returns
	 */
	void open() throws Exception {
		loop = new Thread(() -> new Game());
		// Daemon, so a loop that is still running does not keep the test JVM alive.
		loop.setDaemon(true);
		// closing the window ends the loop with an exception, which only counts before that
		loop.setUncaughtExceptionHandler((thread, e) -> {
			if (!closing) {
				e.printStackTrace();
			}
		});
		loop.start();
		// Polls for up to 10 seconds for a showing frame with the game's title; the Game is the
		// first component of its content pane, and setup counts as done once the entities list
		// holds two entries.
		waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Alleyway Combatents".equals(f.getTitle())) {
					frame = (JFrame) f;
					game = (Game) frame.getContentPane().getComponent(0);
				}
			}
			return game != null && ((List<?>) get("entities")).size() == 2;
		}, 10000);
	}

	@AfterEach
	void close() throws Exception {
		if (game != null) {
			closing = true;
			frame.dispose();
			// Waits at most 5 seconds for the loop thread to end once the window is gone.
			loop.join(5000);
		}
	}

	void startMatch() throws Exception {
		open();
		// Kept so that waitForNewPlayers can tell when the new match's box has replaced it.
		PlayerHitbox box = game.p1box;
		type('x');
		waitForNewPlayers(box);
	}

	/**
	 * The loop starts a match between passes; its first pass with the new players is over once it
	 * has realigned their new body boxes
	 */
	void waitForNewPlayers(PlayerHitbox before) throws InterruptedException {
		// Both checks must hold: p1box must be a new object, and it must already have been moved
		// into place beside player 1.
		waitFor(() -> game.p1box != before && game.p1box.getX() == player(1).getX() + 34, 2000);
	}

	Object get(String field) {
		try {
			// Reflective failures become unchecked, so get can be called inside BooleanSupplier
			// lambdas, which cannot throw checked exceptions.
			Field f = Game.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	PlayerEntity player(int number) {
		return (PlayerEntity) get("player" + number);
	}

	List<ShotEntity> shots() {
		List<ShotEntity> shots = new ArrayList<ShotEntity>();
		// Iterates a copy taken first, so the loop thread adding or removing entities does not
		// change what is being scanned.
		for (Object entity : new ArrayList<Object>((List<?>) get("entities"))) {
			if (entity instanceof ShotEntity) {
				shots.add((ShotEntity) entity);
			}
		}
		return shots;
	}

	void key(int id, int code, char c) throws Exception {
		// invokeAndWait runs the dispatch on the event dispatch thread and returns only after the
		// handlers have run, so the caller's next line sees their effects.
		EventQueue.invokeAndWait(() -> game.dispatchEvent(new KeyEvent(game, id, System.currentTimeMillis(), 0, code, c)));
	}

	void type(char c) throws Exception {
		// AWT's KeyEvent requires a typed event to carry VK_UNDEFINED as its key code and a real
		// character; pressed and released events carry CHAR_UNDEFINED instead.
		key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
	}

	void press(int code) throws Exception {
		key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
	}

	void release(int code) throws Exception {
		key(KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
	}

	void hold(int code, long millis) throws Exception {
		press(code);
		Thread.sleep(millis);
		release(code);
	}

	/**
	 * Sorlo walks most of the way, then Xeon walks up to him
	 */
	void walkTogether() throws Exception {
		// LEFT moves player 2 and D moves player 1, as the walking test shows.
		hold(KeyEvent.VK_LEFT, 900);
		hold(KeyEvent.VK_D, 1200);
	}

	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// Fails with "timed out" at the first check after the deadline; checks run 10 ms
			// apart.
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(10);
		}
	}

	@Test
	void startShowsTitleScreen() throws Exception {
		open();
		assertEquals("Alleyway Combatents", frame.getTitle());
		assertTrue((Boolean) get("waitingForKeyPress"));
		assertEquals(0, get("winner"));
		Point corner = game.getLocationOnScreen();
		// Robot reads the screen, and painting happens asynchronously, so the pixel is polled for
		// up to 3 seconds.
		Robot robot = new Robot();
		// Title.png is drawn at (100, 30) over the gradient
		waitFor(() -> robot.getPixelColor(corner.x + 600, corner.y + 100).equals(new Color(240, 200, 40)), 3000);
	}

	@Test
	void typedKeyStartsMatch() throws Exception {
		open();
		PlayerHitbox box = game.p1box;
		// the key is typed while the loop is going through the entities, as a key may be at any time
		ShotEntity typing = new ShotEntity(game, "sprites/shotEmpty.png", 600, 0, 0, 1) {
			boolean typed = false;

			public void move(long delta) {
				super.move(delta);
				if (!typed) {
					typed = true;
					try {
						type('x');
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
		};
		@SuppressWarnings("unchecked")
		List<Object> entities = (List<Object>) get("entities");
		entities.add(typing);
		waitForNewPlayers(box);
		// Starting the match replaced the entity list, so the shot that typed the key is gone.
		// Player 1 is Xeon at x 50 and player 2 is Sorlo at 1010, with getSide true for player 1
		// and false for player 2.
		assertFalse(shots().contains(typing));
		assertTrue(player(1) instanceof XeonPlayerEntity);
		assertTrue(player(2) instanceof SorloPlayerEntity);
		assertTrue(player(1).getSide());
		assertFalse(player(2).getSide());
		assertEquals(50, player(1).getX());
		assertEquals(1010, player(2).getX());
		waitFor(() -> (Double) get("player1Health") == 400 && (Double) get("player2Health") == 400, 1000);
	}

	@Test
	void playersWalkAndStopAtEdgesAndBodies() throws Exception {
		startMatch();
		hold(KeyEvent.VK_A, 400);
		// Holding A for 400 ms takes player 1 to the left edge, where x must stay between -9 and
		// 0.
		assertTrue(player(1).getX() <= 0 && player(1).getX() > -10, "x " + player(1).getX());
		hold(KeyEvent.VK_D, 500);
		assertTrue(player(1).getX() > 50 && player(1).getX() < 200, "x " + player(1).getX());
		hold(KeyEvent.VK_RIGHT, 300);
		// Player 2 starts at 1010, and after 300 ms of RIGHT must stop in [1100, 1120).
		assertTrue(player(2).getX() >= 1100 && player(2).getX() < 1120, "x " + player(2).getX());
		hold(KeyEvent.VK_LEFT, 900);
		press(KeyEvent.VK_D);
		Thread.sleep(1800);
		// After 1800 ms of D, player 1 has reached player 2. An unchanged x over the next 200 ms,
		// with D still held, shows the body blocks further walking; the gap must then be 61 to 83.
		int stopped = player(1).getX();
		Thread.sleep(200);
		release(KeyEvent.VK_D);
		assertEquals(stopped, player(1).getX());
		int gap = player(2).getX() - stopped;
		assertTrue(gap > 60 && gap < 84, "gap " + gap);
	}

	@Test
	void punchesHurtTheOtherPlayer() throws Exception {
		startMatch();
		walkTogether();
		hold(KeyEvent.VK_SPACE, 500);
		// SPACE is player 2's punch and takes player 1 from 150 to 142; E is player 1's punch and
		// takes player 2 from 100 to 92. No hitbox is left afterwards.
		waitFor(() -> player(1).getHealth() == 142, 1000);
		waitFor(() -> (Double) get("player1Health") < 400, 500);
		hold(KeyEvent.VK_E, 500);
		waitFor(() -> player(2).getHealth() == 92, 1000);
		assertTrue(((List<?>) get("hitboxes")).isEmpty());
	}

	@Test
	void specialShotsHitTheOtherPlayer() throws Exception {
		startMatch();
		hold(KeyEvent.VK_LEFT, 800);
		// A then D, held 80 ms each, then E fires player 1's special shot, which has moved right
		// while E is still held.
		hold(KeyEvent.VK_A, 80);
		hold(KeyEvent.VK_D, 80);
		press(KeyEvent.VK_E);
		waitFor(() -> shots().size() == 1, 1000);
		ShotEntity ball = shots().get(0);
		assertEquals(1, ball.getPlayer());
		int start = ball.getX();
		Thread.sleep(100);
		release(KeyEvent.VK_E);
		assertTrue(ball.getX() > start);
		waitFor(() -> shots().isEmpty(), 2000);
		// The shot is removed when it hits player 2, who drops from 100 to 96.
		assertEquals(96, player(2).getHealth());

		// The mirror combo, RIGHT then LEFT then SPACE, fires player 2's shot, which travels left
		// and takes player 1 from 150 to 146.
		hold(KeyEvent.VK_RIGHT, 80);
		hold(KeyEvent.VK_LEFT, 80);
		press(KeyEvent.VK_SPACE);
		waitFor(() -> shots().size() == 1, 1000);
		ShotEntity fireball = shots().get(0);
		assertEquals(2, fireball.getPlayer());
		start = fireball.getX();
		Thread.sleep(50);
		release(KeyEvent.VK_SPACE);
		assertTrue(fireball.getX() < start);
		waitFor(() -> shots().isEmpty(), 2000);
		assertEquals(146, player(1).getHealth());
	}

	@Test
	void shotsThatMeetBothDisappear() throws Exception {
		startMatch();
		hold(KeyEvent.VK_A, 80);
		hold(KeyEvent.VK_D, 80);
		press(KeyEvent.VK_E);
		hold(KeyEvent.VK_RIGHT, 80);
		hold(KeyEvent.VK_LEFT, 80);
		press(KeyEvent.VK_SPACE);
		// Both shots are in flight at once; they meet and both vanish, so neither player loses
		// health.
		waitFor(() -> shots().size() == 2, 1000);
		release(KeyEvent.VK_E);
		release(KeyEvent.VK_SPACE);
		waitFor(() -> shots().isEmpty(), 2000);
		assertEquals(150, player(1).getHealth());
		assertEquals(100, player(2).getHealth());
	}

	@Test
	void winnerShownThenKeysStartNewMatch() throws Exception {
		startMatch();
		walkTogether();
		PlayerEntity loser = player(2);
		// Leaves player 2 at 8 of 100, so one punch of 8 ends the match with player 1 as the
		// winner.
		loser.reduceHealth(92);
		// the punch key comes up after the win, while the game ignores releases
		hold(KeyEvent.VK_E, 500);
		waitFor(() -> (Integer) get("winner") == 1, 1000);
		assertTrue((Boolean) get("waitingForKeyPress"));
		PlayerHitbox box = game.p1box;
		// This typed key clears the winner at once and starts a match. In that match, one typed
		// key sets waitingForKeyPress and the next clears it, starting another match with fresh
		// players at full health and player 1's press flags reset.
		type('x');
		assertEquals(0, get("winner"));
		waitForNewPlayers(box);
		box = game.p1box;
		type('x');
		assertTrue((Boolean) get("waitingForKeyPress"));
		type('x');
		assertFalse((Boolean) get("waitingForKeyPress"));
		waitForNewPlayers(box);
		assertNotSame(loser, player(2));
		assertEquals(100, player(2).getHealth());
		assertEquals(150, player(1).getHealth());
		assertTrue((Boolean) get("p1CanAttackThisPress"));
		assertFalse((Boolean) get("p1shotThisPress"));
	}

	@Test
	void shotLeavesScreenAndSparesItsOwnPlayer() throws Exception {
		startMatch();
		// away is player 1's shot, starting at x 1290 and moving right at 300 pixels per second,
		// so it leaves the screen and is removed. parked sits still inside player 1's body and
		// must neither be removed nor hurt its owner.
		ShotEntity away = new ShotEntity(game, "sprites/shotEmpty.png", 1290, 0, 300, 1);
		ShotEntity parked = new ShotEntity(game, "sprites/shotEmpty.png", player(1).getX() + 40, player(1).getY() + 20, 0, 1);
		@SuppressWarnings("unchecked")
		List<Object> entities = (List<Object>) get("entities");
		entities.add(away);
		entities.add(parked);
		waitFor(() -> !shots().contains(away), 1000);
		assertTrue(shots().contains(parked));
		assertEquals(150, player(1).getHealth());
	}

	@Test
	void attackBoxHurtsOnlyTheOtherPlayerOnce() throws Exception {
		startMatch();
		// Owned by player 1 and placed on player 1's body, so it must not hit; it goes only after
		// its lifetime passes 250, with player 1 still at 150.
		AttackHitbox own = new AttackHitbox(player(1).getX() + 40, player(1).getY() + 20, 20, 20, 1);
		game.hitboxes.add(own);
		waitFor(() -> game.hitboxes.isEmpty(), 10000);
		assertTrue(own.getLifetime() > 250);
		assertEquals(150, player(1).getHealth());
		// Owned by player 2 at the same spot, it hits at once, with a lifetime under 10, and takes
		// player 1 from 150 to 142.
		AttackHitbox other = new AttackHitbox(player(1).getX() + 40, player(1).getY() + 20, 20, 20, 2);
		game.hitboxes.add(other);
		waitFor(() -> game.hitboxes.isEmpty(), 1000);
		assertTrue(other.getLifetime() < 10);
		assertEquals(142, player(1).getHealth());
	}

	@Test
	void playerFiresAtMostOnceIn500Ms() throws Exception {
		startMatch();
		// Two back-to-back calls give one shot; after 510 ms, just past 500 ms, a third call gives
		// a second shot.
		game.tryToFire(1);
		game.tryToFire(1);
		assertEquals(1, shots().size());
		Thread.sleep(510);
		game.tryToFire(1);
		assertEquals(2, shots().size());
	}

	@Test
	void escapeOrClosingTheWindowQuits() throws Exception {
		for (String way : new String[] { "escape", "close" }) {
			// Runs main below in a child JVM for each way of quitting. The child must end within
			// 20 seconds with exit code 0, where main's own exit would be 1.
			Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "GameTest", way).inheritIO().start();
			assertTrue(child.waitFor(20, TimeUnit.SECONDS), way);
			assertEquals(0, child.exitValue(), way);
		}
	}

	/**
	 * Started by escapeOrClosingTheWindowQuits: opens a game, quits it one way and exits 1 if it
	 * is still running afterwards
	 */
	public static void main(String[] args) throws Exception {
		GameTest test = new GameTest();
		test.open();
		if (args[0].equals("escape")) {
			// (char) 27 is the ASCII escape character, sent as a typed key.
			test.type((char) 27);
		} else {
			// Sends the window-closing event that a close button would, on the event dispatch
			// thread.
			EventQueue.invokeAndWait(() -> test.frame.dispatchEvent(new WindowEvent(test.frame, WindowEvent.WINDOW_CLOSING)));
		}
		// Reaching exit 1 means the process was still alive 5 seconds after quitting.
		Thread.sleep(5000);
		System.exit(1);
	}
}
