// Stand-in for an unknown obfuscated SDK initializer, com.b.a.a_2.a(Context), that ConfigApp calls at
// application start (which library it belongs to cannot be told from the code). It only records
// that it was called, and with which application context.
package com.b.a;

import android.content.Context;

public class a_2 {
    private static int calls;
    private static Context context;

    public static synchronized void a(Context appContext) {
        calls++;
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static synchronized int getCallCount() {
        return calls;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
