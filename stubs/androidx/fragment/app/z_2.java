// Stand-in for androidx's permission-request contract, known here only by its obfuscated name
// (kind 2 asks for one permission): the answer is whether that permission was granted.
package androidx.fragment.app;

import android.content.pm.PackageManager;

public final class z_2 {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    public Boolean parseResult(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
