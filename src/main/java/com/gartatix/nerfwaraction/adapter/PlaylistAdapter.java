/*
 * Adapts a list of PlaylistObject to grid items and filters it by title. It keeps two references.
 * mListAllObjects is fixed at construction and is the source of every filter run. mListObjects is
 * the list currently shown, replaced by setListObjects and by filter results. performFiltering
 * builds a new list on the Filter's worker thread, and publishResults passes it to setListObjects
 * without clearing anything. bindView is static, so ListPlaylistActivity fills its single playlist
 * view with the same code.
 */
package com.gartatix.nerfwaraction.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.nerfwaraction.MainActivity;
import com.gartatix.nerfwaraction.R;
import com.gartatix.nerfwaraction.object.PlaylistObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows playlists in the grid; its filter keeps those whose title holds the query, ignoring case,
 * searching the whole list it was created with.
 */
public class PlaylistAdapter extends BaseAdapter implements Filterable {

	private MainActivity mContext;
	private ArrayList<PlaylistObject> mListAllObjects;
	private ArrayList<PlaylistObject> mListObjects;
	private ImageLoader mImgFetcher;
	private Filter mFilter;

	public PlaylistAdapter(MainActivity context, ArrayList<PlaylistObject> listObjects,
			ImageLoader imgFetcher) {
		mContext = context;
		mListAllObjects = listObjects;
		mListObjects = listObjects;
		mImgFetcher = imgFetcher;
	}

	public void setListObjects(ArrayList<PlaylistObject> listObjects, boolean isDestroyOldData) {
		// With isDestroyOldData the old list is cleared in place. While mListObjects is still the
		// constructor's list, that is the same object as mListAllObjects, so the filter's source
		// would be emptied as well.
		if (isDestroyOldData && mListObjects != null) {
			mListObjects.clear();
		}
		mListObjects = listObjects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mListObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids change when filtering changes the shown list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; bindView rewrites the title, count and image, so no old
		// content stays.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.item_playlist, parent,
					false);
		}
		bindView(convertView, mListObjects.get(position), mImgFetcher);
		return convertView;
	}

	/** Shows a playlist's title, number of videos and thumbnail in an item_playlist view. */
	public static void bindView(View view, PlaylistObject playlistObject, ImageLoader imgFetcher) {
		((TextView) view.findViewById(R.id.tv_title)).setText(playlistObject.getTitle());
		((TextView) view.findViewById(R.id.tv_number_videos)).setText(view.getContext()
				.getString(R.string.format_number_videos, playlistObject.getNumberVideos()));
		// The thumbnail is loaded asynchronously by the shared ImageLoader.
		imgFetcher.displayImage(playlistObject.getThumbnail(),
				(ImageView) view.findViewById(R.id.img_thumbnail));
	}

	/** One filter for the adapter, so a newer query drops an older one still pending. */
	@Override
	public Filter getFilter() {
		if (mFilter != null) {
			return mFilter;
		}
		mFilter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The query and each title are lowercased with the default locale. Example:
				// "BATTLES" becomes "battles" and matches "Family battles". An empty query matches
				// every title, because contains("") is true.
				String query = constraint.toString().toLowerCase(Locale.getDefault());
				ArrayList<PlaylistObject> mListFilterObjects = new ArrayList<PlaylistObject>();
				// The search always runs over mListAllObjects, not the shown list, so widening a
				// query brings back items that a narrower one hid.
				for (PlaylistObject mPlaylistObject : mListAllObjects) {
					if (mPlaylistObject.getTitle().toLowerCase(Locale.getDefault())
							.contains(query)) {
						mListFilterObjects.add(mPlaylistObject);
					}
				}
				FilterResults mFilterResults = new FilterResults();
				mFilterResults.values = mListFilterObjects;
				return mFilterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// false keeps the previous list intact; clearing it could empty mListAllObjects
				// while that is the shown list.
				setListObjects((ArrayList<PlaylistObject>) results.values, false);
			}
		};
		return mFilter;
	}
}
