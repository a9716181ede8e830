/**
* A class for managing pick up logic
*/
public class pickUpEntity extends Entity {
	
	/** boolean set true if the pick up is picked up, lets entities know to do logic */
	private boolean used = false;
	
	private static int gunWidth = 20;
	private static int gunHeight = 20;
	
    /** The game in which we have added the pick up entity */
	private Game game;

    /**
	 * Construct a "pick up" entity, i.e. the entity to represent the the 
	 * boost pick up the player can aquire
	 * 
	 * @param g The game in which the pick up has been created
	 * @param r The reference to the image for the pick up sprite.
	 * @param newX The initial x location of the pick up sprite
	 * @param newY The initial y location of the pick up sprite
	 */ 
	public pickUpEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		game = g;
	}
	
	/**
	 * If the player collides with the pick up, remove the pick up and mark it as used
	 */
	public void collidedWith(Entity other) {
		// Guards against the player overlapping the pick up across several frames before removal,
		// which would otherwise remove it more than once.
		if (used) {//if it has already been picked up, do nothing
			return;
		}
		// Only the player collects it; shots and aliens pass through without effect.
		if (other instanceof Player) { //if its the player remove the entity and set the used boolean
			game.removeEntity(this);
			used = true;
		}
	}
	
	/**
	 * returns the value of whether the boost has been picked up, or not
	 */
	public boolean getUsed() {
		return used;
	}

}
