/*
 * Supplies one row per crop option to the horizontal list, showing its label and a marker that is
 * visible only for the selected option. getView inflates effect_element_crop only when no recycled
 * row is given, caches its child views in a ViewHolderItem tag, then rebinds label and marker from
 * the EffectContainer at that position.
 */
package com.selvinor.sketch.drawing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinor.sketch.drawing.MainActivity;
import com.selvinor.sketch.drawing.R;

import java.util.List;

public class EffectsListAdapterCrop extends BaseAdapter {

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolderItem {
		ImageView imagenEffecto;
		TextView txtCropR;
        ImageView selectedElement;
	}

	private List<EffectContainer> listaEffectos;
	private Context mContext;

	/**
	 * Keeps the caller's list itself, so flag changes made on its items appear after
	 * notifyDataSetChanged.
	 */
	public EffectsListAdapterCrop(List<EffectContainer> effectos, Context mContext) {
		listaEffectos = effectos;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listaEffectos.size();
	}

	@Override
	public Object getItem(int position) {
		return listaEffectos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the row id; CropActivity matches options by getEffectId instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		ViewHolderItem viewHolder;

		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			root = inflator.inflate(R.layout.effect_element_crop, parent, false);

			viewHolder = new ViewHolderItem();
			viewHolder.imagenEffecto = root.findViewById(R.id.imgEffect);
			viewHolder.txtCropR = root.findViewById(R.id.txtCropRatio);
            viewHolder.selectedElement = root.findViewById(R.id.imgSelectedElement);
			root.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		EffectContainer unEffecto = (EffectContainer) getItem(position);

		if (unEffecto != null) {
            MainActivity.setTypeFace(viewHolder.txtCropR, mContext);
			viewHolder.txtCropR.setText(unEffecto.getLabel());

			// Both branches set visibility because a recycled row may still show the previous
			// option's marker; INVISIBLE keeps the row's layout space.
			if (unEffecto.isSelected() == true) {
                viewHolder.selectedElement.setVisibility(View.VISIBLE);
			} else {
                viewHolder.selectedElement.setVisibility(View.INVISIBLE);
			}

		}

		return root;
	}

}
