/*
 * Holds a Facebook user's id, name and photo URI, linked to the AppInfo that owns them.
 */
package com.hw.taiwanesesong;

import android.net.Uri;

class FbInfo {
	String fbId;
	String fbName;
	Uri photoUri;
	final AppInfo owner;

	FbInfo(AppInfo owner){
		this.owner = owner;
	}
}
