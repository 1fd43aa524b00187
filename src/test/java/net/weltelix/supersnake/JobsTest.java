/*
 * Drives the real game through the harness and checks each player-facing job from start to finish:
 * starting up and restoring prefs, coins and credits, spins and holds, wins paid into the bank,
 * the ladder and its features, achievements, the overlays opened by the launcher's keys, the sound
 * and vibration switches, fireworks, eggs and cheats, saving, suspending, bought credits and the
 * back key. Each test sets up its state by writing prefs before start() or by setting fields and
 * reel positions. It then steps frames with render() and checks fields, host calls and the mocked
 * sounds and input.
 */
package net.weltelix.supersnake;

import static net.weltelix.supersnake.SuperSnake.GameStates.*;
import static net.weltelix.supersnake.SuperSnake.Lights.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import java.nio.Buffer;
import java.util.Locale;
import net.weltelix.supersnake.SuperSnake.Fruits;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** One test for each job in JOBS.md, numbered as there. */
class JobsTest extends GameHarness {
	@Test
	void startsLoadingAssetsAndRestoringState() throws Exception {
		// The default locale picks the first-run currency, so it is set to the UK here and
		// restored in the finally block, which keeps later tests on the machine's own locale.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.UK);
			// Every test shares the GL mock through the static screen, so earlier calls are
			// cleared before checking that these two frames reach a draw call.
			clearInvocations(screen.gl);
			start();
			frames(2);
		} finally {
			Locale.setDefault(locale);
		}
		ArgumentCaptor<FileHandle> sounds = ArgumentCaptor.forClass(FileHandle.class);
		// The mocked audio never opens the 20 sound files, so each captured handle is checked for
		// a shipped file.
		verify(Gdx.audio, times(20)).newSound(sounds.capture());
		for (FileHandle f : sounds.getAllValues()) {
			assertTrue(f.exists(), f.path());
		}
		assertEquals(2048, game.texture.getHeight());
		assertTrue(game.font.getData().hasGlyph('I') && game.font2.getData().hasGlyph('~'));
		verify(screen.gl, atLeastOnce()).glDrawElements(anyInt(), anyInt(), anyInt(), any(Buffer.class));
		// first run: pound from the locale, coin prompt
		assertEquals(2, game.m_currency);
		assertEquals(GAMEACTIVE, game.m_gamestate);
		assertEquals(0, game.m_help & 1);

		// The help bit skips the coin prompt, so a returning player starts PASSIVE with the stored
		// bank and currency.
		prefs().putInteger("help", 1).putInteger("bank", 35).putInteger("curr", 1).flush();
		start();
		assertEquals(PASSIVE, game.m_gamestate);
		assertEquals(35, game.m_winbank);
		assertEquals(1, game.m_currency);
	}

	@Test
	void coinMovesTenFromBankToCredits() throws Exception {
		start();
		press(COINSLOT);
		// On a first run one press leaves 10 credits and 10 in the bank, and sets bit 0 of m_help
		// to mark the prompt as seen.
		assertEquals(10, game.m_credits);
		assertEquals(10, game.m_winbank);
		assertEquals(1, game.m_help & 1);

		prefs().putInteger("help", 1).flush();
		start();
		// With an empty bank a press adds 20 to the bank and takes no credit, so the game stays
		// PASSIVE.
		game.m_winbank = 0;
		press(COINSLOT);
		assertEquals(20, game.m_winbank);
		assertEquals(PASSIVE, game.m_gamestate);
		// A bank of 5 is less than ten, so the press moves just those 5 into credits and empties
		// the bank, which starts play.
		game.m_winbank = 5;
		press(COINSLOT);
		assertEquals(5, game.m_credits);
		assertEquals(0, game.m_winbank);
		assertEquals(GAMEACTIVE, game.m_gamestate);
	}

	@Test
	void spinUsesACreditAndStopsReelsLeftToRight() throws Exception {
		playing();
		press(START);
		assertEquals(4, game.m_credits);
		assertEquals(SPINNING, game.m_gamestate);
		// Records the frame on which each reel's spins first reaches 0; strictly rising frames
		// show the reels stopping left to right.
		int[] stopped = new int[3];
		for (int f = 1; f < 500 && game.m_gamestate == SPINNING; f++) {
			game.render();
			for (int r = 0; r < 3; r++) {
				if (stopped[r] == 0 && (int) reel(r, "spins") == 0) {
					stopped[r] = f;
				}
			}
		}
		assertNotEquals(SPINNING, game.m_gamestate);
		assertTrue(stopped[0] < stopped[1] && stopped[1] < stopped[2]);
		frames(1);
		// the bank LED, last drawn: blank, blank, blank, sign, 2, 0
		int[] cells = { 10, 10, 10, 11, 2, 0 };
		for (int i = 0; i < 6; i++) {
			// Each LED cell is a 16-pixel-wide texture region, so the expected region x is the
			// cell number times 16.
			assertEquals(cells[i] * 16, game.digits[i].getRegionX());
		}
	}

	@Test
	void heldReelDoesNotMove() throws Exception {
		playing();
		// m_hold is raised by hand so that the HOLD2 press can hold the middle reel.
		game.m_hold = true;
		press(HOLD2);
		assertEquals(1, reel(1, "held"));
		int count = (int) reel(1, "count");
		press(START);
		// The held reel gets no spins while both outer reels do, and its count is unchanged once
		// the spin is over.
		assertEquals(0, reel(1, "spins"));
		assertTrue((int) reel(0, "spins") > 0 && (int) reel(2, "spins") > 0);
		until(() -> game.m_gamestate != SPINNING, 500);
		assertEquals(count, reel(1, "count"));

		// HOLD1 and then CANCEL: the cancel press releases the hold just made.
		game.m_hold = true;
		press(HOLD1);
		press(CANCEL);
		assertEquals(0, reel(0, "held"));
	}

	@Test
	void collectedWinIsPaidIntoBankAndSaved() throws Exception {
		playing();
		// the paid version drops the coins into the tray
		game.m_premium = true;
		// Three plums pay ten, and collecting with CANCEL moves them into m_wincount, which
		// render() then counts into the bank.
		judge(Fruits.PLUM, Fruits.PLUM, Fruits.PLUM);
		assertEquals(CASHWIN, game.m_gamestate);
		press(CANCEL);
		assertEquals(10, game.m_wincount);
		assertEquals(GAMEACTIVE, game.m_gamestate);
		until(() -> game.m_wincount == 0, 200);
		// The bank before the spin plus the 10 won gives 30. Each unit drops one coin into the
		// tray, and the new bank is saved and sent to the host as the score.
		assertEquals(30, game.m_winbank);
		assertEquals(10, game.coinTray.m_count);
		settle();
		assertEquals(30, prefs().getInteger("bank"));
		verify(host).submitScoreGPGS(30);
	}

	@Test
	void losingSpinsClimbTheLadder() throws Exception {
		playing();
		// pear 2 + lemon 0 + snake 3
		judge(7, 0, 4);
		assertEquals(5, game.m_ladder);
		until(() -> game.m_laddercount == 5, 100);
		// The ladder lights count back from FEATHELD, so at a count of 5 the light five places
		// before it is lit and the sixth is not.
		assertTrue(game.m_lit[FEATHELD.ordinal() - 5]);
		assertFalse(game.m_lit[FEATHELD.ordinal() - 6]);

		// a -2 on the middle reel starts the oscillating skill game
		game.m_ladder = 0;
		judge(0, 4, 0);
		assertEquals(FEATURESKILL, game.m_gamestate);
		frames(30);
		// CANCEL ends the skill game and leaves the ladder somewhere from 1 to 10.
		press(CANCEL);
		assertEquals(0, game.m_fskillmode);
		assertTrue(game.m_ladder > 0 && game.m_ladder < 11);

		game.m_gamestate = GAMEACTIVE;
		game.m_ladder = 8;
		// From 8 this spin takes the ladder to 11, the first feature position; one frame of
		// FEATUREMOVE settles on FEATUREWIN with the nudge feature set.
		judge(4, 0, 0);
		assertEquals(FEATUREMOVE, game.m_gamestate);
		frames(1);
		assertEquals(FEATUREWIN, game.m_gamestate);
		assertEquals(11, game.m_ladder);
		assertTrue(game.m_nudge);
	}

	@Test
	void featureIsGambledOrCollected() throws Exception {
		playing();
		feature(13);
		// a seed whose gamble target is 4 steps
		MathUtils.random.setSeed(2);
		press(START);
		assertEquals(FEATUREMOVE, game.m_gamestate);
		// The gamble target is read before the ladder moves; 13 plus the 4 steps ends on 17.
		int target = game.m_counter;
		until(() -> game.m_gamestate != FEATUREMOVE, 1000);
		assertEquals(FEATUREWIN, game.m_gamestate);
		assertEquals(4, target);
		assertEquals(17, game.m_ladder);

		// Collecting at 13 instead of gambling turns the position into a cash win of eight.
		feature(13);
		press(CANCEL);
		assertEquals(CASHWIN, game.m_gamestate);
		assertEquals(EIGHT.ordinal(), game.m_won);
	}

	@Test
	void eachFeaturePlaysToItsEnd() throws Exception {
		// nudge, win spins, mega, steppa, stoppa, snake chase
		for (int ladder : new int[] { 11, 12, 21, 18, 14, 25 }) {
			playing();
			int before = game.m_winbank;
			feature(ladder);
			press(CANCEL);
			assertNotEquals(FEATUREWIN, game.m_gamestate);
			// States that wait for the player are answered with CANCEL and all others advance a
			// frame. The 20000-frame cap makes a stuck feature fail the assertion rather than loop
			// forever.
			for (int i = 0; i < 20000 && game.m_gamestate != GAMEACTIVE && game.m_gamestate != PASSIVE; i++) {
				switch (game.m_gamestate) {
				case STEPPASELECT:
				case STOPPAWINWAIT:
				case SNAKECHASEWAIT:
				case CASHWIN:
					press(CANCEL);
					break;
				default:
					game.render();
				}
			}
			assertEquals(GAMEACTIVE, game.m_gamestate, "ladder " + ladder);
			// Each feature must either add to the bank and the pending win or end on the LOSE
			// light.
			assertTrue(game.m_winbank + game.m_wincount > before || game.m_lit[LOSE.ordinal()], "ladder " + ladder);
		}
	}

	@Test
	void bankAchievementIsRecordedShownAndRated() throws Exception {
		playing();
		// A bank of 99 plus the 1 still to count reaches 100, which unlocks trophy 0;
		// m_trophyalert holds the trophy index plus one.
		game.m_winbank = 99;
		game.m_wincount = 1;
		until(() -> game.m_wincount == 0, 20);
		assertTrue(game.m_trophies[0]);
		assertEquals(1, game.m_trophyalert);
		verify(host).unlockAchievementGPGS(0);
		// The centre of the alert's rate button, which hands the store page to URLFetch.
		touch(490 + 48, 424 + 32);
		assertEquals("https://play.google.com/store/apps/details?id=net.weltelix.supersnake", urls.get(0));
		press(CANCEL);
		assertEquals(0, game.m_trophyalert);
		// dispose() saves, so the trophy flag can then be read from the prefs as achi0.
		game.dispose();
		assertTrue(prefs().getBoolean("achi0"));
	}

	@Test
	void overlaysOpenFromKeysAndCallTheHost() throws Exception {
		playing();
		// The keys are sent straight to a multiplexer of the game, with no input queue in between.
		InputProcessor keys = DesktopLauncher.input(game);
		game.font = spy(game.font);
		game.spriteBatch = spy(game.spriteBatch);

		keys.keyUp(Keys.A);
		frames(1);
		verify(game.font).draw(any(), eq("Achievements"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		verify(game.spriteBatch, atLeastOnce()).draw(same(game.trophies[8]), anyFloat(), anyFloat());
		// A touch at the top right closes the open overlay.
		touch(580, 60);
		assertFalse(game.m_achieve);

		keys.keyUp(Keys.G);
		// The centre of the sign-in button calls loginGPGS(), and the overlay then reads Offline
		// Mode.
		touch(322, 401);
		verify(host).loginGPGS();
		verify(game.font).draw(any(), eq("Offline Mode"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		touch(580, 60);

		keys.keyUp(Keys.C);
		touch(322, 261);
		verify(host).buyCredits();
		verify(game.font).draw(any(), eq("Credits"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		touch(580, 60);

		keys.keyUp(Keys.U);
		// The centre of the upgrade overlay's button, 72 by 32 from its corner.
		touch(442 + 72, 424 + 32);
		verify(host).upgradeGame();
		verify(game.font).draw(any(), eq("Remove Adverts"), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyBoolean());
		press(CANCEL);
		assertFalse(game.m_upgrade || game.m_googleplay || game.m_titles);
	}

	@Test
	void soundAndVibrationSwitchOffAndAreSaved() throws Exception {
		playing();
		InputProcessor keys = DesktopLauncher.input(game);
		// With both switches off, a whole spin plays neither sound 9 nor sound 0 and does not
		// vibrate.
		keys.keyUp(Keys.S);
		keys.keyUp(Keys.V);
		press(START);
		until(() -> game.m_gamestate != SPINNING, 500);
		verify(sound(9), never()).play();
		verify(sound(0), never()).play();
		verify(Gdx.input, never()).vibrate(anyInt());
		game.dispose();

		// Both switches come back off after a restart, and turning them on again brings back sound
		// 9 and the 50 ms vibration.
		start();
		assertFalse(game.m_sound || game.m_vibrate);
		keys = DesktopLauncher.input(game);
		keys.keyUp(Keys.S);
		keys.keyUp(Keys.V);
		press(START);
		until(() -> game.m_gamestate != SPINNING, 500);
		verify(sound(9)).play();
		verify(Gdx.input, atLeastOnce()).vibrate(50);
	}

	@Test
	void jackpotFireworksBangAndEndByThemselves() throws Exception {
		playing();
		game.Fireworks = spy(game.Fireworks);
		// A hundred on show: the first frame starts counting it, sets the firework countdown and
		// plays sound 13.
		game.m_won = ONEHUNDRED.ordinal();
		game.m_gamestate = CASHWIN;
		frames(1);
		assertEquals(100, game.m_wincount);
		assertTrue(game.m_fwa > 0);
		verify(sound(13)).play();
		// START during the fireworks throws red sparks from its own button.
		press(START);
		verify(game.Fireworks).spawnPress(game.m_position[START.ordinal()], Color.RED);
		// The countdown runs out by itself within 3000 frames, with bangs along the way and sound
		// 19 at the end.
		assertTrue(until(() -> game.m_fwa == 0, 3000));
		verify(sound(1), atLeastOnce()).play();
		verify(sound(19)).play();
	}

	@Test
	void eggsAndCheats() throws Exception {
		playing();
		for (int row = 0; row < 8; row++) {
			game.m_hold = true;
			// Each egg row lists button offsets after CANCEL and ends with 0; one press per
			// offset, with m_hold set, enters the sequence.
			for (int k = 0; game.m_eggseq[row][k] != 0; k++) {
				press(SuperSnake.Lights.values()[CANCEL.ordinal() + game.m_eggseq[row][k]]);
			}
			// Rows 0 and 1 are plain eggs that show a line of text, and rows 2 and 3 start a
			// countdown of 500 fireworks; every row from 4 on is a cheat and sets m_cheated.
			switch (row) {
			case 0:
			case 1:
				assertEquals(row + 1, game.m_egg);
				frames(40);
				assertTrue(game.m_eggline > 0);
				break;
			case 2:
			case 3:
				assertEquals(500, game.m_fwa);
				break;
			case 4:
				assertEquals(500, game.m_wincount);
				break;
			case 5:
				assertEquals(2, game.m_cheated);
				break;
			case 6:
				assertEquals(9999, game.m_credits);
				break;
			case 7:
				assertEquals(STOPPAWINMOVE, game.m_gamestate);
				until(() -> game.m_gamestate == CASHWIN, 2000);
				assertEquals(ONEHUNDRED.ordinal(), game.m_won);
			}
			assertTrue(row < 4 || game.m_cheated > 0);
			press(CANCEL);
		}
		// A cheated game submits no score and keeps the stored credits at the 5 set by playing(),
		// not the 9999 of the cheat.
		game.SaveState(false);
		verify(host, never()).submitScoreGPGS(anyInt());
		assertEquals(5, prefs().getInteger("cred"));
	}

	@Test
	void everySavedFieldComesBack() throws Exception {
		playing();
		game.m_credits = 7;
		game.m_winbank = 40;
		game.m_wincount = 25;
		game.m_ladder = 6;
		for (int r = 0; r < 3; r++) {
			reel(r, "count", 3 + r);
		}
		game.m_hold = game.m_nudge = game.m_stoppa = game.m_chase = game.m_steppa = game.m_winspin = true;
		game.m_vibrate = game.m_sound = false;
		game.m_currency = 2;
		game.m_trophies[3] = true;
		game.m_premium = true;
		game.dispose();
		// A bank of 40 with 25 still to count is saved as 65, and 65 is sent as the score.
		verify(host).submitScoreGPGS(65);

		start();
		assertEquals(7, game.m_credits);
		assertEquals(65, game.m_winbank);
		assertEquals(6, game.m_ladder);
		for (int r = 0; r < 3; r++) {
			assertEquals(3 + r, reel(r, "count"));
		}
		assertTrue(game.m_hold && game.m_nudge && game.m_stoppa && game.m_chase && game.m_steppa && game.m_winspin);
		assertFalse(game.m_vibrate || game.m_sound);
		assertEquals(1, game.m_help);
		assertEquals(2, game.m_currency);
		assertTrue(game.m_trophies[3] && !game.m_trophies[2]);
		assertTrue(game.m_premium);
	}

	@Test
	void nothingAdvancesWhileSuspended() throws Exception {
		playing();
		press(START);
		frames(5);
		// pause() moves the game to SUSPENDED, where render() leaves the reels still; resume()
		// returns to the spin that was running.
		game.pause();
		int count = (int) reel(0, "count");
		frames(200);
		assertEquals(SUSPENDED, game.m_gamestate);
		assertEquals(count, reel(0, "count"));
		game.resume();
		assertEquals(SPINNING, game.m_gamestate);
		assertTrue(until(() -> game.m_gamestate != SPINNING, 500));

		// A 1080 x 2160 screen keeps the width at 640 units and stretches the viewport height by
		// the aspect ratio: 640 × 2160 / 1080 = 1280.
		screen.width = 1080;
		screen.height = 2160;
		game.resize(1080, 2160);
		assertEquals(640, game.camera.viewportWidth);
		assertEquals(1280, game.camera.viewportHeight);
	}

	@Test
	void boughtCreditsAreAdded() throws Exception {
		playing();
		// The 5 stored credits plus 50 bought.
		game.addCredits(50);
		assertEquals(55, game.m_credits);
		verify(sound(14)).play();
	}

	@Test
	void backKeyClosesOverlaysOnly() throws Exception {
		playing();
		InputProcessor keys = DesktopLauncher.input(game);
		// In play the back key is not consumed, so the platform handles it. keyDown asks to catch
		// it, and with an overlay and a trophy alert open, keyUp closes both.
		assertFalse(keys.keyUp(Keys.ESCAPE));
		assertEquals(GAMEACTIVE, game.m_gamestate);
		keys.keyUp(Keys.A);
		game.m_trophyalert = 2;
		keys.keyDown(Keys.ESCAPE);
		verify(Gdx.input).setCatchBackKey(true);
		assertTrue(keys.keyUp(Keys.ESCAPE));
		assertFalse(game.m_achieve);
		assertEquals(0, game.m_trophyalert);
	}
}
