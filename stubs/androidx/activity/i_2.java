// Stand-in for androidx's back-press callback, known here only by its obfuscated name: a()
// handles a back press while the callback is enabled.
package androidx.activity;

public abstract class i_2 {
    public boolean enabled;

    public i_2(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void a();
}
