package com.fenronor.oum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final DataSource NO_SONG = DataSource.toDataSource("");

	private MainActivity activity;
	private MediaPlayer player;

	/**
	 * The device's part: each song has its own length; a new player, before any song, has length 0;
	 * the clock moves only when a test moves it (frames take no time).
	 */
	@Before
	public void launch() {
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(length(source), 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
			player = mediaPlayer;
			shadow.doSetDataSource(NO_SONG);
		});
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		controller.setup();
	}

	private int length(DataSource source) {
		for (int i = 0; i < activity.songs_urls.length; i++) {
			if (DataSource.toDataSource(activity.songs_urls[i]).equals(source)) {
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
		lv.performItemClick(null, song, song);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
		assertEquals(79, lv.getAdapter().getCount());
		assertEquals(activity.songs_name[78], lv.getAdapter().getItem(78));
		TextView row = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tx);
		assertEquals("انت عمري - ام كلثوم", row.getText().toString());
		assertEquals("0:00", text(R.id.textViewCurrentTime));
	}
}
