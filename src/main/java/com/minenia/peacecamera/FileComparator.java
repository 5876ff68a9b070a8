package com.minenia.peacecamera;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first, by last-modified time; equal times fall back to the name.
 */
class FileComparator implements Comparator {

    final GalleryAdapter adapter;

    FileComparator(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        int result = Long.compare(file2.lastModified(), file1.lastModified());
        if (result == 0) {
            result = file2.getName().compareTo(file1.getName());
        }
        return result;
    }
}
