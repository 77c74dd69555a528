// Stand-in for the Facebook SDK's user profile.
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile a() {
        return current;
    }

    /**
     * Kept in memory only; the SDK also caches and broadcasts the profile.
     */
    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String c() {
        return id;
    }

    public String d() {
        return name;
    }
}
