package net.weltelix.supersnake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/**
 * Desktop start. Runs the game in a 640 x 960 window with the Google Play stand-in. The keys stand
 * for the phone's menu: A achievements, C credits, G sign-in, U upgrade offer, S sound, V
 * vibration, and Escape for the back key.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		final SuperSnake game = new SuperSnake(new PlayServicesStandIn(), new URLFetch() {
			@Override
			public void openURL(String url) {
				boolean opened = Gdx.net.openURI(url);
				Gdx.app.log("URLFetch", url + (opened ? " opened" : " not opened"));
			}
		});
		// Unpaid, as the Play services stand-in answers; readData() raises it from a stored purchase.
		game.m_premium = false;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Super Snake");
		config.setWindowedMode(640, 960);
		// The game's int counters (reel offset, egg text, fireworks) assume a phone's 60 frames a
		// second; without vsync the desktop would run far faster and truncate them to nothing.
		config.setForegroundFPS(60);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				// Runs after create(), which makes the game its own input processor.
				window.postRunnable(new Runnable() {
					public void run() {
						Gdx.input.setInputProcessor(input(game));
					}
				});
			}

			@Override
			public void iconified(boolean isIconified) {
				// A phone stops calling render() while the game is paused. Minimised, the desktop
				// does the same, so nothing advances while the game is suspended.
				Gdx.graphics.setContinuousRendering(!isIconified);
			}
		});
		new Lwjgl3Application(game, config);
	}

	/** The menu keys first, then the game for everything else. */
	static InputMultiplexer input(final SuperSnake game) {
		return new InputMultiplexer(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				return keycode == Keys.ESCAPE && game.keyDown(Keys.BACK);
			}

			@Override
			public boolean keyUp(int keycode) {
				switch (keycode) {
				case Keys.ESCAPE:
					return game.keyUp(Keys.BACK);
				case Keys.A:
					game.m_achieve = true;
					break;
				case Keys.C:
					game.m_titles = true;
					break;
				case Keys.G:
					game.m_googleplay = true;
					break;
				case Keys.U:
					game.m_upgrade = true;
					break;
				case Keys.S:
					game.m_sound = !game.m_sound;
					break;
				case Keys.V:
					game.m_vibrate = !game.m_vibrate;
					break;
				default:
					return false;
				}
				return true;
			}
		}, game);
	}
}
