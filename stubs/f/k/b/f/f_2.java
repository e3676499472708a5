// Stand-in for f.k.b.f.f_2, the confirm listener of the text-input popup built by f.k.b.b_2.b_3.
package f.k.b.f;

/** Called with the typed text when the input popup is confirmed. */
public interface f_2 {
    void a(String text);
}
