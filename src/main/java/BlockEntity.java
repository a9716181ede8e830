/**
* The block entity class
*/
public class BlockEntity extends Entity {

	private static int blockWidth = 40;
	private static int blockHeight = 40;

	/**
	 * These are static, so every new block overwrites them and they always hold the position of
	 * the most recently built block.
	 */
	private static int lastX;
	private static int lastY;

	/** The game in which the entity exists */
	private Game game;

	public BlockEntity(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		lastX = newX;
		lastY = newY;
		game = g;
	}

	/**
	 * Not implemented.
	 */
	public void collidedWith(Entity other) {
	}

}
