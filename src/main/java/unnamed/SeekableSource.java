/*
 * Interface with a reader accessor, a positional readAt taking a continuation, a seek returning an
 * offset, and an emptiness check.
 */
package unnamed;

public interface SeekableSource {
    EffectModifier getReader();
    Object readAt(long fileOffset, SinkBlock sink, Resumable continuation);
    long seek(long previousOffset, int offset, SourceBlock destSource);

    boolean isEmpty();
}
