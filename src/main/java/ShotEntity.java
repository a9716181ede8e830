/**
* An entity representing a shot fired by the player's ship
*/
public class ShotEntity extends Entity {
	/** The horizontal speed at which the players shot moves */
	private double moveSpeed = -300;
	/** The horizontal velocity of the player character */
	private double velocity  = 0;
	/** Lets the shot entity know whether the character is in possession of a pick up */
	private boolean pickup;
	/** True if the shot has already hit an alien */
	private boolean used = false;
	/** The game in which we have added the shot entity */
	private Game game;

	/**
	 * Construct an "shot" entity, i.e. any object that is fired from the
	 * player's ship towards the aliens
	 * 
	 * @param g The game in which the shot has been created
	 * @param r The reference to the image for the bullet sprite.
	 * @param newX The initial x location of the shot sprite
	 * @param newY The initial y location of the shot sprite
	 */ 
	public ShotEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		game = g;
		// A zero direction matches neither branch, so the shot keeps the default -300 and flies
		// left.
		velocity = game.getPlayerDirection();
		pickup = game.getPickUp();
		
		if (velocity > 0) { //if velocity is positive, set the speed and point in right direction
			moveSpeed = 300;
			game.whatShotDir("sprites/shot.png");
		}
		if (velocity < 0) {  //if velocity is negative set the speed and point in left
			moveSpeed = -300;
			game.whatShotDir("sprites/shotLeft.png");
		}
		// Doubling comes after the direction is chosen, so a boosted shot moves at 600 or -600.
		if (pickup) {//player has picked up the double speed pick up
			moveSpeed *= 2;
		}
		
		dx = moveSpeed;  //push the shot entity in the direction it is set to
	}

	/**
	 * Request that the shot moves itself based on a certain
	 * ammount of time passing.
	 *
	 * @param delta The time that has passed since last move
	 */
	public void move(long delta) {
		super.move(delta);

		/* if it goes off the left of the screen then remove */
		if (x < -10) {
			game.removeEntity(this);
		}
	}

	/**
	 * If the shot collides the alien "kill" the alien
	 *
	 * @param other the entity being collided with
	 */ 
	public void collidedWith(Entity other) {
		/* prevents double kills, if we've already hit an alien, do nothing */
		if (used) {
			return;
		}
		
		/* If we hit an alien remove the shot that caused the collision and remove the alien */
		if (other instanceof AlienEntity) {
			game.removeEntity(this);
			game.removeEntity(other);
			game.notifyAlienKilled();
			used = true;
		} else if (other instanceof BlockEntity) { //if it hits a block remove the shot causing collision
			game.removeEntity(this);
		}
	}
}
