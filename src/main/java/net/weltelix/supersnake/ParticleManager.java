package net.weltelix.supersnake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Fireworks. A fixed pool of particles is made once and reused, so nothing is allocated per
 * frame. spawn() launches the bursts while SuperSnake.m_fwa counts down, spawnPress() throws
 * sparks from a pressed button, and render() moves, draws and retires the particles.
 */
public class ParticleManager {
	// particles per firework burst and per button press
	static final int BURST = 48;
	static final int PRESS = 8;
	// pixels per second squared, pulling the particles down
	static final float GRAVITY = -240;
	// alpha lost per second, so a particle lives about 1.4 s
	static final float FADE = 0.7f;

	static class Particle {
		float x, y, vx, vy, alpha;
		Color colour = new Color();
		TextureRegion image, glow;
	}

	Particle[] m_pool;
	// The next pool entry to use. New particles take the oldest entry once the pool is full.
	int m_next = 0;
	TextureRegion m_image, m_glow;
	// seconds until the next burst
	float m_wait = 0;
	Color m_colour = new Color();

	public ParticleManager(int capacity) {
		m_pool = new Particle[capacity];
		for (int i = 0; i < capacity; i++) {
			m_pool[i] = new Particle();
		}
	}

	/** The two images that new particles use. Particles already alive keep theirs. */
	public void loadSprites(TextureRegion particle, TextureRegion glow) {
		m_image = particle;
		m_glow = glow;
	}

	/**
	 * Called once a frame with the firework countdown. About two bursts a second go off, timed by
	 * delta, and a countdown of 1 is the final burst, which always goes off.
	 */
	public void spawn(boolean vibrate, boolean sound, Sound bang, int fwa, float delta) {
		m_wait -= delta;
		if (m_wait > 0 && fwa != 1) {
			return;
		}
		m_wait = MathUtils.random(0.2f, 0.8f);
		if (sound) {
			bang.play();
		}
		if (vibrate) {
			Gdx.input.vibrate(100);
		}
		m_colour.set(MathUtils.random(0.5f, 1), MathUtils.random(0.5f, 1), MathUtils.random(0.5f, 1), 1);
		burst(MathUtils.random(64, 576), MathUtils.random(320, 900), m_colour, BURST, 300);
	}

	/** A few sparks in the given colour from the centre of a button, whose Rect is top-down. */
	public void spawnPress(SuperSnake.Rect button, Color colour) {
		burst(button.x + button.width / 2f, 960 - button.y - button.height / 2f, colour, PRESS, 150);
	}

	void burst(float x, float y, Color colour, int count, float speed) {
		for (int i = 0; i < count; i++) {
			Particle p = m_pool[m_next];
			m_next = (m_next + 1) % m_pool.length;
			float angle = MathUtils.random(MathUtils.PI2);
			float v = MathUtils.random(0.2f, 1) * speed;
			p.x = x;
			p.y = y;
			p.vx = MathUtils.cos(angle) * v;
			p.vy = MathUtils.sin(angle) * v;
			p.alpha = 1;
			p.colour.set(colour);
			p.image = m_image;
			p.glow = m_glow;
		}
	}

	/** Draws between begin() and end(). Returns true while any particle is alive. */
	public boolean render(SpriteBatch batch, float delta) {
		boolean alive = false;
		for (Particle p : m_pool) {
			if (p.alpha <= 0) {
				continue;
			}
			p.vy += GRAVITY * delta;
			p.x += p.vx * delta;
			p.y += p.vy * delta;
			p.alpha -= FADE * delta;
			if (p.alpha <= 0) {
				continue;
			}
			alive = true;
			batch.setColor(p.colour.r, p.colour.g, p.colour.b, p.alpha / 2);
			batch.draw(p.glow, p.x - p.glow.getRegionWidth() / 2f, p.y - p.glow.getRegionHeight() / 2f);
			batch.setColor(p.colour.r, p.colour.g, p.colour.b, p.alpha);
			batch.draw(p.image, p.x - p.image.getRegionWidth() / 2f, p.y - p.image.getRegionHeight() / 2f);
		}
		batch.setColor(Color.WHITE);
		return alive;
	}
}
