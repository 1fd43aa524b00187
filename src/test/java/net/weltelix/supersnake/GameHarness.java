package net.weltelix.supersnake;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the real SuperSnake on the headless backend as the launcher joins it: the Play services
 * stand-in (spied), a URLFetch that records, the launcher's input, shipped assets, a fixed frame
 * time and a seeded MathUtils.random. GL is a mock; sounds and input are mocks to observe.
 */
abstract class GameHarness {
	static final float DELTA = 1 / 60f;
	static File prefsDir;
	static Screen screen;

	static class Screen extends MockGraphics {
		int width = 640, height = 960;
		GL20 gl;

		@Override
		public float getDeltaTime() {
			return DELTA;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public GL20 getGL20() {
			return gl;
		}
	}

	@TempDir
	File folder;
	SuperSnake game;
	ActionResolver host;
	List<String> urls = new ArrayList<>();
	Set<Thread> running;

	@BeforeEach
	void boot() throws Exception {
		if (screen == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				@Override
				public Preferences getPreferences(String name) {
					return new HeadlessPreferences(new FileHandle(new File(prefsDir, name)));
				}
			};
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(2);
			doAnswer(i -> status(i.getArgument(1), GL20.GL_COMPILE_STATUS, i.getArgument(2))).when(gl)
					.glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			doAnswer(i -> status(i.getArgument(1), GL20.GL_LINK_STATUS, i.getArgument(2))).when(gl)
					.glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
			Gdx.gl = Gdx.gl20 = gl;
			screen = new Screen();
			screen.gl = gl;
			Gdx.graphics = screen;
		}
		screen.width = 640;
		screen.height = 960;
		prefsDir = folder;
		Gdx.input = mock(Input.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		MathUtils.random.setSeed(7);
		running = Thread.getAllStackTraces().keySet();
	}

	static Object status(int pname, int wanted, IntBuffer out) {
		if (pname == wanted) {
			out.put(0, 1);
		}
		return null;
	}

	/**
	 * Joins the threads started since boot(), SaveState's background writes among them, so no test
	 * writes into the next one's files. Daemon threads (the JVM's and Mockito's) are left alone.
	 */
	@AfterEach
	void settle() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!t.isDaemon() && !running.contains(t)) {
				t.join();
			}
		}
	}

	Preferences prefs() throws Exception {
		settle();
		return Gdx.app.getPreferences(".snake");
	}

	/** Starts the game as the launcher does, unpaid, on whatever prefs() holds. */
	SuperSnake start() throws Exception {
		host = spy(new PlayServicesStandIn());
		game = new SuperSnake(host, urls::add);
		game.m_premium = false;
		game.create();
		Gdx.input.setInputProcessor(DesktopLauncher.input(game));
		game.resize(screen.width, screen.height);
		return game;
	}

	/** A returning player's game with credits, in play. */
	SuperSnake playing() throws Exception {
		prefs().putInteger("help", 1).putInteger("cred", 5).putInteger("curr", 3).flush();
		return start();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	boolean until(BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			game.render();
		}
		return done.getAsBoolean();
	}

	/** A touch held for one frame, in top-down panel coordinates. */
	void touch(int x, int y) {
		game.touchDown(x, y, 0, 0);
		game.render();
		game.touchUp(x, y, 0, 0);
	}

	void press(SuperSnake.Lights light) {
		SuperSnake.Rect r = game.m_position[light.ordinal()];
		touch(r.x + r.width / 2, r.y + r.height / 2);
	}

	Sound sound(int i) {
		return game.m_sounds[i];
	}

	// SuperSnake.Reel is private, so its fields are reached by name.
	Object reel(int r, String name) throws Exception {
		return field(name).get(game.m_reel[r]);
	}

	void reel(int r, String name, Object value) throws Exception {
		field(name).set(game.m_reel[r], value);
	}

	Field field(String name) throws Exception {
		Field f = Class.forName("net.weltelix.supersnake.SuperSnake$Reel").getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The first position of a fruit on a reel. */
	int at(int r, SuperSnake.Fruits fruit) {
		for (int i = 0;; i++) {
			if (game.m_reelfruits[r][i] == fruit) {
				return i;
			}
		}
	}

	/** Puts the reels still on these positions and lets SPINNING judge the win line. */
	void judge(int a, int b, int c) throws Exception {
		int[] p = { a, b, c };
		for (int r = 0; r < 3; r++) {
			reel(r, "count", p[r]);
			reel(r, "spins", 0);
		}
		game.m_gamestate = SuperSnake.GameStates.SPINNING;
		game.render();
	}

	void judge(SuperSnake.Fruits a, SuperSnake.Fruits b, SuperSnake.Fruits c) throws Exception {
		judge(at(0, a), at(1, b), at(2, c));
	}

	/** Enters a feature at a ladder position the way a losing spin does: FEATUREMOVE, reels still. */
	void feature(int ladder) throws Exception {
		for (int r = 0; r < 3; r++) {
			reel(r, "spins", 0);
		}
		game.m_ladder = ladder;
		game.m_counter = 0;
		game.m_counter2 = 1;
		game.m_gamestate = SuperSnake.GameStates.FEATUREMOVE;
		game.render();
	}
}
