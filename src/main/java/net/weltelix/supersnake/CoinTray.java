package net.weltelix.supersnake;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * The coin tray under the machine. Each paid unit drops a coin from under the panel (y 96) into
 * the tray, where it rests between the tray's back and its front lip. The tray holds MAXCOINS
 * coins, and the oldest leaves first.
 */
public class CoinTray {
	static final int MAXCOINS = 48;
	// pixels per second squared
	static final float GRAVITY = -1500;
	// the tray's floor and how high the pile may reach above it
	static final int FLOOR = 18;
	static final int PILE = 14;

	TextureRegion[] m_images;
	int[] m_kind = new int[MAXCOINS];
	float[] m_x = new float[MAXCOINS];
	float[] m_y = new float[MAXCOINS];
	float[] m_vy = new float[MAXCOINS];
	float[] m_rest = new float[MAXCOINS];
	int m_count = 0;
	// the slot the next coin takes, which holds the oldest coin once the tray is full
	int m_next = 0;

	/** coins[0..3] are the coin images, 63 x 61 each. */
	public void loadSprites(TextureRegion[] coins) {
		m_images = coins;
	}

	public void spawnCoin(int kind) {
		m_kind[m_next] = kind;
		m_x[m_next] = MathUtils.random(0, 640 - 63);
		m_y[m_next] = 96;
		m_vy[m_next] = 0;
		m_rest[m_next] = FLOOR + MathUtils.random(0, PILE);
		m_next = (m_next + 1) % MAXCOINS;
		if (m_count < MAXCOINS) {
			m_count++;
		}
	}

	/** Draws between begin() and end(). The currency does not change the coins. */
	public void render(SpriteBatch batch, int currency, float delta) {
		// oldest first, so newer coins lie on top
		for (int n = 0; n < m_count; n++) {
			int i = (m_next - m_count + n + MAXCOINS) % MAXCOINS;
			if (m_y[i] > m_rest[i]) {
				m_vy[i] += GRAVITY * delta;
				m_y[i] += m_vy[i] * delta;
				if (m_y[i] <= m_rest[i]) {
					m_y[i] = m_rest[i];
					m_vy[i] = 0;
				}
			}
			batch.draw(m_images[m_kind[i]], m_x[i], m_y[i]);
		}
	}
}
