// Stand-in for Volley's request error.
package com.a.a;

import com.android.volley.VolleyError;

public class ad extends VolleyError {
    public ad(VolleyError error) {
        super(error);
    }
}
