import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

/**
* The base class of every entity in the game: a sprite with a location and a velocity
*/
public abstract class Entity {
	/** The current x location of this entity */
	protected double x;
	/** The current y location of this entity */
	protected double y;
	/** The current horizontal speed of this entity (pixels/sec) */
	protected double dx;
	/** The current vertical speed of this entity (pixels/sec) */
	protected double dy;
	/** The image that represents this entity */
	private BufferedImage sprite;

	/**
	 * Construct an entity based on a sprite image and a location
	 *
	 * @param ref The classpath reference to the image for this entity
	 * @param newX The initial x location of this entity
	 * @param newY The initial y location of this entity
	 */
	public Entity(String ref, int newX, int newY) {
		try {
			// A missing resource makes getResource return null, which ImageIO.read rejects with an
			// IllegalArgumentException rather than an IOException.
			sprite = ImageIO.read(Entity.class.getClassLoader().getResource(ref));
		} catch (IOException e) {
			// Wrapped so that subclass constructors need not declare IOException; an unreadable
			// sprite stops construction.
			throw new UncheckedIOException(e);
		}
		x = newX;
		y = newY;
	}

	/**
	 * Move the entity by its velocity over the time that has passed
	 *
	 * @param delta The time that has passed since the last movement (ms)
	 */
	public void move(long delta) {
		// Speeds are per second and delta is in ms. For example, 10 ms at 150 pixels/sec moves 1.5
		// pixels, and the fraction is kept in the double.
		x += (delta * dx) / 1000;
		y += (delta * dy) / 1000;
	}

	/**
	 * Do the logic the game asked for; nothing unless a subclass overrides it
	 */
	public void doLogic() {
	}

	/**
	 * Draw this entity at its location
	 *
	 * @param g The graphics context on which to draw
	 */
	public void draw(Graphics g) {
		// The position is truncated to whole pixels only for drawing; x and y keep their
		// fractions.
		g.drawImage(sprite, (int) x, (int) y, null);
	}

	/**
	 * Check whether this entity's rectangle overlaps another's
	 *
	 * @param other The other entity to check against
	 * @return True if the entities overlap
	 */
	public boolean collidesWith(Entity other) {
		// Boxes that only share an edge do not intersect, so entities that merely touch never
		// collide.
		return new Rectangle((int) x, (int) y, sprite.getWidth(), sprite.getHeight()).intersects(
				new Rectangle((int) other.x, (int) other.y, other.sprite.getWidth(), other.sprite.getHeight()));
	}

	/**
	 * Notification that this entity collided with another
	 *
	 * @param other The entity with which this entity collided
	 */
	public abstract void collidedWith(Entity other);
}
