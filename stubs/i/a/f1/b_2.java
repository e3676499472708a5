// Stand-in for i.a.f1.b_2, a type named in one signature only (PlayersAllDialog.getLifeCycleSubject).
package i.a.f1;

/** Named in a signature only; nothing is called on it. */
public interface b_2<T> {
}
