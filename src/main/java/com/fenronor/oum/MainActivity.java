/*
 * Streams a fixed list of audio tracks in a one-screen player that has a track list, previous,
 * next and play buttons, a seek bar, elapsed and total time labels, and banner and interstitial
 * ads. All controls share one MediaPlayer and the counter index into songs_urls. Each track change
 * resets the player, sets the URL and calls prepareAsync; the OnPreparedListener then starts
 * playback and sets the seek bar range and the duration label. A background thread samples the
 * playback position every 500 ms into currentPosition and the seek bar, and a self-restarting
 * CountDownTimer copies that value into the elapsed-time label about once a second. Each track
 * change or play press shows an interstitial if one is loaded, then requests the next one.
 */
package com.fenronor.oum;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * name shows the title of the current track, read from quran at the same index as the URL
	 * being played.
	 */
	private TextView txt_song_title,name;
	/**
	 * Duration of the prepared track in milliseconds, set in onPrepared and used only for the
	 * duration label.
	 */
	private int total;
	/**
	 * Display titles filled from songs_name in onCreate. It must have at least as many slots as
	 * songs_urls or the fill loop overflows; as written all three arrays hold 79 entries.
	 */
	public String[] quran = {"","","","","","","","","","","","","",
			"","","","","","","","","","","",
			"","","","","","","","","","","",
			"","","","","","","","","","","",
			"","","","","","","","","","","",
			"","","","","","","","","","","",
			"","","","","","","","","","",""};
	
	/**
	 * Stream sources in play order. Index i here pairs with songs_name[i] and quran[i], so an
	 * entry added or removed here must change all three arrays at the same position.
	 */
	final String [] songs_urls = {
			
			"http://6arbyatserver.3lbh.com/public/s/2vZ/Vkb04AuICdyeE-tnDp0wuTi4g.mp3",
			"http://6arbyatserver.3lbh.com/public/s/rDY/ewp4CBdBiDVJqH7erYnLpH17-.mp3",
			"http://6arbyatserver.3lbh.com/public/s/Y1f/Et3RtXC8nxT9toH6lzLWxwncO.mp3",
			"http://6arbyatserver.3lbh.com/public/s/kG-/JTzivn2OZ4qw9SAfxKUqnC7LO.mp3",
			"http://6arbyatserver.3lbh.com/public/s/gxx/9ZU5vVAkXXt692VEXi5xyvW88.mp3",
			"http://6arbyatserver.3lbh.com/public/s/niT/T2yKVLTVZjfM6IZ23ByCyexq0.mp3",
			"http://6arbyatserver.3lbh.com/public/s/gvn/fDUD3rexoza0sGxv0YxfOT21h.mp3",
			"http://6arbyatserver.3lbh.com/public/s/RfZ/xJZClt5rpsohDVtdeZOLw5Txl.mp3",
			"http://6arbyatserver.3lbh.com/public/s/4H-/WY0j19mdp9roN2lKeNE55vM1e.mp3",
			"http://6arbyatserver.3lbh.com/public/s/4H-/WY0j19mdp9roN2lKeNE55vM1e.mp3",
			"http://6arbyatserver.3lbh.com/public/s/Ez-/2yrU2ZD5HJuXkwm9Ghh3imyis.mp3",
			"http://6arbyatserver.3lbh.com/public/s/phI/E0as4mhosAfennronhIacQdvD.mp3",
			"http://6arbyatserver.3lbh.com/public/s/Fo4/ROrXgr9pUycGHGfX3z9TjyHJe.mp3",
			"http://6arbyatserver.3lbh.com/public/s/7wi/b4CdVkL0xxZA86R7h7Ao-ZIRm.mp3",
			"http://6arbyatserver.3lbh.com/public/s/7KL/05CzDjXI4VP9cy10teYUUrYJQ.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/1GZ/X8AjLnkG7ZPSARV3gqTK8o4yG.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/wwB/PxhBdEzYipNNybg0RMkZvYmpZ.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/m5z/ZJ4OPPmR6IESeirCH-gCks0nd.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Wyc/wNLFqen46WfFfryhAJNejwq2I.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/m2-/ViSXf0FuXlKvLQqoYMUmcoFNM.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/oYJ/XTb0-24mQvJCR8JKgeCCA36oA.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/aAD/3J1grNyNTqtqSSZ80B2HTISJ5.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/avt/N5zvsPbQSeCRZmdwoZ6wNr3AH.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/S6R/5BDBCnK06eciune678uptbuB1.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/lUq/5Zp59FNIJ0g3AZtVBQN1YH6H7.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/6bk/4ON6W9my0MYHZwYC-q1BoOSYv.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/R96/FCQWFi9ObSu07AQrVBOotKcdN.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/yxj/AAqFU8nrbpTVhLlhhtzNISBOD.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/K4-/uHvSK-TyLMb3EObTmJhg-QC2x.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/-lv/tCeqkNnULKKepnB1lH9AekFK0.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/tq1/z5QGrAaJ-atBbEy4P-v28bsu1.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/qRK/tdCX8YmVmXcRN-e819k6iBKvx.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/QmG/ZAKX9WkSLqf9wqjDF4K6I9UwJ.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/f1W/dweqcMpuzKKWuAcSTElVSnPs1.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/uem/VTYEe-rQFNur4euhSBDnQWzL2.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Ulu/GuXv9YSbHLRgCH-ggyJdCyBDD.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Vio/7KZ3u3yObOpsIoaSZHWqDGwhU.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/mBD/uJPlpRri0qJbLrKfirDWtqTxB.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/0Ny/2WQXEgLYCtNwNOz8yfXnk0lwp.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/8XI/IcGn0X9YtzudCnzBr6uYHEsBd.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/yqi/fkPwfIegCENXTzw8b0m2ZGuuw.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/IoA/UN4g3ePqKYaMEMco1X8yjjZQt.mp3" ,
			"http://s4.3lbh.com/s/qIztOrF-H9ukibtkk8kZACy1U.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/HRY/zaBRl4I3C1FTAZl0IuvnGc70M.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Aln/fmEiXYgdO62vHgvJpYBNrILIU.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/6a-/HqTZdgFJkodQ3O5n11W6i9tfn.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/ozW/7sq5AlVNvA7HaYmBWWFA3j1MF.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/-Tk/puXpgAvLl1sOgaLVpyvBC2fDH.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/q8b/XDFp0ZVcV4168RBXSFcYxwm1u.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/-wf/q6Jt0UBE5cxvaDUi3IlXEmzpo.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/uX3/Chha7GL4UPWY9Q9PjEhd6XEEV.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/WAz/QiWjA42irsZyWzmP5JlA4900G.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/MOF/FGgR31botHRrb3A8u3KRa10mm.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/mme/uIQHRHSAPekgbTFMf0s5lAguP.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/ZuA/K76LuVcHbrK9QSEwgSUdzNxsk.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/XOA/lborLkbNSaGfM6Fmyq06Brp--.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Jpe/cBx4shOP4izJlDgCvp4h-Kl7V.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/QsP/N6kVOHmyWV-BEGitRirsX1GYG.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/0C8/qtpbIuGmojRwzbsFRRTd3Kyex.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/309/fnHUN-s-LPihOtUPmrDGRWKo6.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/PsH/6e8hjgVf9DCe4SP62nw5oiTHA.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/df3/i2RwM3VcA3EMag-PunN5Jp3aZ.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/ZDJ/XPF6DEFjsnwSpd4FGQF2nWz7V.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Bq2/xpOUGpJRkxje5EyNJC9UlsYh-.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/XdJ/Zty7R4wN3IDRTocFUlVtrjvQA.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/R1A/4fG6phHW2BfYdwzrKUlUUj8AB.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/5G8/D0mPcc2JDrWQZnIPtiEU9rEHr.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/RRI/2Vm98gbzUp2DDGp1vDvYAqBmW.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/rrs/1na9nTFp8mfKEAh4V9wOeUuej.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/InG/UpP5FOmsm4bIjuUDAarikq9Gl.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Zrn/vx8V-2h5zmMNUU2ZJjnrlQ5ID.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Mbo/D8-h-jc9zgNJdBZx5MuQyhCiw.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/QRA/lA-IVOSJQcvSLMqTzuoaRKWxW.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/CeI/pDQxs646pJZgK73z0PaCVHUrc.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/MJz/IP985JBN47wdLM4PKJ3iKLGLH.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/6E5/pzr9Df8gk1PfIjx13xKWujuFY.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/Wn9/CRpYyZuyyPiL1GWZIloHKxemn.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/XOA/lborLkbNSaGfM6Fmyq06Brp--.mp3" ,
			"http://6arbyatserver.3lbh.com/public/s/1GZ/X8AjLnkG7ZPSARV3gqTK8o4yG.mp3"
			
			};
	/**
	 * List labels, shown by the adapter directly and copied into quran, in the same order as
	 * songs_urls.
	 */
	final String [] songs_name ={"انت عمري - ام كلثوم","سيرة الحب - ام كلثوم","الف ليلة و ليلة - ام كلثوم","الاطلال - ام كلثوم",
		"امل حياتي - ام كلثوم","بعيد عنك - ام كلثوم","القلب يعشق كل جميل - ام كلثوم",
		"فكروني - ام كلثوم","انساك - ام كلثوم","اسال روحك - ام كلثوم","الحب كله - ام كلثوم","يا مسهرني - ام كلثوم",
		"اغداً ألقاك - ام كلثوم","فات الميعاد - ام كلثوم","ومرت الايام - ام كلثوم","حب ايه - ام كلثوم","هذه ليلتي - ام كلثوم",
		"اروح لمين - ام كلثوم","ليلة حب - ام كلثوم","هو صحيح الهوى غلاب - ام كلثوم","للصبر حدود - ام كلثوم","رباعيات الخيام - ام كلثوم","من اجل عينيك - ام كلثوم","كل ليلة وكل يوم - ام كلثوم",
		"حيرت قلبي - ام كلثوم","الحب كده - ام كلثوم","ثورة الشك - ام كلثوم","عودت عيني - ام كلثوم","هجرتك - ام كلثوم",
		"عن العشاق سالوني - ام كلثوم","انت الحب - ام كلثوم","اراك عصي الدمع - ام كلثوم","يا ظالمني - ام كلثوم",
		"الاوله في الغرام - ام كلثوم","حكم علينا الهوى - ام كلثوم","انا في انتظارك - ام كلثوم","ياللي كان يشجيك انيني - ام كلثوم",
		"الرضا و النور - ام كلثوم","الثلاثية المقدسة - ام كلثوم","سلوا قلبي - ام كلثوم","رق الحبيب و واعدني - ام كلثوم",
		"حلم - ام كلثوم","يا صباح الخير - ام كلثوم","ولد الهدى - ام كلثوم","لسى فاكر - ام كلثوم","رابعة العدوية - ام كلثوم",
		"شمس الاصيل - ام كلثوم","قصة الامس - ام كلثوم","على بلد المحبوب - ام كلثوم","غلبت أصالح في روحي - ام كلثوم","جددت حبك ليه - ام كلثوم",
		"ذكريات - ام كلثوم","بتفكر في مين - ام كلثوم","الامل - ام كلثوم","لا يا حبيبي - ام كلثوم","دليلي أحتار - ام كلثوم",
		"مش ممكن ابداً - ام كلثوم","يا طول عذابي - ام كلثوم","اذكريني - ام كلثوم","ح سيبك للزمن - ام كلثوم","يا جمال يا مثال الوطنية - ام كلثوم",
		"ثوار ثوار - ام كلثوم","قصيدة مصر - ام كلثوم","طوف و شوف - ام كلثوم","صوت الوطن - ام كلثوم","ابتسام الزهر - ام كلثوم",
		"جددت حبك ليه - ام كلثوم","اخذت صوتي من روحي - ام كلثوم","نشيد الجلاء - ام كلثوم","راجعين بقوة السلاح - ام كلثوم","بالسلام احنا ابتدينا - ام كلثوم",
		"الفجر الجديد - ام كلثوم","يا طير يا عايش اسير - ام كلثوم","يا بهجة العيد السعيد - ام كلثوم","يا ليل نجومك شهود - ام كلثوم","ياللي ودادي صفاك - ام كلثوم",
		"صوت بلادنا - ام كلثوم","دليلي أحتار - ام كلثوم","حب ايه - ام كلثوم"
	};
	
	/**
	 * A Java Thread may be started only once, so this thread is started through the up flag on the
	 * first list click or play press and is never restarted.
	 */
	Thread updateSeekBar;
	private MediaPlayer mediaPlayer;

	SeekBar sb;
	CountDownTimer timer;
	/**
	 * Written by the seek-bar thread and read on the UI thread by the timer and the seek listener,
	 * so the elapsed label can lag up to about 500 ms behind the player.
	 */
	public int currentPosition;
	AudioManager audioManager;

	/**
	 * Sampled once when the seek-bar thread starts; nothing else in this class reads it.
	 */
	public long totalDuration;
	
	/**
	 * A single interstitial is reused. Each show is followed by a new load request, so the next
	 * isLoaded check can succeed.
	 */
	InterstitialAd mInterstitialAd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);


		ImageButton btn_prev = (ImageButton) findViewById(R.id.imageButton_prev);
		ImageButton btn_next = (ImageButton) findViewById(R.id.imageButton_next);
		final ImageButton btn_play = (ImageButton) findViewById(R.id.imageButton_play);
		name = (TextView) findViewById(R.id.name);
		final TextView textViewDuration = (TextView) findViewById(R.id.textViewDuration);
		final TextView textViewCurrentTime = (TextView) findViewById(R.id.textViewCurrentTime);
		
		// Look up the AdView as a resource and load a request.
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    // The banner is loaded once here and needs no further handling in this class.
	    mAdView.loadAd(adRequest);
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
	    requestNewInterstitial();
	    // When the user closes an interstitial, a fresh one is loaded. The same request is also
	    // made right after each show.
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            requestNewInterstitial();
	        }
	    });

		sb = (SeekBar) findViewById(R.id.seekBar);
		updateSeekBar = new Thread()
		{
		    @Override
		    public void run(){
			// Runs until interrupted by onDestroy. An interrupt during sleep raises
			// InterruptedException and ends the thread through the return; an interrupt between
			// sleeps ends it at the loop check.
			totalDuration = mediaPlayer.getDuration();
			currentPosition=0;
	               while(!isInterrupted()) {
			    try{
	                   sleep(500);
	                   currentPosition = mediaPlayer.getCurrentPosition();
	                   // The bar's maximum is the track duration set in onPrepared, so progress
	                   // and position share one millisecond scale.
	                   sb.setProgress(currentPosition);
	               }catch (InterruptedException e){
	                   return;
	               }
	           }
		    }
		};
		
		mediaPlayer= new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Called after every prepareAsync that finishes. Playback starts only here, so a track
		// change shows no progress until preparation completes.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
				sb.setMax(mediaPlayer.getDuration());
				total = mediaPlayer.getDuration();
				textViewDuration.setText(milliSecondsToTimer(total));
			}
		});

		final ListView lv= (ListView) findViewById(R.id.lv);

		// String.replace with the whole URL as the target returns the replacement, so each
		// quran[i] ends up equal to songs_name[i].
		for(int i=0;i<songs_urls.length;i++)
		{
			quran[i]=songs_urls[i].replace(songs_urls[i], songs_name[i]);
		}
		// Each row inflates R.layout.text_style and puts the title into its R.id.tx view.
		ListAdapter ayoubList = new ArrayAdapter<String>(this,R.layout.text_style,R.id.tx, songs_name);
		lv.setAdapter(ayoubList);

		// The range that seeking relies on is set again in onPrepared once a duration is known.
		sb.setMax(mediaPlayer.getDuration());
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Seeks both when a drag starts and when it ends. Progress is in milliseconds, so
				// the bar value maps straight to a player position.
				mediaPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mediaPlayer.seekTo(seekBar.getProgress());
				// Shows the last sampled currentPosition rather than the seek target, so the label
				// catches up only after the thread's next sample and the timer's next tick.
				textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));
			}
		});


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Records the chosen index so that next, previous and play continue from this
				// track.
				counter= position;
				try {
			        // reset returns the player to the idle state from any state, which
			        // setDataSource requires, so a track can be picked while another is playing or
			        // paused.
			        mediaPlayer.reset();
			        mediaPlayer.setDataSource(songs_urls[position]);
			    } catch (IllegalArgumentException e) {
			        e.printStackTrace();
			    } catch (SecurityException e) {
			        e.printStackTrace();
			    } catch (IllegalStateException e) {
			        e.printStackTrace();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
				try {
					mediaPlayer.prepareAsync();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
				// up is 1 until the seek-bar thread has been started and 2 afterwards. This stops
				// a second start, which would throw IllegalThreadStateException.
				if(up==1){
				updateSeekBar.start();
				up=2;
				}
				name.setText(quran[position]);
				if (mInterstitialAd.isLoaded()) {
				    mInterstitialAd.show();
				    requestNewInterstitial();
				} 
	        }
	    });


		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves forward and wraps at the end: with 79 URLs, counter 78 goes to 0, and any
				// lower value goes up by one.
				if (counter < (songs_urls.length-1)) {
					counter=counter+1;
					try {
					        // Failures from reset are discarded here so that the source can still
					        // be set.
					        mediaPlayer.reset();
					    } catch (Exception e) {

					    }
					try {
					        mediaPlayer.setDataSource(songs_urls[counter]);
					    } catch (IllegalArgumentException e) {
					        e.printStackTrace();
					    } catch (SecurityException e) {
					        e.printStackTrace();
					    } catch (IllegalStateException e) {
					        e.printStackTrace();
					    } catch (IOException e) {
					        e.printStackTrace();
					    }
					try {
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				else {
					
					counter=0;
					try {
				        mediaPlayer.reset();
				    } catch (Exception e) {

				    }
					try {
				        mediaPlayer.setDataSource(songs_urls[counter]);
				    } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    } catch (SecurityException e) {
				        e.printStackTrace();
				    } catch (IllegalStateException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
				    try {
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				// The title updates right away, before preparation finishes.
				name.setText(quran[counter]);
					if (mInterstitialAd.isLoaded()) {
					    mInterstitialAd.show();
					    requestNewInterstitial();
					} 
			}
		});

		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves back and wraps at the start: counter 0 goes to the last index,
				// songs_urls.length - 1, and any higher value goes down by one.
				if (counter > 0) {
					counter=counter - 1;
					try {
				        mediaPlayer.reset();
				    } catch (Exception e) {

				    }
					try {
				        mediaPlayer.setDataSource(songs_urls[counter]);
				    } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    } catch (SecurityException e) {
				        e.printStackTrace();
				    } catch (IllegalStateException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
					try {
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				else {
					
					counter=songs_urls.length-1;
					try {
				        mediaPlayer.reset();
				    } catch (Exception e) {

				    }
					try {
				        mediaPlayer.setDataSource(songs_urls[counter]);
				    } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    } catch (SecurityException e) {
				        e.printStackTrace();
				    } catch (IllegalStateException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
				    try {
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				// Shows an interstitial if one is loaded and then requests the next, the same as
				// the other controls.
				name.setText(quran[counter]);
				if (mInterstitialAd.isLoaded()) {
				    mInterstitialAd.show();
				    requestNewInterstitial();
				} 
			}
		});

		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing keeps the player's current position, which the resume path below relies
				// on.
				if (mediaPlayer.isPlaying()) {
					btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
					mediaPlayer.pause();
				} 
				else {
					btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
					// No reset is done here. On the first press the player is idle, so this sets
					// songs_urls[counter] and the prepare below starts it through onPrepared.
					// After a pause the player already has a source, so setDataSource throws
					// IllegalStateException, which is caught and printed.
					try {
				        mediaPlayer.setDataSource(songs_urls[counter]);
				    } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    } catch (SecurityException e) {
				        e.printStackTrace();
				    } catch (IllegalStateException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
					// In the paused state prepareAsync is not allowed and throws
					// IllegalStateException, so the catch below resumes playback with start.
					try {
						mediaPlayer.prepareAsync();
					} catch (IllegalStateException e) {
						// a paused song: resume it where it was
						mediaPlayer.start();
					}
					if(up==1){
						updateSeekBar.start();
						up=2;
					}
				}
				name.setText(quran[counter]);
				if (mInterstitialAd.isLoaded()) {
				    mInterstitialAd.show();
				    requestNewInterstitial();
				} 
				
			}
		});

		// A one-second countdown with a one-second interval whose onFinish starts it again, so it
		// keeps refreshing the elapsed label until it is cancelled.
		timer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long l) {
				textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));
				
			}
			@Override
			public void onFinish() {
				timer.start();
			}
		};
		timer.start();
	}

	/**
	 * Index of the current track in songs_urls, shared by the list, the previous, next and play
	 * handlers, and the title label. It starts at 0, so play before any choice starts the first
	 * track.
	 */
	private int counter=0;
	private int up=1;
	@Override
	public void onClick(View v) {}
	/**
	 * Formats milliseconds as m:ss, or h:mm:ss once there is a full hour. For example, 3725000 ms
	 * gives 1 hour, 2 minutes and 5 seconds, which becomes "1:02:05", while 65000 ms gives "1:05".
	 */
	public String milliSecondsToTimer(long milliseconds){
	    String finalTimerString = "";
	    String secondsString = "";
	     
	    // Convert total duration into time
	       int hours = (int)( milliseconds / (1000*60*60));
	       // The cast applies to the remainder, which is below one hour in milliseconds and so
	       // fits an int, before dividing by one minute.
	       int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
	       int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

	    // Add hours if there
	    if(hours > 0){
	        // Minutes are padded to two digits only after an hour part; without hours they print
	        // as they are, such as "7:03".
	        finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
	    }
	     
	    // Prepending 0 to seconds if it is one digit
	    if(seconds < 10){ 
	        secondsString = "0" + seconds;
	    }else{
	        secondsString = "" + seconds;
	    }
	     
	    finalTimerString = finalTimerString + minutes + ":" + secondsString;

	    // return timer string
	    return finalTimerString;
	}
	
	@Override
	public void onBackPressed() {
		// Stops playback and the label timer before the default back handling finishes the
		// activity.
		mediaPlayer.stop();
		timer.cancel();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer, ends the seek-bar thread and frees the player's resources. The timer
		// and the thread both read the player, so they are stopped before release.
		timer.cancel();
		updateSeekBar.interrupt();
		mediaPlayer.release();
		super.onDestroy();
	}

	private void requestNewInterstitial() {
	    // Builds a request and loads the shared interstitial. It is called from onCreate, from
	    // onAdClosed and after each show.
	    AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("YOUR_DEVICE_HASH")
	            .build();

	    mInterstitialAd.loadAd(adRequest);
	}
	
}
