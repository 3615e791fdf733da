// Stand-in for Material's shape path listener, known here only by its obfuscated name: b holds the
// drawable that receives the shadow operations.
package com.google.android.material.datepicker;

public final class h_2 {
    public final Object b;

    public h_2(Object b) {
        this.b = b;
    }
}
