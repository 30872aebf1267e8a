/*
 * Manages Android audio effects for one audio session: equalizer, virtualizer, bass boost, preset
 * reverb and environmental reverb, with the last-built instance held statically. The constructor
 * restores enable bits and saved Settings from a '|'-separated string, the same format toString
 * produces. createEffect or reconstruct then builds platform effects into the five-slot mEffects
 * array, either reapplying saved Settings or capturing the device's own. The nested Dm* wrappers
 * check that a slot is live, and for most calls their own enable flag, before forwarding to the
 * platform effect, and they notify the registered listener after each change. Equalizer presets
 * come from the in-class table PRESET_TYPE rather than the device.
 */
package com.garvolio.dms.player;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.util.misc.DeviceSupport;
import com.garvolio.util.misc.StringUtils;

import java.util.StringTokenizer;

@SuppressWarnings("deprecation")
public class DmAudioEffect {

	/**
	 * Each effect has its own power-of-two bit, so the flags combine with OR and are tested with
	 * AND. EFFECT_ALL is 2+4+8+16+32 = 62.
	 */
	static public int EFFECT_NONE = 0;
	static public int EFFECT_EQUALIZER = 2;
	static public int EFFECT_VIRTUALIZER = 4;
	static public int EFFECT_BASSBOOST = 8;
	static public int EFFECT_PRESETREVERB = 16;
	static public int EFFECT_ENVIRONMENTALREVERB = 32;
	static public int EFFECT_ALL = EFFECT_EQUALIZER | EFFECT_VIRTUALIZER
			| EFFECT_BASSBOOST | EFFECT_PRESETREVERB
			| EFFECT_ENVIRONMENTALREVERB;

	/**
	 * Called by notifyConfigChanged after each successful change made through a wrapper. It is set
	 * last in the constructor.
	 */
	private OnConfigChangedListener mOnConfigChangedListener;

	public void setOnConfigChangedListener(OnConfigChangedListener listener) {
		mOnConfigChangedListener = listener;
	}

	/**
	 * SUCCESS is 0, which lets the status returned by AudioEffect.setEnabled be compared against
	 * it directly.
	 */
	public static int SUCCESS = 0;
	public static int INVALID_OPERATION = -1;

	/**
	 * Set by the constructor to the newest instance. The static release() and Instance() act only
	 * on this object.
	 */
	private static DmAudioEffect mCurrentEffect;

	/**
	 * Returns the newest constructed instance on supported devices and null otherwise. It can
	 * still be null on a supported device before any construction.
	 */
	public static DmAudioEffect Instance() {
		if (DeviceSupport.isSupported()) {
			return mCurrentEffect;
		} else {
			return null;
		}
	}

	/**
	 * Kept so the wrappers can rebuild the effects for the same session through createEffect after
	 * losing control.
	 */
	int mSessionId;
	/**
	 * Only the EFFECT_NONE check in createEffect and reconstruct reads this; the Enable* methods
	 * set or clear single bits in it.
	 */
	private int mEnableFlag = EFFECT_NONE;
	private int mPriority;

	/**
	 * On an unsupported device it returns right away, so the instance never becomes current and
	 * owns no effects. The order of steps matters. release() runs while mCurrentEffect still
	 * points to the previous instance, so that instance's effects are freed first. Next,
	 * setProperties loads enable bits and Settings from backupStr. Only then is this instance made
	 * current and its effects built from those Settings. A null or malformed backupStr leaves the
	 * Settings null, and createEffect then reads them from the device.
	 */
	public DmAudioEffect(int priority, int sessionId, int enableFlag,
			String backupStr, OnConfigChangedListener listener) {
		DebugLog.init();
		if (!DeviceSupport.isSupported()) {
			return;
		}
		this.release();
		mPriority = priority;
		mEnableFlag = enableFlag;
		setProperties(backupStr);
		mCurrentEffect = this;
		createEffect(sessionId);
		setOnConfigChangedListener(listener);
	}

	/**
	 * Slot order is fixed: 0 equalizer, 1 virtualizer, 2 bass boost, 3 preset reverb, 4
	 * environmental reverb. Every cast in the wrappers depends on this order.
	 */
	AudioEffect[] mEffects = new AudioEffect[TotalEffects];

	/**
	 * Builds the effects for slots 0 to 2 only. Each one gets saved Settings or has its device
	 * defaults captured, and is then switched on or off from its wrapper's enable flag. A slot
	 * keeps its effect only when setEnabled returns SUCCESS. If construction throws, the slot is
	 * left null and the loop moves on to the next effect.
	 */
	final void createEffect(int sessionId) {
		int ret = 0;
		mSessionId = sessionId;
		if (EFFECT_NONE == mEnableFlag) {
			return;
		}
		// The static release() frees the current instance's effects, so earlier platform effects
		// are freed before new ones are made for the session.
		this.release();
		for (int i = 0; i < TotalEffects; i++) {
			switch (i) {
			case 0: {
				try {
					Equalizer eq = new Equalizer(mPriority, mSessionId);
					// A blank saved value counts as preset 0, and a negative one is clamped to 0.
					// Preset 0 forces the all-zero first row of PRESET_TYPE.
					String eqPreset = GarvolioApp.settings.getValue(
							"eq_selected", false);
					int preset = StringUtils.isBlank(eqPreset) ? 0 : StringUtils.toInt(eqPreset);
					if (preset < 0) {
						preset = 0;
					}
					ret = 0;

					// With no saved Settings, the device's current properties become the baseline.
					// Only preset 0 then writes band levels; any other preset leaves the device
					// levels untouched.
					if (null == mEqualizerSettings) {
						try {
							mEqualizerSettings = eq.getProperties();
						} catch (Throwable e) {
							e.printStackTrace();
							mEqualizerSettings = new Equalizer.Settings();
						}
						if (preset == 0) {
							mEqualizerSettings.curPreset = 0;

							int numBands = eq.getNumberOfBands();
							// PRESET_TYPE rows have 5 entries, so at most 5 bands are written even
							// when the device reports more.
							numBands = Math.min(5, numBands);
							short band = 0;
							while (band < numBands) {
								// Table values are scaled by 100 into the millibel units Equalizer
								// uses. For example, row 1 {7,4,-3,5,5} becomes 700, 400, -300,
								// 500 and 500 mB.
								eq.setBandLevel(
										band,
										(short) (PRESET_TYPE[mEqualizerSettings.curPreset][band] * 100));
								band++;
							}
						}
					} else {
						short numPresets = (short) PRESET_TYPE.length;
						int numBands = eq.getNumberOfBands();
						numBands = Math.min(5, numBands);

						if (preset == 0) {
							mEqualizerSettings.curPreset = 0;
						}
						// A curPreset inside the table reapplies that row. Any other value, such
						// as -1 for a custom curve, is marked -1 and the saved per-band levels are
						// restored.
						if (mEqualizerSettings.curPreset < numPresets
								&& mEqualizerSettings.curPreset >= 0) {
							short band = 0;
							while (band < numBands) {
								eq.setBandLevel(
										band,
										(short) (PRESET_TYPE[mEqualizerSettings.curPreset][band] * 100));
								band++;
							}
						} else {
							mEqualizerSettings.curPreset = -1;
							for (short band = 0; band < numBands; band++) {
								eq.setBandLevel(band,
										mEqualizerSettings.bandLevels[band]);
							}
						}
					}

					// The wrapper's enable flag comes from the restored enable bits (default
					// true), not from mEnableFlag.
					ret = eq.setEnabled(mDmEq.enable);
					if (SUCCESS == ret) {
						mEffects[0] = eq;
					} else {
						mEffects[0] = null;
					}
					DebugLog.flush();
				} catch (Throwable e) {
					mEffects[0] = null;
					e.printStackTrace();
				}
			}
				break;
			case 1: {
				try {
					Virtualizer vir = new Virtualizer(mPriority, mSessionId);
					if (null == mVirtualizerSettings) {
						try {
							mVirtualizerSettings = vir.getProperties();
						} catch (Throwable e) {
							// If both the read and the fallback fail, mVirtualizerSettings stays
							// null, and the next build tries to read it from the device again.
							try {
								e.printStackTrace();
								mVirtualizerSettings = new Virtualizer.Settings();
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						}
					} else {
						vir.setProperties(mVirtualizerSettings);
					}
					ret = vir.setEnabled(mDmVir.enable);
					if (SUCCESS == ret) {
						mEffects[1] = vir;
					} else {
						mEffects[1] = null;
					}
					DebugLog.flush();
				} catch (Throwable e) {
					mEffects[1] = null;
					e.printStackTrace();
				}
			}
				break;
			case 2: {
				try {
					BassBoost bb = new BassBoost(mPriority, mSessionId);
					if (null == mBassBoostSettings) {
						try {
							mBassBoostSettings = bb.getProperties();
						} catch (Throwable e) {
							e.printStackTrace();
							mBassBoostSettings = new BassBoost.Settings();
						}
					} else {
						bb.setProperties(mBassBoostSettings);
					}
					ret = bb.setEnabled(mDmBb.enable);

					if (SUCCESS == ret) {
						mEffects[2] = bb;
					} else {
						mEffects[2] = null;
						// A bass boost that fails to enable is released here, so its slot ends up
						// empty and it holds no platform resource.
						bb.release();
					}
				} catch (Throwable e) {
					mEffects[2] = null;
					e.printStackTrace();
				}
			}
				break;
			}
		}
	}

	/**
	 * Like createEffect, but it fills slots 0 to 3. For the equalizer it applies the PRESET_TYPE
	 * row of the saved preset, as createEffect does.
	 */
	public void reconstruct(int sessionId) {
		int ret = 0;
		mSessionId = sessionId;
		if (EFFECT_NONE == mEnableFlag) {
			return;
		}
		this.release();
		for (int i = 0; i < TotalEffects; i++) {
			switch (i) {
			case 0: {
				try {
					Equalizer eq = new Equalizer(mPriority, mSessionId);
					if (null == mEqualizerSettings) {
						// Unlike createEffect, this read has no inner fallback. A failure skips to
						// the outer catch and leaves the slot null.
						mEqualizerSettings = eq.getProperties();
					} else {
						short numPresets = (short) PRESET_TYPE.length;
						short numBands = eq.getNumberOfBands();
						// curPreset indexes PRESET_TYPE; its row is written to the first 5 bands.
						if (mEqualizerSettings.curPreset < numPresets
								&& mEqualizerSettings.curPreset >= 0) {
							for (short band = 0; band < Math.min(5, numBands); band++) {
								eq.setBandLevel(band,
										(short) (PRESET_TYPE[mEqualizerSettings.curPreset][band] * 100));
							}
						} else {
							mEqualizerSettings.curPreset = -1;
							// This restore loop covers every band the device reports, not just the
							// first 5.
							for (short band = 0; band < numBands; band++) {
								eq.setBandLevel(band,
										mEqualizerSettings.bandLevels[band]);
							}
						}
					}

					ret = eq.setEnabled(mDmEq.enable);
					if (SUCCESS == ret) {
						mEffects[0] = eq;
					} else {
						mEffects[0] = null;
					}
					DebugLog.flush();
				} catch (Throwable e) {
					mEffects[0] = null;
					e.printStackTrace();
				}
			}
				break;
			case 1: {
				try {
					Virtualizer vir = new Virtualizer(mPriority, mSessionId);
					if (null == mVirtualizerSettings) {
						mVirtualizerSettings = vir.getProperties();
					} else {
						vir.setProperties(mVirtualizerSettings);
					}
					ret = vir.setEnabled(mDmVir.enable);
					if (SUCCESS == ret) {
						mEffects[1] = vir;
					} else {
						mEffects[1] = null;
					}
					DebugLog.flush();
				} catch (Throwable e) {
					mEffects[1] = null;
					e.printStackTrace();
				}
			}
				break;
			case 2: {
				try {
					BassBoost bb = new BassBoost(mPriority, mSessionId);
					if (null == mBassBoostSettings) {
						mBassBoostSettings = bb.getProperties();
					} else {
						bb.setProperties(mBassBoostSettings);
					}
					ret = bb.setEnabled(mDmBb.enable);

					if (SUCCESS == ret) {
						mEffects[2] = bb;
					} else {
						mEffects[2] = null;
						bb.release();
					}
				} catch (Throwable e) {
					mEffects[2] = null;
					e.printStackTrace();
				}
			}
				break;
			case 3: {
				try {
					// Slot 3 is filled here but never by createEffect, so getDmPr only returns its
					// wrapper after reconstruct or EnablePresetReverb.
					PresetReverb pr = new PresetReverb(mPriority, mSessionId);
					if (null == mPresetReverbSettings) {
						mPresetReverbSettings = pr.getProperties();
					} else {
						pr.setProperties(mPresetReverbSettings);
					}
					ret = pr.setEnabled(mDmPr.enable);

					if (SUCCESS == ret) {
						mEffects[3] = pr;
					} else {
						mEffects[3] = null;
					}
				} catch (Throwable e) {
					mEffects[3] = null;
					e.printStackTrace();
				}
			}
				break;
			}
		}
	}

	/**
	 * Package-visible so DmEq can update it. Its curPreset is an index into PRESET_TYPE, or -1 for
	 * a custom curve.
	 */
	Equalizer.Settings mEqualizerSettings;
	private Virtualizer.Settings mVirtualizerSettings;
	private BassBoost.Settings mBassBoostSettings;
	private PresetReverb.Settings mPresetReverbSettings;
	private EnvironmentalReverb.Settings mEnvReverbSettings;

	/**
	 * Returns the same serialized form that setProperties accepts, which lets the caller store and
	 * later restore the configuration.
	 */
	public String getProperties() {
		return toString();
	}

	/**
	 * First refreshes each cached Settings from its live effect. The equalizer's curPreset is
	 * carried over because the device's Settings carry its own preset number, not this class's
	 * table index. A read failure stops the refresh, and whatever is cached is still written out.
	 */
	@Override
	public String toString() {
		try {
			if (mEffects[0] != null && null != mEqualizerSettings) {
				short preset = mEqualizerSettings.curPreset;
				mEqualizerSettings = ((Equalizer) mEffects[0]).getProperties();
				mEqualizerSettings.curPreset = preset;
			}
			if (mEffects[1] != null) {
				mVirtualizerSettings = ((Virtualizer) mEffects[1])
						.getProperties();
			}
			if (mEffects[2] != null) {
				mBassBoostSettings = ((BassBoost) mEffects[2]).getProperties();
			}
			if (mEffects[3] != null) {
				mPresetReverbSettings = ((PresetReverb) mEffects[3])
						.getProperties();
			}
			if (mEffects[4] != null) {
				mEnvReverbSettings = ((EnvironmentalReverb) mEffects[4])
						.getProperties();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		StringBuffer str = new StringBuffer();
		str.append("DmAudioEffect");
		// The flag is rebuilt from the wrapper enable fields. For example, equalizer and bass
		// boost on gives 2|8 = 10, so the output starts "DmAudioEffect|10|Equalizer|...".
		int effectFlag = EFFECT_NONE;
		if (mDmEq.enable) {
			effectFlag |= EFFECT_EQUALIZER;
		}
		if (mDmVir.enable) {
			effectFlag |= EFFECT_VIRTUALIZER;
		}
		if (mDmBb.enable) {
			effectFlag |= EFFECT_BASSBOOST;
		}
		if (mDmPr.enable) {
			effectFlag |= EFFECT_PRESETREVERB;
		}
		if (mDmEr.enable) {
			effectFlag |= EFFECT_ENVIRONMENTALREVERB;
		}
		str.append("|").append(effectFlag);

		// Each Settings object writes itself with its own toString, and the matching
		// Settings(String) constructor in setProperties parses it back.
		if (null != mEqualizerSettings) {
			str.append("|Equalizer|").append(mEqualizerSettings.toString());
		}
		if (null != mVirtualizerSettings) {
			str.append("|Virtualizer|")
					.append(mVirtualizerSettings.toString());
		}
		if (null != mBassBoostSettings) {
			str.append("|BassBoost|").append(mBassBoostSettings.toString());
		}
		if (null != mPresetReverbSettings) {
			str.append("|PresetReverb|").append(
					mPresetReverbSettings.toString());
		}
		if (null != mEnvReverbSettings) {
			str.append("|EnvReverb|").append(mEnvReverbSettings.toString());
		}

		return str.toString();
	}

	/**
	 * Expects the format built by toString: the marker "DmAudioEffect", then the flag, then
	 * name/value pairs. A missing marker or fewer than 2 tokens returns INVALID_OPERATION. A
	 * non-numeric flag makes Integer.parseInt throw, and nothing here catches it.
	 */
	public int setProperties(String data) {
		if (data == null) {
			return INVALID_OPERATION;
		}
		StringTokenizer st = new StringTokenizer(data, "|");
		int tokens = st.countTokens();
		if (tokens < 2) {
			return INVALID_OPERATION;
		}
		String key = st.nextToken();
		if (!key.equals("DmAudioEffect")) {
			return INVALID_OPERATION;
		}
		int effectFlag = Integer.parseInt(st.nextToken());
		// Each bit sets one wrapper's enable field. With flag 10, 10&2=2 turns the equalizer on,
		// 10&8=8 turns bass boost on, and the other three bits test as 0, so those effects are
		// off.
		mDmEq.enable = EFFECT_EQUALIZER == (effectFlag & EFFECT_EQUALIZER);
		mDmVir.enable = EFFECT_VIRTUALIZER == (effectFlag & EFFECT_VIRTUALIZER);
		mDmBb.enable = EFFECT_BASSBOOST == (effectFlag & EFFECT_BASSBOOST);
		mDmPr.enable = EFFECT_PRESETREVERB == (effectFlag & EFFECT_PRESETREVERB);
		mDmEr.enable = EFFECT_ENVIRONMENTALREVERB == (effectFlag & EFFECT_ENVIRONMENTALREVERB);

		// Tokens come in key/value pairs starting at index 2. A trailing key with no value ends
		// parsing. Settings parsed before a bad value stay assigned, while the failing one is
		// reset to null.
		for (int i = 2; i < tokens; i += 2) {
			key = st.nextToken();
			if (i + 1 >= tokens) {
				break;
			}
			if (key.equals("Equalizer")) {
				try {
					mEqualizerSettings = new Equalizer.Settings(st.nextToken());
				} catch (Throwable e) {
					e.printStackTrace();
					mEqualizerSettings = null;
					return INVALID_OPERATION;
				}
			} else if (key.equals("Virtualizer")) {
				try {
					mVirtualizerSettings = new Virtualizer.Settings(
							st.nextToken());
				} catch (Throwable e) {
					e.printStackTrace();
					mVirtualizerSettings = null;
					return INVALID_OPERATION;
				}
			} else if (key.equals("BassBoost")) {
				try {
					mBassBoostSettings = new BassBoost.Settings(st.nextToken());
				} catch (Throwable e) {
					e.printStackTrace();
					mBassBoostSettings = null;
					return INVALID_OPERATION;
				}
			} else if (key.equals("PresetReverb")) {
				try {
					mPresetReverbSettings = new PresetReverb.Settings(st
							.nextToken());
				} catch (Throwable e) {
					e.printStackTrace();
					mPresetReverbSettings = null;
					return INVALID_OPERATION;
				}
			} else if (key.equals("EnvReverb")) {
				try {
					mEnvReverbSettings = new EnvironmentalReverb.Settings(st
							.nextToken());
				} catch (Throwable e) {
					e.printStackTrace();
					mEnvReverbSettings = null;
					return INVALID_OPERATION;
				}
			}
		}
		return SUCCESS;
	}

	/**
	 * If there is no live equalizer, the bit in mEnableFlag changes, and turning it on builds an
	 * Equalizer that is stored in mEffects, so release() frees it and getDmEq returns it.
	 */
	final int EnableEqualizer(boolean on) {
		// Same pattern as the other Enable* methods. With a live effect, setEnabled is called only
		// when the state has to change, and any non-zero status becomes INVALID_OPERATION. When an
		// effect must be built, an exception from the platform constructor propagates to the
		// caller.
		int ret = SUCCESS;
		AudioEffect ae = mEffects[0];
		if (null == ae) {
			if (on) {
				mEnableFlag |= EFFECT_EQUALIZER;
				mEffects[0] = new Equalizer(mPriority, mSessionId);
				mEffects[0].setEnabled(true);
			} else {
				mEnableFlag &= ~EFFECT_EQUALIZER;
			}
		} else {
			if (ae.getEnabled() != on) {
				ret = ae.setEnabled(on);
				if (ret != SUCCESS) {
					ret = INVALID_OPERATION;
				}
			}
		}
		return ret;
	}

	/**
	 * Same as EnableEqualizer, but for the virtualizer in slot 1 and the EFFECT_VIRTUALIZER bit.
	 */
	final int EnableVirtualizer(boolean on) {
		int ret = SUCCESS;
		AudioEffect ae = mEffects[1];
		if (null == ae) {
			if (on) {
				mEnableFlag |= EFFECT_VIRTUALIZER;
				mEffects[1] = new Virtualizer(mPriority, mSessionId);
				mEffects[1].setEnabled(true);
			} else {
				mEnableFlag &= ~EFFECT_VIRTUALIZER;
			}
		} else {
			if (ae.getEnabled() != on) {
				ret = ae.setEnabled(on);
				if (ret != SUCCESS) {
					ret = INVALID_OPERATION;
				}
			}
		}
		return ret;
	}

	/**
	 * Same as EnableEqualizer, but for the bass boost in slot 2 and the EFFECT_BASSBOOST bit.
	 */
	final int EnableBassBoost(boolean on) {
		int ret = SUCCESS;
		AudioEffect ae = mEffects[2];
		if (null == ae) {
			if (on) {
				mEnableFlag |= EFFECT_BASSBOOST;
				mEffects[2] = new BassBoost(mPriority, mSessionId);
				mEffects[2].setEnabled(true);
			} else {
				mEnableFlag &= ~EFFECT_BASSBOOST;
			}
		} else {
			if (ae.getEnabled() != on) {
				ret = ae.setEnabled(on);
				if (ret != SUCCESS) {
					ret = INVALID_OPERATION;
				}
			}
		}
		return ret;
	}

	/**
	 * Same as EnableEqualizer, but for the preset reverb in slot 3 and the EFFECT_PRESETREVERB
	 * bit. A reverb built here starts with device defaults, not the saved Settings.
	 */
	final int EnablePresetReverb(boolean on) {
		int ret = SUCCESS;
		AudioEffect ae = mEffects[3];
		if (null == ae) {
			if (on) {
				mEnableFlag |= EFFECT_PRESETREVERB;
				mEffects[3] = new PresetReverb(mPriority, mSessionId);
				mEffects[3].setEnabled(true);
			} else {
				mEnableFlag &= ~EFFECT_PRESETREVERB;
			}
		} else {
			if (ae.getEnabled() != on) {
				ret = ae.setEnabled(on);
				if (ret != SUCCESS) {
					ret = INVALID_OPERATION;
				}
			}
		}
		return ret;
	}

	/**
	 * Same as EnableEqualizer, but for the environmental reverb in slot 4. No other method in this
	 * class builds that effect.
	 */
	final int EnableEnvReverb(boolean on) {
		int ret = SUCCESS;
		AudioEffect ae = mEffects[4];
		if (null == ae) {
			if (on) {
				mEnableFlag |= EFFECT_ENVIRONMENTALREVERB;
				mEffects[4] = new EnvironmentalReverb(mPriority, mSessionId);
				mEffects[4].setEnabled(true);
			} else {
				mEnableFlag &= ~EFFECT_ENVIRONMENTALREVERB;
			}
		} else {
			if (ae.getEnabled() != on) {
				ret = ae.setEnabled(on);
				if (ret != SUCCESS) {
					ret = INVALID_OPERATION;
				}
			}
		}
		return ret;
	}

	/**
	 * Each wrapper is created once per instance and keeps a back-reference to it. Its enable field
	 * is the value setProperties restores and toString writes.
	 */
	private DmEq mDmEq = new DmEq(this);
	private DmVir mDmVir = new DmVir(this);
	private DmBb mDmBb = new DmBb(this);
	private DmPr mDmPr = new DmPr(this);
	private DmEr mDmEr = new DmEr(this);

	/**
	 * A null return means the slot holds no live effect, so callers can tell a missing effect
	 * apart from a disabled one.
	 */
	public DmEq getDmEq() {
		return mEffects[0] != null ? mDmEq : null;
	}

	public DmVir getDmVir() {
		return mEffects[1] != null ? mDmVir : null;
	}

	public DmBb getDmBb() {
		return mEffects[2] != null ? mDmBb : null;
	}

	public DmPr getDmPr() {
		return mEffects[3] != null ? mDmPr : null;
	}

	public DmEr getDmEr() {
		return mEffects[4] != null ? mDmEr : null;
	}

	/**
	 * Static, and acts on mCurrentEffect rather than the receiver. It releases each live slot and
	 * nulls it, but keeps the cached Settings and enable fields so a later createEffect can
	 * rebuild from them.
	 */
	public static void release() {
		if (DeviceSupport.isSupported() && mCurrentEffect != null) {
			for (int i = 0; i < TotalEffects; i++) {
				if (null != mCurrentEffect.mEffects[i]) {
					mCurrentEffect.mEffects[i].release();
					mCurrentEffect.mEffects[i] = null;
				}
			}
		}
	}

	/**
	 * Sets the length of mEffects. The build loops in createEffect and reconstruct also run up to
	 * it.
	 */
	private static int TotalEffects = 5;

	/**
	 * One display name per preset index. It has 10 entries, parallel to the 10 rows of
	 * PRESET_TYPE.
	 */
	public static String[] PRESET_NAME = new String[] { "默认", "古典", "舞曲", "民谣",
			"重金属", "嘻哈", "爵士", "流行", "摇滚", "拉丁" };
	/**
	 * Row index is the equalizer preset number, and column is the band. Values are multiplied by
	 * 100 before being applied as millibel levels.
	 */
	public int[][] PRESET_TYPE = {
			{ 0, 0, 0, 0, 0 }, { 7, 4, -3, 5, 5 }, { 8, 0, 3, 5, 1 },
			{ 4, 0, 0, 3, -1 }, { 5, 1, 9, 4, 0 }, { 7, 4, 0, 1, 4 },
			{ 5, 3, -3, 3, 7 }, { -1, 3, 7, 1, -3 }, { 7, 4, -1, 4, 7 },
			{ 8, 3, -4, 1, 9 } };

	final void notifyConfigChanged() {
		if (null != mOnConfigChangedListener) {
			mOnConfigChangedListener.OnConfigChanged();
		}
	}

	public interface OnConfigChangedListener {

		public void OnConfigChanged();
	}

	/**
	 * Wraps the bass boost in slot 2. It starts enabled, and its getters return false or 0 when
	 * the slot is empty, when enable is false, or when the platform call throws.
	 */
	public static class DmBb {
		final DmAudioEffect owner;
		public boolean enable;

		public DmBb(DmAudioEffect ae) {
			owner = ae;
			enable = true;
		}

		public boolean getStrengthSupported() {
			if ((owner.mEffects[2] != null) && enable) {
				try {
					return ((BassBoost) owner.mEffects[2]).getStrengthSupported();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

		public int getRoundedStrength() {
			if ((owner.mEffects[2] != null) && enable) {
				try {
					return ((BassBoost) owner.mEffects[2]).getRoundedStrength();
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		/**
		 * If another session has taken control, createEffect rebuilds slots 0 to 2 from cached
		 * Settings before applying the strength. If the rebuild leaves slot 2 empty, the cast call
		 * fails inside the try and is swallowed. The listener is notified either way.
		 */
		public void setStrength(int level) {
			if ((owner.mEffects[2] != null) && enable) {
				if (!owner.mEffects[2].hasControl()) {
					owner.createEffect(owner.mSessionId);
				}
				try {
					((BassBoost) owner.mEffects[2]).setStrength((short) level);
				} catch (Throwable e) {
				}
				owner.notifyConfigChanged();
			}
		}

		public boolean getEnabled() {
			if (owner.mEffects[2] != null) {
				try {
					return ((BassBoost) owner.mEffects[2]).getEnabled();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

		/**
		 * The local enable field and the listener change only after the owner reports SUCCESS, so
		 * a failed toggle leaves the serialized flag unchanged.
		 */
		public int setEnabled(boolean on) {
			int ret = owner.EnableBassBoost(on);
			if (DmAudioEffect.SUCCESS == ret) {
				enable = on;
				owner.notifyConfigChanged();
			}
			return ret;
		}

		public boolean hasControl() {
			if (owner.mEffects[2] != null) {
				return owner.mEffects[2].hasControl();
			} else {
				return false;
			}
		}

	}

	/**
	 * Wraps the equalizer in slot 0, keeps mEqualizerSettings in step with the device, and applies
	 * the PRESET_TYPE presets. Its getters return 0 or null when the slot is empty or enable is
	 * false.
	 */
	public static class DmEq {
		final DmAudioEffect owner;
		public boolean enable;

		public DmEq(DmAudioEffect ae) {
			owner = ae;
			enable = true;
		}

		public int getNumberOfBands() {
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0]).getNumberOfBands();
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public int getMinBandLevel() {
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0]).getBandLevelRange()[0];
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public int getMaxBandLevel() {
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0]).getBandLevelRange()[1];
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		/**
		 * Regains control first if needed, sets one band, then refreshes the cached Settings. If
		 * reading them fails, the band levels are rebuilt by querying each band. curPreset then
		 * becomes -1 because a hand-set band is a custom curve, and getPresetName will report the
		 * custom label.
		 */
		public void setBandLevel(int band, int level) {
			if ((owner.mEffects[0] != null) && enable) {
				if (!owner.mEffects[0].hasControl()) {
					owner.createEffect(owner.mSessionId);
				}
				try {
					((Equalizer) owner.mEffects[0]).setBandLevel((short) band,
							(short) level);
				} catch (Throwable e) {
				}
				try {
					owner.mEqualizerSettings = ((Equalizer) owner.mEffects[0])
							.getProperties();
				} catch (Throwable e) {
					e.printStackTrace();
					if (null != owner.mEqualizerSettings) {
						owner.mEqualizerSettings.numBands = (short) getNumberOfBands();
						owner.mEqualizerSettings.bandLevels = new short[owner.mEqualizerSettings.numBands];
						for (int i = 0; i < owner.mEqualizerSettings.numBands; i++) {
							owner.mEqualizerSettings.bandLevels[i] = (short) getBandLevel(i);
						}
					}
				}
				owner.mEqualizerSettings.curPreset = -1;

				owner.notifyConfigChanged();
			}
		}

		public int getBandLevel(int band) {
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0])
							.getBandLevel((short) band);
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public int getCenterFreq(int band) { // milliHertz
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0])
							.getCenterFreq((short) band);
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public int[] getBandFreqRange(int band) {
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0])
							.getBandFreqRange((short) band);
				} catch (Throwable e) {
					return null;
				}
			}
			return null;
		}

		public int getBand(int freq) { // milliHertz
			if ((owner.mEffects[0] != null) && enable) {
				try {
					return ((Equalizer) owner.mEffects[0]).getBand(freq);
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		/**
		 * Returns the table index, -1 for a custom curve, or 0 when no enabled equalizer is live.
		 */
		public int getCurrentPreset() {
			return ((owner.mEffects[0] != null) && enable) ? owner.mEqualizerSettings.curPreset
					: 0;
		}

		public void usePreset(int preset) {
			if ((owner.mEffects[0] != null) && enable) {
				if (!owner.mEffects[0].hasControl()) {
					owner.createEffect(owner.mSessionId);
					// The equalizer could not be built again, so there is nothing to apply.
					if (owner.mEffects[0] == null) {
						return;
					}
				}
				// An in-range preset writes its row to the first min(5, bands) bands. For example,
				// preset 2 {8,0,3,5,1} gives 800, 0, 300, 500 and 100 mB. An out-of-range preset
				// restores the cached band levels instead and marks the curve custom.
				short numPresets = (short) owner.PRESET_TYPE.length;
				short numBands = ((Equalizer) owner.mEffects[0]).getNumberOfBands();
				if (preset < numPresets && preset >= 0) {
					owner.mEqualizerSettings.curPreset = (short) preset;

					int min = Math.min(5, numBands);
					for (short band = 0; band < min;) {
						try {
							((Equalizer) owner.mEffects[0]).setBandLevel(band,
									(short) (owner.PRESET_TYPE[preset][band] * 100));
						} catch (Throwable e) {
						}
						band++;
					}
				} else {
					owner.mEqualizerSettings.curPreset = -1;
					for (short band = 0; band < numBands; band++) {
						try {
							((Equalizer) owner.mEffects[0]).setBandLevel(band,
									owner.mEqualizerSettings.bandLevels[band]);
						} catch (Throwable e) {
						}
					}
				}
				try {
					// Refreshing the settings replaces the object; the index set above is kept,
					// because the device reports its own preset number.
					short curPreset = owner.mEqualizerSettings.curPreset;
					owner.mEqualizerSettings = ((Equalizer) owner.mEffects[0])
							.getProperties();
					owner.mEqualizerSettings.curPreset = curPreset;
				} catch (Throwable e) {
					if (null != owner.mEqualizerSettings) {
						owner.mEqualizerSettings.numBands = (short) getNumberOfBands();
						owner.mEqualizerSettings.bandLevels = new short[owner.mEqualizerSettings.numBands];
						for (int i = 0; i < owner.mEqualizerSettings.numBands; i++) {
							owner.mEqualizerSettings.bandLevels[i] = (short) getBandLevel(i);
						}
					}
				}
				owner.notifyConfigChanged();
			}
		}

		/**
		 * Counts the table rows (10) rather than the device's own presets.
		 */
		public int getNumberOfPresets() {
			return ((owner.mEffects[0] == null) || !enable) ? 0
					: owner.PRESET_TYPE.length;
		}

		/**
		 * Returns a fixed placeholder when there is no enabled equalizer, and the table name for
		 * indexes 0 to 9. Any other index, including -1, gets a fixed custom label.
		 */
		public String getPresetName(int preset) {
			return ((owner.mEffects[0] == null) || !enable) ? "<未开启>"
					: (preset >= 0 && preset < DmAudioEffect.PRESET_NAME.length) ? DmAudioEffect.PRESET_NAME[preset]
							: "自定义";
		}

		public boolean getEnabled() {
			if (owner.mEffects[0] != null) {
				try {
					return ((Equalizer) owner.mEffects[0]).getEnabled();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

		public int setEnabled(boolean on) {
			int ret = owner.EnableEqualizer(on);
			if (DmAudioEffect.SUCCESS == ret) {
				enable = on;
				owner.notifyConfigChanged();
			}
			return ret;
		}

		public boolean hasControl() {
			if (owner.mEffects[0] != null) {
				try {
					return owner.mEffects[0].hasControl();
				} catch (Throwable e) {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Wraps the environmental reverb in slot 4. It starts disabled. Its getters and setters do not
	 * catch exceptions from the platform effect, and each setter narrows its value to short where
	 * the platform API requires it.
	 */
	public static class DmEr {
		final DmAudioEffect owner;
		public boolean enable;

		public DmEr(DmAudioEffect ae) {
			owner = ae;
			enable = false;
		}

		public boolean getEnabled() {
			return (owner.mEffects[4] != null) ? ((EnvironmentalReverb) owner.mEffects[4]).getEnabled() : false;
		}

		public int setEnabled(boolean on) {
			int ret = owner.EnableEnvReverb(on);
			if (DmAudioEffect.SUCCESS == ret) {
				enable = on;
				owner.notifyConfigChanged();
			}
			return ret;
		}

		public int getRoomLevel() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getRoomLevel() : 0;
		}

		public void setRoomLevel(int level) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setRoomLevel((short) level);
				owner.notifyConfigChanged();
			}
		}

		/**
		 * The range methods return fixed pairs rather than querying the device, and so do the
		 * other *Range methods below. Level ranges are in millibels, as the EnvironmentalReverb
		 * API uses.
		 */
		public int[] getRoomLevelRange() {
			return new int[] { -9000, 0 };
		}

		public int getRoomHFLevel() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getRoomHFLevel() : 0;
		}

		public void setRoomHFLevel(int level) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setRoomHFLevel((short) level);
				owner.notifyConfigChanged();
			}
		}

		public int[] getRoomHFLevelRange() {
			return new int[] { -9000, 0 };
		}

		public int getDecayTime() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getDecayTime() : 0;
		}

		public void setDecayTime(int time) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setDecayTime(time);
				owner.notifyConfigChanged();
			}
		}

		/**
		 * Decay time is in milliseconds in the EnvironmentalReverb API, so the range runs from 100
		 * ms to 20 s.
		 */
		public int[] getDecayTimeRange() {
			return new int[] { 100, 20000 };
		}

		public int getDecayHFRatio() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getDecayHFRatio() : 0;
		}

		public void setDecayHFRatio(int level) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setDecayHFRatio((short) level);
				owner.notifyConfigChanged();
			}
		}

		/**
		 * The decay HF ratio is in permille, so this range is 0.1 to 2.0.
		 */
		public int[] getDecayHFRatioRange() {
			return new int[] { 100, 2000 };
		}

		public int getReflectionsLevel() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getReflectionsLevel() : 0;
		}

		public void setReflectionsLevel(int level) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setReflectionsLevel((short) level);
				owner.notifyConfigChanged();
			}
		}

		public int[] getReflectionsLevelRange() {
			return new int[] { -9000, 1000 };
		}

		public int getReflectionsDelay() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getReflectionsDelay() : 0;
		}

		public void setReflectionsDelay(int delay) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setReflectionsDelay(delay);
				owner.notifyConfigChanged();
			}
		}

		/**
		 * Reflections delay is in milliseconds, and so is reverb delay below.
		 */
		public int[] getReflectionsDelayRange() {
			return new int[] { 0, 300 };
		}

		public int getReverbLevel() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getReverbLevel() : 0;
		}

		public void setReverbLevel(int level) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setReverbLevel((short) level);
				owner.notifyConfigChanged();
			}
		}

		public int[] getReverbLevelRange() {
			return new int[] { -9000, 2000 };
		}

		public int getReverbDelay() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getReverbDelay() : 0;
		}

		public void setReverbDelay(int delay) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setReverbDelay(delay);
				owner.notifyConfigChanged();
			}
		}

		public int[] getReverbDelayRange() {
			return new int[] { 0, 100 };
		}

		public int getDiffusion() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getDiffusion() : 0;
		}

		public void setDiffusion(int diffusion) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setDiffusion((short) diffusion);
				owner.notifyConfigChanged();
			}
		}

		/**
		 * Diffusion here, and density below, are in permille, so 1000 is the maximum.
		 */
		public int[] getDiffusionRange() {
			return new int[] { 0, 1000 };
		}

		public int getDensity() {
			return ((owner.mEffects[4] != null) && enable) ? ((EnvironmentalReverb) owner.mEffects[4])
					.getDensity() : 0;
		}

		public void setDensity(int density) {
			if ((owner.mEffects[4] != null) && enable) {
				((EnvironmentalReverb) owner.mEffects[4]).setDensity((short) density);
				owner.notifyConfigChanged();
			}
		}

		public int[] getDensityRange() {
			return new int[] { 0, 1000 };
		}

	}

	/**
	 * Wraps the preset reverb in slot 3. It starts disabled. The constants use the same numbering
	 * as PresetReverb's presets, 0 to 6.
	 */
	public static class DmPr {
		public static final short PRESET_NONE = 0x0000;
		public static final short PRESET_SMALLROOM = 0x0001;
		public static final short PRESET_MEDIUMROOM = 0x0002;
		public static final short PRESET_LARGEROOM = 0x0003;
		public static final short PRESET_MEDIUMHALL = 0x0004;
		public static final short PRESET_LARGEHALL = 0x0005;
		public static final short PRESET_PLATE = 0x0006;
		final DmAudioEffect owner;
		public boolean enable;

		public DmPr(DmAudioEffect ae) {
			owner = ae;
			enable = false;
		}

		/**
		 * Values above PRESET_PLATE fall back to PRESET_NONE, so 9 becomes 0. Values below 0 are
		 * passed through unchanged.
		 */
		public void setPreset(int preset) {
			if ((owner.mEffects[3] != null) && enable) {
				try {
					((PresetReverb) owner.mEffects[3])
							.setPreset((short) (preset > PRESET_PLATE ? 0 : preset));
				} catch (Throwable e) {
				}
				owner.notifyConfigChanged();
			}
		}

		public int getPreset() {
			if ((owner.mEffects[3] != null) && enable) {
				try {
					return ((PresetReverb) owner.mEffects[3]).getPreset();
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public boolean getEnabled() {
			return (owner.mEffects[3] != null) ? ((PresetReverb) owner.mEffects[3])
					.getEnabled() : false;
		}

		public int setEnabled(boolean on) {
			int ret = owner.EnablePresetReverb(on);
			if (DmAudioEffect.SUCCESS == ret) {
				enable = on;
				owner.notifyConfigChanged();
			}
			return ret;
		}

	}

	/**
	 * Wraps the virtualizer in slot 1. It mirrors DmBb: the same guards, the same regain-control
	 * path in setStrength, and the same fallbacks of false or 0.
	 */
	public static class DmVir {
		final DmAudioEffect owner;
		public boolean enable;

		public DmVir(DmAudioEffect ae) {
			owner = ae;
			enable = true;
		}

		public boolean getStrengthSupported() {
			if ((owner.mEffects[1] != null) && enable) {
				try {
					return ((Virtualizer) owner.mEffects[1]).getStrengthSupported();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

		public int getRoundedStrength() {
			if ((owner.mEffects[1] != null) && enable) {
				try {
					return ((Virtualizer) owner.mEffects[1])
							.getRoundedStrength();
				} catch (Throwable e) {
					return 0;
				}
			}
			return 0;
		}

		public void setStrength(int level) {
			if ((owner.mEffects[1] != null) && enable) {
				if (!owner.mEffects[1].hasControl()) {
					owner.createEffect(owner.mSessionId);
				}
				try {
					((Virtualizer) owner.mEffects[1]).setStrength((short) level);
				} catch (Throwable e) {
				}
				owner.notifyConfigChanged();
			}
		}

		public boolean getEnabled() {
			if (owner.mEffects[1] != null) {
				try {
					return ((Virtualizer) owner.mEffects[1]).getEnabled();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

		public int setEnabled(boolean on) {
			int ret = owner.EnableVirtualizer(on);
			if (DmAudioEffect.SUCCESS == ret) {
				enable = on;
				owner.notifyConfigChanged();
			}
			return ret;
		}

		public boolean hasControl() {
			if (owner.mEffects[1] != null) {
				try {
					return owner.mEffects[1].hasControl();
				} catch (Throwable e) {
					return false;
				}
			}
			return false;
		}

	}
}
