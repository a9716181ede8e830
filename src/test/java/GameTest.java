/*
 * Drives the game headlessly by feeding synthetic key events straight to the game's key listeners
 * and calling pass directly in fixed 10 ms steps, then checks entity positions, the entity list
 * and the game's message flags. The one exception starts the real main method and inspects pixels
 * captured from the screen. The helpers key, tap, play and all share one Game per test and are
 * meant to be combined: press keys, play some time, read entities.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JFrame;
import org.junit.Test;

/**
* Plays the game through its own key handler and game loop passes
*/
public class GameTest {
	/**
	 * JUnit builds a new GameTest for each test method, so every test starts from the fresh level
	 * that the constructor's startGame sets up.
	 */
	private Game game = new Game();

	/** Press (true) or release (false) a key through the game's key handler */
	private void key(int code, boolean press) {
		KeyEvent e = new KeyEvent(game, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		// Calling the listeners directly skips the AWT event queue, so the key handler runs on the
		// test thread with no window or focus needed.
		for (KeyListener listener : game.getKeyListeners()) {
			if (press) {
				listener.keyPressed(e);
			} else {
				listener.keyReleased(e);
			}
		}
	}

	/** Press a key for one pass */
	private void tap(int code) {
		// The key stays in the handler's held set for exactly one 10 ms pass, which is enough for
		// pass to read it once.
		key(code, true);
		play(10);
		key(code, false);
	}

	/** Run passes of 10 ms for the given time */
	private void play(int ms) {
		// Time rounds up to whole 10 ms passes: play(5) runs one pass and play(0) runs none.
		for (int t = 0; t < ms; t += 10) {
			game.pass(10);
		}
	}

	/** The entities of one kind now in the game */
	private <T extends Entity> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Entity entity : game.entities) {
			// isInstance also matches subclasses of the requested type.
			if (type.isInstance(entity)) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	/**
	 * gameLoop never returns, so main runs on a daemon thread that cannot keep the JVM alive, and
	 * the timeout bounds the wait for the window.
	 */
	@Test(timeout = 30000)
	public void startOpensTheWindowShowingTheLevel() throws Exception {
		Thread main = new Thread(() -> Game.main(new String[0]));
		main.setDaemon(true);
		main.start();
		while (Frame.getFrames().length == 0 || !Frame.getFrames()[0].isShowing()) {
			Thread.sleep(50);
		}
		// Gives the game loop time to draw frames onto the now visible canvas before capturing it.
		Thread.sleep(1000);
		Component canvas = ((JFrame) Frame.getFrames()[0]).getContentPane().getComponent(0);
		assertEquals(new Dimension(800, 600), canvas.getSize());
		BufferedImage shot = new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < 800; x++) {
			for (int y = 0; y < 600; y++) {
				// Masks off the alpha byte so only the RGB colour is compared.
				colours.add(shot.getRGB(x, y) & 0xFFFFFF);
			}
		}
		assertTrue("blocks, player, aliens and pick up drawn", colours.containsAll(List.of(0x808080, 0x3060FF, 0x00C000, 0xFFD700)));
		// Samples the centre of the 40 pixel cell at column 5, row 11; the gap cell stays the
		// black background that draw fills first.
		assertEquals("a floor cell", 0x808080, shot.getRGB(5 * 40 + 20, 11 * 40 + 20) & 0xFFFFFF);
		assertEquals("a gap cell", 0, shot.getRGB(9 * 40 + 20, 11 * 40 + 20) & 0xFFFFFF);
	}

	@Test
	public void walkStopsAtTheWalls() {
		key(KeyEvent.VK_RIGHT, true);
		play(500);
		// At 150 pixels per second, 500 ms of walking moves the player 75 pixels from its start at
		// 80.
		assertEquals(80 + 75, game.player.x, 3);
		play(5000);
		assertEquals(720, game.player.x, 3);
		key(KeyEvent.VK_RIGHT, false);
		key(KeyEvent.VK_LEFT, true);
		play(6000);
		assertEquals(40, game.player.x, 3);
	}

	@Test
	public void fallThroughAGapAndJump() {
		game.player.x = 360;
		game.player.y = 390;
		play(1000);
		// 507 is 13 * 39, the player's start height on the bottom floor.
		assertEquals("fell onto the bottom floor", 507, game.player.y, 6);

		game.player.x = 100;
		tap(KeyEvent.VK_UP);
		double top = game.player.y;
		for (int t = 0; t < 1000; t += 10) {
			play(10);
			top = Math.min(top, game.player.y);
		}
		assertTrue("the ceiling stops the rise", top > 480 && top < 500);
		assertEquals(507, game.player.y, 6);

		game.player.x = 400;
		tap(KeyEvent.VK_UP);
		play(300);
		key(KeyEvent.VK_RIGHT, true);
		play(400);
		key(KeyEvent.VK_RIGHT, false);
		play(500);
		assertEquals("landed on the floor above", 390, game.player.y, 6);
	}

	@Test
	public void fireTheWayThePlayerMovesUntilABlock() {
		play(100);
		key(KeyEvent.VK_RIGHT, true);
		key(KeyEvent.VK_SPACE, true);
		// The second press finds the key already held, so the handler ignores it and only one shot
		// is fired.
		key(KeyEvent.VK_SPACE, true);
		play(10);
		assertEquals("one shot a press", 1, all(ShotEntity.class).size());
		assertEquals(300, all(ShotEntity.class).get(0).dx, 0);
		play(3000);
		assertTrue("the wall removes the shot", all(ShotEntity.class).isEmpty());

		key(KeyEvent.VK_RIGHT, false);
		key(KeyEvent.VK_SPACE, false);
		tap(KeyEvent.VK_SPACE);
		assertEquals("standing still fires left", -300, all(ShotEntity.class).get(0).dx, 0);
	}

	@Test
	public void killEveryAlienToWinThenStartAgain() {
		for (AlienEntity alien : all(AlienEntity.class)) {
			game.player.x = 700;
			game.player.y = alien.y;
			tap(KeyEvent.VK_SPACE);
			// Bounded at 3000 ms but stops as soon as the alien leaves the entity list.
			for (int t = 0; t < 3000 && game.entities.contains(alien); t += 10) {
				play(10);
			}
			assertFalse(game.entities.contains(alien));
			assertTrue("the shot goes with the alien", all(ShotEntity.class).isEmpty());
		}
		assertTrue(game.waitingForKeyPress);
		assertTrue(game.message.startsWith("You won"));
		// While waitingForKeyPress is set, any fresh key press calls startGame, which restores
		// three aliens and clears the message.
		tap(KeyEvent.VK_A);
		assertEquals(3, all(AlienEntity.class).size());
		assertEquals("", game.message);
	}

	@Test
	public void aliensPatrolTurningAtTheScreenEdges() {
		double least = 800;
		double most = 0;
		for (int t = 0; t < 20000; t += 10) {
			play(10);
			for (AlienEntity alien : all(AlienEntity.class)) {
				least = Math.min(least, alien.x);
				most = Math.max(most, alien.x);
			}
		}
		assertEquals(5, least, 6);
		assertEquals(755, most, 6);
		assertFalse(game.waitingForKeyPress);
	}

	@Test
	public void touchingAnAlienKillsThePlayer() {
		play(100);
		key(KeyEvent.VK_RIGHT, true);
		AlienEntity alien = all(AlienEntity.class).get(0);
		game.player.x = alien.x;
		game.player.y = alien.y;
		play(10);
		assertTrue(game.message.startsWith("You died"));
		double x = alien.x;
		// pass returns at once while waiting for a key, so nothing moves.
		play(500);
		assertEquals("play stops", x, alien.x, 0);
		key(KeyEvent.VK_RIGHT, true);
		// RIGHT has been held since the start of the test, so this press is not new and does not
		// restart the game.
		assertTrue("a held key repeating is no new press", game.waitingForKeyPress);
		tap(KeyEvent.VK_ENTER);
		assertFalse(game.waitingForKeyPress);
		assertEquals(80, game.player.x, 0);
	}

	@Test
	public void pickUpDoublesShotSpeed() {
		key(KeyEvent.VK_RIGHT, true);
		play(4000);
		assertTrue(all(pickUpEntity.class).isEmpty());
		tap(KeyEvent.VK_SPACE);
		assertEquals(600, all(ShotEntity.class).get(0).dx, 0);
	}
}
