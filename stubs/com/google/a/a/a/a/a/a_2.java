// Stand-in for the desugar runtime's ThrowableExtension as renamed by ProGuard (a -> a_2, printStackTrace -> b).
package com.google.a.a.a.a.a;

public final class a_2 {
    private a_2() {
    }

    public static void b(Throwable t) {
        t.printStackTrace();
    }
}
