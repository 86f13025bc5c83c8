/*
 * Turns raw joystick axis readings from a MotionEvent into four calibrated channel values in [-1,
 * 1]. Each of the six axes in AXIS has a Stick that records its observed min, max and centre. Each
 * channel picks one axis through _select and can be sign-flipped through _reverse. Calibration is
 * resetCalibration followed by updateCalibration on every sample, and updateInput then fills _val
 * for getValue. save and load use the same fixed order, so they must change together.
 */
package com.ralvivio.android.glsample;

import android.view.MotionEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Joypad {

	private class Stick {
		private float _min ;	// -1.0f
		private float _center;	//	0.0f
		private float _max;		//  1.0f

		public Stick() {
			this (-1.0f, 0.0f, 1.0f);
		}

		public Stick(Stick val) {
			this (val._min, val._center, val._max);
		}

		public Stick(float min, float center, float max) {
			_min = min;
			_center = center;
			_max = max;
		}

		public void reset() {
			_min = 0.0f;
			_center = 0.0f;
			_max = 0.0f;
		}

		/**
		 * Widens the range to include val and takes the latest sample as the centre, so the stick
		 * should rest at centre when calibration ends.
		 */
		public void update(float val) {
			_min = Math.min(val, _min);
			_max = Math.max(val, _max);
			_center = val;
		}

		/**
		 * Scales each side of the centre on its own: with min -0.8, centre 0.1 and max 0.9, input
		 * 0.5 gives 0.4/0.8 = 0.5 and input -0.35 gives -0.45/0.9 = -0.5. Readings past the
		 * calibrated range are clamped to ±1.
		 */
		public float translate(float val) {
			float res;
			if (val > _center) {
				res = Math.min((val - _center)/(_max-_center), 1.0f);
			} else {
				res = Math.max((val - _center)/(_center-_min), -1.0f);
			}
			return res;
		}

		public void save(ObjectOutputStream fout) throws IOException {
			fout.writeFloat(_min);
			fout.writeFloat(_center);
			fout.writeFloat(_max);
		}

		public void load(ObjectInputStream fin) throws IOException {
			_min  =fin.readFloat();
			_center =fin.readFloat();
			_max = fin.readFloat();
		}
	}

	private Stick[] _calibration;
	/**
	 * Maps a channel index (0 to SEL_MAX-1) to an index into AXIS and _calibration, starting as
	 * the identity mapping.
	 */
	private int[] _select;
	private boolean[] _reverse;
	private float[]   _val;

	static final int SEL_MAX = 4;

	public Joypad() {
		_calibration = new Stick[AXIS.length];
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i] = new Stick();
		}

		_select = new int[SEL_MAX];
		for (int i=0; i<_select.length; ++i) {
			_select[i] = i;
		}

		_reverse = new boolean[SEL_MAX];

		_val = new float[SEL_MAX];
	}

	public Joypad(Joypad val) {
		_calibration = new Stick[AXIS.length];
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i] = new Stick(val._calibration[i]);
		}
		_select = val._select.clone();
		_reverse = val._reverse.clone();
		// The copy starts with zeroed channel values; only calibration, selection and reversal
		// carry over.
		_val = new float[SEL_MAX];
	}


	public void resetCalibration() {
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i].reset();
		}
	}

	public void updateCalibration(MotionEvent ev) {
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i].update(ev.getAxisValue(AXIS[i]));
		}
	}

	public void updateInput(MotionEvent ev) {
		for (int i=0; i<_val.length; i++) {
			int sel = getSelect(i);
			_val[i] = _calibration[sel].translate(ev.getAxisValue(AXIS[sel]));
			if ( getReverse(i)) {
				_val[i] *= -1.0f;
			}
		}
	}

	public float getValue(int sel) {
		return _val[sel];
	}

	public int getSelect(int sel) {
		return _select[sel];
	}

	/**
	 * axis must be below AXIS.length, otherwise the next updateInput indexes past _calibration.
	 */
	public void setSelect(int sel, int axis) {
		_select[sel] = axis;
	}

	public boolean getReverse(int sel) {
		return _reverse[sel];
	}

	public void setReverse(int sel, boolean val) {
		_reverse[sel] = val;
	}

	static final int[] AXIS = {
			MotionEvent.AXIS_X,
			MotionEvent.AXIS_Y,
			MotionEvent.AXIS_Z,
			MotionEvent.AXIS_RX,
			MotionEvent.AXIS_RY,
			MotionEvent.AXIS_RZ,
	};

	static final int AILERON  = 0;
	static final int ELEVATOR = 1;
	static final int THROTTLE = 3;
	static final int RUDDER   = 2;

	public void save(ObjectOutputStream fout) throws IOException {
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i].save(fout);
		}

		for (int i=0; i<SEL_MAX; ++i) {
			fout.writeInt(_select[i]);
			fout.writeBoolean(_reverse[i]);
		}
	}

	public void load(ObjectInputStream fin) throws IOException {
		for (int i=0; i<_calibration.length; i++) {
			_calibration[i].load(fin);
		}

		for (int i=0; i<SEL_MAX; ++i) {
			_select[i] = fin.readInt();
			_reverse[i] = fin.readBoolean();
		}
	}
}
