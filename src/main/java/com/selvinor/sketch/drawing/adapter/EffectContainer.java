/*
 * Holds one selectable option for the horizontal lists: a numeric id that click handlers switch
 * on, a label, a selected flag the adapters render, and an optional preview bitmap.
 */
package com.selvinor.sketch.drawing.adapter;

import android.graphics.Bitmap;

public class EffectContainer {

	/**
	 * String resource id, passed to TextView.setText(int) by the adapters.
	 */
	private int label;
	private int effectId;
	private boolean isSelected;
	private Bitmap preview;

	public EffectContainer(int _id, int _label) {
		label = _label;
		effectId = _id;
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public int getEffectId() {
		return effectId;
	}

	public void setEffectId(int effectId) {
		this.effectId = effectId;
	}

	public Bitmap getPreview() {
		return preview;
	}

	public void setPreview(Bitmap preview) {
		this.preview = preview;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
