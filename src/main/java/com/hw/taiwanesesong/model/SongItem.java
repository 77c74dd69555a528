/*
 * A plain record with public, mutable fields; nothing here fills or checks them.
 */
package com.hw.taiwanesesong.model;

/**
 * One song row, as the song queries fill it. author is the singer's name, from the author table.
 */
public class SongItem {
    public int id;
    public String name;
    public String title;
    public String yid;
    public String author;
    public String update;
    public int official;
    public String filePath;
}
