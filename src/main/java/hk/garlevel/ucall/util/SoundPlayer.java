/*
 * Loads ten raw key sounds into one SoundPool when constructed, keyed by resource id, so play only
 * looks up the pool's sound id and starts it without waiting.
 */
package hk.garlevel.ucall.util;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;

/**
 * 拨号按键音：预加载 R.raw.one..zero
 */
public final class SoundPlayer {
	/**
	 * Up to four sounds can play at once, on the music volume stream.
	 */
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();

	public SoundPlayer() {
		int[] raws = { R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five,
				R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.zero };
		for (int raw : raws)
			sounds.put(raw, pool.load(UCallApplication.instance, raw, 1));
	}

	/** 播放已预加载的声音(不阻塞) */
	public void play(int resId) {
		// A resource id outside the preloaded ten reads as 0 from the SparseIntArray; full volume
		// on both channels, no loop, normal rate.
		pool.play(sounds.get(resId), 1f, 1f, 0, 0, 1f);
	}
}
