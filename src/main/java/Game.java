import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JFrame;

/**
* The main class of the game: it holds the entities, runs the game loop and draws the screen
*/
public class Game extends Canvas {
	/** The horizontal speed at which the player walks (pixels/sec) */
	private double moveSpeed = 150;
	/** The speed at which the player starts a jump, and the fastest it falls (pixels/sec) */
	private double jumpSpeed = 600;
	/** The rate at which the player's fall speeds up (pixels/sec/sec) */
	private double gravity = 1200;
	/** The entities in the game */
	ArrayList<Entity> entities;
	/** The entities to take out of the game at the end of the current pass */
	private ArrayList<Entity> removeList;
	/** The entity representing the player */
	Player player;
	/** The pick up the player can collect */
	private pickUpEntity pickUp;
	/** The number of aliens left */
	private int alienCount;
	/** The sprite that the next shot uses */
	private String shotSprite;
	/** True if every entity's logic must run at the end of this pass */
	private boolean logicRequiredThisLoop;
	/** True if the player stands on a floor */
	private boolean onTop;
	/** True if the player may jump */
	private boolean jumpAllowed;
	/** True if a shot must be fired in the next pass */
	private volatile boolean firePressed;
	/** The message shown while the game waits for a key press */
	String message = "";
	/** True while the game waits for a key press to start a new game */
	volatile boolean waitingForKeyPress;
	/** The codes of the keys held down */
	private Set<Integer> held = ConcurrentHashMap.newKeySet();

	/**
	 * Construct the game and set up its first level
	 */
	public Game() {
		// draw fills and centres with literal 800 and 600, so these must change together.
		setPreferredSize(new Dimension(800, 600));
		// Frames are drawn by gameLoop through the buffer strategy, so AWT repaint requests are
		// ignored.
		setIgnoreRepaint(true);
		addKeyListener(new KeyInputHandler());
		startGame();
	}

	/**
	 * Set up a new level: the blocks of the player's grid, the player, the aliens and the pick up
	 */
	private void startGame() {
		// startGame also runs from the key handler, so the level is filled in its own list and
		// swapped in with one assignment.
		ArrayList<Entity> level = new ArrayList<>();
		// Player.move finds the floor under the player at row y / 39 + 1, so 13 * 39 stands on row 14
		player = new Player(this, "sprites/player.png", 80, 13 * 39);
		player.blockInitialized();
		int[][] blocks = player.getBlocks();
		for (int row = 0; row < blocks.length; row++) {
			for (int col = 0; col < blocks[row].length; col++) {
				if (blocks[row][col] == 1) {
					// Each grid cell holding 1 becomes a block 40 pixels across; row 11, column 5
					// sits at x 200, y 440.
					level.add(new BlockEntity(this, "sprites/block.png", col * 40, row * 40));
				}
			}
		}
		// List order is drawing order, so the player is drawn over the blocks.
		level.add(player);
		level.add(new AlienEntity(this, "sprites/alien.png", 240, 400));
		level.add(new AlienEntity(this, "sprites/alien.png", 440, 280));
		level.add(new AlienEntity(this, "sprites/alien.png", 640, 160));
		// This must equal the number of aliens added above, or the win never comes or comes early.
		alienCount = 3;
		pickUp = new pickUpEntity(this, "sprites/pickUp.png", 600, 540);
		level.add(pickUp);
		// A fresh list drops removals queued for the previous level.
		removeList = new ArrayList<>();
		entities = level;
		shotSprite = "sprites/shot.png";
		onTop = false;
		jumpAllowed = false;
		firePressed = false;
		logicRequiredThisLoop = false;
		message = "";
		waitingForKeyPress = false;
	}

	/**
	 * Take an entity out of the game at the end of the current pass
	 *
	 * @param entity The entity to remove
	 */
	public void removeEntity(Entity entity) {
		// Removal waits until the end of pass so the indexed loops there never lose or skip an
		// entity mid-pass.
		removeList.add(entity);
	}

	/**
	 * Run every entity's logic at the end of the current pass
	 */
	public void updateLogic() {
		// doLogic runs once per pass, after all collisions, however many times this is called.
		logicRequiredThisLoop = true;
	}

	/**
	 * Notification that the player has died
	 */
	public void notifyDeath() {
		message = "You died! Press any key to play again";
		waitingForKeyPress = true;
	}

	/**
	 * Notification that an alien has been killed; the player wins when none is left
	 */
	public void notifyAlienKilled() {
		alienCount--;
		if (alienCount == 0) {
			message = "You won! Press any key to play again";
			waitingForKeyPress = true;
		}
	}

	/**
	 * Notification of whether the player stands on a floor; standing stops its fall
	 *
	 * @param top True if the player stands on a floor
	 */
	public void isOnTop(boolean top) {
		onTop = top;
		if (top) {
			// Zeroing dy stops the fall, since pass adds gravity only while onTop is false.
			player.dy = 0;
		}
	}

	/**
	 * Notification of whether the player may jump
	 *
	 * @param allowed True if the player may jump
	 */
	public void isJumpAllowed(boolean allowed) {
		jumpAllowed = allowed;
	}

	/**
	 * returns the horizontal velocity of the player, positive to the right
	 */
	public double getPlayerDirection() {
		return player.dx;
	}

	/**
	 * returns whether the pick up has been collected
	 */
	public boolean getPickUp() {
		return pickUp.getUsed();
	}

	/**
	 * Set the sprite that shots use from then on
	 *
	 * @param ref The reference to the shot sprite
	 */
	public void whatShotDir(String ref) {
		shotSprite = ref;
	}

	/**
	 * Run one pass of the game: apply the keys and the fall, move every entity, resolve
	 * collisions, run the logic asked for and take out what was removed
	 *
	 * @param delta The time that has passed since the last pass (ms)
	 */
	public void pass(long delta) {
		// Nothing moves while a message stands, so the scene stays frozen beneath it.
		if (waitingForKeyPress) {
			return;
		}
		// Walking lasts only while a key is held; holding Left and Right together gives 0.
		player.dx = 0;
		if (held.contains(KeyEvent.VK_LEFT)) {
			player.dx -= moveSpeed;
		}
		if (held.contains(KeyEvent.VK_RIGHT)) {
			player.dx += moveSpeed;
		}
		if (held.contains(KeyEvent.VK_UP) && jumpAllowed) {
			player.dy = -jumpSpeed;
			onTop = false;
			// A held Up jumps once, until isJumpAllowed(true) is called again.
			jumpAllowed = false;
		}
		if (!onTop) {
			// Each 10 ms pass adds 12 pixels/sec. A jump at -600 therefore reaches the +600 cap
			// after 1 s.
			player.dy = Math.min(player.dy + gravity * delta / 1000, jumpSpeed);
		}
		if (firePressed) {
			// Cleared before the shot is added, so one press fires one shot.
			firePressed = false;
			entities.add(new ShotEntity(this, shotSprite, (int) player.x + 15, (int) player.y + 18));
		}

		// Everything moves before any collision check, so the checks see this pass's positions.
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).move(delta);
		}
		// Indexed loops re-read size, so an entity added during the pass is visited without a
		// ConcurrentModificationException. Each pair is checked once, and both sides are told.
		for (int i = 0; i < entities.size(); i++) {
			for (int j = i + 1; j < entities.size(); j++) {
				Entity me = entities.get(i);
				Entity him = entities.get(j);
				if (me.collidesWith(him)) {
					me.collidedWith(him);
					him.collidedWith(me);
				}
			}
		}
		if (logicRequiredThisLoop) {
			for (int i = 0; i < entities.size(); i++) {
				entities.get(i).doLogic();
			}
			logicRequiredThisLoop = false;
		}
		// Duplicates in removeList do no harm, because removeAll removes every equal element.
		entities.removeAll(removeList);
		removeList.clear();
	}

	/**
	 * Draw the entities and, while one stands, the message
	 *
	 * @param g The graphics context on which to draw
	 */
	public void draw(Graphics2D g) {
		// The reused back buffer still holds an old frame, so the whole area is cleared first.
		g.setColor(Color.black);
		g.fillRect(0, 0, 800, 600);
		for (Entity entity : entities) {
			entity.draw(g);
		}
		if (waitingForKeyPress) {
			g.setColor(Color.white);
			// This centres the text: a message 200 pixels wide starts at x 300.
			g.drawString(message, (800 - g.getFontMetrics().stringWidth(message)) / 2, 250);
		}
	}

	/**
	 * Run passes and draw them on the screen until the game is closed
	 */
	public void gameLoop() {
		createBufferStrategy(2);
		BufferStrategy strategy = getBufferStrategy();
		long lastLoopTime = System.currentTimeMillis();
		while (true) {
			long delta = System.currentTimeMillis() - lastLoopTime;
			// Advancing by delta instead of re-reading the clock loses no milliseconds between the
			// two reads.
			lastLoopTime += delta;
			pass(delta);
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			draw(g);
			g.dispose();
			strategy.show();
			try {
				// The loop yields about 100 passes per second at most; delta still measures the
				// real time.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the loop and with it the game.
				return;
			}
		}
	}

	/**
	 * Handles the keyboard: Left and Right walk, Up jumps, Space fires, and while a message
	 * stands any key starts a new game
	 */
	private class KeyInputHandler extends KeyAdapter {
		/**
		 * Notification that a key has been pressed; a held key repeating is no new press
		 */
		public void keyPressed(KeyEvent e) {
			// Set.add is false for a key already held, so key auto-repeat is ignored.
			if (!held.add(e.getKeyCode())) {
				return;
			}
			if (waitingForKeyPress) {
				// The key that starts the new game stays held, so a held Right walks at once.
				startGame();
			} else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				firePressed = true;
			}
		}

		/**
		 * Notification that a key has been released
		 */
		public void keyReleased(KeyEvent e) {
			held.remove(e.getKeyCode());
		}
	}

	/**
	 * Open the game window and run the game
	 */
	public static void main(String[] argv) {
		JFrame container = new JFrame("Platform Shooter");
		Game game = new Game();
		container.add(game);
		container.pack();
		container.setResizable(false);
		container.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		container.setVisible(true);
		// The canvas needs focus to receive key events.
		game.requestFocus();
		// gameLoop runs on this thread and returns only when interrupted.
		game.gameLoop();
	}
}
