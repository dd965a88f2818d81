/*
 * Supplies one row per filter effect to a list, showing its preview bitmap and label, with a
 * highlight drawable and text color for the selected effect. getView follows the holder pattern:
 * it inflates effect_element_filter only when no recycled row is given and keeps the row's image
 * and text views in its tag, then rebinds them from the EffectContainer at that position.
 */
package com.selvinor.sketch.drawing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinor.sketch.drawing.MainActivity;
import com.selvinor.sketch.drawing.R;

import java.util.List;

public class EffectsListAdapterFilter extends BaseAdapter {

	/**
	 * Tag object caching a row's preview image and label views so recycled rows skip findViewById.
	 */
	static class ViewHolderItem {
		ImageView imagenEffecto;
		TextView nombreEffecto;
	}

	private List<EffectContainer> listaEffectos;
	private Context mContext;

	/**
	 * Holds the caller's list directly, so flags and previews set on its items later show up once
	 * the list is redrawn.
	 */
	public EffectsListAdapterFilter(List<EffectContainer> effectos, Context mContext) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		ViewHolderItem viewHolder;

		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			root = inflator.inflate(R.layout.effect_element_filter, parent, false);

			viewHolder = new ViewHolderItem();
			viewHolder.imagenEffecto = root.findViewById(R.id.imgEffect);
			viewHolder.nombreEffecto = root.findViewById(R.id.txtEffect);
			root.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		EffectContainer unEffecto = (EffectContainer) getItem(position);

		if (unEffecto != null) {
			viewHolder.nombreEffecto.setText(unEffecto.getLabel());
            MainActivity.setTypeFace(viewHolder.nombreEffecto , mContext);
			// A null preview leaves the image empty, while the background drawable set below still
			// shows.
			viewHolder.imagenEffecto.setImageBitmap(unEffecto.getPreview());
			// Both branches set background and text color, so a recycled row never keeps the
			// previous effect's highlight; unselected rows go back to white text.
			if (unEffecto.isSelected()) {
				viewHolder.imagenEffecto
						.setBackgroundResource(R.drawable.mydotagreen);
				viewHolder.nombreEffecto.setTextColor(Color.parseColor("#5cd622"));
			} else {
				viewHolder.imagenEffecto.setBackgroundResource(R.drawable.mydota);
				viewHolder.nombreEffecto.setTextColor(Color.parseColor("#ffffff"));
			}
		}

		return root;
	}

}
