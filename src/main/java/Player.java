/**
* The player entity that represents the player
*/
public class Player extends Entity {

	private int[][] Blocks = new int[15][20];

	/** The game in which the entity exists */
	private Game game;

	/**
	 * Construct an entity to be used for the player 
	 *
	 * @param g The game in which the player entity is being created
	 * @param r The reference to the image to be displayed for this entity
	 * @param newX The initial x location of the player
	 * @param newY The initial y location of the player
	 */
	public Player(Game g, String r, int newX, int newY) {
		super(r, newX, newY);
		game = g;
	}

	public void blockInitialized() {
		// Grid rows are 0 to 14 and columns 0 to 19; rows 0, 5, 8, 11 and 14 become solid floors
		// before the gaps below are cut.
		for (int i = 0; i < 20; i++) {
			Blocks[14][i] = 1;
			Blocks[11][i] = 1;
			Blocks[8][i] = 1;
			Blocks[5][i] = 1;
			Blocks[0][i] = 1;
		}

		// Columns 0 and 19 form solid side walls on every row.
		for (int i = 0; i < 15; i++) {
			Blocks[i][0] = 1;
			Blocks[i][19] = 1;
		}

		//Different Blocks for different areas
		Blocks[11][8] = 0;
		Blocks[11][9] = 0;
		Blocks[11][10] = 0;
		Blocks[11][11] = 0;

		Blocks[8][1] = 0;
		Blocks[8][2] = 0;
		Blocks[8][3] = 0;

		Blocks[8][18] = 0;
		Blocks[8][17] = 0;
		Blocks[8][16] = 0;

		Blocks[5][8] = 0;
		Blocks[5][9] = 0;
		Blocks[5][10] = 0;
		Blocks[5][11] = 0;
		Blocks[5][14] = 1;
		Blocks[5][15] = 1;
		
	}

	/**
	 * returns the grid of blocks, 1 where a block stands
	 */
	public int[][] getBlocks() {
		return Blocks;
	}

	/**
	 * Request that the player move
	 *
	 * @param delta The time that has passed since the last movement
	 */
	public void move(long delta) {
		System.out.println("x = " + x);
		System.out.println("y = " + y);
		// The grid is rebuilt on every move, so any change made to it between moves is lost.
		blockInitialized();
		//game boundaries
		if (dx < 0 && x < 10) {
			return;
		}
		if (dx > 0 && x > 750) {
			return;
		}
		//player collision with the ceiling

		//in the upper left and upper right side of the player
		if (dy < 0 && (Blocks[(int)(y/40.5)][(int)(x/40.5)] == 1 || Blocks[(int)(y/40.5)][(int)(x/40.5 + 1)] == 1)) {
			return;
		}

		//player collision with the floor
		if (dy > 0 && ((Blocks[(int)(y/39 + 1)][(int)(x/39)]) == 1 || Blocks[(int)(y/39 + 1)][(int)(x/39 + 1)] == 1)) {
			game.isOnTop(true);
			game.isJumpAllowed(true);
			return;
		}

		// Reached only when not landing; if either cell under the player is open, the player is
		// treated as airborne.
		if ((Blocks[(int)(y/39 + 1)][(int)(x/39)]) != 1 || Blocks[(int)(y/39 + 1)][(int)(x/39 + 1)] != 1) {
			game.isOnTop(false);
			game.isJumpAllowed(false);
		}

		//Player collide with the wall
		//right side
		if (dx > 0 && (Blocks[(int)(y/40)][(int)(x/40 + 1)] == 1 || Blocks[(int)(y/40 + 1)][(int)(x/40 + 1)] == 1)) {
			return;
		}

		//left side
		if (dx < 0 && (Blocks[(int)(y/40)][(int)(x/40)] == 1 || Blocks[(int)(y/40 + 1)][(int)(x/40)] == 1)) {
			return;
		}
		
		super.move(delta);
	}	
	
	/**
	 * If the player collides with an alien, notify the game that player is dead.
	 *
	 * @param other The entity that's collided with the player
	 */
	public void collidedWith(Entity other) {
		if (other instanceof AlienEntity) {
			game.notifyDeath();
		}
	}
}
