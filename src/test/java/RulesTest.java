/*
 * Checks, without a window, the special-key combo timing, players stopping at screen edges,
 * animation frame stepping and sprite sheet cutting.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The rules that the game's jobs rest on, checked without a window.
 */
public class RulesTest {

	@Test
	void comboNeedsBothKeysInOrderWithin300Ms() {
		long now = System.currentTimeMillis();
		// The first key must come strictly before the second, less than 300 ms earlier: a gap of
		// 150 ms passes, while equal times, reversed order, a gap of exactly 300 and two zero
		// times all fail.
		assertTrue(Game.specialCombo(now - 250, now - 100));
		assertFalse(Game.specialCombo(now - 100, now - 100));
		assertFalse(Game.specialCombo(now - 100, now - 250));
		assertFalse(Game.specialCombo(now - 400, now - 100));
		assertFalse(Game.specialCombo(0, 0));
	}

	@Test
	void playersStopAtScreenEdges() {
		PlayerEntity left = new XeonPlayerEntity(null, "sprites/playerEmpty.png", -1, 379, true);
		left.setHorizontalMovement(-100);
		// Built without a game. Moving left at 100 px/s for 500 ms would reach -51, but the player
		// stays at -1, and 50 pixels right then gives 49. Player 2 at 1101 stays put moving right.
		left.move(500);
		assertEquals(-1, left.getX());
		left.setHorizontalMovement(100);
		left.move(500);
		assertEquals(49, left.getX());
		PlayerEntity right = new SorloPlayerEntity(null, "sprites/playerEmpty.png", 1101, 367, false);
		right.setHorizontalMovement(400);
		right.move(500);
		assertEquals(1101, right.getX());
		right.setPunchRight();
		right.setStandRight();
		assertEquals(0, right.getAttackState());
		assertEquals(146, right.getWidth());
	}

	@Test
	void animationStepsOneFrameAtATimeAndWraps() throws Exception {
		Animation animation = new Animation(new BufferedImage[3], 300, 10, 10);
		// Three frames over 300 ms give 100 ms each, and each update advances at most one frame.
		// So 250 ms yields frame 1 and 110 ms more yields 2; the second start changes nothing
		// while running, and 110 more wraps to 0.
		animation.start();
		Thread.sleep(250);
		animation.update();
		assertEquals(1, animation.returnCurrentFrame());
		Thread.sleep(110);
		animation.update();
		animation.start();
		assertEquals(2, animation.returnCurrentFrame());
		Thread.sleep(110);
		animation.update();
		assertEquals(0, animation.returnCurrentFrame());
		Thread.sleep(110);
		animation.update();
		animation.reset();
		assertEquals(0, animation.returnCurrentFrame());
	}

	@Test
	void spriteCutsTheRequestedCell() {
		// TestSheet.png is 3 x 2 cells of 2 x 2 pixels, each coloured (col * 100, row * 100, 50)
		BufferedImage cell = Sprite.getSprite(2, 1, "sprites/TestSheet", 2, 2);
		assertEquals(2, cell.getWidth());
		assertEquals(new Color(200, 100, 50).getRGB(), cell.getRGB(0, 0));
		assertEquals(new Color(200, 100, 50).getRGB(), cell.getRGB(1, 1));
	}
}
