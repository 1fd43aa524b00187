/*
 * Runs a three-reel fruit machine on libGDX. Each render call advances a state machine over
 * GameStates by one frame, then draws the board, reels, LED counters, lights and panels from
 * shared fields. Touch and key callbacks mostly set press and panel flags; the current state reads
 * those flags on later frames, and touchUp clears them. m_lit holds one on/off flag per Lights
 * entry, and m_won holds a Lights ordinal for the current prize. Reel steps each reel through 22
 * positions that index m_reelfruits and m_reelnumbers. create must run first, and credits, bank,
 * ladder, features and trophies persist in a Preferences file.
 */
package net.weltelix.supersnake;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

/**
 * Acts as both the application listener and its own input processor, because create registers it
 * with Gdx.input. Input callbacks and render share the fields below. The only other threads are
 * the optional ones started by LoadState and SaveState.
 */
public class SuperSnake implements ApplicationListener, InputProcessor {
	SpriteBatch spriteBatch;
	BitmapFont font;
	BitmapFont font2;
	OrthographicCamera camera;
	Texture texture;
	/**
	 * Twenty sounds loaded by index in create, and the rest of the code plays them by the same
	 * index. For example, 0 is a reel stop, 5 is the ladder tone whose pitch is changed, 14 marks
	 * trophies and added credits, and 16 to 18 are the three hold buttons.
	 */
	Sound m_sounds[] = new Sound[20];
	/**
	 * Static and set by the constructor. It is used for score submission, achievement unlocks, and
	 * the upgrade, sign-in and credit purchase buttons.
	 */
	public static ActionResolver actionResolver;
	// common textures
	TextureRegion bgrnd, euroLadder, poundLadder, euroBoard1, euroBoard2,
			poundBoard1, poundBoard2, shadd, shadu, shad, tray1, tray2, tray3,
			black, grey, logo, txtarrowright;
	TextureRegion googleplaybtn, buycredsbtn, upgradebtn, ratebtn, spinshad;
	/**
	 * Six LED digit regions. updateLED rebuilds them right before each of the two counters is
	 * drawn, so they hold whichever number was formatted last.
	 */
	TextureRegion[] digits = new TextureRegion[6];
	TextureRegion[] prtcls = new TextureRegion[4];
	/**
	 * Entries 0 to 7 are the images of the eight achievements. Entry 8 is the image shown for a
	 * locked one in the achievements panel.
	 */
	TextureRegion[] trophies = new TextureRegion[9];
	TextureRegion[] coins = new TextureRegion[6];
	/**
	 * Indexed by t - 1, where render picks t from 1 to 6 according to the active feature flag.
	 */
	TextureRegion[] featuretext = new TextureRegion[6];
	/**
	 * Particle system for button presses and top-prize effects. render draws it while m_fwa is
	 * positive and feeds it new spawns after the sprite batch has ended.
	 */
	ParticleManager Fireworks;
	CoinTray coinTray;
	/**
	 * Reel speed in pixels per second, passed to Reel.move. Symbol rows are 82 pixels, so 1200
	 * moves about 14.6 symbols a second. Nudges and steppa moves pass their own slower speeds.
	 */
	int reelVelocity = 1200;
	/**
	 * Seconds since the last frame. It is read once per render and shared by every state and by
	 * the draw code.
	 */
	float deltaTime = 0;
	/**
	 * Id returned by the last Sound.play call. Only the ladder tone reads it, to change the pitch
	 * of the instance just started.
	 */
	long m_playing;
	/**
	 * Press flags set by touchDown. Both touchUp and the state that consumes a flag clear it, so a
	 * press only counts on frames rendered while the finger is down. m_holdpressed holds 1 to 3
	 * for the hold button pressed, or 0 for none.
	 */
	boolean m_playpressed = false;
	boolean m_startpressed = false;
	boolean m_cancelpressed = false;
	int m_holdpressed = 0;
	/**
	 * m_prevstate keeps the state to return to after pause has switched to SUSPENDED.
	 */
	GameStates m_gamestate, m_prevstate;
	/**
	 * m_timer gains 50 per second and wraps to 0 once it passes 8, so every step guarded by
	 * m_timer == 0 fires about six times a second. At 60 fps it gains about 0.83 a frame and wraps
	 * every tenth frame. m_timer2 is a per-state stopwatch that each state resets and scales in
	 * its own way.
	 */
	float m_timer, m_timer2;
	/**
	 * Index of the light the PASSIVE chase toggles next. It walks down from LIGHTCOUNT - 1 to 0
	 * and then wraps.
	 */
	int m_currlight;
	/**
	 * Shared per-state counters. Depending on m_gamestate they hold the nudges or spins left, the
	 * chosen reel, or the ladder steps wanted and gained.
	 */
	int m_counter, m_counter2;
	/**
	 * Skill ladder mode: 0 off, 1 for a bouncing climb, 2 for random jumps. It is set from the
	 * negative reel numbers after a losing spin.
	 */
	int m_fskillmode = 0;
	int m_fskilldir = 1;
	/**
	 * Firework countdown. Above 5 it drops by about 50 a second. It is then set to 2 for one last
	 * spawn with the boom sound, then to 1 until Fireworks.render returns false, then to 0. While
	 * it is positive, start, cancel and hold presses also spawn a burst.
	 */
	public int m_fwa = 0;
	/**
	 * Progress through each of the eight m_eggseq sequences, as the index of the next hold button
	 * expected.
	 */
	int[] m_eggcounter = new int[8];
	/**
	 * Sequence just completed, as its index + 1, or 0 for none. Values 1 and 2 scroll a text page,
	 * and 3 to 8 trigger one-off effects at the end of render. Any touch resets it to 0.
	 */
	int m_egg = 0;
	/**
	 * Count of scroll lines released so far. m_eggtimer spaces their release and m_eggy holds each
	 * line's y.
	 */
	int m_eggline = 0;
	int m_eggtimer = 0;
	int[] m_eggy = new int[20];
	// currency: 0 = not yet set, 1 = euro, 2 = pound, 3 = other
	public int m_currency = 0;
	// gameplay
	public boolean m_premium = true, m_sound = true, m_vibrate = true,
			m_googleplay = false, m_titles = false, m_achieve = false,
			m_upgrade = false;
	/**
	 * Bank shown on the second LED. Each coin slot press moves up to 10 of it into m_credits, and
	 * paid-out winnings flow back into it one unit per timer tick.
	 */
	int m_winbank;
	/**
	 * Credits; each start costs one.
	 */
	int m_credits;
	/**
	 * Winnings won but not yet moved into m_winbank. render drains it one unit per tick, and
	 * writeData stores the bank plus this amount, so an undelivered payout is kept.
	 */
	int m_wincount;
	/**
	 * Current prize as a Lights ordinal from ONEHUNDRED to TWO, or 0 for none. Those lights are
	 * consecutive and LOSE follows TWO, so m_won - 1 is the next higher prize and m_won + 1 the
	 * next lower one. The gamble and chase code step through prizes this way.
	 */
	int m_won;
	/**
	 * Whether the hold buttons work on the next spin. It is drawn again after every spin.
	 */
	boolean m_hold;
	/**
	 * Set when the ladder position survived the start of a spin and the FEATHELD light is lit.
	 */
	boolean m_fheld;
	/**
	 * Feature ladder position from 0 to 30. Step n is drawn by light FEATHELD - n, so steps 1 to
	 * 10 light SNAKE1S up to SNAKE10E, and steps 11 to 30 light the feature and cash lights up to
	 * SNAKE100. m_laddercount is the step currently shown, which render moves toward m_ladder.
	 */
	int m_ladder;
	int m_laddercount;
	// features
	int m_featurecount;
	/**
	 * FEATUREMOVE sets these feature flags, and m_featurecount above, from the ladder light
	 * reached. m_featurecount is a cash value or a number of nudges or spins. FEATUREWIN reads the
	 * flags to pick the next state, and render reads them to pick the feature text. All but m_mega
	 * and m_cash are also saved.
	 */
	boolean m_nudge;
	boolean m_winspin;
	boolean m_stoppa;
	boolean m_chase;
	boolean m_steppa;
	boolean m_mega;
	boolean m_cash;
	/**
	 * Fruit the win-spin and stoppa reels keep turning until they land on.
	 */
	Fruits m_target;
	boolean[] m_trophies = new boolean[8];
	/**
	 * Trophy popup to show, as the trophy index + 1, or 0 for none.
	 */
	int m_trophyalert = 0;
	/**
	 * 0 for normal play. Completing egg sequence 5, 6, 7 or 8 sets it to 1, and egg 6 then sets 2,
	 * which also forces the feature hold and at least one ladder step in a feature gamble. Any
	 * nonzero value blocks saving, score submission and trophies.
	 */
	int m_cheated = 0;
	int m_help = 0; // bit 0 set once the player has inserted a coin or started
	/**
	 * Alpha of the insert coin hint. It moves between 0.4 and 1, going down while m_fadeDown is
	 * set, and also shifts the hint sideways.
	 */
	float m_alpha = 1;
	boolean m_fadeDown = true;
	CharSequence startHere = "Start Here";
	CharSequence insertCoin = "Insert Coin";
	// 0 = snake, 1=lemon, 2=orange, 3=plum, 4=pear, 5= grapes, 6= bell,
	// 7=melon
	final Fruits[][] m_reelfruits = {
			{ Fruits.MELON, Fruits.ORANGE, Fruits.PEAR, Fruits.LEMON,
					Fruits.SNAKE, Fruits.PLUM, Fruits.ORANGE, Fruits.PEAR,
					Fruits.GRAPES, Fruits.SNAKE, Fruits.LEMON, Fruits.PLUM,
					Fruits.BELL, Fruits.ORANGE, Fruits.LEMON, Fruits.PEAR,
					Fruits.ORANGE, Fruits.GRAPES, Fruits.LEMON, Fruits.SNAKE,
					Fruits.LEMON, Fruits.PLUM },

			{ Fruits.LEMON, Fruits.SNAKE, Fruits.ORANGE, Fruits.BELL,
					Fruits.SNAKE, Fruits.PEAR, Fruits.ORANGE, Fruits.LEMON,
					Fruits.PLUM, Fruits.SNAKE, Fruits.LEMON, Fruits.ORANGE,
					Fruits.GRAPES, Fruits.PLUM, Fruits.BELL, Fruits.SNAKE,
					Fruits.PEAR, Fruits.MELON, Fruits.LEMON, Fruits.GRAPES,
					Fruits.ORANGE, Fruits.PLUM },

			{ Fruits.MELON, Fruits.ORANGE, Fruits.PEAR, Fruits.LEMON,
					Fruits.SNAKE, Fruits.PLUM, Fruits.ORANGE, Fruits.PEAR,
					Fruits.GRAPES, Fruits.SNAKE, Fruits.LEMON, Fruits.PLUM,
					Fruits.BELL, Fruits.ORANGE, Fruits.LEMON, Fruits.PEAR,
					Fruits.ORANGE, Fruits.GRAPES, Fruits.LEMON, Fruits.SNAKE,
					Fruits.LEMON, Fruits.PLUM } };
	/**
	 * Ladder value of each strip position; m_reelfruits above uses the same positions. After a
	 * losing spin, each positive value under the line is added to m_ladder. -1 starts skill mode 2
	 * and any other negative value starts mode 1. In FEATUREMOVE, positive values are the steps a
	 * reel can gain. Example: a loss with reels at counts 4, 7 and 0 adds 3 + 1 + 0 = 4. Rows 0
	 * and 2 of m_reelfruits hold the same sequence, matching Reel's use of one strip image for
	 * reels 0 and 2.
	 */
	final int m_reelnumbers[][] = {
			{ 0, 1, 0, 0, 3, 0, 0, 2, 0, 3, 0, 0, 2, 0, 0, 2, 0, 0, 0, 3, 0, 0 },
			{ 0, -1, 0, 0, -2, 0, 0, 1, 0, -1, 0, 0, 2, 0, 0, -1, 0, 0, 0, 2, 0, 0 },
			{ 0, 1, 0, 0, 3, 0, 0, 2, 0, 3, 0, 0, 2, 0, 0, 2, 0, 0, 0, 3, 0, 0 } };

	/**
	 * Eight hold button sequences, each ended by 0. The values are hold buttons 1 to 3, and
	 * completing row i sets m_egg to i + 1.
	 */
	final int m_eggseq[][] = { { 3, 2, 1, 3, 2, 1, 0 }, { 1, 2, 3, 1, 1, 2, 3, 1, 0 },
			{ 1, 1, 2, 1, 3, 2, 0 }, { 1, 1, 2, 2, 3, 3, 2, 0 }, { 1, 2, 1, 3, 3, 2, 1, 2, 1, 0 },
			{ 1, 1, 1, 2, 3, 2, 1, 3, 2, 2, 1, 0 }, { 1, 3, 3, 2, 1, 2, 3, 1, 1, 0 },
			{ 1, 1, 1, 2, 3, 3, 2, 1, 2, 3, 1, 0 } };

	/**
	 * States of render's switch. SUSPENDED falls to the default case, so none of the per-state
	 * logic runs while paused.
	 */
	enum GameStates {
		PASSIVE, GAMEACTIVE, SPINNING, CASHWIN, FEATURESKILL, FEATUREMOVE, FEATUREWIN, NUDGESELECT, NUDGEWAIT, NUDGEMOVE, WINSPINSELECT, WINSPINWAIT, WINSPINMOVE, STEPPASELECT, STEPPAMOVE, STOPPAWINWAIT, STOPPAWINMOVE, SNAKECHASEWAIT, SNAKECHASEMOVE, COPYRIGHT, SUSPENDED
	}

	/**
	 * Order matters. NUDGESELECT lets a higher ordinal replace a lower one as the better three of
	 * a kind, and SNAKE at 0 pays nothing as a pair.
	 */
	enum Fruits {
		SNAKE, LEMON, ORANGE, PLUM, PEAR, GRAPES, BELL, MELON
	}

	enum Reels {
		REEL1, REEL2, REEL3
	}

	TextureRegion euroSnake100, euroSnake50, euroSnake25, euroSnake15,
			euroSnake8, euroSnakeLit100, poundSnake100, poundSnake50,
			poundSnake25, poundSnake15, poundSnake8, poundSnakeLit100;
	// position of lights and buttons on spritesheet
	enum Lights {
		/**
		 * Several parts of the code rely on this order. SNAKE100 to SNAKE1S followed by FEATHELD
		 * makes FEATHELD - n ladder step n. ONEHUNDRED to TWO followed by LOSE lets m_won move one
		 * prize with plus or minus 1. CANCEL to START are consecutive and map to the five button
		 * images. LIGHTCOUNT only sizes the arrays.
		 */
		COINSLOT, SNAKE100, SNAKEMEGA8, SNAKEWINS9, SNAKENUDGE9, SNAKE50, SNAKECHASE, SNAKEWINS7, SNAKENUDGE7, SNAKE25, SNAKEMEGA4, SNAKENUDGE5, SNAKEWINS5, SNAKESTEPPA, SNAKE15, SNAKEWINS4, SNAKENUDGE4, SNAKESTOPPA, SNAKE8, SNAKEWINS2, SNAKENUDGE2, SNAKE10E, SNAKE9K, SNAKE8A, SNAKE7N, SNAKE6S, SNAKE5R, SNAKE4E, SNAKE3P, SNAKE2U, SNAKE1S, FEATHELD, CREDITS, NUDGES, SPINS, SPINS1, SPINS2, SPINS3, SPINS4, SPINS5, SPINS6, SPINS7, SPINS8, SPINS9, ONEHUNDRED, FIFTY, TWENTYFIVE, FIFTEEN, TEN, EIGHT, FOUR, TWO, LOSE, CANCEL, HOLD1, HOLD2, HOLD3, START, MELONS, MELONWIN, BELLS, BELLSWIN, GRAPES, GRAPESWIN, PEARS, PEARSWIN, PLUMS, PLUMSWIN, ORANGES, ORANGESWIN, LEMONS, LEMONSWIN, ANYPAIR, ANYPAIRWIN, LIGHTCOUNT
	}

	CharSequence[][] m_eggtxt = {
			{ "Congratulations", "", "You have found a", "secret Easter Egg!",
					"", "More Easter Eggs and", "Cheat modes can be found",
					"hidden behind other", "hold button sequences", "",
					"Try playing a tune...", "", "", "",
					"Maybe something like...", "", "", "", "Twinkle twinkle",
					"little star?", "", "", "" },
			{ "When the last tree", "has been cut down,", "",
					"the last fish caught,", "", "the last river poisoned,",
					"", "only then will we", "realize that one",
					"cannot eat money.", "", "", "We do not inherit",
					"the earth from", "our ancestors,", "",
					"we borrow it", "from our children", "", "", "", "", "" },
			{ "Offline Mode", "", "You are not signed in", "to Google Play",
					"", "Online features", "are not available", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "" },
			{ "$100 Winner", "Collect $100 in your bank", "", "$500 Winner",
					"Collect $500 in your bank", "", "$1000 Winner",
					"Collect $1000 in your bank", "", "Ultimate Winner",
					"Collect $9999 in your bank", "", "Feature Master",
					"Win jackpot from a feature", "", "Hold Master",
					"Use a hold to win over $20", "", "Gamble Master",
					"Gamble a win up to $100", "", "Snake Charmer",
					"Climb the snake to $100" },
			{ "Buy Extra Credits!", "", "", "", "", "", "", "Super Snake",
					"Slot Machine", "", "Copyright Alex &",
					"Sam Example 2012", "", "Powered by LibGDX",
					"by Pat Example", "", "Thanks to Testers",
					"Ann, Bob, Cara,", "Dan and Eve", "",
					"Tune of plenty:", "Incy, Wincy Spider", "" } };

	/**
	 * Rectangles of every light and button, in top-down board pixels. The same numbers locate the
	 * unlit art on the sprite sheet and the lit art 864 pixels lower. They also give the drawing
	 * position, after render flips y, and the touch area in touchDown.
	 */
	Rect m_position[] = new Rect[Lights.LIGHTCOUNT.ordinal()];
	TextureRegion[] m_lightson = new TextureRegion[Lights.LIGHTCOUNT.ordinal()];
	/**
	 * Lit and unlit images of the five buttons, indexed by light ordinal minus CANCEL. Some states
	 * swap their regions with setRegion, and the code rebuilds fresh regions from m_position when
	 * such a state ends.
	 */
	TextureRegion[] m_buttonson = new TextureRegion[5];
	TextureRegion[] m_buttonsoff = new TextureRegion[5];
	/**
	 * One on/off flag per light, read by the draw loop every frame.
	 */
	boolean[] m_lit = new boolean[Lights.LIGHTCOUNT.ordinal()];

	/**
	 * The three reels, left to right, built in create.
	 */
	Reel m_reel[] = new Reel[3];
	/**
	 * Signed nudges still to apply per reel, as planned by NUDGESELECT. A negative value moves the
	 * reel toward lower counts.
	 */
	int m_nudgemove[] = new int[3];

	/**
	 * Only keeps the two platform helpers; nothing from libGDX is touched until create.
	 */
	public SuperSnake(final ActionResolver ar,final URLFetch urlfetcher) {
		SuperSnake.actionResolver = ar;
		fetchURL =  urlfetcher;
	}
	URLFetch fetchURL;

	/**
	 * Adds to the credits and plays the trophy sound when sound is on. It does not save.
	 */
	public void addCredits(int newcreds) {
		m_credits += newcreds;
		if (m_sound) {
			m_playing = m_sounds[14].play();
		}
	}

	/**
	 * Loads the saved state either on the calling thread or on a new one. create uses the calling
	 * thread, so the settings are in place before the lights and the starting state are chosen.
	 */
	void LoadState(boolean thread) {
		if (thread) {

			Thread st = new Thread(new Runnable() {
				public void run() {
					readData();
				}
			});
			st.start();
		} else {
			readData();
		}
	}

	/**
	 * Needs the reels from create, since it sets each reel's count and texture. A saved premium
	 * flag can only switch premium on, never off, and a missing bank defaults to 20.
	 */
	void readData() {
		Preferences prefs = Gdx.app.getPreferences(".snake");

		if (!m_premium) {
			m_premium = prefs.getBoolean("prem", false);
		}
		m_credits = prefs.getInteger("cred", 0);
		m_winbank = prefs.getInteger("bank", 20);
		m_ladder = prefs.getInteger("ladd", 0);
		int i;
		for (i = 0; i < 3; i++) {
			m_reel[i].count = prefs.getInteger("reel" + String.valueOf(i), 0);
			m_reel[i].updateTexture();
		}
		m_hold = prefs.getBoolean("hold", false);
		m_nudge = prefs.getBoolean("nudg", false);
		m_stoppa = prefs.getBoolean("stop", false);
		m_chase = prefs.getBoolean("chas", false);
		m_steppa = prefs.getBoolean("step", false);
		m_winspin = prefs.getBoolean("spin", false);
		m_vibrate = prefs.getBoolean("vibr", true);
		m_sound = prefs.getBoolean("soun", true);
		m_help = prefs.getInteger("help", 0);
		m_currency = prefs.getInteger("curr", 0);
		for (i = 0; i < 8; i++) {
			m_trophies[i] = prefs.getBoolean("achi" + String.valueOf(i), false);
		}
	}

	/**
	 * Does nothing once m_cheated is set. The submitted score counts winnings not yet paid into
	 * the bank, matching what writeData stores. The threaded form lets render continue while
	 * Preferences is written.
	 */
	public void SaveState(boolean thread) {
		if (m_cheated == 0) {
			actionResolver.submitScoreGPGS(m_winbank + m_wincount);
			if (thread) {
				Thread st = new Thread(new Runnable() {
					public void run() {
						writeData();
					}
				});
				st.start();
			} else {
				writeData();
			}
		}
	}

	/**
	 * Does nothing before create has built the reels, so an early save never reads null reels. The
	 * keys match readData one for one, and flush makes the values persist.
	 */
	void writeData() {
		if (m_reel[0] != null) {
			Preferences prefs = Gdx.app.getPreferences(".snake");
			prefs.putBoolean("prem", m_premium);
			int i;
			prefs.putInteger("cred", m_credits);
			prefs.putInteger("bank", m_winbank + m_wincount);
			prefs.putInteger("ladd", m_ladder);
			for (i = 0; i < 3; i++) {
				prefs.putInteger("reel" + String.valueOf(i), m_reel[i].count);
			}
			prefs.putBoolean("hold", m_hold);
			prefs.putBoolean("nudg", m_nudge);
			prefs.putBoolean("stop", m_stoppa);
			prefs.putBoolean("chas", m_chase);
			prefs.putBoolean("step", m_steppa);
			prefs.putBoolean("spin", m_winspin);
			prefs.putBoolean("vibr", m_vibrate);
			prefs.putBoolean("soun", m_sound);
			prefs.putInteger("help", m_help);
			prefs.putInteger("curr", m_currency);
			for (i = 0; i < 8; i++) {
				prefs.putBoolean("achi" + String.valueOf(i), m_trophies[i]);
			}
			prefs.flush();
		}
	}

	/**
	 * Builds the lit image of every light and clears every m_lit flag, so calling it also turns
	 * all lights off. Lit art normally sits 864 pixels below the light's sheet position. Euro and
	 * pound boards move the prize lights, the win column and four snake lights to their own art.
	 * Example: the euro ONEHUNDRED light at (490, 282) reads its lit art from (810, 1386).
	 */
	public void setLights() {
		int i, xadj, yadj;

		for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
			xadj = 0;
			yadj = 864;
			if (m_currency == 1) {
				if (i >= Lights.ONEHUNDRED.ordinal()
						&& i < Lights.LOSE.ordinal()) {
					xadj += 320;
					yadj += 240;
				}
				if (i == Lights.MELONWIN.ordinal()
						|| i == Lights.GRAPESWIN.ordinal()
						|| i == Lights.PLUMSWIN.ordinal()
						|| i == Lights.LEMONSWIN.ordinal()) {
					xadj += 602;
					yadj += 138;
				}
				if (i == Lights.BELLSWIN.ordinal()
						|| i == Lights.PEARSWIN.ordinal()
						|| i == Lights.ORANGESWIN.ordinal()
						|| i == Lights.ANYPAIRWIN.ordinal()) {
					xadj += 428;
					yadj += 136;
				}
				// These four snake lights use = instead of +=, so their offsets replace the
				// default shift instead of adding to it.
				if (i == Lights.SNAKE50.ordinal()) {
					xadj = 660;
					yadj = 1460;
				}
				if (i == Lights.SNAKE25.ordinal()) {
					xadj = 626;
					yadj = 1436;
				}
				if (i == Lights.SNAKE15.ordinal()) {
					xadj = 902;
					yadj = 1440;
				}
				if (i == Lights.SNAKE8.ordinal()) {
					xadj = 686;
					yadj = 1442;
				}
			}
			if (m_currency == 2) {
				if (i >= Lights.ONEHUNDRED.ordinal()
						&& i < Lights.LOSE.ordinal()) {
					xadj += 320;
					yadj -= 294;
				}
				if (i == Lights.MELONWIN.ordinal()
						|| i == Lights.GRAPESWIN.ordinal()
						|| i == Lights.PLUMSWIN.ordinal()
						|| i == Lights.LEMONSWIN.ordinal()) {
					xadj += 602;
					yadj += 340;
				}
				if (i == Lights.BELLSWIN.ordinal()
						|| i == Lights.PEARSWIN.ordinal()
						|| i == Lights.ORANGESWIN.ordinal()
						|| i == Lights.ANYPAIRWIN.ordinal()) {
					xadj += 428;
					yadj += 340;
				}
				if (i == Lights.SNAKE50.ordinal()) {
					xadj = 660;
					yadj = 926;
				}
				if (i == Lights.SNAKE25.ordinal()) {
					xadj = 626;
					yadj = 902;
				}
				if (i == Lights.SNAKE15.ordinal()) {
					xadj = 902;
					yadj = 906;
				}
				if (i == Lights.SNAKE8.ordinal()) {
					xadj = 686;
					yadj = 908;
				}
			}
			// Any other currency keeps the default shift, taking lit art straight from 864 pixels
			// below the unlit art.
			m_lightson[i] = new TextureRegion(texture, m_position[i].x + xadj,
					m_position[i].y + yadj, m_position[i].width,
					m_position[i].height);
			m_lit[i] = false;
		}
	}

	/**
	 * Turns amount into six indexes into the LED strip, where index n is read at x = 16n. Leading
	 * zeros become 10. When sign is set, the blank just before the first significant digit becomes
	 * 11, or 12 for pound. Euro drops that mark, shifts the digits one place left and ends with a
	 * fixed region. Amounts over 999999 show all nines. Example: 345 with sign gives 10, 10, 11,
	 * 3, 4, 5.
	 */
	void updateLED(int amount, boolean sign) {
		int nout = amount;
		int n[] = new int[6];
		n[0] = nout / 100000;
		nout -= n[0] * 100000;
		n[1] = nout / 10000;
		nout -= n[1] * 10000;
		n[2] = nout / 1000;
		nout -= n[2] * 1000;
		n[3] = nout / 100;
		nout -= n[3] * 100;
		n[4] = nout / 10;
		nout -= n[4] * 10;
		n[5] = nout;

		if (n[0] > 9) {
			n[0] = n[1] = n[2] = n[3] = n[4] = n[5] = 9;
		}

		// Zero still shows one digit. The chain stops at n[4], so n[5] stays 0, and with sign set
		// the mark goes just before it.
		if (n[0] == 0) {
			n[0] = 10;
			if (n[1] == 0) {
				n[1] = 10;
				if (n[2] == 0) {
					n[2] = 10;
					if (n[3] == 0) {
						n[3] = 10;
						if (n[4] == 0) {
							if (sign) {
								n[4] = 11;
							} else {
								n[4] = 10;
							}
						} else if (sign) {
							n[3] = 11;
						}
					} else if (sign) {
						n[2] = 11;
					}
				} else if (sign) {
					n[1] = 11;
				}
			} else if (sign) {
				n[0] = 11;
			}
		}
		for (int i = 0; i < 6; i++) {
			if (m_currency == 1 && sign) {
				if (i == 5) {
					digits[i] = new TextureRegion(texture, 208, 1729, 15, 31);
				} else {
					if (n[i + 1] == 11) {
						n[i + 1] = 10;
					}
					digits[i] = new TextureRegion(texture, n[i + 1] * 16, 1729,
							15, 31);
				}
			} else {
				if (m_currency == 2 && n[i] == 11 && sign) {
					n[i] = 12;
				}
				digits[i] = new TextureRegion(texture, n[i] * 16, 1729, 15, 31);
			}
		}
	}

	/**
	 * Draws a uniform number from 0 to 100 inclusive, 101 values, and maps ranges to fruits. MELON
	 * gets 1 value, BELL 2, GRAPES 4, PEAR 8, PLUM 16, ORANGE 32 and LEMON the remaining 38. Apart
	 * from LEMON, each richer fruit is half as likely as the next poorer one.
	 */
	Fruits Pickawin() {
		int x = MathUtils.random(0, 100);
		return x == 0 ? Fruits.MELON : x < 3 ? Fruits.BELL : x < 7 ? Fruits.GRAPES
				: x < 15 ? Fruits.PEAR : x < 31 ? Fruits.PLUM
						: x < 63 ? Fruits.ORANGE : Fruits.LEMON;
	}

	/**
	 * Builds everything render needs, and the order matters. Sounds and the sprite sheet come
	 * first, then light rectangles and button images, fonts, particles, the coin tray and the
	 * reels. Saved state is loaded only after the reels exist, and setLights runs only after the
	 * currency is known. The starting state, ladder lights and reel dimming then follow from the
	 * loaded values.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void create() {
		// Registers this object for touch and key events, which feed the press flags render reads.
		Gdx.input.setInputProcessor(this);
		int i;
		// load sounds
		m_sounds[0] = Gdx.audio.newSound(Gdx.files.internal("data/bump.wav"));
		m_sounds[1] = Gdx.audio.newSound(Gdx.files.internal("data/bang.wav"));
		m_sounds[2] = Gdx.audio.newSound(Gdx.files.internal("data/fheld.wav"));
		m_sounds[3] = Gdx.audio.newSound(Gdx.files.internal("data/fwin.wav"));
		m_sounds[4] = Gdx.audio
				.newSound(Gdx.files.internal("data/insert.wav"));
		m_sounds[5] = Gdx.audio.newSound(Gdx.files.internal("data/lightup.wav"));
		m_sounds[6] = Gdx.audio.newSound(Gdx.files.internal("data/lose.wav"));
		m_sounds[7] = Gdx.audio.newSound(Gdx.files.internal("data/payout.wav"));
		m_sounds[8] = Gdx.audio.newSound(Gdx.files.internal("data/win.wav"));
		m_sounds[9] = Gdx.audio.newSound(Gdx.files.internal("data/start.wav"));
		m_sounds[10] = Gdx.audio.newSound(Gdx.files.internal("data/high.wav"));
		m_sounds[11] = Gdx.audio.newSound(Gdx.files.internal("data/low.wav"));
		m_sounds[12] = Gdx.audio.newSound(Gdx.files.internal("data/cancel.wav"));
		m_sounds[13] = Gdx.audio.newSound(Gdx.files.internal("data/jackpot.wav"));
		m_sounds[14] = Gdx.audio.newSound(Gdx.files.internal("data/highscr.wav"));
		m_sounds[15] = Gdx.audio.newSound(Gdx.files.internal("data/fcol.wav"));
		m_sounds[16] = Gdx.audio.newSound(Gdx.files.internal("data/hold1.wav"));
		m_sounds[17] = Gdx.audio.newSound(Gdx.files.internal("data/hold2.wav"));
		m_sounds[18] = Gdx.audio.newSound(Gdx.files.internal("data/hold3.wav"));
		m_sounds[19] = Gdx.audio.newSound(Gdx.files.internal("data/boom.wav"));

		// load images
		texture = new Texture(Gdx.files.internal("data/ssta.png"));
		// Every image below is a region of this one sprite sheet.
		bgrnd = new TextureRegion(texture, 0, 0, 640, 864);
		euroLadder = new TextureRegion(texture, 809, 1115, 135, 263);
		poundLadder = new TextureRegion(texture, 809, 583, 135, 263);
		euroBoard1 = new TextureRegion(texture, 809, 180, 134, 199);
		euroBoard2 = new TextureRegion(texture, 946, 180, 68, 196);
		poundBoard1 = new TextureRegion(texture, 809, 382, 133, 199);
		poundBoard2 = new TextureRegion(texture, 946, 384, 68, 196);
		euroSnakeLit100 = new TextureRegion(texture, 956, 1391, 60, 40);
		euroSnake100 = new TextureRegion(texture, 956, 1118, 60, 40);
		euroSnake50 = new TextureRegion(texture, 956, 1216, 68, 28);
		euroSnake25 = new TextureRegion(texture, 956, 1258, 68, 28);
		euroSnake15 = new TextureRegion(texture, 956, 1296, 68, 28);
		euroSnake8 = new TextureRegion(texture, 970, 1334, 44, 28);
		poundSnakeLit100 = new TextureRegion(texture, 956, 854, 60, 40);
		poundSnake100 = new TextureRegion(texture, 956, 588, 60, 40);
		poundSnake50 = new TextureRegion(texture, 956, 686, 68, 28);
		poundSnake25 = new TextureRegion(texture, 956, 728, 68, 28);
		poundSnake15 = new TextureRegion(texture, 956, 766, 68, 28);
		poundSnake8 = new TextureRegion(texture, 970, 804, 44, 28);
		shad = new TextureRegion(texture, 890, 0, 85, 116);
		shadd = new TextureRegion(texture, 807, 0, 85, 82);
		shadu = new TextureRegion(texture, 807, 82, 85, 82);
		tray1 = new TextureRegion(texture, 0, 1952, 640, 14);
		tray2 = new TextureRegion(texture, 0, 1966, 640, 64);
		tray3 = new TextureRegion(texture, 0, 2030, 640, 18);
		logo = new TextureRegion(texture, 0, 1952, 640, 96);
		googleplaybtn = new TextureRegion(texture, 386, 1761, 233, 62);
		buycredsbtn = new TextureRegion(texture, 386, 1826, 233, 62);
		txtarrowright = new TextureRegion(texture, 352, 1902, 80, 32);
		black = new TextureRegion(texture, 232, 1736, 16, 16);
		grey = new TextureRegion(texture, 264, 1736, 16, 16);
		spinshad = new TextureRegion(texture, 184, 452, 45, 45);
		ratebtn = new TextureRegion(texture, 0, 1888, 96, 64);
		upgradebtn = new TextureRegion(texture, 434, 1888, 144, 64);
		m_lightson[Lights.COINSLOT.ordinal()] = new TextureRegion(texture, 506, 868, 102, 54);// coin
																		// slot

		// LED digits
		for (i = 0; i < 6; i++) {
			// Placeholders until updateLED replaces them on the first frame.
			digits[i] = new TextureRegion(texture, 0, 1729, 16, 32);
		}

		// lights positions on sprite sheet
		m_position[Lights.COINSLOT.ordinal()] = new Rect(506, 4, 102, 54);
		// Each rectangle is x, y, width and height in top-down board pixels. The listing follows
		// the Lights order, which is also the order the draw loop uses.
		m_position[Lights.SNAKE100.ordinal()] = new Rect(8, 16, 82, 42);
		m_position[Lights.SNAKEMEGA8.ordinal()] = new Rect(112, 14, 50, 50);
		m_position[Lights.SNAKEWINS9.ordinal()] = new Rect(176, 14, 50, 46);
		m_position[Lights.SNAKENUDGE9.ordinal()] = new Rect(238, 18, 50, 38);
		m_position[Lights.SNAKE50.ordinal()] = new Rect(296, 26, 66, 28);
		m_position[Lights.SNAKECHASE.ordinal()] = new Rect(364, 14, 52, 46);
		m_position[Lights.SNAKEWINS7.ordinal()] = new Rect(418, 30, 50, 46);
		m_position[Lights.SNAKENUDGE7.ordinal()] = new Rect(394, 74, 52, 38);
		m_position[Lights.SNAKE25.ordinal()] = new Rect(330, 92, 66, 30);
		m_position[Lights.SNAKEMEGA4.ordinal()] = new Rect(274, 84, 54, 50);
		m_position[Lights.SNAKENUDGE5.ordinal()] = new Rect(216, 86, 52, 42);
		m_position[Lights.SNAKEWINS5.ordinal()] = new Rect(156, 82, 48, 46);
		m_position[Lights.SNAKESTEPPA.ordinal()] = new Rect(92, 82, 52, 44);
		m_position[Lights.SNAKE15.ordinal()] = new Rect(54, 126, 64, 28);
		m_position[Lights.SNAKEWINS4.ordinal()] = new Rect(102, 152, 46, 40);
		m_position[Lights.SNAKENUDGE4.ordinal()] = new Rect(154, 158, 52, 42);
		m_position[Lights.SNAKESTOPPA.ordinal()] = new Rect(214, 154, 52, 42);
		m_position[Lights.SNAKE8.ordinal()] = new Rect(284, 162, 44, 30);
		m_position[Lights.SNAKEWINS2.ordinal()] = new Rect(338, 150, 50, 46);
		m_position[Lights.SNAKENUDGE2.ordinal()] = new Rect(400, 152, 50, 40);
		m_position[Lights.SNAKE10E.ordinal()] = new Rect(424, 210, 42, 48);
		m_position[Lights.SNAKE9K.ordinal()] = new Rect(377, 190, 48, 86);
		m_position[Lights.SNAKE8A.ordinal()] = new Rect(324, 208, 52, 50);
		m_position[Lights.SNAKE7N.ordinal()] = new Rect(276, 208, 48, 50);
		m_position[Lights.SNAKE6S.ordinal()] = new Rect(232, 196, 44, 62);
		m_position[Lights.SNAKE5R.ordinal()] = new Rect(198, 206, 30, 52);
		m_position[Lights.SNAKE4E.ordinal()] = new Rect(156, 208, 42, 50);
		m_position[Lights.SNAKE3P.ordinal()] = new Rect(104, 206, 54, 70);
		m_position[Lights.SNAKE2U.ordinal()] = new Rect(56, 206, 50, 52);
		m_position[Lights.SNAKE1S.ordinal()] = new Rect(4, 190, 50, 70);
		m_position[Lights.FEATHELD.ordinal()] = new Rect(42, 278, 72, 26);
		m_position[Lights.CREDITS.ordinal()] = new Rect(500, 190, 116, 20);
		m_position[Lights.NUDGES.ordinal()] = new Rect(18, 516, 118, 24);
		m_position[Lights.SPINS.ordinal()] = new Rect(38, 330, 84, 26);
		m_position[Lights.SPINS1.ordinal()] = new Rect(8, 456, 46, 46);
		m_position[Lights.SPINS2.ordinal()] = new Rect(54, 456, 46, 46);
		m_position[Lights.SPINS3.ordinal()] = new Rect(100, 456, 46, 46);
		m_position[Lights.SPINS4.ordinal()] = new Rect(8, 408, 46, 46);
		m_position[Lights.SPINS5.ordinal()] = new Rect(54, 408, 46, 46);
		m_position[Lights.SPINS6.ordinal()] = new Rect(100, 408, 46, 46);
		m_position[Lights.SPINS7.ordinal()] = new Rect(8, 360, 46, 46);
		m_position[Lights.SPINS8.ordinal()] = new Rect(54, 360, 46, 46);
		m_position[Lights.SPINS9.ordinal()] = new Rect(100, 360, 46, 46);
		m_position[Lights.ONEHUNDRED.ordinal()] = new Rect(490, 282, 132, 42);
		m_position[Lights.FIFTY.ordinal()] = new Rect(490, 332, 66, 30);
		m_position[Lights.TWENTYFIVE.ordinal()] = new Rect(556, 356, 66, 30);
		m_position[Lights.FIFTEEN.ordinal()] = new Rect(490, 384, 66, 30);
		m_position[Lights.TEN.ordinal()] = new Rect(556, 412, 66, 30);
		m_position[Lights.EIGHT.ordinal()] = new Rect(490, 432, 44, 30);
		m_position[Lights.FOUR.ordinal()] = new Rect(556, 462, 44, 30);
		m_position[Lights.TWO.ordinal()] = new Rect(490, 478, 42, 30);
		m_position[Lights.LOSE.ordinal()] = new Rect(530, 514, 92, 26);
		m_position[Lights.CANCEL.ordinal()] = new Rect(32, 558, 96, 64);
		m_position[Lights.HOLD1.ordinal()] = new Rect(158, 558, 96, 64);
		m_position[Lights.HOLD2.ordinal()] = new Rect(268, 558, 96, 64);
		m_position[Lights.HOLD3.ordinal()] = new Rect(380, 558, 96, 64);
		m_position[Lights.START.ordinal()] = new Rect(512, 558, 96, 64);
		m_position[Lights.MELONS.ordinal()] = new Rect(36, 644, 154, 48);
		m_position[Lights.MELONWIN.ordinal()] = new Rect(208, 648, 132, 42);
		m_position[Lights.BELLS.ordinal()] = new Rect(356, 638, 144, 52);
		m_position[Lights.BELLSWIN.ordinal()] = new Rect(520, 652, 66, 30);
		m_position[Lights.GRAPES.ordinal()] = new Rect(38, 700, 146, 44);
		m_position[Lights.GRAPESWIN.ordinal()] = new Rect(212, 708, 66, 30);
		m_position[Lights.PEARS.ordinal()] = new Rect(358, 698, 140, 52);
		m_position[Lights.PEARSWIN.ordinal()] = new Rect(520, 712, 64, 30);
		m_position[Lights.PLUMS.ordinal()] = new Rect(36, 760, 158, 34);
		m_position[Lights.PLUMSWIN.ordinal()] = new Rect(212, 764, 66, 30);
		m_position[Lights.ORANGES.ordinal()] = new Rect(354, 754, 146, 46);
		m_position[Lights.ORANGESWIN.ordinal()] = new Rect(520, 766, 44, 30);
		m_position[Lights.LEMONS.ordinal()] = new Rect(34, 814, 158, 36);
		m_position[Lights.LEMONSWIN.ordinal()] = new Rect(212, 816, 44, 30);
		m_position[Lights.ANYPAIR.ordinal()] = new Rect(364, 810, 110, 38);
		m_position[Lights.ANYPAIRWIN.ordinal()] = new Rect(520, 816, 42, 30);
		// buttons on and off graphics
		int j;
		// Unlit button art is the plain board at the button's rectangle, and lit art is 864 pixels
		// lower, the same scheme setLights uses for lights.
		for (i = 0; i < 5; i++) {
			j = Lights.CANCEL.ordinal() + i;
			m_buttonson[i] = new TextureRegion(texture, m_position[j].x,
					m_position[j].y + 864, m_position[j].width,
					m_position[j].height);
			m_buttonsoff[i] = new TextureRegion(texture, m_position[j].x,
					m_position[j].y, m_position[j].width, m_position[j].height);
		}

		spriteBatch = new SpriteBatch();
		font = new BitmapFont(Gdx.files.internal("data/agency64.fnt"),
				Gdx.files.internal("data/agency64.png"), false);
		font2 = new BitmapFont(Gdx.files.internal("data/agency32.fnt"),
				Gdx.files.internal("data/agency32.png"), false);

		// firework particles define here
		Fireworks = new ParticleManager(512);
		prtcls[0] = new TextureRegion(texture, 982, 50, 32, 32);
		prtcls[1] = new TextureRegion(texture, 974, 84, 48, 48);
		prtcls[2] = new TextureRegion(texture, 974, 0, 48, 48);
		prtcls[3] = new TextureRegion(texture, 990, 140, 16, 16);
		Fireworks.loadSprites(prtcls[3], prtcls[0]);

		coinTray = new CoinTray();
		// Four coin images, 64 pixels apart on the sheet, handed to the coin tray.
		for (i = 0; i < 4; i++) {
			coins[i] = new TextureRegion(texture, i * 64 + 98, 1892, 63, 61);
		}

		coinTray.loadSprites(coins);
		// reels
		for (i = 0; i < 3; i++) {
			// Reels start at count 0 with no spins; readData may replace the counts straight
			// after.
			m_reel[i] = new Reel(i);
			m_reel[i].count = 0;
			m_reel[i].spins = 0;
			m_reel[i].updateTexture();
		}

		// Trophy images form a 3 by 3 grid read column by column, so the index is x * 3 + y and
		// entry 8 is the lower-right cell.
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				trophies[x * 3 + y] = new TextureRegion(texture, x * 100 + 168, y * 76 + 1156, 96, 74);// 96 x 74
			}
		}

		featuretext[0] = new TextureRegion(texture, 482, 924, 158, 32);// winspin
		featuretext[1] = new TextureRegion(texture, 482, 956, 158, 32);// nudge
		featuretext[2] = new TextureRegion(texture, 482, 988, 158, 32);// mega
		featuretext[3] = new TextureRegion(texture, 482, 1020, 158, 32);// steppa
		featuretext[4] = new TextureRegion(texture, 482, 1078, 158, 32);// stoppa
		featuretext[5] = new TextureRegion(texture, 482, 1108, 158, 32);// chase

		// initialise vars
		m_timer = 0;
		m_timer2 = 0;
		m_currlight = 0;
		m_fwa = 0;
		m_playpressed = false;
		m_startpressed = false;
		m_cancelpressed = false;
		m_holdpressed = 0;

		// Runs synchronously, so credits, currency, ladder and help bits are known before the
		// checks below.
		LoadState(false);

		// Only when no currency is saved yet. The default locale's country code picks pound for
		// the first list, euro for the second list and the generic board otherwise. The choice is
		// saved with the rest of the state.
		if (m_currency == 0) { // set currency first load
			final String c = Locale.getDefault().getCountry().toLowerCase();
			if (c.equals("gb") || c.equals("gi") || c.equals("sh")
					|| c.equals("im") || c.equals("fk")) {
				m_currency = 2;
			} else {
				if (c.equals("at")
						|| c.equals("be")
						|| c.equals("cy")
						|| c.equals("ee")
						|| c.equals("fi") || c.equals("fr") || c.equals("de")
						|| c.equals("gr") || c.equals("ie") || c.equals("it")
						|| c.equals("lv")
						|| c.equals("lt")
						|| c.equals("lu")
						|| c.equals("mt")

						|| c.equals("nl")
						|| c.equals("pt")
						|| c.equals("sk")
						|| c.equals("si")
						|| c.equals("es")
						
                        || c.equals("dk")||c.equals("no")||c.equals("pl")||c.equals("se")||c.equals("ch")||c.equals("cz")
                        
						) {

					m_currency = 1;
				} else {
					m_currency = 3;
				}
			}
		}

		// Needs the texture, m_position and the final m_currency.
		setLights();
		// A returning player with no credits starts in the attract chase. A player who has never
		// inserted a coin or started starts active, with the insert coin hint over the board.
		if (m_credits == 0 && (m_help & 1) == 1) {
			m_gamestate = GameStates.PASSIVE;
		} else {
			m_gamestate = GameStates.GAMEACTIVE;
		}
		m_prevstate = m_gamestate;

		// An empty bank with no credits is refilled to 20 so play can go on.
		if (m_credits == 0 && m_winbank == 0) {
			m_winbank = 20;
		}
		// update feature ladder display
		for (i = 1; i < 31; i++) {
			// Lights ladder steps 1 to m_ladder; step i is light FEATHELD - i.
			if (i > m_ladder) {
				m_lit[Lights.FEATHELD.ordinal() - i] = false;
			} else {
				m_lit[Lights.FEATHELD.ordinal() - i] = true;
			}
		}
		// Dimmed reels mark the attract state.
		for (i = 0; i < 3; i++) {
			if (m_gamestate == GameStates.PASSIVE) {
				m_reel[i].dimmed = true;
			} else {
				m_reel[i].dimmed = false;
			}
		}
	}

	/**
	 * Called once per frame. It advances the current state, pays out pending winnings and animates
	 * the ladder display. It then draws the board and overlays, spawns fireworks and applies any
	 * completed egg effect. Each state reads the press flags and either consumes them or leaves
	 * them for touchUp to clear.
	 */
	@Override
	public void render() {
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		deltaTime = Gdx.graphics.getDeltaTime();
		// The timer wraps to exactly 0, so the m_timer == 0 checks below pick out about one frame
		// in ten.
		m_timer += deltaTime * 50;
		if (m_timer > 8) {
			m_timer = 0;
		}

		switch (m_gamestate) {
		// Each tick flips the coin slot and one light, walking down from the last light and
		// wrapping, so the board chases while it waits for a coin.
		case PASSIVE: // flash lights until credits added
			if (m_timer == 0) {
				if (m_lit[Lights.COINSLOT.ordinal()]) {
					m_lit[Lights.COINSLOT.ordinal()] = false;
				} else {
					m_lit[Lights.COINSLOT.ordinal()] = true;
				}

				if (m_currlight == 0) {
					m_currlight = Lights.LIGHTCOUNT.ordinal();
				}
				m_currlight--;
				if (m_lit[m_currlight]) {
					m_lit[m_currlight] = false;
				} else {
					m_lit[m_currlight] = true;
				}
			}
			// A coin press moves up to 10 from the bank into credits and opens the game. With an
			// empty bank it only refills the bank to 20 and stays here, so a second press is
			// needed.
			if (m_playpressed) {
				// Adding 1 while bit 0 is clear just sets that bit, which hides the insert coin
				// hint.
				if ((m_help & 1) == 0) {
					m_help++;
				}
				if (m_winbank > 0) {
					int i;
					// Lights from MELONS onward, the win table, stay lit and all others are
					// cleared. The ladder and credit lights are then restored.
					for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
						if (i < Lights.MELONS.ordinal()) {
							m_lit[i] = false;
						} else {
							m_lit[i] = true;
						}
					}
					for (i = 1; i < 31; i++) {
						if (i > m_ladder) {
							m_lit[Lights.FEATHELD.ordinal() - i] = false;
						} else {
							m_lit[Lights.FEATHELD.ordinal() - i] = true;
						}
					}
					m_lit[Lights.CREDITS.ordinal()] = true;
					for (i = 0; i < 3; i++) {
						m_reel[i].dimmed = false;
					}
					// add credits and deduct from bank
					if (m_winbank > 9) {
						m_credits += 10;
						m_winbank -= 10;
					} else {
						// Example: a bank of 7 moves all 7 into credits and leaves 0.
						m_credits += m_winbank;
						m_winbank = 0;
					}

					m_gamestate = GameStates.GAMEACTIVE;
					if (m_sound) {
						m_playing = m_sounds[4].play();
					}
				} else {
					m_winbank = 20;
				}

				m_playpressed = false;
			}
			break;
		// With credits, START blinks each tick. When holds are allowed, CANCEL and the hold lights
		// blink too, but this code only turns on a held reel's light, so it stays lit.
		case GAMEACTIVE:// flash start and hold lights
			if (m_timer == 0) {
				if (m_credits > 0) {
					if (m_lit[Lights.START.ordinal()]) {
						m_lit[Lights.START.ordinal()] = false;
					} else {
						m_lit[Lights.START.ordinal()] = true;
					}
					if (m_hold) {
						if (m_lit[Lights.HOLD1.ordinal()]
								&& m_reel[0].held == 0) {
							m_lit[Lights.HOLD1.ordinal()] = false;
						} else {
							m_lit[Lights.HOLD1.ordinal()] = true;
						}
						if (m_lit[Lights.HOLD2.ordinal()]
								&& m_reel[1].held == 0) {
							m_lit[Lights.HOLD2.ordinal()] = false;
						} else {
							m_lit[Lights.HOLD2.ordinal()] = true;
						}
						if (m_lit[Lights.HOLD3.ordinal()]
								&& m_reel[2].held == 0) {
							m_lit[Lights.HOLD3.ordinal()] = false;
						} else {
							m_lit[Lights.HOLD3.ordinal()] = true;
						}
						if (m_lit[Lights.CANCEL.ordinal()]) {
							m_lit[Lights.CANCEL.ordinal()] = false;
						} else {
							m_lit[Lights.CANCEL.ordinal()] = true;
						}
					}
				} else {
					m_lit[Lights.START.ordinal()] = false;
					m_lit[Lights.HOLD1.ordinal()] = false;
					m_lit[Lights.HOLD2.ordinal()] = false;
					m_lit[Lights.HOLD3.ordinal()] = false;
					m_lit[Lights.CANCEL.ordinal()] = false;
				}

				// The coin slot blinks only while the bank can still supply credits.
				if (m_winbank > 0) {
					if (m_lit[Lights.COINSLOT.ordinal()]) {
						m_lit[Lights.COINSLOT.ordinal()] = false;
					} else {
						m_lit[Lights.COINSLOT.ordinal()] = true;
					}
				}
			}

			// add credits and deduct from bank
			if (m_playpressed && m_winbank > 0) {
				if ((m_help & 1) == 0) {
					m_help++;
				}
				// A coin press also works mid-game. Unlike PASSIVE, an empty bank is ignored and
				// the flag is left for touchUp.
				if (m_winbank > 9) {
					m_credits += 10;
					m_winbank -= 10;
				} else if (m_winbank > 0) {
					m_credits += m_winbank;
					m_winbank = 0;
				}
				if (m_sound) {
					m_playing = m_sounds[4].play();
				}
				m_playpressed = false;
			}

			if (m_credits > 0) {

				int i;
				// A hold press marks that reel held for the next spin, lights its button, plays
				// sound 15 + button and feeds the easter egg matcher.
				if (m_holdpressed > 0 && m_hold) {
					if (m_fwa > 0) {
						switch (m_holdpressed) {
						case 1:
							Fireworks.spawnPress(m_position[Lights.HOLD1
									.ordinal()], Color.WHITE);
							break;
						case 2:
							Fireworks.spawnPress(m_position[Lights.HOLD2
									.ordinal()], Color.WHITE);
							break;
						case 3:
							Fireworks.spawnPress(m_position[Lights.HOLD3
									.ordinal()], Color.WHITE);
							break;
						}
					}
					if (m_sound) {
						m_playing = m_sounds[15 + m_holdpressed].play();
					}

					m_lit[Lights.CANCEL.ordinal() + m_holdpressed] = true;
					m_reel[m_holdpressed - 1].held = 1;
					// For each sequence, a matching press advances its counter. A mismatch
					// restarts the counter at 1 if the press equals the sequence's first value,
					// else at 0. Reaching the closing 0 selects that egg, resets every counter and
					// stops checking. Example: row 0 expects 3, 2, 1, 3, 2, 1, so those six hold
					// presses set m_egg to 1.
					for (i = 0; i < 8; i++) {
						if (m_eggseq[i][m_eggcounter[i]] == m_holdpressed) {
							m_eggcounter[i]++;
							if (m_eggseq[i][m_eggcounter[i]] == 0) {
								if (m_sound) {
									m_playing = m_sounds[3].play();
								}
								m_egg = i + 1;
								for (int k = 0; k < 8; k++) {
									m_eggcounter[k] = 0;
								}
								m_eggline = 0;
								m_eggtimer = 0;
								m_fwa = 0;
								// Eggs 5 to 8 change credits, winnings or play, so they mark the
								// session as cheated.
								if (m_egg > 4) {
									m_cheated = 1;
								}
								break;
							}
						} else {
							m_eggcounter[i] = 0;
							if (m_eggseq[i][0] == m_holdpressed) {
								m_eggcounter[i] = 1;
							}
						}
					}
					m_holdpressed = 0;

				}
				// Cancel releases every hold. Separately, any cancel press with credits drops all
				// egg progress and stops a scrolling egg page.
				if (m_cancelpressed && m_hold) {
					if (m_fwa > 0) {
						Fireworks.spawnPress(
								m_position[Lights.CANCEL.ordinal()], Color.RED);
					}
					if (m_sound) {
						m_playing = m_sounds[12].play();
					}

					m_lit[Lights.HOLD1.ordinal()] = true;
					m_lit[Lights.HOLD2.ordinal()] = true;
					m_lit[Lights.HOLD3.ordinal()] = true;
					for (i = 0; i < 3; i++) {
						m_reel[i].held = 0;
					}
				}
				if (m_cancelpressed) {
					m_egg = 0;
					m_eggline = 0;
					m_eggtimer = 0;
					for (i = 0; i < 8; i++) {
						m_eggcounter[i] = 0;
					}
					m_cancelpressed = false;
				}

				// Start takes one credit, sets the spin counts, lights the win table and decides
				// whether the ladder survives. Each unheld reel gets the running total plus 5 to
				// 10 more steps, so later reels stop after earlier ones.
				if (m_startpressed) {
					if ((m_help & 1) == 0) {
						m_help++;
					}
					if (m_fwa > 0) {
						Fireworks.spawnPress(
								m_position[Lights.START.ordinal()], Color.RED);
					}
					if (m_sound) {
						m_playing = m_sounds[9].play();
					}
					m_credits--;
					m_won = 0;
					// Example: no holds and random draws of 2, 0 and 4 give 23, 28 and 37 steps. A
					// held reel keeps its 0 steps and does not move.
					int spinum = 16;

					// set reel spin counts
					if (m_reel[0].held == 0) {
						spinum += MathUtils.random(0, 5) + 5;
						m_reel[0].spins = spinum;
					}
					if (m_reel[1].held == 0) {
						spinum += MathUtils.random(0, 5) + 5;
						m_reel[1].spins = spinum;
					}
					if (m_reel[2].held == 0) {
						spinum += MathUtils.random(0, 5) + 5;
						m_reel[2].spins = spinum;
					}
					m_lit[Lights.START.ordinal()] = true;
					m_gamestate = GameStates.SPINNING;
					m_startpressed = false;
					// Lights before MELONS go off, and the win table stays lit during the spin.
					for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
						if (i < Lights.MELONS.ordinal()) {
							m_lit[i] = false;
						} else {
							m_lit[i] = true;
						}
					}
					// check if feature held
					if ((MathUtils.random(0, 4) > 1 || m_cheated == 2)
							&& m_ladder > 0) {
						// Reached on 3 draws in 5 (2, 3 or 4 out of 0 to 4) when there is a ladder
						// to keep, and every time in cheat mode 2. Otherwise the ladder and its
						// display drop to 0.
						m_fheld = true;
						m_lit[Lights.FEATHELD.ordinal()] = true;
						if (m_sound) {
							m_playing = m_sounds[2].play();
						}
					} else {
						m_fheld = false;
						m_ladder = 0;
						m_laddercount = m_ladder;
					}
					// update feature ladder display
					for (i = 1; i < 31; i++) {
						if (i > m_ladder) {
							m_lit[Lights.FEATHELD.ordinal() - i] = false;
						} else {
							m_lit[Lights.FEATHELD.ordinal() - i] = true;
						}
					}

					m_lit[Lights.CREDITS.ordinal()] = true;
				}

			}

			break;
		// Only reels with steps left are moved. spinning ends at 1 whenever any reel moved this
		// frame, because move returns 1 whenever it is called with steps left. The result is
		// therefore judged on the first frame with no reel moving.
		case SPINNING:
			int spinning = 0;
			int i;
			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins > 0) {
					spinning = m_reel[i].move(reelVelocity, deltaTime);
					m_reel[i].updateTexture();
				}
			}

			// wait until last reel is stationary
			if (spinning == 0) {
				m_gamestate = GameStates.GAMEACTIVE;
				// check for win and reel control features
				m_won = 0;
				// A win needs the left and middle reels to match. A matching pair with a different
				// third reel pays the pair prize, unless the pair is snakes. Three snakes set the
				// ladder, and three fruits pay according to the fruit.
				if (m_reelfruits[0][m_reel[0].count] == m_reelfruits[1][m_reel[1].count]) {
					for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT
							.ordinal(); i++) {// switch off main win lights
						m_lit[i] = false;
					}
					if (m_reelfruits[1][m_reel[1].count] != m_reelfruits[2][m_reel[2].count]) {
						if (m_reelfruits[1][m_reel[1].count] != Fruits.SNAKE) {
							// any two wins
							m_won = Lights.TWO.ordinal();
							m_lit[Lights.ANYPAIR.ordinal()] = true;
							m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
						}
					} else {
						// increment ladder!
						if (m_reelfruits[2][m_reel[2].count] == Fruits.SNAKE) {
							// Step 10 is the top letter. m_won stays 0, so the losing-spin code
							// below adds the reel numbers and then starts the feature.
							m_ladder = 10;
						} else {
							if (m_reelfruits[2][m_reel[2].count] == Fruits.LEMON) {
								m_won = Lights.FOUR.ordinal();
								m_lit[Lights.LEMONS.ordinal()] = true;
								m_lit[Lights.LEMONSWIN.ordinal()] = true;
							} else {// orange or plum
								if (m_reelfruits[2][m_reel[2].count] == Fruits.ORANGE) {
									m_won = Lights.EIGHT.ordinal();
									m_lit[Lights.ORANGES.ordinal()] = true;
									m_lit[Lights.ORANGESWIN.ordinal()] = true;
								} else {
									if (m_reelfruits[2][m_reel[2].count] == Fruits.PLUM) {
										m_won = Lights.TEN.ordinal();
										m_lit[Lights.PLUMS.ordinal()] = true;
										m_lit[Lights.PLUMSWIN.ordinal()] = true;
									} else {// pear or grapes
										if (m_reelfruits[2][m_reel[2].count] == Fruits.PEAR) {
											m_won = Lights.FIFTEEN.ordinal();
											m_lit[Lights.PEARS.ordinal()] = true;
											m_lit[Lights.PEARSWIN.ordinal()] = true;
										} else if (m_reelfruits[2][m_reel[2].count] == Fruits.GRAPES) {
											m_won = Lights.TWENTYFIVE
													.ordinal();
											m_lit[Lights.GRAPES.ordinal()] = true;
											m_lit[Lights.GRAPESWIN.ordinal()] = true;
										} else {// bell or melon
											if (m_reelfruits[2][m_reel[2].count] == Fruits.BELL) {
												m_won = Lights.FIFTY.ordinal();
												m_lit[Lights.BELLS.ordinal()] = true;
												m_lit[Lights.BELLSWIN.ordinal()] = true;
											} else if (m_reelfruits[2][m_reel[2].count] == Fruits.MELON) {
												m_won = Lights.ONEHUNDRED
														.ordinal();
												m_lit[Lights.MELONS.ordinal()] = true;
												m_lit[Lights.MELONWIN.ordinal()] = true;
											} else {
												m_won = 0;
											}
										}
									}
								}
							}
						}
					}
					// A win goes to CASHWIN. Below the top prize, the next higher prize is lit too
					// so the gamble flicker has a start. The cancel and start buttons get the
					// cash-win art.
					if (m_won > 0) {
						m_gamestate = GameStates.CASHWIN;
						m_lit[m_won] = true;
						if (m_won > Lights.ONEHUNDRED.ordinal()) {
							m_lit[m_won - 1] = true;
							m_buttonson[0].setRegion(0, 1762, 96, 64);
							m_buttonsoff[0].setRegion(0, 1826, 96, 64);
							m_buttonson[4].setRegion(288, 1762, 96, 64);
							m_buttonsoff[4].setRegion(288, 1826, 96, 64);
						}
						// Ordinals below FIFTEEN are the 100, 50 and 25 prizes, so a win of 25 or
						// more with any reel held earns trophy 5 once.
						if (m_won < Lights.FIFTEEN.ordinal()) {
							boolean holdused = false;
							for (i = 0; i < 3; i++) {
								if (m_reel[i].held != 0) {
									holdused = true;
								}
							}
							if (holdused) {
								if (!m_trophies[5] && m_cheated == 0) {
									m_trophies[5] = true;
									m_trophyalert = 6;
									if (m_sound) {
										m_playing = m_sounds[14].play();
									}
									actionResolver.unlockAchievementGPGS(5);
								}
							}
						}
					}
				}

				// Only a losing spin climbs the ladder. Each reel's number under the line is added
				// if positive, while a negative one picks the skill mode: -1 for mode 2, any other
				// negative for mode 1.
				if (m_won == 0) {
					for (i = 0; i < 3; i++) {
						if (m_reelnumbers[i][m_reel[i].count] > 0) {
							m_ladder += m_reelnumbers[i][m_reel[i].count];
						}
						if (m_reelnumbers[i][m_reel[i].count] < 0) {
							if (m_reelnumbers[i][m_reel[i].count] == -1) {
								m_fskillmode = 2;
							} else {
								m_fskillmode = 1;
							}
						}
					}
					// Mode 2 with the ladder already above 8 skips the skill game and goes to step
					// 11. Otherwise FEATURESKILL runs, with the display synced to the current
					// step.
					if (m_fskillmode > 0) {
						if (m_fskillmode == 2 && m_ladder > 8) {
							// override skill mode
							if (m_ladder < 11) {
								m_ladder = 11;
							}
						} else {
							m_gamestate = GameStates.FEATURESKILL;
							// animate lights up in sequence with change in
							// tone
							m_buttonson[0].setRegion(96, 1762, 96, 64);
							m_buttonsoff[0].setRegion(96, 1826, 96, 64);
							m_fskilldir = 1;
							m_laddercount = m_ladder;
							for (int j = 1; j < 31; j++) {
								if (j > m_laddercount) {
									m_lit[Lights.FEATHELD.ordinal() - j] = false;
								} else {
									m_lit[Lights.FEATHELD.ordinal() - j] = true;
								}
							}
						}
					}

					// count features
					if (m_ladder > 9) {
						// A ladder past the letters starts a feature. Step 10 is raised to 11, the
						// first feature step. FEATUREMOVE is entered with no reel steps and
						// m_counter2 at 1, so its next frame awards the feature at once.
						m_fskillmode = 0;
						if (m_ladder < 11) {
							m_ladder = 11;
						}

						for (i = 0; i < 3; i++) {
							m_reel[i].spins = 0;
						}
						m_counter = 0;
						m_counter2 = 1;
						m_gamestate = GameStates.FEATUREMOVE;
						m_startpressed = false;
						m_cancelpressed = false;
						if (m_sound) {
							m_playing = m_sounds[3].play();
						}
						m_buttonson[0].setRegion(0, 1762, 96, 64);
						m_buttonsoff[0].setRegion(0, 1826, 96, 64);
						m_buttonson[4].setRegion(288, 1762, 96, 64);
						m_buttonsoff[4].setRegion(288, 1826, 96, 64);

					}
				}

				// reset features and check for hold
				m_lit[Lights.FEATHELD.ordinal()] = false;
				for (i = 0; i < 3; i++) {
					m_reel[i].held = 0;
				}
				m_hold = false;
				// Holds were cleared above and are now drawn again: 1 in 3 after a loss, 1 in
				// m_won after a win. m_won is a light ordinal, so after a pair win (TWO, ordinal
				// 51) the chance is 1 in 51.
				if (m_won == 0) {
					if (MathUtils.random(1, 3) == 3) {
						m_hold = true;
					}

				} else {
					if (MathUtils.random(1, m_won) == 1) {
						m_hold = true;
					}
				}
				// check for no credits left
				if (m_credits == 0 && m_gamestate == GameStates.GAMEACTIVE) {

					// Running out of credits in plain play returns to the attract chase. A state
					// that a feature entered is left alone.
					m_gamestate = GameStates.PASSIVE;
					for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
						m_lit[i] = false;
					}
					for (i = 0; i < 3; i++) {
						m_reel[i].dimmed = true;
					}
					m_currlight = 0;
				}

			}
			break;
		// Gambles or collects the prize in m_won. A value outside ONEHUNDRED to TWO sets the state
		// back to GAMEACTIVE.
		case CASHWIN:// run up to bank/ cascade win
			if (m_won > Lights.TWO.ordinal() || m_won < Lights.ONEHUNDRED.ordinal()) {
				m_gamestate = GameStates.GAMEACTIVE;
			}
			boolean collect = false;
			m_timer2 += deltaTime * 50;

			// make sure amount won is lit
			m_lit[m_won] = true;
			// The top prize cannot be gambled and is collected on this frame.
			if (m_won == Lights.ONEHUNDRED.ordinal()) {
				// top win is collected straight away
				collect = true;

			} else {
				// Start and cancel blink in turn, offering gamble or collect.
				if (m_timer == 0) {
					if (m_lit[Lights.START.ordinal()]) {
						m_lit[Lights.START.ordinal()] = false;
						m_lit[Lights.CANCEL.ordinal()] = true;
					} else {
						m_lit[Lights.START.ordinal()] = true;
						m_lit[Lights.CANCEL.ordinal()] = false;
					}
				}

				// select lights sequentially
				if ((m_lit[m_won - 1] && m_timer2 > m_won
						- Lights.SPINS9.ordinal())
						|| (m_lit[m_won + 1] && m_timer2 > 8)
						|| (!m_lit[m_won + 1] && !m_lit[m_won - 1])) {
					// The higher and lower lights take turns. The higher one stays lit for m_won -
					// SPINS9 timer units and the lower one for 8, so smaller prizes show the
					// higher light longer. Example: a 2 prize (ordinal 51) holds the higher light
					// for 8 units, 0.16 s, and a 50 prize (45) holds it for 2 units, 0.04 s. With
					// neither lit, the cycle starts at once.
					m_timer2 = 0;
					if (m_lit[m_won + 1]) { // high light is lit
						if (m_sound) {
							m_playing = m_sounds[10].play();
						}
						m_lit[m_won + 1] = false;
						m_lit[m_won - 1] = true;
					} else {
						if (m_sound) {
							m_playing = m_sounds[11].play();
						}
						m_lit[m_won + 1] = true;
						m_lit[m_won - 1] = false;

					}
				}

				// start pressed - gamble the win
				if (m_startpressed) {
					// Start gambles. For prizes above 4, a third of presses are first forced onto
					// the lower light. Landing on the higher light steps up one prize and sets the
					// flicker again, going to the lower light 3 times in 5. Landing on the lower
					// light drops one prize and collects it, so a lost 2 becomes LOSE and pays
					// nothing.
					m_lit[m_won] = false;
					if (m_won < Lights.FOUR.ordinal() && MathUtils.random(0, 2) == 0) {
						m_lit[m_won + 1] = true;
						m_lit[m_won - 1] = false;
					}
					if (m_lit[m_won - 1]) { // gamble try
						m_won--;
						if (m_sound) {
							m_playing = m_sounds[8].play();
						}

						// randomly increase win
						m_timer2 = MathUtils.random(0, 4);
						if (m_timer2 < 3) {
							m_lit[m_won + 1] = true;
							m_lit[m_won - 1] = false;
						}
						// Gambling up to the top prize earns trophy 6 once.
						if (m_won == Lights.ONEHUNDRED.ordinal()) {
							if (!m_trophies[6] && m_cheated == 0) {
								m_trophies[6] = true;
								m_trophyalert = 7;
								if (m_sound) {
									m_playing = m_sounds[14].play();
								}
								actionResolver.unlockAchievementGPGS(6);
							}
						}

					} else if (m_lit[m_won + 1]) {
						m_won++;
						collect = true;
						if (m_sound) {
							m_playing = m_sounds[6].play();
						}
					}
					m_startpressed = false;
				}

				// cancel pressed - collect win
				if (m_cancelpressed) {
					// Cancel collects the prize as it stands.
					collect = true;
					m_lit[m_won + 1] = false;
					m_lit[m_won - 1] = false;
					m_cancelpressed = false;
					if (m_sound) {
						m_playing = m_sounds[8].play();
					}

				}
			}

			// Collection adds the prize value to m_wincount instead of the bank, so it drains into
			// the bank over later ticks. The top prize also starts fireworks.
			if (collect) {
				// add win to bank...
				if (m_won == Lights.ONEHUNDRED.ordinal()) {
					m_wincount += 100;
					if (m_sound) {
						m_playing = m_sounds[13].play();
					}
					m_fwa = 1000;
					Fireworks.loadSprites(prtcls[3], prtcls[0]);
				}
				if (m_won == Lights.FIFTY.ordinal()) {
					m_wincount += 50;
				}
				if (m_won == Lights.TWENTYFIVE.ordinal()) {
					m_wincount += 25;
				}
				if (m_won == Lights.FIFTEEN.ordinal()) {
					m_wincount += 15;
				}
				if (m_won == Lights.TEN.ordinal()) {
					m_wincount += 10;
				}
				if (m_won == Lights.EIGHT.ordinal()) {
					m_wincount += 8;
				}
				if (m_won == Lights.FOUR.ordinal()) {
					m_wincount += 4;
				}
				if (m_won == Lights.TWO.ordinal()) {
					m_wincount += 2;
				}
				// Fresh regions replace the ones setRegion rewrote for the cash-win art, which
				// brings back the normal button images.
				for (i = 0; i < 5; i++) {
					int j = Lights.CANCEL.ordinal() + i;
					m_buttonson[i] = new TextureRegion(texture,
							m_position[j].x, m_position[j].y + 864,
							m_position[j].width, m_position[j].height);
					m_buttonsoff[i] = new TextureRegion(texture,
							m_position[j].x, m_position[j].y,
							m_position[j].width, m_position[j].height);
				}

				// restore buttons and return to game active
				m_gamestate = GameStates.GAMEACTIVE;

				// The save records the bank plus pending winnings, so it can run before the payout
				// finishes.
				if (m_wincount > 0) {
					SaveState(true);
				}
			}
			break;
		// The ladder moves on its own and cancel stops it. Mode 1 bounces between steps 1 and 10,
		// faster higher up. Mode 2 jumps at random above the starting step.
		case FEATURESKILL:// check for skill button press or speed up
			if (m_timer == 0) {
				if (m_lit[Lights.CANCEL.ordinal()]) {
					m_lit[Lights.CANCEL.ordinal()] = false;
				} else {
					m_lit[Lights.CANCEL.ordinal()] = true;
				}
			}
			m_timer2 += 50 * deltaTime;
			// A step happens every delay + 2 units, at 50 units a second. Mode 1 uses (10 -
			// ladder) / 3 with integer division, so step 1 waits 5 units (0.1 s) and step 9 waits
			// 2 (0.04 s). Mode 2 always waits 6 units (0.12 s).
			int delay = 4;
			if (m_fskillmode == 1) {
				delay = (10 - m_ladder) / 3;
			}
			if (m_timer2 > delay + 2) {
				m_timer2 = 0;

				if (m_fskillmode == 1) {
					// Climbing lights each new step and turns around after reaching 10. Descending
					// unlights the top step and turns around once below 1.
					if (m_fskilldir == 1) {
						m_ladder++;
						if (m_ladder > 9) {
							m_fskilldir *= -1;
						}
						m_lit[Lights.FEATHELD.ordinal() - m_ladder] = true;
					} else {
						m_lit[Lights.FEATHELD.ordinal() - m_ladder] = false;
						m_ladder--;
						if (m_ladder < 1) {
							m_fskilldir *= -1;
						}
					}

				} else {
					// Only a jump above the starting step is unlit before the next jump, so the
					// base stays lit. The draw repeats to avoid landing on the same step, except
					// when step 10 is the only choice.
					if (m_ladder > m_laddercount) {
						m_lit[Lights.FEATHELD.ordinal() - m_ladder] = false;
					}
					// pick new count
					int newladder;
					do {
						newladder = MathUtils.random(m_laddercount + 1, 10);
					} while (newladder == m_ladder && m_laddercount < 9);
					m_ladder = newladder;
					m_lit[Lights.FEATHELD.ordinal() - m_ladder] = true;
				}

				// The tone rises 3% per step around step 15, so step 10 plays at 0.85 and step 1
				// at 0.58.
				float pitch = (float) (1 + (m_ladder - 15) * 0.03);

				if (m_sound) {
					m_playing = m_sounds[5].play();
				}
				m_sounds[5].setPitch(m_playing, pitch);
			}

			// check for keypress
			if (m_cancelpressed) {

				// Cancel stops the ladder where it is. A stop on 10 that started below 9 is
				// knocked back to 9 half the time. At 10 or more the feature run starts, as after
				// a spin; otherwise the buttons are restored and play resumes.
				m_fskillmode = 0;
				if (m_ladder == 10 && m_laddercount < 9
						&& MathUtils.random(0, 1) == 1) {
					m_ladder = 9;
				}
				m_laddercount = m_ladder;

				for (i = 1; i < 31; i++) {
					if (i > m_laddercount) {
						m_lit[Lights.FEATHELD.ordinal() - i] = false;
					} else {
						m_lit[Lights.FEATHELD.ordinal() - i] = true;
					}
				}
				if (m_sound) {
					m_playing = m_sounds[5].play();
				}
				if (m_ladder > 9) {
					if (m_ladder < 11) {
						m_ladder = 11;
					}
					for (i = 0; i < 3; i++) {
						m_reel[i].spins = 0;
					}
					m_counter = 0;
					m_counter2 = 1;
					m_gamestate = GameStates.FEATUREMOVE;
					m_startpressed = false;
					m_cancelpressed = false;
					if (m_sound) {
						m_playing = m_sounds[3].play();
					}
					m_buttonson[0].setRegion(0, 1762, 96, 64);
					m_buttonsoff[0].setRegion(0, 1826, 96, 64);
					m_buttonson[4].setRegion(288, 1762, 96, 64);
					m_buttonsoff[4].setRegion(288, 1826, 96, 64);
				} else {
					for (i = 0; i < 5; i++) {
						int j = Lights.CANCEL.ordinal() + i;
						m_buttonson[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y + 864,
								m_position[j].width, m_position[j].height);
						m_buttonsoff[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y,
								m_position[j].width, m_position[j].height);
					}
					m_gamestate = GameStates.GAMEACTIVE;
				}
			}
			break;
		case FEATUREMOVE: // check for features as gradually slow below 10
							// count
			spinning = 0;
			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins > 0) {
					spinning = m_reel[i].move(reelVelocity, deltaTime);
					m_reel[i].updateTexture();
					// next is the strip position that comes under the line on the reel's next
					// step, wrapping from 0 to 21.
					int next = m_reel[i].count - 1;
					if (next < 0) {
						next = 21;
					}
					// On its last step a reel takes one more step if it would show the same fruit
					// as its partner reel. Reels 1 and 3 are compared with reel 2, and reel 2 with
					// reel 1.
					if (m_reel[i].spins == 1) {

						int j = (i + 1) % 2;
						if ((m_reel[j].spins == 0 && m_reelfruits[i][next] == m_reelfruits[j][m_reel[j].count])
								|| (m_reel[j].spins == 1 && m_reelfruits[i][m_reel[i].count] == m_reelfruits[j][m_reel[j].count])) {
							m_reel[i].spins = 2;
						}
					}
					// do hold
					if (m_reel[i].spins == 1 && m_reel[i].held == 0) {
						// inc indicator
						if (m_reelnumbers[i][next] > 0
								&& m_reelnumbers[i][next] <= m_counter
										- m_counter2) {
							// A reel about to stop claims the next position's ladder value if that
							// value still fits in m_counter - m_counter2. It adds the value to the
							// ladder, capped at 30, and stops there. held marks the decision, so
							// later frames do not add the value twice. Once the target is met, a
							// zero position also stops the reel; anything else buys one more step.
							// Example: m_counter 3, m_counter2 1 and a next value of 2 give
							// m_counter2 3 and two more ladder steps.
							m_counter2 += m_reelnumbers[i][next];
							m_ladder += m_reelnumbers[i][next];
							m_reel[i].held = 1;
							if (m_ladder > 30) {
								m_ladder = 30;
							}
						} else {
							if (m_counter2 >= m_counter
									&& m_reelnumbers[i][next] == 0) {
								m_reel[i].held = 1;
							} else {
								m_reel[i].spins = 2;
							}
						}
					}
				}
			}

			// Any step gained means a feature. The ladder step picks the feature through its
			// light.
			if (spinning == 0) {

				for (i = 0; i < 3; i++) {
					m_reel[i].held = 0;
				}
				m_hold = false;
				if (m_counter2 > 0) {
					// feature won!
					m_nudge = false;
					m_stoppa = false;
					m_chase = false;
					m_steppa = false;
					m_winspin = false;
					m_mega = false;
					m_cash = false;
					m_featurecount = 0;
					// Steps 11-12 give 2, 15-16 give 4, 19-21 give 5, 23-24 give 7 and 27-29 give
					// 9. The steps between are cash or single features, which set their own count
					// below, as do the two mega lights. Example: step 16 is light SNAKEWINS4,
					// giving four win spins.
					if (m_ladder > 10 && m_ladder < 13) {
						m_featurecount = 2;
					}
					if (m_ladder > 14 && m_ladder < 17) {
						m_featurecount = 4;
					}
					if (m_ladder > 18 && m_ladder < 22) {
						m_featurecount = 5;
					}
					if (m_ladder > 22 && m_ladder < 25) {
						m_featurecount = 7;
					}
					if (m_ladder > 26 && m_ladder < 30) {
						m_featurecount = 9;
					}
					// check which feature the ladder landed on
					int light = Lights.FEATHELD.ordinal() - m_ladder;

					if (light == Lights.SNAKENUDGE2.ordinal()
							|| light == Lights.SNAKENUDGE4.ordinal()
							|| light == Lights.SNAKENUDGE5.ordinal()
							|| light == Lights.SNAKENUDGE7.ordinal()
							|| light == Lights.SNAKENUDGE9.ordinal()) {
						m_nudge = true;
					}
					if (light == Lights.SNAKEWINS2.ordinal()
							|| light == Lights.SNAKEWINS4.ordinal()
							|| light == Lights.SNAKEWINS5.ordinal()
							|| light == Lights.SNAKEWINS7.ordinal()
							|| light == Lights.SNAKEWINS9.ordinal()) {
						m_winspin = true;
					}
					if (light == Lights.SNAKE8.ordinal()) {
						m_featurecount = 8;
						m_cash = true;
					}
					if (light == Lights.SNAKE15.ordinal()) {
						m_featurecount = 15;
						m_cash = true;
					}
					if (light == Lights.SNAKE25.ordinal()) {
						m_featurecount = 25;
						m_cash = true;
					}
					if (light == Lights.SNAKE50.ordinal()) {
						m_featurecount = 50;
						m_cash = true;
					}
					if (light == Lights.SNAKE100.ordinal()) {
						m_featurecount = 100;
						m_cash = true;
					}
					if (light == Lights.SNAKEMEGA4.ordinal()) {
						m_featurecount = 4;
						m_mega = true;
					}
					if (light == Lights.SNAKEMEGA8.ordinal()) {
						m_featurecount = 8;
						m_mega = true;
					}
					if (light == Lights.SNAKESTOPPA.ordinal()) {
						m_featurecount = 1;
						m_stoppa = true;
					}
					if (light == Lights.SNAKESTEPPA.ordinal()) {
						m_featurecount = 1;
						m_steppa = true;
					}
					if (light == Lights.SNAKECHASE.ordinal()) {
						m_featurecount = 1;
						m_chase = true;
					}
					m_gamestate = GameStates.FEATUREWIN;
				} else {
					// No features, no win!
					if (m_sound) {
						// With no step gained the gamble loses. The ladder clears, LOSE lights,
						// and play returns to the game, or to the attract chase when there are no
						// credits.
						m_playing = m_sounds[6].play();
					}
					m_ladder = 0;
					m_lit[Lights.LOSE.ordinal()] = true;
					for (i = 0; i < 5; i++) {
						int j = Lights.CANCEL.ordinal() + i;
						m_buttonson[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y + 864,
								m_position[j].width, m_position[j].height);
						m_buttonsoff[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y,
								m_position[j].width, m_position[j].height);
					}
					if (m_credits > 0) {
						m_gamestate = GameStates.GAMEACTIVE;
					} else {
						m_gamestate = GameStates.PASSIVE;
						for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
							m_lit[i] = false;
						}
						for (i = 0; i < 3; i++) {
							m_reel[i].dimmed = true;
						}
						m_currlight = 0;
					}
				}
			}
			break;

		// Offers the feature: cancel takes it, start gambles it for more ladder steps, and step 30
		// is taken at once. On each tick the prize and ladder lights flash, and a cancel press
		// forces them on.
		case FEATUREWIN: // Feature won, flash relevent lights and pick amount
							// to timer win
			if (m_timer == 0) {
				if (m_lit[Lights.START.ordinal()]) {
					// The blink tone only plays once the ladder display has caught up with
					// m_ladder.
					if (m_sound && m_laddercount == m_ladder) {
						m_playing = m_sounds[10].play(); // high
					}
					m_lit[Lights.START.ordinal()] = false;
				} else {
					if (m_sound && m_laddercount == m_ladder) {
						m_playing = m_sounds[11].play(); // low
					}
					m_lit[Lights.START.ordinal()] = true;
				}
				if (m_lit[Lights.CANCEL.ordinal()]) {
					m_lit[Lights.CANCEL.ordinal()] = false;
				} else {
					m_lit[Lights.CANCEL.ordinal()] = true;
				}
				m_timer2 += 50 * deltaTime;
				// m_timer2 gains 50 * deltaTime per tick, which at 60 fps is 0.83, so this passes
				// on every tick.
				if (m_timer2 > 0.3 || m_cancelpressed) {
					m_timer2 = 0;
					int light = 0;
					if (m_cash) {
						switch (m_featurecount) {
						case 8:
							light = Lights.EIGHT.ordinal();
							break;
						case 15:
							light = Lights.FIFTEEN.ordinal();
							break;
						case 25:
							light = Lights.TWENTYFIVE.ordinal();
							break;
						case 50:
							light = Lights.FIFTY.ordinal();
							break;
						case 100:
							light = Lights.ONEHUNDRED.ordinal();
							break;
						}
						if (m_lit[light] && !m_cancelpressed) {
							m_lit[light] = false;
						} else {
							m_lit[light] = true;
						}
					}

					// check feature ladder
					light = Lights.FEATHELD.ordinal() - m_ladder;
					if (m_lit[light] && !m_cancelpressed) {
						m_lit[light] = false;
					} else {
						m_lit[light] = true;
					}

				}
			}

			if (m_cancelpressed || m_ladder == 30) {
				if (m_sound) {
					m_playing = m_sounds[15].play();
				}
				m_cancelpressed = false;
				// Cash goes straight to the gamble, with the feature's value as the prize; 100
				// earns trophy 7 once.
				if (m_cash) {
					m_gamestate = GameStates.CASHWIN;
					m_buttonson[0].setRegion(0, 1762, 96, 64);
					m_buttonsoff[0].setRegion(0, 1826, 96, 64);
					m_buttonson[4].setRegion(288, 1762, 96, 64);
					m_buttonsoff[4].setRegion(288, 1826, 96, 64);
					switch (m_featurecount) {
					case 8:
						m_won = Lights.EIGHT.ordinal();
						break;
					case 15:
						m_won = Lights.FIFTEEN.ordinal();
						break;
					case 25:
						m_won = Lights.TWENTYFIVE.ordinal();
						break;
					case 50:
						m_won = Lights.FIFTY.ordinal();
						break;
					case 100:
						m_won = Lights.ONEHUNDRED.ordinal();
						if (!m_trophies[7] && m_cheated == 0) {
							m_trophies[7] = true;
							m_trophyalert = 8;
							if (m_sound) {
								m_playing = m_sounds[14].play();
							}
							actionResolver.unlockAchievementGPGS(7);
						}
						break;
					}
				} else {
					// Each nudge awarded lights one spin lamp.
					if (m_nudge) {
						m_counter = m_featurecount;
						for (int spin = Lights.SPINS1.ordinal(); spin < Lights.SPINS1
								.ordinal() + m_counter; spin++) {
							m_lit[spin] = true;
						}
						m_gamestate = GameStates.NUDGESELECT;
						m_buttonson[0].setRegion(96, 1762, 96, 64);
						m_buttonsoff[0].setRegion(96, 1826, 96, 64);
						m_lit[Lights.NUDGES.ordinal()] = true;
					} else {
						// Stoppa gives 5 or 6 spins with a 1/3 chance each, and 7, 8 or 9 with 1/9
						// each, because a draw of 7 is drawn again from 7 to 9. Each reel then
						// turns a full 22 steps toward a fresh target.
						if (m_stoppa) {
							m_counter = MathUtils.random(5, 7);
							if (m_counter == 7) {
								m_counter = MathUtils.random(7, 9);
							}
							int spin;
							for (spin = Lights.SPINS1.ordinal(); spin < Lights.SPINS1.ordinal()
									+ m_counter; spin++) {
								m_lit[spin] = true;
							}
							m_gamestate = GameStates.STOPPAWINMOVE;
							m_buttonson[0].setRegion(96, 1762, 96, 64);
							m_buttonsoff[0].setRegion(96, 1826, 96, 64);
							m_target = Pickawin();
							for (spin = 0; spin < 3; spin++) {
								m_reel[spin].spins = 22;
							}

						} else {
							// Win spins and mega spins share the same states, and the spin lamps
							// count them down.
							if (m_winspin || m_mega) {
								m_counter = m_featurecount;
								for (int spin = Lights.SPINS1.ordinal(); spin < Lights.SPINS1
										.ordinal() + m_counter; spin++) {
									m_lit[spin] = true;
								}
								m_gamestate = GameStates.WINSPINSELECT;
								m_buttonson[0].setRegion(96, 1762, 96, 64);
								m_buttonsoff[0].setRegion(96, 1826, 96, 64);
								m_lit[Lights.SPINS.ordinal()] = true;
							} else {
								// Steppa waits in STEPPASELECT for the player to pick a reel.
								if (m_steppa) {
									m_counter = 0;
									m_gamestate = GameStates.STEPPASELECT;
									m_buttonson[0].setRegion(96, 1762, 96, 64);
									m_buttonsoff[0].setRegion(96, 1826, 96, 64);

								} else {
									// The chase gets three tries and starts at the 2 prize, and
									// every reel takes three steps first. When the outer reels'
									// counts agree modulo 5, reel 3's count is moved on by one
									// before the move.
									if (m_chase) {
										m_counter2 = 3;
										for (i = Lights.SPINS1.ordinal(); i < Lights.SPINS1
												.ordinal() + m_counter2; i++) {
											m_lit[i] = true;
										}
										m_gamestate = GameStates.SNAKECHASEMOVE;
										m_buttonson[0]
												.setRegion(96, 1762, 96, 64);
										m_buttonsoff[0].setRegion(96, 1826, 96,
												64);
										// initial bullseye for snakechase
										m_won = Lights.TWO.ordinal();
										m_lit[m_won] = true;
										for (i = 0; i < 3; i++) {
											m_reel[i].spins = 3;
										}
										if (m_reel[0].count % 5 == m_reel[2].count % 5) {
											m_reel[2].count++;
										}

									}
								}
							}
						}
					}

				}
				// Taking the feature clears the ladder and its display.
				m_ladder = 0;
				m_laddercount = 0;
			}
			// Start gambles the feature. The reels get 9, 11 and 13 steps, and m_counter is the
			// number of ladder steps to aim for: 0 to 4 below step 14, 0 to 3 below 22 and -1 to 3
			// above. A draw over 2 is drawn again as 3 or 4, cheat mode 2 gives at least 1, and
			// the total is capped at 30. A draw of 0 or less gains nothing, so that gamble is
			// lost.
			if (m_startpressed) {
				if (m_sound) {
					m_playing = m_sounds[15].play();
				}
				for (i = 0; i < 3; i++) {
					m_reel[i].spins = (i * 2) + 9;
				}
				if (m_ladder < 14) {
					m_counter = MathUtils.random(0, 4);
				} else {
					if (m_ladder < 22) {
						m_counter = MathUtils.random(0, 3);
					} else {
						m_counter = MathUtils.random(-1, 3);
					}
				}
				if (m_cheated == 2 && m_counter < 1) {
					m_counter = 1;
				}
				if (m_counter > 2) {
					m_counter = MathUtils.random(3, 4);
				}
				if (m_ladder + m_counter > 30) {
					m_counter = 30 - m_ladder;
				}
				m_counter2 = 0;
				m_gamestate = GameStates.FEATUREMOVE;
				m_lit[Lights.FEATHELD.ordinal() - m_ladder] = true;
				for (i = Lights.ONEHUNDRED.ordinal(); i < Lights.LOSE.ordinal(); i++) {
					m_lit[i] = false;
				}
			}

			break;

		// Plans the nudges for the best reachable win. For each fruit, each reel's cost is the
		// distance to the nearest position showing it, within the nudges left. The search goes
		// backward first and uses a forward match only when it is strictly nearer. Later fruits
		// have higher ordinals and pay more, so they overwrite earlier plans. A pair on reels 1
		// and 2 is kept only until a three of a kind is found.
		case NUDGESELECT: // pick best win
			m_gamestate = GameStates.NUDGEWAIT;
			int bestwin = 0;
			for (int f = 0; f < 8; f++) {
				int moves[] = new int[3];
				int p, nudges = 0;
				for (int r = 0; r < 3; r++) {
					// The starting cost of m_counter + 1 stands for "not reachable". It always
					// pushes the nudges used over the budget.
					int cost = m_counter + 1;
					if (m_reelfruits[r][m_reel[r].count].ordinal() != f) {
						int c;
						for (c = 1; c <= m_counter - nudges; c++) {
							p = m_reel[r].count - c;
							p %= 22;
							if (p < 0) {
								p += 22;
							}

							if (m_reelfruits[r][p].ordinal() == f) {
								cost = c;
								moves[r] = -c;
								break;
							}
						}
						for (c = 1; c <= m_counter - nudges; c++) {
							p = m_reel[r].count + c;
							p %= 22;
							if (p < 0) {
								p += 22;
							}
							if (m_reelfruits[r][p].ordinal() == f && c < cost) {
								cost = c;
								moves[r] = c;
								break;
							}
						}

						// Costs add up across reels, and the fruit is dropped as soon as the total
						// passes the budget.
						nudges += cost;
						if (nudges > m_counter) {
							break;
						}
					}
					// A left and middle pair is kept only while no three of a kind has been found.
					// It leaves reel 3 alone. A pair of snakes pays nothing.
					if (nudges <= m_counter && r == 1 && bestwin < 2 && f != Fruits.SNAKE.ordinal()) {
						bestwin = 1;
						m_nudgemove[0] = moves[0];
						m_nudgemove[1] = moves[1];
						m_nudgemove[2] = 0;
					}

				}
				// Example: with 3 nudges and reels showing PLUM, PLUM and SNAKE at counts 5, 8 and
				// 4, reel 3 finds PLUM one step forward. PLUM then costs 1 with the plan 0, 0, +1,
				// unless a richer fruit also fits.
				if (nudges <= m_counter && f != Fruits.SNAKE.ordinal()) {
					// win!
					bestwin = f + 1;
					m_nudgemove[0] = moves[0];
					m_nudgemove[1] = moves[1];
					m_nudgemove[2] = moves[2];
				}
			}
			// With nothing reachable, the nudges are forfeited and the feature ends as a loss.
			if (bestwin == 0) {
				if (m_sound) {
					m_playing = m_sounds[6].play();
				}
				m_lit[Lights.LOSE.ordinal()] = true;
				for (i = 0; i < 5; i++) {
					int j = Lights.CANCEL.ordinal() + i;
					m_buttonson[i] = new TextureRegion(texture,
							m_position[j].x, m_position[j].y + 864,
							m_position[j].width, m_position[j].height);
					m_buttonsoff[i] = new TextureRegion(texture,
							m_position[j].x, m_position[j].y,
							m_position[j].width, m_position[j].height);
				}
				m_gamestate = GameStates.GAMEACTIVE;
			}
			m_lit[Lights.CANCEL.ordinal()] = false;
			break;

		// Every 16 units (0.32 s) this applies one nudge, working on reel 3 first, then reel 2,
		// then reel 1. Each nudge uses one of m_counter and turns its lamp off. A negative plan
		// sets a one-step move that lowers the count, and a positive plan a move that raises it.
		case NUDGEWAIT:
			m_timer2 += 50 * deltaTime;
			if (m_timer2 > 16) {
				m_timer2 = 0;
				int r = 2;
				if (m_nudgemove[r] == 0) {
					r = 1;
					if (m_nudgemove[r] == 0) {
						r = 0;
					}
				}

				if (m_nudgemove[r] != 0) {
					m_counter--;
					m_lit[Lights.SPINS1.ordinal() + m_counter] = false;
					m_gamestate = GameStates.NUDGEMOVE;
					if (m_nudgemove[r] < 0) {
						m_reel[r].spins = 1;
						m_nudgemove[r]++;
					} else {
						m_reel[r].spins = -1;
						m_nudgemove[r]--;
					}
				} else {
					// A plan that needs no nudge goes straight on to the judging.
					m_gamestate = GameStates.NUDGEMOVE;
				}
			}
			break;

		// Moves at 300 pixels a second. After each nudge, control returns to NUDGEWAIT while
		// nudges remain. Once the plan is used up, the leftover lamps go out and the reels are
		// judged like a spin, with a win going to CASHWIN.
		case NUDGEMOVE:
			spinning = 0;
			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins != 0) {
					spinning = m_reel[i].move(300, deltaTime);
					m_reel[i].updateTexture();
				}
			}
			if (spinning == 0) {
				if (m_counter > 0) {
					m_gamestate = GameStates.NUDGEWAIT;
				} else {
					m_gamestate = GameStates.GAMEACTIVE;
				}
				m_won = 0;
				if (m_nudgemove[0] == 0 && m_nudgemove[1] == 0 && m_nudgemove[2] == 0) {
					for (i = 0; i < m_counter; i++) {
						m_lit[Lights.SPINS1.ordinal() + i] = false;
					}
					for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT.ordinal(); i++) {
						m_lit[i] = false;
					}
					if (m_reelfruits[0][m_reel[0].count] == m_reelfruits[1][m_reel[1].count]) {
						m_gamestate = GameStates.CASHWIN;
						m_buttonson[0].setRegion(0, 1762, 96, 64);
						m_buttonsoff[0].setRegion(0, 1826, 96, 64);
						m_buttonson[4].setRegion(288, 1762, 96, 64);
						m_buttonsoff[4].setRegion(288, 1826, 96, 64);
						if (m_reelfruits[1][m_reel[1].count] != m_reelfruits[2][m_reel[2].count]) {
							// any two wins
							m_won = Lights.TWO.ordinal();
							m_lit[Lights.ANYPAIR.ordinal()] = true;
							m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
						} else {

							if (m_reelfruits[2][m_reel[2].count] == Fruits.LEMON) {
								m_won = Lights.FOUR.ordinal();
								m_lit[Lights.LEMONS.ordinal()] = true;
								m_lit[Lights.LEMONSWIN.ordinal()] = true;
							} else {// orange or plum
								if (m_reelfruits[2][m_reel[2].count] == Fruits.ORANGE) {
									m_won = Lights.EIGHT.ordinal();
									m_lit[Lights.ORANGES.ordinal()] = true;
									m_lit[Lights.ORANGESWIN.ordinal()] = true;
								} else {
									if (m_reelfruits[2][m_reel[2].count] == Fruits.PLUM) {
										m_won = Lights.TEN.ordinal();
										m_lit[Lights.PLUMS.ordinal()] = true;
										m_lit[Lights.PLUMSWIN.ordinal()] = true;
									} else {// pear or grapes
										if (m_reelfruits[2][m_reel[2].count] == Fruits.PEAR) {
											m_won = Lights.FIFTEEN.ordinal();
											m_lit[Lights.PEARS.ordinal()] = true;
											m_lit[Lights.PEARSWIN.ordinal()] = true;
										} else if (m_reelfruits[2][m_reel[2].count] == Fruits.GRAPES) {
											m_won = Lights.TWENTYFIVE
													.ordinal();
											m_lit[Lights.GRAPES.ordinal()] = true;
											m_lit[Lights.GRAPESWIN.ordinal()] = true;
										} else {// bell or melon
											if (m_reelfruits[2][m_reel[2].count] == Fruits.BELL) {
												m_won = Lights.FIFTY.ordinal();
												m_lit[Lights.BELLS.ordinal()] = true;
												m_lit[Lights.BELLSWIN.ordinal()] = true;
											} else if (m_reelfruits[2][m_reel[2].count] == Fruits.MELON) {
												m_won = Lights.ONEHUNDRED
														.ordinal();
												m_lit[Lights.MELONS.ordinal()] = true;
												m_lit[Lights.MELONWIN.ordinal()] = true;
												// A melon line reached by nudging earns trophy 4
												// once.
												if (!m_trophies[4]
														&& m_cheated == 0) {
													m_trophies[4] = true;
													m_trophyalert = 5;
													if (m_sound) {
														m_playing = m_sounds[14]
																.play();
													}
													actionResolver
															.unlockAchievementGPGS(4);
												}
											}
										}
									}
								}
							}

						}

					}
					m_lit[m_won] = true;
					if (m_won > Lights.ONEHUNDRED.ordinal()) {
						m_lit[m_won - 1] = true;
					}
					if (m_gamestate == GameStates.GAMEACTIVE
							|| m_gamestate == GameStates.CASHWIN) {
						m_lit[Lights.NUDGES.ordinal()] = false;
					}

				}

			}

			break;

		// Starts the first win spin: the reels get 24, 25 and 26 steps and a fresh target from
		// Pickawin.
		case WINSPINSELECT:
			m_gamestate = GameStates.WINSPINMOVE;
			m_lit[Lights.CANCEL.ordinal()] = false;
			m_target = Pickawin();
			for (i = 0; i < 3; i++) {
				m_reel[i].spins = 24 + i;
			}
			break;

		// Pauses 10 units at 10 a second, one second, between spins. It then either ends the
		// feature and restores the buttons, or starts the next spin with a new target.
		case WINSPINWAIT:
			m_timer2 += 10 * deltaTime;
			if (m_timer2 > 10) {
				m_timer2 = 0;
				if (m_counter == 0) {
					m_lit[Lights.SPINS.ordinal()] = false;

					for (i = 0; i < 5; i++) {
						int j = Lights.CANCEL.ordinal() + i;
						m_buttonson[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y + 864,
								m_position[j].width, m_position[j].height);
						m_buttonsoff[i] = new TextureRegion(texture,
								m_position[j].x, m_position[j].y,
								m_position[j].width, m_position[j].height);
					}
					m_gamestate = GameStates.GAMEACTIVE;
				} else {
					m_gamestate = GameStates.WINSPINMOVE;
					m_target = Pickawin();
					for (i = 0; i < 3; i++) {
						m_reel[i].spins = 24 + i;
					}
				}
			}
			break;
		// A reel on its last step takes another step while the symbol coming under the line is not
		// the target, so each reel settles on the target. Every strip holds every fruit, so this
		// ends within 22 extra steps. Once reels 1 and 2 have stopped with reel 1 on the target, a
		// plain win spin draws a new target, so reel 3 may land on something else; mega keeps it.
		case WINSPINMOVE: // move every reel to pick all 3 fruits same time
			spinning = 0;
			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins > 0) {
					spinning = m_reel[i].move(reelVelocity, deltaTime);
					m_reel[i].updateTexture();
					int next = m_reel[i].count - 1;
					if (next < 0) {
						next = 21;
					}
					if (m_reelfruits[i][next] != m_target
							&& m_reel[i].spins == 1) {
						m_reel[i].spins = 2;
					}
					if (m_reelfruits[0][m_reel[0].count] == m_target
							&& m_reel[0].spins == 0) {
						if (m_reel[1].spins == 0) {
							if (!m_mega) {
								m_target = Pickawin();
							}
						}
					}
				}
			}

			// Only reels 2 and 3 are compared: if they differ the pair prize is paid, otherwise
			// the prize follows their fruit. Win spins pay straight into m_wincount with no
			// gamble, one spin lamp then goes out, and the last spin saves.
			if (spinning == 0) {
				m_gamestate = GameStates.WINSPINWAIT;
				m_timer2 = 0;
				// check for win
				m_lit[m_won] = false;
				for (i = Lights.ONEHUNDRED.ordinal(); i < Lights.LOSE.ordinal() + 1; i++) {
					m_lit[i] = false;
				}
				for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT.ordinal(); i++) {
					m_lit[i] = false;
				}

				if (m_reelfruits[1][m_reel[1].count] != m_reelfruits[2][m_reel[2].count]) {
					// any two wins
					m_won = Lights.TWO.ordinal();
					m_lit[Lights.ANYPAIR.ordinal()] = true;
					m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
				} else {

					if (m_reelfruits[2][m_reel[2].count] == Fruits.LEMON) {
						m_won = Lights.FOUR.ordinal();
						m_lit[Lights.LEMONS.ordinal()] = true;
						m_lit[Lights.LEMONSWIN.ordinal()] = true;
					} else {// orange or plum
						if (m_reelfruits[2][m_reel[2].count] == Fruits.ORANGE) {
							m_won = Lights.EIGHT.ordinal();
							m_lit[Lights.ORANGES.ordinal()] = true;
							m_lit[Lights.ORANGESWIN.ordinal()] = true;
						} else {
							if (m_reelfruits[2][m_reel[2].count] == Fruits.PLUM) {
								m_won = Lights.TEN.ordinal();
								m_lit[Lights.PLUMS.ordinal()] = true;
								m_lit[Lights.PLUMSWIN.ordinal()] = true;
							} else {// pear or grapes
								if (m_reelfruits[2][m_reel[2].count] == Fruits.PEAR) {
									m_won = Lights.FIFTEEN.ordinal();
									m_lit[Lights.PEARS.ordinal()] = true;
									m_lit[Lights.PEARSWIN.ordinal()] = true;
								} else if (m_reelfruits[2][m_reel[2].count] == Fruits.GRAPES) {
									m_won = Lights.TWENTYFIVE.ordinal();
									m_lit[Lights.GRAPES.ordinal()] = true;
									m_lit[Lights.GRAPESWIN.ordinal()] = true;
								} else {// bell or melon
									if (m_reelfruits[2][m_reel[2].count] == Fruits.BELL) {
										m_won = Lights.FIFTY.ordinal();
										m_lit[Lights.BELLS.ordinal()] = true;
										m_lit[Lights.BELLSWIN.ordinal()] = true;
									} else if (m_reelfruits[2][m_reel[2].count] == Fruits.MELON) {
										m_won = Lights.ONEHUNDRED.ordinal();
										m_lit[Lights.MELONS.ordinal()] = true;
										m_lit[Lights.MELONWIN.ordinal()] = true;
										if (!m_trophies[4] && m_cheated == 0) {
											m_trophies[4] = true;
											m_trophyalert = 5;
											if (m_sound) {
												m_playing = m_sounds[14]
														.play();
											}
											actionResolver
													.unlockAchievementGPGS(4);
										}
									}
								}
							}
						}
					}

				}
				// add to bank, update lights and take away a spin
				if (m_won == Lights.ONEHUNDRED.ordinal()) {
					m_wincount += 100;
					if (m_sound) {
						m_playing = m_sounds[13].play();
					}
					m_fwa = 1000;
					Fireworks.loadSprites(prtcls[3], prtcls[0]);
				}
				if (m_won == Lights.FIFTY.ordinal()) {
					m_wincount += 50;
				}
				if (m_won == Lights.TWENTYFIVE.ordinal()) {
					m_wincount += 25;
				}
				if (m_won == Lights.FIFTEEN.ordinal()) {
					m_wincount += 15;
				}
				if (m_won == Lights.TEN.ordinal()) {
					m_wincount += 10;
				}
				if (m_won == Lights.EIGHT.ordinal()) {
					m_wincount += 8;
				}
				if (m_won == Lights.FOUR.ordinal()) {
					m_wincount += 4;
				}
				if (m_won == Lights.TWO.ordinal()) {
					m_wincount += 2;
				}
				m_lit[m_won] = true;
				if (m_sound) {
					m_playing = m_sounds[8].play();
				}
				m_counter--;
				m_lit[Lights.SPINS1.ordinal() + m_counter] = false;
				if (m_counter == 0) {
					SaveState(true);
				}
			}
			break;

		// Each tick the undimmed highlight moves one reel to the right, wrapping, and cancel picks
		// the leftmost undimmed reel. The picked reel and every reel showing the same fruit stay
		// put unless that fruit is a snake; the rest get one step.
		case STEPPASELECT:
			// move light selection till press
			if (m_timer == 0) {
				if (m_sound) {
					m_playing = m_sounds[5].play(); // flip
				}
				if (!m_reel[0].dimmed) {
					m_reel[0].dimmed = true;
					m_reel[1].dimmed = false;
				} else {
					if (!m_reel[1].dimmed) {
						m_reel[1].dimmed = true;
						m_reel[2].dimmed = false;
					} else {
						m_reel[2].dimmed = true;
						m_reel[0].dimmed = false;
					}
				}
				if (m_lit[Lights.CANCEL.ordinal()]) {
					m_lit[Lights.CANCEL.ordinal()] = false;
				} else {
					m_lit[Lights.CANCEL.ordinal()] = true;
				}
			}
			if (m_cancelpressed) {
				if (!m_reel[0].dimmed) {
					m_counter = 0;
				} else {
					if (!m_reel[1].dimmed) {
						m_counter = 1;
					} else {
						if (!m_reel[2].dimmed) {
							m_counter = 2;
						}
					}
				}
				for (i = 0; i < 3; i++) {
					m_reel[i].spins = 1;
				}
				if (m_reelfruits[m_counter][m_reel[m_counter].count] != Fruits.SNAKE) {
					m_reel[m_counter].spins = 0;
					for (i = 0; i < 3; i++) {
						if (m_reelfruits[m_counter][m_reel[m_counter].count] == m_reelfruits[i][m_reel[i].count]) {
							m_reel[i].spins = 0;
						}
						m_reel[i].dimmed = false;
					}
				}
				m_gamestate = GameStates.STEPPAMOVE;
				m_cancelpressed = false;
				if (m_sound) {
					m_playing = m_sounds[0].play(); // stop
				}
			}
			break;

		// Steps start once m_timer2 passes 20 (0.4 s) and then run each frame until the reels
		// stop. After that, every reel not showing the picked reel's fruit gets another step, or
		// every reel does if that fruit is a snake. This repeats until reels 1 and 2 match on a
		// fruit other than the snake, when the line goes to CASHWIN.
		case STEPPAMOVE: // move reels until no match
			m_timer2 += 50 * deltaTime;
			if (m_timer2 > 20) {
				spinning = 0;
				for (i = 0; i < 3; i++) {
					if (m_reel[i].spins > 0) {
						spinning = m_reel[i].move(400, deltaTime);
						m_reel[i].updateTexture();
					}
				}

				if (spinning == 0) {

					m_timer2 = 0;
					for (i = 0; i < 3; i++) {
						if (m_reelfruits[m_counter][m_reel[m_counter].count] == m_reelfruits[i][m_reel[i].count]
								&& m_reelfruits[m_counter][m_reel[m_counter].count] != Fruits.SNAKE) {
							m_reel[i].spins = 0;
						} else {
							m_reel[i].spins = 1;
						}
					}

					// check for win
					m_won = 0;
					if (m_reelfruits[0][m_reel[0].count] == m_reelfruits[1][m_reel[1].count]
							&& m_reelfruits[0][m_reel[0].count] != Fruits.SNAKE) {
						m_gamestate = GameStates.CASHWIN;
						m_buttonson[0].setRegion(0, 1762, 96, 64);
						m_buttonsoff[0].setRegion(0, 1826, 96, 64);
						m_buttonson[4].setRegion(288, 1762, 96, 64);
						m_buttonsoff[4].setRegion(288, 1826, 96, 64);
						for (i = 0; i < 3; i++) {
							m_reel[i].dimmed = false;
						}

						for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT
								.ordinal(); i++) {
							m_lit[i] = false;
						}
						if (m_reelfruits[1][m_reel[1].count] != m_reelfruits[2][m_reel[2].count]) {
							// any two wins
							m_won = Lights.TWO.ordinal();
							m_lit[Lights.ANYPAIR.ordinal()] = true;
							m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
						} else {

							if (m_reelfruits[2][m_reel[2].count] == Fruits.LEMON) {
								m_won = Lights.FOUR.ordinal();
								m_lit[Lights.LEMONS.ordinal()] = true;
								m_lit[Lights.LEMONSWIN.ordinal()] = true;
							} else {// orange or plum
								if (m_reelfruits[2][m_reel[2].count] == Fruits.ORANGE) {
									m_won = Lights.EIGHT.ordinal();
									m_lit[Lights.ORANGES.ordinal()] = true;
									m_lit[Lights.ORANGESWIN.ordinal()] = true;
								} else {
									if (m_reelfruits[2][m_reel[2].count] == Fruits.PLUM) {
										m_won = Lights.TEN.ordinal();
										m_lit[Lights.PLUMS.ordinal()] = true;
										m_lit[Lights.PLUMSWIN.ordinal()] = true;
									} else {// pear or grapes
										if (m_reelfruits[2][m_reel[2].count] == Fruits.PEAR) {
											m_won = Lights.FIFTEEN.ordinal();
											m_lit[Lights.PEARS.ordinal()] = true;
											m_lit[Lights.PEARSWIN.ordinal()] = true;
										} else if (m_reelfruits[2][m_reel[2].count] == Fruits.GRAPES) {
											m_won = Lights.TWENTYFIVE
													.ordinal();
											m_lit[Lights.GRAPES.ordinal()] = true;
											m_lit[Lights.GRAPESWIN.ordinal()] = true;
										} else {// bell or melon
											if (m_reelfruits[2][m_reel[2].count] == Fruits.BELL) {
												m_won = Lights.FIFTY.ordinal();
												m_lit[Lights.BELLS.ordinal()] = true;
												m_lit[Lights.BELLSWIN.ordinal()] = true;
											} else if (m_reelfruits[2][m_reel[2].count] == Fruits.MELON) {
												m_won = Lights.ONEHUNDRED
														.ordinal();
												m_lit[Lights.MELONS.ordinal()] = true;
												m_lit[Lights.MELONWIN.ordinal()] = true;
												if (!m_trophies[4]
														&& m_cheated == 0) {
													m_trophies[4] = true;
													m_trophyalert = 5;
													if (m_sound) {
														m_playing = m_sounds[14]
																.play();
													}
													actionResolver
															.unlockAchievementGPGS(4);
												}
											}
										}
									}
								}
							}

						}
						m_lit[m_won] = true;
						if (m_won > Lights.ONEHUNDRED.ordinal()) {
							m_lit[m_won - 1] = true;
						}
					}

				}
			}
			break;

		// Between stoppa spins, cancel or running out of spins judges reels 2 and 3 as a win spin
		// does and moves to CASHWIN, where the prize can still be gambled. Otherwise, after one
		// second, the reels spin again toward a new target.
		case STOPPAWINWAIT:
			if (m_timer == 0) {
				if (m_lit[Lights.CANCEL.ordinal()]) {
					m_lit[Lights.CANCEL.ordinal()] = false;
				} else {
					m_lit[Lights.CANCEL.ordinal()] = true;
				}
			}
			if (m_cancelpressed || m_counter == 0) {
				m_cancelpressed = false;
				if (m_sound) {
					m_playing = m_sounds[8].play();
				}
				m_gamestate = GameStates.CASHWIN;
				m_buttonson[0].setRegion(0, 1762, 96, 64);
				m_buttonsoff[0].setRegion(0, 1826, 96, 64);
				m_buttonson[4].setRegion(288, 1762, 96, 64);
				m_buttonsoff[4].setRegion(288, 1826, 96, 64);
				for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT.ordinal(); i++) {
					m_lit[i] = false;
				}
				if (m_reelfruits[1][m_reel[1].count] != m_reelfruits[2][m_reel[2].count]) {
					// any two wins
					m_won = Lights.TWO.ordinal();
					m_lit[Lights.ANYPAIR.ordinal()] = true;
					m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
				} else {

					if (m_reelfruits[2][m_reel[2].count] == Fruits.LEMON) {
						m_won = Lights.FOUR.ordinal();
						m_lit[Lights.LEMONS.ordinal()] = true;
						m_lit[Lights.LEMONSWIN.ordinal()] = true;
					} else {// orange or plum
						if (m_reelfruits[2][m_reel[2].count] == Fruits.ORANGE) {
							m_won = Lights.EIGHT.ordinal();
							m_lit[Lights.ORANGES.ordinal()] = true;
							m_lit[Lights.ORANGESWIN.ordinal()] = true;
						} else {
							if (m_reelfruits[2][m_reel[2].count] == Fruits.PLUM) {
								m_won = Lights.TEN.ordinal();
								m_lit[Lights.PLUMS.ordinal()] = true;
								m_lit[Lights.PLUMSWIN.ordinal()] = true;
							} else {// pear or grapes
								if (m_reelfruits[2][m_reel[2].count] == Fruits.PEAR) {
									m_won = Lights.FIFTEEN.ordinal();
									m_lit[Lights.PEARS.ordinal()] = true;
									m_lit[Lights.PEARSWIN.ordinal()] = true;
								} else if (m_reelfruits[2][m_reel[2].count] == Fruits.GRAPES) {
									m_won = Lights.TWENTYFIVE.ordinal();
									m_lit[Lights.GRAPES.ordinal()] = true;
									m_lit[Lights.GRAPESWIN.ordinal()] = true;
								} else {// bell or melon
									if (m_reelfruits[2][m_reel[2].count] == Fruits.BELL) {
										m_won = Lights.FIFTY.ordinal();
										m_lit[Lights.BELLS.ordinal()] = true;
										m_lit[Lights.BELLSWIN.ordinal()] = true;
									} else if (m_reelfruits[2][m_reel[2].count] == Fruits.MELON) {
										m_won = Lights.ONEHUNDRED.ordinal();
										m_lit[Lights.MELONS.ordinal()] = true;
										m_lit[Lights.MELONWIN.ordinal()] = true;
										if (!m_trophies[4] && m_cheated == 0) {
											m_trophies[4] = true;
											m_trophyalert = 5;
											if (m_sound) {
												m_playing = m_sounds[14]
														.play();
											}
											actionResolver
													.unlockAchievementGPGS(4);
										}
									}
								}
							}
						}
					}
				}

				m_lit[m_won] = true;
				if (m_won > Lights.ONEHUNDRED.ordinal()) {
					m_lit[m_won - 1] = true;
				}
			}
			// move to next spin
			m_timer2 += 10 * deltaTime;
			if (m_timer2 > 10) {
				m_timer2 = 0;
				m_target = Pickawin();
				for (i = 0; i < 3; i++) {
					m_reel[i].spins = 24 + i;
				}
				m_lit[Lights.CANCEL.ordinal()] = true;
				m_gamestate = GameStates.STOPPAWINMOVE;
			}
			break;
		// Same target landing as WINSPINMOVE but without drawing a new target, so all three reels
		// aim for one fruit. Each finished spin uses up one lamp.
		case STOPPAWINMOVE:// Spin to win or till press button!
			spinning = 0;
			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins > 0) {
					spinning = m_reel[i].move(reelVelocity, deltaTime);
					m_reel[i].updateTexture();
					int next = m_reel[i].count - 1;
					if (next < 0) {
						next = 21;
					}
					if (m_reelfruits[i][next] != m_target
							&& m_reel[i].spins == 1) {
						m_reel[i].spins = 2;
					}
				}
			}
			if (spinning == 0) {
				m_counter--;
				m_lit[Lights.SPINS1.ordinal() + m_counter] = false;
				m_gamestate = GameStates.STOPPAWINWAIT;
				m_timer2 = 0;
			}

			break;
		// The highlighted reel moves on every (m_won - 41) / 2 units at 20 a second, with integer
		// division, so higher prizes cycle faster. The 2 prize (51) waits 5 units, 0.25 s, and the
		// 50 prize (45) waits 2 units, 0.1 s.
		case SNAKECHASEWAIT: // pick spin to ratchet and move to cash
			if (m_timer == 0) {
				if (m_lit[Lights.CANCEL.ordinal()]) {
					m_lit[Lights.CANCEL.ordinal()] = false;
				} else {
					m_lit[Lights.CANCEL.ordinal()] = true;
				}
			}

			// cycle the selected reel
			m_timer2 += deltaTime * 20;
			if (m_timer2 > (m_won - 41) / 2) {
				m_timer2 = 0;
				if (m_sound) {
					m_playing = m_sounds[5].play(); // flip
				}
				if (!m_reel[0].dimmed) {
					m_reel[0].dimmed = true;
					m_reel[1].dimmed = false;
				} else {
					if (!m_reel[1].dimmed) {
						m_reel[1].dimmed = true;
						m_reel[2].dimmed = false;
					} else {
						m_reel[2].dimmed = true;
						m_reel[0].dimmed = false;
					}
				}
			}
			int steps;
			// are we in snake?
			if (m_cancelpressed) {
				// Cancel picks the highlighted reel. A snake there moves the prize up one, and
				// reaching 100 ends the chase. Anything else costs a try, and with no tries left
				// the current prize is cashed. Otherwise all reels turn again together by 4 to 20
				// steps.
				m_cancelpressed = false;
				if (!m_reel[0].dimmed) {
					m_counter = 0;
				} else {
					if (!m_reel[1].dimmed) {
						m_counter = 1;
					} else {
						if (!m_reel[2].dimmed) {
							m_counter = 2;
						}
					}
				}
				steps = MathUtils.random(0, 16) + 4;
				for (i = 0; i < 3; i++) {
					m_reel[i].spins = steps;
				}
				if (m_reelfruits[m_counter][m_reel[m_counter].count] == Fruits.SNAKE) {
					if (m_sound) {
						m_playing = m_sounds[8].play();
					}
					m_won--;
					m_lit[m_won] = true;
					m_lit[m_won + 1] = false;
					if (m_won == Lights.ONEHUNDRED.ordinal()) {
						m_gamestate = GameStates.CASHWIN;
					} else {
						m_gamestate = GameStates.SNAKECHASEMOVE;
					}
				} else {
					m_counter2--;
					m_lit[Lights.SPINS1.ordinal() + m_counter2] = false;
					if (m_sound) {
						m_playing = m_sounds[6].play();
					}

					// if no spins left collect win
					if (m_counter2 == 0) {
						// cash the win
						m_gamestate = GameStates.CASHWIN;
					} else {
						m_gamestate = GameStates.SNAKECHASEMOVE;

					}
				}

			}

			// Before moving, the higher prize light goes off and the shared step count is drawn
			// again.
			if (m_gamestate == GameStates.SNAKECHASEMOVE) {
				m_lit[m_won - 1] = false;
				steps = MathUtils.random(0, 16) + 4;
				for (i = 0; i < 3; i++) {
					m_reel[i].spins = steps;
				}
			}

			// lets cash that win!!!
			if (m_gamestate == GameStates.CASHWIN) {
				// undim the reels
				for (i = 0; i < 3; i++) {
					m_reel[i].dimmed = false;
				}
				// Ending the chase lights the win table line for the prize reached. A 100 prize
				// lights its line, and earns trophy 4, only when not in cheat mode.
				m_buttonson[0].setRegion(0, 1762, 96, 64);
				m_buttonsoff[0].setRegion(0, 1826, 96, 64);
				m_buttonson[4].setRegion(288, 1762, 96, 64);
				m_buttonsoff[4].setRegion(288, 1826, 96, 64);

				for (i = Lights.MELONS.ordinal(); i < Lights.LIGHTCOUNT.ordinal(); i++) {
					m_lit[i] = false;
				}
				if (m_won == Lights.ONEHUNDRED.ordinal() && m_cheated == 0) {
					if (!m_trophies[4]) {
						m_trophies[4] = true;
						m_trophyalert = 5;
						if (m_sound) {
							m_playing = m_sounds[14].play();
						}
						actionResolver.unlockAchievementGPGS(4);
					}
					m_lit[Lights.MELONS.ordinal()] = true;
					m_lit[Lights.MELONWIN.ordinal()] = true;
				} else if (m_won == Lights.FIFTY.ordinal()) {
					m_lit[Lights.BELLS.ordinal()] = true;
					m_lit[Lights.BELLSWIN.ordinal()] = true;
				} else if (m_won == Lights.TWENTYFIVE.ordinal()) {
					m_lit[Lights.GRAPES.ordinal()] = true;
					m_lit[Lights.GRAPESWIN.ordinal()] = true;
				} else if (m_won == Lights.FIFTEEN.ordinal()) {
					m_lit[Lights.PEARS.ordinal()] = true;
					m_lit[Lights.PEARSWIN.ordinal()] = true;
				} else if (m_won == Lights.TEN.ordinal()) {
					m_lit[Lights.PLUMS.ordinal()] = true;
					m_lit[Lights.PLUMSWIN.ordinal()] = true;
				} else if (m_won == Lights.EIGHT.ordinal()) {
					m_lit[Lights.ORANGES.ordinal()] = true;
					m_lit[Lights.ORANGESWIN.ordinal()] = true;
				} else if (m_won == Lights.FOUR.ordinal()) {
					m_lit[Lights.LEMONS.ordinal()] = true;
					m_lit[Lights.LEMONSWIN.ordinal()] = true;
				} else if (m_won == Lights.TWO.ordinal()) {
					m_lit[Lights.ANYPAIR.ordinal()] = true;
					m_lit[Lights.ANYPAIRWIN.ordinal()] = true;
				}

			}

			break;
		// When reel 1 is on its last step, the reels keep stepping together until exactly one of
		// the three symbols coming under the line is a snake. If reels 1 and 3 are at the same
		// count, reel 3 takes one step fewer, so they end apart.
		case SNAKECHASEMOVE:
			spinning = 0;
			int snakes = 0;
			if (m_reel[0].spins == 1) {
				for (i = 0; i < 3; i++) {
					int next = m_reel[i].count - 1;
					if (next < 0) {
						next = 21;
					}
					if (m_reelfruits[i][next] == Fruits.SNAKE) {
						snakes++;
					}
				}
				// keep spinning unless exactly one snake is about to land
				if (snakes != 1) {
					for (i = 0; i < 3; i++) {
						m_reel[i].spins = 2;
					}
					if (m_reel[0].count == m_reel[2].count) {
						m_reel[2].spins = 1;
					}
				}
			}

			for (i = 0; i < 3; i++) {
				if (m_reel[i].spins > 0) {
					spinning = m_reel[i].move(reelVelocity, deltaTime);
					m_reel[i].updateTexture();
				}
			}

			if (spinning == 0) {
				if (m_sound) {
					m_playing = m_sounds[0].play(); // stop
				}
				m_gamestate = GameStates.SNAKECHASEWAIT;
				m_timer2 = 0;
			}

			break;

		default:
			break;
		}

		// pay the win into the bank one unit at a time
		if (m_wincount > 0 && m_timer == 0) {
			// About six units a second. The payout sound plays on every other unit, and premium
			// play drops a coin into the tray for each unit.
			m_wincount--;
			m_winbank += 1;
			if (m_premium) {
				coinTray.spawnCoin(MathUtils.random(0, 3));
			}
			if (m_wincount % 2 == 0) {
				if (m_sound) {
					m_playing = m_sounds[7].play(); // payout
				}
			}

			// score achievements
			if (m_winbank > 99 && !m_trophies[0] && m_cheated == 0) {
				m_trophies[0] = true;
				m_trophyalert = 1;
				if (m_sound) {
					m_playing = m_sounds[14].play();
				}
				actionResolver.unlockAchievementGPGS(0);
			}

			// The thresholds of 500, 1000 and 9999 here, like 100 above, are crossed one unit at a
			// time, so none can be skipped. m_trophyalert shows the newest trophy.
			if (m_winbank > 499 && !m_trophies[1] && m_cheated == 0) {
				m_trophies[1] = true;
				m_trophyalert = 2;
				if (m_sound) {
					m_playing = m_sounds[14].play();
				}
				actionResolver.unlockAchievementGPGS(1);
			}
			if (m_winbank > 999 && !m_trophies[2] && m_cheated == 0) {
				m_trophies[2] = true;
				m_trophyalert = 3;
				if (m_sound) {
					m_playing = m_sounds[14].play();
				}
				actionResolver.unlockAchievementGPGS(2);
			}
			if (m_winbank > 9998 && !m_trophies[3] && m_cheated == 0) {
				m_trophies[3] = true;
				m_trophyalert = 4;
				if (m_sound) {
					m_playing = m_sounds[14].play();
				}
				actionResolver.unlockAchievementGPGS(3);
			}
		}

		// Outside skill mode the shown ladder creeps one step per tick toward m_ladder, with the
		// same rising tone as the skill game. This animates both climbs and the drop to 0.
		if (m_laddercount != m_ladder && m_timer == 0 && m_fskillmode == 0) {

			if (m_laddercount < m_ladder) {
				m_laddercount++;

			} else {
				m_laddercount--;
			}
			// update feature ladder display
			for (int i = 1; i < 31; i++) {
				if (i > m_laddercount) {
					m_lit[Lights.FEATHELD.ordinal() - i] = false;
				} else {
					m_lit[Lights.FEATHELD.ordinal() - i] = true;
				}
			}

			float pitch = (float) (1 + (m_laddercount - 15) * 0.03);
			if (m_sound) {
				m_playing = m_sounds[5].play();
			}
			m_sounds[5].setPitch(m_playing, pitch);

		}
		// setup for drawing
		spriteBatch.begin();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.enableBlending();
		// The coin tray is drawn as tray2, then the coins, then tray1, so the coins appear inside
		// the tray. Without premium, and with no upgrade offer open, the logo fills that strip
		// instead.
		if (!m_premium && !m_upgrade) {
			spriteBatch.draw(logo, 0, 0);
		} else {
			spriteBatch.draw(tray2, 0, 18);
			coinTray.render(spriteBatch, m_currency, deltaTime);
			spriteBatch.draw(tray1, 0, 82);
			spriteBatch.draw(tray3, 0, 0);
		}

		// The background covers the whole board above the 96-pixel strip, so blending is off for
		// it and for the opaque currency art.
		spriteBatch.disableBlending();
		spriteBatch.draw(bgrnd, 0, 96);

		// draw country specific items
		if (m_currency == 1) {
			spriteBatch.draw(euroLadder, 488, 420);
			spriteBatch.draw(euroBoard1, 208, 112);
			spriteBatch.draw(euroBoard2, 518, 114);
			spriteBatch.draw(euroSnake100, 8, 902);
			spriteBatch.draw(euroSnake50, 296, 902);
			spriteBatch.draw(euroSnake25, 330, 840);
			spriteBatch.draw(euroSnake15, 54, 806);
			spriteBatch.draw(euroSnake8, 284, 770);
		}
		if (m_currency == 2) {
			spriteBatch.draw(poundLadder, 488, 418);
			spriteBatch.draw(poundBoard1, 207, 112);
			spriteBatch.draw(poundBoard2, 518, 114);
			spriteBatch.draw(poundSnake100, 8, 902);
			spriteBatch.draw(poundSnake50, 296, 906);
			spriteBatch.draw(poundSnake25, 330, 840);
			spriteBatch.draw(poundSnake15, 54, 806);
			spriteBatch.draw(poundSnake8, 284, 770);
		}

		// background items end
		// draw reels
		spriteBatch.draw(m_reel[0].reelTex, m_reel[0].left, Reel.bottom);
		spriteBatch.draw(m_reel[1].reelTex, m_reel[1].left, Reel.bottom);
		spriteBatch.draw(m_reel[2].reelTex, m_reel[2].left, Reel.bottom);
		// draw credits and bank

		updateLED(m_credits, false);
		// Credits are shown without a currency mark and the bank with one.
		int i;
		for (i = 0; i < 6; i++) {
			spriteBatch.draw(digits[i], i * 20 + 490, 704);
		}

		updateLED(m_winbank, true);
		for (i = 0; i < 6; i++) {
			spriteBatch.draw(digits[i], i * 20 + 490, 860);
		}

		// enable blending for overlay
		spriteBatch.enableBlending();

		// Light rectangles are top-down, so ypos flips each one into the bottom-up batch above the
		// 96-pixel strip. For START (y 558, height 64), ypos = 864 - 558 + 96 - 64 = 338. Buttons
		// are drawn on or off every frame; other lights are drawn only when lit, over the
		// background.
		for (i = 0; i < Lights.LIGHTCOUNT.ordinal(); i++) {
			int ypos = 864 - m_position[i].y + 96 - m_position[i].height;
			if (i >= Lights.CANCEL.ordinal() && i <= Lights.START.ordinal()) {
				int j = i - Lights.CANCEL.ordinal();
				if (m_lit[i]) {
					spriteBatch.draw(m_buttonson[j], m_position[i].x, ypos);
				} else {
					spriteBatch.draw(m_buttonsoff[j], m_position[i].x, ypos);
				}
			} else {
				if (m_lit[i]) {
					spriteBatch.draw(m_lightson[i], m_position[i].x, ypos);
					if (i == Lights.SNAKE100.ordinal()) {
						if (m_currency == 1) {
							spriteBatch
									.draw(euroSnakeLit100, 4, 902);
						}
						if (m_currency == 2) {
							spriteBatch
									.draw(poundSnakeLit100, 4, 902);
						}
					}
				}
			}
		}

		// show feature text
		if (m_gamestate != GameStates.PASSIVE
				&& m_gamestate != GameStates.GAMEACTIVE
				&& m_gamestate != GameStates.SPINNING) {
			// Later flags win, so chase outranks stoppa, steppa, mega, nudge and win spin. The
			// text blinks with the current ladder light, or stays on when the ladder is 0.
			int t = 0;
			if (m_winspin) {
				t = 1;
			}
			if (m_nudge) {
				t = 2;
			}
			if (m_mega) {
				t = 3;
			}
			if (m_steppa) {
				t = 4;
			}
			if (m_stoppa) {
				t = 5;
			}
			if (m_chase) {
				t = 6;
			}
			if (t > 0) {
				if(m_lit[Lights.FEATHELD.ordinal() - m_ladder]||m_ladder==0){
					spriteBatch.draw(featuretext[t - 1], 464, 796);

				}

			}

		}
		// draw shadows
		for (i = 0; i < 3; i++) {
			// Dimmed reels get two shadow blocks over them, and every reel gets the top and bottom
			// edge shadows.
			if (m_reel[i].dimmed) {
				spriteBatch.draw(shad, m_reel[i].left - 1, 554);
				spriteBatch.draw(shad, m_reel[i].left - 1, Reel.bottom);
			}
			spriteBatch.draw(shadd, m_reel[i].left - 1, 586);
			spriteBatch.draw(shadu, m_reel[i].left - 1, Reel.bottom);
		}

		// show a firework
		if (m_fwa > 0) {

			// Drawing happens inside the batch, spawning after it ends. The int field keeps only
			// whole numbers, so m_fwa -= 50 * deltaTime drops it by 1 a frame at 60 fps. Once it
			// is 5 or less it is held at 2 for the final burst, and at 1 it waits for
			// Fireworks.render to return false.
			if (!Fireworks.render(spriteBatch, deltaTime)) {
				if (m_fwa == 1)
					m_fwa = 0;
			}
			if (m_fwa > 5) {

				m_fwa -= deltaTime * 50;
			} else if (m_fwa > 1) {
				m_fwa = 2;
			}

		}

		// Until the first coin or start, the insert coin hint slides and pulses. Alpha falls at
		// 0.5 per second to 0.4, then rises to 0.9, where it snaps to 1, and the arrow and text
		// both move with it.
		if ((m_help & 1) == 0) {
			if (m_fadeDown) {
				m_alpha -= deltaTime / 2;
				if (m_alpha < 0.4) {
					m_alpha = 0.4f;
					m_fadeDown = false;
				}

			} else {
				m_alpha += deltaTime / 2;
				if (m_alpha > 0.9) {
					m_alpha = 1;
					m_fadeDown = true;
				}

			}

			spriteBatch.draw(txtarrowright, 370 + m_alpha * 100, 904);

			font.draw(spriteBatch, insertCoin, 150 + m_alpha * 100, 950);
		}

		// Shown at both cheat levels.
		if (m_cheated > 0) {
			font2.setColor(1, 1, 1, 1);
			font2.draw(spriteBatch, "Cheat Mode", 32, 944, 160, Align.left,
					true);
		}

		// always check trophies
		if (m_trophyalert > 0) {
			spriteBatch.draw(black, 40, 412, 560, 268);
			font.draw(spriteBatch, "New Achievement!", 60, 680, 520,
					Align.center, true);
			font.draw(spriteBatch, "x", 570, 690, 20, Align.center, true);
			int n = m_trophyalert - 1;
			int ach = n * 3;
			spriteBatch.draw(trophies[n], 64, 520);
			font2.setColor(1, 1, 1, 1);
			font2.draw(spriteBatch, m_eggtxt[3][ach], 192, 590, 430,
					Align.left, true);
			font2.draw(spriteBatch, m_eggtxt[3][ach + 1], 192, 560, 430,
					Align.left, true);

			spriteBatch.draw(ratebtn, 490, 424);
			font2.draw(spriteBatch, "Please take a moment to rate", 60, 486,
					408, Align.right, true);
			font2.draw(spriteBatch, "this game on the Play Store:", 60, 456,
					408, Align.right, true);
		}

		
		if (m_googleplay) {
			spriteBatch.draw(black, 40, 40, 560, 880);
			font.draw(spriteBatch, "x", 570, 920, 20, Align.center, true);
			font.draw(spriteBatch, "Offline Mode", 60, 900, 520, Align.center,
					true);

			for (int tl = 0; tl < 23; tl++) {
				font2.draw(spriteBatch, m_eggtxt[2][tl], 60, 800 - (tl * 30),
						520, Align.center, true);
			}
			spriteBatch.draw(googleplaybtn, 205, 500);

		}

		if (m_titles) {
			spriteBatch.draw(black, 40, 40, 560, 880);
			font.draw(spriteBatch, "x", 570, 920, 20, Align.center, true);
			font.draw(spriteBatch, "Credits", 60, 900, 520, Align.center, true);
			for (int tl = 0; tl < 23; tl++) {
				font2.draw(spriteBatch, m_eggtxt[4][tl], 60, 800 - (tl * 30),
						520, Align.center, true);
			}
			spriteBatch.draw(buycredsbtn, 205, 660);
		}

		if (m_achieve) {
			spriteBatch.draw(black, 40, 40, 560, 880);
			font.draw(spriteBatch, "x", 570, 920, 20, Align.center, true);
			font.draw(spriteBatch, "Achievements", 60, 900, 520, Align.center,
					true);
			// Line tl belongs to trophy tl / 3, and each trophy's image goes on its first line.
			// Locked trophies use image 8, with their text at 0.2 alpha.
			int n;
			for (int tl = 0; tl < 23; tl++) {
				n = tl / 3;
				if (m_trophies[n]) {
					if (tl % 3 == 0) {
						spriteBatch.draw(trophies[n], 64, 732 - (tl * 30));
					}
					font2.setColor(1, 1, 1, 1);
				} else {
					if (tl % 3 == 0) {
						spriteBatch.draw(trophies[8], 64, 732 - (tl * 30));
					}
					font2.setColor(1, 1, 1, 0.2f);
				}

				font2.draw(spriteBatch, m_eggtxt[3][tl], 192,
						800 - (tl * 30), 430, Align.left, true);
			}
			font2.setColor(1, 1, 1, 1);
		}
		// The upgrade offer also drops a coin into the tray on each tick.
		if (m_upgrade) {
			spriteBatch.draw(black, 40, 412, 560, 268);
			font.draw(spriteBatch, "Remove Adverts", 60, 680, 520, Align.center,
					true);
			font.draw(spriteBatch, "x", 570, 690, 20, Align.center, true);
			font2.setColor(1, 1, 1, 1);
			font2.draw(spriteBatch, "By upgrading Super Snake",
					60, 590, 520, Align.center, true);
			font2.draw(spriteBatch, "to the Premium version",
					60, 560, 520, Align.center, true);
			font2.draw(spriteBatch,  "- See winnings cascade", 64, 500, 408,
					Align.left, true);
			font2.draw(spriteBatch,  "- Remove all adverts", 64, 470,
					408, Align.left, true);
			spriteBatch.draw(upgradebtn, 424, 440);

			if (m_timer == 0) {
				coinTray.spawnCoin(MathUtils.random(0, 3));
			}
		}

		spriteBatch.setColor(Color.WHITE);
		if (m_egg > 0 && m_egg < 3) {
			spriteBatch.draw(black, 40, 40, 560, 880);
			m_eggtimer += deltaTime * 100;
			if (m_eggtimer > 32) {
				if (m_eggline < 20) {
					m_eggy[m_eggline] = 100;
					m_eggline++;
				}

				m_eggtimer = 0;
			}
			int eggno = m_egg - 1;
			for (int tl = 0; tl < m_eggline; tl++) {
				if (m_eggy[tl] >= 100 && m_eggy[tl] <= 896) {

					font2.draw(spriteBatch, m_eggtxt[eggno][tl], 60,
							m_eggy[tl], 520, Align.center, true);
					m_eggy[tl] += 100 * deltaTime;

				} else {
					m_eggy[tl] = 0;
				}
			}

			if (m_eggy[19] > 896) {
				m_egg = 0;
				m_eggline = 0;
				m_eggy[19] = 0;
				m_googleplay = false;
				m_titles = false;
				m_achieve = false;
			}

		}

		spriteBatch.end();
		// A final burst uses sound 19 and size 1, and other bursts use sound 1 scaled by m_fwa.
		// Each tick all 30 ladder lights flip together, following the state of the top one.
		if (m_fwa > 1) {
			if (m_fwa == 2) {
				Fireworks.spawn(m_vibrate, m_sound, m_sounds[19], 1,
						deltaTime);
				m_fwa = 1;
			} else {
				Fireworks.spawn(m_vibrate, m_sound, m_sounds[1], m_fwa,
						deltaTime);
			}

			if (m_timer == 0) {
				// flash feature ladder
				for (i = 1; i < 31; i++) {
					if (m_lit[Lights.FEATHELD.ordinal() - 30]) {
						m_lit[Lights.FEATHELD.ordinal() - i] = false;
					} else {
						m_lit[Lights.FEATHELD.ordinal() - i] = true;
					}
				}
			}

		}

		// check for easter eggs
		if (m_egg == 8) {
			// Egg 8 runs one stoppa spin aimed at melons. Eggs 7, 6 and 5 set credits to 9999,
			// cheat mode 2 and 500 pending winnings. Eggs 4 and 3 fire fireworks with other
			// sprites. Each one resets m_egg so it runs once.
			m_gamestate = GameStates.STOPPAWINMOVE;
			m_target = Fruits.MELON;
			for (i = 2; i >= 0; i--) {
				m_reel[i].spins = 22;
			}
			m_counter = 1;
			m_egg = 0;
		}

		if (m_egg == 7) {
			m_credits = 9999;
			m_egg = 0;
		}

		if (m_egg == 6) {
			m_cheated = 2;
			m_egg = 0;
		}

		if (m_egg == 5) {
			m_wincount = 500;
			m_egg = 0;
		}
		
		if (m_egg == 4) {
			m_fwa = 500;
			Fireworks.loadSprites(prtcls[1], prtcls[0]);
			m_egg = 0;
		}

		if (m_egg == 3) {
			m_fwa = 500;
			Fireworks.loadSprites(prtcls[2], prtcls[0]);
			m_egg = 0;
		}

	}

	/**
	 * Keeps the world 640 units wide. The height follows the screen's aspect but is never below
	 * 960, which is used as is when the screen is less than 1.5 times taller than wide. Example:
	 * 1080 by 2340 gives a ratio of about 2.17 and a height of about 1387. The camera is moved so
	 * that world (0, 0) is the bottom-left corner.
	 */
	@Override
	public void resize(int width, int height) {

		float graphicsHeight = Gdx.graphics.getHeight();
		float graphicsWidth = Gdx.graphics.getWidth();
		float graphicsRatio = graphicsHeight / graphicsWidth;
		float theHeight = 640.0F * graphicsRatio;

		if (graphicsRatio < 1.5F) {
			theHeight = 960.0F;
		}

		camera = new OrthographicCamera(640.0F, theHeight);
		camera.translate(640 / 2, theHeight / 2, 0);
		camera.update();
		spriteBatch.getProjectionMatrix().set(camera.projection);
		spriteBatch.getTransformMatrix().set(camera.view);
	}

	/**
	 * Parks the game in SUSPENDED, which has no case in render, and remembers the state for
	 * resume. Nothing is saved here.
	 */
	@Override
	public void pause() {
		m_prevstate = m_gamestate;
		m_gamestate = GameStates.SUSPENDED;
	}

	/**
	 * Returns to the state pause recorded.
	 */
	@Override
	public void resume() {
		m_gamestate = m_prevstate;
	}

	/**
	 * A rectangle in top-down board pixels, used both to place lights and to test touches.
	 */
	public class Rect {
		int x;
		int y;
		int width;
		int height;

		Rect(int x1, int y1, int w, int h) {
			x = x1;
			y = y1;
			width = w;
			height = h;
		}

		/**
		 * Tests a point against the rectangle grown by margin on the left, right and top, and by
		 * three times margin at the bottom, since y grows downward. Example: START (512, 558, 96,
		 * 64) with margin 4 accepts x from 508 to 612 and y from 554 to 634.
		 */
		public boolean Contains(int xin, int yin, int margin) {
			if (xin >= x - margin && xin <= x + width + margin
					&& yin >= y - margin && yin <= y + height + (margin * 3)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Saves on the calling thread first, so the write finishes before the texture, sounds, fonts
	 * and batch are freed.
	 */
	@Override
	public void dispose() {

		SaveState(false);
		texture.dispose();
		// dispose of audio
		for (int i = 0; i < 20; i++) {
			m_sounds[i].dispose();
		}
		font.dispose();
		font2.dispose();
		spriteBatch.dispose();
	}

	/**
	 * Back is only caught while a panel or the trophy alert is open, so keyUp can close it instead
	 * of the platform acting on the key. Returns false, leaving the key down unhandled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			if (m_googleplay||m_titles||m_achieve||m_upgrade||m_trophyalert>0){
				Gdx.input.setCatchBackKey(true);
			}
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Back closes every panel and the trophy alert, releases the back key and reports the key as
	 * handled. Closing the upgrade offer calls setLights, which also turns every light off.
	 */
	@Override
	public boolean keyUp(int keycode) {
		boolean handled=false;
		if (keycode == Keys.BACK) {
			if (m_googleplay||m_titles||m_achieve||m_upgrade||m_trophyalert>0){
				m_googleplay = false;
				m_titles = false;
				m_achieve = false;
				if(m_upgrade){
					m_upgrade = false;
					setLights();
				}
				m_trophyalert = 0;
				Gdx.input.setCatchBackKey(false);
				handled=true;
			}
		}

		return handled;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Maps the touch into top-down board pixels, then tests the panel buttons and the board
	 * buttons. Any touch first clears m_egg, which cuts a scrolling egg page short.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean btnpress = false;
		m_egg = 0;
		float graphicsHeight = Gdx.graphics.getHeight();
		float graphicsWidth = Gdx.graphics.getWidth();
		float graphicsRatio = graphicsHeight / graphicsWidth;
		// On screens more than 1.5 times taller than wide, the extra height sits above the
		// 960-unit board, so it is subtracted before scaling. Example: 1080 by 2340 gives tb =
		// 2340 - 1620 = 720 and a scale of 1.6875 pixels per unit both ways.
		int tb = 0;
		if (graphicsRatio > 1.5F) {
			tb = (int) (graphicsHeight - (1.5f * graphicsWidth));
		}
		float scaleX = graphicsWidth / 640f;
		float scaleY = (graphicsHeight - tb) / 960f;
		int gameX = (int) (x / scaleX);
		int gameY = (int) ((y - tb) / scaleY);

		// Panel buttons fire their platform action on touch down but do not close the panel.
		if (m_trophyalert > 0) {
			Rect rater = new Rect(490, 424, 96, 64);
			if (rater.Contains(gameX, gameY, 4)) {
				fetchURL.openURL("https://play.google.com/store/apps/details?id=net.weltelix.supersnake");
			}

		}
		
		if (m_upgrade) {
			Rect upgrader = new Rect(442, 424, 144, 64);
			if (upgrader.Contains(gameX, gameY, 4)) {
				actionResolver.upgradeGame();
			}
		}
		if (m_googleplay) {
			Rect googleplayer = new Rect(205, 370, 234, 62);
			if (googleplayer.Contains(gameX, gameY, 4)) {
				actionResolver.loginGPGS();
			}
		}
		if (m_titles) {
			Rect creditser = new Rect(205, 230, 234, 62);
			if (creditser.Contains(gameX, gameY, 4)) {
				actionResolver.buyCredits();
			}
		}

		// The close area only dismisses the offline, credits and achievements panels and swallows
		// the touch. Otherwise the board buttons are tested even under an open panel.
		Rect exiter = new Rect(540, 20, 80, 80);
		if ((m_titles || m_googleplay || m_achieve)
				&& exiter.Contains(gameX, gameY, 4)) {
			m_googleplay = false;
			m_titles = false;
			m_achieve = false;

		} else {

			if (m_position[Lights.COINSLOT.ordinal()].Contains(gameX, gameY, 4)) {
				m_playpressed = true;
				btnpress = true;
			}
			if (m_position[Lights.START.ordinal()].Contains(gameX, gameY, 4)) {
				m_startpressed = true;
				btnpress = true;
			}
			if (m_position[Lights.CANCEL.ordinal()].Contains(gameX, gameY, 4)) {
				m_cancelpressed = true;
				btnpress = true;
			}
			if (m_position[Lights.HOLD1.ordinal()].Contains(gameX, gameY, 4)) {
				m_holdpressed = 1;
				btnpress = true;
			}
			if (m_position[Lights.HOLD2.ordinal()].Contains(gameX, gameY, 4)) {
				m_holdpressed = 2;
				btnpress = true;
			}
			if (m_position[Lights.HOLD3.ordinal()].Contains(gameX, gameY, 4)) {
				m_holdpressed = 3;
				btnpress = true;
			}
			// This area at the right of the board sets no press flag; it only counts as a button
			// press.
			Rect trophyarea = new Rect(540, 260, 80, 80);
			if (trophyarea.Contains(gameX, gameY, 4)) {
				btnpress = true;
			}
			// Any button press dismisses the achievement alert and the upgrade offer. Closing the
			// offer rebuilds the lights.
			if (btnpress) {
				m_trophyalert = 0;
				if(m_upgrade){
					m_upgrade=false;
					setLights();
				}
			}

		}
		// Always reports the touch as handled.
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	/**
	 * Clears every press flag, so a press that no render frame saw while the finger was down is
	 * lost.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		m_playpressed = false;
		m_startpressed = false;
		m_cancelpressed = false;
		m_holdpressed = 0;
		return true;
	}

	/**
	 * One reel. count is the strip position under the line, 0 to 21. spins is the number of steps
	 * still to take; positive lowers count and negative raises it. held marks a hold or a settled
	 * stopping decision, and dimmed shades the reel. reelTex is a window onto the reel's strip
	 * image, moved by updateTexture.
	 */
	private class Reel {
		/**
		 * bottom is the screen y of every reel window, and height is the window height. A strip
		 * row is 82 pixels, so about 2.8 rows show at once.
		 */
		public static final int bottom = 438;
		public static final int height = 230;
		public static final int width = 82;
		public static final int space = 28;
		// this class handles the position and movement of a single reel
		public int left = 166;
		/**
		 * Scroll within the current row in pixels. It is below 82 going one way and above -82
		 * going the other.
		 */
		private int offset;
		/**
		 * X of this reel's strip image on the sheet; reel 1 uses the column 82 pixels to the
		 * right.
		 */
		private int xpos = 640;
		public int count = 0;
		public int held = 0;
		public int spins = 0;
		public TextureRegion reelTex;
		public boolean dimmed = true;

		/**
		 * Places the reels 110 pixels apart from x 166, so at 166, 276 and 386.
		 */
		Reel(int index) {
			left += index * 110;
			if (index == 1) {
				xpos += 82;
			}
			reelTex = new TextureRegion(texture, xpos, 0, width, height);
		}

		/**
		 * Moves the reel by vel * delt pixels. Each full 82 pixels is one step that changes count
		 * by one, with wrap, and uses up one of spins. The last step zeroes the offset and plays
		 * the stop click, plus a 50 ms vibration when enabled. Returns 1 if steps were pending on
		 * entry, 0 otherwise. Example: at 1200 and 60 fps the int offset gains about 20 a frame,
		 * so a step takes 5 frames with 18 pixels carried over.
		 */
		public int move(int vel, float delt) {
			int moving = 1;
			if (spins > 0) {
				offset += (vel * delt);
				if (offset >= 82) {

					offset -= 82;
					count--;
					spins--;
					if (count < 0) {
						count = 21;
					}
					if (spins < 1) {
						offset = 0;
						if (m_sound) {
							m_playing = m_sounds[0].play();
						}
						if (m_vibrate) {
							Gdx.input.vibrate(50);
						}

					}
				}
			} else {
				// The negative direction mirrors this but only steps once the offset passes below
				// -82.
				if (spins < 0) {
					offset -= (vel * delt);
					if (offset < -82) {
						offset += 82;
						count++;
						spins++;
						if (count > 21) {
							count = 0;
						}
						if (spins > -1) {
							offset = 0;
							if (m_sound) {
								m_playing = m_sounds[0].play();
							}
							if (m_vibrate) {
								Gdx.input.vibrate(50);
							}
						}
					}
				} else {
					moving = 0;
				}
			}
			return moving;
		}

		/**
		 * Selects the strip window at y = count * 82 + 82 - offset. While the reel rolls from 21
		 * to 0 the offset is negative and count is treated as -1, so the window stays in the first
		 * rows instead of jumping to the far end. Example: count 3 with offset 20 reads from y
		 * 308.
		 */
		public void updateTexture() {
			int c = count;
			if (offset < 0) {
				if (count == 21) {
					c = -1;
				}
			}
			reelTex.setRegion(xpos, (c * 82) + (82 - offset), width, height);
		}
	}
}
