/* Stand-in for the AndBase http framework (AbHttpUtil's client; a jar never published): the mock client. */
package com.ab.http;

import android.content.Context;

/** AbHttpUtil builds one beside the real client; nothing sends through it. */
public class AbMockHttpClient {

    public AbMockHttpClient(Context context) {
    }
}
