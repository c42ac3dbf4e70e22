package w;

/** A function from T to R, applied to each element a caller walks over. */
public interface Callback<R, T> {
    R apply(T t);
}
