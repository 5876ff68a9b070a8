package com.minenia.peacecamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * List of the camera's scene modes, given as the "SCENES" extra. A tap returns the scene.
 */
public class LensActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens);

        // SceneModeAdapter edits the list in place, so it gets its own copy.
        ArrayList<String> scenes = new ArrayList<>(getIntent().getStringArrayListExtra("SCENES"));

        ListView list = (ListView) findViewById(R.id.lstLens);
        list.setAdapter(new SceneModeAdapter(this, R.layout.layout_lens_item, scenes));
        list.setOnItemClickListener(new LensItemClickListener(this));
    }
}
