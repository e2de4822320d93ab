/*
 * Robolectric tests that drive MainActivity through its list, buttons, seek bar and back key, then
 * check the player, the views and the ad through Robolectric shadows. launch makes the shadow
 * player report each song's length and buffering delay and keeps a handle on each player the
 * activity creates. Helpers perform a click and then idle the main looper, so work the activity
 * posts runs before the assertions. The looper clock moves only through idle, but the seek-bar
 * thread runs on real time, so progress checks poll instead of asserting at once.
 */
package com.fenronor.oum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The create listener gives this source to each new player before the activity sets a song.
	 */
	private static final DataSource NO_SONG = DataSource.toDataSource("");

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MediaPlayer player;
	/**
	 * Defaults to 0, so in tests that never set it a stream is ready within the idle(0) that
	 * follows a pick or click.
	 */
	private int preparation; // how long a stream takes to buffer

	/**
	 * The device's part: each song has its own length; a new player, before any song, has length 0;
	 * streams are prepared on the player's handler; the clock moves only when a test moves it (frames take
	 * no time).
	 */
	@Before
	public void launch() {
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// The provider is called when a source is set, so a test must set preparation before it
		// picks a song.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(length(source), preparation));
		// Each new player replaces the last one, so assertions read the player the activity
		// created most recently.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
			player = mediaPlayer;
			shadow.doSetDataSource(NO_SONG);
		});
		controller = Robolectric.buildActivity(MainActivity.class);
		// activity is assigned before setup because length, which the provider calls, reads
		// activity.songs_urls.
		activity = controller.get();
		controller.setup();
	}

	private int length(DataSource source) {
		for (int i = 0; i < activity.songs_urls.length; i++) {
			if (DataSource.toDataSource(activity.songs_urls[i]).equals(source)) {
				// Index 0 gives 61_000 (1:01) and index 2 gives 183_000, which
				// pickPlaysTheSongOnceItIsBuffered expects to show as "3:03"; a source that
				// matches no URL gives 0.
				return (i + 1) * 61_000;
			}
		}
		return 0;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private SeekBar seekBar() {
		return activity.findViewById(R.id.seekBar);
	}

	private void pick(int song) {
		ListView lv = activity.findViewById(R.id.lv);
		// The row is clicked with no view, passing the song index as both the position and the id.
		lv.performItemClick(null, song, song);
		idle(0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Waits at most 10 s of wall-clock time and then asserts, so a timeout fails with the last
	 * progress seen.
	 */
	private void awaitProgress(int progress) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (seekBar().getProgress() != progress && System.currentTimeMillis() < end) {
			Thread.sleep(50); // the seek-bar thread polls every 500 ms of real time
		}
		assertEquals(progress, seekBar().getProgress());
	}

	private int playButtonIcon() {
		return shadowOf(activity.findViewById(R.id.imageButton_play).getBackground()).getCreatedFromResId();
	}

	private void assertPlaying(int song) {
		DataSource source = DataSource.toDataSource(activity.songs_urls[song]);
		assertEquals(source, shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(activity.songs_name[song], text(R.id.name));
		assertEquals(activity.milliSecondsToTimer(length(source)), text(R.id.textViewDuration));
		assertEquals(length(source), seekBar().getMax());
	}

	@Test
	public void startShowsTheSongsAndAZeroTimer() {
		ListView lv = activity.findViewById(R.id.lv);
		// Indexes run from 0 to 78, so 78 is the last song that the wrap-around tests use.
		assertEquals(79, lv.getAdapter().getCount());
		assertEquals(activity.songs_name[78], lv.getAdapter().getItem(78));
		TextView row = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tx);
		assertEquals("انت عمري - ام كلثوم", row.getText().toString());
		assertEquals("0:00", text(R.id.textViewCurrentTime));
	}

	@Test
	public void pickPlaysTheSongOnceItIsBuffered() {
		preparation = 3000;
		long before = SystemClock.uptimeMillis();
		pick(2);
		// The 3000 ms of buffering passes only in the idle below, so an unchanged clock shows that
		// the pick returned before the song was ready.
		assertEquals(before, SystemClock.uptimeMillis()); // the list answers while the stream buffers
		idle(3000);
		assertPlaying(2);
		assertEquals("3:03", text(R.id.textViewDuration));
		assertEquals(android.R.drawable.ic_media_pause, playButtonIcon());
		assertTrue(activity.updateSeekBar.isAlive());
	}

	@Test
	public void nextPlaysTheFollowingSongAndWrapsToTheFirst() {
		pick(0);
		click(R.id.imageButton_next);
		assertPlaying(1);
		pick(78);
		click(R.id.imageButton_next);
		assertPlaying(0);
	}

	@Test
	public void previousPlaysTheSongBeforeAndWrapsToTheLast() {
		pick(1);
		click(R.id.imageButton_prev);
		assertPlaying(0);
		click(R.id.imageButton_prev);
		assertPlaying(78);
	}

	@Test
	public void playStartsTheFirstSongThenPausesAndResumes() {
		click(R.id.imageButton_play);
		assertPlaying(0);
		idle(5000);
		click(R.id.imageButton_play);
		assertFalse(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, playButtonIcon());
		shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE); // refuses, as a device does
		click(R.id.imageButton_play);
		assertPlaying(0);
		// The 5000 ms idle ran while playing, and pausing froze the position there.
		assertEquals(5000, player.getCurrentPosition());
		assertEquals(android.R.drawable.ic_media_pause, playButtonIcon());
	}

	@Test
	public void seekMovesThePlayer() {
		click(R.id.imageButton_next); // a song, without the seek-bar thread that also sets the bar
		SeekBar seekBar = seekBar();
		seekBar.setProgress(30_000);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		listener.onStopTrackingTouch(seekBar);
		idle(0); // the player completes the seek on its handler
		assertEquals(30_000, player.getCurrentPosition());
	}

	@Test
	public void progressFollowsThePlayingSong() throws InterruptedException {
		idle(500); // the song starts half-way between two ticks of the timer
		pick(0);
		idle(2000);
		awaitProgress(2000);
		idle(500); // the next tick: the thread has read 2000 or 2500 by then, 0:02 either way
		assertEquals("0:02", text(R.id.textViewCurrentTime));
		// 2000 + 500 + 58_500 adds up to 61_000, song 0's length from length.
		idle(58_500); // the song ends at 1:01; the bar follows the next, longer one
		awaitProgress(61_000);
		pick(1);
		idle(2000);
		awaitProgress(2000);
	}

	@Test
	public void backStopsThePlayerAndCloses() {
		pick(0);
		activity.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingReleasesThePlayerAndEndsTheThreadAndTicker() throws InterruptedException {
		pick(0);
		// Runs the activity through pause, stop and destroy in order, as the system would when
		// closing it.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		activity.updateSeekBar.join(2000);
		assertFalse(activity.updateSeekBar.isAlive());
		// Sets a position after destroy, so the timer below would still show 0:00 only if no
		// ticker is left updating the text.
		activity.currentPosition = 5000;
		idle(1000);
		assertEquals("0:00", text(R.id.textViewCurrentTime));
	}

	@Test
	public void timeIsMinutesAndPaddedSecondsWithHoursFromOneHourOn() {
		assertEquals("0:07", activity.milliSecondsToTimer(7_000));
		assertEquals("12:34", activity.milliSecondsToTimer(754_000));
		// 3_725_000 ms is 1 h, 2 min and 5 s.
		assertEquals("1:02:05", activity.milliSecondsToTimer(3_725_000));
	}

	@Test
	public void aLoadedInterstitialIsShownAndAnotherRequestedOnASongChange() {
		// Index 0 counts calls to show and index 1 counts calls to loadAd; an array lets the
		// anonymous class change them.
		int[] shownAndLoaded = new int[2];
		InterstitialAd ad = new InterstitialAd(activity) {
			@Override
			public void show() {
				shownAndLoaded[0]++;
				super.show();
			}

			@Override
			public void loadAd(AdRequest adRequest) {
				shownAndLoaded[1]++;
				super.loadAd(adRequest);
			}
		};
		// This load counts as the first, so the expected 2 means the song change requested exactly
		// one more ad.
		ad.loadAd(new AdRequest.Builder().build());
		activity.mInterstitialAd = ad;
		click(R.id.imageButton_next);
		assertEquals(1, shownAndLoaded[0]);
		assertEquals(2, shownAndLoaded[1]);
		// show clears the loaded flag, so true here means a load ran after the ad was shown.
		assertTrue(ad.isLoaded());
	}

	@Test
	public void aStreamThatCannotBeOpenedLeavesTheAppUpAndNextPlays() {
		// Setting this song's source now throws IOException, the failure this test checks the app
		// survives.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity.songs_urls[3]), new IOException("unreachable"));
		pick(3);
		assertFalse(activity.isFinishing());
		click(R.id.imageButton_next);
		assertPlaying(4);
	}
}
