/*
 * Keeps a channel's id and name, plus a private per-song thumb tally that changes only through
 * addThumbs.
 */
package com.hw.taiwanesesong.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A radio channel and the thumbs its songs have received, per song id.
 */
public class Channel {
    public int id;
    public String name;
    private Map<Integer, Integer> thumbs = new HashMap<Integer, Integer>();

    public Channel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Adds to the current count, which starts at 0 for an unseen song: addThumbs(3, 7) twice
     * leaves getThumbs(7) at 6. A negative count lowers it.
     */
    public void addThumbs(int count, int songId) {
        thumbs.put(songId, getThumbs(songId) + count);
    }

    public int getThumbs(int songId) {
        Integer count = thumbs.get(songId);
        return count == null ? 0 : count;
    }
}
