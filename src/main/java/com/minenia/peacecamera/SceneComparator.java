/*
 * Orders scene-mode strings by SceneModeAdapter.getSceneId. Known scenes follow that table, and
 * unknown or unwanted ones, with ids of 100 or more, come last.
 */
package com.minenia.peacecamera;

import java.util.Comparator;

class SceneComparator implements Comparator {
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////	
	final SceneModeAdapter adapter;
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////	
	
	SceneComparator(SceneModeAdapter adapter){
		this.adapter = adapter;
	}
	
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareScenes((String) obj1,(String) obj2);
    }
    
    public int compareScenes (String scene1, String scene2) {
        int score1 = adapter.getSceneId(scene1);
        int score2 = adapter.getSceneId(scene2);
        // The result is -1, 0 or 1: food (2) against auto (0) gives 1, and two unknown strings
        // both score 100 and tie.
        int result = 0;
        if (score1 > score2) {
            result = 1;
        } else if (score1 < score2) {
            result = -1;
        }
        return result;
    }

}
