/*
 * A plain data holder with public, mutable fields and no logic.
 */
package com.hw.taiwanesesong.data;

/**
 * One singer row. gender is 0 for female and 1 for male.
 */
public class Author {
    public int id;
    public String name;
    public int gender;
}
