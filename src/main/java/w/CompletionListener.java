package w;

/** Told once when a step ends, with its result or its error. */
public interface CompletionListener<R, S, E> {
    R onComplete(S result, E error);
}
