/*
 * Adapts the camera's scene-mode strings for the lens picker. The constructor appends "food",
 * sorts the list by scene id and strips unwanted or repeated entries before anything is shown.
 * Each cell is a LensLayout filled with the scene string and with a label and icon chosen from its
 * id. getSceneId is the single table that the filter, the sort, the icons and the labels all key
 * off.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class SceneModeAdapter extends ArrayAdapter {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	private LayoutInflater inflater;
	private int layoutRes;
	private List scenes;
	private Context context;
	private String sceneName;
	private int sceneId;
	private int sceneIcon;
	private String sceneLabel;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public SceneModeAdapter(Context context, int layoutRes, List values) {
		super(context, layoutRes, values);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutRes = layoutRes;

		// values must be a modifiable list, because it is extended and pruned in place.
		// this.scenes is set to it only after filtering.
		filterScenes(values);
		this.scenes = values;
	}

	public View getView(int position, View cell, ViewGroup parent) {
		LensLayout ll;
		if (cell == null) {
			cell = inflater.inflate(layoutRes, null);
		}
		// The layout's root view must be a LensLayout, or this cast fails.
		ll = (LensLayout) cell;

		// set lens layout
		sceneName = getScene(position);
		// sceneName and the other scene fields are overwritten on every call and hold only the
		// last cell built.
		sceneId = getSceneId(sceneName);
		sceneIcon = getSceneIcon(sceneId);
		sceneLabel = getSceneLabel(sceneId);
		ll.setScene(sceneName, sceneLabel, sceneIcon);
		return cell;
	}

	public Object getItem(int position) {
		return getScene(position);
	}

	public String getScene(int position) {
		// Out-of-range positions and a null list give null rather than throwing.
		if (scenes != null && (position >= 0 && position < scenes.size())) {
			return (String) scenes.get(position);
		} else {
			return null;
		}
	}

	public int getCount() {
		if (scenes != null) {
			return scenes.size();
		} else {
			return 0;
		}
	}

	private void filterScenes(List scenes) {
		int max;
		int sceneId;
		if (scenes != null) {
			scenes.add("food");
			// Sort scenes
			sort(new SceneComparator(this));

			// Remove unknown and repeated scenes
			max = scenes.size();
			String value;
			boolean hasAuto = false, hasSports = false;
			// The sort must run first: off (1) is dropped only after auto (0) has been seen, and
			// action (8) only after sports (7). Each removal steps i and max back so the next item
			// is not skipped. Example: auto, off, sports, action, barcode plus food sort to auto,
			// off, food, sports, action, barcode and end as auto, food, sports.
			for (int i = 0; i < max; i++) {
				value = (String) scenes.get(i);
				sceneId = getSceneId(value);
				switch (sceneId) {
				case 0: // auto
					hasAuto = true;
					break;
				case 1: // off
					if (hasAuto) {
						scenes.remove(value);
						i--;
						max--;
					}
					break;
				case 7: // sports
					hasSports = true;
					break;
				case 8: // action, repeat sports
					if (hasSports) {
						scenes.remove(value);
						i--;
						max--;
					}
					break;
				default:
					// Ids above 99 cover unknown (100), unwanted (101-103) and null (200), and all
					// of them are removed.
					if (sceneId > 99) {
						// unknown
						scenes.remove(value);
						i--;
						max--;
					}
					break;
				}
			}
		}
	}

	/**
	 * Matching ignores case. Known scenes get 0-18, unwanted ones 101-103, other strings 100 and
	 * null 200, and these numbers set the sort order.
	 */
	static int getSceneId(String value) {
		int retval = 200;		// no value
		if (value == null) {
			retval = 200;
		} else if (value.equalsIgnoreCase("auto")) {
			retval = 0;
		} else if (value.equalsIgnoreCase("off")) {
			retval = 1;
		} else if (value.equalsIgnoreCase("food")) {
			retval = 2;
		} else if (value.equalsIgnoreCase("landscape")) {
			retval = 3;
		} else if (value.equalsIgnoreCase("flowers")) {
			retval = 4;
		} else if (value.equalsIgnoreCase("portrait")) {
			retval = 5;
		} else if (value.equalsIgnoreCase("night-portrait")) {
			retval = 6;
		} else if (value.equalsIgnoreCase("sports")) {
			retval = 7;
		} else if (value.equalsIgnoreCase("action")) {
			retval = 8;
		} else if (value.equalsIgnoreCase("snow")) {
			retval = 9;
		} else if (value.equalsIgnoreCase("beach")) {
			retval = 10;
		} else if (value.equalsIgnoreCase("party")) {
			retval = 11;
		} else if (value.equalsIgnoreCase("sunset")) {
			retval = 12;
		} else if (value.equalsIgnoreCase("night")) {
			retval = 13;
		} else if (value.equalsIgnoreCase("fireworks")) {
			retval = 14;
		} else if (value.equalsIgnoreCase("theatre")) {
			retval = 15;
		} else if (value.equalsIgnoreCase("steadyphoto")) {
			retval = 16;
		} else if (value.equalsIgnoreCase("hdr")) {
			retval = 17;
		} else if (value.equalsIgnoreCase("text")) {
			retval = 18;
			// Unwanted scenes, ids above 100
		} else if (value.equalsIgnoreCase("candlelight")) {
			retval = 101;
		} else if (value.equalsIgnoreCase("barcode")) {
			retval = 102;
		} else if (value.equalsIgnoreCase("backlight")) {
			retval = 103;
		} else {
			// unknown
			retval = 100;
		}
		return retval;
	}

	private int getSceneIcon(int sceneId) {
		// off shares the auto icon and action shares the sports icon. Any id outside 0-18 gets
		// lens_blank.
		int icon = R.drawable.lens_auto;

		switch (sceneId) {
		case 0: // auto
			icon = R.drawable.lens_auto;
			break;
		case 1: // off
			icon = R.drawable.lens_auto;
			break;
		case 2: // food
			icon = R.drawable.lens_food;
			break;
		case 3: // landscape
			icon = R.drawable.lens_landscape;
			break;
		case 4: // flowers
			icon = R.drawable.lens_flower;
			break;
		case 5: // portrait
			icon = R.drawable.lens_portrait;
			break;
		case 6: // night portrait
			icon = R.drawable.lens_night_portrait;
			break;
		case 7: // sports
			icon = R.drawable.lens_sports;
			break;
		case 8: // action
			icon = R.drawable.lens_sports;
			break;
		case 9: // snow
			icon = R.drawable.lens_snow;
			break;
		case 10: // beach
			icon = R.drawable.lens_beach;
			break;
		case 11: // party
			icon = R.drawable.lens_party;
			break;
		case 12: // sunset
			icon = R.drawable.lens_sunset;
			break;
		case 13: // night
			icon = R.drawable.lens_night;
			break;
		case 14: // fireworks
			icon = R.drawable.lens_fireworks;
			break;
		case 15: // theatre
			icon = R.drawable.lens_theatre;
			break;
		case 16: // steadyphoto
			icon = R.drawable.lens_steadyphoto;
			break;
		case 17: // hdr
			icon = R.drawable.lens_hdr;
			break;
		case 18: // text
			icon = R.drawable.lens_text;
			break;
		default:
			icon = R.drawable.lens_blank;
			break;
		}
		return icon;
	}

	private String getSceneLabel(int sceneId) {
		// Returns null for ids outside 0-18, since no string resource is chosen for them. off
		// shares the auto label and action shares the sports label.
		String label = null;
		int lblId = 0;

		switch (sceneId) {
		case 0: // auto
		case 1: // off
			lblId = R.string.SCENE_MODE_AUTO;
			break;
		case 2: // food
			lblId = R.string.SCENE_MODE_FOOD;
			break;
		case 3: // landscape
			lblId = R.string.SCENE_MODE_LANDSCAPE;
			break;
		case 4: // flowers
			lblId = R.string.SCENE_MODE_FLOWER;
			break;
		case 5: // portrait
			lblId = R.string.SCENE_MODE_PORTRAIT;
			break;
		case 6: // night portrait
			lblId = R.string.SCENE_MODE_NIGHT_PORTRAIT;
			break;
		case 7: // sports
			lblId = R.string.SCENE_MODE_SPORTS;
			break;
		case 8: // action
			lblId = R.string.SCENE_MODE_SPORTS;
			break;
		case 9: // snow
			lblId = R.string.SCENE_MODE_SNOW;
			break;
		case 10: // beach
			lblId = R.string.SCENE_MODE_BEACH;
			break;
		case 11: // party
			lblId = R.string.SCENE_MODE_PARTY;
			break;
		case 12: // sunset
			lblId = R.string.SCENE_MODE_SUNSET;
			break;
		case 13: // night
			lblId = R.string.SCENE_MODE_NIGHT;
			break;
		case 14: // fireworks
			lblId = R.string.SCENE_MODE_FIREWORKS;
			break;
		case 15: // theatre
			lblId = R.string.SCENE_MODE_THEATRE;
			break;
		case 16: // steadyphoto
			lblId = R.string.SCENE_MODE_STEADYPHOTO;
			break;
		case 17: // hdr
			lblId = R.string.SCENE_MODE_HDR;
			break;
		case 18: // text
			lblId = R.string.SCENE_MODE_TEXT;
			break;
		default:
			lblId = 0;
			break;
		}

		if (lblId != 0) {
			label = context.getString(lblId);
		}
		return label;
	}
}
