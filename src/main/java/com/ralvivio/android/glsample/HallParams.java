/*
 * Describes each selectable hall: an image and a name resource, a width and height, a human and a
 * start vector, and a list of model file paths. ARRAY holds nine fixed entries. The constructor
 * multiplies every length by BASE, so the numbers written in ARRAY are in a different unit from
 * those the accessors return. Callers read models by index from 0 to modelNum()-1.
 */
package com.ralvivio.android.glsample;

public class HallParams {
	/**
	 * About 4.545; it maps 2.2 to 10, so a width of 4.4 is stored as 20.
	 */
	static final float BASE = 10f / 2.2f;
	/**
	 * Entries may share model files, e.g. the sixth uses floor5 and ceil4. The last entry lists
	 * only one file, so modelNum differs between halls.
	 */
	static final HallParams ARRAY[] = {
			new HallParams(R.drawable.hall1, R.string.setSize_1, 4.4f, 4.4f,
					new Vector3(0f, 1.7f, 2.0f), new Vector3(0, 0, 0),
					new String[]{ "hall/floor1.txt", "hall/ceil1.txt", "hall/kabe1.txt" }
			),
			new HallParams(R.drawable.hall2, R.string.setSize_2, 10.6f, 10.6f,
					new Vector3(0f, 1.7f, 4.0f), new Vector3(0, 0, 2),
					new String[]{ "hall/floor2.txt", "hall/ceil2.txt", "hall/kabe2.txt" }
			),
			new HallParams(R.drawable.hall3, R.string.setSize_3, 21.7f, 21.7f,
					new Vector3(0f, 1.7f, 5.0f), new Vector3(0, 0, 3),
					new String[]{ "hall/floor3.txt", "hall/ceil3.txt", "hall/kabe3.txt" }
			),
			new HallParams(R.drawable.hall4, R.string.setSize_4, 10.6f, 7.6f,
					new Vector3(0f, 1.7f, 4.0f), new Vector3(0, 0, 2),
					new String[]{ "hall/floor4.txt", "hall/ceil4.txt", "hall/kabe4.txt" }
			),
			new HallParams(R.drawable.hall5, R.string.setSize_5, 21.7f, 15.2f,
					new Vector3(0f, 1.7f, 5.0f), new Vector3(0, 0, 3),
					new String[]{ "hall/floor5.txt", "hall/ceil5.txt", "hall/kabe5.txt" }
			),
			new HallParams(R.drawable.hall6, R.string.setSize_6, 10.6f, 7.6f,
					new Vector3(0f, 1.7f, 4.0f), new Vector3(0, 0, 2),
					new String[]{ "hall/floor5.txt", "hall/ceil4.txt", "hall/kabe6.txt" }
			),
			new HallParams(R.drawable.hall7, R.string.setSize_7, 21.7f, 15.2f,
					new Vector3(0f, 1.7f, 5.0f), new Vector3(0, 0, 3),
					new String[]{ "hall/floor5.txt", "hall/ceil5.txt", "hall/kabe7.txt" }
			),
			new HallParams(R.drawable.hall8, R.string.setSize_8, 43.4f, 30.4f,
					new Vector3(0f, 1.7f, 6.0f), new Vector3(0, 0, 4),
					new String[]{ "hall/floor8.txt", "hall/ceil8.txt", "hall/kabe8.txt" }
			),
			new HallParams(R.drawable.hall9, R.string.setSize_9, 300f, 300f,
					new Vector3(0f, 1.7f, 6.0f), new Vector3(0, 0, 4),
					new String[]{ "hall/floor9.txt" }
			)
	};

	private int _imageId;
	private int _nameId;
	private float _width;
	private float _height;
	private Vector3 _human;
	private Vector3 _start;
	private String[] _models;

	public HallParams(int id, int nameId, float width, float height,
			Vector3 human, Vector3 start,
			String[] models) {
		_imageId = id;
		_nameId = nameId;
		// Scaling here means the accessors already return BASE units. For example, a human y of
		// 1.7 becomes about 7.73.
		_width = width * BASE;
		_height = height * BASE;
		_human = new Vector3(human.mul(BASE));
		_start = new Vector3(start.mul(BASE));
		// The array is stored as given, not copied.
		_models = models;
	}

	public int imageId() {
		return _imageId;
	}

	public int nameId() {
		return _nameId;
	}

	public float width() {
		return _width;
	}

	public float height() {
		return _height;
	}

	public Vector3 human() {
		return _human;
	}

	public Vector3 start() {
		return _start;
	}

	public int modelNum() {
		return _models.length;
	}

	/**
	 * no must be in 0..modelNum()-1, otherwise the array access throws.
	 */
	public String model(int no) {
		return _models[no];
	}
}
