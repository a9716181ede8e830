/**
* The alien entity class
*/
public class AlienEntity extends Entity {
	/** The speed at which the alien moves horizontally */
	private double moveSpeed = 75;
	/** The game in which the entity exists */
	private Game game;

	/**
	 * Construct an alien entity
	 *
	 * @param g The game in which the entity is being added
	 * @param r The name of the image that should be associated with the sprite
	 * @param newX The initial location of the sprite on the x-axis
	 * @param newY The initial location of the sprite on the y-axis
	 */
   	public AlienEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);

		game = g;
		dx = -moveSpeed;
	}

	/**
	 * If the alien is moving in a negative direction and is close to the left side of the window 
	 * or if the alien is moving in a positive direction and is close to the right side of the window
	 * request a game logic update, then move.
	 *
	 * @param delta The time that has passed since the previous movement
	 */
	public void move(long delta) {
		// Hitting either edge only asks the game for a logic pass; the alien still moves this
		// frame, so the turn happens on a later update when doLogic reverses dx for every alien.
		if (dx < 0 && x < 10) {
			game.updateLogic();
		}

		if (dx > 0 && x > 750) {
			game.updateLogic();
		}

		super.move(delta);
	}

	/**
	 * Reverse the horizontal direction of the alien and notify the game
	 * of the player's death if the alien has got too low.
	 */
	public void doLogic() {
		dx = -dx;
		// Each edge bounce is the only place y is checked, so an alien that has passed 570 ends
		// the game on its next reversal rather than the moment it crosses.
		if (y > 570) {
			game.notifyDeath();
		}
	}

	/**
	 * Not implemented.
	 * If the entity collides with another game entity complete whatever action is necessary.
	 *
	 * @param other The entity that has collided with this entity
	 */
	public void collidedWith(Entity other) {
	}
}
