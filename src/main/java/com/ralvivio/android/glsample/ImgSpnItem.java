/*
 * Holds a label and an image resource id for one spinner choice; toString returns the label, which
 * an adapter shows as the text.
 */
package com.ralvivio.android.glsample;

/**
 * Spinner(コンボボックス）の選択肢として画像付きの選択肢を可能にするためのデータ定義
 */
public class ImgSpnItem
{
	public ImgSpnItem(String text, int img)
	{
		_text = text;
		_img = img;
	}

	@Override
	public String toString()
	{
		return _text;
	}

	public String _text;
	public int _img;
}
