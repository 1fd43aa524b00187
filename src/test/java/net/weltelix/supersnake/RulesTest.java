/*
 * Checks the game rules that the jobs rest on, each on the real game put into a chosen state: the
 * win table and pairs, cash gambles, both skill games, the feature at each ladder position, the
 * cap on the ladder gamble, the choice of nudges, the LED cells, touch scaling on a tall screen,
 * achievement unlocks and the guards on saving. ParticleManager and CoinTray are also tested on
 * their own. Reel positions are set through judge() and feature(), and results are read back from
 * fields and from the mocked host, sounds and batch.
 */
package net.weltelix.supersnake;

import static net.weltelix.supersnake.SuperSnake.GameStates.*;
import static net.weltelix.supersnake.SuperSnake.Lights.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import net.weltelix.supersnake.SuperSnake.Fruits;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends GameHarness {
	@Test
	void winTable() throws Exception {
		playing();
		// Three of a kind pays by fruit, from four for lemons up to a hundred for melons.
		Fruits[] fruits = { Fruits.LEMON, Fruits.ORANGE, Fruits.PLUM, Fruits.PEAR, Fruits.GRAPES, Fruits.BELL,
				Fruits.MELON };
		SuperSnake.Lights[] prizes = { FOUR, EIGHT, TEN, FIFTEEN, TWENTYFIVE, FIFTY, ONEHUNDRED };
		for (int i = 0; i < fruits.length; i++) {
			judge(fruits[i], fruits[i], fruits[i]);
			assertEquals(prizes[i].ordinal(), game.m_won, fruits[i].name());
			assertEquals(CASHWIN, game.m_gamestate);
		}
		// A pair on the two left reels pays two and lights ANYPAIRWIN.
		judge(Fruits.PEAR, Fruits.PEAR, Fruits.LEMON);
		assertEquals(TWO.ordinal(), game.m_won);
		assertTrue(game.m_lit[ANYPAIRWIN.ordinal()]);
		// the right reel only upgrades a pair
		judge(Fruits.LEMON, Fruits.PEAR, Fruits.PEAR);
		assertEquals(0, game.m_won);
		// A snake pair pays nothing, while three snakes enter the feature.
		judge(Fruits.SNAKE, Fruits.SNAKE, Fruits.LEMON);
		assertEquals(0, game.m_won);
		assertNotEquals(CASHWIN, game.m_gamestate);
		game.m_ladder = 0;
		judge(Fruits.SNAKE, Fruits.SNAKE, Fruits.SNAKE);
		assertEquals(FEATUREMOVE, game.m_gamestate);
		frames(1);
		assertEquals(FEATUREWIN, game.m_gamestate);
	}

	/** A cash win on show, with the light above or below it lit for the gamble. */
	void gamble(SuperSnake.Lights prize, boolean up) {
		game.m_gamestate = CASHWIN;
		game.m_won = prize.ordinal();
		game.m_timer2 = 0;
		// The light one ordinal below the prize is the next prize up and the one above is the next
		// prize down: TWO with the upper light lit becomes FOUR when START gambles.
		game.m_lit[game.m_won - 1] = up;
		game.m_lit[game.m_won + 1] = !up;
		press(START);
	}

	@Test
	void cashGamble() throws Exception {
		playing();
		gamble(TWO, true);
		assertEquals(FOUR.ordinal(), game.m_won);
		assertEquals(CASHWIN, game.m_gamestate);
		// Gambling down from FOUR pays 2 and ends the win; a later losing gamble from TWO adds
		// nothing to that 2.
		gamble(FOUR, false);
		assertEquals(2, game.m_wincount);
		assertEquals(GAMEACTIVE, game.m_gamestate);
		gamble(TWO, false);
		assertEquals(LOSE.ordinal(), game.m_won);
		assertEquals(2, game.m_wincount);
		assertEquals(GAMEACTIVE, game.m_gamestate);
		// FIFTY gambled up becomes a hundred, paid on the next frame on top of the 2 left, giving
		// 102, with nearly all of the firework countdown still ahead.
		gamble(FIFTY, true);
		assertEquals(ONEHUNDRED.ordinal(), game.m_won);
		frames(1);
		assertEquals(102, game.m_wincount);
		assertTrue(game.m_fwa > 990);
	}

	@Test
	void skillGames() throws Exception {
		playing();
		// -2 on the middle reel: the ladder runs up to 10 and back down
		judge(0, 4, 0);
		assertEquals(1, game.m_fskillmode);
		int top = 0;
		boolean down = false;
		// Mode 1 runs the ladder up to 10 and back down; the loop records the highest value seen
		// and whether it ever fell.
		for (int i = 0; i < 600; i++) {
			int before = game.m_ladder;
			game.render();
			top = Math.max(top, game.m_ladder);
			down |= game.m_ladder < before;
		}
		assertEquals(10, top);
		assertTrue(down);

		// -1: random steps above the starting count, never past 10
		game.m_gamestate = GAMEACTIVE;
		game.m_ladder = 2;
		judge(0, 1, 0);
		assertEquals(2, game.m_fskillmode);
		frames(20);
		// After twenty frames, every frame must leave the ladder above the starting 2 and at most
		// 10.
		for (int i = 0; i < 300; i++) {
			game.render();
			assertTrue(game.m_ladder > 2 && game.m_ladder <= 10);
		}
		// ... and with the ladder above 8 it goes straight to the feature
		game.m_gamestate = GAMEACTIVE;
		game.m_fskillmode = 0;
		// From 9 the skill game is skipped and the ladder lands on 11.
		game.m_ladder = 9;
		judge(0, 1, 0);
		assertEquals(FEATUREMOVE, game.m_gamestate);
		assertEquals(11, game.m_ladder);
	}

	@Test
	void ladderPositionPicksTheFeature() throws Exception {
		playing();
		// Feature kind and m_featurecount for positions 11 to 30 in order; position 13, for
		// example, is cash 8.
		String[] awards = { "nudge 2", "winspin 2", "cash 8", "stoppa 1", "nudge 4", "winspin 4", "cash 15",
				"steppa 1", "winspin 5", "nudge 5", "mega 4", "cash 25", "nudge 7", "winspin 7", "chase 1", "cash 50",
				"nudge 9", "winspin 9", "mega 8", "cash 100" };
		for (int ladder = 11; ladder <= 30; ladder++) {
			feature(ladder);
			// The flags are tried in a fixed order, so the first flag set names the kind.
			String kind = game.m_nudge ? "nudge" : game.m_winspin ? "winspin" : game.m_mega ? "mega"
					: game.m_cash ? "cash" : game.m_stoppa ? "stoppa" : game.m_steppa ? "steppa"
							: game.m_chase ? "chase" : "none";
			assertEquals(awards[ladder - 11], kind + " " + game.m_featurecount, "ladder " + ladder);
		}
	}

	@Test
	void ladderGambleStopsAt30() throws Exception {
		playing();
		boolean capped = false;
		// Twenty seeds from 29: the target never exceeds 1, at least one seed draws 1, and the
		// ladder never passes 30.
		for (int seed = 0; seed < 20; seed++) {
			feature(29);
			MathUtils.random.setSeed(seed);
			press(START);
			assertTrue(game.m_counter <= 1);
			capped |= game.m_counter == 1;
			until(() -> game.m_gamestate != FEATUREMOVE, 1000);
			assertTrue(game.m_ladder <= 30);
		}
		assertTrue(capped);
	}

	@Test
	void nudgesReachTheBestWin() throws Exception {
		playing();
		// orange, plum, bell: two nudges make three bells, not the orange pair
		for (int r = 0; r < 3; r++) {
			reel(r, "count", new int[] { 13, 13, 12 }[r]);
		}
		feature(11);
		press(CANCEL);
		frames(1);
		assertEquals(NUDGEWAIT, game.m_gamestate);
		// Reel 0 steps back one and reel 1 forward one while reel 2 stays, and m_counter ends at 0
		// after the two nudges.
		assertArrayEquals(new int[] { -1, 1, 0 }, game.m_nudgemove);
		until(() -> game.m_gamestate == CASHWIN, 500);
		assertEquals(FIFTY.ordinal(), game.m_won);
		assertEquals(0, game.m_counter);
		assertTrue(game.m_lit[BELLS.ordinal()] && game.m_lit[BELLSWIN.ordinal()]);

		// melon, melon, lemon: the standing pair is the best in reach, so no nudge is needed
		for (int r = 0; r < 3; r++) {
			reel(r, "count", new int[] { 0, 17, 3 }[r]);
		}
		feature(11);
		press(CANCEL);
		assertTrue(until(() -> game.m_gamestate == CASHWIN, 500));
		assertEquals(TWO.ordinal(), game.m_won);
		assertTrue(game.m_lit[ANYPAIR.ordinal()] && game.m_lit[ANYPAIRWIN.ordinal()]);

		// snake, snake and lemon or snake: a snake pair pays nothing, and nothing else is in reach
		for (int third : new int[] { 3, 4 }) {
			for (int r = 0; r < 3; r++) {
				reel(r, "count", new int[] { 4, 4, third }[r]);
			}
			feature(11);
			press(CANCEL);
			frames(30);
			assertEquals(GAMEACTIVE, game.m_gamestate);
			assertTrue(game.m_lit[LOSE.ordinal()]);
		}
	}

	/**
	 * Sets the currency, writes the amount to the LED and reads each cell back as its region x
	 * divided by the 16-pixel cell width.
	 */
	int[] led(int amount, boolean sign, int currency) {
		game.m_currency = currency;
		game.updateLED(amount, sign);
		int[] cells = new int[6];
		for (int i = 0; i < 6; i++) {
			cells[i] = game.digits[i].getRegionX() / 16;
		}
		return cells;
	}

	@Test
	void ledCells() throws Exception {
		playing();
		// Cells 0 to 9 are digits and 10 is blank. With the sign on, currency 3 puts 11 and
		// currency 2 puts 12 in front of the digits, while currency 1 puts 13 after them. More
		// than six digits shows all 9s, and six digits leave no room for the sign.
		assertArrayEquals(new int[] { 10, 10, 10, 3, 4, 5 }, led(345, false, 3));
		assertArrayEquals(new int[] { 10, 10, 11, 3, 4, 5 }, led(345, true, 3));
		assertArrayEquals(new int[] { 10, 10, 10, 10, 11, 0 }, led(0, true, 3));
		assertArrayEquals(new int[] { 10, 10, 12, 3, 4, 5 }, led(345, true, 2));
		assertArrayEquals(new int[] { 10, 10, 3, 4, 5, 13 }, led(345, true, 1));
		assertArrayEquals(new int[] { 9, 9, 9, 9, 9, 9 }, led(1234567, false, 3));
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, led(123456, true, 3));
	}

	@Test
	void touchOnATallScreen() throws Exception {
		screen.width = 1080;
		screen.height = 2160;
		playing();
		// the coin slot's centre (557, 31) lies below the 540 unused pixels, scaled by 1.6875
		game.touchDown(940, 593, 0, 0);
		assertTrue(game.m_playpressed);
		game.touchUp(940, 593, 0, 0);
		game.touchDown(940, 100, 0, 0);
		assertFalse(game.m_playpressed);
	}

	@Test
	void achievementsReachTheHost() throws Exception {
		playing();
		// With the middle reel held, three grapes unlock trophy 5.
		reel(1, "held", 1);
		judge(Fruits.GRAPES, Fruits.GRAPES, Fruits.GRAPES);
		assertTrue(game.m_trophies[5]);
		verify(host).unlockAchievementGPGS(5);

		gamble(FIFTY, true);
		assertTrue(game.m_trophies[6]);
		verify(host).unlockAchievementGPGS(6);

		// no snake ladder trophy while cheating
		game.m_cheated = 1;
		// Collecting at the top position, 30, unlocks trophy 7 only when m_cheated is 0.
		feature(30);
		press(CANCEL);
		assertFalse(game.m_trophies[7]);
		game.m_cheated = 0;
		feature(30);
		press(CANCEL);
		assertTrue(game.m_trophies[7]);
		assertEquals(8, game.m_trophyalert);
		verify(host).unlockAchievementGPGS(7);

		// a stoppa spin landing three melons
		for (int r = 0; r < 3; r++) {
			reel(r, "count", at(r, Fruits.MELON));
		}
		// STOPPAWINWAIT with m_counter at 0 and three melons standing judges the stoppa spin on
		// the next frame.
		game.m_counter = 0;
		game.m_gamestate = STOPPAWINWAIT;
		frames(1);
		assertTrue(game.m_trophies[4]);
		verify(host).unlockAchievementGPGS(4);

		// no cash trophy while cheating
		game.m_cheated = 1;
		// A bank going from 499 to 500 is where trophy 1 would be checked, but it is not unlocked
		// while cheating.
		game.m_winbank = 499;
		game.m_wincount = 1;
		until(() -> game.m_wincount == 0, 20);
		assertFalse(game.m_trophies[1]);
	}

	@Test
	void savedState() throws Exception {
		// nothing is written before create() has built the reels
		new SuperSnake(new PlayServicesStandIn(), null).SaveState(false);
		assertFalse(prefs().contains("cred"));

		// a stored purchase raises the unpaid start, and a stored false never clears it
		playing();
		prefs().putBoolean("prem", true).flush();
		game.readData();
		assertTrue(game.m_premium);
		prefs().putBoolean("prem", false).flush();
		game.readData();
		assertTrue(game.m_premium);
	}

	@Test
	void particlesLiveMoveAndRetire() throws Exception {
		playing();
		// A pool of 16 is smaller than one 48-particle burst, so a burst wraps round over older
		// particles.
		ParticleManager fireworks = new ParticleManager(16);
		fireworks.loadSprites(game.prtcls[3], game.prtcls[0]);
		SpriteBatch batch = mock(SpriteBatch.class);
		assertFalse(fireworks.render(batch, DELTA));

		fireworks.spawnPress(game.m_position[START.ordinal()], Color.RED);
		float y = fireworks.m_pool[0].y;
		// START's top-down rect lies at y 558 with height 64, so its centre is at 960 − 558 − 32 =
		// 370 in the batch's bottom-up space.
		assertEquals(960 - 558 - 32, y);
		assertTrue(fireworks.render(batch, DELTA));
		assertNotEquals(y, fireworks.m_pool[0].y);
		verify(batch, atLeastOnce()).draw(same(game.prtcls[3]), anyFloat(), anyFloat());

		// a burst now, none a moment later, and the final one always
		fireworks.spawn(true, true, sound(1), 500, DELTA);
		// The first call finds m_wait spent and sets a new wait of 0.2 to 0.8 s, so nothing fires
		// one frame later: one bang and one vibration in all.
		fireworks.spawn(true, true, sound(1), 499, DELTA);
		verify(sound(1), times(1)).play();
		verify(Gdx.input, times(1)).vibrate(anyInt());
		fireworks.spawn(false, true, sound(19), 1, DELTA);
		verify(sound(19)).play();

		boolean alive = true;
		// At 0.7 alpha lost per second a particle lasts about 86 frames, so 180 frames retire them
		// all.
		for (int i = 0; i < 180 && alive; i++) {
			alive = fireworks.render(batch, DELTA);
		}
		assertFalse(alive);
	}

	@Test
	void coinsFallRestAndLeaveOldestFirst() throws Exception {
		playing();
		CoinTray tray = new CoinTray();
		tray.loadSprites(game.coins);
		SpriteBatch batch = mock(SpriteBatch.class);
		tray.spawnCoin(2);
		// Falling at 1500 px/s², the coin covers the 78 pixels from 96 to the floor in about 20
		// frames, so sixty frames leave it at rest between FLOOR, 18, and FLOOR + PILE, 32.
		for (int i = 0; i < 60; i++) {
			tray.render(batch, 3, DELTA);
		}
		assertTrue(tray.m_y[0] >= 18 && tray.m_y[0] <= 32);
		verify(batch, atLeastOnce()).draw(same(game.coins[2]), anyFloat(), anyFloat());
		// The first coin is in slot 0, so 48 more fill slots 1 to 47, and the last of them
		// overwrites slot 0 with a kind-0 coin that is still at y 96.
		for (int i = 0; i < CoinTray.MAXCOINS; i++) {
			tray.spawnCoin(0);
		}
		assertEquals(CoinTray.MAXCOINS, tray.m_count);
		assertEquals(0, tray.m_kind[0]);
		assertEquals(96, tray.m_y[0]);
	}
}
